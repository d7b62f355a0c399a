/*
 * Preference row offering two radio options, desktop only or with an app drawer, backed by the
 * pref_disable_allapps flag. onCreateView checks the matching radio, records the choice in
 * desktopOnly and attaches one HomeStyleClickListener to both option layouts and both radio
 * buttons, so a tap on either part of an option reaches the same handler.
 */
package com.s22.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.s22launcher.galaxy.launcher.R;

import prefs.PrefsHelper;

import listener.HomeStyleClickListener;

public class HomeStylePreference extends Preference {

    /**
     * Mirrors pref_disable_allapps as read when the row view was created; false before that.
     */
    public boolean desktopOnly = false;

    public HomeStylePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeStylePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Setup runs in onCreateView, so once per created row view; the layout must contain all
        // four ids.
        View view = super.onCreateView(parent);
        ViewGroup desktopPreferenceLayout = (ViewGroup) view
                .findViewById(R.id.home_screen_desktop);
        ViewGroup drawerPreferenceLayout = (ViewGroup) view
                .findViewById(R.id.home_screen_drawer);
        RadioButton drawerRadio = (RadioButton) view
                .findViewById(R.id.home_screen_drawer_button);
        RadioButton desktopRadio = (RadioButton) view
                .findViewById(R.id.home_screen_desktop_button);
        Context context = getContext();
        boolean iscustom = PrefsHelper.getInstance(context).getBoolean(
                PrefsHelper.getPrefsName(context), "pref_disable_allapps", false);
        // true means the drawer is off: desktop radio checked, drawer radio cleared; false checks
        // the drawer instead.
        if (iscustom) {
            desktopOnly = true;
            desktopRadio.setChecked(true);
            drawerRadio.setChecked(false);
        } else {
            desktopOnly = false;
            desktopRadio.setChecked(false);
            drawerRadio.setChecked(true);
        }

        HomeStyleClickListener listener = new HomeStyleClickListener(this,
                drawerPreferenceLayout, drawerRadio, desktopRadio,
                desktopPreferenceLayout);
        desktopPreferenceLayout.setOnClickListener(listener);
        desktopRadio.setOnClickListener(listener);
        drawerPreferenceLayout.setOnClickListener(listener);
        drawerRadio.setOnClickListener(listener);

        return view;
    }
}
