/*
 * Holds key/value pairs in a raw HashMap, written with put and read with getTyped, which casts to
 * the requested class. A missing or null entry yields a default of the requested type instead of
 * null for numbers, Boolean and maps. toString serializes the map through Hashon and returns null
 * if that fails.
 */
package app.bridge;

import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.Map;

public final class ShareData {
    public final HashMap values = new HashMap();

    public ShareData(int i) {
    }

    // 未找到时返回对应类型的默认值
    public final Object getTyped(Class type, String key) {
        // A key stored with a null value is treated the same as a missing key.
        Object value = this.values.get(key);
        // Primitive classes are boxed first, so int.class and Integer.class read the same way.
        type = boxed(type);
        if (value != null) {
            // A present value of another class throws ClassCastException, for example an Integer
            // read as Long; with a null type, cast throws NullPointerException.
            return type.cast(value);
        } else if (!Byte.class.equals(type) && !Byte.TYPE.equals(type)) {
            if (!Short.class.equals(type) && !Short.TYPE.equals(type)) {
                if (!Integer.class.equals(type) && !Integer.TYPE.equals(type)) {
                    if (!Long.class.equals(type) && !Long.TYPE.equals(type)) {
                        if (!Float.class.equals(type) && !Float.TYPE.equals(type)) {
                            if (!Double.class.equals(type) && !Double.TYPE.equals(type)) {
                                if (!Boolean.class.equals(type) && !Boolean.TYPE.equals(type)) {
                                    // HashMap or Map gets a fresh empty HashMap that is not put
                                    // into values, so changes made to it are not kept.
                                    if (!HashMap.class.equals(type) && !Map.class.equals(type)) {
                                        // Every other type, including Character and String, gets
                                        // null. A null type also lands here, because no equals
                                        // check matches it.
                                        return null;
                                    } else {
                                        return type.cast(new HashMap());
                                    }
                                } else {
                                    return type.cast(Boolean.FALSE);
                                }
                            } else {
                                return type.cast(0.0D);
                            }
                        } else {
                            return type.cast(0.0F);
                        }
                    } else {
                        return type.cast(0L);
                    }
                } else {
                    return type.cast(0);
                }
            } else {
                return type.cast((short)0);
            }
        } else {
            return type.cast((byte)0);
        }
    }

    @Override
    public final String toString() {
        try {
            return (new Hashon()).fromHashMap(this.values);
        } catch (Throwable e) {
            ShareUtils.reportError(e);
            return null;
        }
    }

    public final void put(String key, Object value) {
        // A later put with the same key replaces the earlier value; a null value reads back as the
        // type default.
        this.values.put(key, value);
    }

    private static Class boxed(Class type) {
        // Maps a primitive class to its wrapper class. null, non-primitive classes and void.class
        // come back unchanged.
        if (type == null || !type.isPrimitive()) return type;
        if (Byte.TYPE.equals(type)) return Byte.class;
        if (Short.TYPE.equals(type)) return Short.class;
        if (Integer.TYPE.equals(type)) return Integer.class;
        if (Long.TYPE.equals(type)) return Long.class;
        if (Float.TYPE.equals(type)) return Float.class;
        if (Double.TYPE.equals(type)) return Double.class;
        if (Boolean.TYPE.equals(type)) return Boolean.class;
        if (Character.TYPE.equals(type)) return Character.class;
        return type;
    }
}
