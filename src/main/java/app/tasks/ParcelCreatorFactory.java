package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedStateHolder;
import viewpager.SavedState;

/**
 * Parcel creator for the saved-state classes, by kind: 2 SavedStateHolder (a parcel holds only a
 * null super state, read back as EMPTY_STATE), 3 the pager's SavedState.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreatorFactory implements Parcelable.ClassLoaderCreator {

    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        if (kind == 3) return new SavedState(source, loader);
        if (source.readParcelable(loader) != null) throw new IllegalStateException("superState must be null");
        return SavedStateHolder.EMPTY_STATE;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 3 ? new SavedState[size] : new SavedStateHolder[size];
    }
}
