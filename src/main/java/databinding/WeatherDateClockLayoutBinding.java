/*
 * Abstract base binding for the weather date and clock layout. It holds final references to the
 * layout's views and leaves all binding to subclasses. The constructor takes the views in one
 * fixed positional order and stores each under a field whose name differs from its parameter, so
 * callers must pass them exactly in the declared order.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.s22.launcher.widget.weather.GifView;
import com.weather.widget.CustomInspectLiuDigitalClock;
import com.weather.widget.ParallaxLayout;

/**
 * Abstract binding for the weather date/clock layout, under the names WeatherDateClockView reads:
 * the two date styles (dateLayout is style 1, dateLayoutAlt the digital clock of style 2), their
 * clock digits (numberTxv, numberSbtTxv) and texts, and the three backdrops (heroImgIv still
 * image, gif layout, parallax layers).
 */
public abstract class WeatherDateClockLayoutBinding extends ViewDataBinding {
    public final CustomInspectLiuDigitalClock dateLayoutAlt;

    public final TextView _12SundayTxv;

    public final TextView numberSbtTxv;

    public final ImageView gifBg;

    public final ConstraintLayout gifLayout;

    public final GifView gifView;

    public final ImageView hero2;

    public final ParallaxLayout parallaxLayout;

    public final ImageView heroImgIv;

    public final TextView _8youtubeTxv;

    public final TextClock numberTxv;

    public final TextClock _18weekendTxv;

    public final TextClock _11SundayTxv;

    public final TextView _8dotHTxv;

    public final LinearLayout dateLayout;

    public WeatherDateClockLayoutBinding(DataBindingComponent component, View view, CustomInspectLiuDigitalClock digitalClock, TextView digitalClockTemperature, TextView digitalClockTime, ImageView gifBg, ConstraintLayout gifLayout, GifView gifView, ImageView parallax1, ParallaxLayout parallaxLayout, ImageView staticBg, TextView alertTv, TextClock clock, TextClock dateDay, TextClock dateWeek, TextView weekOfTheYear, LinearLayout dateType1) {
        // Registers 0 observable fields, so this layout tracks no field changes.
        super((Object) component, view, 0);
        // From here on, parameter and field names differ, so these assignments are the only record
        // of which view lands in which field: digitalClock becomes dateLayoutAlt, and its
        // temperature and time texts become _12SundayTxv and numberSbtTxv.
        this.dateLayoutAlt = digitalClock;
        this._12SundayTxv = digitalClockTemperature;
        this.numberSbtTxv = digitalClockTime;
        this.gifBg = gifBg;
        this.gifLayout = gifLayout;
        this.gifView = gifView;
        // The parallax1 image is kept as hero2, next to the ParallaxLayout that holds the layers.
        this.hero2 = parallax1;
        this.parallaxLayout = parallaxLayout;
        // The staticBg view becomes heroImgIv, the still-image backdrop.
        this.heroImgIv = staticBg;
        this._8youtubeTxv = alertTv;
        // The clock TextClock becomes numberTxv, while dateDay, dateWeek and weekOfTheYear become
        // _18weekendTxv, _11SundayTxv and _8dotHTxv.
        this.numberTxv = clock;
        this._18weekendTxv = dateDay;
        this._11SundayTxv = dateWeek;
        this._8dotHTxv = weekOfTheYear;
        this.dateLayout = dateType1;
    }
}
