package message;

import java.util.Map;

/** A message's content and extras as the app callback sees them. */
public class PassThroughMessage {
    public String content;
    public Map<String, String> extras;
}
