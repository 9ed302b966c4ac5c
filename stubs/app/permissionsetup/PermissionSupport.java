// Stand-in for a permission_handler Flutter plugin internal under a renamed package (no registry serves Flutter plugins).
package app.permissionsetup;

/** The plugin's service checks; the channel handler answers them itself. */
public class PermissionSupport {
}
