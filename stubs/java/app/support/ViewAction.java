// Stand-in for the support library's view-animation listener: show() when it starts, run() when it ends.
package app.support;

public abstract class ViewAction {
    public abstract void run();

    public abstract void show();
}
