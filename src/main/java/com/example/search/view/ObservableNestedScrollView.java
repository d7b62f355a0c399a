package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The search screen's scrolling card area.
 */
public class ObservableNestedScrollView extends NestedScrollView {
    /** The offset the search screen's scroll work starts from. */
    public float baseOffset;
    /** Set by the search screen: its top-sites callback and its scroll parameters. */
    public Object callback;
    /**
     * Both fields are typed as Object, so readers must cast them; they stay null until the search
     * screen sets them.
     */
    public Object params;

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
