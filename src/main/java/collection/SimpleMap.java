package collection;

import androidx.collection.SimpleArrayMap;

/** A small array map of wrapped menus by menu. */
public final class SimpleMap extends SimpleArrayMap<Object, Object> {
}
