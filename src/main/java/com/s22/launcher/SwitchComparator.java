package com.s22.launcher;

/**
 * The ordering used by the app lists, chosen by kind.
 */
public final class SwitchComparator {

    public final int mode;

    public SwitchComparator(int mode) {
        this.mode = mode;
    }
}
