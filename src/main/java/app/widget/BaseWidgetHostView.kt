/*
 * Adds keyboard navigation and touch forwarding to an AppWidgetHostView. keyFocused is set when
 * Enter sends focus into the widget's children. While it is set, Enter is no longer tracked, and
 * an Escape key-up clears it and returns focus to the host. Every touch reaches the
 * LongPressHelper both during interception and in onTouchEvent.
 */
package app.widget

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

abstract class BaseWidgetHostView(context: Context) : AppWidgetHostView(context), View.OnLongClickListener {

    private var keyFocused = false
    val layoutInflater = LayoutInflater.from(context)
    val touchHandler = LongPressHelper(this, this)

    /**
     * Get widget title
     * MUST be implemented by subclasses
     */
    abstract fun getTitle(): String?

    override fun clearChildFocus(child: View?) {
        super.clearChildFocus(child)
        setSelected(false)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up is acted on; the Escape down event still goes to super.
        return if (keyFocused && event.keyCode == KeyEvent.KEYCODE_ESCAPE && event.action == KeyEvent.ACTION_UP) {
            keyFocused = false
            requestFocus()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun getDescendantFocusability(): Int {
        return if (keyFocused) {
            FOCUS_BEFORE_DESCENDANTS
        } else {
            FOCUS_AFTER_DESCENDANTS
        }
    }

    /**
     * Focus landing on the host itself always ends child navigation.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) {
            keyFocused = false
            setSelected(false)
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val handler = touchHandler
        // A new press removes the helper's pending check from its view's queue and clears it
        // before the helper sees the event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val pending = handler.pendingCheck
            if (pending != null) {
                handler.view.removeCallbacks(pending)
                handler.pendingCheck = null
            }
        }

        // Walks up to five parent views; the result is not used
        var parentView: View = this
        for (count in 0 until 5) {
            if (parentView.parent == null) break
            parentView.parent
            parentView = parentView.parent as View
        }

        handler.onTouchEvent(event)
        // Interception never takes the gesture from children; it only feeds the helper.
        return false
    }

    /**
     * Consuming Enter down with startTracking makes the matching up event arrive with isTracking
     * set, which onKeyUp requires.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyFocused || keyCode != KeyEvent.KEYCODE_ENTER) {
            super.onKeyDown(keyCode, event)
        } else {
            event.startTracking()
            true
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (event.isTracking && !keyFocused) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                keyFocused = true
                // The host's forward focusables, excluding itself, decide the action. With none,
                // the flag resets. With one, it is clicked only if the host has a tag; otherwise
                // the flag stays set and super handles the key. With two or more, focus moves to
                // the first.
                val focusables = getFocusables(View.FOCUS_FORWARD)
                focusables.remove(this)

                when (focusables.size) {
                    0 -> keyFocused = false
                    1 -> {
                        if (getTag() != null) {
                            focusables[0].performClick()
                            keyFocused = true
                            return true
                        }
                    }
                    else -> {
                        focusables[0].requestFocus()
                        return true
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onLongClick(view: View): Boolean {
        return performLongClick()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchHandler.onTouchEvent(event)
        // Always returns true, so the rest of each gesture keeps arriving here after the helper
        // sees it.
        return true
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        setSelected(keyFocused)
        setSelected(false)
    }
}
