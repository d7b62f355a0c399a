/*
 * A drop target that opens the system app-details settings screen for the package of an app,
 * shortcut or pending item dropped on it. It always reports the drop as not accepted. Only drags
 * from AppsCustomizePagedView enable it and show its parent. While a drag hovers over it, it
 * cross-fades its icon and swaps its text colour.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.PendingAddItemInfo;
import com.gardera.launcher.model.data.ItemInfo;

public class InfoDropTarget extends ButtonDropTarget {
    public TransitionDrawable hoverDrawable;
    public ColorStateList normalTextColors;

    @Override
    public final void onDropAccepted(DragContext dragContext) {
    }

    public InfoDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        normalTextColors = getTextColors();
        // extraPadding holds the hover text colour here; onDragEnter applies it.
        extraPadding = getResources().getColor(R.color.info_target_hover_tint);
        // The first compound drawable is cast to TransitionDrawable, so it has to be one or null.
        hoverDrawable = (TransitionDrawable) getFirstCompoundDrawable();
        if (hoverDrawable != null) {
            hoverDrawable.setCrossFadeEnabled(true);
        }
        // In landscape the label text is cleared unless the screen counts as large.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!LauncherFlags.isLargeScreen(getContext())) {
                setText("");
            }
        }
    }

    @Override
    public final boolean acceptDrop(DragContext dragContext) {
        ItemInfo itemInfo = dragContext.dragInfo;
        ComponentName componentName = null;
        if (itemInfo instanceof AppInfo2) {
            componentName = ((AppInfo2) itemInfo).componentName;
        } else if (itemInfo instanceof ShortcutInfo2) {
            // A shortcut whose intent has no explicit component gives null and opens nothing.
            componentName = ((ShortcutInfo2) itemInfo).intent.getComponent();
        } else if (itemInfo instanceof PendingAddItemInfo) {
            componentName = ((PendingAddItemInfo) itemInfo).componentName;
        }
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            // The platform application-details action takes a package: URI. The flags start it in
            // a new task that stays out of recents.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            launcher.startActivitySafely(null, intent, "startApplicationDetailsActivity");
        }
        // The drop is refused both in the context flag and in the return value, so opening the
        // settings screen is its only effect.
        dragContext.dropAccepted = false;
        return false;
    }

    @Override
    public final void onDragEnter(DragContext dragContext) {
        if (hoverDrawable != null) {
            hoverDrawable.startTransition(transitionDuration);
        }
        setTextColor(extraPadding);
    }

    @Override
    public final void onDragExit(DropTargetLib.DragObjectLib dragObject) {
        // The cast is unchecked. After a drop the hover look is kept; otherwise the icon
        // transition and text colour are reset.
        if (!((DragContext) dragObject).dropped) {
            if (hoverDrawable != null) {
                hoverDrawable.resetTransition();
            }
            setTextColor(normalTextColors);
        }
    }

    @Override
    public final void onDragStart(DropTargetLib.DragObjectLib dragObject, DragOptions options) {
        Object dragSource;
        boolean isAppsCustomizePagedView = false;
        if (dragObject instanceof DragContext) {
            dragSource = ((DragContext) dragObject).dragSource;
        } else {
            dragSource = null;
        }
        // Any other source leaves the target disabled and sets its parent container to GONE.
        if (dragSource instanceof AppsCustomizePagedView) {
            isAppsCustomizePagedView = true;
        }
        dropEnabled = isAppsCustomizePagedView;
        if (hoverDrawable != null) {
            hoverDrawable.resetTransition();
        }
        setTextColor(normalTextColors);
        if (getParent() != null) {
            ((ViewGroup) getParent()).setVisibility(isAppsCustomizePagedView ? VISIBLE : GONE);
        }
    }

    @Override
    public final void onDragEnd() {
        // Drops stay disabled until the next onDragStart checks the source again.
        dropEnabled = false;
    }
}
