// Stand-in for the core library's receive-content listener: returns what it did not handle.
package app.view;

import android.view.View;

public interface ContentListener {
    ContentPayload receive(View view, ContentPayload payload);
}
