package sharing;

import theme.ThemeImpl;

/** The share UI themes by id. */
public enum ShareTheme {
    CLASSIC(0), SKYBLUE(1);

    public final int id;
    public final ThemeImpl impl = new ThemeImpl();

    ShareTheme(int id) {
        this.id = id;
    }
}
