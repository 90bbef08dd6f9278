// Stand-in for the appcompat library's wrapper of a framework action-mode callback.
package app.view;

public abstract class ActionModeCallbackAdapter implements ActionModeCallback {
}
