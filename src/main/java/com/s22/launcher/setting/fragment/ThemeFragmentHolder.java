/*
 * Holds a reference to a ThemePreFragment for whatever code needs it.
 */
package com.s22.launcher.setting.fragment;

public final class ThemeFragmentHolder {
    public final ThemePreFragment fragment;

    public ThemeFragmentHolder(ThemePreFragment fragment) {
        this.fragment = fragment;
    }
}
