/*
 * Handles the folder's open, close and hint animations, with mode choosing what happens at start
 * and at end. Because one instance serves both callbacks of an animator, the two switches pair up.
 * Mode 4 sets openState to 1 at start and 2 at end. Mode 5 sets it to 1 at start, and the default
 * end branch resets it to 0. Modes 3 and 5 turn on a hardware layer at start, which the end branch
 * drops again. Modes 0 to 2 swap the hint, title and content views with 150 ms animations.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.s22.launcher.folder.FolderPagedView;
import com.s22launcher.galaxy.launcher.R;

import folder.DragPreviewView;

public final class FolderAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Folder folder;

    public FolderAnimationListener(Folder folder, int i) {
        super();
        this.mode = i;
        this.folder = folder;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        Folder folder = this.folder;
        switch (mode) {
            case 0:
                // Mode 0 takes the hint out of layout (8 is GONE) and then fades the footer in.
                // setListener(null) clears any listener left on the footer's ViewPropertyAnimator,
                // which is reused for every animate() call on that view.
                folder.hintView.setVisibility(8);
                folder.footerView.animate().alpha(1.0f).setDuration(150L).setListener(null).start();
                return;
            case 1:
                folder.contentView.setVisibility(8);
                folder.stateController.setContentVisible(false);
                // A title that is not VISIBLE (0) is first set to zero scale and alpha and then
                // shown, so the next animation grows it from nothing. A title that is already
                // visible animates from its current values.
                if (folder.titleView.getVisibility() != 0) {
                    folder.titleView.setAlpha(0.0f);
                    folder.titleView.setScaleY(0.0f);
                    folder.titleView.setScaleX(0.0f);
                    folder.titleView.setVisibility(0);
                }
                folder.titleView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(150L).setDuration(150L).start();
                if (folder.subtitleView.getVisibility() != 0) {
                    folder.subtitleView.setAlpha(0.0f);
                    folder.subtitleView.setScaleY(0.0f);
                    folder.subtitleView.setScaleX(0.0f);
                    folder.subtitleView.setVisibility(0);
                }
                folder.subtitleView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(150L).setDuration(150L).start();
                return;
            case 2:
                if (folder.hintView.getVisibility() != 0) {
                    folder.hintView.setVisibility(0);
                }
                folder.hintView.animate().alpha(1.0f).setDuration(150L).setListener(null).start();
                return;
            case 3:
                folder.setLayerType(View.LAYER_TYPE_NONE, null);
                // The drag preview is removed only while its drag layer still holds it as a child,
                // so an end that runs again does not remove it a second time.
                folder.backgroundView.setVisibility(0);

                DragPreviewView dragPreviewView = this.folder.dragPreview;
                if (dragPreviewView != null) {
                    ViewGroup viewGroup = dragPreviewView.dragLayer;
                    if (viewGroup.indexOfChild(dragPreviewView) != -1) {
                        viewGroup.removeView(dragPreviewView);
                    }
                }
                return;
            case 4:
                // openState becomes 2 before pendingAction runs, so the action sees the folder in
                // that state.
                folder.openState = 2;
                Runnable runnable = folder.pendingAction;
                if (runnable != null) {
                    runnable.run();
                }
                LauncherHost host = folder.host;
                if ((host instanceof Launcher)) {
                    ((Launcher) host).getClass();
                }
                FolderPagedView folderPagedView = this.folder.pagedView;
                if (folderPagedView != null) {
                    // Focus goes to cell (0, 0) of the page returned by getNextPage(). Without a
                    // paged view it goes to the grid's first cell instead, which FolderGridView
                    // returns as null when that position is scrolled out of view.
                    CellLayout cellLayout = (CellLayout) folderPagedView.getChildAt(folderPagedView.getNextPage());
                    if (cellLayout != null) {
                        View childAt2 = cellLayout.getChildAt(0, 0);
                        if (childAt2 != null) {
                            childAt2.requestFocus();
                        }
                    }
                } else {
                    View childAt3 = folder.gridView.getChildAt(0, 0);
                    if (childAt3 != null) {
                        childAt3.requestFocus();
                    }
                }
                folder.setLayerType(View.LAYER_TYPE_NONE, null);
                folder.bottomView.setLayerType(View.LAYER_TYPE_NONE, null);
                return;
            default:
                String str = Folder.TAG;
                // Every mode without its own case, 5 included, resets the folder, drops its layer
                // and sets openState to 0.
                folder.resetState();

                folder.setLayerType(View.LAYER_TYPE_NONE, null);
                folder.openState = 0;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        Folder folder = this.folder;
        switch (this.mode) {
            case 3:
                this.folder.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                return;
            case 4:
                FolderPagedView folderPagedView = folder.pagedView;
                if (folderPagedView != null) {
                    // The folder's column and row counts come from the paged view when there is
                    // one. Otherwise they come from the grid, where rows are the item count
                    // divided by columns, rounded up: 7 items in 3 columns give 3 rows.
                    folder.announce(folderPagedView.getContext().getString(R.string.folder_opened, Integer.valueOf(folderPagedView.columnCount), Integer.valueOf(folderPagedView.rowCount)));
                } else {
                    folder.announce(String.format(this.folder.getContext().getString(R.string.folder_opened), Integer.valueOf(folder.gridView.getCountX()), Integer.valueOf(folder.gridView.getCountY())));
                }
                folder.openState = 1;
                return;
            case 5:
                folder.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                String string = folder.getContext().getString(R.string.folder_closed);
                String str = Folder.TAG;
                folder.announce(string);
                folder.openState = 1;
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

}
