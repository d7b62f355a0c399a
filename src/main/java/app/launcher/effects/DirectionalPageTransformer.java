/*
 * Animates the child pages of a PagedView while it scrolls, using one of four effects chosen by
 * mode. Each page's offset comes from pager.getScrollProgress and drives a rotation, pivot,
 * translation or scale. reverse flips the rotation direction in modes 0 to 2 and switches the
 * default effect from grow-and-shift to shrink only. Mode 0 with reverse and mode 2 consult the
 * shared TransformCache; mode 2 and the default effect also honor pager.getVertical().
 */
package app.launcher.effects;

import android.content.Context;
import android.view.View;

import com.s22.launcher.Launcher;
import com.s22.launcher.PagedView;
import com.s22.launcher.Workspace;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.TransformCache;

public final class DirectionalPageTransformer implements PageTransformer {

   /**
    * 0, 1 and 2 select their cases; any other value falls to the default scaling effect.
    */
   public final int mode;

   public final boolean reverse;

    public DirectionalPageTransformer(boolean reversed, int mode) {
        this.mode = mode;
        this.reverse = reversed;
    }

    @Override
    public void transformPage(PagedView pager, int position) {
        switch (mode) {
            case 0: {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) {
                        continue;
                    }
                    float pageScrollProgress = pager.getScrollProgress(position, page, i);
                    // Rotation grows linearly with progress; example: progress 0.5 not reversed
                    // gives -45°.
                    float rotY = (reverse ? 90f : -90f) * pageScrollProgress;

                    if (reverse) {
                        final float screenSize = pager.getDensity();
                        TransformCache cache = TransformCache.getInstance(false);
                        Context context = pager.getContext();
                        // The camera distance resource is loaded once into the shared cache while
                        // the stored value is zero, then scaled by the pager density.
                        if (cache.cameraDistance == 0) {
                            cache.cameraDistance = context.getResources().getInteger(R.integer.config_cameraDistance);
                        }
                        page.setCameraDistance(screenSize * cache.cameraDistance);
                    }

                    // Negative progress hinges the page on its left edge, otherwise on its right
                    // edge.
                    page.setPivotX(pageScrollProgress < 0f ? 0f : page.getMeasuredWidth());
                    page.setPivotY(page.getMeasuredHeight() * 0.5f);
                    page.setRotationY(rotY);
                }
                break;
            }

            case 1: {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) {
                        continue;
                    }

                    float pageScrollProgress = pager.getScrollProgress(position, page, i);
                    float rotY = (reverse ? 12.5f : -12.5f) * pageScrollProgress;

                    // The pivot slides with progress: -1 gives 0, 0 gives the center, 1 gives the
                    // full width.
                    float pivotX = (1f + pageScrollProgress) * page.getMeasuredWidth() * 0.5f;
                    float pivotY = page.getMeasuredHeight() * 0.5f;

                    page.setPivotX(pivotX);
                    page.setPivotY(pivotY);
                    page.setRotationY(rotY);
                }
                break;
            }

            case 2: {
                int startAt = 0;
                TransformCache.getInstance(false);
                final boolean workspaceAdditionalShift = pager instanceof Workspace && Launcher.hasSpecialFirstPage;

                // Skip the first workspace page when the launcher flag is set.
                if (workspaceAdditionalShift) startAt = 1;

                for (int i = startAt; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) {
                        continue;
                    }

                    float pageScrollProgress = pager.getScrollProgress(position, page, i);
                    float rotation = (reverse ? 12.5f : -12.5f) * pageScrollProgress;

                    if (!pager.getVertical()) {
                        float shiftX = page.getMeasuredWidth() * pageScrollProgress;
                        // r is half the width divided by tan(6.25°), so a page-width chord
                        // subtends 12.5° around the pivot. Example: width 1000 gives r about 4566.
                        float r = (0.5f * page.getMeasuredWidth()) / (float) Math.tan(Math.toRadians(12.5f * 0.5f));
                        float pivotX = page.getMeasuredWidth() * 0.5f;
                        // The pivot sits r beyond the top edge when reversed, or beyond the bottom
                        // edge otherwise.
                        float pivotY = reverse ? -r : page.getMeasuredHeight() + r;

                        page.setPivotX(pivotX);
                        page.setPivotY(pivotY);
                        page.setRotation(rotation);
                        page.setTranslationX(shiftX);
                    } else {
                        float shiftY = page.getMeasuredHeight() * pageScrollProgress;
                        float r = ((float) page.getMeasuredHeight() * 0.5f) / (float) Math.tan(Math.toRadians(12.5f * 0.5f));
                        float pivotY = page.getMeasuredHeight() * 0.5f;
                        float pivotX = reverse ? -r : page.getMeasuredWidth() + r;

                        page.setPivotY(pivotY);
                        page.setPivotX(pivotX);
                        // The sign is flipped in vertical mode so the pivot on the opposite side
                        // turns the same way.
                        page.setRotation(-rotation);
                        page.setTranslationY(shiftY);
                    }
                }
                break;
            }

            default: {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) {
                        continue;
                    }

                    float pageScrollProgress = pager.getScrollProgress(position, page, i);

                    // Scale moves from 1 with distance. Example: progress 0.5 gives 1.05, or 0.9
                    // when reversed.
                    final float additive = reverse ? -0.2f : 0.1f;
                    final float f2 = 1.0f + additive * Math.abs(pageScrollProgress);
                    // The counter-shift of a tenth of the page size is applied only in the
                    // non-reversed effect.
                    if (!reverse) {

                        if (!pager.getVertical()) {
                            page.setTranslationX(page.getMeasuredWidth() * 0.1f * -pageScrollProgress);
                        } else {
                            page.setTranslationY(page.getMeasuredHeight() * 0.1f * -pageScrollProgress);
                        }
                    }
                    page.setScaleX(f2);
                    page.setScaleY(f2);
                }
                break;
            }
        }
    }
}
