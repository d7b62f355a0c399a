/*
 * Holds one clock style choice: its layout id, theme key, applied flag, whether the layout lives
 * in the theme package, and a cached inflated view.
 */
package com.s22.customwidget.clock;

import android.view.View;

public class ClockInfo {
	
	int mViewId;
	String mKey;
	boolean mIsApply;
	View mView;
	boolean mIsAppTheme;
	
	public ClockInfo(int viewId, String key, boolean isApply, boolean isAppTheme) {
		mViewId = viewId;
		mKey = key;
		mIsApply = isApply;
		mIsAppTheme = isAppTheme;
	}

	public void recycle() {
		mKey = null;
		mViewId = 0;
		mIsApply = false;
		mView = null;
		mIsAppTheme = false;
	}

	public void setView(View inflate) {
		mView = inflate;
	}
}
