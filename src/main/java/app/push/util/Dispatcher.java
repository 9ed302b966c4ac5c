package app.push.util;

import android.content.Context;
import android.graphics.Typeface;

import java.nio.ByteBuffer;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The push client's job scheduler: one worker thread, delays in seconds. A {@link PushTask} is
 * kept under its tag, so scheduling a tag that is already pending is skipped and cancel(tag)
 * stops it. As a part of the transport runtime's object graph it only holds the providers it is
 * wired from.
 */
public class Dispatcher {
    public static Dispatcher instance;
    public final Context context;
    public final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
    public final HashMap jobs = new HashMap();
    /** As a part of the transport runtime's graph: the providers it is wired from. */
    public Object executor;
    public Object scheduler;
    public Object task;
    public Object guard;
    /** As loaded emoji metadata: the emoji typeface and its metadata table. */
    public Typeface typeface;
    public ByteBuffer metadata;

    public Dispatcher(Context context) {
        this.context = context;
    }

    public Dispatcher() {
        this(null);
    }

    /** Loaded emoji metadata: typeface draws the emojis that metadata lists. */
    public Dispatcher(Typeface typeface, ByteBuffer metadata) {
        this(null);
        this.typeface = typeface;
        this.metadata = metadata;
    }

    public static synchronized Dispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    public synchronized boolean schedule(Runnable job, int delaySeconds) {
        String tag = job instanceof PushTask ? ((PushTask) job).getJobTag() : null;
        if (tag != null) {
            ScheduledFuture pending = (ScheduledFuture) this.jobs.get(tag);
            if (pending != null && !pending.isDone()) {
                return false;
            }
        }
        ScheduledFuture future = this.pool.schedule(job, delaySeconds, TimeUnit.SECONDS);
        if (tag != null) {
            this.jobs.put(tag, future);
        }
        return true;
    }

    public synchronized void schedulePeriodic(PushTask job, int intervalSeconds, int delaySeconds) {
        cancel(job.getJobTag());
        this.jobs.put(job.getJobTag(), this.pool.scheduleAtFixedRate(job, delaySeconds, intervalSeconds, TimeUnit.SECONDS));
    }

    public void addTask(Runnable task, int delaySeconds) {
        this.pool.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }

    public void postDelayed(Runnable task, int delaySeconds) {
        addTask(task, delaySeconds);
    }

    public synchronized void cancel(String tag) {
        ScheduledFuture future = (ScheduledFuture) this.jobs.remove(tag);
        if (future != null) {
            future.cancel(false);
        }
    }
}
