package com.alrodor.identity.base.algorithm;

import java.util.Map;

/**
 * What the face algorithm reports back while it processes frames.
 */
public interface IIdentityDelegate {
    void onActionSeq(String rawActionSeq);

    void onStateUpdated(int state, IdentityFaceAttr attr);

    void onEvent(int event);

    void onHighQualityFrame(IDFrame frame);

    void onComplete(int resultCode, Map<String, Object> resultData);
}
