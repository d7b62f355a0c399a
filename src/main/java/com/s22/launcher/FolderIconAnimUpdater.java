/*
 * Update listener shared by several folder-preview animators, where type decides which class
 * target is cast to and which of its FolderPreviewItem fields gets moved. On each frame it reads
 * the animated float and interpolates that item's x from startX, y from endY and scale from 1
 * toward the values held in startState. It then invalidates the target's host FolderIcon so the
 * preview redraws. At fraction 0 the item sits at (startX, endY) with scale 1, and at fraction 1
 * it matches startState.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;

import preview.AnimationSource;

public final class FolderIconAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Cast by type to a concrete animator class; a target whose class does not match type throws
     * ClassCastException on the first frame.
     */
    public final AnimationSource target;
    public final float startX;
    /**
     * Holds the x, y and scale reached at fraction 1; it is only read here, never written.
     */
    public final FolderPreviewItem startState;
    /**
     * y value at fraction 0.
     */
    public final float endY;
    /**
     * Accepts 0 to 5; any other value makes onAnimationUpdate do nothing.
     */
    public final int type;

    public FolderIconAnimUpdater(AnimationSource target, float startX,
            FolderPreviewItem startState, float endY, int type) {
        this.type = type;
        this.target = target;
        this.startX = startX;
        this.startState = startState;
        this.endY = endY;
    }

    // Each case moves the preview item of a different animator between startState and the target values
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.type) {
            case 0:
            {
                // The animator must produce Float values; an animator producing Integer values
                // would fail this unboxing cast.
                float tmp = (float)animation.getAnimatedValue();

                // The host must be a FolderIcon; it is invalidated after the writes so the new
                // item values get drawn.
                FolderPreviewAnimator fprAnim = (FolderPreviewAnimator)target;

                FolderPreviewItem fpi = fprAnim.mDragItem;
                FolderPreviewItem si = this.startState;

                float coordX = si.x;
                // Linear interpolation: startX 10, startState.x 30 and fraction 0.25 give 10 + 20
                // * 0.25 = 15.
                fpi.x = ((coordX - this.startX) * tmp + this.startX);

                float coordY = si.y;
                fpi.y = ((coordY - this.endY) * tmp + this.endY);

                float scale = si.scale;
                // Scale starts from 1; startState.scale 0.5 at fraction 0.5 gives 0.75.
                fpi.scale = ((scale - 1.0f) * tmp + 1.0f);

                ((FolderIcon)fprAnim.host).invalidate();

                break;
            }
            // Same interpolation, applied to openItem of a FolderRingAnimator2.
            case 1:
            {

                float fraction = (float)animation.getAnimatedValue();

                FolderRingAnimator2 fosAnim = (FolderRingAnimator2)this.target;

                FolderPreviewItem fpi = fosAnim.openItem;
                FolderPreviewItem si = this.startState;

                float coordX = si.x;
                fpi.x = ((coordX - this.startX) * fraction + this.startX);

                float coordY = si.y;
                fpi.y = ((coordY - this.endY) * fraction + this.endY);

                float scale = si.scale;
                fpi.scale = ((scale - 1.0f) * fraction + 1.0f);

                ((FolderIcon)fosAnim.host).invalidate();

                break;
            }
            // Same interpolation, applied to targetRing of a FolderRingAnimator.
            case 2:
            {
                float fraction = (float)animation.getAnimatedValue();

                FolderRingAnimator tsAnim = (FolderRingAnimator)this.target;

                FolderPreviewItem fpi = tsAnim.targetRing;
                FolderPreviewItem si = this.startState;

                float coordX = si.x;
                fpi.x = ((coordX - this.startX) * fraction + this.startX);

                float coordY = si.y;
                fpi.y = ((coordY - this.endY) * fraction + this.endY);

                float scale = si.scale;
                fpi.scale = ((scale - 1.0f) * fraction + 1.0f);

                ((FolderIcon)tsAnim.host).invalidate();

                break;
            }
            // Same interpolation, applied to singleItem of a FolderPreviewDrawer2.
            case 3:
            {
                float fraction = (float)animation.getAnimatedValue();

                FolderPreviewDrawer2 octAnim = (FolderPreviewDrawer2)this.target;

                FolderPreviewItem fpi = octAnim.singleItem;
                FolderPreviewItem si = this.startState;

                float coordX = si.x;
                fpi.x = ((coordX - this.startX) * fraction + this.startX);

                float coordY = si.y;
                fpi.y = ((coordY - this.endY) * fraction + this.endY);

                float scale = si.scale;
                fpi.scale = ((scale - 1.0f) * fraction + 1.0f);

                ((FolderIcon)octAnim.host).invalidate();

                break;
            }
            // Same interpolation, applied to previewItem of a FolderPreviewDrawer.
            case 4:
            {
                float fraction = (float)animation.getAnimatedValue();

                FolderPreviewDrawer otAnim = (FolderPreviewDrawer)this.target;

                FolderPreviewItem fpi = otAnim.previewItem;
                FolderPreviewItem si = this.startState;

                float coordX = si.x;
                fpi.x = ((coordX - this.startX) * fraction + this.startX);

                float coordY = si.y;
                fpi.y = ((coordY - this.endY) * fraction + this.endY);

                float scale = si.scale;
                fpi.scale = ((scale - 1.0f) * fraction + 1.0f);

                ((FolderIcon)otAnim.host).invalidate();

                break;
            }
            // Same interpolation, applied to previewItem of a LegacyFolderPreviewDrawer.
            case 5:
            {
                float fraction = (float)animation.getAnimatedValue();

                LegacyFolderPreviewDrawer oplAnim = (LegacyFolderPreviewDrawer)this.target;

                FolderPreviewItem fpi = oplAnim.previewItem;
                FolderPreviewItem si = this.startState;

                float coordX = si.x;
                fpi.x = ((coordX - this.startX) * fraction + this.startX);

                float coordY = si.y;
                fpi.y = ((coordY - this.endY) * fraction + this.endY);

                float scale = si.scale;
                fpi.scale = ((scale - 1.0f) * fraction + 1.0f);

                ((FolderIcon)oplAnim.host).invalidate();

                break;
            }

        }
    }
}
