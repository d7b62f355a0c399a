/*
 * Resolves the calendar and clock component names from string resources when built, and starts
 * with an empty component map.
 */
package app.loadingicon;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.s22launcher.galaxy.launcher.R;

import java.util.Collections;
import java.util.Map;

public final class WidgetComponentNames {
    /**
     * Shared immutable empty map, used as the starting value so components is never null.
     */
    public static final Map EMPTY_COMPONENTS = Collections.emptyMap();
    
    public final ComponentName calendarComponent;
    public final ComponentName clockComponent;
    public final Context context;
    public Map components;

    static {
        Resources res = Resources.getSystem();
        res.getIdentifier("config_icon_mask", "string", "android");
    }

    public WidgetComponentNames(Context ctx) {
        this.context = ctx;
        this.components = EMPTY_COMPONENTS;
        
        String calendarStr = ctx.getString(R.string.calendar_component_name);
        // An empty resource string gives null; a string that cannot be parsed as a component name
        // also gives null from unflattenFromString.
        this.calendarComponent = TextUtils.isEmpty(calendarStr) ? null : ComponentName.unflattenFromString(calendarStr);
        
        String clockStr = ctx.getString(R.string.clock_component_name);
        this.clockComponent = TextUtils.isEmpty(clockStr) ? null : ComponentName.unflattenFromString(clockStr);
    }
}
