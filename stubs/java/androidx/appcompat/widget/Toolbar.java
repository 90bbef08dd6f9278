// Stand-in for an appcompat library type: the members TypedHolder's library methods call.
package androidx.appcompat.widget;

public class Toolbar {
    public ItemHandler R1;

    public interface ItemHandler {
        boolean M();
    }
}
