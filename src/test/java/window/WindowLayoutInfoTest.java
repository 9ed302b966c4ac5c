/*
 * Checks that WindowLayoutInfo compares by its list of display features, hashes to that list's
 * hash and prints the features in a fixed form. It also checks that the default state constant is
 * the shared WindowState instance.
 */
package window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;

public class WindowLayoutInfoTest {

    @Test
    public void valueEqualityAndText() {
        WindowLayoutInfo info = new WindowLayoutInfo(Arrays.asList("fold", "hinge"));
        assertEquals(new WindowLayoutInfo(Arrays.asList("fold", "hinge")), info);
        assertEquals(Arrays.asList("fold", "hinge").hashCode(), info.hashCode());
        // A list that is missing hinge makes the infos unequal.
        assertNotEquals(new WindowLayoutInfo(Arrays.asList("fold")), info);
        assertEquals("WindowLayoutInfo{ DisplayFeatures[fold, hinge] }", info.toString());
        assertSame(WindowState.INSTANCE, WindowConstants.defaultState);
    }
}
