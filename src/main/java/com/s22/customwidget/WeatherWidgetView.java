/*
 * Host view that picks one content view at construction from two LauncherFlags values.
 * isGalaxyWeatherStyle selects GalaxyWeatherWidget. Otherwise isDigitalClockStyle chooses between
 * LiuDigtalClock and LiuDigtalClock2. An exception during construction is printed and caught, so
 * the host may end up with no child. Icon and drag callbacks are inert, and getWidgetView exposes
 * the chosen child.
 */
package com.s22.customwidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.s22.launcher.DraggableWidgetHostView;
import com.s22.launcher.LauncherFlags;
import com.gardera.launcher.DragViewInfo;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.LiuDigtalClock2;
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;

import app.shortcut.key.ResourceHandle;

public class WeatherWidgetView extends DraggableWidgetHostView {

    /**
     * Null when the chosen view's constructor throws. If only addView throws, it holds a view that
     * was never attached.
     */
    View weatherWidget = null;

    public WeatherWidgetView(Context context) {
        super(context);
        // The flags are read once here, so changing them later does not swap the content of an
        // existing view.
        if(LauncherFlags.isGalaxyWeatherStyle){
            try {
                weatherWidget = new GalaxyWeatherWidget(context, null);
                addView(weatherWidget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                // The digital clock flag matters only when the Galaxy weather style is off.
                if(LauncherFlags.isDigitalClockStyle) {
                    weatherWidget = new LiuDigtalClock(context);
                }
                else {
                    weatherWidget = new LiuDigtalClock2(context, null);
                }
                addView(weatherWidget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        return null;
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        getWorkspaceVisualDragBounds(bounds);
    }

    @Override
    public float getScaleToResize() {
        return 1.0f;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void setIconVisible(boolean visible) {
    }

    @Override
    public void setForceHideDot(boolean forceHideForInvite) {
    }

    public void startBounce() {
    }

    @Override
    public void stopBounce() {
    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        // Each drag gets a new DragViewInfo built with 1, the same as the other widget views here.
        return new DragViewInfo(1);
    }

    /**
     * Returns the chosen child, or null when none was built. The result is the same as returning
     * weatherWidget directly.
     */
    public View getWidgetView(){
        if(weatherWidget != null)
            return weatherWidget;
        else
            return null;
    }
}
