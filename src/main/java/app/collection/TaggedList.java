/*
 * An ArrayList that also carries a public name value.
 */
package app.collection;

import java.util.ArrayList;

public final class TaggedList extends ArrayList {
   public Object name;
}
