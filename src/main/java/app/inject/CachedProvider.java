/*
 * Keeps a source's value with double-checked locking. The first get resolves the source, and each
 * later get returns the stored result.
 */
package app.inject;

import app.provider.ValueProvider;

/** Asks its source (a provider, or a value standing for itself) once and then keeps the value. */
public final class CachedProvider implements ValueProvider {
    /**
     * UNSET marks that nothing is stored yet, so a null result is still kept and the source is not
     * asked again.
     */
    static final Object UNSET = new Object();
    public final Object source;
    public volatile Object value = UNSET;

    CachedProvider(Object source) {
        this.source = source;
    }

    public static ValueProvider wrap(Object source) {
        return source instanceof CachedProvider ? (CachedProvider) source : new CachedProvider(source);
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                // The value is read again under the lock so that two threads passing the first
                // check together resolve the source only once.
                result = value;
                if (result == UNSET) {
                    result = source instanceof ValueProvider ? ((ValueProvider) source).get()
                            : source instanceof ConfigProvider ? ((ConfigProvider) source).get() : source;
                    value = result;
                }
            }
        }
        return result;
    }
}
