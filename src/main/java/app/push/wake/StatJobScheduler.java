/*
 * Keeps one scheduler per process, holding an event cache and a perf cache. Counting and flushing
 * each lock the cache they work on. A flush moves every grouped entry into the ReportUploader
 * queue under this app's package name and empties the groups. The periodic jobs, registered
 * through the Dispatcher with the config's upload frequencies, call these same flush methods.
 */
package app.push.wake;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.push.util.Dispatcher;
import app.push.util.EventCache;
import app.push.util.PerfCache;
import app.push.util.ReportData;
import app.push.util.ReportUploader;
import stats.StatConfig;

/**
 * Batches statistics events and perf events and uploads them: at 10 pending entries at once,
 * otherwise by a {@link WakeJob} after {@link #delay} seconds, and periodically by the event
 * ("100886") and perf ("100887") jobs.
 */
public final class StatJobScheduler {
    public static int delay = 10;
    public static StatJobScheduler instance;
    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final EventCache eventCache = new EventCache();
    public final PerfCache perfCache = new PerfCache();
    public StatConfig config;

    public StatJobScheduler(Context context) {
        this.context = context;
    }

    public static synchronized StatJobScheduler getInstance(Context context) {
        if (instance == null) {
            // Instances made here get their config right away. An instance built with the public
            // constructor has a null config until one is assigned.
            instance = new StatJobScheduler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            instance.config = StatConfig.builder().build(instance.context);
        }
        return instance;
    }

    public StatConfig getConfig() {
        return this.config;
    }

    public int eventCount() {
        // Locking the cache itself keeps a count from running while a flush of the same cache is
        // clearing it.
        synchronized (this.eventCache) {
            return count(this.eventCache.entries);
        }
    }

    public int perfCount() {
        synchronized (this.perfCache) {
            return count(this.perfCache.entries);
        }
    }

    public void flushEvents() {
        synchronized (this.eventCache) {
            upload(this.eventCache.entries);
        }
    }

    public void flushPerf() {
        synchronized (this.perfCache) {
            upload(this.perfCache.entries);
        }
    }

    public void resetEventJob() {
        // The long frequency is cast to int and used both as the first delay and as the period.
        Dispatcher.getInstance(this.context).schedulePeriodic(new UploadJob(this, true), (int) this.config.eventUploadFrequency, (int) this.config.eventUploadFrequency);
    }

    public void resetPerfJob() {
        Dispatcher.getInstance(this.context).schedulePeriodic(new UploadJob(this, false), (int) this.config.perfUploadFrequency, (int) this.config.perfUploadFrequency);
    }

    /** Entries are lists or maps of events, keyed by their group. */
    public static int count(Map groups) {
        // Each group is either a Map or another Collection, and a Map counts its entries. Groups
        // {a: [e1, e2], b: {k: e3}} give 3. A group of any other type throws ClassCastException.
        int count = 0;
        for (Object group : groups.values()) {
            count += group instanceof Map ? ((Map) group).size() : ((java.util.Collection) group).size();
        }
        return count;
    }

    public void upload(Map groups) {
        ArrayList reports = new ArrayList();
        for (Iterator it = groups.values().iterator(); it.hasNext(); ) {
            Object group = it.next();
            // Map groups contribute their values, not their keys, the same flattening count uses.
            reports.addAll(group instanceof Map ? ((Map) group).values() : (java.util.Collection) group);
        }
        // Entries are gathered and the groups cleared while the caller still holds the cache lock,
        // so a later flush never resends them.
        groups.clear();
        ReportUploader uploader = ReportUploader.getInstance(this.context);
        for (Object report : reports) {
            // A report keeps its own package name if it has one; otherwise ReportUploader.upload
            // fills in this app's.
            uploader.upload((ReportData) report, this.context.getPackageName());
        }
    }

    /** The periodic upload of one cache. */
    public static final class UploadJob extends app.push.util.PushTask implements app.upload.UploadJob {
        public final StatJobScheduler scheduler;
        /**
         * true flushes the event cache, false the perf cache. The same flag chooses the job tag.
         */
        public final boolean events;

        public UploadJob(StatJobScheduler scheduler, boolean events) {
            this.scheduler = scheduler;
            this.events = events;
        }

        @Override
        public String getJobTag() {
            return this.events ? "100886" : "100887";
        }

        @Override
        public void run() {
            if (this.events) {
                this.scheduler.flushEvents();
            } else {
                this.scheduler.flushPerf();
            }
        }
    }
}
