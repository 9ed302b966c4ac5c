/*
 * Fetches a URL with one GET request and returns the whole body as text, throwing on any status
 * other than 200. The connection is disconnected in the finally block whether reading succeeds or
 * throws.
 */
package network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Plain HTTP GET of a text body. */
public class HttpClient {
    /** The body as UTF-8; a status other than 200 throws. */
    public static String get(Context context, String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 10 s and each read may wait up to 15 s before a timeout
            // exception.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // A null header map sends only the default request headers.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            // Any other code, including other 2xx codes such as 204, throws with the code and URL
            // in the message.
            if (code != 200) {
                throw new IOException("HTTP " + code + " " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1 at end of stream.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
