// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package textchannel;

public interface ChannelReply extends F6.q_2 {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
