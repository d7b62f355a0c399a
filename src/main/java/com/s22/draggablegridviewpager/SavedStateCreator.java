/*
 * Rebuilds the pager's SavedState from a Parcel. It lets the SavedState constructor read its part
 * first, then reads currentPage as the next int, so the writing side must put the page in that
 * same position.
 */
package com.s22.draggablegridviewpager;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        DraggableGridViewPager.SavedState savedState = new DraggableGridViewPager.SavedState(in);
        savedState.currentPage = in.readInt();
        return savedState;
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as SavedState so the array matches what createFromParcel returns.
        return new DraggableGridViewPager.SavedState[size];
    }
}
