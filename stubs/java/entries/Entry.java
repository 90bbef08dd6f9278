// Stand-in for a library type: the members TypedHolder's library methods call.
package entries;

public class Entry {
    public int position;
    public boolean enabled;
}
