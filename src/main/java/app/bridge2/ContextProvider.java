package app.bridge2;

import android.content.Context;

/** Gives the registry the client's context. */
public class ContextProvider {
    public Context context;
}
