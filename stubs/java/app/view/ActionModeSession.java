// Stand-in for the appcompat library's action mode object: passed to ActionModeCallback methods.
package app.view;

public abstract class ActionModeSession {
}
