// Stand-in for Huawei AGConnect's instance (a closed SDK no registry serves): initialize parses
// the services JSON from the builder's stream and keeps it; getInstance answers null until then.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectInstance {
    private static AGConnectInstance instance;

    private final Context context;
    private final JSONObject services;

    private AGConnectInstance(Context context, JSONObject services) {
        this.context = context;
        this.services = services;
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        try (InputStream in = builder.inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            instance = new AGConnectInstance(context, new JSONObject(out.toString("UTF-8")));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalArgumentException("agconnect-services.json unreadable", e);
        }
    }
}
