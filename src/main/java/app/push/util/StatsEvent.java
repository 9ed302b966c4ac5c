package app.push.util;

import java.util.BitSet;

/** One statistics event: type, value, sub value, the annotation and error detail; isSetBits marks set fields. */
public final class StatsEvent {
    public final BitSet isSetBits = new BitSet(4);
    public byte channel;
    public int type;
    public int value;
    public int subValue;
    public String annotation;
    public String detail;
    public long time = System.currentTimeMillis();

    public void setType(int type) {
        this.type = type;
        isSetBits.set(1, true);
    }

    public void setSubValue(int subValue) {
        this.subValue = subValue;
        isSetBits.set(3, true);
    }
}
