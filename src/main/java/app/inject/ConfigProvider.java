package app.inject;

/** Provides a value. */
public interface ConfigProvider {
    Object get();
}
