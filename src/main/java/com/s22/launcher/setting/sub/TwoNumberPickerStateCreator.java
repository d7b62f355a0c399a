/*
 * Recreates TwoNumberPickerPreference.SavedState from a Parcel: the SavedState constructor takes
 * the parcel first, then the following string is read into value, and the write side must use this
 * order.
 */
package com.s22.launcher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;

public final class TwoNumberPickerStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel parcel) {
		final TwoNumberPickerPreference.SavedState savedState = new TwoNumberPickerPreference.SavedState(parcel);
		savedState.value = parcel.readString();
		return savedState;
	}
	
	@Override
	public Object[] newArray(final int n) {
		return new TwoNumberPickerPreference.SavedState[n];
	}
}
