/*
 * Copies every element of a sequence into a list and picks the result by size: EmptyList.INSTANCE
 * for none, BaseContract.listOf for one, the ArrayList itself otherwise.
 */
package app.collect;

import app.library.BaseContract;
import app.lists.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Iterables extends BaseCollector {

    public static List toList(Sequence sequence) {
        ArrayList collection = new ArrayList<>();
        List list = collection;
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            collection.add(it.next());
        }
        int size = collection.size();
        if (size != 0) {
            if (size == 1) {
                list = BaseContract.listOf(collection.get(0));
            }
        } else {
            list = EmptyList.INSTANCE;
        }
        return list;
    }
}
