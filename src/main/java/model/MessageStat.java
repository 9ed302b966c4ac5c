/*
 * An immutable record of one message statistic, with every field set once in the constructor. The
 * short constructor fills only the package and task id, leaving event type 0 and every other field
 * null.
 */
package model;

/** One message statistic: event, package, source, message and task ids. */
public class MessageStat {
    public final int eventType;
    public final String packageName;
    public final String source;
    public final String messageId;
    public final String taskId;
    public final String appPackage;
    public final String extra;
    public final String property;

    public MessageStat(int eventType, String packageName, String source, String messageId, String taskId, String appPackage, String extra, String property) {
        this.eventType = eventType;
        this.packageName = packageName;
        this.source = source;
        this.messageId = messageId;
        this.taskId = taskId;
        this.appPackage = appPackage;
        this.extra = extra;
        this.property = property;
    }

    public MessageStat(String packageName, String taskId) {
        this(0, packageName, null, null, taskId, null, null, null);
    }

    @Override
    public String toString() {
        // The text form shows only event type, package, task id and message id joined by "|"; for
        // example the short constructor with ("p", "t") gives "0|p|t|null".
        return this.eventType + "|" + this.packageName + "|" + this.taskId + "|" + this.messageId;
    }
}
