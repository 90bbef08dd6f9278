// Stand-in for the library's task holder: ConfigCallback's kind-11 constructor only stores it.
package app.tasks;

public class TaskHolder {
}
