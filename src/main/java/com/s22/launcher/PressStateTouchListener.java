/*
 * Touch listener that copies a holographic view's real pressed state into its cached pressed flag
 * and refreshes its drawable state when the two differ. Type 0 handles an image view and any other
 * type a linear layout.
 */
package com.s22.launcher;

import android.view.MotionEvent;
import android.view.View;

public final class PressStateTouchListener implements View.OnTouchListener
{
	public final View view;
	public final int type;
	
	public PressStateTouchListener(View view, int type)
	{
		this.type = type;
		this.view = view;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (type)
		{
			case 0:
				final HolographicImageView imageView = (HolographicImageView) view;
				if (imageView.isPressed() != imageView.pressed)
				{
					imageView.pressed = imageView.isPressed();
					imageView.refreshDrawableState();
				}
				break;
			default:
				final HolographicLinearLayout layout = (HolographicLinearLayout) view;
				if (layout.isPressed() != layout.pressed)
				{
					layout.pressed = layout.isPressed();
					layout.refreshDrawableState();
				}
				break;
		}
		// Returns false so the touch still goes on to the view's normal handling.
		return false;
	}
}
