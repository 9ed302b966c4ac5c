/*
 * Exercises PushUtils under Robolectric in two ways: tiny-data upload through a V0_2 instance into
 * the ReportUploader singleton, and idle-alarm scheduling checked against the shadow AlarmManager.
 * The upload test empties the uploader's queue first. It then waits on the executor before
 * draining again, so the drained list holds only the reports from this call.
 */
package app.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.V0_2;
import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    /** Tiny data is grouped per package, stamped with an id and channel, and handed to the uploader. */
    @Test
    public void tinyDataIsGroupedAndUploaded() throws Exception {
        XMPushService service = Robolectric.setupService(XMPushService.class);
        // Draining first discards anything already queued in the shared ReportUploader, so the
        // later drain counts only the two reports sent here.
        ReportUploader.getInstance(service).drain();
        ReportData fromSdk = new ReportData();
        // The assertions below split the two items. The SDK item takes the service's own package
        // and the push SDK channel. The other keeps its source package, gets an id and has no
        // channel.
        fromSdk.fromSdk = true;
        ReportData other = new ReportData();
        other.sourcePackage = "com.other";
        ArrayList list = new ArrayList();
        list.add(fromSdk);
        list.add(other);
        V0_2 uploader = new V0_2();
        PushUtils.uploadTinyDataCache(service, uploader, list);
        // The test relies on this empty task finishing only after the upload work already queued
        // on the same executor. The five-second limit turns a stuck upload into a failure instead
        // of a hang.
        uploader.a.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        List sent = ReportUploader.getInstance(service).drain();
        assertEquals(2, sent.size());
        assertEquals("push_sdk_channel", fromSdk.channel);
        assertEquals(service.getPackageName(), fromSdk.packageName);
        assertEquals("com.other", other.packageName);
        assertNotNull(other.id);
        assertEquals(null, other.channel);
    }

    /** The idle alarm is set by reflection and cancelled by the name the connect task uses. */
    @Test
    public void idleAlarmIsSetAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("ping"), PendingIntent.FLAG_IMMUTABLE);
        PushUtils.scheduleIdleAlarm(context, AlarmManager.RTC_WAKEUP, 5000L, intent);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger time must equal the value passed in, so scheduleIdleAlarm may not add the
        // current time to it.
        assertEquals(5000L, Shadows.shadowOf(manager).getNextScheduledAlarm().triggerAtTime);
        PushUtils.cancelAlarm(context, intent);
        // Cancelling with the same PendingIntent must leave no alarm scheduled at all.
        assertNull(Shadows.shadowOf(manager).getNextScheduledAlarm());
        // The expected size 3252 is pinned for a 40-character string and a 2000-character string
        // with both other arguments null. Any change to the size estimate changes this number.
        assertEquals(3252, PushUtils.estimatePacketSize(null, "0123456789012345678901234567890123456789", null, new String(new char[2000]).replace('\0', 'a')));
    }
}
