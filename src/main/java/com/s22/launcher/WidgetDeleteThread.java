/*
 * Thread named "deleteAppWidgetId" that releases one widget's id through the launcher's widget
 * host, off the caller's thread. Every mode value runs the same deletion. The id is read from the
 * item when the thread runs, not when the thread is built.
 */
package com.s22.launcher;

import com.gardera.launcher.LauncherAppWidgetHost;

public final class WidgetDeleteThread extends Thread {

    public final LauncherAppWidgetHost host;
    public final WidgetInfo item;
    public final int mode;

    public WidgetDeleteThread(LauncherAppWidgetHost host, WidgetInfo info, int mode) {
        super("deleteAppWidgetId");
        this.mode = mode;
        this.host = host;
        this.item = info;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                int widgetId = this.item.appWidgetId;
                this.host.deleteAppWidgetId(widgetId);
                return;
            default:
                int id = this.item.appWidgetId;
                this.host.deleteAppWidgetId(id);
                return;
        }
    }
}
