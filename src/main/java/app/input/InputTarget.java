package app.input;

/** Where text input goes: type 2 is a framework client (id), type 3 a platform view. */
public final class InputTarget {
    public final int type;
    public final int id;
    public final int kind;

    public InputTarget(int type, int id, int kind) {
        this.type = type;
        this.id = id;
        this.kind = kind;
    }
}
