/*
 * Builds the dock background settings screen from the default shared preferences: the stored
 * colour, transparency, shape and navigation-bar flag make a BadgeDrawable preview, the colour
 * also fills a swatch, and the enable switch is bound straight to its preference. Tapping the
 * colour row opens a colour picker dialog seeded with the colour field, with a
 * SettingChangeListener on this activity as its change listener. The colour field is written back
 * on every pause, so whatever it holds when the user leaves becomes the stored colour.
 */
package com.s22.launcher.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.s22launcher.galaxy.launcher.R;
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;

import app.colorpicker.ColorBoxDrawable;
import app.prefs.PrefHelper;
import app.ui.BadgeDrawable;
import app.ui.SettingChangeListener;

/**
 * The dock background screen of the dock settings: the switch that turns the dock's background on,
 * a preview of it drawn as the dock draws it, and its colour, picked with the colour picker and kept
 * when leaving.
 */
public class DockBgSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public Integer color;
    public ImageView colorIcon;
    public BadgeDrawable backgroundDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_bg_setting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.dock_background_title);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        color = PrefHelper.getDockBackgroundColor(this);
        // The stored value is a transparency percentage (default 80) turned into an alpha byte: 80
        // gives (100 - 80) / 100 * 255 = 51, 0 gives 255 (opaque) and 100 gives 0; the cast
        // truncates any fraction.
        int alpha = (int) ((100 - prefs.getInt("pref_dock_background_alpha", 80)) / 100.0f * 255.0f);
        backgroundDrawable = new BadgeDrawable(this, prefs.getInt("pref_dock_background_shape", 2), color, alpha,
                prefs.getBoolean("pref_dock_navigation_bar_enable", false));
        findViewById(R.id.dock_bg_preview).setBackgroundDrawable(backgroundDrawable);
        colorIcon = findViewById(R.id.dock_bg_color_icon);
        colorIcon.setImageDrawable(new ColorBoxDrawable(getResources(), color, 0));
        findViewById(R.id.dock_bg_color).setOnClickListener(this);
        // The dock draws this background only while it is turned on (Hotseat reads pref_dock_background_enable).
        android.widget.CompoundButton enable = findViewById(R.id.dock_bg_enable);
        enable.setChecked(prefs.getBoolean("pref_dock_background_enable", false));
        // Each toggle is saved at once with apply(), which writes to disk in the background, so no
        // save step on leaving is needed for this switch.
        enable.setOnCheckedChangeListener((button, on) -> prefs.edit().putBoolean("pref_dock_background_enable", on).apply());
    }

    @Override
    public void onClick(View view) {
        ColorPickerPreference picker = new ColorPickerPreference(this);
        picker.setKey("pref_dock_background_color");
        picker.alphaSliderEnabled = true;
        // The dialog starts from the field's colour, so reopening it shows the last colour the
        // field holds, not only the one read at creation.
        picker.setInitialColor(color);
        picker.setOnPreferenceChangeListener(new SettingChangeListener(this, 0));
        picker.showDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the colour in the field when the user leaves is kept even if
        // nothing else saved it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pref_dock_background_color", color).apply();
    }
}
