package com.s22.launcher;

/**
 * Device switches read while views are built; off unless something sets them.
 */
public class DeviceFlags {

    /**
     * Static, so one value serves the whole process; false until set.
     */
    public static boolean sEnabled;
}
