package app.codec;

/** A codec's name and whether it can be configured without an output surface. */
public final class CodecInfo {
    public final String name;
    public final boolean detachedSurfaceSupported;

    public CodecInfo(String name, boolean detachedSurfaceSupported) {
        this.name = name;
        this.detachedSurfaceSupported = detachedSurfaceSupported;
    }
}
