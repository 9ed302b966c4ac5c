/*
 * Tests the trie's insert on key sequences. Two sequences with the same first key share one child
 * under the root, each sequence ends at the node its last key reaches, and a node passed through
 * on the way keeps a null value.
 */
package app.dispatch;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntTrieNodeTest {

    /** Keys index..count (both inclusive) make the path; the sequence sits at its end, and a shared prefix is reused. */
    @Test
    public void insertsAlongKeysAndSharesPrefixes() {
        // The first sequence inserts keys 0..2 and the second keys 0..1, so both pass through the
        // child for 0x1F600 and then split.
        int[] smile = {0x1F600, 0xFE0F, 0x20E3};
        int[] other = {0x1F600, 0x2764};
        KeySequence first = i -> smile[i];
        KeySequence second = i -> other[i];
        IntTrieNode root = new IntTrieNode(1);
        root.insert(first, 0, 2);
        root.insert(second, 0, 1);
        IntTrieNode top = (IntTrieNode) root.children.get(0x1F600);
        assertNull(top.value);
        IntTrieNode leaf = (IntTrieNode) ((IntTrieNode) top.children.get(0xFE0F)).children.get(0x20E3);
        assertSame(first, leaf.value);
        assertSame(second, ((IntTrieNode) top.children.get(0x2764)).value);
    }
}
