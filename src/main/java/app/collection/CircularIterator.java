/*
 * Walks a CircularArray from its head slot to a snapshot of its tail, returning elements in order;
 * remove deletes the last returned element through the deque, then realigns cursor and fence.
 */
package app.collection;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CircularIterator implements Iterator {
   public final CircularArray map;
   public int cursor;
   public int fence;
   /**
    * Holds -1 when nothing may be removed, so each call to next allows at most one remove.
    */
   public int lastReturned;

   public CircularIterator(CircularArray map) {
      this.map = map;
      this.cursor = map.head;
      this.fence = map.tail;
      this.lastReturned = -1;
   }

   @Override
   public final boolean hasNext() {
      return this.cursor != this.fence;
   }

   @Override
   public final Object next() {
      int index = this.cursor;
      int end = this.fence;
      if (index == end) {
         throw new NoSuchElementException();
      } else {
         CircularArray deque = this.map;
         Object[] elements = deque.elements;
         Object element = elements[index];
         // A moved tail or an empty slot means the deque was changed outside this iterator.
         if (deque.tail != end || element == null) {
            throw new ConcurrentModificationException();
         } else {
            this.lastReturned = index;
            index += 1;
            // Indices wrap around the backing array by masking with its length.
            this.cursor = index & elements.length - 1;
            return element;
         }
      }
   }

   @Override
   public final void remove() {
      int index = this.lastReturned;
      if (index >= 0) {
         CircularArray deque = this.map;
         if (deque.delete(index)) {
            // With 8 slots, cursor 0 steps back to 7; refreshing fence stops the next call to next
            // from treating this change as outside modification.
            this.cursor = (this.cursor - 1) & deque.elements.length - 1;
            this.fence = deque.tail;
         }

         this.lastReturned = -1;
      } else {
         throw new IllegalStateException();
      }
   }
}
