/*
 * Declares what an SDK state source must expose: an activity flag, a logger, root and device
 * status, and a network-info Flow. It also needs a state setter and Continuation-taking calls that
 * load, refresh or root-check state and return Object.
 */
package com.ixrevan.sns.internal.features.data.repository.common;

import com.ixrevan.sentry.android.i;
import com.ixrevan.sns.core.data.model.SNSSDKState;
import com.ixrevan.sns.internal.util.root.DeviceStatus;
import com.ixrevan.sns.internal.util.root.RootStatus;

import kotlin.coroutines.Continuation;

public interface SdkStateProvider {
    boolean isActive();

    i getLogger();

    Object loadState(Continuation continuation);

    Object refreshState(Continuation continuation);

    void setState(SNSSDKState state);

    Object checkRoot(Continuation continuation);

    RootStatus getRootStatus();

    DeviceStatus getDeviceStatus();

    kotlinx.coroutines.flow.Flow getNetworkInfo();
}
