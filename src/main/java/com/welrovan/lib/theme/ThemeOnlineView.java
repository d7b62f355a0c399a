/*
 * Lists the config themes that are not yet on the device so the user can get them.
 * loadOnlineThemes reads the same config file as the installed view, keeps the entries that have a
 * non-empty apk_url and no local theme file, numbers them from nextIndex and copies them into
 * onlineThemes. showThemes runs that load once, sets up a fresh ThemeAdapter and the grid, and
 * registers clickListener for theme uninstall and download broadcasts. refreshThemes reloads into
 * the existing adapter on the caller's thread. Taps reach onThemeTabSelected, which offers a
 * download for config themes and opens the Play Store page for others.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.prime.DismissDialogListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.lib.theme.config.ThemeConfigService;
import com.s22.launcher.DockIconSizeDialogClickListener;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

import model.ThemeInfo;

import app.wallpaper2.OnThemeTabSelectedListener;
import app.wallpaper2.ThemeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOnlineView extends TabView implements OnThemeTabSelectedListener {
    public static final int DEFAULT_STATE = 0;
    public ThemeRecyclerView recyclerView;
    /**
     * The list the adapter shows; it is cleared and refilled on every load.
     */
    public ArrayList onlineThemes;
    /**
     * Staging list for one load; its contents are copied into onlineThemes only when parsing
     * completes.
     */
    public ArrayList pendingThemes;
    public ThemeAdapter adapter;
    /**
     * Set when a download dialog is shown for a config theme.
     */
    public ThemeInfo selectedTheme;
    public android.app.Dialog dialog;
    /**
     * Makes showThemes run only once, so the receiver is registered a single time.
     */
    public boolean isFirstLoad = true;
    /**
     * Never reset by a reload. Example: three themes get 0, 1, 2 on the first load and 3, 4, 5
     * after a refresh.
     */
    public int nextIndex = 0;
    public final LocalItemListener clickListener = new LocalItemListener(this, 4);
    public final Context context;

    public ThemeOnlineView(Context context2, AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public ThemeOnlineView(Context context2, AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        this.context = context2;
        LayoutInflater.from(context2).inflate(R.layout.theme_online_recyclerview_layout, this, true);
    }

    /**
     * Static, so ThemeInstalledView also calls it; str is the apk URL and str2 the theme path,
     * both passed to the positive button's listener.
     */
    public static void showDownloadDialog(Activity activity, String str, String str2) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog);
        materialAlertDialogBuilder.setMessage(R.string.download_theme_dialog_message).setPositiveButton(R.string.download, new DockIconSizeDialogClickListener(activity, 6, str, str2)).setNegativeButton(R.string.cancel, new DismissDialogListener(10));
        Drawable background = materialAlertDialogBuilder.getBackground();
        // Corners are rounded only when the builder's background is a MaterialShapeDrawable.
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setCornerSize(activity.getResources().getDimension(R.dimen.round_corner_20));
        }
        materialAlertDialogBuilder.show();
    }

    public final void onThemeTabSelected(int i, ThemeInfo themeInfo) {
        // The bounds check uses onlineThemes, but the action uses the themeInfo argument.
        if (this.onlineThemes.size() <= i) {
            return;
        }
        Context context2 = this.context;
        if (themeInfo.fromConfig) {
            Activity activity = (Activity) context2;
            // When showPrimeIfNeeded returns true, no dialog is shown and selectedTheme is left
            // unchanged.
            if (!KKStoreTabHostActivity.showPrimeIfNeeded(activity, themeInfo.isPrime)) {
                showDownloadDialog(activity, themeInfo.apkUrl, themeInfo.path);
                this.selectedTheme = themeInfo;
                return;
            }
            return;
        }
        String str = themeInfo.packageName;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + str));
        // Restricts the market intent to the Play Store app.
        intent.setPackage("com.android.vending");
        try {
            context2.startActivity(intent);
        } catch (Exception e) {
            try {
                // Needed when the context is not an activity.
                // The fallback chain goes Play Store app, then browser URL, then a toast.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context2.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                // The package is cleared so that any app that handles the web URL can open it.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
                intent.setPackage(null);
                try {
                    context2.startActivity(intent);
                } catch (Exception e3) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context2.startActivity(intent);
                    } catch (ActivityNotFoundException e4) {
                        // Other exception types from these inner attempts are not caught and leave
                        // this method.
                        Toast.makeText(context2, context2.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public final void loadOnlineThemes() {
        ArrayList arrayList = this.onlineThemes;
        // onlineThemes is emptied even when the read below fails, so a failed reload shows an
        // empty list.
        if (arrayList == null) {
            this.onlineThemes = new ArrayList();
        } else {
            arrayList.clear();
        }
        String str = null;
        try {
            str = ThemeConfigService.readConfigFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null config leaves pendingThemes and nextIndex untouched.
        if (str != null) {
            ArrayList arrayList2 = this.pendingThemes;
            if (arrayList2 == null) {
                this.pendingThemes = new ArrayList();
            } else {
                arrayList2.clear();
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray == null) {
                    // getJSONArray throws when neither key exists; the catch below then leaves
                    // onlineThemes empty.
                    optJSONArray = jSONObject.getJSONArray("themes");
                }
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                    ThemeInfo themeInfo = new ThemeInfo();
                    themeInfo.packageName = jSONObject2.optString("package_name");
                    boolean equalsIgnoreCase = Locale.getDefault().getLanguage().toLowerCase().equalsIgnoreCase("zh");
                    String str2 = "theme_name_en";
                    if (equalsIgnoreCase) {
                        str2 = "theme_name_cn";
                    }
                    themeInfo.name = jSONObject2.optString(str2);
                    themeInfo.path = KKStoreTabHostActivity.getThemePlayDir();
                    themeInfo.previewUrl = jSONObject2.optString("theme_preview");
                    JSONArray optJSONArray2 = jSONObject2.optJSONArray("theme_preview_list");
                    if (optJSONArray2 != null) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            String string = optJSONArray2.getString(i2);
                            if (!TextUtils.isEmpty(string)) {
                                themeInfo.previewList.add(string);
                            }
                        }
                    }
                    jSONObject2.optInt("new_hot_tag");
                    String optString = jSONObject2.optString("apk_url");
                    themeInfo.apkUrl = optString;
                    // Entries with an empty apk_url are skipped entirely.
                    if (!TextUtils.isEmpty(optString)) {
                        themeInfo.launcherTag = jSONObject2.optString("launcher_tag");
                        themeInfo.isPrime = jSONObject2.optInt("prime_tag") > 0;
                        // The "color" launcher tag forces prime regardless of prime_tag.
                        if (TextUtils.equals(themeInfo.launcherTag, "color")) {
                            themeInfo.isPrime = true;
                        }
                        themeInfo.fromConfig = true;
                        // Drops the first 19 characters to form the file name; a shorter package
                        // name throws and ends the whole load.
                        String substring = themeInfo.packageName.substring(19);
                        // An entry is kept only when its file is absent from the play dir,
                        // getThemeDir and getThemeDirFromRoot; this checks three places, not the
                        // four that the installed view checks.
                        if (!new File(themeInfo.path + substring).exists()) {
                            if (!new File(KKStoreTabHostActivity.getThemeDir() + substring).exists()) {
                                File file = new File(KKStoreTabHostActivity.getThemeDirFromRoot() + substring);
                                if (!file.exists()) {
                                    file.exists();
                                    int i3 = this.nextIndex;
                                    themeInfo.index = i3;
                                    this.nextIndex = i3 + 1;
                                    this.pendingThemes.add(themeInfo);
                                }
                            }
                        }
                    }
                }
                // Skipped if any earlier step threw, so a single bad entry leaves onlineThemes
                // empty.
                Iterator it = this.pendingThemes.iterator();
                while (it.hasNext()) {
                    this.onlineThemes.add((ThemeInfo) it.next());
                }
                // nextInt(4) is 0 one time in four, so about one load in four shuffles the list;
                // otherwise it keeps config order.
                if (new Random().nextInt(4) == 0) {
                    Collections.shuffle(this.onlineThemes);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public final void showThemes() {
        if (this.isFirstLoad) {
            loadOnlineThemes();
            ThemeAdapter themeAdapter = this.adapter;
            if (themeAdapter != null) {
                // Clears caches on the old adapter before it is replaced.
                themeAdapter.clearCaches();
            }
            Context context2 = this.context;
            ThemeAdapter themeAdapter2 = new ThemeAdapter(context2);
            this.adapter = themeAdapter2;
            this.recyclerView.setThemeAdapter(themeAdapter2);
            // The grid's own column count comes from setColumns below, which also overwrites the
            // adapter's spanCount.
            themeAdapter2.columns = 1;
            themeAdapter2.notifyDataSetChanged();
            this.onlineThemes.size();
            themeAdapter2.setThemes(this.onlineThemes);
            // Gives the adapter a reference back to this view.
            themeAdapter2.tabView = this;
            this.recyclerView.setColumns(context2.getResources().getInteger(R.integer.theme_grid_columns_online));
            this.recyclerView.resetSpacing();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_uninstalled_theme");
            intentFilter.addAction("action_theme_download");
            // RECEIVER_NOT_EXPORTED means only broadcasts from within this app reach
            // clickListener.
            ContextCompat.registerReceiver(context2, this.clickListener, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            this.isFirstLoad = false;
        }
    }

    public final void refreshThemes() {
        // Runs on the caller's thread; before showThemes has created an adapter, the reloaded list
        // is not displayed.
        loadOnlineThemes();
        ThemeAdapter themeAdapter = this.adapter;
        if (themeAdapter != null) {
            themeAdapter.setThemes(this.onlineThemes);
        }
    }
}
