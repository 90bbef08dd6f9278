/*
 * Keeps key/value nodes in a doubly linked list from head to tail and finds them by key. Each
 * iterator() call registers a ForwardIterator in a WeakHashMap. removeEntry notifies every
 * registered listener before unlinking, so live iterators can step off the removed node. Iterators
 * no longer referenced elsewhere drop out of the map because its keys are weak.
 */
package app.linked;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable {
    public Node head;
    public Node tail;
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;

    /**
     * Compares each node's key with equals, so the cost grows with list length, and returns null
     * when nothing matches.
     */
    public Node findEntry(Object obj) {
        for (Node node = this.head; node != null; node = node.next) {
            if (node.key.equals(obj)) {
                return node;
            }
        }
        return null;
    }

    public Object removeEntry(Object obj) {
        Node entry = findEntry(obj);
        if (entry == null) {
            return null;
        }
        // Listeners run before the links below change, so they can still read the removed node's
        // previous and next.
        this.size--;
        WeakHashMap weakHashMap = this.iterators;
        if (!weakHashMap.isEmpty()) {
            Iterator it = weakHashMap.keySet().iterator();
            while (it.hasNext()) {
                ((RemovalListener) it.next()).onEntryRemoved(entry);
            }
        }
        // Joins the neighbours around the entry; at either end, head or tail is moved instead.
        Node node = entry.previous;
        Node node2 = entry.next;
        if (node != null) {
            node.next = node2;
        } else {
            this.head = node2;
        }
        Node node3 = entry.next;
        if (node3 != null) {
            node3.previous = node;
        } else {
            this.tail = node;
        }
        // Clearing the links keeps the removed node from pointing back into the list.
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMap)) {
            return false;
        }
        LinkedMap linkedMap = (LinkedMap) obj;
        // A size mismatch returns false without walking either list.
        if (this.size != linkedMap.size) {
            return false;
        }
        Iterator iterator = iterator();
        Iterator otherIterator = linkedMap.iterator();
        while (((LinkedIterator) iterator).hasNext() && ((LinkedIterator) otherIterator).hasNext()) {
            Map.Entry entry = (Map.Entry) ((LinkedIterator) iterator).next();
            Object next = ((LinkedIterator) otherIterator).next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        // The maps are equal only when both iterators run out at the same step.
        return !((LinkedIterator) iterator).hasNext() && !((LinkedIterator) otherIterator).hasNext();
    }

    @Override
    public final int hashCode() {
        // Sums the entry hash codes, so maps holding equal entries give equal results.
        int i = 0;
        for (Iterator iterator = iterator(); ((LinkedIterator) iterator).hasNext(); ) {
            i += ((Map.Entry) ((LinkedIterator) iterator).next()).hashCode();
        }
        return i;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        ForwardIterator forwardIterator = new ForwardIterator(this.head, this.tail, 0);
        this.iterators.put(forwardIterator, Boolean.FALSE);
        return forwardIterator;
    }

    @Override
    public final String toString() {
        // Two entries give "[e1, e2]", each from the entry's toString.
        StringBuilder sb = new StringBuilder("[");
        Iterator iterator = iterator();
        while (((LinkedIterator) iterator).hasNext()) {
            sb.append(((Map.Entry) ((LinkedIterator) iterator).next()).toString());
            if (((LinkedIterator) iterator).hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
