// Stand-in for a library type: the members TypedHolder's library methods call.
package extractors;

public interface EntryExtractor {
    int getPosition(Object entry);

    boolean isEnabled(Object entry);
}
