/*
 * Sets up a GLES 2 surface with a preview-mode renderer that draws only on request. onResume
 * registers for the gravity sensor and starts the renderer's animation. onPause cancels both
 * before pausing the surface. release shuts down the renderer's scheduler for good and stands
 * apart from the pause and resume cycle.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;

import wallpaper.WallpaperGLView;
import wallpaper.WallpaperRenderer;

/**
 * The 3D wallpaper preview: a GLES 2 surface drawing a preview-mode {@link WallpaperRenderer},
 * tilted by the gravity sensor while resumed.
 */
public class PreviewGLSurfaceView extends WallpaperGLView implements SensorEventListener {
    public WallpaperRenderer renderer;

    public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before the renderer is attached.
        setEGLContextClientVersion(2);
        renderer = new WallpaperRenderer(context, this, true);
        setRenderer(renderer);
        // Frames are drawn on request rather than continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a gravity sensor there is no tilt, but the animation still starts.
        Sensor gravity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravity != null) {
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_GAME);
        }
        renderer.startAnimation();
    }

    @Override
    public void onPause() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // cancel(true) interrupts the running animation task; the next onResume starts the
        // animation again.
        if (renderer.animationFuture != null) {
            renderer.animationFuture.cancel(true);
        }
        super.onPause();
    }

    /**
     * A shut-down executor takes no new tasks, so call this only once the view is finished with,
     * not between pauses.
     */
    public void release() {
        renderer.scheduler.shutdownNow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x and y gravity components, in m/s², reach the renderer; z is ignored.
        renderer.setGravity(event.values[0], event.values[1]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
