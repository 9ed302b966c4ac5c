package app.channel.model;

/** The configuration of a text input client; autofill, when present, carries its editing state. */
public final class InputConfiguration {
    public final Autofill autofill;

    public InputConfiguration(Autofill autofill) {
        this.autofill = autofill;
    }

    public static final class Autofill {
        public final EditingState editState;

        public Autofill(EditingState editState) {
            this.editState = editState;
        }
    }
}
