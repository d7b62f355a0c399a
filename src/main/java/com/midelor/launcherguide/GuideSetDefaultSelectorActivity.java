package com.midelor.launcherguide;

/**
 * The same guide, opened over the system chooser (translucent theme GuideSetDefaultSelectorTheme in
 * the manifest) when SettingsActivity asks for the home chooser directly.
 */
public class GuideSetDefaultSelectorActivity extends GuideSetDefaultActivity {
}
