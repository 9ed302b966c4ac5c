// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package monitor;

import org.json.JSONException;
import org.json.JSONObject;

/** A node named by its step, with the time it was reached. */
public class MessageNode extends AbstractMessageNode {
    public final String step;
    public final long time;

    public MessageNode(String step, long time) {
        this.step = step;
        this.time = time;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("node", step).put("time", time);
    }
}
