// Stand-in for the core library's commit-content listener of CommitContentConnection.
package inputcontent;

import android.os.Bundle;
import app.library.TypedHolder;

public interface CommitContentDelegate {
    boolean onCommitContent(TypedHolder content, int flags, Bundle opts);
}
