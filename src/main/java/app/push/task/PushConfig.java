package app.push.task;

/** The start config: primaryEnabled is the privacy agreement, secondaryEnabled the second client flag. */
public class PushConfig {
    public boolean primaryEnabled;
    public boolean secondaryEnabled;
}
