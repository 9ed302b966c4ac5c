package app.layout;

/** Marks an object that may be handed to layout code as its callback. */
public interface LayoutHook {
}
