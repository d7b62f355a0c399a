/*
 * Performs one of three startup jobs chosen by mode, on whichever thread runs it. Mode 0 stores a
 * fresh WallpaperState for each home or lock wallpaper it can read, then refreshes the launcher
 * model. Mode 1 updates the sidebar containers and starts a refresh or a cleanup for each one. Any
 * other mode picks a path from LauncherFlags, and one of those paths queues a mode-0 task on the
 * background executor.
 */
package app.sidebar3

import android.app.WallpaperManager
import android.os.AsyncTask
import app.cleanup.CleanupTask
import app.compat.ContextHelper
import app.net.AppUtils
import app.util.CommonUtils
import app.wallpaper.WallpaperState
import com.welrovan.sidebar.widget.BaseContainer
import com.welrovan.sidebar.widget.CleanupToolView
import com.s22.launcher.AppContextHolder
import com.s22.launcher.LauncherFlags
import com.s22.slidingmenu.BaseActivity
import com.gardera.launcher.util.Executors
import com.gardera.launcher.util.WallpaperCompat

class StartupTask(private val activity: BaseActivity, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> { // Reads the current wallpapers and refreshes the model
                // homeState is replaced only when a home wallpaper drawable exists; otherwise the
                // earlier state stays.
                if (WallpaperManager.getInstance(activity).drawable != null) {
                    WallpaperState.homeState = WallpaperState()
                }

                if (LauncherFlags.lockWallpaperSupported &&
                    WallpaperCompat.getLockDrawable(WallpaperManager.getInstance(activity)) != null
                ) {
                    WallpaperState.lockState = WallpaperState()
                }

                AppContextHolder.getInstance(activity).model.refresh()
            }

            1 -> { // Refreshes the sidebar containers
                // The !! throws when the activity has no list fragment. A failure in
                // updateContainers is swallowed, so the current container list is still refreshed.
                val fragment = activity.listFragment!!
                try {
                    fragment.updateContainers()
                } catch (e: Exception) {
                }

                val containers = fragment.containers
                if (AppUtils.isCollectionNotEmpty(containers)) {
                    for (i in 0 until containers.size) {
                        val container = containers[i] as BaseContainer
                        // When cleanup is available, a cleanup container gets a CleanupTask stored
                        // on it, and the task runs on AsyncTask's shared thread pool. Every other
                        // container just starts its refresh.
                        if (container is CleanupToolView && CommonUtils.isCleanupAvailable(fragment.hostActivity)) {
                            val task = CleanupTask(container)
                            container.cleanupTask = task
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        } else {
                            container.startRefresh()
                        }
                    }
                }
            }

            else -> {
                if (LauncherFlags.wallpaperCompatEnabled) {
                    if (androidx.webkit.internal.c.a(ContextHelper.getWallpaperService(activity) as WallpaperManager) != null) {
                        WallpaperState.homeState = WallpaperState()
                    }

                    if (androidx.webkit.internal.c.p(ContextHelper.getWallpaperService(activity) as WallpaperManager) != null) {
                        WallpaperState.lockState = WallpaperState()
                    }

                    (AppContextHolder.instanceProvider.get(activity) as AppContextHolder).model.refresh()
                } else if (LauncherFlags.wallpaperPermissionRequired) {
                    // A result of 0 re-runs this task in mode 0 on the background executor. Any
                    // other result refreshes the model directly, but only when lock wallpapers are
                    // supported.
                    if (ContextHelper.checkWallpaperAccess(activity) == 0) {
                        Executors.backgroundExecutor.execute(StartupTask(activity, 0))
                    } else if (LauncherFlags.lockWallpaperSupported) {
                        AppContextHolder.getInstance(activity).model.refresh()
                    }
                }
            }
        }
    }
}
