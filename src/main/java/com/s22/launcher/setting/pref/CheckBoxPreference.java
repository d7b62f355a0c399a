/*
 * Replaces the stock check box of a platform check-box preference with a custom Switch and keeps
 * the two in step. onBindView wires the switch found in the bound row, picks the summary text for
 * the current state and applies colors, and gives the row keyed pref_set_default_launcher its own
 * title and summary look. onClick asks the change listener before moving the switch, setting
 * changing to true first and back to false only when the change is refused. updateSwitch pushes
 * the preference's checked state onto the last bound switch.
 */
package com.s22.launcher.setting.pref;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.material.widget.Switch;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;

import app.behavior.AdCallback;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    /**
     * Switch from the most recently bound row; null until onBindView finds one and replaced on
     * each rebind.
     */
    public Switch switchView;
    /**
     * Set true when a click starts a change; this class clears it only when the change listener
     * refuses.
     */
    public boolean changing;
    /**
     * Custom summary text color; 0 means none, leaving the theme color in place.
     */
    public int summaryColor = 0;
    public TextView summaryView;
    /**
     * Summary color as the bound row had it before any custom color was applied.
     */
    public int defaultSummaryColor;
    /**
     * One listener instance, reattached to whichever switch is bound.
     */
    public final AdCallback switchListener = new AdCallback(this, 12);

    public CheckBoxPreference(final Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The widget layout must supply the Switch under the check box id that onBindView looks
        // up.
        setWidgetLayoutResource(R.layout.pref_layout_widget_switch);
    }

    /**
     * Static entry to the protected callChangeListener; returns false when the listener rejects
     * the value.
     */
    public static boolean dispatchChange(CheckBoxPreference preference, Boolean newValue) {
        return preference.callChangeListener(newValue);
    }

    /**
     * Syncs the switch to isChecked by writing its fields instead of calling setChecked;
     * thumbPosition jumps straight to 1.0 when on or 0.0 when off, and invalidate redraws it. Does
     * nothing before the first bind.
     */
    public final void updateSwitch() {
        Switch widget = switchView;
        if (widget != null) {
            boolean newState = isChecked();
            if (widget.checked != newState) {
                widget.checked = newState;
            }
            widget.thumbPosition = widget.checked ? 1.0f : 0.0f;
            widget.invalidate();
        }
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        Switch switchWidget = (Switch) view.findViewById(android.R.id.checkbox);
        if (switchWidget != null) {
            // The listener is detached first so the state restore below is made with no listener
            // attached, then reattached once the switch is stored.
            switchWidget.listener = null;
            switchWidget.setChecked(isChecked());
            switchView = switchWidget;
            switchWidget.listener = switchListener;
        }
        
        final TextView summaryText = (TextView) view.findViewById(android.R.id.summary);
        if (summaryText != null) {
            final boolean isChecked = isChecked();
            CharSequence summaryOn = getSummaryOn();
            CharSequence summaryOff = getSummaryOff();
            
            // Summary choice: summaryOn when checked, summaryOff when unchecked, else the plain
            // summary; e.g. checked with an empty summaryOn and summary "X" shows "X", and with
            // all three empty the view is hidden.
            boolean hideSummary = true;
            if (isChecked && !TextUtils.isEmpty(summaryOn)) {
                summaryText.setText(summaryOn);
                hideSummary = false;
            } else if (!isChecked && !TextUtils.isEmpty(summaryOff)) {
                summaryText.setText(summaryOff);
                hideSummary = false;
            }
            
            if (hideSummary) {
                CharSequence summary2 = getSummary();
                if (!TextUtils.isEmpty(summary2)) {
                    summaryText.setText(summary2);
                    hideSummary = false;
                }
            }
            
            // An empty summary takes no space.
            int newVisibility = hideSummary ? View.GONE : View.VISIBLE;
            if (newVisibility != summaryText.getVisibility()) {
                summaryText.setVisibility(newVisibility);
            }
        }

        // defaultSummaryColor is taken before any custom color is set, so a summaryColor equal to
        // it leaves the view untouched.
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        defaultSummaryColor = summaryView.getCurrentTextColor();
        if (summaryColor != 0 && summaryColor != defaultSummaryColor) {
            summaryView.setTextColor(summaryColor);
        }
        
        TextView txtTitle = (TextView) view.findViewById(android.R.id.title);
        String key = getKey();
        // Only the default-launcher row gets this treatment; its summary text is compared with the
        // application name to choose the look.
        if (txtTitle != null
                && TextUtils.equals(key, "pref_set_default_launcher")) {
            if (summaryView != null) {
                String s = summaryView.getText().toString();
                String app = getContext().getResources().getString(R.string.application_name);
                // Summary equal to the application name: standard title and summary colors, and
                // with either hint flag set the summary is shown and the title kept to one line.
                if (TextUtils.equals(app, s)) {
                    txtTitle.setTextColor(getContext().getResources().getColor(
                            androidx.appcompat.R.color.primary_text_default_material_light));
                    summaryView.setTextColor(getContext().getResources().getColor(
                            androidx.loader.R.color.secondary_text_default_material_light));
                    if (LauncherFlags.showDefaultLauncherHint || LauncherFlags.forceDefaultLauncherHint) {
                        summaryView.setVisibility(View.VISIBLE);
                        txtTitle.setSingleLine(true);
                    }
                } else {
                    // Any other summary: title and summary turn red, and with a hint flag set the
                    // summary is hidden and the title becomes a multi-line alternate text.
                    txtTitle.setTextColor(Color.RED);
                    summaryView.setTextColor(Color.RED);
                    if (LauncherFlags.showDefaultLauncherHint || LauncherFlags.forceDefaultLauncherHint) {
                        summaryView.setVisibility(View.GONE);
                        txtTitle.setSingleLine(false);
                        txtTitle.setText(txtTitle.getContext().getResources()
                                .getString(R.string.pref_set_default_launcher_title_app));
                    }
                }
            }
        }
    }

    @Override
    public final void onClick() {
        // Both branches ask the change listener for the opposite state first; only on acceptance
        // is the switch set, and when the switch has no Handler (not attached to a window) the
        // preference is set here directly.
        if (!isChecked()) {
            changing = true;
            if (callChangeListener(true)) {
                switchView.setChecked(true);
                if (switchView.getHandler() == null) {
                    setChecked(true);
                }
            } else {
                // A refused change leaves both switch and preference as they were.
                changing = false;
            }
        } else {
            changing = true;
            if (callChangeListener(false)) {
                switchView.setChecked(false);
                if (switchView.getHandler() == null) {
                    setChecked(false);
                }
            } else {
                changing = false;
            }
        }
    }
}
