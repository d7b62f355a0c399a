/*
 * Animates the child pages of a PagedView during scrolling with one of several effects picked by
 * mode, each driven by pager.getScrollProgress per page. Modes 1 and 6 share a Camera, Matrix,
 * point buffer and camera distance from TransformCache. Modes 2 and the default skip pages outside
 * the visible window but keep the wraparound neighbors during overscroll. Mode 3 changes nothing,
 * and mode 5 only queries progress.
 */
package app.launcher.effects;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;

import com.s22.launcher.Launcher;
import com.s22.launcher.PagedView;
import com.s22.launcher.Workspace;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.TransformCache;

public final class MultiPageTransformer implements PageTransformer {
    /**
     * 0 to 6 select their cases; any other value uses the default scaling effect.
     */
    public final int mode;

    public MultiPageTransformer(int mode) {
        this.mode = mode;
    }

    private void applyNothing(PagedView pager, int position) {

    }

    @Override
    public void transformPage(PagedView pager, int position) {

        switch (mode) {
            case 0: {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) continue;

                    float pageScrollProgress = pager.getScrollProgress(position, page, i);
                    // Horizontal scale drops to zero as the page scrolls a full width away.
                    // Example: progress -0.25 gives 0.75, hinged on the left edge.
                    page.setScaleX(1.0f - Math.abs(pageScrollProgress));
                    page.setPivotX(pageScrollProgress < 0f ? 0f : page.getMeasuredWidth());
                    page.setPivotY(page.getMeasuredHeight() / 2f);
                }
                break;
            }

            case 1: {
                TransformCache.getInstance(false);
                final boolean workspaceAdditionalShift = pager instanceof Workspace && Launcher.hasSpecialFirstPage;
                // Skip the first workspace page when the launcher flag is set.
                for (int i = workspaceAdditionalShift ? 1 : 0; i < pager.getChildCount(); i ++) {
                    View page = pager.getPageAt(i);
                    if (page == null) continue;

                    float scrollProgress = pager.getScrollProgress(position, page, i);
                    // A full page of progress flips the page 180° about its vertical center line.
                    float rotY = -180f * scrollProgress;

                    final float screenSize = pager.getDensity();
                    TransformCache cache = TransformCache.getInstance(false);
                    Context context = pager.getContext();
                    if (cache.cameraDistance == 0) {
                        cache.cameraDistance = context.getResources().getInteger(R.integer.config_cameraDistance);
                    }
                    page.setCameraDistance(screenSize * cache.cameraDistance);

                    page.setPivotX(0.5f * page.getMeasuredWidth());
                    page.setPivotY(0.5f * page.getMeasuredHeight());

                    page.setRotationY(rotY);

                    // Only pages within half a page of the center stay in view, shifted by
                    // progress times width; the rest are moved 30 widths away. Example: progress
                    // 0.6 moves the page to -30 × width.
                    if (scrollProgress >= -0.5f && scrollProgress <= 0.5f) {
                        page.setTranslationX(scrollProgress * page.getMeasuredWidth());
                        if (page.getVisibility() != View.VISIBLE) {
                            page.setVisibility(View.VISIBLE);
                        }
                    } else {
                        page.setTranslationX(-30f * page.getMeasuredWidth());
                    }
                }
                break;
            }

