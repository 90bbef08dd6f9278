// Stand-in for the collections library's array deque as CircularIterator uses it: a power-of-two
// ring of elements between head and tail.
package app.collection;

public class CircularArray {
    public Object[] elements;
    public int head;
    public int tail;

    public CircularArray(int capacityPowerOfTwo) {
        elements = new Object[capacityPowerOfTwo];
    }

    /** Removes the element at index by moving the later ones back one slot; true as they moved back. */
    public boolean delete(int index) {
        int mask = elements.length - 1;
        for (int i = index; i != ((tail - 1) & mask); i = (i + 1) & mask) {
            elements[i] = elements[(i + 1) & mask];
        }
        tail = (tail - 1) & mask;
        elements[tail] = null;
        return true;
    }
}
