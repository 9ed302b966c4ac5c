// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package futures;

/** A step that turns an input into a future. */
public interface FutureFunction {
    Object invoke(Object input);
}
