package app.push.util;

/** The reflective calls under the name the alarm code uses. */
public final class ReflectionUtils extends ReflectUtils {
}
