package app.push.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The hosts known for a domain, best first: a host that failed last moves behind the ones that
 * did not. getUrls puts each host into the given URL.
 */
public final class HostFallback {
    public final String domain;
    public final LinkedHashMap failures = new LinkedHashMap();

    public HostFallback(String domain) {
        this.domain = domain;
    }

    public synchronized void addHost(String host) {
        if (!this.failures.containsKey(host)) {
            this.failures.put(host, 0);
        }
    }

    public synchronized ArrayList getUrls(String url) {
        ArrayList urls = new ArrayList();
        try {
            URL base = new URL(url);
            ArrayList hosts = new ArrayList(this.failures.keySet());
            hosts.sort((a, b) -> Integer.compare((Integer) this.failures.get(a), (Integer) this.failures.get(b)));
            for (Object host : hosts) {
                urls.add(new URL(base.getProtocol(), (String) host, base.getPort(), base.getFile()).toString());
            }
        } catch (Exception ignored) {
        }
        return urls;
    }

    /** Status 0 clears the host's failures; any other status adds one. */
    public synchronized void recordResult(String host, int status, long time, long bytes, Exception error) {
        Integer count = (Integer) this.failures.get(host);
        this.failures.put(host, status == 0 ? 0 : (count == null ? 0 : count) + 1);
    }
}
