package app.dispatch;

/** A sequence of int keys (such as an emoji's code points) that IntTrieNode files by key. */
public interface KeySequence {
    int keyAt(int index);
}
