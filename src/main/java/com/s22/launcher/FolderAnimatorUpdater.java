/*
 * Drives folder open animations from a ValueAnimator's float value, and the mode chooses which
 * views move. Mode 0 scales and fades two folder views together. Mode 1 and the default blend the
 * folder from its start scale and translation toward scale 1 and no offset, while the folder icon
 * moves toward its final values and fades out. Mode 1 uses the fast open interpolator and the
 * default uses the slow one.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.view.View;

public final class FolderAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener
{
    public final int mode;
    public final Folder folder;

    public FolderAnimatorUpdater(Folder folder, int mode) {
        this.mode = mode;
        this.folder = folder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {

        case 0:
        {
            // The animated value is used directly as alpha and scale, so 0 is hidden and collapsed
            // and 1 is full size and opaque.
            float value = (float) animator.getAnimatedValue();
            folder.primaryView.setAlpha(value);
            folder.primaryView.setScaleX(value);
            folder.primaryView.setScaleY(value);
            folder.secondaryView.setAlpha(value);
            folder.secondaryView.setScaleX(value);
            folder.secondaryView.setScaleY(value);
            break;
        }
        case 1:
        {
            float progress = (float) animator.getAnimatedValue();
            // The folder is fully opaque once progress reaches 0.2, well before the motion ends.
            float alpha = Math.min(progress * 5.0F, 1f);
            float interpolation = folder.fastOpenInterpolator.getInterpolation(progress);
            float remaining = 1f - interpolation;
            // Linear blend from the start scale to 1. For example, startScaleX 0.5 at
            // interpolation 0.4 gives 0.6 × 0.5 + 0.4 = 0.7.
            float scaleX = (remaining * folder.startScaleX) + (interpolation * 1f);
            float scaleY = (remaining * folder.startScaleY) + (interpolation * 1f);
            float translationX = remaining * folder.startTranslationX;
            float translationY = remaining * folder.startTranslationY;
            folder.setScaleX(scaleX);
            folder.setScaleY(scaleY);
            folder.setTranslationX(translationX);
            folder.setTranslationY(translationY);
            folder.setAlpha(alpha);
            float iconScaleX = (1.0f - interpolation) + (interpolation * folder.iconFinalScaleX);
            float iconScaleY = (1.0f - interpolation) + (interpolation * folder.iconFinalScaleY);
            float iconTranslationX = (1.0f - interpolation) + (interpolation * folder.iconFinalTranslationX);
            float iconTranslationY = (1.0f - interpolation) + (interpolation * folder.iconFinalTranslationY);
            folder.folderIconView.setScaleX(iconScaleX);
            folder.folderIconView.setScaleY(iconScaleY);
            folder.folderIconView.setTranslationX(iconTranslationX);
            folder.folderIconView.setTranslationY(iconTranslationY);
            // Icon alpha reaches 0 once interpolation passes one third.
            folder.folderIconView.setAlpha(1.0f - Math.min(interpolation * 3.0F, 1.0f));
            break;
        }
        default:
        {
            float progress = (float) animator.getAnimatedValue();
            float interpolation = folder.slowOpenInterpolator.getInterpolation(progress);
            folder.setScaleX((folder.startScaleX * (1.0f - interpolation)) + (1.0f * interpolation));
            folder.setScaleY((folder.startScaleY * (1.0f - interpolation)) + (interpolation * 1.0f));
            folder.setTranslationX(folder.startTranslationX * (1.0f - interpolation));
            folder.setTranslationY(folder.startTranslationY * (1.0f - interpolation));
            // Icon alpha comes from raw progress and reaches 0 at progress 0.5, while the folder's
            // own alpha follows progress linearly.
            float iconAlpha = 1.0F - Math.min(2.0F * progress, 1.0F);
            folder.setAlpha(progress);
            float iconScaleX = (folder.iconFinalScaleX * interpolation) + (1.0f - interpolation);
            float iconScaleY = (folder.iconFinalScaleY * interpolation) + (1.0f - interpolation);
            float iconTranslationX = (folder.iconFinalTranslationX * interpolation) + (1.0f - interpolation);
            float iconTranslationY = (folder.iconFinalTranslationY * interpolation) + (1.0f - interpolation);
            View view = folder.folderIconView;
            // Only this branch checks the icon view for null. Without an icon view, only the
            // folder itself animates.
            if (view != null)
            {
                view.setScaleX(iconScaleX);
                folder.folderIconView.setScaleY(iconScaleY);
                folder.folderIconView.setTranslationX(iconTranslationX);
                folder.folderIconView.setTranslationY(iconTranslationY);
                folder.folderIconView.setAlpha(iconAlpha);
                return;
            }
            break;
        }
        }
    }
}
