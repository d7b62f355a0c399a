/*
 * Packs one of two deferred launcher actions into a Runnable, and the constructor used fixes which
 * one runs. The six fields are shared by both modes and hold different things in each, so run()
 * casts them back to the types that constructor took. Mode 0 needs a Launcher owner and mode 1
 * needs a LoaderTask owner.
 */
package com.s22.launcher;

import android.appwidget.AppWidgetHostView;

import com.gardera.launcher.util.PendingRequestArgs;

import java.util.ArrayList;

/**
 * Deferred bind work: mode 0 finishes adding a widget, mode 1 binds a batch of items.
 */
public final class WidgetBindTask implements Runnable {

    public final int mode;
    public final Object owner;
    public final int widgetId;
    public final Object args;
    public final Object view;
    /**
     * In mode 0, any nonzero value is passed to the drag-mode exit as true; in mode 1 it is added
     * to widgetId, so 5 and 3 give 8 as bindItems' third argument.
     */
    public final int extra;

    /**
     * The item list is stored in view and read back as an ArrayList in run().
     */
    public WidgetBindTask (LoaderTask owner, MarkerInterface args, ArrayList infos, int widgetId, int container) {
        this.mode = 1;
        this.owner = owner;
        this.args = args;
        this.view = infos;
        this.widgetId = widgetId;
        this.extra = container;
    }

    public WidgetBindTask (Launcher owner, int requestCode, PendingRequestArgs view, AppWidgetHostView resultCode, int screenId) {
        this.mode = 0;
        this.owner = owner;
        this.widgetId = requestCode;
        this.args = view;
        this.view = resultCode;
        this.extra = screenId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // The widget add completes before spring-loaded drag mode is exited.
            case 0:
                ((Launcher)this.owner).completeAddAppWidget(this.widgetId, (PendingRequestArgs)this.args,
                        (AppWidgetHostView) this.view, null);
                ((Launcher)this.owner).exitSpringLoadedDragMode(this.extra != 0, false);
                break;
            default:
                // The owner resolves args to the live launcher; null means there is none, and
                // nothing is bound.
                MarkerInterface lp = ((LoaderTask)this.owner).resolveTarget((MarkerInterface)this.args);
                if (lp !=null) {
                    try {
                        ((Launcher) lp).bindItems(((ArrayList) view), this.widgetId, this.widgetId + this.extra, false);
                    } catch (Exception e) {}
                }
        }
    }
}
