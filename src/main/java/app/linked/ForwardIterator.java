/*
 * Fixes LinkedIterator's direction, with the cursor at node and the end boundary at node2.
 */
package app.linked;

public final class ForwardIterator extends LinkedIterator {
    public final int mDirection;

    public ForwardIterator(Node node, Node node2, int i) {
        this.mDirection = i;
        this.mHead = node2;
        this.mCursor = node;
    }
}
