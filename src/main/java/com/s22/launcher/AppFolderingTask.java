/*
 * Sorts the launcher's apps into workspace folders by category. In the background, doInBackground
 * loads a category-to-packages map. For each app whose lowercase package name plus title contains
 * a keyword, it moves the package out of the "Other" list into the guessed category. On the UI
 * thread, onPostExecute turns each category's packages into shortcuts. It adds the missing
 * shortcuts to the folder already recorded for that category, or creates a new folder in the first
 * vacant cell of a workspace screen. The two phases share folderMap.
 */
package com.s22.launcher;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.launcher.util.LauncherUtils;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AppFolderingTask extends AsyncTask {

    /**
     * Both constructor arguments are Launcher instances. appContext serves category loading and
     * error reports in the background, while launcher supplies allApps, the workspace and the
     * progress dialog.
     */
    public final Launcher launcher;
    public final Launcher appContext;
    /**
     * Maps a category title to a list of package names. doInBackground fills it and onPostExecute
     * reads it; onPostExecute does no work while it is still null.
     */
    public HashMap folderMap;

    public AppFolderingTask(Launcher launcher, Launcher launcher1)
    {
        super();
        this.launcher = launcher;
        appContext = launcher1;
    }

    /**
     * Returns null and leaves its result in folderMap. An exception is reported and ends the pass,
     * keeping any moves already made.
     */
    public final Object doInBackground(Object aobj[])
    {
        Void avoid[];
        avoid = (Void[])aobj;

        try {
            folderMap = LauncherUtils.loadAppCategories(appContext);
            // Only packages still listed under "Other" are candidates for reassignment.
            ArrayList arraylist = (ArrayList)folderMap.get("Other");
            ArrayList apps = launcher.allApps;
            int size = apps.size();
            for (int i = 0; i < size; i++)
            {
                AppInfo2 appinfo = (AppInfo2)apps.get(i);
                Object obj;
                // The search text is the lowercase package name followed directly by the lowercase
                // title. For example, package com.example.notes with title Photo Editor gives
                // "com.example.notesphoto editor", which matches "photo".
                String s = "";
                if (appinfo.componentName != null && appinfo.componentName.getPackageName() != null)
                {
                    s = appinfo.componentName.getPackageName().toLowerCase();
                }
                if (!TextUtils.isEmpty(appinfo.title))
                {
                    s += appinfo.title.toString().toLowerCase();
                }
                // Guess a category from keywords in the package name and label
                if (s.contains("com.hupu.games"))
                {
                    obj = "Social";
                } else
                {
                    // Checks run in order and the first match wins. A title "Video Game" therefore
                    // lands in Game, not Life.
                    if (s.contains("game"))
                    {
                        obj = "Game";
                    } else
                    {
                        if (s.contains("camera") || s.contains("photo"))
                        {
                            obj = "Photography";
                        } else
                        {
                            if (s.contains("theme") || s.contains("launcher") || s.contains("wallpaper") || s.contains("icon"))
                            {
                                obj = "Personalization";
                            } else
                            {
                                if (s.contains("music") || s.contains("video") || s.contains("audio"))
                                {
                                    obj = "Life";
                                } else
                                {
                                    if (s.contains("call") || s.contains("sms") || s.contains("message") || s.contains("chat") || s.contains("talk") || s.contains("browser") || s.contains("contact") || s.contains("dialer"))
                                    {
                                        obj = "Communication";
                                    } else
                                    {
                                        if (s.contains("clean") || s.contains("security") || s.contains("lock"))
                                        {
                                            obj = "Tools";
                                        } else
                                        {
                                            obj = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Apps that match no keyword stay wherever the loaded map placed them.
                if (obj == null)
                {
                    continue;
                }
                String s8;
                // The key moved between lists is the launch intent component's package, not
                // componentName, which is used only to build the search text.
                if (appinfo.intent != null && appinfo.intent.getComponent() != null)
                {
                    s8 = appinfo.intent.getComponent().getPackageName();
                } else
                {
                    s8 = null;
                }
                if (s8 != null && arraylist.contains(s8))
                {
                    // Move the package out of "Other" into the guessed category
                    arraylist.remove(s8);
                    // A category missing from the map gets a new list, so folderMap can gain keys
                    // here.
                    ArrayList arraylist1 = (ArrayList)folderMap.get(obj);
                    if (arraylist1 == null)
                    {
                        arraylist1 = new ArrayList();
                        folderMap.put(obj, arraylist1);
                    }
                    arraylist1.add(s8);
                }
            }
        } catch (Exception exception1) {
            MobclickAgent.reportError(appContext, exception1);
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground. When folderMap was never set, it returns at once
     * and the progress dialog is left as is.
     */
    public final void onPostExecute(Object obj1)
    {
        super.onPostExecute((Void) obj1);
        if (folderMap == null)
        {
            return;
        }

        try {
            // This static flag is set before any folder is changed.
            Folder.autoFoldering = true;
            Iterator iterator = folderMap.keySet().iterator();

            for (; ; ) {
                if (!iterator.hasNext()) {
                    break;
                }
                String s = (String) iterator.next();
                ArrayList arraylist = (ArrayList) folderMap.get(s);
                // Collects one shortcut for every allApps entry whose intent package equals each
                // listed package. Several entries under one package, or a package listed twice,
                // give several shortcuts.
                ArrayList arraylist1 = new ArrayList();
                int j = 0;
                while (j < arraylist.size()) {
                    String packageName = (String) arraylist.get(j);
                    int i = 0;
                    while (i < launcher.allApps.size()) {
                        AppInfo2 appinfo = launcher.allApps.get(i);
                        if (appinfo.intent != null && appinfo.intent.getComponent() != null
                                && TextUtils.equals(packageName, appinfo.intent.getComponent().getPackageName())) {
                            arraylist1.add(new ShortcutInfo2(launcher.allApps.get(i)));
                        }
                        i++;
                    }
                    j++;
                }
                // A category whose packages match no installed app gets no folder.
                if (arraylist1.size() == 0) {
                    continue;
                }
                // A positive stored id means a folder was recorded for this category earlier. The
                // id is narrowed to int for the workspace lookup.
                long l = FolderInfo2.readClassifyId(launcher, s);
                if (l > 0L) {
                    FolderIcon foldericon = launcher.workspace.getFolderIconForId(
                            (int) l);
                    if (foldericon != null) {
                        // Add only the apps the existing folder does not contain yet
                        ArrayList arraylist3 = foldericon.info.items;
                        // Existing members are joined as "pkg;pkg;" and each new shortcut is
                        // tested with contains. Any package that appears as a substring of that
                        // string is treated as already present.
                        StringBuilder stringbuilder = new StringBuilder();
                        ShortcutInfo2 shortcutinfo2;
                        for (Iterator iterator2 = arraylist3.iterator(); iterator2.hasNext(); ) {
                            shortcutinfo2 = (ShortcutInfo2) iterator2.next();
                            stringbuilder.append(shortcutinfo2.getPackageName(
                            ));
                            stringbuilder.append(";");
                        }

                        String s3 = stringbuilder.toString();
                        Iterator iterator3 = arraylist1.iterator();
                        for (; iterator3.hasNext(); ) {
                            shortcutinfo2 = (ShortcutInfo2) iterator3.next();
                            if (shortcutinfo2 != null && !s3.contains(
                                    shortcutinfo2.getPackageName()))
                                foldericon.addItem(shortcutinfo2);
                        }
                        // When the recorded folder is found, no new folder is made. When it is not
                        // on the workspace, a new one is created below.
                        continue;
                    }
                }
                // Without a workspace, the remaining categories are abandoned.
                if (launcher.workspace == null)
                    break;
                ArrayList arraylist2 = launcher.workspace.getWorkspaceAndHotseatCellLayouts();
                // Index 0 of the workspace-and-hotseat layouts is skipped. The rest are searched
                // in order for a vacant 1x1 cell, and only screens whose id lies between 0 and
                // 1000 inclusive are used.
                int k = 1;
                do {
                    if (k >= arraylist2.size())
                        break;
                    CellLayout celllayout = (CellLayout) arraylist2.get(k);
                    long l1 = launcher.workspace.getIdForScreen(
                            celllayout);
                    if (l1 >= 0L && l1 <= 1000L) {
                        int ai[] = new int[2];
                        if (celllayout.getVacantCell(ai, 1, 1)) {
                            int cellX = ai[0];
                            int i1 = ai[1];
                            // The new folder is saved to the database under container -100 at the
                            // found screen and cell, and registered in LauncherModel.sFolders by
                            // its id. It is then inflated and placed on the screen, and its id is
                            // stored as the category's classify id so later runs reuse it.
                            FolderInfo2 folderinfo = new FolderInfo2();
                            folderinfo.title = s;
                            LauncherModel.addItemToDb(
                                    launcher, folderinfo, -100L, l1, cellX, i1);
                            LauncherModel.sFolders.put(
                                    folderinfo.id, folderinfo);
                            FolderIcon foldericon1 = FolderIcon.inflateWithLayout(
                                    R.layout.folder_icon, launcher, celllayout, folderinfo);
                            launcher.workspace.addInScreen(foldericon1, -100L, l1, cellX, i1, 1, 1, launcher.isWorkspaceLoading);
                            FolderInfo2.updateClassifyInfo(launcher.getApplicationContext(), s, folderinfo.id);
                            launcher.workspace.getParentCellLayoutForView(foldericon1).getShortcutsAndWidgets().measureChild(foldericon1);
                            ShortcutInfo2 shortcutinfo3;
                            for (Iterator iterator1 = arraylist1.iterator(); iterator1.hasNext(); ) {
                                shortcutinfo3 = (ShortcutInfo2) iterator1.next();
                                if (shortcutinfo3 == null)
                                    continue;
                                foldericon1.addItem(shortcutinfo3);
                            }

                            // One folder per category: the search stops at the first screen with
                            // room. If no screen has room, the category gets no folder.
                            break;
                        }
                    }
                    k++;
                } while (true);
            }
        } catch(Exception exception) {

            MobclickAgent.reportError(launcher, exception);
        } finally {

            // Runs after both success and failure, dismissing the progress dialog only when it
            // exists and is showing.
            if (launcher.progressDialog != null)
            {
                Dialog dialog = (AlertDialog) launcher.progressDialog.dialog;
                if (dialog != null ? dialog.isShowing() : false)
                    launcher.progressDialog.dismiss();
            }
        }
    }
}
