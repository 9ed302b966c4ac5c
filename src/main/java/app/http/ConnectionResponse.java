package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** An opened HTTP connection handed to the caller: its status and its body. */
public final class ConnectionResponse {
    public final HttpURLConnection connection;

    public ConnectionResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public int code() throws IOException {
        return connection.getResponseCode();
    }

    public InputStream body() throws IOException {
        return connection.getInputStream();
    }
}
