/*
 * Abstract base whose four public fields serve three helpers: an index iterator over an
 * ErrorMessage, a bounded short reader over a ByteBuffer, and a view-tag setter. For iteration,
 * cursor is the next slot, lastReturned the slot to remove, and expectedModCount the map's
 * modCount snapshot. For the reader, lastReturned is the base offset and expectedModCount the
 * bound. For tags, cursor is the tag key, lastReturned the minimum SDK level, and collection a
 * Class.
 */
package app.viewtag;

import collect.ErrorMessage;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import report.ReportSender;

import p0.X_2;

public abstract class TaggedViewIterator {
    // The same fields back the map iterator, the buffer reader and the view-tag helper below.
    public int cursor;
    public int lastReturned;
    public int expectedModCount;
    public Object collection;

    public TaggedViewIterator() {
        if (ReportSender.instance == null) {
            ReportSender.instance = new ReportSender(0);
        }
    }

    /**
     * Reads at lastReturned plus offset when offset is below expectedModCount, else returns 0; for
     * example, base 10 and bound 6 read offset 4 at index 14, while offset 6 gives 0.
     */
    public int readShort(int offset) {
        if (offset < this.expectedModCount) {
            return ((ByteBuffer) this.collection).getShort(this.lastReturned + offset);
        } else {
            return 0;
        }
    }

    public void checkForComodification() {
        if (((ErrorMessage) this.collection).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Leaves cursor on the first slot with a non-negative index, or on size, so hasNext answers
     * correctly.
     */
    public void advanceToNextValid() {
        ErrorMessage map = (ErrorMessage) this.collection;
        while(this.cursor < map.size && map.indices[this.cursor] < 0) {
            ++this.cursor;
        }

    }

    public abstract boolean shouldUpdateTag(Object current, Object replacement);

    public abstract Object getTagValue(View view);

    public abstract void setTagValue(View view, Object value);

    /**
     * From SDK level lastReturned upward, setTagValue does all the work; below it, the tag stored
     * under key cursor counts only if it is an instance of the Class in collection.
     */
    public void setTaggedDelegate(View view, Object value) {
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            this.setTagValue(view, value);
        } else {
            Object current;
            if (Build.VERSION.SDK_INT >= this.lastReturned) {
                current = this.getTagValue(view);
            } else {
                Object tag = view.getTag(this.cursor);
                current = ((Class) this.collection).isInstance(tag) ? tag : null;
            }

            if (this.shouldUpdateTag(current, value)) {
                View.AccessibilityDelegate delegate = X_2.d(view);
                p0.b_2 compat;
                if (delegate == null) {
                    compat = null;
                } else if (delegate instanceof p0.a_2) {
                    compat = ((p0.a_2)delegate).a;
                } else {
                    compat = new p0.b_2(delegate);
                }

                // Before the tag is set, X_2.o receives a p0.b_2. It reuses the one held by an
                // existing p0.a_2 delegate, wraps any other delegate, or creates a new one; X_2.i
                // then gets expectedModCount.
                if (compat == null) {
                    compat = new p0.b_2();
                }

                X_2.o(view, compat);
                view.setTag(this.cursor, value);
                X_2.i(view, this.expectedModCount);
            }
        }

    }

    public boolean hasNext() {
        return this.cursor < ((ErrorMessage) this.collection).size;
    }

    /**
     * Removal needs a prior element. Resetting lastReturned to -1 makes a second remove throw, and
     * resyncing expectedModCount keeps this iterator's own removal from counting as a concurrent
     * change.
     */
    public void remove() {
        ErrorMessage map = (ErrorMessage) this.collection;
        this.checkForComodification();
        int last = this.lastReturned;
        if (last == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        } else {
            map.removeAt(last);
            this.lastReturned = -1;
            this.expectedModCount = map.modCount;
        }
    }

    /**
     * Leaves every field at its default and, unlike the no-argument constructor, does not create
     * ReportSender.instance.
     */
    public TaggedViewIterator(int mode) {}
}
