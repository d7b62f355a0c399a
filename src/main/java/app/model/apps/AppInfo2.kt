package app.model.apps

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.midelor.ToolbarActivity

/**
 * Insets listener of a [ToolbarActivity]: the views the activity recorded for insets handling
 * (its toolbar container) get the status bar height as top padding, so the toolbar sits below the
 * status bar. With [includePadding] the view the listener is set on also gets the navigation bar
 * insets as left, right and bottom padding.
 */
class AppInfo2(private val activity: ToolbarActivity, private val includePadding: Boolean) :
    OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        for (view in activity.insetViews) {
            // Only the top padding changes and the other sides are kept, so repeated insets do not
            // stack.
            view.setPadding(view.paddingLeft, statusBars.top, view.paddingRight, view.paddingBottom)
        }
        if (includePadding) {
            val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The top padding is kept, so a view that is also in insetViews keeps its status bar
            // padding.
            v.setPadding(navBars.left, v.paddingTop, navBars.right, navBars.bottom)
        }
        // Returned unconsumed, so child views still receive the insets.
        return insets
    }
}
