/*
 * Recreates IconListPreference2.SavedState from a Parcel: the SavedState constructor receives the
 * parcel, then the next string becomes value, so writing must follow this order.
 */
package com.s22.launcher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;

public final class IconListPreference2StateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(final Parcel parcel) {
		final IconListPreference2.SavedState savedState = new IconListPreference2.SavedState(parcel);
		savedState.value = parcel.readString();
		return savedState;
	}
	
	@Override
	public Object[] newArray(final int n) {
		return new IconListPreference2.SavedState[n];
	}
}
