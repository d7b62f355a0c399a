/*
 * Offers a single-choice list of entries with optional preview drawables and keeps the chosen
 * entry value as a persisted string. The attribute arrays read in the constructor are kept
 * parallel by position. findValueIndex turns a stored value into that position, which selects the
 * summary, the preview shown in the row and the item checked when the dialog opens. showDialog
 * builds a Material dialog with a fixed MaterialComponents dialog style around a ListView, and
 * onDialogClosed hands the value at selectedIndex to updateValue, which records, persists and
 * summarises it. SavedState holds the value only when the preference is not persistent.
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

public class IconListPreference2 extends DialogPreference {

    public static final int FLAG_NONE = 0;

    /**
     * Parallel arrays sharing one index per entry; each is null when its attribute is missing, and
     * previews may be shorter or longer than entries.
     */
    public final CharSequence[] entries;
    public final CharSequence[] summaries;
    public final CharSequence[] entryValues;
    public final CharSequence[] extraValues;
    public final Drawable[] previews;

    /**
     * Index of the current value in entryValues, refreshed from selectedValue whenever a dialog is
     * built; -1 means no match.
     */
    public int selectedIndex;
    public String selectedValue;
    public View itemView;
    public boolean enabled = true;
    /**
     * Set only when the device check fails and an extraValues element equals "isPrime".
     */
    public boolean hasPrimeEntry = false;

    public IconListPreference2(Context context) {
        this(context, null);                
    }

    public IconListPreference2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the IconListPreference styleable by position: 1 entries, 4 summaries, 5
        // entryValues, 2 a preview array reference, 3 extraValues, 0 the enabled flag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference, 0, 0);
        entries = a.getTextArray(1);
        summaries = a.getTextArray(4);
        entryValues = a.getTextArray(5);

        TypedValue tv = new TypedValue();
        Drawable[] previews = null;
        // The preview attribute must point to an array of drawable references; a zero reference
        // leaves a null slot so indexes stay aligned with entries.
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
            // The inner typed array is recycled as soon as its drawables are loaded, before the
            // outer one.
            ids.recycle();
        }
        this.previews = previews;
        this.extraValues = a.getTextArray(3);
        enabled = a.getBoolean(0, true);
        hasPrimeEntry = false;

        // Look for an entry flagged as prime
        if (!LauncherUtils.isDeviceSupported(getContext()) && extraValues != null) {
            // Breaks on the first match; null elements are skipped.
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
     * Walks entryValues backwards, so duplicate values resolve to the last position; null input or
     * null entryValues yields -1. Example: {x, y, x} and "x" give 2.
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
     * Always records and persists the value; only a value found in entryValues changes the
     * summary, so an unmatched one keeps the old summary.
     */
    public final void updateValue(String val) {
        selectedValue = val;
        persistString(val);
        int index = findValueIndex(selectedValue);
        if(index >= 0)
            setSummary(entries[index]);
    }

    /**
     * Fills the row's widget_frame with a single square ImageView for the preview of the stored
     * value.
     */
    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        itemView = view;
        if(itemView != null) {
            Context context = getContext();
            // A fresh ImageView is made on each bind, so the frame is emptied first to keep only
            // one child.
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

                // Looks up the value in shared preferences under this key instead of using the
                // field; with no stored value the index is -1.
                String selectedValue = getSharedPreferences().getString(getKey(), null);
                int imageViewIndex = findValueIndex(selectedValue);

                // Guards against -1 and against previews having fewer slots than the index; the
                // image is left empty then.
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
            // Needs a positive result and a non-negative selectedIndex inside entryValues; the
            // change listener may reject the value, leaving the stored one untouched.
            String value = entryValues[selectedIndex].toString();
            if (callChangeListener(value)) {
                if (value != null) {
                    updateValue(value);
                }
            }
        }
    }

    /**
     * Returns the XML default as a string, which onSetInitialValue later casts.
     */
    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    /**
     * Framework dialog path: fails fast without both arrays, pre-checks the current item (none for
     * -1) and clears the positive button.
     */
    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        selectedIndex = findValueIndex(selectedValue);
        builder.setSingleChoiceItems(new IconListPreference2Adapter(this, 1), selectedIndex,
                new DialogClickHandler(this, 3));

        builder.setPositiveButton(null, null);
    }

    /**
     * Carries selectedValue with the base state when the preference is not persistent.
     */
    public static class SavedState extends Preference.BaseSavedState {

        public String value;

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the base state, so it must be read back after it.
            dest.writeString(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new IconListPreference2StateCreator();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Compares the exact class, so null or any other state type is passed to the base class
        // unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // updateValue both persists the restored value and resets the summary.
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
        // selectedValue is the fallback for a missing persisted string and is null unless set
        // earlier; without restoring, the XML default is used.
        updateValue(restorePersistedValue ? getPersistedString(selectedValue) : (String) defaultValue);
    }

    /**
     * Builds its own Material dialog instead of the framework one, so onPrepareDialogBuilder is
     * not called on this path and the array check is repeated here.
     */
    @Override
    public final void showDialog(Bundle state) {
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        // Always applies the MaterialComponents dialog style, whatever the context theme defines.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(),com.google.android.material.R.style.Theme_MaterialComponents_Dialog);

        // Recomputed on every open from the last stored value.
        selectedIndex = findValueIndex(selectedValue);

        IconListPreference2Adapter adapter = new IconListPreference2Adapter(this, 0);
        ListView lvItems = new ListView(getContext());
        lvItems.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lvItems.setAdapter(adapter);
        lvItems.setDividerHeight(0);

        // Dismissal is routed back to this preference as its dismiss listener.
        builder.setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setView(lvItems)
                .setOnDismissListener(this)
                .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, new DismissDialogListener(7));

        // The corner radius is applied only when the builder's background is a
        // MaterialShapeDrawable.
        Drawable _back = builder.getBackground();
        if (_back instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable _shape = (MaterialShapeDrawable) _back;
            _shape.setCornerSize(getContext().getResources().getDimension(R.dimen.theme_card_round_corner));
        }

        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // Attached after show() since the listener is given the shown dialog.
        lvItems.setOnItemClickListener(new DialogItemClickListener(this, dialog, 1));
    }

}
