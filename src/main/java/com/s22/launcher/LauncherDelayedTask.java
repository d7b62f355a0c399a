/*
 * Runnable holding a Launcher and a type code that selects one deferred launcher step. The steps
 * include showing or refreshing the workspace, building page layers, refreshing the wallpaper
 * cache, applying a vertical offset, adding custom content, resetting orientation, restoring
 * state, finishing binding and raising the floating view. Any unlisted code kills the process.
 */
package com.s22.launcher;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

import app.ui.layout.ThreadPoolManager;
import app.launcher.util.LauncherUtils;
import app.iconpack2.WallpaperCache;

public final class LauncherDelayedTask implements Runnable
{
	public final Launcher launcher;
	public final int type;
	
	public LauncherDelayedTask(Launcher launcher, int type)
	{
		this.type = type;
		this.launcher = launcher;
	}
	
	@Override
	public final void run()
	{
		switch (type)
		{
			case 0:
				launcher.showWorkspace(false, false);
				break;
			case 1:
				launcher.refreshWorkspace();
				break;
			case 2:
				if (launcher.workspace != null) {
					launcher.workspace.buildPageHardwareLayers();
				}
				break;
			case 3:
				try
				{
					WallpaperCache.refreshWallpaperCache(launcher.getApplicationContext());
				} catch (Exception e)
				{
					// Failures are sent to analytics as a stack-trace string instead of being
					// thrown. Type 5 runs the same refresh but drops any error silently.
					MobclickAgent.reportError(launcher.getApplicationContext(), "ljh_" + Log.getStackTraceString(e));
				}
				break;
			case 4:
				// The flag is set even when the view has no layout params.
				launcher.offsetApplied = true;
				final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) launcher.offsetView.getLayoutParams();
				if (lp != null)
				{
					lp.topMargin = launcher.offsetTop;
					// Example: offsetTop 40 gives topMargin 40 and bottomMargin -40, which moves
					// the view down 40 pixels.
					lp.bottomMargin = -lp.topMargin;
					launcher.offsetView.setLayoutParams(lp);
				}
				launcher.offsetView.clearAnimation();
				break;
			case 5:
				try
				{
					WallpaperCache.refreshWallpaperCache(launcher.getApplicationContext());
				} catch (final Exception e) {
				}
				break;
			case 6:
				// Adds a translucent placeholder to the custom content page only when custom
				// content is enabled and such a page exists. Startup task 2 and the device check
				// run in either case.
				if (launcher.workspace != null && Launcher.customContentEnabled && launcher.workspace.numCustomPages() > 0)
				{
					View customContentChild = new View(launcher);
					customContentChild.setBackgroundColor(0x5fffffff);
					SearchLaunchListener sb = new SearchLaunchListener(launcher, 4);
					launcher.workspace.addToCustomContentPage(customContentChild, sb, "Google Now");
				}
				LauncherStartupTask launcherStartupTask = new LauncherStartupTask(launcher, 2);
				ThreadPoolManager.execute(launcherStartupTask);
					
				if (LauncherUtils.isDeviceSupported(launcher))
				{
					Launcher.deviceSupported = true;
				}
				break;
			case 7:
				launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
			case 8:
				launcher.restoreState(launcher.savedState);
				break;
			case 9:
				launcher.finishBindingItems(false);
				break;
			case 10:
				launcher.floatingView.bringToFront();
				break;
			default:
				// Any other type reports the kill to analytics when a launcher is present, then
				// kills the current process.
				boolean debug = LauncherFlags.debugMode;
				new Throwable();
				if (launcher != null)
				{
					MobclickAgent.onKillProcess(launcher);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
		}
		
	}
}
