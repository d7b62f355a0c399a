package users

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.launcher.support.TaggedDelegate
import compat.UserHandleCompat

/**
 * The user delegate where the profile API is there: icons and labels of a work profile get the
 * profile badge.
 */
class ModernUserDelegate(context: Context) : TaggedDelegate(context, 29) {
    /**
     * Looked up once from the given context and reused for every filter call.
     */
    private val packageManager: PackageManager = context.packageManager

    override fun applyDrawableFilter(drawable: Drawable, user: UserHandleCompat): Drawable {
        // For the device's own user the icon comes back without a badge; only profile users get
        // one.
        return packageManager.getUserBadgedIcon(drawable, user.user)
    }

    override fun applyLabelFilter(sequence: CharSequence, user: UserHandleCompat): CharSequence {
        return packageManager.getUserBadgedLabel(sequence, user.user)
    }
}
