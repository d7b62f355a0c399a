/*
 * On each press, posts a single delayed check that calls the listener. A move beyond the touch
 * slop, a lift or a cancel removes that check first. pendingCheck holds the one posted runnable,
 * so at most one check waits at a time.
 */
package app.widget

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Watches a view's touches and hands a press held past the long-press timeout to the listener.
 */
class LongPressHelper(val view: View, private val listener: View.OnLongClickListener) {

    var pendingCheck: Runnable? = null
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop.toFloat()
    private var downX = 0f
    private var downY = 0f

    fun onTouchEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Removes any check left from an earlier press, so a new press restarts the
                // timeout.
                cancel()
                downX = event.x
                downY = event.y
                val check = Runnable {
                    pendingCheck = null
                    // By the time the check runs, the view may be detached or its window
                    // unfocused; then no long click is sent.
                    if (view.parent != null && view.hasWindowFocus()) {
                        listener.onLongClick(view)
                    }
                }
                pendingCheck = check
                view.postDelayed(check, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                // Either axis alone can cancel: with a slop of 8 px, a 10 px move in x cancels
                // even with no move in y.
                if (Math.abs(event.x - downX) > touchSlop || Math.abs(event.y - downY) > touchSlop) {
                    cancel()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> cancel()
        }
    }

    private fun cancel() {
        pendingCheck?.let { view.removeCallbacks(it) }
        pendingCheck = null
    }
}
