/*
 * Checks that ThrowableMethods has found Throwable.addSuppressed, and that invoking it
 * reflectively attaches the second exception to the first.
 */
package app.util

import org.junit.Assert.assertSame
import org.junit.Test

class ThrowableMethodsTest {

    /** The looked-up method adds a suppressed throwable. */
    @Test
    fun addSuppressedIsFoundAndWorks() {
        val main = IllegalStateException("close")
        val other = RuntimeException("flush")
        ThrowableMethods.addSuppressedMethod!!.invoke(main, other)
        assertSame(other, main.suppressed.single())
    }
}
