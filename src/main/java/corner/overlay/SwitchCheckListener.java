/*
 * Reacts to a switch toggle in one of three activities, chosen by the mode. For the corner switch
 * it first checks the overlay permission; when the permission is missing it shows a settings
 * prompt built on OverlayPermissionClickListener and turns the switch back off, and otherwise it
 * shows or hides the CornerOverlay and stores the new state. For the switch-widget screen it
 * toggles drag editing, and on leaving edit mode it saves the switch order, broadcasts a widget
 * update and restores the tile look. For the icon-shape screen it stores the flag and refreshes
 * the preview.
 */
package corner.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.solririo.iconshape.activity.IconShapeSettingActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.s22.switchwidget.SettingSwitchActivity;
import com.s22launcher.galaxy.launcher.R;

import app.common.AppUtils;
import app.ui.layout.AppConfig;
import prefs.PrefsHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import rounded.corners.roundcorner.MainActivity;

// mode 0: corner switch, 1: switch widget edit mode, other: icon shape switch
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Must be a MainActivity for mode 0, a SettingSwitchActivity for mode 1 and an
     * IconShapeSettingActivity otherwise, to match the casts below.
     */
    public final Activity activity;

    public SwitchCheckListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = 1;
        switch (this.mode) {
            case 0:
                boolean canDrawOverlays;
                int i2 = Build.VERSION.SDK_INT;
                MainActivity mainActivity = (MainActivity) this.activity;
                // Below API 23 the overlay permission is granted at install, so it counts as
                // present.
                if (i2 < Build.VERSION_CODES.M) {
                    canDrawOverlays = true;
                } else {
                    canDrawOverlays = Settings.canDrawOverlays(mainActivity);
                }
                // && binds tighter than ||, so this reads as: API 25 or later without permission,
                // or the matching brand with AppUtils.getMiuiVersion above 8 and
                // AppUtils.isOpAllowed returning false.
                if (i2 >= 25 && !canDrawOverlays || TextUtils.equals("Xiaomi", Build.BRAND) && AppUtils.getMiuiVersion() > 8 && !AppUtils.isOpAllowed(mainActivity)) {
                    // That brand gets its own message and a mode 0 button; other devices get the
                    // general request with mode 1.
                    if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                        new MaterialAlertDialogBuilder(mainActivity, AppUtils.getDialogThemeRes(mainActivity)).setMessage(R.string.miui_request_popup_window).setPositiveButton(R.string.go_to_set, new OverlayPermissionClickListener(this, 0)).show();
                    } else {
                        new MaterialAlertDialogBuilder(mainActivity, AppUtils.getDialogThemeRes(mainActivity)).setMessage(R.string.request_draw_over_app).setPositiveButton(R.string.go_to_set, new OverlayPermissionClickListener(this, 1)).show();
                    }
                    // The switch is turned back off, and because the save at the end of the last
                    // branch is skipped, the stored state stays unchanged.
                    mainActivity.cornerSwitch.setChecked(false);
                } else if (i2 >= 23 && i2 < 25 && !Settings.canDrawOverlays(mainActivity)) {
                    new MaterialAlertDialogBuilder(mainActivity, AppUtils.getDialogThemeRes(mainActivity)).setMessage(R.string.request_draw_over_app).setPositiveButton(R.string.go_to_set, new OverlayPermissionClickListener(this, 2)).show();
                    mainActivity.cornerSwitch.setChecked(false);
                } else {
                    if (z) {
                        mainActivity.cornerOverlay.showCorners();
                        // On APIs below 34, the service switch is also ticked when it exists.
                        if (!AppConfig.atLeastApi34 && mainActivity.serviceSwitch != null) {
                            mainActivity.serviceSwitch.setChecked(true);
                        }
                    } else {
                        CornerOverlay cornerOverlay = mainActivity.cornerOverlay;
                        // Hiding acts only if the overlay is shown. The toast path calls the
                        // reflected hide method on the stored toast object and clears shown only
                        // when that method exists.
                        if (cornerOverlay.shown) {
                            if (cornerOverlay.useToast) {
                                Method method = cornerOverlay.hideMethod;
                                if (method != null) {
                                    try {
                                        method.invoke(cornerOverlay.toastTn, new Object[0]);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                    cornerOverlay.shown = false;
                                }
                            } else {
                                WindowManager windowManager = cornerOverlay.windowManager;
                                if (windowManager != null) {
                                    View cornerView = cornerOverlay.cornerView;
                                    // The view is removed only while it is attached; shown is
                                    // cleared before removal, removal errors are ignored, and the
                                    // view reference is then dropped.
                                    if (cornerView != null && cornerView.getParent() != null) {
                                        cornerOverlay.shown = false;
                                        try {
                                            cornerOverlay.windowManager.removeView(cornerOverlay.cornerView);
                                        } catch (Exception unused) {
                                        }
                                        cornerOverlay.cornerView = null;
                                    }
                                }
                            }
                        }
                    }
                    // This is reached only when the permission checks pass, and it stores the
                    // requested state with a synchronous commit.
                    PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit().putBoolean("pref_enable_corner", z).commit();
                }
                return;
            case 1:
                SettingSwitchActivity settingSwitchActivity = (SettingSwitchActivity) this.activity;
                // Checked means edit mode: tiles become draggable and the scroll view's
                // interceptDisabled flag is set.
                settingSwitchActivity.gridView.dragEnabled = z;
                settingSwitchActivity.scrollView.interceptDisabled = z;
                if (!z) {
                    int i3 = settingSwitchActivity.widgetId;
                    ArrayList<String> arrayList = settingSwitchActivity.switchIds;
                    settingSwitchActivity.getSharedPreferences("switch_order", Context.MODE_MULTI_PROCESS);
                    StringBuffer stringBuffer = new StringBuffer();
                    // The first id is appended before the loop, which starts at 1, so the list
                    // must be non-empty or get(0) throws IndexOutOfBoundsException. Each id is
                    // followed by a comma, giving a,b, for ids a and b.
                    stringBuffer.append(arrayList.get(0));
                    stringBuffer.append(",");
                    while (i < arrayList.size()) {
                        stringBuffer.append(arrayList.get(i));
                        stringBuffer.append(",");
                        i++;
                    }
                    // The order is stored in the switch_order preferences under the widget id as a
                    // string, such as 7 for widget 7, and the broadcast carries the same id in its
                    // WidgetId extra.
                    PrefsHelper.getInstance(settingSwitchActivity).putString("switch_order", (i3 + ""), stringBuffer.toString());
                    Intent intent = new Intent("com.s22.switchwidget.ACTION_SWITCH_WIDGET_UPDATE");
                    intent.putExtra("WidgetId", settingSwitchActivity.widgetId);
                    intent.setPackage("com.s22launcher.galaxy.launcher");
                    settingSwitchActivity.sendBroadcast(intent);
                    for (int i4 = 0; i4 < settingSwitchActivity.gridView.getChildCount(); i4++) {
                        // Alpha 00 makes the tiles transparent again, and the progress view takes
                        // the title's place.
                        settingSwitchActivity.gridView.getChildAt(i4).setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    settingSwitchActivity.titleView.setVisibility(View.INVISIBLE);
                    settingSwitchActivity.progressView.setVisibility(View.VISIBLE);
                    return;
                }
                for (int i5 = 0; i5 < settingSwitchActivity.gridView.getChildCount(); i5++) {
                    // Edit mode tints each tile with a translucent gray whose alpha is 0x55.
                    settingSwitchActivity.gridView.getChildAt(i5).setBackgroundColor(Color.parseColor("#55aaaaaa"));
                }
                settingSwitchActivity.titleView.setVisibility(View.VISIBLE);
                settingSwitchActivity.progressView.setVisibility(View.INVISIBLE);
                return;
            default:
                IconShapeSettingActivity iconShapeSettingActivity = (IconShapeSettingActivity) this.activity;
                // Stores use_icon_shape under the prefs name PrefsHelper reports for this
                // activity, sets changed, and then redraws the preview.
                PrefsHelper.getInstance(iconShapeSettingActivity).putBoolean(PrefsHelper.getPrefsName(iconShapeSettingActivity), "use_icon_shape", z);
                iconShapeSettingActivity.changed = true;
                iconShapeSettingActivity.updatePreview();
                return;
        }
    }
}
