/*
 * Static wrappers over the platform back-invocation dispatcher for a WindowDelegate: one fetches
 * an activity's dispatcher, one registers a callback built around the delegate, and one
 * unregisters it later.
 */
package app.compat;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.o_2;

import java.util.Objects;

import app.core.BackInvokedCompat;

public
abstract
class BackCallbackHelper
{

    public static
    OnBackInvokedDispatcher getBackDispatcher(Activity activity)
    {
        return activity.getOnBackInvokedDispatcher();
    }

    public static
    OnBackInvokedCallback registerBackCallback(Object dispatcher, WindowDelegate owner)
    {
        Objects.requireNonNull(owner);
        o_2 adapter = new o_2(1, owner);
        BackInvokedCompat.registerCallback((OnBackInvokedDispatcher) dispatcher, adapter);
        // The returned adapter is the object to pass back to unregisterBackCallback, together with
        // the same dispatcher.
        return adapter;
    }

    public static
    void
    unregisterBackCallback(Object dispatcher, Object callback)
    {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
