/*
 * Ends folder visibility animations in one of two ways, fixed by the constructor used. The Folder
 * constructor sets mode 0, which swaps the folder's title and subtitle for its content. The View
 * constructor sets mode 1, which hides or restores one view depending on visible.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FolderVisibilityListener extends AnimatorListenerAdapter {
    public final int mode;
    public final View view;
    public final boolean visible;

    public FolderVisibilityListener(View view, boolean z) {
        super();
        this.mode = 1;
        this.visible = z;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                View view = this.view;
                Folder folder = (Folder) view;
                // The title and subtitle leave layout (GONE). A content view that is not visible
                // is first collapsed to zero scale and alpha, so it grows to full size over 150
                // ms.
                folder.titleView.setVisibility(8);
                folder.subtitleView.setVisibility(8);
                folder.stateController.setContentVisible(this.visible);
                if (folder.contentView.getVisibility() != 0) {
                    folder.contentView.setAlpha(0.0f);
                    folder.contentView.setScaleX(0.0f);
                    folder.contentView.setScaleY(0.0f);
                    folder.contentView.setVisibility(0);
                }
                folder.contentView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setListener(null).setDuration(150L).start();
                return;
            default:
                boolean z = this.visible;
                View view2 = this.view;
                if (!z) {
                    // When visible is false the view goes GONE and its alpha is set to 0. When it
                    // is true only the alpha goes back to 1, and the visibility is left as it was.
                    view2.setVisibility(8);
                    view2.setAlpha(0.0f);
                    return;
                } else {
                    view2.setAlpha(1.0f);
                    return;
                }
        }
    }

    public FolderVisibilityListener(Folder folder, boolean z) {
        super();
        this.mode = 0;
        this.view = folder;
        this.visible = z;
    }
}
