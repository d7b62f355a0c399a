/*
 * Non-interactive preference row that draws card border lines at its top, bottom or both, set by
 * two XML attributes that default to true. getView applies them each time the row is produced,
 * hiding an unused edge with INVISIBLE so it still takes its space in the layout.
 */
package com.s22.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.s22launcher.galaxy.launcher.R;

public class CardBorderPreference extends Preference {

    public final boolean topBorder;
    public final boolean bottomBorder;

    public CardBorderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CardBorderPreference);
        // Index 1 of the styleable sets the top edge and index 0 the bottom.
        topBorder = typedArray.getBoolean(1, true);
        bottomBorder = typedArray.getBoolean(0, true);
        typedArray.recycle();

        setLayoutResource(R.layout.pref_layout_card_border);
        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        view.findViewById(R.id.top)
                .setVisibility(topBorder ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.bottom).
                setVisibility(bottomBorder ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
