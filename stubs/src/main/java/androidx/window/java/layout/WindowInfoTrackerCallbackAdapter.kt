// Stand-in for androidx.window:window-java's WindowInfoTrackerCallbackAdapter (not the real library:
// window-java is not served here). It collects the tracker's layout flow for an activity and hands
// each WindowLayoutInfo to the listener on the given executor until the listener is removed.
package androidx.window.java.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {
    private val jobs = HashMap<Consumer<*>, Job>()

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            if (jobs[consumer] == null) {
                jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                    tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
                }
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            jobs.remove(consumer)?.cancel()
        }
    }
}
