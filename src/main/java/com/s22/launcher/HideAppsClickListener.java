/*
 * Handles two kinds of click on a HideAppsShowActivity, chosen by mode. Mode 0 opens an app
 * picker: request type 1001 starts ChoseAppsActivity for a result with the hidden package list and
 * code 33, request type 1002 uses the picker's filtered start with the selected packages and code
 * 69, and any other request type does nothing. Any other mode shows a Material dialog explaining
 * app hiding, and its confirm button is handled by a DialogClickListener built from this listener
 * and value 2.
 */
package com.s22.launcher;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;

public final class HideAppsClickListener implements View.OnClickListener {
    public final HideAppsShowActivity activity;
    public final int mode;

    public HideAppsClickListener(final HideAppsShowActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                final int requestType = activity.requestType;
                if (requestType != 1001) {
                    if (requestType == 1002) {
                        ChoseAppsActivity.startWithFilter(this.activity, this.activity.selectedPkgs, null, this.activity.getString(R.string.pref_common_select_application_title), 69);
                    }
                    return;
                }
                final String hiddenPkgs = this.activity.hiddenPkgs;
                final String string = this.activity.getString(R.string.select_app_to_hide);
                final int requestCode = ChoseAppsActivity.defaultValue;
                final Intent intent = new Intent(this.activity, ChoseAppsActivity.class);
                // The extras carry the current hidden packages, the same code 33 that is passed to
                // startActivityForResult, and the localized title, so the result returns to the
                // activity with request code 33.
                intent.putExtra("bound_selected_pkg", hiddenPkgs);
                intent.putExtra("bound_request_code", 33);
                intent.putExtra("bound_activity_title", string);
                this.activity.startActivityForResult(intent, 33);
                return;
            default:
                // Looks up materialAlertDialogTheme in the activity theme: when the theme sets it,
                // resource id 0 goes to the builder, and when it is unset or the read throws, the
                // DayNight dialog style is used instead.
                final int[] array = {R.attr.materialAlertDialogTheme};
                final TypedArray typedArray = this.activity.getTheme().obtainStyledAttributes(array);
                int resourceId;
                try {
                    boolean hasValue = false;
                    if (typedArray.hasValue(0)) {
                        hasValue = true;
                    }
                    if (!hasValue) {
                        resourceId = com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog;
                    } else {
                        resourceId = 0;
                    }
                } catch (Exception ex) {
                    resourceId = com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog;
                } finally {
                    // Recycling in finally returns the TypedArray on both the normal path and the
                    // exception path.
                    typedArray.recycle();
                }
                final MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this.activity, resourceId);
                materialAlertDialogBuilder.setTitle(R.string.hide_apps_notify_dialog_title);
                materialAlertDialogBuilder.setMessage(R.string.hide_apps_notify_dialog_content);
                materialAlertDialogBuilder.setPositiveButton(R.string.confirm, new DialogClickListener(this, 2));
                // The cancel button has no listener, so it only closes the dialog.
                materialAlertDialogBuilder.setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
                materialAlertDialogBuilder.show();
                // The background is read after show(), and only a MaterialShapeDrawable has its
                // corners rounded using the theme_card_round_corner dimension.
                final Drawable background = materialAlertDialogBuilder.getBackground();
                if (background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background).setCornerSize(this.activity.getResources().getDimension(R.dimen.theme_card_round_corner));
                }
        }
    }
}
