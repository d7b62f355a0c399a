/*
 * Shows a single-choice list of entries with optional preview drawables and stores the chosen
 * entry value as a string preference. The constructor reads parallel arrays (entries, summaries,
 * entryValues, extraValues, previews) from styled attributes. findValueIndex maps a stored value
 * back to a position in entryValues, and that position picks the summary text, the preview image
 * in the row's widget frame and the item checked when the dialog opens. showDialog builds a
 * Material dialog around a ListView, and onDialogClosed hands the value at selectedIndex to
 * updateValue, which records it in selectedValue, persists it and refreshes the summary. When the
 * preference is not persistent, SavedState carries selectedValue across instance-state saves.
 */
package com.s22.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.launcher.util.LauncherUtils;

import app.sidebar.DialogClickHandler;

import app.prime.DismissDialogListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.s22launcher.galaxy.launcher.R;

public class IconListPreference extends DialogPreference {

    public static final int FLAG_NONE = 0;

    /**
     * Parallel arrays indexed by the same entry position; any of them may be null when its
     * attribute is absent, and previews need not match the length of entries.
     */
    public final CharSequence[] entries;
    public final CharSequence[] summaries;
    public final CharSequence[] entryValues;
    public final CharSequence[] extraValues;
    public final Drawable[] previews;

    /**
     * Position in entryValues of the current value, recomputed by findValueIndex each time a
     * dialog is built; -1 when nothing matches.
     */
    public int selectedIndex;
    public String selectedValue;
    /**
     * Last row view passed to onBindView.
     */
    public View itemView;
    public boolean enabled = true;
    /**
     * True only when the device check fails and some extraValues element equals "isPrime".
     */
    public boolean hasPrimeEntry = false;

    public IconListPreference(Context context) {
        this(context, null);                
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices below are positions in the IconListPreference styleable: 1 entries, 4 summaries,
        // 5 entryValues, 2 a reference to a preview array, 3 extraValues, 0 the enabled flag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference, 0, 0);
        entries = a.getTextArray(1);
        summaries = a.getTextArray(4);
        entryValues = a.getTextArray(5);

        TypedValue tv = new TypedValue();
        Drawable[] previews = null;
        // Previews come from an array resource of drawable references; a slot whose reference
        // resolves to 0 stays null so positions still line up with entries.
        if (a.getValue(2, tv)) {
            Resources res = a.getResources();
            TypedArray ids = res.obtainTypedArray(tv.resourceId);
            int numIds = ids.length();
            previews = new Drawable[numIds];
            for (int i = 0; i < numIds; i++) {
                final int resourceId = ids.getResourceId(i, 0);
                if (resourceId != 0) {
                    previews[i] = res.getDrawable(resourceId);
                } else {
                    previews[i] = null;
                }
            }
            // Both typed arrays are recycled once read, since the framework pools them.
            ids.recycle();
        }
        this.previews = previews;
        this.extraValues = a.getTextArray(3);
        enabled = a.getBoolean(0, true);
        hasPrimeEntry = false;

        // Look for an entry flagged as prime
        if (!LauncherUtils.isDeviceSupported(getContext()) && extraValues != null) {
            // Stops at the first match; a null element is skipped rather than compared.
            for(int i = 0; i < extraValues.length; i++) {
                CharSequence extraValue = extraValues[i];
                if(extraValue != null && extraValue.equals("isPrime")) {
                    hasPrimeEntry = true;
                    break;
                }
            }
        }

        a.recycle();

        float density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Scans entryValues from the end, so when a value appears twice the higher index wins; null
     * input or a null entryValues array gives -1. Example: entryValues {a, b, a} with val "a"
     * returns 2.
     */
    public final int findValueIndex(String val) {
        if (val != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(val)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Stores and persists the value even when it matches no entry; the summary is replaced only
     * when a match exists, so an unknown value leaves the previous summary in place.
     */
    public final void updateValue(String val) {
        selectedValue = val;
        persistString(val);
        int index = findValueIndex(selectedValue);
        if(index >= 0)
            setSummary(entries[index]);
    }

    /**
     * Replaces whatever the row's widget_frame holds with one square ImageView showing the preview
     * for the persisted value.
     */
    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        itemView = view;
        if(itemView != null) {
            Context context = getContext();
            // A new ImageView is created on every bind, which is why the frame's old children are
            // removed before it is added.
            ImageView imageView = new ImageView(context);
            int previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.icon_list_preference_preview_width);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(previewWidth, previewWidth);
            LinearLayout widgetFrameView = (LinearLayout) itemView.findViewById(android.R.id.widget_frame);
            if(widgetFrameView != null) {
                widgetFrameView.setVisibility(View.VISIBLE);
                widgetFrameView.setPadding(
                        widgetFrameView.getPaddingLeft(),
                        widgetFrameView.getPaddingTop(),
                        0,
                        widgetFrameView.getPaddingBottom());
                // replace the views in the widgetFrameView with the preview image
                int childCount = widgetFrameView.getChildCount();
                if(childCount > 0) {
                    widgetFrameView.removeViews(0, childCount);
                }
                widgetFrameView.addView(imageView, lp);

                widgetFrameView.setMinimumWidth(0);

                // Reads the stored value straight from shared preferences under this key rather
                // than from the selectedValue field; a missing key gives null and so index -1.
                String selectedValue = getSharedPreferences().getString(getKey(), null);
                int imageViewIndex = findValueIndex(selectedValue);

                // The bounds check covers -1 and a previews array shorter than entryValues; in
                // those cases the image stays empty.
                if(previews != null && previews.length > imageViewIndex && imageViewIndex >= 0) {
                    imageView.setImageDrawable(previews[imageViewIndex]);
                }
            }
        }
    }

    @Override
    public final void onDialogClosed(boolean result) {
        super.onDialogClosed(result);

        /*
         * Clicking 'OK' equates to result == true.
         */
        if (result && selectedIndex >= 0 && entryValues != null) {
            // Runs only on a positive result with a non-negative index, which must still lie
            // within entryValues. The change listener can veto, in which case nothing is stored.
            String value = entryValues[selectedIndex].toString();
            if (callChangeListener(value)) {
                if (value != null) {
                    updateValue(value);
                }
            }
        }
    }

    /**
     * Hands back the XML default as a string; onSetInitialValue casts it to String.
     */
    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    /**
     * Used on the framework dialog path: throws when either required array is missing, checks the
     * current value's item (none when the index is -1) and removes the positive button.
     */
    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        selectedIndex = findValueIndex(selectedValue);
        builder.setSingleChoiceItems(new IconListAdapter(this, 1), selectedIndex,
                new DialogClickHandler(this, 2));

        builder.setPositiveButton(null, null);
    }

