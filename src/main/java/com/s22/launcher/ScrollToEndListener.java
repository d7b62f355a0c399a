/*
 * Global-layout listener with two roles, fixed by the constructor used. Given a callback and a tab
 * host, it runs the callback after layout. Given the wallpaper picker, it scrolls the horizontal
 * list to its end. Each role removes itself from the view tree observer after acting.
 */
package com.s22.launcher;

import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.s22launcher.galaxy.launcher.R;

public final class ScrollToEndListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // 0: run the tab host callback once; otherwise scroll the wallpaper list to its end
    public final int mode;
    /**
     * The roles of the two fields swap between constructors. In mode 1 owner is the activity and
     * target is the scroll view; in mode 0 target is the callback and owner is the tab host.
     */
    public final Object target;
    public final KeyEvent.Callback owner;

    public ScrollToEndListener(WallpaperPickerActivity wallpap, HorizontalScrollView host) {
        this.mode = 1;
        this.owner = wallpap;
        this.target = host;
    }

    public ScrollToEndListener(LauncherCallback cb, AppsCustomizeTabHost tabs) {
        this.mode = 0;
        this.target = cb;
        this.owner = tabs;
    }

    public void onGlobalLayout() {
        switch(this.mode) {
            case 0:
                // The listener is removed only after cb.run returns. If anything throws, the
                // exception is swallowed and the listener stays registered, so the callback runs
                // again on the next layout pass.
                try {
                    LauncherCallback cb = (LauncherCallback)this.target;
                    cb.run();
                    AppsCustomizeTabHost tabs = (AppsCustomizeTabHost)this.owner;
                    ViewTreeObserver obs = tabs.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                } catch (Exception e) {
                    try {
                        e.getMessage();
                    } catch (Exception ignored) {
                        ;
                    }
                }
                break;
           
            default:
                // Reading the width after layout gives the list's real size. Scrolling by the full
                // width overshoots, and HorizontalScrollView clamps scrollTo to its maximum, which
                // brings the last item into view.
                int scrollX = ((LinearLayout)((WallpaperPickerActivity)owner).findViewById(R.id.master_wallpaper_list)).getWidth();
                ((HorizontalScrollView)this.target).scrollTo(scrollX, 0);
                ViewTreeObserver viewTreeObserver = ((HorizontalScrollView)this.target).getViewTreeObserver();
                viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }
}
