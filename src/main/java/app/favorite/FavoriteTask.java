/*
 * One AsyncTask class whose mode selects the job. Mode 0 records queued launches for a
 * FavoriteManager held directly. Mode 1 deletes a package's rows. Mode 2 records queued launches
 * through a weak reference, then reloads the name cache and schedules SidebarTask work. Any other
 * mode deletes a File held in target, and only mode 3 reports the outcome to a LauncherHandler.
 * Because target and arguments change type by mode, callers must set them to match before
 * executing. For modes 0 and 2, onPreExecute moves the manager's pending queue into arguments on
 * the calling thread, so doInBackground works on a private copy.
 */
package app.favorite;

import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.ui.layout.ThreadPoolManager;
import app.blur.SidebarTask;
import app.favorite2.FavoriteSortManager;

import com.s22.launcher.LauncherHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class FavoriteTask extends AsyncTask {
    public final int mode;
    /**
     * A FavoriteManager in modes 0 and 1, a WeakReference to one in mode 2, and a File in every
     * other mode.
     */
    public Object target;
    /**
     * A list of ComponentName filled in onPreExecute for modes 0 and 2, a package name for mode 1,
     * and a LauncherHandler for mode 3.
     */
    public Object arguments;

    public FavoriteTask(int mode) {
        this.mode = mode;
    }

    public FavoriteTask(FavoriteManager target) {
        this(0);
        this.target = target;
    }

    public FavoriteTask(FavoriteManager target, String arguments) {
        this(1);
        this.target = target;
        this.arguments = arguments;
    }

    @Override
    protected void onPreExecute() {
        switch (this.mode) {
            case 0: {
                FavoriteManager favoriteManager = (FavoriteManager) this.target;
                // Copying and then clearing means launches queued after this point go to the next
                // task instead of being recorded twice.
                this.arguments = new ArrayList<>(favoriteManager.pendingInstalls);
                favoriteManager.pendingInstalls.clear();
                return;
            }
            case 2: {
                super.onPreExecute();
                // If the manager has been collected, arguments stays null and doInBackground also
                // returns early.
                FavoriteManager favoriteManager = (FavoriteManager) ((WeakReference) this.target).get();
                if (favoriteManager == null) return;
                this.arguments = new ArrayList<>(favoriteManager.pendingInstalls);
                favoriteManager.pendingInstalls.clear();
                return;
            }
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object object) {
        switch (this.mode) {
            case 3: {
                Integer result = (Integer) object;
                int value = result;
                Handler handler = (LauncherHandler) this.arguments;
                // 1 = deleted, 0 = failed
                if (value != 0) {
                    // Any value other than 0 or 1 sends no message.
                    if (value == 1) {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(6);
                }
                super.onPostExecute(result);
                return;
            }
            default:
                super.onPostExecute(object);
                return;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                // record the queued launches
                ArrayList list = (ArrayList) this.arguments;
                // Each entry is stored under its flattenToString form ("package/class"), with its
                // package name kept for later deletion by mode 1.
                int size = list.size();
                FavoriteManager favoriteManager = (FavoriteManager) this.target;
                for (int i = 0; i < size; i++) {
                    ComponentName componentName = (ComponentName) list.get(i);
                    FavoriteManager.updateFavorite(favoriteManager, componentName.flattenToString(),
                            componentName.getPackageName());
                }
                // Mode 0 leaves cachedNames untouched, so already cached names keep their old
                // order until something clears the cache.
                favoriteManager.loaded = true;
                return null;
            }
            case 1: {
                // remove all entries of an uninstalled package
                String[] args = {(String) this.arguments};
                FavoriteManager favoriteManager = (FavoriteManager) this.target;
                try {
                    // Delete failures are swallowed and the task still completes with null.
                    favoriteManager.helper.getWritableDatabase().delete("favorite", "package=?", args);
                } catch (Exception e) {
                }
                return null;
            }
            case 2: {
                FavoriteManager favoriteManager = (FavoriteManager) ((WeakReference) this.target).get();
                if (favoriteManager == null) return null;
                ArrayList list = (ArrayList) this.arguments;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ComponentName componentName = (ComponentName) list.get(i);
                    FavoriteManager.updateFavorite(favoriteManager, componentName.flattenToString(),
                            componentName.getPackageName());
                }
                favoriteManager.loaded = true;
                // Clearing and then calling getFavoriteNames reloads the cache from the table on
                // this background thread, under the cachedNames lock.
                favoriteManager.cachedNames.clear();
                favoriteManager.getFavoriteNames();
                Context context = favoriteManager.context;
                // When the sort manager is created here, two SidebarTask runs are queued for it;
                // otherwise only one is.
                if (FavoriteSortManager.instance == null) {
                    FavoriteSortManager created = FavoriteSortManager.instance = new FavoriteSortManager(context);
                    ThreadPoolManager.execute(new SidebarTask(created, 6));
                }
                FavoriteSortManager sortManager = FavoriteSortManager.instance;
                ThreadPoolManager.execute(new SidebarTask(sortManager, 6));
                return null;
            }
            default: {
                // delete a file or the files of a directory; 1 = done, 0 = failed
                Integer result;
                // A cancelled task returns null without touching the file.
                if (this.isCancelled()) {
                    result = null;
                } else {
                    File file = (File) this.target;
                    // A null target counts as failure and yields 0.
                    if (file == null) {
                        result = 0;
                    } else {
                        try {
                            if (file.isDirectory()) {
                                // Only direct children are deleted, and the directory itself is
                                // kept. Children that fail to delete, such as non-empty
                                // subdirectories, still yield 1. If listFiles returns null, the
                                // loop throws and the catch yields 0.
                                File[] files = file.listFiles();
                                for (File child : files) {
                                    child.delete();
                                }
                            } else if (file.exists()) {
                                file.delete();
                            }
                            result = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = 0;
                        }
                    }
                }
                return result;
            }
        }
    }

}
