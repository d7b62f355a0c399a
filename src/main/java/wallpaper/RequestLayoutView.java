package wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper engine that draws through a {@link WallpaperGLView} whose surface is the engine's
 * own: the view gets the engine's surface events, runs only while the wallpaper is visible and ends
 * with the engine.
 */
public class RequestLayoutView extends WallpaperService.Engine {
    public final WallpaperService service;
    public WallpaperGLView glView;

    public RequestLayoutView(WallpaperService service) {
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        glView = new WallpaperGLView(service) {
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }
        };
        glView.setEGLContextClientVersion(2);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            glView.onResume();
        } else {
            glView.onPause();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        glView.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        glView.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        glView.surfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glView.onDestroy();
    }
}
