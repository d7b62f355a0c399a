/*
 * Single Runnable that dispatches on an integer code to one of many small UI and lifecycle
 * actions, casting the stored target to the class that code expects. Each code must be paired with
 * the matching target type, or run throws ClassCastException. The codes cover widget resize
 * animations, delayed long clicks, clock ticks, folder accept cleanup, menu actions (widgets
 * sheet, wallpaper, theme store or overview, settings), loader wake-ups and a process kill. Code
 * 18 and any unlisted code fall to the default, which finishes a wallpaper picker.
 */
package com.s22.launcher;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.s22.launcher.setting.pref.SettingsActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.widget.WidgetsFullSheet;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import store.StoreConfig;
import app.launcher.util.LauncherUtils;

public final class DispatchRunnable implements Runnable
{
	public final Object target;
	public final int notifyWaiter;
	
	public DispatchRunnable(Object target, int notifyWaiter)
	{
		this.notifyWaiter = notifyWaiter;
		this.target = target;
	}
	
	@Override
	public final void run()
	{
		switch (notifyWaiter)
		{
			case 0:
				((WidgetResizeFrame) target).animateToLayout(true);
				break;
			// Fires a pending long press only while the view is attached, its window has focus and
			// the press has not fired yet. Setting performed makes later runs skip, and a
			// ClassCastException thrown during the long click also counts as performed.
			case 1:
				DelayedHideController cbc = (DelayedHideController) target;
				if (cbc.view.getParent() != null && cbc.view.hasWindowFocus() && !cbc.performed)
				{
					try
					{
						if (cbc.view.performLongClick())
						{
							cbc.view.setPressed(false);
							cbc.performed = true;
						}
					} catch (final ClassCastException e)
					{
						cbc.performed = true;
					}
				}
				break;
			case 2:
				final Cling cling = (Cling) target;
				cling.setFocusable(true);
				cling.requestFocus();
				break;
			case 3:
				((WidgetResizeFrame2) target).animateToLayout(true);
				break;
			case 4:
				DigitalClock clock = (DigitalClock) target;
				// The clock reposts itself through its handler on each tick, so once detached is
				// set the chain stops at the next tick.
				if (!clock.detached)
				{
					clock.calendar.setTimeInMillis(System.currentTimeMillis());
					clock.setText(DateFormat.format(clock.timeFormat, clock.calendar));
					clock.invalidate();
					long now = SystemClock.uptimeMillis();
					// Schedule the next tick at the start of the next minute
					long next = now + (60000L - (System.currentTimeMillis() % 60000L));
					// Example: at 45.3 s past the wall-clock minute, the remainder is 14700 ms, so
					// the tick is posted 14.7 s ahead. The uptime clock is the base because
					// postAtTime takes uptime values.
					clock.handler.postAtTime(clock.ticker, next);
				}
				break;
			case 5:
				// Reports process death to analytics before killing its own process, so the report
				// is made while the process is still alive.
				MobclickAgent.onKillProcess(((IconEditDialog) target).launcher);
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case 6:
				EditModeTabHost tabHost = (EditModeTabHost) target;
				tabHost.contentView.requestLayout();
				tabHost.tabsView.setAlpha(1.0f);
				break;
			case 7:
				((FolderIcon) target).skipPressAnim = true;
				break;
			case 8:
				// Hides the accept indicator on the cell layout the background was attached to,
				// then drops that reference and recomputes the clip path.
				final FolderIconBackground folderBackground = (FolderIconBackground) target;
				if (folderBackground.cellLayout != null)
				{
					folderBackground.cellLayout.hideFolderAccept(folderBackground);
				}
				folderBackground.cellLayout = null;
				folderBackground.updateClipPath();
				break;
			case 9:
				ViewTag bcb = (ViewTag) target;
				bcb.view.clearAnimation();
				break;
			case 10:
				final CallbackTask invalidate = (CallbackTask) target;
				((ItemBindable) ((com.gardera.launcher.BubbleTextView) invalidate.payload)).bindItemInfo2((ItemInfoWithIcon) invalidate.target);
				break;
			case 11:
				WidgetsFullSheet.show(((LauncherClickListener) target).launcher);
				break;
			case 12:
				Launcher launcher = ((LauncherClickListener) target).launcher;
				// The preference stores the choice as a string index. 0 opens the built-in picker
				// and 1 the system set-wallpaper chooser; other numbers do nothing, and
				// non-numeric text makes parseInt throw.
				String setWallpaper = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_desktop_style_to_select_wallpaper", "0");
				int styleIndex = Integer.parseInt(setWallpaper);
				if (styleIndex == 0) {
					launcher.showWallpaperPicker();
				} else if (styleIndex == 1) {
					Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
					launcher.startActivity(Intent.createChooser(pickWallpaper, launcher.getString(R.string.select_wallpaper)));
				}
				break;
			case 13:
				boolean useThemeStore = LauncherFlags.useThemeStore;
				Launcher launcher13 = ((LauncherClickListener) target).launcher;
				if (useThemeStore)
				{
					BitmapDrawable drawable = Launcher.cachedDrawable;
					KKStoreTabHostActivity.startTab(launcher13, null, false);
					int mode = StoreConfig.mode;
					com.android.billingclient.api.AdProvider.appOpenSuppressed = true;
				}
				else
				{
					// Without the theme store, any active overview mode is exited first, then the
					// overview is re-entered from index 0 and its panel is shown.
					Workspace workspace = launcher13.workspace;
					if (workspace != null && workspace.isInOverviewMode())
					{
						launcher13.workspace.exitOverviewMode(true);
					}
					launcher13.overviewIndex = 0;
					launcher13.workspace.setOverviewConfig();
					launcher13.workspace.enterOverviewMode();
					launcher13.overviewRequested = true;
					launcher13.showOverviewPanel(true);
				}
				break;
			case 14:
				launcher = ((LauncherClickListener) target).launcher;
				SettingsActivity.startSettings(launcher);
				LauncherFlags.checkPackageOrFinish(launcher);
				LauncherUtils.checkPackageAndFinish(launcher);
				break;
			case 15:
				UMConfigure.init(((LauncherLoadingTermsView) ((WelcomeClickListener) target).target).getContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
				break;
			case 16:
				// Locks on this runnable itself, so notifyAll wakes only threads waiting on this
				// same instance. It then clears the model's stop-loader flag.
				synchronized (this)
				{
					notifyAll();
					((LauncherModel) target).mStopLoader = false;
				}
				break;
			case 17:
				notifyTarget();
				break;
			case 19:
				int initialLevel = PageIndicator.INITIAL_LEVEL;
				final PageIndicator pageIndicator = (PageIndicator) target;
				// Starts the level animation back to 0 only when the indicator is not already
				// heading there.
				if (pageIndicator.targetLevel != 0)
				{
					pageIndicator.targetLevel = 0;
					pageIndicator.animateLevel(ObjectAnimator.ofInt(pageIndicator, PageIndicator.LEVEL, 0), 0);
				}
				break;
			case 20:
				((PagedViewIcon) target).refreshDrawableState();
				break;
			default:
				((WallpaperPickerActivity) target).finishWithResult(0, 0);
				break;
		}
	}
	
	/**
	 * Sets the loader's ready flag and wakes one thread waiting on the loader's monitor. The flag
	 * is written under the same lock, so a waiter that re-checks ready under that lock sees true.
	 */
	private void notifyTarget()
	{
		final LoaderTask loader = (LoaderTask) target;
		synchronized (loader)
		{
			loader.ready = true;
			loader.notify();
		}
	}
}
