package wallpaper;

import android.view.SurfaceHolder;

import com.evmeria.LiveWallpaperService;

/**
 * The live wallpaper's engine: its GL view runs a {@link WallpaperRenderer} (not in preview mode)
 * that animates while the wallpaper is visible.
 */
public class LiveWallpaperEngine extends RequestLayoutView {
    public WallpaperRenderer renderer;

    public LiveWallpaperEngine(LiveWallpaperService service) {
        super(service);
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        renderer = new WallpaperRenderer(service, glView, false);
        glView.setRenderer(renderer);
        glView.setRenderMode(WallpaperGLView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            renderer.startAnimation();
        } else if (renderer.animationFuture != null) {
            renderer.animationFuture.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        renderer.scheduler.shutdownNow();
    }
}
