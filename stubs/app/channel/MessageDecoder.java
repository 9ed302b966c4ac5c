// Stand-in for a Flutter embedding or plugin internal under a renamed package (no registry serves Flutter).
package app.channel;

/** Turns a reply value into the message that goes back over the channel. */
public interface MessageDecoder {
    Object decode(Object value);
}
