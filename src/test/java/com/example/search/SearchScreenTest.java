package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.s22.customwidget.SearchWidgetView;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStarter;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Test
    public void searchWidgetOpensSearchTypingFindsAppAndWebSearchOpensBrowser() {
        installApp("com.calc.app", "Calculator");
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));

        // The home-screen search widget's box opens the search screen.
        SearchWidgetView widget = new SearchWidgetView(launcher);
        widget.findViewById(R.id.search_no_bg_box).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = search.findViewById(R.id.top_content);
        input.setText("calc");
        RecyclerView results = search.findViewById(R.id.search_result_list);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = results.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        holder.itemView.findViewById(androidx.loader.R.id.icon).performClick();
        assertEquals("com.calc.app", shadowOf(search).getNextStartedActivity().getComponent().getPackageName());

        // A web search opens the browser with the query.
        input.setText("weather");
        search.findViewById(R.id.top_search).performClick();
        Intent chooser = shadowOf(search).getNextStartedActivity();
        Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.google.com/search?q=weather", web.getDataString());
        // An empty query opens nothing.
        input.setText("");
        search.findViewById(R.id.top_search).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    private static void installApp(String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cn.getClassName();
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.exported = true;
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        spm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
    }
}
