/*
 * Suspends while collecting the activity's window layout flow only while it is STARTED, cancelling
 * on stop and restarting on start. Each value reaches the activity through a kind-0
 * WindowLayoutCollector.
 */
package app.sidebar3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.s22.slidingmenu.BaseActivity

// Lifecycle-aware window layout observation
suspend fun observeWindowLayouts(activity: BaseActivity) {
    Throwable()
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        Throwable()
        activity.windowInfoTracker.windowLayoutInfo(activity).collect(WindowLayoutCollector(activity, 0))
    }
}
