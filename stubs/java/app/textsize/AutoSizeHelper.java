// Stand-in for the appcompat library's text-view helper: holds the view and the shared controller.
package app.textsize;

import android.widget.TextView;
import app.autosize.AutoSizeController;

public class AutoSizeHelper {
    public final TextView view;
    public final Object controller;

    public AutoSizeHelper(TextView view) {
        this.view = view;
        this.controller = AutoSizeController.instance;
    }
}
