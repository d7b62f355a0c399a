/*
 * Holds the state of a popup's deep shortcut section: the launcher, the owning QuickOptionPopup, a
 * drag handler supplied by the caller, an item list that starts empty, and a container group
 * assigned after construction. The nested drag handler is built with null arguments and forwards
 * each long click to the bubbleText of the pressed DeepShortcutView.
 */
package com.gardera.launcher.quickoption;

import android.view.View;
import android.view.ViewGroup;

import com.gardera.launcher.LauncherLib;
import com.gardera.launcher.popup.PopupContainerWithArrow;
import com.gardera.launcher.shortcuts.DeepShortcutView;

import java.util.ArrayList;

public class DeepShortcutContainer<T extends LauncherLib> {

    public final LauncherLib launcher;
    public final QuickOptionPopup popup;
    public ViewGroup container;
    public final PopupContainerWithArrow.LauncherPopupItemDragHandler dragHandler;
    public final ArrayList items = new ArrayList<>();

    public DeepShortcutContainer(LauncherLib launcher, QuickOptionPopup popup, PopupContainerWithArrow.LauncherPopupItemDragHandler dragHandler) {
        this.launcher = launcher;
        this.popup = popup;
        this.dragHandler = dragHandler;
    }

    public static class QuickOptionItemDragHandler<T extends LauncherLib> extends PopupContainerWithArrow.LauncherPopupItemDragHandler {

        protected QuickOptionItemDragHandler() {
            super(null, null);
        }

        @Override
        public final boolean onLongClick(View v) {
            // The cast means this listener must only be set on DeepShortcutView instances.
            // Returning false whatever the parent returns leaves the long click unconsumed.
            super.onLongClick(((DeepShortcutView) v).bubbleText);
            return false;
        }
    }

}
