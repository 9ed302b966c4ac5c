package app.command;

/** A command that carries an extension notification for the app. */
public interface ExtensionCallback {
}
