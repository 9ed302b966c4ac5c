/*
 * Checks the PushServiceConnection lifecycle. AidlServiceConnection passes the bound binder into
 * it. binderDied then drops that binder, sets the state to 1 and sends 8002002 to the failure
 * callback given in the constructor.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.os.Binder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceConnectionTest {
    /** The bound service's binder is kept; its death clears it and reports 8002002. */
    @Test
    public void boundServiceAndItsDeath() {
        List<Integer> failures = new ArrayList<>();
        // failures::add collects every failure code the connection reports, so the exact list can
        // be compared.
        PushServiceConnection link = new PushServiceConnection(failures::add);
        Binder binder = new Binder();
        new AidlServiceConnection(link).onServiceConnected(new ComponentName("p", "s"), binder);
        assertSame(binder, link.service.asBinder());
        link.binderDied();
        assertNull(link.service);
        assertEquals(1, link.state.get());
        assertEquals(List.of(8002002), failures);
    }
}
