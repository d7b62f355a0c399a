/*
 * Runnable that hands a loaded list of items to the launcher on whichever thread runs it, with the
 * type code choosing the binding call. It first asks the loader to resolve the stored marker into
 * the current callbacks object, and does nothing when that lookup returns null.
 */
package com.s22.launcher;

import android.os.SystemClock;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public final class BindItemsRunnable implements Runnable
{
	public final LoaderTask loader;
	public final ArrayList items;
	public final MarkerInterface info;
	public final int type;
	
	public BindItemsRunnable(LoaderTask loader, MarkerInterface info, ArrayList items, int type)
	{
		this.type = type;
		this.loader = loader;
		this.info = info;
		this.items = items;
	}
	
	@Override
	public final void run()
	{
		MarkerInterface callbacks;
		switch (type)
		{
			case 0:
				SystemClock.uptimeMillis();
				callbacks = loader.resolveTarget(info);
				if (callbacks != null)
				{
					((Launcher) callbacks).bindItems(items);
				}
				break;
			// Any type other than 0 binds shortcuts and widgets, and reports a thrown exception to
			// analytics instead of letting it escape run.
			default:
				callbacks = loader.resolveTarget(info);
				if (callbacks != null)
				{
					try
					{
						ArrayList shorcutsAndWidgets = items;
						((Launcher) callbacks).bindShortcutsAndWidgets(shorcutsAndWidgets);
					}
					catch(Exception e) {
						MobclickAgent.reportError(loader.context, e);
					}
				}
				break;
		}
	}
}
