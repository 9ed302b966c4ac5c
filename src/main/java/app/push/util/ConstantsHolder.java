package app.push.util;

/** A failure mapped to a statistics result code, with its detail text. */
public final class ConstantsHolder {
    public final int kind;
    public int code;
    public String detail;

    public ConstantsHolder(int kind) {
        this.kind = kind;
    }
}
