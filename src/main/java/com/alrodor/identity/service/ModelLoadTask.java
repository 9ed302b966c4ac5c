/*
 * Captures a config and delegate at construction and later calls service.configAndLoadModel with
 * them. The model load therefore runs on whichever thread executes this task.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.algorithm.IIdentityDelegate;
import com.alrodor.identity.base.algorithm.IdentityAlgConfig;

public final class ModelLoadTask implements Runnable {

    public final IdentityFaceService service;
    public final IdentityAlgConfig   config;
    public final IIdentityDelegate   delegate;

    public ModelLoadTask(IdentityFaceService service, IdentityAlgConfig config, IIdentityDelegate delegate) {
        this.service = service;
        this.config = config;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        service.configAndLoadModel(config, delegate);
    }
}
