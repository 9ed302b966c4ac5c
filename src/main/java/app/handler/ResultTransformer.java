package app.handler;

import androidx.arch.core.util.Function;

/** Maps a future's result: kind 8 drops it (the result becomes null). */
public final class ResultTransformer implements Function<Object, Object> {
    public final int kind;

    public ResultTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return null;
    }
}
