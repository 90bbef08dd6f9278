/*
 * Walks a LinkedMap from head to tail. mIsCursor marks a before-head state, so the first next()
 * yields whatever the head is at that moment. When the cursor's node is removed, onEntryRemoved
 * moves the cursor back to its predecessor, or into the before-head state if there is none, so
 * iteration resumes at the removed node's successor.
 */
package app.linked;

import java.util.Iterator;

public final class HeadIterator extends RemovalListener implements Iterator {
    public Node mCursor;
    public boolean mIsCursor;
    public final LinkedMap mList;

    public HeadIterator(LinkedMap linkedMap) {
        this.mList = linkedMap;
        this.mIsCursor = true;
    }

    @Override
    public final void onEntryRemoved(Node node) {
        if (node == this.mCursor) {
            this.mCursor = node.previous;
            this.mIsCursor = this.mCursor == null;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.mIsCursor) {
            return this.mList.head != null;
        }
        Node node = this.mCursor;
        return (node == null || node.next == null) ? false : true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Node node;
        if (this.mIsCursor) {
            this.mIsCursor = false;
            node = this.mList.head;
        } else {
            Node node2 = this.mCursor;
            node = node2 != null ? node2.next : null;
        }
        this.mCursor = node;
        return this.mCursor;
    }
}
