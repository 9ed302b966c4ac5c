/*
 * Exposes one shared DefaultsHolder, built with argument 0, through a static field.
 */
package app.push.util;

public abstract class Defaults {
    public static final DefaultsHolder DEFAULT = new DefaultsHolder(0);
}
