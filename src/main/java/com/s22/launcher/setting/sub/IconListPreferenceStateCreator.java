/*
 * Recreates IconListPreference.SavedState from a Parcel: the SavedState constructor receives the
 * parcel, then the following string becomes value, so writing must use this order.
 */
package com.s22.launcher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;

public final class IconListPreferenceStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel parcel) {
		final IconListPreference.SavedState savedState = new IconListPreference.SavedState(parcel);
		savedState.value = parcel.readString();
		return savedState;
	}
	
	@Override
	public Object[] newArray(final int n) {
		return new IconListPreference.SavedState[n];
	}
}
