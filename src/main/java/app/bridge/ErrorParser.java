package app.bridge;

import java.util.HashMap;
import java.util.regex.Pattern;

/** The patterns that read an error's code and message, known codes, and the listener told of results. */
public final class ErrorParser {
    public Pattern codePattern;
    public Pattern messagePattern;
    public HashMap<String, String> errorMap;
    public AuthListener listener;
}
