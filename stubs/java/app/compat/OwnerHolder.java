// Stand-in for the appcompat library's holder of its window delegate (AnimatorAction kind 0).
package app.compat;

public class OwnerHolder {
    public WindowDelegate owner;
}
