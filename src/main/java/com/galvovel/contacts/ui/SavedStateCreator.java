/*
 * Parcelable creator that rebuilds PagedView.SavedState objects from a parcel and allocates typed
 * arrays of them.
 */
package com.galvovel.contacts.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PagedView.SavedState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PagedView.SavedState[size];
    }
}
