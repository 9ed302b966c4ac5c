package message;

/** A notification message handed to the click callback. */
public class NotifyMessage extends PassThroughMessage {
}
