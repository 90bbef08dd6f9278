// Stand-in for the async library's multimap of headers: ServiceAdapter's header kinds keep each
// name's values in a TaggedList (its name slot holds the first spelling).
package http;

import app.collection.TaggedList;

import java.util.LinkedHashMap;
import java.util.List;

public class HeaderMap extends LinkedHashMap<String, List> {
    public List newList() {
        return new TaggedList();
    }
}
