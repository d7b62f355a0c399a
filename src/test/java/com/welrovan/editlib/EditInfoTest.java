package com.welrovan.editlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;

import app.loadingicon.IconHolder;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.Launcher;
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
    public void editedLabelAndPickedIconShowOnTheHomeScreen() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        Bitmap old = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShortcutInfo2 info = new ShortcutInfo2();
        info.id = 77;
        info.container = -100;
        info.title = "Mail";
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(mail);
        info.iconHolder = IconHolder.fromBitmap(old);
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, null);
        icon.applyAppInfo(info, null);
        launcher.workspace.addInScreen(icon, -100, 0L, 1, 2, 1, 1);

        EditInfoActivity.startEditActivity(launcher, 77, "Mail", old, old, mail, true, false);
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
    }
}
