/*
 * Shows a ListPreference's choices in a Material dialog built around a ListView instead of the
 * framework dialog. The current value's position goes to the adapter, and the dialog background
 * gets a card-radius corner. The shown dialog is kept in a public field.
 */
package com.s22.launcher.setting.sub;

import app.popup.ItemSelectListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.prime.DismissDialogListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ironsource.sdk.mediation.R;

public class MaterialListPreference extends ListPreference {

    public static final int FLAG_NONE = 0;

    /**
     * Assigned only once showDialog has shown the dialog; null before the first show.
     */
    public AlertDialog dialog;
    /**
     * Context given to the constructor; the dialog builder and the corner dimension use it rather
     * than getContext().
     */
    public final Context context;

    public MaterialListPreference(Context c) {
        super(c);
        context = c;
    }

    public MaterialListPreference(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
    }

    public MaterialListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MaterialListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        this.context = context;
    }

    @Override
    public final void showDialog(Bundle state) {
        // Requires both entries and entryValues, the same check as the base class.
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        MaterialAlertDialogBuilder builder = null;
        builder = new MaterialAlertDialogBuilder(context);

        // findIndexOfValue gives -1 when the current value is null or matches no entry, and the
        // adapter receives that index unchanged.
        int selectedIndex = findIndexOfValue(getValue());

        MaterialListAdapter adapter = new MaterialListAdapter(this, selectedIndex);
        ListView lvItems = new ListView(getContext());
        lvItems.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lvItems.setAdapter(adapter);
        lvItems.setDividerHeight(0);

        builder.setOnDismissListener(this);
        // R in this file is the imported library class, so the cancel label comes from it.
        builder.setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setView(lvItems)
                .setNegativeButton(R.string.cancel, new DismissDialogListener(8));

        // Only a MaterialShapeDrawable background is reshaped, using the launcher's own R, named
        // in full because R here is the imported library class.
        Drawable _back = builder.getBackground();
        if (_back instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable _shape = (MaterialShapeDrawable) _back;
            _shape.setCornerSize(context.getResources().getDimension(com.s22launcher.galaxy.launcher.R.dimen.theme_card_round_corner));
        }

        dialog = builder.show();
        // Attached after show(), once the dialog field holds the shown dialog.
        lvItems.setOnItemClickListener(new ItemSelectListener(this, 1));
    }
}
