/*
 * Edits two bounded integers in a dialog with two NumberPickers and stores them as one string of
 * the form "first x second". The constructor reads inclusive [min, max] ranges and optional
 * defaults from int array resources. setValues clamps both numbers, persists the formatted string
 * and shows it as the summary; restoreValues parses such a string back and passes it to setValues.
 * The pickers are loaded from firstValue and secondValue when the dialog view binds and read back
 * in onDialogClosed, so those two fields link the stored string and the dialog.
 */
package com.s22.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

public class TwoNumberPickerPreference extends DialogPreference {

    /**
     * Inclusive bounds for each number, taken from two-element int arrays: element 0 is the
     * minimum, element 1 the maximum.
     */
    public final int minFirst;
    public final int maxFirst;
    public final int minSecond;
    public final int maxSecond;
    public final int defaultFirst;
    public final int defaultSecond;
    public final String title1Text;
    public final String title2Text;
    /**
     * Current values, kept within their bounds because they are only assigned in setValues.
     */
    public int firstValue;
    public int secondValue;

    public NumberPicker firstPicker;
    public NumberPicker secondPicker;

    public TwoNumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.two_number_picker_preference_layout);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoNumberPickerPreference, 0, 0);

        // Styleable indices 3 and 4 must reference int arrays with at least two elements.
        int xmlRes;
        xmlRes = a.getResourceId(3, 0);
        int[] numArr = a.getResources().getIntArray(xmlRes);
        minFirst = numArr[0];
        maxFirst = numArr[1];

        xmlRes = a.getResourceId(4, 0);
        numArr = a.getResources().getIntArray(xmlRes);
        minSecond = numArr[0];
        maxSecond = numArr[1];

        // -1 marks an absent default array; without one both defaults fall back to the minimums,
        // so ranges [2, 8] and [3, 9] give defaults 2 and 3.
        xmlRes = a.getResourceId(0, -1);
        if (xmlRes != -1) {
            numArr = a.getResources().getIntArray(xmlRes);
            defaultFirst = numArr[0];
            defaultSecond = numArr[1];
        } else {
            defaultFirst = minFirst;
            defaultSecond = minSecond;
        }

        title1Text = a.getString(1);
        title2Text = a.getString(2);
        a.recycle();
    }

    /**
     * Joins with " x ", so format(4, 5) gives "4 x 5"; restoreValues splits on the same separator.
     */
    static public String format(int first, int second) {
        return first + " x " + second;
    }

    /**
     * Clamps each number on its own before storing: with minFirst 2 and maxFirst 6, a first of 9
     * becomes 6 and a first of 0 becomes 2. The clamped pair is then persisted and used as the
     * summary.
     */
    public final void setValues(int first, int second) {

        if (first < minFirst) {
            first = minFirst;
        } else if (first > maxFirst) {
            first = maxFirst;
        }

        if (second < minSecond) {
            second = minSecond;
        } else if (second > maxSecond) {
            second = maxSecond;
        }

        firstValue = first;
        secondValue = second;

        final String value = format(first, second);
        persistString(value);
        setSummary(value);
    }

    /**
     * Expects " x " with an integer on each side, otherwise an exception is thrown. Example: for
     * "4 x 5" the separator is at index 1, so the parts are substring(0, 1) = "4" and substring(4)
     * = "5".
     */
    public final void restoreValues(String str) {

        int[] values = null;
        int sepIdx = str.indexOf(" x ");
        if (sepIdx != -1) {
            values = new int[2];
            values[0] = Integer.parseInt(str.substring(0, sepIdx));
            values[1] = Integer.parseInt(str.substring(sepIdx + 3));
        }

        // Going through setValues pulls a stored pair that is out of range back inside the bounds
        // and persists it again.
        setValues(values[0], values[1]);
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);

        firstPicker = (NumberPicker) view.findViewById(R.id.picker1);
        firstPicker.setWrapSelectorWheel(true);
        // Bounds are set before the value because NumberPicker clamps setValue to its current
        // range.
        firstPicker.setMinValue(minFirst);
        firstPicker.setMaxValue(maxFirst);
        firstPicker.setValue(firstValue);

        secondPicker = (NumberPicker) view.findViewById(R.id.picker2);
        secondPicker.setWrapSelectorWheel(true);
        secondPicker.setMinValue(minSecond);
        secondPicker.setMaxValue(maxSecond);
        secondPicker.setValue(secondValue);

        ((TextView) view.findViewById(R.id.title1)).setText(title1Text);
        ((TextView) view.findViewById(R.id.title2)).setText(title2Text);
    }

    @Override
    public final void onDialogClosed(boolean result) {
        super.onDialogClosed(result);

        if (result) {
            // On a positive result the pickers are read; the change listener receives an int[2],
            // not the formatted string, and can veto the update.
            final int[] values = new int[2];
            values[0] = firstPicker.getValue();
            values[1] = secondPicker.getValue();

            if (callChangeListener(values)) {
                setValues(values[0], values[1]);
            }
        }

    }

    /**
     * Ignores the XML default at index and returns the constructor's defaults in the stored
     * format.
     */
    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {

        return defaultFirst + " x " + defaultSecond;

    }

    /**
     * Used only for non-persistent instances; carries the formatted pair string after the base
     * state.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public String value;

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new TwoNumberPickerStateCreator();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The saved string is parsed and clamped the same way as persisted data.
        restoreValues(myState.value);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = format(firstValue, secondValue);
        return myState;
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {

        // The defaultValue argument is not used; the constructor's defaults, formatted, serve as
        // the fallback.
        String value = format(defaultFirst, defaultSecond); // default

        if (restorePersistedValue) {
            // Both branches end in restoreValues, so the chosen string is re-persisted through
            // setValues.
            value = getPersistedString(value);
            restoreValues(value);
        } else {
            restoreValues(value);
        }

    }

}
