package app.player;

import android.os.Looper;

import app.analytics.AnalyticsDispatcher;
import app.analytics.PlaybackEngine;
import app.parcel.MediaTimeline;
import app.parcel.PeriodInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application side of the player: the last playback snapshot the playback thread sent, the
 * masked position while operations are pending, the playlist's sources and the analytics.
 */
public class PlayerCore implements PlaybackEngine {
    /** Told of each applied snapshot. */
    public interface Listener {
        void onTimelineChanged(MediaTimeline timeline, int reason);

        void onPositionDiscontinuity(int reason, long positionUs);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final List<SourceHolder> sourceHolders = new ArrayList<>();
    public final PeriodInfo period = new PeriodInfo();
    public final AnalyticsDispatcher analytics;
    public PlaybackSnapshot playbackSnapshot;
    /** Operations sent to the playback thread and not yet acknowledged by an update. */
    public int pendingAcks;
    public boolean hasPendingDiscontinuity;
    public int discontinuityReason;
    public int maskingIndex = -1;
    public long maskingPositionMs;

    public PlayerCore(PlaybackSnapshot initial, Looper looper) {
        this.playbackSnapshot = initial;
        this.analytics = new AnalyticsDispatcher(this, looper);
    }

    /**
     * Applies a snapshot and tells the listeners what changed: the timeline (with the reason
     * given) when it is another one, and the position when positionDiscontinuity is set.
     * oldMaskingIndex is the masked item index before the update, -1 when there was none.
     */
    public void updatePlaybackInfo(PlaybackSnapshot snapshot, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int oldMaskingIndex) {
        PlaybackSnapshot previous = playbackSnapshot;
        playbackSnapshot = snapshot;
        boolean timelineChanged = previous.timeline != snapshot.timeline;
        for (Listener listener : listeners) {
            if (timelineChanged) {
                listener.onTimelineChanged(snapshot.timeline, timelineChangeReason);
            }
            if (positionDiscontinuity) {
                listener.onPositionDiscontinuity(discontinuityReason, discontinuityPositionUs);
            }
        }
    }

    @Override
    public MediaTimeline getTimeline() {
        return playbackSnapshot.timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return playbackSnapshot.periodId == null ? -1 : playbackSnapshot.timeline.indexOfPeriod(playbackSnapshot.periodId.uid);
    }
}
