/*
 * Calls IdentityFace.updateState with fixed arguments and ignores any Throwable it raises.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.service.algorithm.IdentityFace;

public final class UpdateStateTask implements Runnable {

    @Override
    public void run() {
        try {
            IdentityFace.updateState("", 99);
        } catch (Throwable e) {
            // ignore
        }
    }
}
