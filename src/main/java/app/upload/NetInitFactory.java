package app.upload;

import app.bridge.ResultCallback;
import app.bridge.ShareUtils;

import com.mob.tools.utils.DH;

import java.util.HashMap;

/**
 * With the network known, uploads one share image (base64) ("/upload/image") and hands its URL on; with
 * no network, or when the upload fails, the callback gets null.
 */
public final class NetInitFactory implements DH.DHResponder {
    public final UploadManager manager;
    public final ResultCallback callback;
    public final String imagePath;

    public NetInitFactory(UploadManager manager, ResultCallback callback, String imagePath) {
        this.manager = manager;
        this.callback = callback;
        this.imagePath = imagePath;
    }

    @Override
    public void onResponse(DH.DHResponse res) {
        String url = null;
        if (!"none".equals(res.getNetworkType())) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("image", android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(new java.io.File(imagePath).toPath()), android.util.Base64.NO_WRAP));
                ServerApi server = manager.state;
                Object answer = server.post(server.url("/upload/image"), params).get("url");
                url = answer == null ? null : answer.toString();
            } catch (Throwable t) {
                ShareUtils.reportError(t);
            }
        }
        callback.onCallback(url);
    }
}
