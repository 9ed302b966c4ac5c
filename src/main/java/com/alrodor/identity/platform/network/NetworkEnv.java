package com.alrodor.identity.platform.network;

import java.util.List;

/**
 * Hosts and URLs of the verify service for this session: the main host and its backup, the
 * Cloudflare domains and their backups, and whether the online environment is used.
 */
public class NetworkEnv {
    public String safHost;
    public String safUrl;
    public String safBackupHost;
    public String safBackupUrl;
    public List<String> cfDomainHosts;
    public List<String> cfDomainUrls;
    public List<String> cfDomainBackupHosts;
    public List<String> cfDomainsBackupUrls;
    public boolean envOnline = true;

    @Override
    public String toString() {
        return "NetworkEnv{safHost=" + safHost + ", safUrl=" + safUrl + ", safBackupHost=" + safBackupHost
                + ", safBackupUrl=" + safBackupUrl + ", cfDomainHosts=" + cfDomainHosts + ", cfDomainUrls=" + cfDomainUrls
                + ", cfDomainBackupHosts=" + cfDomainBackupHosts + ", cfDomainsBackupUrls=" + cfDomainsBackupUrls
                + ", envOnline=" + envOnline + "}";
    }
}
