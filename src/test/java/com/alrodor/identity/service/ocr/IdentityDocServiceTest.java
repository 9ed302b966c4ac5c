/*
 * Drives the card detection service under Robolectric, with the ShadowIdentityDoc shadow answering
 * for IdentityDoc's native methods, using 40x30 NV21 frames. The first test waits for the load
 * event, feeds dark frames until NO_CARD is reported, then feeds frames with a bright card until
 * two steady frames finish the session. It checks the delivered bitmap and corners. The second
 * test checks that release() stops frames from being taken and that a fresh init takes them again.
 */
package com.alrodor.identity.service.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alrodor.identity.base.IDocCallback;
import com.alrodor.identity.base.algorithm.doc.Attr;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowIdentityDoc.class)
public class IdentityDocServiceTest {

    /** 40x30 NV21, dark, with a bright 30x20 card when asked. */
    private static byte[] frame(boolean card) {
        // 40*30*3/2 is 1800 bytes; the fill sets every chroma byte to 128 and the loop then writes
        // all 1200 luma bytes.
        byte[] nv21 = new byte[40 * 30 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // In the shadow, a card frame has luma range 20..200 with midpoint 110. Its bright
                // box runs from x 5..34 and y 5..24, which is 600 pixels, coverage 600/1200=0.5
                // against the 0.3 minimum, and all 600 pixels are bright. A dark frame has a range
                // of 0, below the 40 the shadow needs, so nothing is boxed.
                nv21[y * 40 + x] = (byte) (card && x >= 5 && x < 35 && y >= 5 && y < 25 ? 200 : 20);
            }
        }
        return nv21;
    }

    /** The card detection service loads its model, reports no card for an empty frame, and after
     *  the configured steady frames delivers the card image turned by the frame's rotation. */
    @Test
    public void detectsSteadyCardAndDeliversRotatedImage() throws Exception {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch ready = new CountDownLatch(1);
        final CountDownLatch complete = new CountDownLatch(1);
        // One-element arrays let the anonymous callback hand its results back to the test method.
        final Bitmap[] card = new Bitmap[1];
        final Attr[] corners = new Attr[1];
        IdentityDocService service = new IdentityDocService();
        boolean started = service.init(RuntimeEnvironment.getApplication(), new IDocCallback() {
            @Override
            public void onEvent(int eventCode, String eventData) {
                seen.add("event:" + eventCode);
                ready.countDown();
            }

            @Override
            public void onComplete(Bitmap cardBitmap, Attr attr) {
                card[0] = cardBitmap;
                corners[0] = attr;
                complete.countDown();
            }

            @Override
            public void onStateUpdated(State state, Attr attr, Object extra) {
                seen.add(state.name());
            }

            @Override
            public void processImage(Frame frame) {
            }
        }, "{\"minCoverage\":0.3,\"stableFrames\":2}", null, null);
        assertTrue(started);
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        assertEquals("event:10", seen.get(0));

        byte[] buffer = frame(false);
        // One 5 s deadline covers both feeding loops together.
        long end = System.currentTimeMillis() + 5000;
        while (!seen.contains("NO_CARD") && System.currentTimeMillis() < end) {
            service.processImage(new Frame(buffer, 40, 30, 90, 0));
            Thread.sleep(5);
        }
        buffer = frame(true);
        while (complete.getCount() > 0 && System.currentTimeMillis() < end) {
            service.processImage(new Frame(buffer, 40, 30, 90, 0));
            Thread.sleep(5);
        }
        assertTrue(complete.await(1, TimeUnit.SECONDS));
        assertTrue(seen.indexOf("CARD_DETECTED") < seen.indexOf("CARD_STABLE"));
        // The image is 30 wide and 40 high: the whole 40x30 frame with its sides swapped by the
        // rotation of 90, not the 30x20 card area.
        assertEquals(30, card[0].getWidth());
        assertEquals(40, card[0].getHeight());
        // The corners are in unrotated frame coordinates, in the order top-left, top-right,
        // bottom-right, bottom-left of the box 5..34 by 5..24.
        assertEquals("[5.0, 5.0, 34.0, 5.0, 34.0, 24.0, 5.0, 24.0]", Arrays.toString(corners[0].points));
        service.release();
    }

    /** A late camera frame after release() is refused, and the next session takes frames. */
    @Test
    public void frameAfterReleaseIsRefusedAndTheNextSessionTakesFrames() throws Exception {
        // A blocking queue lets the test wait on each event with poll and a timeout.
        final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();
        IDocCallback callback = new IDocCallback() {
            @Override public void onEvent(int eventCode, String eventData) { events.add(eventCode); }
            @Override public void onComplete(Bitmap cardBitmap, Attr attr) { }
            @Override public void onStateUpdated(State state, Attr attr, Object extra) { }
            @Override public void processImage(Frame frame) { }
        };
        String config = "{\"minCoverage\":0.3,\"stableFrames\":2}";
        IdentityDocService service = new IdentityDocService();
        service.init(RuntimeEnvironment.getApplication(), callback, config, null, null);
        assertEquals(Integer.valueOf(10), events.poll(5, TimeUnit.SECONDS));
        service.release();
        // Once released, the service refuses the frame itself.
        assertFalse(service.processImage(new Frame(frame(false), 40, 30, 90, 0)));
        service.init(RuntimeEnvironment.getApplication(), callback, config, null, null);
        assertEquals(Integer.valueOf(10), events.poll(5, TimeUnit.SECONDS));
        // Here true means the frame was taken, even though a dark frame holds no card.
        assertTrue(service.processImage(new Frame(frame(false), 40, 30, 90, 0)));
        service.release();
    }
}
