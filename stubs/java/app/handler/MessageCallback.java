// Stand-in for a library handler callback: the Handler.Callback InitHandler can be built with.
package app.handler;

import android.os.Handler;

public interface MessageCallback extends Handler.Callback {
}
