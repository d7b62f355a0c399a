/*
 * Runs one of several deferred UI actions chosen by the mode number. A mutable int argument serves
 * as the duration, direction, layer type, index or width offset, depending on the mode. Mode 0
 * cross-fades the apps tab from its current visible pages to reloaded content. Mode 1 finishes a
 * drag-triggered workspace scroll, and the other modes touch the launcher provider, the sliding
 * menu layers, a toggle icon, a list position or a teaching trail.
 */
package com.s22.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.s22.blurfilter.TeachingView;
import com.s22.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import app.quicksettings.ComponentToggleItem;

public final class PageUpdateTask implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * The field is not final, so the value can be changed after construction and before the task
     * runs.
     */
    public int arg;

    /**
     * With this constructor the argument stays 0, which makes mode 1 scroll left.
     */
    public PageUpdateTask (DragController target) {
        this.mode = 1;
        this.target = target;
    }

    public PageUpdateTask (int arg, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run () {
        switch (this.mode) {
            case 0:
                final AppsCustomizeTabHost tab = (AppsCustomizeTabHost)this.target;
                // Before the paged view has been measured there is nothing to animate, so its
                // pages are just loaded and it takes focus.
                if (tab.pagedView.getMeasuredWidth() <= 0 || tab.pagedView.getMeasuredHeight() <= 0) {
                    tab.pagedView.loadAssociatedPages(tab.pagedView.getCurrentPage());
                    tab.pagedView.requestFocus();
                    break;
                }
                // getVisiblePages fills the first and last visible page indices; the animation is
                // skipped only when both are -1.
                int[] vpages = new int[2];
                tab.pagedView.getVisiblePages(vpages);
                if (vpages[0] != -1 || vpages[1] != -1) {
                    ArrayList<View> children = new ArrayList<>();
                    for (int i = vpages[0]; i <= vpages[1]; i++) {
                        children.add(tab.pagedView.getPageAt(i));
                    }
                    // Scrolling the buffer to the paged view's scrollX, together with margins
                    // equal to each page's left and top, makes the moved pages appear exactly
                    // where they were.
                    tab.animationBuffer.scrollTo(tab.pagedView.getScrollX(), 0);
                    // move the visible pages into the animation buffer, last page first
                    for (int i = children.size() - 1; i >= 0; i--) {
                        final View v = children.get(i);
                        if (v instanceof BaseAppsView) {
                            ((BaseAppsView)v).resetChildrenOnKeyListeners();
                        } else if (v instanceof KeyableGroup) {
                            final KeyableGroup l = (KeyableGroup)v;
                            final int z = l.getChildCount();
                            for (int j = 0; j < z; j++) {
                                l.getChildAt(j).setOnKeyListener(null);
                            }
                        }
                        // A page has to leave the paged view before the buffer can adopt it, since
                        // a view can have only one parent.
                        tab.pagedView.removeView(v);
                        tab.animationBuffer.setAlpha(1f);
                        tab.animationBuffer.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                v.getMeasuredWidth(), v.getMeasuredHeight());
                        lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        tab.animationBuffer.addView(v, lp);
                    }
                    final AppsCustomizePagedView pagedView = tab.pagedView;
                    final int currentPage = pagedView.getCurrentPage();
                    // The current page is kept only if the content type was already 1; otherwise
                    // the data reloads from page 0.
                    final int page = pagedView.contentType != 1 ? 0 : currentPage;
                    pagedView.contentType = 1;
                    pagedView.invalidatePageData(page, true);
                    // The old pages in the buffer fade to 0 while the paged view fades to 1, both
                    // over the duration given by the argument.
                    Animator ohAnim1 = AnimatorFactory.ofFloat(tab.animationBuffer, "alpha", 0f);
                    ohAnim1.addListener(new TabAnimatorListener(this, 0));
                    Animator ohAnim2 = AnimatorFactory.ofFloat(tab.pagedView, "alpha", 1f);
                    ohAnim2.addListener(new TabAnimatorListener(this, 1));
                    AnimatorSet ohAnim = AnimatorFactory.createAnimatorSet();
                    ohAnim.playTogether(ohAnim1, ohAnim2);
                    ohAnim.setDuration(this.arg);
                    ohAnim.start();
                } else {
                    final AppsCustomizePagedView v = tab.pagedView;
                    v.loadAssociatedPages(v.getCurrentPage());
                    tab.pagedView.requestFocus();
                }

                break;
            case 1:
                DragController lh = (DragController)this.target;
                if (lh.launcher.workspace != null) {

                    // An argument of 0 scrolls left and any other value scrolls right.
                    if (this.arg == 0) {
                        lh.launcher.workspace.scrollLeft();
                    } else {
                        lh.launcher.workspace.scrollRight();
                    }
                    // The scroll state and the distance counter are reset, so the next scroll
                    // needs a fresh trigger.
                    lh.scrollState = 0;
                    lh.distanceSinceScroll = 0;
                    lh.launcher.workspace.onExitScrollArea();

                    DragLayer dragLayer = lh.launcher.dragLayer;
                    dragLayer.inScrollArea = false;
                    dragLayer.invalidate();

                    // Replaying the move at the current drag position updates the drop target for
                    // the newly shown page.
                    if (lh.isDragging()) {
                        lh.handleMoveEvent(lh.dragObject.x, lh.dragObject.y);
                    }
                }
                break;
            case 2:
                ((LauncherProvider)this.target).initializeWorkspace(this.arg, null);
                break;
            case 3:
                Log.v("SlidingMenu", "changing layerType. hardware? " + (this.arg == View.LAYER_TYPE_HARDWARE));
                SlidingMenu sm = (SlidingMenu)this.target;
                // The same layer type is applied to both the above and behind views so they render
                // the same way.
                sm.viewAbove.setLayerType(this.arg, null);
                sm.viewBehind.setLayerType(this.arg, null);
                break;
            case 4:
                ComponentToggleItem item = (ComponentToggleItem)this.target;
                // The argument indexes the icon resource array, so it has to be within its bounds.
                item.imageView.setImageResource(item.iconIds[this.arg]);
                break;
            // Any exception from the smooth scroll, including a bad position, is swallowed.
            case 5: try { ((ListView)this.target).smoothScrollToPosition(this.arg, 0); }
                        catch (Throwable tr) {} break;
            default:
                TeachingView tv = (TeachingView)this.target;
                RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) tv.trailView.getLayoutParams();
                int cmw = (int)tv.pointerView.getTranslationX();
                // Integer halving: a pointer translation of 120 and an argument of 41 give a width
                // of 120 + 20 = 140.
                tlp.width = cmw + this.arg / 2;
                if (tv.trailView != null) {
                    tv.trailView.setLayoutParams(tlp);
                }
        }
    }
}
