/*
 * Routes a hotseat button click to the launcher activity: mode 0 requests search, any other mode
 * calls the hotseat-button handler, and nothing happens when the hotseat's context is not a
 * Launcher.
 */
package com.s22.launcher;

import android.content.ContextWrapper;
import android.view.View;

public final class HotseatClickListener implements View.OnClickListener
{
	public final int mode;
	public final Hotseat hotseat;

	public HotseatClickListener(Hotseat hotseat, int mode)
	{
		this.mode = mode;
		this.hotseat = hotseat;
	}

	public final void onClick(View view)
	{
		switch(this.mode) {
		case 0:
			ContextWrapper context1 = this.hotseat.launcherContext;
			if ( context1 instanceof Launcher ) {
				( ( Launcher ) context1 ).onSearchRequested();
			}
		break;
		default:
			ContextWrapper context2 = this.hotseat.launcherContext;
			if ( context2 instanceof Launcher ) {
				( ( Launcher ) context2 ).handleHotseatButton();
			}
		break;
		}
	}
}
