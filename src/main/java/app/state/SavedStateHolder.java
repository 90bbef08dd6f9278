/*
 * Base Parcelable for saved view state that carries the parent's super state through a parcel.
 * Reading a null from the parcel yields EMPTY_STATE, passing EMPTY_STATE to the constructor stores
 * null, and a null argument is rejected there. For example, an instance built with EMPTY_STATE
 * writes null, which reads back as EMPTY_STATE.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.tasks.ParcelCreatorFactory;

public abstract class SavedStateHolder implements Parcelable
{
    public static final Parcelable.Creator<SavedStateHolder> CREATOR;
    // stands in for a missing super state
    public static final EmptyState EMPTY_STATE;
    static
    {
        EMPTY_STATE = new EmptyState();
        CREATOR = new ParcelCreatorFactory(2);
    }
    public final Parcelable superState;

    public
    SavedStateHolder()
    {
        this.superState = null;
    }

    @Override
    public final
    int describeContents()
    {
        return 0;
    }

    @Override
    public
    void
    writeToParcel(Parcel destination, int flags)
    {
        destination.writeParcelable(this.superState, flags);
    }

    public
    SavedStateHolder(Parcel source, ClassLoader loader)
    {
        Parcelable superState = source.readParcelable(loader);
        this.superState = superState == null ? EMPTY_STATE
                                             : superState;
    }

    public
    SavedStateHolder(Parcelable superState)
    {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState == EMPTY_STATE ? null
                                                    : superState;
    }
}
