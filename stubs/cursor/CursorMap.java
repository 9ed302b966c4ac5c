// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package cursor;

import java.util.HashMap;

/** Cursor names to system pointer icon types. */
public class CursorMap extends HashMap<String, Integer> {
}
