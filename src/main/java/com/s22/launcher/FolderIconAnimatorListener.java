/*
 * Listener for a folder accept animation whose behaviour depends on mode. With mode 0, the start
 * hides the folder icon's preview background unless the folder is open. With mode 1, the end
 * removes the accept indicator from the cell layout and shows the preview background again unless
 * the folder is hidden. Other combinations fall through to the adapter's default methods.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FolderIconAnimatorListener extends AnimatorListenerAdapter
{

    public final int mode;
    public final FolderAcceptAnimator owner;

    public FolderIconAnimatorListener(final FolderAcceptAnimator owner, final int i)
    {
        super();
        mode = i;
        this.owner = owner;
    }


    @Override
    public void onAnimationEnd(Animator animator)
    {
        switch (mode)
        {

        case 1:
            // The cell layout and folder icon are read from the owner when the animation ends, and
            // either may be null.
            if (owner.cellLayout != null)
            {
                owner.cellLayout.hideFolderAccept(owner);
            }

            FolderIcon folderIcon = owner.folderIcon;
            if (folderIcon != null && !folderIcon.info.hidden)
            {
                if (folderIcon.previewBackground != null)
                {
                    folderIcon.previewBackground.setVisibility(View.VISIBLE);
                }
            }
            return;
        default:
            super.onAnimationEnd(animator);
        }

    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        switch (mode)
        {
        case 0:
            FolderIcon folderIcon = owner.folderIcon;
            if (folderIcon != null && !folderIcon.info.isOpenState)
            {
                if (folderIcon.previewBackground != null)
                {
                    folderIcon.previewBackground.setVisibility(View.INVISIBLE);
                }
            }


            return;
        default:
            super.onAnimationStart(animator);
        }
    }


}
