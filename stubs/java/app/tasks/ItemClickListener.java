// Stand-in for an appcompat library type: the members TypedHolder's library methods call.
package app.tasks;

public interface ItemClickListener {
}
