/*
 * Parcelable creator that rebuilds LockPatternView.SavedState objects from a Parcel and allocates
 * typed SavedState arrays.
 */
package com.s22.launcher.locker;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
	public SavedStateCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new LockPatternView.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LockPatternView.SavedState[size];
	}
}
