/*
 * Deferred action on a SimpleHideAppsView, chosen by action. Value 0 casts the view to PagedView,
 * marks its data ready and invalidates its page data. Any other value sets canAnimatePress.
 */
package com.s22.launcher;

public final class PagedViewRunnable implements Runnable {
   public final int action;
   public final SimpleHideAppsView view;

   public PagedViewRunnable(SimpleHideAppsView simpleHideAppsView, int action) {
      this.action = action;
      this.view = simpleHideAppsView;
   }

   public void run() {
      switch(this.action) {
      case 0:
         PagedView pagedView = (PagedView)this.view;
         pagedView.setDataIsReady();
         pagedView.invalidatePageData();
         return;

      default:
         SimpleHideAppsView hideAppsView = this.view;
         hideAppsView.canAnimatePress = true;
      }
   }
}
