package preview;

import android.widget.SeekBar;

import com.evmeria.store.DorvirixPreview;

import wallpaper.WallpaperRenderer;

/**
 * The 3D preview's tilt sensitivity bars: kind 0 the horizontal, any other kind the vertical
 * sensitivity. Progress 0..20 maps to 0.0..1.0 and goes to the preview and, once made, its
 * renderer.
 */
public final class SensitivitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DorvirixPreview preview;
    public final int kind;

    public SensitivitySeekBarListener(DorvirixPreview preview, int kind) {
        this.preview = preview;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 10 gives 0.5; 20 gives 1.0.
        float sensitivity = progress / 20f;
        // No renderer exists until the GL surface is made.
        WallpaperRenderer renderer = preview.glSurfaceView != null ? preview.glSurfaceView.renderer : null;
        if (kind == 0) {
            // The preview keeps the value even when there is no renderer to pass it to.
            preview.sensitivityX = sensitivity;
            if (renderer != null) {
                renderer.sensitivityX = sensitivity;
            }
        } else {
            preview.sensitivityY = sensitivity;
            if (renderer != null) {
                renderer.sensitivityY = sensitivity;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
