/*
 * Checks the generated data binding for the app list row and the mapper that picks bindings by
 * layout. The first test inflates lib_applist_item_layout through DataBindingUtil under a
 * launcher. It checks that the binding's fields are the same views found by id, that the root's
 * tag is cleared, and that pending bindings run once the main looper idles. The second test calls
 * DataBinderMapperImpl directly with views whose tag is absent, foreign or matching, and checks
 * the tag-to-layout-id lookup.
 */
package com.welrovan.select.list;

import com.s22.launcher.LauncherStarter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launcher.binding.AppItemBinding;

@RunWith(RobolectricTestRunner.class)
public class AppItemBindingTest {

    @Test
    public void appRowInflatesItsLayoutAndBindsItsViews() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        AppItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(launcher),
                R.layout.lib_applist_item_layout, launcher.launcherView, false);

        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.appName), binding.appName);
        assertSame(root.findViewById(R.id.icon), binding.icon);
        assertSame(root.findViewById(R.id.mark), binding.mark);
        // The root's tag is null after inflation, which shows the binding has cleared the layout
        // tag it read.
        assertNull(root.getTag());
        // Bindings start out pending and run on a later pass of the main looper; idling it runs
        // them, after which none remain.
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void mapperRefusesUntaggedOrForeignViewsAndSkipsOtherLayouts() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(launcher);

        // For a layout the mapper does not handle, it returns null. For the row layout, a view
        // without a tag throws a RuntimeException, and a tag naming another layout throws an
        // IllegalArgumentException whose message ends with that tag.
        assertNull(mapper.getDataBinder(null, view, R.layout.launcher));
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.lib_applist_item_layout));
        view.setTag("layout/launcher_0");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.lib_applist_item_layout));
        assertTrue(e.getMessage().endsWith("layout/launcher_0"));
        // getLayoutId maps the tag string, including its _0 suffix, back to the row layout's id,
        // and gives 0 for null.
        assertEquals(R.layout.lib_applist_item_layout, mapper.getLayoutId("layout/lib_applist_item_layout_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }
}
