package com.gardera.launcher.quickoption;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.ArrowPopupAnchorView;

/**
 * The title row of the quick option popup: the item's name and the app-info button.
 */
public class QuickOptionTitle extends FrameLayout {

    /**
     * Public fields with no setter here. They stay null until whoever fills the popup assigns
     * them.
     */
    public ArrowPopupAnchorView anchorView;
    public ItemInfo itemInfo;

    public QuickOptionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
