/*
 * One AsyncTask class whose kind code picks both the background job and how its result is
 * delivered, and the target is cast to the owner that kind expects. Kind 0 builds a sorted,
 * filtered app list for a group-selection activity and loads it into its adapter. Kind 1 reads
 * saved locale and carrier codes from a private file and applies them to the launcher. Kind 2
 * builds typefaces for a font preference's entries, and any other kind parses an SVG stream into
 * an image view. doInBackground writes target fields that onPostExecute later reads.
 */
package com.s22.launcher;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import app.favorite.FontManager;
import app.favorite.ItemIdentity;
import app.popup.MultiSourceAdapter;
import app.launcher.support.TaggedDelegate;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.s22.launcher.setting.sub.FontHolder;
import com.s22.launcher.setting.sub.FontListPreference;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadAppsTask extends AsyncTask {

    public final int kind;
    public final Object target;

    public LoadAppsTask(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        FontHolder fontHolder;
        DataInputStream dataInputStream;
        SVG svg = null;

        switch (kind){
            case 0:

            AppsDrawerGroupSelectAppsActivity appsDrawerGroupSelectAppsActivity = (AppsDrawerGroupSelectAppsActivity) this.target;
            // The group's saved component set is read first because it decides which apps are
            // re-added below.
            appsDrawerGroupSelectAppsActivity.selectionHelper = TaggedDelegate.Companion.getGroupsInstance(appsDrawerGroupSelectAppsActivity);
            appsDrawerGroupSelectAppsActivity.selectedApps = appsDrawerGroupSelectAppsActivity.selectionHelper.getComponentsForGroup(appsDrawerGroupSelectAppsActivity.groupId);
            // A clone is sorted and filtered so that the model's own apps list is not reordered or
            // trimmed.
            ArrayList appsClone = (ArrayList) appsDrawerGroupSelectAppsActivity.model.mBgDataModel.apps.clone();
            appsDrawerGroupSelectAppsActivity.allApps = appsClone;

            Collections.sort(appsDrawerGroupSelectAppsActivity.allApps, AppsCustomizePagedView.getAppNameComparator());
            appsClone = appsDrawerGroupSelectAppsActivity.allApps;
            Launcher.filterAppList(appsDrawerGroupSelectAppsActivity, appsClone);

            Launcher.filterGroupApps(appsDrawerGroupSelectAppsActivity, appsDrawerGroupSelectAppsActivity.allApps, appsDrawerGroupSelectAppsActivity.groupId);
            // A fresh clone of the full list is needed because allApps has been filtered by now;
            // it is the source for re-adding selected apps.
            appsClone = (ArrayList) appsDrawerGroupSelectAppsActivity.model.mBgDataModel.apps.clone();

            // Add selected apps that are missing from the filtered list
            if (appsDrawerGroupSelectAppsActivity.selectedApps != null && appsDrawerGroupSelectAppsActivity.selectedApps.size() > 0) {
                for (int index = 0, size = appsClone.size(); index < size; index++) {

                    AppInfo2 appInfo = (AppInfo2) appsClone.get(index);
                    if (appsDrawerGroupSelectAppsActivity.selectedApps.contains(appInfo.componentName)) {
                        boolean flg = false;
                        for (int j = 0, size2 = appsDrawerGroupSelectAppsActivity.allApps.size(); j < size2; j++) {
                            // Component names are compared by their string form, so a selected app
                            // already in allApps is not added twice; a selected app that the
                            // filters dropped is missing and is appended once.
                            if (TextUtils.equals(((Object) ((AppInfo2) appsDrawerGroupSelectAppsActivity.allApps.get(j)).componentName) + "", ((Object) appInfo.componentName) + "")) {
                                flg = true;
                                break;
                            }
                        }
                        if (!flg) {
                            appsDrawerGroupSelectAppsActivity.allApps.add(appInfo);
                        }
                    }
                }
            }

            // Sorting again after the additions places the appended apps in the comparator's order
            // along with the rest.
            Collections.sort(appsDrawerGroupSelectAppsActivity.allApps, new SelectionComparator(this, 0));

            return null;

            case 1:

            Void[] voidArr = (Void[]) objArr;

            // mcc and mnc start at -1, so a missing file yields a config with both codes at -1,
            // while a read that fails part way keeps the fields that were already read.
            LocaleConfig localeConfig = new LocaleConfig();
            localeConfig.mcc = -1;
            localeConfig.mnc = -1;
            dataInputStream = null;
            try {

                // The file holds a UTF string followed by two ints, read in that order.
                dataInputStream = new DataInputStream(((Launcher) this.target).openFileInput("launcher.preferences"));
                localeConfig.locale = dataInputStream.readUTF();
                localeConfig.mcc = dataInputStream.readInt();
                localeConfig.mnc = dataInputStream.readInt();
                try {
                dataInputStream.close();
                } catch (IOException closeError) {
                }
                return localeConfig;

            } catch (FileNotFoundException notFound) {
                if (dataInputStream != null){
                    try {
                        dataInputStream.close();
                    } catch (IOException closeError){}
                }

                return localeConfig;
            } catch (IOException readError) {

                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException closeError) {
                    }
                }
            return localeConfig;

        } catch (Throwable th) {

                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException closeError) {
                    }
                }
                // Anything other than an IOException is rethrown after the stream is closed.
                throw th;
            }

            case 2:


            Integer[] integers = (Integer[]) objArr;

            FontListPreference fontListPreference = (FontListPreference) this.target;

            // With null or empty font entries, the previous styleEntries is returned unchanged,
            // which may be null.
            if (fontListPreference.fontEntries != null && !fontListPreference.fontEntries.isEmpty()) {

                if (fontListPreference.styleEntries == null) {
                    fontListPreference.styleEntries = new ArrayList();
                }
                // The list is cleared and refilled in place, so any holder of the same list
                // reference sees the new entries.
                fontListPreference.styleEntries.clear();

                ArrayList<FontHolder> arrayList = new ArrayList<>();

                for (int i = 0; i < fontListPreference.fontEntries.size(); i++) {
                    Typeface createTypeface = FontManager.createTypeface(fontListPreference.getContext(), ((ItemIdentity) fontListPreference.fontEntries.get(i)).prefix, ((ItemIdentity) fontListPreference.fontEntries.get(
                            i)).user, ((ItemIdentity) fontListPreference.fontEntries.get(i)).suffix, ((ItemIdentity) fontListPreference.fontEntries.get(i)).componentClass, ((ItemIdentity) fontListPreference.fontEntries.get(i)).packageName, null);
                    // Entries whose typeface cannot be created are skipped, so styleEntries can be
                    // shorter than fontEntries and their indexes need not line up.
                    if (createTypeface != null) {
                        int parseStyle = FontManager.parseStyle(((ItemIdentity) fontListPreference.fontEntries.get(i)).user);
                        fontHolder = new FontHolder();
                        fontHolder.typeface = createTypeface;
                        fontHolder.style = parseStyle;
                        arrayList.add(fontHolder);
                    }
                }

                fontListPreference.styleEntries.addAll(arrayList);
            }
            return fontListPreference.styleEntries;

            default:

            InputStream[] inputStreamArr = (InputStream[]) objArr;
            try {
                // A parse error is logged and svg stays null; any other failure closes the stream
                // and propagates.
                svg = SVG.getFromInputStream(inputStreamArr[0]);
            } catch (SVGParseException e) {
                Log.e("SVGImageView", "Parse error loading URI: " + e.getMessage());
            } catch (Throwable th) {
                try {
                    inputStreamArr[0].close();
                } catch (IOException closeError) {
                }
                throw th;
            }
            // The stream is closed on both the success path and the parse-error path.
            try {
                inputStreamArr[0].close();
            } catch (IOException closeError) {
            }
            return svg;
        }
    }

    public final void onPostExecute(Object result) {
        switch (kind){
            case 0:

            Integer num = (Integer) result;
            super.onPostExecute(num);
            AppsDrawerGroupSelectAppsActivity appsDrawerGroupSelectAppsActivity = (AppsDrawerGroupSelectAppsActivity) this.target;
            // The list reaches the adapter only when both adapter and appList are set; otherwise
            // allApps is filled but not shown.
            if (appsDrawerGroupSelectAppsActivity.adapter != null && appsDrawerGroupSelectAppsActivity.appList != null) {
                MultiSourceAdapter dragAdapter = appsDrawerGroupSelectAppsActivity.adapter;
                ArrayList arrayList = appsDrawerGroupSelectAppsActivity.allApps;

                // The adapter's items list is created on first use, or else cleared and refilled
                // in place, before the adapter is notified.
                if (dragAdapter.items == null) {
                    dragAdapter.items = new ArrayList();
                } else {
                    ((ArrayList) dragAdapter.items).clear();
                }
                ((ArrayList) dragAdapter.items).addAll(arrayList);
                appsDrawerGroupSelectAppsActivity.adapter.notifyDataSetChanged();
            }


            return;


            case 1:

            // The config is stored statically first, so applyLocaleConfig and any later reader see
            // the loaded values.
            Launcher.localeConfig = (LocaleConfig) result;
            ((Launcher) this.target).applyLocaleConfig();
            return;


            case 2:

            List<FontHolder> list = (List) result;

            // Only the adapter is refreshed here, because doInBackground already refilled the list
            // in place.
            BaseAdapter baseAdapter = ((FontListPreference) this.target).fontAdapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(list);
            return;


            default:

            SVG svg = (SVG) result;
            SVGImageView svgImageView = (SVGImageView) this.target;
            // svg is null after a parse error; the view then keeps what it showed.
            if (svg != null) {
                svgImageView.setSVG(svg);
            }

        }
    }
}
