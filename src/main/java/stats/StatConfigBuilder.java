package stats;

import android.content.Context;

/**
 * Collects upload settings; -1 means unset and takes the default: base and event uploads on,
 * perf uploads off, one day between uploads and a 1 MiB file limit.
 */
public final class StatConfigBuilder {
    public String key;
    public int baseEnabled = -1;
    public int eventUploadEnabled = -1;
    public int perfUploadEnabled = -1;
    public long eventUploadFrequency = -1L;
    public long perfUploadFrequency = -1L;
    public long maxFileSize = -1L;

    public StatConfig build(Context context) {
        StatConfig config = new StatConfig();
        config.key = this.key;
        config.baseEnabled = this.baseEnabled != 0;
        config.eventUploadEnabled = this.eventUploadEnabled != 0;
        config.perfUploadEnabled = this.perfUploadEnabled == 1;
        config.eventUploadFrequency = this.eventUploadFrequency > 0 ? this.eventUploadFrequency : 86400L;
        config.perfUploadFrequency = this.perfUploadFrequency > 0 ? this.perfUploadFrequency : 86400L;
        config.maxFileSize = this.maxFileSize > 0 ? this.maxFileSize : 1048576L;
        return config;
    }
}
