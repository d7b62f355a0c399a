package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyratra.android.TBLClassicPage;

import cards.CleanableView;

/**
 * The news card: its binding, the news page its unit is added to, and when it last loaded (-1 before
 * the first load).
 */
public class TaboolaNewsView extends LinearLayout {
    public CleanableView binding;
    public TBLClassicPage classicPage;
    /**
     * Kept at -1 until the first load, so now minus it is larger than any refresh interval.
     */
    public long lastRefreshTime = -1L;

    public TaboolaNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
