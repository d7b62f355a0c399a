/*
 * The concrete weather-preview binding has no expressions. invalidateAll sets the dirty flag to 1
 * and requests a rebind, executeBindings resets it, and hasPendingBindings reads it under the same
 * lock. A static table assigns slots 1 to 9 to nine view ids.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;
import com.s22.launcher.widget.weather.WeatherDateClockView;

public final class WeatherPreviewBindingImpl extends WeatherPreviewBinding {    
    /**
     * The nine ids come from three resource classes: the toolbar id from one library's R, content
     * from appcompat's R, and the rest from the app's R. Slots run from 1 to 9 without repeats.
     */
    public static final SparseIntArray idToViewIndex = new SparseIntArray();

    static {
        final SparseIntArray sparseArray = idToViewIndex;
        sparseArray.put(R.id.toolbar, 1);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.preview_layout, 2);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.weather_view, 3);
        sparseArray.put(androidx.appcompat.R.id.content, 4);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.rv, 5);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.bottom_layout, 6);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.cancel, 7);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.ok, 8);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.loading, 9);
    }

    /**
     * The only mutable state; 0 means no rebind is pending and 1 means one is.
     */
    public long dirtyFlags;

    public WeatherPreviewBindingImpl(DataBindingComponent dataBindingComponent, View view, TextView textView, ConstraintLayout constraintLayout, FrameLayout frameLayout, TextView textView2, RecyclerView recyclerView, WeatherDateClockView weatherDateClockView) {
        super(dataBindingComponent, view, textView, constraintLayout, frameLayout, textView2, recyclerView, weatherDateClockView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True only while a rebind requested by invalidateAll has not yet run.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The rebind is requested after the lock is released, so the request never runs while this
        // binding's monitor is held.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so the answer is always that nothing changed.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any variable is accepted and reported as handled, but nothing is stored.
        return true;
    }
}
