package wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface a parallax wallpaper renderer draws into. The renderer asks it to redraw and tells
 * it when a wallpaper's layers are loaded.
 */
public class WallpaperGLView extends GLSurfaceView {
    public WallpaperGLView(Context context) {
        super(context);
    }

    public WallpaperGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends the GL thread and its EGL context as a removal from a window would, for a view that is
     * never attached to one.
     */
    public void onDestroy() {
        super.onDetachedFromWindow();
    }

    /** Called on the GL thread after a load; loaded is false when no layer could be read. */
    public void onLayersLoaded(boolean loaded) {
    }
}
