package com.welrovan.editlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.loadingicon.IconHolder;
import com.s22.launcher.AppContextHolder;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.LauncherStarter;
import com.s22.launcher.ShortcutInfo2;
import com.s22launcher.galaxy.launcher.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest {

    @Test
    public void editedLabelAndPickedIconShowOnTheHomeScreenAndSurviveARestart() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        Bitmap old = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShortcutInfo2 info = new ShortcutInfo2();
        info.title = "Mail";
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(mail);
        info.iconHolder = IconHolder.fromBitmap(old);
        LauncherModel.addItemToDb(launcher, info, -100L, 0L, 1, 2);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, null);
        icon.applyAppInfo(info, null);
        launcher.workspace.addInScreen(icon, -100, 0L, 1, 2, 1, 1);

        EditInfoActivity.startEditActivity(launcher, info.id, "Mail", old, old, mail, true, false);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, started).setup().get();
        edit.nameEditText.setText("Post");
        // the icon chosen in ChangeIconSelectActivity comes back as its request-17 result
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        edit.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("package_icon", png.toByteArray()));
        edit.findViewById(R.id.edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Post", icon.getText().toString());
        Bitmap shown = ((ShortcutInfo2) icon.getTag()).getIcon(null);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // the edit was saved: after a restart (the model reloads the database) the home screen still shows it
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        AppContextHolder.getInstance(launcher).model.setLoaded(false);
        Launcher again = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        for (int i = 0; i < 50 && again.workspace.getScreenWithId(0L).getChildAt(1, 2) == null; i++) {
            shadowOf(LauncherModel.sWorker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView restored = (TextView) again.workspace.getScreenWithId(0L).getChildAt(1, 2);
        assertNotSame(info, restored.getTag());
        assertEquals("Post", restored.getText().toString());
        shown = ((ShortcutInfo2) restored.getTag()).getIcon(null);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
