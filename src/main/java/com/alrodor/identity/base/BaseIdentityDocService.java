package com.alrodor.identity.base;

import android.content.Context;

import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.IDocDelegate;

import java.util.Map;

/**
 * An ID-card detection service: set up with the algorithm and upload configs, fed frames, reset
 * and released; the detector reports to it as its IDocDelegate.
 */
public abstract class BaseIdentityDocService implements IDocDelegate {

    public abstract boolean init(Context context, IDocCallback callback, String docAlgoConfig, String docUploadConfig, Map<String, Object> initData);

    public abstract boolean processImage(Frame frame);

    public abstract void release();

    public abstract void preProcess();

    public abstract void reset();
}
