package app.parcel;

import androidx.media3.common.util.ListenerSet;

import app.analytics.AnalyticsDispatcher;

/** An analytics event for the listeners, named by the id of the callback it stands for. */
public class ListenerEvent implements ListenerSet.Event<AnalyticsDispatcher.Listener> {
    public final int callbackId;

    public ListenerEvent(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void invoke(AnalyticsDispatcher.Listener listener) {
        listener.onEvent(callbackId);
    }
}
