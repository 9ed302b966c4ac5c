package com.alrodor.identity.base.api;

/**
 * Optional services found by class name at run time (such as a debug tool built into some
 * builds); null when the class is absent or is not of the asked type.
 */
public class IdentityServiceManager {

    public static <T> T getIdentityService(String className, Class<T> type) {
        try {
            Object service = Class.forName(className).getDeclaredConstructor().newInstance();
            return type.isInstance(service) ? type.cast(service) : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