            case 2:
                int width = pager.getViewportWidth();
                int scroll = pager.getScrollX();
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // A page is skipped when it lies wholly right or left of the viewport. The
                    // last page is kept when scroll is negative, and the first when scroll passes
                    // the last page. Example: width 1000 and scroll 1500 skip page 0 (ends at
                    // 1000) and page 3 (starts at 3000 > 2500).
                    if ((i * width > scroll + width || i * width + width < scroll)
                            && !(scroll < 0 && i == pager.getChildCount() - 1) && !(scroll > (pager.getChildCount() - 1) * width && i == 0)) {
                        continue;
                    }
                    View page = pager.getPageAt(i);
                    float pageScrollProgress2 = pager.getScrollProgress(position, page, i);
                    float f2 = 1.0f - Math.abs(pageScrollProgress2);
                    // abs keeps the scale positive past one page. Example: progress 1.5 gives f2 =
                    // -0.5 and scale 0.5.
                    page.setScaleX(Math.abs(f2));
                    page.setScaleY(Math.abs(f2));
                }
                break;

            case 3:
                // Do nothing.
                break;

            case 4:
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) {
                        continue;
                    }
                    float normalizedPosition = pager.getScrollProgress(position, page, i);

                    // A full page of progress rotates the page by 180° in the screen plane.
                    page.setRotation(180f * normalizedPosition);

                    if (pager.getMeasuredHeight() > pager.getMeasuredWidth()) {
                        // In a pager taller than wide, the page is shifted by half the
                        // height-width difference against progress.
                        page.setTranslationX((pager.getMeasuredHeight() - pager.getMeasuredWidth()) / 2f * -normalizedPosition);
                    }
                }
                break;

            case 5:
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) {
                        continue;
                    }
                    pager.getScrollProgress(position, page, i);
                }
                break;


            case 6: {
                TransformCache.getInstance(false);
                final boolean workspaceAdditionalShift = pager instanceof Workspace && Launcher.hasSpecialFirstPage;
                // Skip the first workspace page when the launcher flag is set.
                for (int i = workspaceAdditionalShift ? 1 : 0; i < pager.getChildCount(); i++) {
                    View page = pager.getPageAt(i);
                    if (page == null) continue;

                    float rotation = 12.5f * pager.getScrollProgress(position, page, i);

                    float xShift;

                    TransformCache cache = TransformCache.getInstance(false);
                    int pageWidth = page.getWidth();
                    int pageHeight = page.getHeight();

                    // The matrix and camera are reused from the cache, so the matrix is reset
                    // before the rotation is written into it.
                    Matrix matrix = cache.matrix;
                    matrix.reset();
                    Camera camera = cache.camera;

                    camera.save();
                    float adjustedRotateX = Math.abs(rotation);
                    camera.rotateY(adjustedRotateX);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-pageWidth * 0.5f, -pageHeight * 0.5f);
                    matrix.postTranslate(pageWidth * 0.5f, pageHeight * 0.5f);
                    float[] points = cache.points;
                    points[0] = pageWidth;
                    points[1] = pageHeight;
                    // Maps the page's bottom-right corner through a Y rotation by |rotation| about
                    // the page center.
                    matrix.mapPoints(points);
                    // xShift is how far that corner moved inward, signed by the rotation
                    // direction, and offsets the rotated page by that amount.
                    xShift = (pageWidth - points[0]) * (rotation > 0 ? 1.0f : -1.0f);
                    if (!pager.getVertical()) {
                        page.setTranslationX(xShift);
                        page.setRotationY(rotation);
                    } else {
                        page.setTranslationY(xShift);
                        // In vertical mode the same offset and negated angle are applied along Y.
                        page.setRotationX(-rotation);
                    }
                }
                break;
            }


            default:
                int width1 = pager.getViewportWidth();
                int scroll1 = pager.getScrollX();
                int currentPage = pager.getCurrentPage();
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if ((i * width1 > scroll1 + width1 || i * width1 + width1 < scroll1)
                            && !(scroll1 < 0 && i == pager.getChildCount() - 1) && !(scroll1 > (pager.getChildCount() - 1) * width1 && i == 0)) {
                        continue;
                    }
                    View page = pager.getPageAt(i);
                    float scaleX = 1F;
                    float scaleY = 1F;
                    // Unlike mode 2, the current page is left at full scale and only its neighbors
                    // shrink.
                    if (i != currentPage) {
                        float pageScrollProgress2 = pager.getScrollProgress(position, page, i);
                        scaleX = 1.0f - Math.abs(pageScrollProgress2);
                        scaleY = 1.0f - Math.abs(pageScrollProgress2);
                    }
                    page.setScaleX(Math.abs(scaleX));
                    page.setScaleY(Math.abs(scaleY));
                }
                break;
        }
    }
}
