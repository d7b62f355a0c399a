/*
 * Runs one of two actions when notified, chosen by the mode fixed at construction: mode 0
 * recomputes the drag target cell from the drag visual centre and then sets drag mode 0, and any
 * other mode calls onDragAlarm.
 */
package com.s22.launcher;

public final class ViewUpdater implements PathSink {

    public final int mode;

    public final AppsCustomizePagedView view;

    public ViewUpdater(AppsCustomizePagedView view, int mode) 
	{
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onUpdate() 
	{		
		switch (mode) {
			default:
				view.onDragAlarm();
				break;
			case 0:
			{
				final AppsCustomizePagedView appsView = view;
				final int oldCellX = appsView.mTargetCell[0];
				final int oldCellY = appsView.mTargetCell[1];
				appsView.findTargetCell(appsView.mTargetCell, appsView.mDragVisualCenter);

				final int newCellX = appsView.mTargetCell[0];
				final int newCellY = appsView.mTargetCell[1];
				appsView.setDragMode(0);
				break;
			}
		}
    }
}
