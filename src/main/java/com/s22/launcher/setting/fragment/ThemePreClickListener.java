/*
 * Handles clicks on the theme settings screen, with the mode set at construction choosing the
 * action. Modes 0 and 1 open KKStoreTabHostActivity, modes 2 and 3 show seek-bar dialogs whose
 * confirm button passes the bar to ThemeSeekBarClickListener, and any other mode starts a font
 * scan. The scan shows a dialog first, then posts a load message to a background looper kept on
 * the FontManager singleton, carrying a FontScanHandler that holds the shown dialog and its two
 * text views.
 */
package com.s22.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.favorite.FontManager;
import app.favorite.FontSettingHolder;
import app.prefs.PrefHelper;
import app.prime.DialogActionListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.s22.launcher.LauncherHandler;
import com.s22launcher.galaxy.launcher.R;

public final class ThemePreClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final ThemePreFragment fragment;

    public ThemePreClickListener(ThemePreFragment themepreferencefragment, int mode) {
        this.mode = mode;
        this.fragment = themepreferencefragment;
    }

    /**
     * The dialog is built and shown before any work starts, so the callback can be given the live
     * dialog; the count line starts at 0 through the formatted count string.
     */
    public void showFontScanDialog() {
        View fontScanDialogView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.theme_scan_font_dialog, null);
        TextView fontScanPackageText = (TextView) fontScanDialogView.findViewById(R.id.theme_scan_font_pakge);
        TextView fontScanCountText = (TextView) fontScanDialogView.findViewById(R.id.theme_scan_font_count);
        fontScanCountText.setText(fragment.getString(R.string.pref_theme_scan_font_count, new Object[]{Integer.valueOf(0)}));
        FontManager fontLoader = FontManager.getInstance();
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fragment.getActivity());
        // Cancel routes to DialogActionListener mode 4 on the loader, and any dismissal clears the
        // loader's ready flag through DismissResetListener.
        dialogBuilder.setTitle(R.string.pref_theme_scan_font_title).setView(fontScanDialogView).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, new DialogActionListener(fontLoader, 4)).setOnDismissListener(new DismissResetListener(fontLoader));
        Drawable background = dialogBuilder.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setCornerSize(fragment.getResources().getDimension(R.dimen.theme_card_round_corner));
        }
        AlertDialog scanDialog = dialogBuilder.show();
        // The handler receives the package and count views plus the dialog returned by show().
        FontScanHandler callback = new FontScanHandler(this, fontScanPackageText, fontScanCountText, scanDialog);
        Context context = fragment.mContext;
        // the font loader thread is shared and started only once
        synchronized (FontManager.class) {
            // The class lock stops two concurrent scans from each starting a thread; later scans
            // reuse the stored looper.
            if (fontLoader.looper == null) {
                HandlerThread handlerThread = new HandlerThread("fonthandler");
                handlerThread.start();
                fontLoader.looper = handlerThread.getLooper();
            }
        }
        // ready is set before the load message is posted, and the dismiss listener clears it
        // again.
        fontLoader.ready = true;
        // A new LauncherHandler per scan, bound to the shared background looper, runs the load on
        // that thread; message 0 carries a FontSettingHolder with the context and the callback.
        LauncherHandler loadHandler = new LauncherHandler(fontLoader, fontLoader.looper);
        Message loadMessage = loadHandler.obtainMessage(0);
        FontSettingHolder holder = new FontSettingHolder();
        holder.context = context;
        holder.fragment = callback;
        loadMessage.obj = holder;
        loadHandler.sendMessage(loadMessage);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0:
                // Marks the theme for refresh before leaving, then opens the tab host with no tab
                // name.
                fragment.themeNeedsRefresh = true;
                KKStoreTabHostActivity.startTab(fragment.mContext, null, false);
                return false;
            case 1:
                // Opens the tab host on the THEME tab.
                KKStoreTabHostActivity.startTab(fragment.mContext, "THEME", true);
                return false;
            case 2:
                final Activity activity = fragment.getActivity();
                final ThemePreFragment themePreferenceFragment = fragment;
                LayoutInflater layoutDrawerIconSize = activity.getLayoutInflater();
                View drawerIconScaleDialog = layoutDrawerIconSize.inflate(R.layout.preference_seekbar_drawericonsize, null);
                final SeekBar drawerIconSeekBar = (SeekBar) drawerIconScaleDialog.findViewById(R.id.drawerIconSizeseekBar);
                TextView drawerIconTextValue = (TextView) drawerIconScaleDialog.findViewById(R.id.drawerIconSizetextView);
                // Icon scale uses the offset mapping: a stored 1.2 gives 120% and progress 70, and
                // label mode 9 falls to the default branch, which adds the 50 back.
                int themSizeValue = (int)(PrefHelper.getIconScale(activity) * 100);
                drawerIconTextValue.setText(themSizeValue + "%");
                drawerIconSeekBar.setProgress(themSizeValue - 50);
                drawerIconSeekBar.setOnSeekBarChangeListener(new PercentLabelSeekListener(drawerIconTextValue, 9));
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity);
                // Confirm applies the value through ThemeSeekBarClickListener mode 0; cancel
                // discards it.
                materialAlertDialogBuilder.setTitle(R.string.pref_all_icon_scale_title).setView(drawerIconScaleDialog).setPositiveButton(R.string.confirm, new ThemeSeekBarClickListener(themePreferenceFragment, activity, drawerIconSeekBar, 0)).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable background = materialAlertDialogBuilder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background).setCornerSize(themePreferenceFragment.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                materialAlertDialogBuilder.show();
                return false;

            case 3:
                final Activity activitytext = fragment.getActivity();
                final ThemePreFragment themePreferenceFragmenttext = fragment;
                LayoutInflater layoutDrawerIconSizetext = activitytext.getLayoutInflater();
                View drawerIconScaleDialogtext = layoutDrawerIconSizetext.inflate(R.layout.preference_seekbar_drawericonsize, null);
                final SeekBar drawerIconSeekBartext = (SeekBar) drawerIconScaleDialogtext.findViewById(R.id.drawerIconSizeseekBar);
                TextView drawerIconTextValuetext = (TextView) drawerIconScaleDialogtext.findViewById(R.id.drawerIconSizetextView);
                TextView hiddenellipsize = (TextView) drawerIconScaleDialogtext.findViewById(R.id.drawerIconSizetextHint);
                hiddenellipsize.setText(R.string.pref_text_size_hint);
                // Text size uses raw progress up to 150%, read from default shared preferences
                // with 1.0 as the fallback, and label mode 8 shows the progress unchanged.
                drawerIconSeekBartext.setMax(150);
                int themSizeValuetext = (int)(PreferenceManager.getDefaultSharedPreferences(activitytext).getFloat("pref_theme_all_text_size", 1.0f) * 100);
                drawerIconTextValuetext.setText(themSizeValuetext + "%");
                drawerIconSeekBartext.setProgress(themSizeValuetext);
                drawerIconSeekBartext.setOnSeekBarChangeListener(new PercentLabelSeekListener(drawerIconTextValuetext, 8));
                MaterialAlertDialogBuilder materialAlertDialogBuildertext = new MaterialAlertDialogBuilder(activitytext);
                // Confirm applies the value through ThemeSeekBarClickListener mode 1.
                materialAlertDialogBuildertext.setTitle(R.string.pref_theme_all_text_size_title).setView(drawerIconScaleDialogtext).setPositiveButton(R.string.confirm, new ThemeSeekBarClickListener(themePreferenceFragmenttext, activitytext, drawerIconSeekBartext, 1)).setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, (DialogInterface.OnClickListener) null);
                Drawable backgroundtext = materialAlertDialogBuildertext.getBackground();
                if (backgroundtext instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) backgroundtext).setCornerSize(themePreferenceFragmenttext.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
                materialAlertDialogBuildertext.show();
                return false;

            default:
                // Any exception while building the dialog or starting the scan is swallowed, so
                // the click simply ends with false.
                try {
                    showFontScanDialog();
                    return false;
                } catch (Exception e) {
                    return false;
                }
        }
    }
}
