package app.push.cache;

/** What the client knows of one app: its api key. */
public class AppInfo {
    public String apiKey;
}
