/*
 * Tests work that runs off the main thread: the push support check, named light tasks and saving a
 * captured camera frame to a file. Results posted back to the main looper are collected by idling
 * it. A fake Image and a fake request key and result sink stand in for the camera and the engine's
 * result, so the test can check the saved bytes, the answers in order and the number of closes.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;

import app.camera.CameraRequest;
import app.camera.RequestKey;
import app.camera.holder.CameraHolder;
import app.plugin.ResultSink;
import app.push.util.TaskRunnable;

import app.init.SdkState;
import app.push.util.PushUtils2;
import app.push2.PushContextHolder;
import app.push2.PushSupportChecker;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    /** The check runs on the worker pool and answers on the main executor; waiting on main would deadlock. */
    static boolean checkSupport() throws Exception {
        // Each call submits to a new single-thread executor, then idles the main looper in a loop
        // until the answer is done, running whatever the check posts there. get then returns at
        // once.
        Future<Boolean> answer = Executors.newSingleThreadExecutor().submit(PushSupportChecker::isPushSupported);
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /** Push is supported where the device's push service is installed. */
    @Test
    public void supportCheckRunsOnTheWorkerPoolAndAnswersOnMain() throws Exception {
        // The checker reads its context from this holder, so it is set before the first check.
        PushContextHolder.INSTANCE.context = new SdkState(RuntimeEnvironment.getApplication());
        assertFalse(checkSupport());
        PackageInfo agent = new PackageInfo();
        // Installing this package is what changes the result from false to true between the two
        // checks.
        agent.packageName = "com.hihonor.android.pushagent";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(agent);
        assertTrue(checkSupport());
    }

    /** A light task runs under its name, and the thread's name is given back afterwards. */
    @Test
    public void lightTaskRunsUnderItsName() throws Exception {
        AtomicReference<String> name = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        PushUtils2.executeLightTask("ack", () -> {
            name.set(Thread.currentThread().getName());
            done.countDown();
        });
        // Waits at most five seconds, so a task that never runs fails the test instead of hanging
        // it. The name check then expects the task name appended after a hyphen.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(name.get(), name.get().endsWith("-ack"));
    }

    /** A camera frame whose single plane holds bytes; it counts its closes. */
    static final class Frame extends Image {
        int closes;
        final byte[] bytes;

        Frame(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * Width is the byte count and height is 1, so the frame is one row of bytes whose row
         * stride equals its length.
         */
        @Override public int getFormat() { return 256; }
        @Override public int getWidth() { return bytes.length; }
        @Override public int getHeight() { return 1; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        /**
         * Counts instead of releasing, so the test can check that each task closes the frame once.
         */
        @Override public void close() { closes++; }
        @Override public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return bytes.length; }
                @Override public int getPixelStride() { return 1; }
                // A fresh wrapper per call starts at position 0, so both tasks read all the bytes
                // from the same frame.
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
            }};
        }
    }

    /** The picture request's answer, as the Flutter engine hands it in. */
    static final class Request extends RequestKey implements ResultSink {
        final List<String> answers = new ArrayList<>();

        /**
         * Each answer is recorded as text in arrival order, so a single list checks both success
         * and error and the order they came in.
         */
        @Override public void success(Object result) { answers.add("saved " + result); }
        @Override public void error(String code, String message, Object details) { answers.add(code + ": " + message); }
    }

    /** A taken picture is written to its file and the file's path answers the request; a file that can't be written answers an error. */
    @Test
    public void capturedImageIsSavedAndItsPathAnswered() throws Exception {
        Request request = new Request();
        CameraRequest picture = new CameraRequest();
        // The handler is on the main looper, so answers are posted there and only appear after the
        // idle below.
        picture.taskRunnable = new TaskRunnable(new Handler(Looper.getMainLooper()), null, null, 0);
        picture.requestKey = request;
        CameraHolder holder = new CameraHolder();
        holder.camera = picture;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CAP_1.jpg");
        Frame frame = new Frame(new byte[] {1, 2, 3});

        new BackgroundTask(frame, file, holder, 2, true).run();
        // The second path lies under CAP_1.jpg, which is a file after the first run. Its parent
        // directories therefore can't exist, the write fails, and the request gets the IOError
        // answer.
        new BackgroundTask(frame, new File(file, "no-dir/CAP_2.jpg"), holder, 2, true).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(frame.bytes, Files.readAllBytes(file.toPath()));
        assertEquals(List.of("saved " + file.getAbsolutePath(), "IOError: Failed saving image"), request.answers);
        // Two tasks give two closes: the frame is closed after a failed save as well as after a
        // successful one.
        assertEquals(2, frame.closes);
    }
}
