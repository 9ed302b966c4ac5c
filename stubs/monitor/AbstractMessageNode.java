// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package monitor;

import org.json.JSONException;
import org.json.JSONObject;

/** One step a push message went through, chained by next. */
public abstract class AbstractMessageNode {
    public AbstractMessageNode next;

    public abstract JSONObject toJson() throws JSONException;
}
