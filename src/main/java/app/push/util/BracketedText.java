/*
 * Wraps an optional string: the text constructor sets mode 1, so toString prints it in angle
 * brackets, and mode 0 prints Object's default text.
 */
package app.push.util;

public final class BracketedText {
    public final int mode;
    public String text;

    public BracketedText() {
        this.mode = 0;
    }

    public BracketedText(String text) {
        this.mode = 1;
        this.text = text;
    }

    @Override
    public String toString() {
        switch(this.mode) {
            case 0:
            default:
                return super.toString();
            case 1:
                // A null text prints as <null>.
                return "<" + this.text + ">";
        }
    }
}
