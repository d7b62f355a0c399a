/*
 * Makes a view visible, then runs an optional follow-up runnable; mode 0 needs a non-null view,
 * while any other mode tolerates a null view and still runs the follow-up.
 */
package com.s22.launcher;

import android.view.View;

public final class ShowViewRunnable implements Runnable
{
	public final int mode;
	public final View view;
	public final Runnable next;

	public ShowViewRunnable(View view, Runnable runnable, int mode)
	{
		this.mode = mode;
		this.view = view;
		this.next = runnable;
	}

	public final void run()
	{
		switch(this.mode) {
		case 0:
			this.view.setVisibility(View.VISIBLE);
			Runnable n1 = this.next;
			if(n1 != null) {
				n1.run();
			}
		break;
		default:
			if(this.view != null) {
				this.view.setVisibility(View.VISIBLE);
			}
			Runnable n2 = this.next;
			if(n2 != null) {
				n2.run();
			}
		break;
		}
	}
}
