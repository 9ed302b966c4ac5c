package functions;

/** A suspending function of three arguments and a continuation. */
public interface SuspendFunction3 {
    Object invoke(Object a, Object b, Object c, Object continuation);
}
