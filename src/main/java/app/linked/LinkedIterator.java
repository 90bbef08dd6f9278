/*
 * Iterates linked nodes from a cursor up to an end boundary, mHead, stepping by next or previous
 * according to the ForwardIterator direction it is cast to. next() returns the cursor and clears
 * it once the boundary is returned. onEntryRemoved keeps both pointers on live nodes when
 * LinkedMap unlinks one.
 */
package app.linked;

import java.util.Iterator;

public abstract class LinkedIterator extends RemovalListener implements Iterator {
    public Node mCursor;
    public Node mHead;

    @Override
    public final void onEntryRemoved(Node node) {
        Node next;
        // Removing the only remaining node clears both pointers, which ends the iteration.
        if (this.mHead == node && node == this.mCursor) {
            this.mCursor = null;
            this.mHead = null;
        }
        Node next2 = null;
        if (this.mHead == node) {
            switch (((ForwardIterator) this).mDirection) {
                case 0:
                    next = node.previous;
                    break;
                default:
                    next = node.next;
                    break;
            }
            this.mHead = next;
        }
        if (this.mCursor == node) {
            Node node2 = this.mCursor;
            Node node3 = this.mHead;
            if (node2 != node3 && node3 != null) {
                switch (((ForwardIterator) this).mDirection) {
                    case 0:
                        next2 = node2.next;
                        break;
                    default:
                        next2 = node2.previous;
                        break;
                }
            }
            this.mCursor = next2;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.mCursor != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Node next;
        Node node = this.mCursor;
        Node node2 = null;
        // Example: list A, B, C with cursor A and boundary C yields A, B, then C, after which the
        // cursor is null and hasNext is false.
        if (node != this.mHead && this.mHead != null) {
            switch (((ForwardIterator) this).mDirection) {
                case 0:
                    node2 = node.next;
                    break;
                default:
                    node2 = node.previous;
                    break;
            }
            next = node2;
        } else {
            next = null;
        }
        this.mCursor = next;
        return node;
    }
}
