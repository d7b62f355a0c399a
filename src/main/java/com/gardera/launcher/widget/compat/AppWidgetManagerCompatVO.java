/*
 * Chosen by getInstance on API 26 and above, and inherits all behaviour from the profile-aware
 * parent.
 */
package com.gardera.launcher.widget.compat;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.O)
class AppWidgetManagerCompatVO extends AppWidgetManagerCompatVL
{

    public AppWidgetManagerCompatVO(Context context)
    {
        super(context);
    }
}
