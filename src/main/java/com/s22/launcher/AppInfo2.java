package com.s22.launcher;

import android.content.ComponentName;
import android.content.Intent;

import com.gardera.launcher.model.data.ItemInfoWithIcon;

/**
 * An installed launchable app, as listed in the app drawer.
 */
public class AppInfo2 extends ItemInfoWithIcon {

    /** The launcher activity of the app. */
    public ComponentName componentName;

    /** The main/launcher intent that starts the app. */
    public Intent intent;

    public long firstInstallTime;

    public AppInfo2() {
        itemType = 0;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + " P=" + componentName + ")";
    }
}
