/*
 * Finds methods by name and argument fit along the class chain and calls them; reads public static
 * fields through getField, or any declared one through getDeclaredField with a fallback.
 */
package app.push.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective calls; a method is matched by name and by arguments that fit its parameters. */
public class ReflectUtils {
    public static Object invoke(Object target, String name, Object... args) throws Exception {
        // The search starts at the target's runtime class, so a subclass's methods, private ones
        // included, are found before its superclass's.
        return findMethod(target.getClass(), name, args).invoke(target, args);
    }

    public static Object invokeMethod(Object target, String name, Object... args) throws Exception {
        return invoke(target, name, args);
    }

    public static Object callMethod(Object target, String name, Object... args) throws Exception {
        return invoke(target, name, args);
    }

    public static Object invokeStatic(String className, String name, Object... args) throws Exception {
        return findMethod(Class.forName(className), name, args).invoke(null, args);
    }

    /** Calls a static method without arguments, e.g. a singleton getter. */
    public static Object find(String className, String name) throws Exception {
        // With no arguments, only zero-parameter methods fit.
        return invokeStatic(className, name);
    }

    public static Object getStaticValue(Class owner, String name) throws Exception {
        // getField finds only public fields, inherited ones included, and throws when none exists.
        Field field = owner.getField(name);
        return field.get(null);
    }

    /** A field that can't be read gives def. */
    public static Object getStaticField(Class owner, String name, Object def) {
        try {
            // getDeclaredField sees any access level but only fields declared in owner itself.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return def;
        }
    }

    public static Method findMethod(Class type, String name, Object[] args) throws NoSuchMethodException {
        // Each class's own methods are tried before its superclass's; within one class the first
        // fitting overload in getDeclaredMethods order wins, and that order is not defined.
        for (Class c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    static boolean fits(Class[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter; an int parameter is boxed to Integer, so Integer
            // 5 fits it while Long 5 does not.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    static Class box(Class type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Any other primitive reaching this line as a parameter type is char.
        return Character.class;
    }
}
