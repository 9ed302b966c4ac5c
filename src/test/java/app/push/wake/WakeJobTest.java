/*
 * Runs WakeJob in three kinds and checks the effects. Kind 0 flushes events cached in
 * StatJobScheduler to ReportUploader. Kind 1 adds nothing to the uploader. Kind 2 reports
 * passthrough wake results kept in SharedPreferences, and the test reads the report text from a
 * static lastReport field. Each test clears that shared state first, since the uploader queue and
 * the static field both outlive a single test.
 */
package app.push.wake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.util.ReportUploader;

import com.xiaomi.push.service.U_2;
import com.xiaomi.push.service.XMPushService;

import events.CountEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WakeJobTest {

    /** The event wake job hands pending events to the uploader on the scheduler's executor. */
    @Test
    public void eventWakeJobUploadsPendingEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatJobScheduler scheduler = StatJobScheduler.getInstance(context);
        // Draining the shared uploader first keeps reports from other tests out of the later
        // count.
        ReportUploader.getInstance(context).drain();
        CountEvent event = new CountEvent();
        event.eventId = 7;
        List list = new ArrayList();
        list.add(event);
        // The event goes straight into the scheduler's cache map under the key "7", matching its
        // eventId, so eventCount sees one pending entry.
        scheduler.eventCache.entries.put("7", list);
        WakeJob job = new WakeJob(0, scheduler);
        assertEquals("100888", job.getJobTag());
        job.run();
        // Waiting on an empty task on the scheduler's executor lets the upload that run() queued
        // there finish before the checks.
        scheduler.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertEquals(0, scheduler.eventCount());
        List sent = ReportUploader.getInstance(context).drain();
        assertEquals(1, sent.size());
        assertEquals(event, sent.get(0));
        // A kind 1 job run afterwards must add no report to the uploader.
        new WakeJob(1, scheduler).run();
        assertTrue(ReportUploader.getInstance(context).drain().isEmpty());
    }

    /** The hourly job reports stored passthrough wake results once and clears them; zero counts keep the ids. */
    @Test
    public void hourlyJobReportsAndClearsWakeResults() {
        XMPushService service = Robolectric.setupService(XMPushService.class);
        SharedPreferences prefs = service.getSharedPreferences("passthrough_wake", 0);
        prefs.edit().putString("success_msg_ids", "m1").commit();
        // Clearing the static report first makes the null check below prove that the first run
        // sent nothing.
        U_2.lastReport = null;
        WakeJob job = new WakeJob(2, service);
        assertEquals("awake_hour_job", job.getJobTag());
        job.run();
        // Message ids are stored but no success_count, so the run reports nothing and leaves the
        // ids in place.
        assertEquals(null, U_2.lastReport);
        assertEquals("m1", prefs.getString("success_msg_ids", ""));
        prefs.edit().putInt("success_count", 1).commit();
        job.run();
        // With the count at 1, each count is paired with its ids: success=1 with m1, and
        // not_sure=0 with an empty list, because none are stored.
        assertEquals("success=1[m1] not_sure=0[]", U_2.lastReport);
        // After a report every key in the passthrough_wake file is gone, so the same results are
        // not sent twice.
        assertTrue(prefs.getAll().isEmpty());
    }
}
