package app.analytics;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;

import app.common.PeriodQueueTracker;
import app.parcel.MediaTimeline;
import app.source.PeriodId;

/**
 * Collects the player's events for its analytics listeners: each event is stamped with an
 * {@link EventTime} for the period it belongs to and sent to the listeners by its flag.
 */
public class AnalyticsDispatcher {
    /** Gets each event, then the flags of the round with the time of each. */
    public interface Listener {
        void onEvent(int callbackId);

        void onEvents(FlagSet flags, SparseArray<EventTime> eventTimes);
    }

    /** When an event happened and in which period of which timeline. */
    public static final class EventTime {
        public final long realtimeMs;
        public final MediaTimeline timeline;
        public final PeriodId periodId;

        public EventTime(long realtimeMs, MediaTimeline timeline, PeriodId periodId) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.periodId = periodId;
        }
    }

    /** The collector the media-period queue reports its updates to: this one. */
    public final AnalyticsDispatcher tracker = this;
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    public final PlaybackEngine player;
    public final ListenerSet<Listener> listeners;
    private final SparseArray<EventTime> eventTimes = new SparseArray<>();

    public AnalyticsDispatcher(PlaybackEngine player, Looper looper) {
        this.player = player;
        this.listeners = new ListenerSet<>(looper, Clock.DEFAULT, (listener, flags) -> listener.onEvents(flags, eventTimes));
    }

    /** Stamps an event in the given period, with the timeline the queue knows for it, else the player's. */
    public EventTime createEventTime(PeriodId periodId) {
        MediaTimeline timeline = periodId == null ? null : queueTracker.timelines.get(periodId);
        if (timeline == null) {
            timeline = player.getTimeline();
        }
        return new EventTime(SystemClock.elapsedRealtime(), timeline, periodId);
    }

    /** Stamps an event in the player's current period. */
    public EventTime eventTime() {
        return createEventTime(queueTracker.currentPeriod);
    }

    public void sendEvent(EventTime eventTime, int eventFlag, ListenerSet.Event<Listener> event) {
        eventTimes.put(eventFlag, eventTime);
        listeners.sendEvent(eventFlag, event);
    }

    public void dispatchEvent(EventTime eventTime, int eventFlag, ListenerSet.Event<Listener> event) {
        sendEvent(eventTime, eventFlag, event);
    }
}
