/*
 * Runnable that passes a widget item to the launcher's addPendingItem when it runs. Every type
 * value leads to that same call.
 */
package com.s22.launcher;

public final class LauncherCallbackRunnable implements Runnable
{
	public final Launcher launcher;
	public final WidgetInfo item;
	public final int type;
	
	public LauncherCallbackRunnable(Launcher launcher, WidgetInfo item, int type)
	{
		this.type = type;
		this.launcher = launcher;
		this.item = item;
	}
	
	@Override
	public final void run()
	{
		switch (type)
		{
			case 0:
				launcher.addPendingItem(item);
				break;
			default:
				launcher.addPendingItem(item);
				break;
		}
	}
}
