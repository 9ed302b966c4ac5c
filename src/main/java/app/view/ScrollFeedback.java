package app.view;

/** Hears a scroll reach its limit or make progress. */
public interface ScrollFeedback {
    void onScrollLimit(int x, int y, int direction, boolean atLimit);

    void onScrollProgress(int x, int y, int direction, int length);
}
