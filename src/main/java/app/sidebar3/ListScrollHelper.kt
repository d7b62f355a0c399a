package app.sidebar3

import com.welrovan.sidebar.widget.BaseContainer
import com.s22.slidingmenu.BaseActivity
import com.s22.slidingmenu.lib.SlidingMenu
import app.net.AppUtils

class ListScrollHelper(private val activity: BaseActivity) {

    /**
     * Stops the container refreshes and scrolls the list back to the top
     */
    fun resetWithoutAnim() {
        val activity = this.activity

        // Cancel any delayed commands
        val appContentPane = activity.menuHelper.menu as SlidingMenu
        // Removing the pending runnable first keeps a delayed command from running after the
        // reset.
        appContentPane.removeCallbacks(activity.pendingRunnable)

        val logEntryFragment = activity.listFragment as SidebarFragment?
        if (logEntryFragment != null) {
            // Stop container refresh
            if (AppUtils.isCollectionNotEmpty(logEntryFragment.containers)) {
                // Every container's refresh is stopped, and each entry must be a BaseContainer or
                // the cast throws.
                for (chartView in logEntryFragment.containers) {
                    (chartView as BaseContainer).stopRefresh()
                }
            }

            // Scroll to top
            if (logEntryFragment.view != null) {
                // The list view is reached only when the fragment view exists.
                logEntryFragment.listView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Passes the selected position to the list fragment
     */
    fun selectPosition(position: Int) {
        val activity = this.activity

        val logEntryFragment = activity.listFragment as SidebarFragment?
        if (logEntryFragment != null) {
            try {
                // A null fragment makes this a no-op, and any exception from the alpha update is
                // dropped.
                logEntryFragment.updateMenuAlpha(position)
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }
}
