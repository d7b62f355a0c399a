/*
 * When a drag is in progress, this moves a visible all-apps view into the spring-loaded workspace
 * state and then shows the drop targets. Otherwise it does nothing.
 */
package com.s22.launcher;

public final class LauncherStateRunnable2 implements Runnable
{

    public final Launcher launcher;

    public LauncherStateRunnable2(Launcher l)
    {
        launcher = l;
    }

    public final void run()
    {
        if (launcher.dragController.isDragging())
        {
            if (launcher.isAllAppsVisible())
            {
                launcher.enterState(WorkspaceState.SPRING_LOADED, true);
                launcher.launcherState = 4;
            }
            launcher.showDropTargets();
        }
    }
}
