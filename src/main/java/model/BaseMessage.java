package model;

/** A message parsed from a data-message intent; its type picks the processor. */
public abstract class BaseMessage {
    public String messageId;
    public String taskId;

    public abstract int getType();
}
