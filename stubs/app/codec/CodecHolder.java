// Stand-in for a Flutter embedding or plugin internal under a renamed package (no registry serves Flutter).
package app.codec;

/** A channel's codec. */
public class CodecHolder {
    public final Object codec;

    public CodecHolder(Object codec) {
        this.codec = codec;
    }
}
