/*
 * Layout transition listener that waits for a transition to finish, then has its paged view
 * recompute its maximum horizontal scroll.
 */
package com.s22.launcher;

public final class PagedViewTransitionListener implements android.animation.LayoutTransition.TransitionListener {
    public final PagedView pagedView;

    public PagedViewTransitionListener(PagedView view) {
        this.pagedView = view;
    }

    @Override
    public final void startTransition(android.animation.LayoutTransition transition, android.view.ViewGroup container, android.view.View view, int transitionType) {

    }

    @Override
    public final void endTransition(android.animation.LayoutTransition transition, android.view.ViewGroup container, android.view.View view, int transitionType) {
        // endTransition can fire for each animated child, so the listener acts only once the
        // transition has stopped running, then unregisters itself so it fires just once.
        if (!transition.isRunning()) {
            transition.removeTransitionListener(this);
            pagedView.updateMaxScrollX();
        }
    }
}
