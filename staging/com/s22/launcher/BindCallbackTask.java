package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;

/**
 * Runnable whose work depends on kind. 14 binds a workspace snapshot (items, widgets) to the
 * model's callbacks: the desktop gets a page for each screen its items are on.
 */
public final class BindCallbackTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public BindCallbackTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public BindCallbackTask(int kind, Object first, Object second) {
        this(first, second, kind);
    }

    @Override
    public void run() {
        if (kind == 14) {
            LauncherModel model = AppContextHolder.sInstance.model;
            MarkerInterface callbacks = model.mCallbacks == null ? null : model.mCallbacks.get();
            if (!(callbacks instanceof Launcher) || ((Launcher) callbacks).workspace == null) {
                return;
            }
            Workspace workspace = ((Launcher) callbacks).workspace;
            for (Object o : (ArrayList<?>) first) {
                ItemInfo item = (ItemInfo) o;
                if (item.container == -100L && !workspace.mScreenOrder.contains(item.screenId)) {
                    workspace.insertNewWorkspaceScreen(item.screenId);
                }
            }
        }
    }
}
