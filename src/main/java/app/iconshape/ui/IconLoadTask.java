/*
 * Builds the icon bitmaps for the icon-shape settings screen, in one of two modes chosen by the
 * constructor. Mode 0 fills activity.loadedIcons with one bitmap per shortcut and then calls
 * onIconsLoaded. Any other mode reshapes every shortcut's icon, stores it in shortcut.icon, and
 * posts one UI-thread update per shortcut. The reshaping pass prefers the bitmaps from mode 0, so
 * running mode 0 first lets it use the resolved activity icons rather than the default ones. Both
 * modes read the static shortcut list shared through IconShapeSettingActivity.
 */
package app.iconshape.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.solririo.iconshape.activity.IconShapeSettingActivity;
import com.s22.launcher.MultiTaskRunnable;

import app.model.apps.ShortcutInfo2;

import java.util.List;

import app.iconreset.DefaultResetter;

import app.icon2.ColorMode;
import app.icon2.CornerColors;
import app.icon2.IconShaper;
import app.icon2.IconShapeProcessor;
import app.icon2.ShapeParams;

import app.ui.layout.AppConfig;

import app.net.AppUtils;

public final class IconLoadTask implements Runnable {

    /**
     * 0 selects icon loading; every other value selects the reshaping pass.
     */
    public final int mode;
    public final IconShapeSettingActivity activity;

    public IconLoadTask(IconShapeSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                IconShapeSettingActivity activity = this.activity;
                PackageManager packageManager = activity.getPackageManager();
                int index = 0;
                while (index < IconShapeSettingActivity.shortcuts.size()) {
                    ShortcutInfo2 shortcut = IconShapeSettingActivity.shortcuts.get(index);
                    // Resolves the shortcut's intent with no flags; only the first matching
                    // activity's icon is used.
                    List<ResolveInfo> list = packageManager.queryIntentActivities(shortcut.intent, 0);
                    if (list.size() > 0) {
                        Drawable drawable = list.get(0).loadIcon(packageManager);
                        activity.loadedIcons.add(AppConfig.drawableToBitmap(drawable, activity.getApplicationContext()));
                    } else {
                        // No activity matched, so a bitmap made from the shortcut's current icon
                        // is used. Each branch adds exactly one entry, so loadedIcons index i
                        // always belongs to shortcuts index i.
                        activity.loadedIcons.add(Bitmap.createBitmap(shortcut.icon));
                    }
                    index++;
                }
                // Called after the whole list is filled, on the thread that runs this task.
                activity.onIconsLoaded();
                break;
            }
            default: {
                IconShapeSettingActivity activity = this.activity;
                // Marks the activity as busy applying a shape; nothing in this method sets it
                // back.
                activity.applyingShape = true;
                activity.shapeProcessor.getClass();
                // Clears the shared processed-bitmap map so marks from an earlier pass do not
                // carry over.
                IconShapeProcessor.processedBitmaps.clear();
                IconShaper.initShadow(activity);
                // With no shortcuts the pass stops here, after the flag and cache changes above,
                // and posts no UI update.
                if (IconShapeSettingActivity.shortcuts.size() <= 0) return;
                int index = 0;
                while (index < IconShapeSettingActivity.shortcuts.size()) {
                    ShortcutInfo2 shortcut = IconShapeSettingActivity.shortcuts.get(index);
                    // Falls back by index: with 3 loaded icons, index 2 uses loadedIcons.get(2)
                    // but index 3 uses defaultIcons.get(3).
                    Bitmap bitmap = activity.loadedIcons.size() > index ? activity.loadedIcons.get(index) : activity.defaultIcons.get(index);
                    // When shaping is enabled, the configured shape from AppUtils.initIconShape is
                    // applied with a fresh DefaultResetter for each icon.
                    if (AppUtils.isIconShapeEnabled(activity.getApplicationContext())) {
                        IconShapeProcessor processor = activity.shapeProcessor;
                        Context applicationContext = activity.getApplicationContext();
                        DefaultResetter resetter = new DefaultResetter();
                        processor.getClass();
                        shortcut.icon = processor.applyIconShape(bitmap, AppUtils.initIconShape(applicationContext), resetter);
                    } else {
                        // The disabled branch always starts from the default icon, never from the
                        // loaded one.
                        Bitmap bitmap1 = activity.defaultIcons.get(index);
                        // Only when the app's package name equals this literal is the icon
                        // rendered and reshaped; otherwise the default icon is used unchanged.
                        if ("com.color.launcher".equals(activity.getPackageName())) {
                            IconShapeProcessor processor = activity.shapeProcessor;
                            activity.getApplicationContext();
                            ColorMode colorMode = ColorMode.PRIMARY;
                            DefaultResetter resetter = new DefaultResetter();
                            processor.getClass();
                            ShapeParams[] shapeParams = new ShapeParams[1];
                            // Fills slot 0 of the one-element array with parameters measured from
                            // the default icon.
                            IconShapeProcessor.computeShapeParams(bitmap1, shapeParams);
                            shapeParams[0].flags = 0;
                            int style = !TextUtils.equals("", "com.android.vending") && !IconShapeProcessor.chromePackages.contains("") ? 0 : -1;
                            if (TextUtils.equals("com.whatsapp", "")) {
                                ShapeParams item = shapeParams[0];
                                float scale = item.scale;
                                ColorMode shapeMode = ColorMode.SECONDARY;
                                int offsetY = item.offsetY;
                                CornerColors cornerColors = item.cornerColors;
                                int offsetX = item.offsetX;
                                shapeParams[0] = new ShapeParams(scale, offsetX, offsetY, shapeMode, cornerColors);
                            }
                            ShapeParams item = shapeParams[0];
                            item.opacity = 1.0F;
                            item.scale *= 1.0F;
                            item.flags = 0;
                            // A null render result keeps the default icon, so the steps below
                            // always receive a bitmap.
                            Bitmap bitmap2 = IconShaper.renderIcon(colorMode, bitmap1, IconShapeProcessor.apiLevel, item, style, resetter);
                            if (bitmap2 != null) bitmap1 = bitmap2;
                            // Marks the bitmap in the shared map before the final shaping call.
                            IconShapeProcessor.processedBitmaps.put(bitmap1, Boolean.TRUE);
                            shortcut.icon = processor.applyIconShape(bitmap1, colorMode, resetter);
                        } else {
                            shortcut.icon = bitmap1;
                        }
                    }
                    // Posts one update per shortcut with its index and the value 2, so icons reach
                    // the UI one at a time while the loop keeps working.
                    activity.runOnUiThread(new MultiTaskRunnable(this, shortcut, index, 2));
                    index++;
                }
                break;
            }
        }
    }
}
