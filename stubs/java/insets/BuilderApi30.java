// Stand-in for a window-insets library type: the constructors TypedHolder(int) calls.
package insets;

public class BuilderApi30 extends BuilderApi29 {
}
