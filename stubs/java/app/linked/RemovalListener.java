// Stand-in for the collections library's linked-map iterator base: told when an entry goes.
package app.linked;

public abstract class RemovalListener {
    public abstract void onEntryRemoved(Node node);
}
