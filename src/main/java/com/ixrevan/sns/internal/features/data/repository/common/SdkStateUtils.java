/*
 * Combines root status, device status and two provider flags into a single blocked decision.
 */
package com.ixrevan.sns.internal.features.data.repository.common;

public abstract class SdkStateUtils {
    public static final boolean isBlocked(SdkStateProvider sdkStateProvider) {
        // All three checks are evaluated before the result is combined.
        boolean rooted = sdkStateProvider.getRootStatus().isDetected();
        // The || short-circuits, so isActive() is not called when the logger's b() returns true.
        boolean flagged = sdkStateProvider.getLogger().b() || sdkStateProvider.isActive();
        boolean compromised = sdkStateProvider.getDeviceStatus().isDetected();
        return rooted || flagged || compromised;
    }
}
