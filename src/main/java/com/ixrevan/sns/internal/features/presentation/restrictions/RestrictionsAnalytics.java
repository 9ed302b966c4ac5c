/*
 * Sends analytics events for the restrictions screen, tagged with the key given at construction.
 * Both logging methods build a new EventTracker and a parameter map holding the restriction code.
 * They then pass the same screen and key to EventTracker's static tracking calls.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions;

import androidx.fragment.app.I0_2;

import com.ixrevan.sns.internal.core.analytics.Control;
import com.ixrevan.sns.internal.core.analytics.EventTracker;
import com.ixrevan.sns.internal.core.analytics.Screen;

import java.util.Map;

public final class RestrictionsAnalytics {

    public final String analyticsKey;

    public RestrictionsAnalytics(String analyticsKey) {
        this.analyticsKey = analyticsKey;
    }

    /**
     * A tracker is built on every call; none is kept in a field.
     */
    public final EventTracker buildEvent() {
        return new EventTracker(Screen.RestrictionsScreen, this.analyticsKey, null);
    }

    public final void logEvent(String restrictionCode) {
        EventTracker.trackEvent(buildEvent(), Screen.RestrictionsScreen, this.analyticsKey, buildParams(restrictionCode), null);
    }

    public final void logControlEvent(String restrictionCode, Control control) {
        EventTracker.trackControlEvent(buildEvent(), Screen.RestrictionsScreen, this.analyticsKey, control, buildParams(restrictionCode), null);
    }

    public final Map<String, Object> buildParams(String restrictionCode) {
        return I0_2.s("restrictionCode", restrictionCode);
    }
}
