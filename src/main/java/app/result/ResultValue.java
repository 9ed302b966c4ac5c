package app.result;

/** A value a finished call answers with. */
public class ResultValue {
    public final Object value;

    public ResultValue(Object value) {
        this.value = value;
    }
}
