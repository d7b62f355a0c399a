package com.gardera.launcher;

import com.s22.launcher.AppGridConfig;

/**
 * What the home-screen views ask of the activity hosting them: its grid profile and the sizes
 * taken from it.
 */
public interface LauncherLib {
    AppGridConfig getGridConfig();

    DeviceProfileSub getDeviceProfile();
}
