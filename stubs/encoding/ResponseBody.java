// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package encoding;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;

/** The upload reply; nextRequestMillis comes from "nextRequestWaitMillis", 0 when absent or unreadable. */
public class ResponseBody {
    public final long nextRequestMillis;

    public ResponseBody(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }

    public static ResponseBody parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            text.append(line);
        }
        try {
            JSONObject json = new JSONObject(text.toString());
            return new ResponseBody(json.optLong("nextRequestWaitMillis", 0L));
        } catch (Exception e) {
            return new ResponseBody(0L);
        }
    }
}
