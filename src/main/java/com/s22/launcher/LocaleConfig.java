package com.s22.launcher;

/**
 * The locale and mobile network codes saved in "launcher.preferences"; -1 codes mean unknown.
 */
public final class LocaleConfig {
    public String locale;
    public int mcc;
    public int mnc;
}
