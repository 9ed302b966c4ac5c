package stats;

/** Upload settings of the statistics jobs; built by {@link StatConfigBuilder}. */
public final class StatConfig {
    public String key;
    public boolean baseEnabled;
    public boolean eventUploadEnabled;
    public boolean perfUploadEnabled;
    public long eventUploadFrequency;
    public long perfUploadFrequency;
    public long maxFileSize;

    public static StatConfigBuilder builder() {
        return new StatConfigBuilder();
    }
}
