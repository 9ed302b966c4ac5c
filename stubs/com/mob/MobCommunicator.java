// Stand-in for the MobTech SDK's MobCommunicator: posts the parameters as JSON to the URL and
// returns the response text. The vendor's RSA envelope (key size, modulus, exponent) is not built.
package com.mob;

import com.mob.tools.utils.Hashon;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class MobCommunicator {
    public MobCommunicator(int keySize, String modulus, String exponent) {
    }

    public Object requestSynchronized(HashMap<String, Object> params, String url, boolean gzip) throws Throwable {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Hashon().fromHashMap(params).getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code != 200) {
            throw new Throwable("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
