/*
 * Groups an enabled flag, an int value and a label as plain mutable fields.
 */
package com.s22.launcher.setting.fragment;

public final class SettingItem {
    public boolean enabled;
    public int value;
    public String label;
}
