// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package appid;

/** The app id the push server gave this app. */
public interface AppIdSource {
    String getAppId();
}
