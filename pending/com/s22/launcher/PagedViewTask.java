/*
 * Runnable posted to a PagedView. Kind 0 re-posts itself every 500 ms until the scroller finishes,
 * then reports that free scrolling stopped; other kinds end reordering.
 */
package com.s22.launcher;

public final class PagedViewTask implements Runnable {
	public final int kind;
	public final PagedView view;

	public PagedViewTask(PagedView view, int kind) {
		super();
		this.kind = kind;
		this.view = view;
	}

	@Override
	public void run() {
		switch (kind) {
		default:
			view.onEndReordering();
			break;
		case 0:
			if (!view.mScroller.isFinished()) {
				view.postDelayed(this, 500L);
				break;
			}
			view.onFreeScrollStoped();
			break;
		}
	}
}
