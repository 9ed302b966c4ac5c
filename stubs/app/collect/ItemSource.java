// Stand-in for a library internal under a renamed package: a source of items to copy.
package app.collect;

import java.util.List;

public interface ItemSource {
    List<Object> items();
}
