package app.ident;

/** A client of a device identifier service that connection statistics may be given. */
public interface IdentifierClient {
}
