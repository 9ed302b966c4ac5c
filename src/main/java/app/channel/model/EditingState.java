package app.channel.model;

/** The text being edited with its composing range. */
public final class EditingState {
    public final String text;
    public final int composingStart;
    public final int composingEnd;

    public EditingState(String text, int composingStart, int composingEnd) {
        this.text = text;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
