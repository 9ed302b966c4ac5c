// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package cameraplugin;

/** The reply of one camera setting call. */
public interface SettingReply {
    void error(PluginError error);
}
