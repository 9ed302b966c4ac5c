package compat;

import java.util.WeakHashMap;

/** Running view animators by view. */
public final class ViewCompatHelper {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
