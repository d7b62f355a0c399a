/*
 * Recreates PagedView2.SavedState from a Parcel. After the SavedState constructor reads its part,
 * the next int becomes currentPage, so the writer must use the same order. It also builds typed
 * arrays.
 */
package com.s22.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        PagedView2.SavedState savedstate = new PagedView2.SavedState(parcel);
        savedstate.currentPage = -1;
        savedstate.currentPage = parcel.readInt();
        return savedstate;
    }

    public final Object[] newArray(int i)
    {
        return new PagedView2.SavedState[i];
    }
}
