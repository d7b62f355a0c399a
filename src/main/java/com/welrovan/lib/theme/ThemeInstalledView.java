/*
 * Finds the themes listed in the theme config file whose theme file is on the device, and lets the
 * user apply or uninstall them. loadInstalledThemes parses the config, keeps each entry whose file
 * turns up in one of several directories, sorts the entries newest first and returns them.
 * refreshThemes hands loading to a ThemeInstalledLoadTask on the thread pool. A tap reaches
 * onThemeTabSelected, which opens an apply/uninstall menu or a download dialog. applyTheme
 * switches the applied flags, broadcasts the choice, saves it to prefs and searches for a
 * wallpaper file. The methods share themes, currentPackage and currentTheme, and updateAdapter
 * pushes the themes list and currentPackage to the adapter.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.trusted.d_2;

import app.util.AdRequestBuilder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.lib.theme.config.ThemeConfigService;
import com.s22.launcher.setting.fragment.ConfirmActionListener;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

import app.net.AppUtils;

import app.ui.layout.ThreadPoolManager;

import prefs.PrefsHelper;

import app.iconpack2.LauncherFiles;

import app.launcher.support.TaggedDelegate;

import app.weather.DispatchRunnable2;

import model.ThemeInfo;

import app.wallpaper2.OnThemeTabSelectedListener;
import app.wallpaper2.ThemeActionClickListener;
import app.wallpaper2.ThemeAdapter;
import app.wallpaper2.ThemeInstalledLoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeInstalledView extends TabView implements OnThemeTabSelectedListener {
    public static final int DEFAULT_STATE = 0;
    public ThemeRecyclerView recyclerView;
    public ThemeAdapter adapter;
    /**
     * Package name of the applied theme; selectIfApplied and applyTheme compare against it, and
     * updateAdapter highlights the theme with this package.
     */
    public String currentPackage;
    /**
     * Entry whose applied flag applyTheme clears before it marks a new one.
     */
    public ThemeInfo currentTheme;
    /**
     * Created by each applyTheme call and closed by dismissProgress.
     */
    public ProgressDialog progressDialog;
    /**
     * The list the adapter shows; indexes passed to onThemeTabSelected and applyTheme point into
     * it.
     */
    public final ArrayList themes = new ArrayList();
    /**
     * A package found here gets a single apply confirmation instead of the apply/uninstall menu.
     */
    public final ArrayList protectedThemes = new ArrayList();
    public final ArrayList installedThemes = new ArrayList();
    /**
     * Filled by loadInstalledThemes, keyed by package name.
     */
    public final HashMap themeIndexMap = new HashMap();
    public final LocalItemListener themeReceiver = new LocalItemListener(this, 3);
    public boolean loaded = false;
    public boolean pendingReload;
    public final Context context;
    /**
     * Read once at construction from the default shared preferences; it is "" when the key is
     * absent.
     */
    public final String savedThemePackage;

    public ThemeInstalledView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThemeInstalledView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // attachToRoot is true, so the inflated layout becomes this view's child.
        LayoutInflater.from(context).inflate(R.layout.theme_recyclerview_layout, this, true);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        context.getPackageName();
        this.savedThemePackage = sharedPreferences.getString("pref_theme_package_name", "");
    }

    @Override
    public final void onThemeTabSelected(int index, ThemeInfo themeInfo) {
        Context context = this.context;
        // TextUtils.isEmpty(null) is true, so the download branch depends only on fromConfig,
        // launcherTag being null and lastModified still being 0.
        if (themeInfo.fromConfig && !TextUtils.isEmpty(null) && TextUtils.equals(null, themeInfo.launcherTag) && themeInfo.lastModified == 0L) {
            Activity activity = (Activity) context;
            // If showPrimeIfNeeded returns true, the method ends without showing any dialog.
            if (!KKStoreTabHostActivity.showPrimeIfNeeded(activity, themeInfo.isPrime)) {
                ThemeOnlineView.showDownloadDialog(activity, themeInfo.apkUrl, themeInfo.path);
                return;
            }
        } else {
            // The package is read from themes at this index, not from themeInfo, so index must be a
            // valid index into themes.
            String packageName = ((ThemeInfo) this.themes.get(index)).packageName;
            ArrayList arrayList = new ArrayList();
            arrayList.add(context.getString(R.string.theme_apply));
            // The host app's own package skips the protected check and gets only the apply item,
            // never uninstall.
            if (!TextUtils.equals(context.getPackageName(), packageName)) {
                ArrayList protectedList = this.protectedThemes;
                if (AppUtils.isCollectionNotEmpty(protectedList)) {
                    for (int i3 = 0; i3 < protectedList.size(); i3++) {
                        if (TextUtils.equals(((ThemeInfo) protectedList.get(i3)).packageName, packageName)) {
                            // these themes can only be applied, so ask for confirmation instead of offering uninstall
                            new MaterialAlertDialogBuilder(context, R.style.Lib_M3_DayNight_Dialog)
                                    .setTitle(R.string.theme_apply).setMessage(R.string.theme_apply_confirm_msg)
                                    .setPositiveButton(R.string.theme_apply, new ConfirmActionListener(index, 1, this))
                                    .setNegativeButton(R.string.cancel, null).show();
                            return;
                        }
                    }
                }
                // Uninstall always comes second, after apply; the listener gets this same items
                // array along with index and packageName.
                arrayList.add(context.getString(R.string.theme_uninstall));
            }
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog);
            // setItems takes a String array, so the list is copied item by item.
            String[] items = new String[arrayList.size()];
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                items[i2] = (String) arrayList.get(i2);
            }
            materialAlertDialogBuilder.setItems(items, new ThemeActionClickListener(this, items, index, packageName));
            // The width is set after show(), once the dialog and its list view have been created.
            AlertDialog dialog = materialAlertDialogBuilder.show();
            View listView = dialog.getListView();
            if (listView != null) {
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);
                }
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // A height of -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the width matches the
                // list width set above.
                window.setLayout((int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth), -2);
            }
        }
    }

    public final void dismissProgress() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            // Any exception from dismiss is swallowed, so updateAdapter still runs.
            try {
                this.progressDialog.dismiss();
            } catch (Exception unused) {
            }
        }
        // Runs even when no progress dialog was showing.
        updateAdapter();
    }

    /**
     * Applies the theme at this index. An index past the end is clamped to the last entry, so an
     * empty themes list throws here.
     */
    public final void applyTheme(int index) {
        ArrayList arrayList;
        int i2;
        Context context = this.context;
        // Example: with 5 themes, index 7 becomes 4.
        if (index >= this.themes.size()) {
            arrayList = this.themes;
            i2 = arrayList.size() - 1;
        } else {
            arrayList = this.themes;
            i2 = index;
        }
        ThemeInfo themeInfo = (ThemeInfo) arrayList.get(i2);
        // Tapping the theme that is already applied does nothing and shows no progress dialog.
        if (themeInfo.applied) {
            return;
        }
        ThemeInfo themeInfo2 = this.currentTheme;
        if (themeInfo2 != null) {
            themeInfo2.applied = false;
        }
        this.currentTheme = themeInfo;
        // A new dialog is created on each call and replaces the reference to the previous one.
        ProgressDialog progressDialog = new ProgressDialog(context);
        this.progressDialog = progressDialog;
        progressDialog.setMessage(context.getString(R.string.applying_theme));
        try {
            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!themeInfo.fromConfig) {
            // A theme not from the config is handed to DispatchRunnable2 after 100 ms; the code
            // below, including currentPackage and the prefs, does not run for it.
            postDelayed(new DispatchRunnable2(this, 9, themeInfo, false), 100L);
            return;
        }
        // Clears the flag only on the first entry that matches the previous currentPackage.
        for (int i3 = 0; i3 < this.themes.size(); i3++) {
            if (TextUtils.equals(this.currentPackage, ((ThemeInfo) this.themes.get(i3)).packageName)) {
                ((ThemeInfo) this.themes.get(i3)).applied = false;
                break;
            }
        }
        String packageName = themeInfo.packageName;
        this.currentPackage = packageName;
        themeInfo.applied = true;
        // Drops the first 19 characters to form the theme file name; a package name shorter than
        // that throws StringIndexOutOfBoundsException.
        String substring = packageName.substring(19);
        Intent intent = new Intent("ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_FILE_NAME", substring);
        intent.putExtra("EXTRA_THEME_PKG", packageName);
        intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
        // Limits the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        // The same three values go into the PrefsHelper prefs file so they can be read back later.
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "theme_file_name", substring);
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_theme_package_name", themeInfo.packageName);
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "theme_name", themeInfo.name);
        // Wallpaper search order, taking path "/t/" and name "Blue Sky": /t/BlueSky/wallpaper.png,
        // /t/BlueSky/wallpaper.jpg, /t/Blue Sky/wallpaper.png, /t/Blue Sky/wallpaper.jpg, then
        // external storage /.Theme/BlueSky/wallpaper.jpg; the first file found wins.
        String replace = themeInfo.name.replace(" ", "").trim();
        String n = themeInfo.path + replace + "/wallpaper.jpg";
        String replace2 = n.replace(".jpg", ".png");
        if (LauncherFiles.fileExists(replace2)) {
            // When a wallpaper is found, the progress dialog stays up here; dismissProgress is not
            // called on this path.
            applyWallpaper(replace2);
            return;
        }
        if (LauncherFiles.fileExists(n)) {
            applyWallpaper(n);
            return;
        }
        String r = themeInfo.path + themeInfo.name + "/wallpaper.jpg";
        String replace3 = r.replace(".jpg", ".png");
        if (LauncherFiles.fileExists(replace3)) {
            applyWallpaper(replace3);
            return;
        }
        if (LauncherFiles.fileExists(r)) {
            applyWallpaper(r);
            return;
        }
        // Only this final lookup is guarded; a failure or a missing file closes the progress
        // dialog and refreshes the adapter.
        try {
            String replace4 = Environment.getExternalStorageDirectory() + "/.Theme/" + replace + "/wallpaper.jpg";
            if (LauncherFiles.fileExists(replace4)) {
                applyWallpaper(replace4);
            } else {
                dismissProgress();
            }
        } catch (Exception unused) {
            dismissProgress();
        }
    }

    public final void applyWallpaper(String path) {
        // The path goes to AdRequestBuilder.executeAsync inside a d_2, paired with a
        // TaggedDelegate; both objects hold this view.
        AdRequestBuilder.executeAsync(new d_2(25, this, path), new TaggedDelegate(this, 22));
    }

    /**
     * Returns true when packageName matches currentPackage, and then records themeInfo as
     * currentTheme; loadInstalledThemes uses the result as the applied flag.
     */
    public final boolean selectIfApplied(String packageName, ThemeInfo themeInfo) {
        if (!TextUtils.equals(packageName, this.currentPackage)) {
            return false;
        }
        this.currentTheme = themeInfo;
        return true;
    }

    public ThemeAdapter createAdapter() {
        return new ThemeAdapter(this.context);
    }

    /**
     * Does nothing here.
     */
    public void onThemesLoaded(ArrayList arrayList) {
    }

    public final ArrayList loadInstalledThemes() {
        ArrayList arrayList = new ArrayList();
        JSONObject jSONObject = null;
        try {
            // Turns escaped "\/" into "/" before parsing; a read or parse failure leaves
            // jSONObject null and the method returns an empty list.
            jSONObject = new JSONObject(ThemeConfigService.readConfigFile().replace("\\/", "/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jSONObject != null) {
            try {
                // Themes are read from "data", or from "themes" when "data" is missing.
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray == null) {
                    optJSONArray = jSONObject.optJSONArray("themes");
                }
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        // A non-object element yields null, and the resulting exception is caught
                        // below; this stops the loop but keeps the entries already added.
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        ThemeInfo themeInfo = new ThemeInfo();
                        themeInfo.packageName = optJSONObject.optString("package_name");
                        // A Chinese locale reads theme_name_cn; every other locale reads
                        // theme_name_en.
                        boolean equalsIgnoreCase = Locale.getDefault().getLanguage().toLowerCase().equalsIgnoreCase("zh");
                        String str = "theme_name_en";
                        if (equalsIgnoreCase) {
                            str = "theme_name_cn";
                        }
                        themeInfo.name = optJSONObject.optString(str);
                        themeInfo.path = KKStoreTabHostActivity.getThemePlayDir();
                        themeInfo.previewUrl = optJSONObject.optString("theme_preview");
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("theme_preview_list");
                        if (optJSONArray2 != null) {
                            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                                String string = optJSONArray2.getString(i2);
                                if (!TextUtils.isEmpty(string)) {
                                    themeInfo.previewList.add(string);
                                }
                            }
                        }
                        optJSONObject.optInt("new_hot_tag");
                        String optString = optJSONObject.optString("apk_url");
                        themeInfo.apkUrl = optString;
                        themeInfo.launcherTag = optJSONObject.optString("launcher_tag");
                        themeInfo.isPrime = optJSONObject.optInt("prime_tag") > 0;
                        if (TextUtils.equals(themeInfo.launcherTag, null)) {
                            themeInfo.isPrime = true;
                        }
                        themeInfo.fromConfig = true;
                        themeInfo.applied = selectIfApplied(themeInfo.packageName, themeInfo);
                        // A package name shorter than 19 characters throws here, which ends the
                        // loop through the catch below.
                        String substring = themeInfo.packageName.substring(19);
                        File file = new File(themeInfo.path + substring);
                        if (TextUtils.isEmpty(null) || !TextUtils.equals(null, themeInfo.launcherTag)) {
                            // Looks in the play dir, then getThemeDir, then getThemeDirFromRoot,
                            // then external storage /.Theme/; the first hit sets path and
                            // lastModified, and an entry found in none of them is dropped.
                            if (file.exists()) {
                                themeInfo.lastModified = file.lastModified();
                                arrayList.add(themeInfo);
                            } else {
                                File file2 = new File(KKStoreTabHostActivity.getThemeDir(), substring);
                                file2.toString();
                                if (file2.exists()) {
                                    themeInfo.path = KKStoreTabHostActivity.getThemeDir();
                                    themeInfo.lastModified = file2.lastModified();
                                    arrayList.add(themeInfo);
                                } else {
                                    File file3 = new File(KKStoreTabHostActivity.getThemeDirFromRoot(), substring);
                                    file3.toString();
                                    if (file3.exists()) {
                                        themeInfo.path = KKStoreTabHostActivity.getThemeDirFromRoot();
                                        themeInfo.lastModified = file3.lastModified();
                                        arrayList.add(themeInfo);
                                    } else {
                                        try {
                                            themeInfo.path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Theme/";
                                            File file4 = new File(themeInfo.path + substring);
                                            if (file4.exists()) {
                                                themeInfo.lastModified = file4.lastModified();
                                                arrayList.add(themeInfo);
                                            }
                                        } catch (Exception unused) {
                                        }
                                    }
                                }
                            }
                        } else {
                            // An entry on this branch is kept even without a file, with
                            // lastModified left at 0.
                            themeInfo.path = KKStoreTabHostActivity.getThemePlayDir();
                            if (file.exists()) {
                                themeInfo.lastModified = file.lastModified();
                            }
                            arrayList.add(themeInfo);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (!AppUtils.isCollectionEmpty(arrayList)) {
            // Newest theme file first.
            Collections.sort(arrayList, (first, second) -> Long.compare(((ThemeInfo) second).lastModified, ((ThemeInfo) first).lastModified));
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                // The value stored is the size of themes at this moment, not the entry's position
                // i3.
                this.themeIndexMap.put(((ThemeInfo) arrayList.get(i3)).packageName, this.themes.size());
            }
        }
        return arrayList;
    }

    public final void refreshThemes() {
        // Loading runs on ThreadPoolManager, not on the calling thread.
        ThreadPoolManager.execute(new ThemeInstalledLoadTask(this, 1));
    }

    public final void updateAdapter() {
        // Does nothing until an adapter is assigned; otherwise it pushes the whole list and the
        // selected package.
        ThemeAdapter themeAdapter = this.adapter;
        if (themeAdapter != null) {
            themeAdapter.setThemes(this.themes);
            themeAdapter.setSelectedTheme(this.currentPackage);
        }
    }
}
