// Stand-in for a retrofit internal under a renamed package (OkHttpCall and its helpers are not public in retrofit).
package app.rest;

public final class Failures {
    /** VirtualMachineError, ThreadDeath and LinkageError are rethrown; others are left to the caller. */
    public static void rethrowIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
