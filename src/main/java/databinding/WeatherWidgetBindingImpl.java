/*
 * Builds the weather date-clock widget binding from an inflated view tree. The public constructor
 * calls mapBindings to collect the views into a 32-slot array, using the static table of view ids.
 * The private constructor then hands selected slots to the parent binding, keeps the root
 * FrameLayout, tags the root with this binding and calls invalidateAll. After that, only the dirty
 * flag changes, and executeBindings clears it without updating views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.s22.launcher.widget.weather.GifView;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.CustomInspectLiuDigitalClock;
import com.weather.widget.ParallaxLayout;

public final class WeatherWidgetBindingImpl extends WeatherDateClockLayoutBinding {
    /**
     * Gives 31 view ids the slots 1 to 31. Slot 0 holds the root, so the array needs 32 entries;
     * adding an id here means raising that size in the constructor.
     */
    public static final SparseIntArray idToViewIndex = new SparseIntArray();

    static {
        final SparseIntArray sparseArray = idToViewIndex;
        sparseArray.put(R.id.gif_layout, 1);
        sparseArray.put(R.id.gif_bg, 2);
        sparseArray.put(R.id.gif_view, 3);
        sparseArray.put(R.id.parallax_layout, 4);
        sparseArray.put(R.id.parallax_1, 5);
        sparseArray.put(R.id.parallax_2, 6);
        sparseArray.put(R.id.parallax_3, 7);
        sparseArray.put(R.id.parallax_4, 8);
        sparseArray.put(R.id.parallax_5, 9);
        sparseArray.put(R.id.parallax_6, 10);
        sparseArray.put(R.id.parallax_7, 11);
        sparseArray.put(R.id.parallax_8, 12);
        sparseArray.put(R.id.parallax_9, 13);
        sparseArray.put(R.id.parallax_10, 14);
        sparseArray.put(R.id.parallax_11, 15);
        sparseArray.put(R.id.static_bg, 16);
        sparseArray.put(R.id.weather_date_type_1, 17);
        sparseArray.put(R.id.weather_date_1_clock_layout, 18);
        sparseArray.put(R.id.weather_date_1_clock, 19);
        sparseArray.put(R.id.weather_date_1_alert_iv, 20);
        sparseArray.put(R.id.weather_date_1_alert_tv, 21);
        sparseArray.put(R.id.weather_date_1_date_layout, 22);
        sparseArray.put(R.id.weather_date_1_date_day, 23);
        sparseArray.put(R.id.weather_date_1_date_week, 24);
        sparseArray.put(R.id.weather_date_1_date_week_of_the_year, 25);
        sparseArray.put(R.id.digital_clock, 26);
        sparseArray.put(R.id.digital_clock_calendar, 27);
        sparseArray.put(R.id.digital_clock_time, 28);
        sparseArray.put(R.id.digital_clock_layout_weather, 29);
        sparseArray.put(R.id.digital_clock_weather, 30);
        sparseArray.put(R.id.digital_clock_temperature, 31);
    }

    /**
     * The root FrameLayout, taken from slot 0 of the mapped array.
     */
    public final FrameLayout mboundView0;

    public long dirtyFlags;

    public WeatherWidgetBindingImpl(View view, DataBindingComponent dataBindingComponent) {
        // mapBindings walks the view tree and stores each view whose id appears in idToViewIndex
        // at its slot. For example, the view with id digital_clock lands in slot 26.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 32, null, idToViewIndex));
    }

    private WeatherWidgetBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each argument is cast from its slot. For example, slot 26 must hold a
        // CustomInspectLiuDigitalClock and slot 31 a TextView, or the cast throws
        // ClassCastException.
        super(dataBindingComponent, view, (CustomInspectLiuDigitalClock) objArr[26], (TextView) objArr[31], (TextView) objArr[28], (ImageView) objArr[2], (ConstraintLayout) objArr[1], (GifView) objArr[3], (ImageView) objArr[5], (ParallaxLayout) objArr[4], (ImageView) objArr[16], (TextView) objArr[21], (TextClock) objArr[19], (TextClock) objArr[23], (TextClock) objArr[24], (TextView) objArr[25], (LinearLayout) objArr[17]);
        // Starts with every flag bit set; the invalidateAll call below then replaces this with 1.
        dirtyFlags = -1L;
        mboundView0 = (FrameLayout) objArr[0];
        // Clears the root view's plain tag once mapBindings has finished with the view tree.
        mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up from the view
        // later.
        setRootTag(view);
        // Sets the dirty flag and requests the first rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No views are updated here; resetting the flag completes the rebind.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The request runs after the synchronized block ends.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as handled, and the value is discarded.
        return true;
    }
}
