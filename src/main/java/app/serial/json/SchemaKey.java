package app.serial.json;

/** A key under which a value derived from a serial descriptor is cached. */
public final class SchemaKey {
}
