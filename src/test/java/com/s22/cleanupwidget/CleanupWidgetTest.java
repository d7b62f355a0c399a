package com.s22.cleanupwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.s22.launcher.ModelTest;

import app.launcher.util.LauncherUtils;
import app.launcher.util.LauncherUtils2;
import app.ui2.GridViewHolder;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanupWidgetTest.ProviderUpdates.class)
public class CleanupWidgetTest {

    /** Robolectric leaves the provider-wide update out; the system hands it to every widget of the provider. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static final long MB = 1L << 20;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private void availableMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    private ServiceController<UpdateWidgetService> service;

    @Before
    public void freshPrefsHelper() {
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
    }

    /** Cancels the service's refresh timer, a thread that would outlive the test. */
    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Places the widget; the system's update starts the refresh service, whose timer task refreshes the widget. */
    private int placeAndRefresh() {
        int id = widgets.createWidget(CleanupWidget.class, R.layout.cleaner_widget_base);
        new CleanupWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(UpdateWidgetService.class, started).create();
        new GridViewHolder(service.get(), 1).run();
        return id;
    }

    /** Half the memory in use at the refresh: the clear broadcast the widget's tap sends leaves the main thread free while its bar runs down and up. */
    @Test
    public void clearLeavesTheMainThreadFreeWhileItsBarRuns() {
        availableMemory(LauncherUtils.getTotalMemory() / 2);
        placeAndRefresh();

        app.sendBroadcast(new Intent("com.s22.cleanupwidget_ProcessClear").setClass(app, ProcessClearReceiver.class));
        long start = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        long held = (System.nanoTime() - start) / 1000000;
        // The bar's 51 frames down and 51 up sleep 20 ms each: over two seconds if on the main thread.
        assertTrue("main thread held " + held + " ms", held < 1000);
        // The bar runs on its own thread; the toast shows once it is drawn.
        ModelTest.waitFor(() -> app.getString(R.string.cleaner_widget_toast_have_nothing_to_release).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.cleaner_widget_toast_have_nothing_to_release), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemUpdateStartsTheRefreshWhichShowsMemoryAndTapClearsIt() {
        long total = LauncherUtils.getTotalMemory();
        availableMemory(total - 256 * MB);
        int id = placeAndRefresh();
        View view = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.cleaner_widget_memory_used, LauncherUtils2.formatFileSize(256 * MB)),
                ((TextView) view.findViewById(R.id.used_mem)).getText().toString());
        assertEquals(256 * MB, app.getSharedPreferences("cleanup_widget_pref", 0).getLong("RemainMemorySize", 0));

        // A tap on the widget sends the clear broadcast; 128 MB came free since the refresh.
        availableMemory(total - 128 * MB);
        view.findViewById(R.id.fastclean).performClick();
        // The bar runs on its own thread; the toast shows once it is drawn.
        ModelTest.waitFor(() -> app.getString(R.string.cleaner_widget_toast_have_release, 128).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.cleaner_widget_toast_have_release, 128), ShadowToast.getTextOfLatestToast());
        assertEquals(UpdateWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.cleaner_widget_memory_free, LauncherUtils2.formatFileSize(total - 128 * MB)),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.last_mem)).getText().toString());

        // More in use than at the last refresh: nothing was released.
        availableMemory(total - 512 * MB);
        new ProcessClearReceiver().onReceive(app, new Intent("com.s22.cleanupwidget_ProcessClear"));
        // The bar runs on its own thread; the toast shows once it is drawn.
        ModelTest.waitFor(() -> app.getString(R.string.cleaner_widget_toast_have_nothing_to_release).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.cleaner_widget_toast_have_nothing_to_release), ShadowToast.getTextOfLatestToast());

        // Removing the widget stops the refresh service.
        new CleanupWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals(UpdateWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
