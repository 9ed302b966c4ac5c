/*
 * Plain JUnit test showing that StateObserver forwards both kinds of observer callback to
 * RecorderCore's state holder. A new value becomes what fetchData resolves to, and an error makes
 * the next fetch fail with that same exception as its cause.
 */
package app.camera.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class StateObserverTest {

    /** Observed values reach the recorder's state holder; an error replaces the state. */
    @Test
    public void relaysStateAndError() throws Exception {
        RecorderCore core = new RecorderCore();
        StateObserver observer = new StateObserver(core);
        observer.onNewData(true);
        assertEquals(Boolean.TRUE, core.stateHolder.fetchData().get());
        IllegalStateException error = new IllegalStateException("encoder lost");
        observer.onError(error);
        try {
            core.stateHolder.fetchData().get();
            fail();
        } catch (ExecutionException e) {
            assertSame(error, e.getCause());
        }
    }
}
