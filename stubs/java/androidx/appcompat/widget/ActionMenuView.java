// Stand-in for an appcompat library type: the members TypedHolder's library methods call.
package androidx.appcompat.widget;

import app.tasks.ItemClickListener;

import menu.MenuCallback;

public class ActionMenuView {
    public MenuCallback T;
    public ItemClickListener L1;
}
