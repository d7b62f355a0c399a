/*
 * Drop target button that, when an app or shortcut is dropped on it, starts the edit activity for
 * that item instead of taking the drop. onFinishInflate saves the normal text colors and the
 * crossfading icon drawable, and onDragEnter and onDragExit switch between the hover tint and
 * those saved colors. onDragStart decides for each drag whether the target is enabled and shows or
 * hides its parent container; onDragEnd disables it again. acceptDrop collects the item's icon, a
 * badged preview from a widget provider when one matches, and the component, then passes them to
 * EditInfoActivity.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.editlib.EditInfoActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.model.data.ItemInfo;

import provider.WidgetProvider;
import provider.WidgetProviderRegistry;

public class EditDropTarget extends ButtonDropTarget {

    /**
     * Text colors as inflated, restored when a drag exits or a new drag starts.
     */
    public ColorStateList normalTextColors;
    /**
     * First compound drawable of the button; it can be null, so every use checks it first.
     */
    public TransitionDrawable transitionDrawable;

    public EditDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Saved before any hover tint is applied, so it holds the inflated colors.
        normalTextColors = getTextColors();

        // extraPadding receives the hover tint color here and is applied as the text color in
        // onDragEnter.
        extraPadding = getResources().getColor(R.color.edit_target_hover_tint);
        transitionDrawable = (TransitionDrawable) getFirstCompoundDrawable();
        if (transitionDrawable != null) {
            // With crossfade on, the start image fades out while the end image fades in, instead
            // of the end image being drawn over a still-visible start image.
            transitionDrawable.setCrossFadeEnabled(true);
        }

        // In landscape the label is cleared when the shared settings say labels are hidden, so
        // only the icon shows.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppContextHolder appContext = AppContextHolder.get(getContext());
            if (!appContext.labelVisible) {
                setText("");
            }
        }

    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        if (transitionDrawable != null) {
            // xSizeDown is passed as the transition duration in milliseconds.
            transitionDrawable.startTransition(xSizeDown);
        }
        setTextColor(extraPadding);
    }

    @Override
    public final void onDragExit(DropTargetLib.DragObjectLib dragObject) {
        // The look is reset only when the inside flag is false; the cast fails for drag objects
        // that are not a DragObject.
        if (!((DragObject) dragObject).inside) {
            if (transitionDrawable != null) {
                transitionDrawable.resetTransition();
            }
            setTextColor(normalTextColors);
        }
    }

    @Override
    public final void onDragEnd() {
        // Cleared after every drag, so the next onDragStart decides again from scratch.
        dropEnabled = false;
    }

    @Override
    public final void onDragStart(DropTargetLib.DragObjectLib dragObject, DragOptions options) {
        // A drag object that is not a DragObject gives a null source, which disables the target
        // for that drag.
        Object dragSource = (dragObject instanceof DragObject) ? ((DragObject) dragObject).source : null;
        boolean isAllAppsSource = dragSource instanceof AppsCustomizePagedView;

        // Enabled only when the drag comes from an AppsCustomizePagedView.
        dropEnabled = isAllAppsSource;

        if (transitionDrawable != null) {
            transitionDrawable.resetTransition();
        }
        setTextColor(normalTextColors);
        // The whole parent container is made VISIBLE for those drags and GONE, taking no space,
        // for any other drag.
        if (getParent() != null) {
            ((ViewGroup) getParent()).setVisibility(isAllAppsSource ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        ItemInfo itemInfo = dragObject.dragItem;
        // Only app and shortcut items open the editor; any other item goes straight to the cleanup
        // flag and the false result.
        boolean show = (itemInfo instanceof AppInfo2)
                || (itemInfo instanceof ShortcutInfo2);

        if (show) {
            Bitmap icon;
            ComponentName component;
            if (itemInfo instanceof AppInfo2) {
                AppInfo2 appInfo = (AppInfo2) itemInfo;
                icon = appInfo.icon;
                component = appInfo.componentName;
            } else {
                ShortcutInfo2 shortcutInfo = (ShortcutInfo2) itemInfo;
                icon = shortcutInfo.iconBitmap;
                // For a shortcut the component comes from its intent, so it is null when the
                // intent names no explicit component.
                component = shortcutInfo.intent.getComponent();
            }

            Bitmap preview = null;
            // Looking up the preview is best effort: any exception is printed, and the plain icon
            // is used instead.
            try {
                String pkg = itemInfo.getPackageName();
                WidgetProviderRegistry registry = WidgetProviderRegistry.get(launcher);
                // The provider is matched by both package name and the item's user profile.
                WidgetProvider provider = registry.find(pkg, itemInfo.user);
                if(provider != null) {
                    IconProfile profile = AppContextHolder.get(getContext()).folderState;
                    Context profileContext = profile.context;
                    // The icon is drawn at the size and with the context of the shared icon
                    // profile, then badged.
                    Bitmap bitmap = provider.createIcon(profile.iconSize, profileContext);
                    preview = LauncherFlags.withBadge(bitmap, launcher);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Falls back to the item's own icon when no provider matched or building the preview
            // threw.
            if(preview == null) {
                preview = icon;
            }
            // The last argument tells the editor whether the item is a shortcut.
            EditInfoActivity.startEditActivity(launcher, itemInfo.id, itemInfo.title.toString(), icon, preview, component, false, dragObject.dragItem instanceof ShortcutInfo2);
        }

        // The drag view is cleaned up at once instead of being deferred.
        dragObject.deferDragViewCleanup = false;
        // Always false, so this target never moves or removes the item; starting the edit activity
        // is the only effect.
        return false;
    }

    /**
     * Nothing to do here, because acceptDrop does all the work and never accepts.
     */
    @Override
    public final void onDropAccepted(DragObject dragObject) {
    }
}
