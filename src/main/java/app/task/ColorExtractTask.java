/*
 * A runnable with two jobs, chosen by mode. Mode 0 marks the owning WallpaperLoader and its
 * callback list as finished, then runs every queued callback once. Any other mode prepares a
 * preview: it optionally applies wallpaper colours, builds a themed context and profile sized to
 * the default display, loads the icon pack in preview mode, and then hands the work to
 * BackgroundTask on the model executor.
 */
package app.task;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;

import app.iconpack2.IconPackLoader;
import app.launcher.util.FileUtils;

import colors.WallpaperColorHelper;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.FolderPageState;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.util.RunnableList;

import java.util.ArrayList;

public final class ColorExtractTask implements Runnable {

    public final int mode;
    public final WallpaperLoader owner;

    public ColorExtractTask(WallpaperLoader loader, int mode) {
        this.mode = mode;
        owner = loader;
    }

    public final void run() {
        switch(this.mode) {
            case 0: {
                // Both flags are set before the callbacks run, so the owner and the list already
                // read as finished while each callback executes.
                owner.finished = true;
                RunnableList runnableList = owner.callbacks;
                runnableList.finished = true;

                ArrayList<Runnable> list = runnableList.runnables;
                if(list != null) {
                    // The list is detached before running. A second mode-0 run then finds null and
                    // runs nothing, so each callback runs at most once.
                    runnableList.runnables = null;
                    int idx = 0;
                    for(ArrayList<Runnable> rs = list; idx < rs.size(); ++idx) {
                        rs.get(idx).run();
                    }
                }

                return;
            }

            default: {
                // The display context is created only when wallpaperColors is set, and the colours
                // are applied only when the flag also allows it.
                if(owner.wallpaperColors != null) {
                    Context displayContext = owner.context.createDisplayContext(owner.display);
                    if(LauncherFlags.supportsWallpaperColors) {
                        WallpaperColorHelper.apply(displayContext);
                    }
                }

                final ContextThemeWrapper context = new ContextThemeWrapper(owner.context, R.style.Launcher_Wallpaper);
                PendingQueue pendingQueue = new PendingQueue(context);
                AppContextHolder holder = AppContextHolder.INSTANCE.get(pendingQueue);

                Point size = new Point();
                Display display = ((WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                // Falls back to getSize if getRealSize throws an Error. size then holds the
                // display size as getSize reports it.
                try {
                    display.getRealSize(size);
                } catch (Error e) {
                    display.getSize(size);
                }

                DisplayMetrics dm = owner.context.getResources().getDisplayMetrics();
                // The real display size and the resource metrics' pixel size are passed as
                // separate arguments.
                holder.createProfile(pendingQueue, 1, 1000, size.x, size.y, dm.widthPixels, dm.heightPixels, false);
                com.s22.launcher.IconProvider state = holder.iconProvider;
                state.setThemePackage("com.s22.launcher.androidL");
                state.setInPreview(true);
                // A failed icon pack load is only printed. Execution continues to loadIconShapes
                // either way.
                try {
                    state.themeIconHelper = new IconPackLoader();
                    state.themeIconHelper.load(state.getContext(), state.getThemePackage());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                state.loadIconShapes();
                Rect[] tempBounds = IconPackLoader.tempBounds;
                // Both shared bounds are reset so values from an earlier load do not carry into
                // this preview.
                tempBounds[0].setEmpty();
                tempBounds[1].setEmpty();
                state.setInPreview(true);

                // The background task receives the owner, the queue and the holder built above.
                com.gardera.launcher.util.Executors.MODEL_EXECUTOR.execute(new BackgroundTask(owner, pendingQueue, holder));

                return;
            }
        }
    }
}
