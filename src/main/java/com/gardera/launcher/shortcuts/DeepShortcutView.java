package com.gardera.launcher.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardera.launcher.model.data.WorkspaceItemInfo;
import com.s22launcher.galaxy.launcher.R;

/**
 * One deep shortcut row of the quick option popup: the icon and the label, whose tag is the
 * shortcut as a home-screen item.
 */
public class DeepShortcutView extends FrameLayout {

    public TextView bubbleText;
    public View iconView;

    public DeepShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups run after inflation, so the fields are null before onFinishInflate.
        bubbleText = findViewById(R.id.bubble_text);
        iconView = findViewById(R.id.icon);
    }

    /** Shows the shortcut and makes its label start it when clicked. */
    public void applyShortcutInfo(ShortcutInfo shortcut, Drawable icon) {
        WorkspaceItemInfo info = new WorkspaceItemInfo();
        info.itemType = 6;
        info.title = shortcut.getShortLabel();
        // The intent keeps only the shortcut's package and its id (as the shortcut_id extra). The
        // ShortcutInfo itself is not stored.
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory("com.android.launcher3.DEEP_SHORTCUT")
                .setPackage(shortcut.getPackage()).putExtra("shortcut_id", shortcut.getId());
        setTag(info);
        // The row and its label carry the same item, so a long press on either finds an ItemInfo
        // tag.
        bubbleText.setTag(info);
        bubbleText.setText(info.title);
        // The icon view may be missing from the layout, and then the icon is not shown.
        if (iconView != null) {
            iconView.setBackground(icon);
        }
    }
}
