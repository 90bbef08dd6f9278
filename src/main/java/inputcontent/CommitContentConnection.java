/*
 * Wraps an InputConnection so a delegate handles commitContent first. The delegate receives the
 * content info wrapped in a TypedHolder; if it declines, the call goes to the wrapped connection
 * unchanged.
 */
package inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.library.TypedHolder;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final CommitContentDelegate listener;

    public CommitContentConnection(InputConnection target, CommitContentDelegate listener) {
        // Passing false marks the target as not mutable, so setTarget cannot swap it later.
        super(target, false);
        this.listener = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        TypedHolder inputContentInfoCompat;
        // InputContentInfo exists only from API 25, so older devices, like a null info, hand the
        // delegate null instead of a wrapper.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            inputContentInfoCompat = null;
        } else {
            inputContentInfoCompat = new TypedHolder(9,
                    new InputContentInfoWrapper(inputContentInfo));
        }
        if (this.listener.onCommitContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
