// Stand-in for a retrofit internal under a renamed package (its call adapter parts are not public).
package calls;

import java.lang.reflect.Type;

public interface ResponseAdapter {
    Object adapt(RemoteCall call);

    Type responseType();
}
