/*
 * Holds one client report as plain public fields. Only setTimestamp records itself in issetBits,
 * at index 1; every other field is assigned directly and leaves no flag.
 */
package app.push.util;

import java.util.BitSet;
import java.util.HashMap;

/** One client report for the push service's statistics channel. */
public class ReportData {
    /**
     * Room for three flags. In this file only index 1, for timestamp, is ever set.
     */
    public final BitSet issetBits = new BitSet(3);
    public String id;
    public String category;
    public String channel;
    public String eventName;
    public String content;
    public String dataType;
    public String packageName;
    public String sourcePackage;
    public String targetPackage;
    public boolean fromSdk;
    public boolean enabled;
    public long counter;
    public long timestamp;
    public HashMap extra;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        this.issetBits.set(1, true);
    }
}