    /**
     * Instance state for a non-persistent preference: the base state plus the selected value
     * string.
     */
    public static class SavedState extends Preference.BaseSavedState {

        public String value;

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The value follows the base state in the parcel, so it has to be read back in that
            // same order.
            dest.writeString(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new IconListPreferenceStateCreator();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The exact class comparison means only this SavedState type is unpacked; anything else,
        // including null, goes straight to the base class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through updateValue, so the restored value is also persisted and the
        // summary refreshed.
        updateValue(myState.value);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = selectedValue;

        return myState;
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current selectedValue is the fallback if nothing is persisted, and
        // it is null unless set beforehand; otherwise the default from onGetDefaultValue is used.
        // Either way updateValue persists the result.
        updateValue(restorePersistedValue ? getPersistedString(selectedValue) : (String) defaultValue);
    }

    /**
     * Replaces the framework dialog with a Material one, so onPrepareDialogBuilder is not reached
     * from here; the missing-array check is therefore repeated.
     */
    @Override
    public final void showDialog(Bundle state) {
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        Context context = getContext();

        TypedValue typedValue = new TypedValue();
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = null;
        // Uses the context theme as is when it resolves materialAlertDialogTheme, and otherwise
        // forces a DayNight alert dialog style.
        if (context.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, typedValue, true)) {
            builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext());
        } else {
            builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert);
        }

        // Recomputed from selectedValue each time the dialog opens, so it reflects the last stored
        // value.
        selectedIndex = findValueIndex(selectedValue);

        IconListAdapter adapter = new IconListAdapter(this, 0);
        ListView lvItems = new ListView(getContext());
        lvItems.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lvItems.setAdapter(adapter);
        lvItems.setDividerHeight(0);

        // This preference is the dismiss listener, so closing the dialog goes through the
        // preference's own dismiss handling.
        builder.setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setView(lvItems)
                .setOnDismissListener(this)
                .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, new DismissDialogListener(6));

        // Only a MaterialShapeDrawable background gets the card corner radius; any other
        // background keeps its shape.
        Drawable _back = builder.getBackground();
        if (_back instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable _shape = (MaterialShapeDrawable) _back;
            _shape.setCornerSize(getContext().getResources().getDimension(R.dimen.theme_card_round_corner));
        }

        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // The item click listener is attached after show() because it needs the created dialog
        // instance.
        lvItems.setOnItemClickListener(new DialogItemClickListener(this, dialog, 0));
    }

}
