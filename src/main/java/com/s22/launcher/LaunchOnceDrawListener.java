/*
 * On the first draw only, schedules the launcher's startup runnable 500 ms later and posts a bind
 * task on the launcher view; a null view skips both for good.
 */
package com.s22.launcher;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LaunchOnceDrawListener implements ViewTreeObserver.OnDrawListener
{
	public final Launcher launcher;
	public boolean drawn;

	public LaunchOnceDrawListener(Launcher launcher)
	{
		this.launcher = launcher;
		drawn = false;
	}

	public final void onDraw()
	{
		if ( !drawn ) {
			drawn = true;
			Launcher launcher = this.launcher;
			View view = launcher.launcherView;
			if ( view != null ) {
				view.postDelayed(launcher.startupRunnable, 500L);
				launcher.launcherView.post( new BindCallbackTask(7, this, this) );
			}
		}
	}
}
