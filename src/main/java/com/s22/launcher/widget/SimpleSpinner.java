/*
 * Image view that acts as a spinner button. Tapping it opens or closes a drop-down popup anchored
 * to the tapped view. If an outside click listener is set and the view is not selected, the click
 * goes to that listener instead. The constructor reads the drop-down width, popup theme and
 * entries from styled attributes and builds the popup with the themed context.
 */
package com.s22.launcher.widget;

import app.popup.MultiSourceAdapter;
import app.popup.SelectionListener;
import app.popup.SpinnerPopup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.s22launcher.galaxy.launcher.R;

public class SimpleSpinner extends ImageView implements View.OnClickListener {

	public final CharSequence[] entries;

	public int selectedPosition = ListView.INVALID_POSITION;
	public MultiSourceAdapter adapter;
	public FrameLayout container;

	public final SpinnerPopup popupWindow;

	public final int dropDownWidth;
	
	public final Rect bounds = new Rect();
	public View.OnClickListener clickListener = null;
	public SelectionListener itemClickHandler = null;


	public SimpleSpinner(Context context, AttributeSet attrs) {

		this(context, attrs, 0);

	}

	public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		// The view handles its own clicks; the overridden setOnClickListener below only stores the
		// outside listener, so this registration is never replaced.
		super.setOnClickListener(this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSpinner, defStyle, 0);

		dropDownWidth = a.getLayoutDimension(3, ViewGroup.LayoutParams.WRAP_CONTENT);

		int popupThemeResId = a.getResourceId(0, 0);
		if (popupThemeResId != 0) {
			// The popup built below uses this themed context, while the view itself keeps the
			// original theme.
			context = new ContextThemeWrapper(context, popupThemeResId);
		}
		
		entries = a.getTextArray(4);
		
		SpinnerPopup popupWindow = new SpinnerPopup(this, context, attrs, defStyle);
		
		a.recycle();

		this.popupWindow = popupWindow;
	}

	public final void togglePopup(View view) {
		final SpinnerPopup popupWindow = this.popupWindow;

		if (!popupWindow.isShowing()) {
			popupWindow.setAnchorView(view);
			popupWindow.show();
		}
		else {
			popupWindow.dismiss();
		}
	}

	@Override
	public final void onClick(View view) {
		
		if (view.isSelected() || clickListener == null) {
			togglePopup(view);
		}
		else {
			clickListener.onClick(view);
		}

	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		ListPopupWindow popupWindow = this.popupWindow;

		// Dismisses an open popup, so it is not left showing after the view leaves the window.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}

	}
	
	@Override
	public final void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

}
