/*
 * Handles the confirm and cancel buttons of the app-picker screen, choosing the action from the
 * int fixed at construction and the activity's startType. For start type 201 it returns the picked
 * components to the caller as an activity result. For start type 202 it rebuilds a free-style
 * widget's slot list: kept entries stay in their slots, new picks fill free slots in name order,
 * and entries held back over the limit are appended. It then saves the list, broadcasts a change
 * for the widget id and closes. All state it reads and writes lives on the activity, including the
 * onClickPosition cursor it advances.
 */
package app.appselect;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.s22.customwidget.freestyle.util.FreeStyleAppInfo;
import com.s22.customwidget.freestyle.util.FreeStyleSettingData;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.LauncherModel;
import com.s22.launcher.appselect.AppsSelectActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class AppsSelectClickListener implements View.OnClickListener {
    public final AppsSelectActivity activity;
    public final int actionType;

    public AppsSelectClickListener(AppsSelectActivity act, int type) {
        this.actionType = type;
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Any actionType other than 0 cancels with result code 0; with 0, start types other than
        // 201 and 202 do nothing and leave the screen open.
        AppsSelectActivity theActivity = this.activity;
        switch (this.actionType) {
            case 0:
                int appSelectType = theActivity.startType;
                if (appSelectType != 201) {
                    if (appSelectType == 202) {
                        // Components picked in the grid; entries are removed below once matched,
                        // so this list ends up holding only new picks.
                        ArrayList matchedComponents = theActivity.allAppsView.getSelectedComponents();
                        ArrayList matchedItems = new ArrayList();
                        ArrayList<FreeStyleAppInfo> matchedStyleApps = new ArrayList<>();

                        // keep already placed apps that are still selected
                        for (Object appObj : theActivity.selectedAppInfos) {
                            FreeStyleAppInfo appIt = (FreeStyleAppInfo) appObj;
                            for (Object nameObj : matchedComponents) {
                                ComponentName componentName = (ComponentName) nameObj;
                                if (componentName.equals(appIt.getComponentName())) {
                                    matchedStyleApps.add(appIt);
                                    matchedItems.add(componentName);
                                    break;
                                }
                            }
                        }

                        for (Object nameObj : matchedItems) {
                            matchedComponents.remove((ComponentName) nameObj);
                        }

                        // Walks a shallow copy of the model's app list rather than the list
                        // itself; only apps whose component is among the new picks are collected.
                        ArrayList tempAppInfos = (ArrayList) theActivity.allAppsView.model.mBgDataModel.apps.clone();
                        ArrayList matchedAppInfo = new ArrayList();
                        for (Object infoObj : tempAppInfos) {
                            AppInfo2 appInfoIt = (AppInfo2) infoObj;
                            for (Object nameObj : matchedComponents) {
                                ComponentName componentName = (ComponentName) nameObj;
                                if (appInfoIt.componentName == componentName) {
                                    matchedAppInfo.add(appInfoIt);
                                    break;
                                }
                            }
                        }

                        // Sorting by app name sets the order in which new picks take free slots.
                        Collections.sort(matchedAppInfo, com.s22.launcher.AppsCustomizePagedView.getAppNameComparator());

                        // place newly selected apps on the next free positions
                        int nextIndex = 0;
                        for (Object infoObj : matchedAppInfo) {
                            AppInfo2 appinfoit = (AppInfo2) infoObj;
                            int i = nextIndex;
                            positionLoop:
                            while (i < theActivity.selectHighLimit) {
                                // A slot counts as taken if any entry in the list holds it,
                                // including those added in this loop; a hit moves the cursor on,
                                // wrapping past selectHighLimit - 1 to 0, and restarts the scan.
                                for (FreeStyleAppInfo freeStyleAppif : matchedStyleApps) {
                                    int position = theActivity.onClickPosition;
                                    if (freeStyleAppif.getPosition() == position) {
                                        position++;
                                        theActivity.onClickPosition = position;
                                        if (position > theActivity.selectHighLimit - 1) {
                                            theActivity.onClickPosition = 0;
                                        }
                                        i++;
                                        continue positionLoop;
                                    }
                                }

                                matchedStyleApps.add(new FreeStyleAppInfo(theActivity.onClickPosition, appinfoit.componentName));
                                if (++theActivity.onClickPosition > theActivity.selectHighLimit - 1) {
                                    theActivity.onClickPosition = 0;
                                }
                                nextIndex = i + 1;
                                break;
                            }
                        }

                        // Held-back entries are appended unless their component, compared by
                        // flattened string, already has an entry.
                        if (theActivity.overLimitInfos.size() > 0) {
                            overLimitLoop:
                            for (Object infoObj : theActivity.overLimitInfos) {
                                FreeStyleAppInfo modelItem = (FreeStyleAppInfo) infoObj;
                                for (FreeStyleAppInfo checkItem : matchedStyleApps) {
                                    if (TextUtils.equals(modelItem.getComponentName().flattenToString(), checkItem.getComponentName().flattenToString())) {
                                        continue overLimitLoop;
                                    }
                                }
                                matchedStyleApps.add(modelItem);
                            }
                        }

                        Intent intent = new Intent();
                        String action = theActivity.broadcastAction;
                        // Both actions save the same list; they differ only in the boolean passed
                        // to the save call and the action set on the broadcast.
                        if (TextUtils.equals(action, "com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CHANGE")) {
                            int widgetId = theActivity.widgetId;
                            FreeStyleSettingData.setFreeStyleAppinfoList(theActivity, widgetId, matchedStyleApps, false);
                            intent.setAction("com.s22.customwidget.ACTION_FREE_STYLE_WIDGET_CHANGE");
                        } else if (TextUtils.equals(action, "com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE")) {
                            int widgetId = theActivity.widgetId;
                            FreeStyleSettingData.setFreeStyleAppinfoList(theActivity, widgetId, matchedStyleApps, true);
                            intent.setAction("com.s22.customwidget.ACTION_FREE_STYLE_SETTING_CHANGE");
                        }

                        int widgetId1 = theActivity.widgetId;
                        intent.putExtra("intent_widget_id", widgetId1);
                        // Limits delivery to the package set here.
                        intent.setPackage("com.s22launcher.galaxy.launcher");
                        theActivity.sendBroadcast(intent);
                        theActivity.finish();
                    }
                } else {
                    // Result code -1 returns the picks together with the selection type and folder
                    // id the activity was started with.
                    ArrayList selectedKeys = theActivity.allAppsView.getSelectedComponents();
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("apps", selectedKeys);
                    intent.putExtra("appSelType", theActivity.selType);
                    intent.putExtra("appDrawerFolderId", theActivity.folderId);
                    theActivity.setResult(-1, intent);
                    theActivity.finish();
                }
                break;
            default:
                theActivity.setResult(0);
                theActivity.finish();
        }
    }
}
