/*
 * Tests connection statistics. It covers app-side disconnect and reconnect counts written by a
 * listener and reported by a timer broadcast, and the pairing of a disconnect with the next
 * reconnect in a sampled push service. It also covers socket, keep-alive and close counters, and
 * saving pending traffic records to a database. Work runs on the dispatcher pool, the task
 * runner's executor and several loopers, so each step is followed by a flush or an idle before its
 * results are read.
 */
package app.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.bridge2.ConnectTask;
import app.stats.ConnectStatMonitor;

import com.xiaomi.push.service.XMPushService;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushStatsTest {
    static void flush(Context context) throws Exception {
        // Submits a no-op to each executor and waits up to five seconds for it, which orders the
        // wait after work queued earlier. A stuck executor fails the test rather than hanging it.
        Dispatcher.getInstance(context).pool.submit(() -> { }).get(5, TimeUnit.SECONDS);
        TaskRunner.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    /** With the switch on, drops and returns are counted, and the daily timer reports the counts. */
    @Test
    public void appConnectStatisticsCountAndReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Key "185" is set true in these prefs before the connect task runs; isEnabled is then
        // expected to report true.
        com.xiaomi.push.service.Y_2.f(context).prefs.edit().putBoolean("185", true).commit();
        ConnectStatsHelper helper = ConnectStatsHelper.getInstance(context);
        new ConnectTask(helper).run();
        assertTrue(ConnectStatsHelper.isEnabled(context));

        ConnectionStatListener listener = helper.listener;
        // One drop with reason 3 and one return. The counts are written off the test thread, so
        // flush comes before they are read.
        listener.onDisconnected(new Packet(), 3, null);
        listener.onReconnected(new Packet());
        flush(context);
        SharedPreferences counts = ConnectStatMonitor.prefs(context);
        assertEquals(1, counts.getInt("disconnect_count", 0));
        assertEquals(1, counts.getInt("reconnect_count", 0));
        // last_reason holds the reason given to onDisconnected.
        assertEquals(3, counts.getInt("last_reason", 0));

        // Drains the reports already queued, so the one read after the timer fires is the timer's
        // own.
        ReportUploader.getInstance(context).drain();
        // The broadcast is made explicit to this package. Both the main looper and the receiver
        // handler's looper are idled before draining, so the timer's work has run.
        context.sendBroadcast(new Intent(ConnectStatsHelper.TIMER_ACTION).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(PushHelper.receiverHandler.getLooper()).idle();
        ReportData report = (ReportData) ReportUploader.getInstance(context).drain().get(0);
        // The count travels in the report's extra map as a string, and the stored count is back to
        // 0 once reported.
        assertEquals("1", report.extra.get("disconnect_count"));
        assertEquals(0, counts.getInt("disconnect_count", 0));
    }

    /** In a sampled push service a drop is kept until the return pairs it with its durations. */
    @Test
    public void serviceDisconnectIsPairedWithTheReconnect() throws Exception {
        XMPushService service = Robolectric.buildService(XMPushService.class).create().get();
        // Forces sampling on for this run.
        PushSamplingHelper.sampleEnabled = Boolean.TRUE;
        ConnectionStatListener listener = new ConnectionStatListener();
        listener.context = service;
        ClientPacket packet = new ClientPacket();
        packet.topic = "host-1";
        // A return comes first, so the later drop follows a connected period. The drop is then
        // stored as discnt_count 1, and the next return counts a reconnect and writes the online
        // duration.
        listener.onReconnected(packet);
        flush(service);
        listener.onDisconnected(packet, 7, null);
        flush(service);
        SharedPreferences prefs = service.getSharedPreferences("sp_disconnect_stats", 0);
        assertEquals(1, prefs.getInt("discnt_count", 0));
        listener.onReconnected(packet);
        flush(service);
        assertEquals(1, prefs.getInt("cnt_count", 0));
        assertTrue(prefs.getString("online_duration", "").length() > 0);
    }

    /** Socket connect, keep-alive timeout and close are counted; pending traffic records go to the database. */
    @Test
    public void keepAliveSocketStatisticsAndTrafficRecords() throws Exception {
        DefaultsHolder state = Defaults.DEFAULT;
        state.handler = new Handler(Looper.getMainLooper());
        // The close callback, set through callbackRef, records only its code. The close task below
        // is expected to pass 4 to it.
        List<Integer> closed = new ArrayList<>();
        ((java.util.concurrent.atomic.AtomicReference<SocketCallback>) state.callbackRef).set((code, error, notify) -> closed.add(code));
        // A loopback server on a free port with a backlog of 1 gives a real connected socket. The
        // client's getPort is the server's port, which becomes the recorded target port.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
             Socket socket = new Socket(server.getInetAddress(), server.getLocalPort())) {
            AppUtils.onSocketConnected(socket);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(socket.getPort(), ((java.util.concurrent.atomic.AtomicInteger) state.targetPort).get());
        }
        assertEquals("ka_timeout", new KeepAliveTimeoutTask().getJobTag());
        new KeepAliveTimeoutTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs inline with code 4. The three counters each reach 1, from one connect, one timeout
        // and one close.
        new SocketClosedTask(state, 4, null, true).run();
        assertEquals(1L, SocketStats.counters.get("SOCKET_CONNECTION_COUNT"));
        assertEquals(1L, SocketStats.counters.get("KEEP_ALIVE_TIMEOUT_COUNT"));
        assertEquals(1L, SocketStats.counters.get("SOCKET_DISCONNECTION_COUNT"));
        assertEquals(List.of(4), closed);

        Context context = RuntimeEnvironment.getApplication();
        DisconnectRecord record = new DisconnectRecord();
        record.reason = "com.example";
        record.durationMs = 512;
        // The record's reason and duration are stored as the row's package name and byte count,
        // and execute empties the pending list.
        TrafficRecorder.pendingRecords.add(record);
        new TrafficSaveTask(1, context).execute();
        try (Cursor cursor = TrafficRecorder.dbHelper.getReadableDatabase().rawQuery("SELECT package_name, bytes FROM traffic", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("com.example", cursor.getString(0));
            assertEquals(512, cursor.getLong(1));
        }
        assertTrue(TrafficRecorder.pendingRecords.isEmpty());
    }
}
