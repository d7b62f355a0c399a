/*
 * Declares the view handles of a weather preview screen: a toolbar text, a preview container, a
 * content frame, a header text, a list and a weather clock view. The constructor fills each final
 * field once and registers no observed fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.s22.launcher.widget.weather.WeatherDateClockView;

public abstract class WeatherPreviewBinding extends ViewDataBinding {
    public final TextView toolbar;

    public final ConstraintLayout previewLayout;

    public final FrameLayout contentLayout;

    public final TextView headerText;

    public final RecyclerView recyclerView;

    public final WeatherDateClockView weatherView;

    public WeatherPreviewBinding(DataBindingComponent component, View view, TextView toolbar, ConstraintLayout previewLayout, FrameLayout contentLayout, TextView headerText, RecyclerView recyclerView, WeatherDateClockView weatherView) {
        // The zero passed here is the observed-field count, so no data object is tracked.
        super((Object) component, view, 0);
        this.toolbar = toolbar;
        this.previewLayout = previewLayout;
        this.contentLayout = contentLayout;
        this.headerText = headerText;
        this.recyclerView = recyclerView;
        this.weatherView = weatherView;
    }
}
