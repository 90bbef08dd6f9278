// Stand-in for the appcompat library's text-view styleable: slot 14 is the auto-size attribute;
// the appcompat attributes before it are not declared in this app (0: none).
package app.styles;

public final class StyleableAttrs {
    public static final int[] APPCOMPAT_TEXT_VIEW = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, android.R.attr.autoSizeTextType};

    private StyleableAttrs() {
    }
}
