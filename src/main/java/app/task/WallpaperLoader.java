package app.task;

import android.app.WallpaperColors;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.SurfaceControlViewHost;

/**
 * A grid preview request of the wallpaper picker; context is the launcher context the preview is
 * built in. The request bundle names the picker's window (host_token), the display and size of the
 * preview and the wallpaper's colours; the preview is drawn into a surface hosted for that window.
 */
public class WallpaperLoader {

    public Context context;
    /** The picker window's token; the preview is released when it dies. */
    public IBinder binder;
    public int width;
    public int height;
    public Display display;
    public WallpaperColors wallpaperColors;
    /** The surface the preview is drawn into, handed to the picker as its surface package. */
    public SurfaceControlViewHost surfaceView;
    /** Set once the preview was built. */
    public boolean finished;
    /** Set when the picker let the preview go before it was built. */
    public boolean cancelled;
    /** The name of the grid the picker asks to preview; the built preview is cached under it. */
    public String previewKey;
    /** Work waiting for the preview's end; run when it is released. */
    public final com.gardera.launcher.util.RunnableList callbacks = new com.gardera.launcher.util.RunnableList();

    public WallpaperLoader(Context context, Bundle bundle) {
        this.context = context;
        // A missing key reads as 0 for the ints and null for the binder and strings.
        this.binder = bundle.getBinder("host_token");
        this.width = bundle.getInt("width");
        this.height = bundle.getInt("height");
        // DisplayManager returns a null display for an id that names no display.
        this.display = context.getSystemService(DisplayManager.class).getDisplay(bundle.getInt("display_id"));
        this.wallpaperColors = bundle.getParcelable("wallpaper_colors");
        this.previewKey = bundle.getString("name");
        // This is built last because it needs the display and the picker's window token read
        // above. The token ties the hosted surface to that window.
        this.surfaceView = new SurfaceControlViewHost(context, display, binder);
    }
}
