package app.dispatch;

import android.util.SparseArray;

public final class IntTrieNode {
    public final SparseArray children;
    public KeySequence value;

    public IntTrieNode(int childrenCount) {
        this.children = new SparseArray(childrenCount);
    }

    // Walks down (creating nodes as needed) by the keys from index to count and stores the sequence at the last node.
    public void insert(KeySequence letter, int index, int count) {
        int nextKey = letter.keyAt(index);
        SparseArray childNodes = this.children;
        IntTrieNode trieNode = childNodes != null ? (IntTrieNode) childNodes.get(nextKey) : null;
        if (trieNode == null) {
            // A new node starts with room for one child.
            trieNode = new IntTrieNode(1);
            this.children.put(letter.keyAt(index), trieNode);
        }
        // index and count are both inclusive: index 0, count 2 walks keys 0, 1 and 2 and stores
        // the sequence three levels down.
        if (count > index) {
            trieNode.insert(letter, index + 1, count);
        } else {
            trieNode.value = letter;
        }
    }
}
