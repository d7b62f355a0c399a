// Stand-in for the Taboola news SDK's configuration manager (com.cyratra.android), not the real library: no remote configuration; values set locally per placement are kept.
package com.cyratra.android.global_components.configuration;

import java.util.HashMap;

public class TBLConfigManager {

    private final HashMap<String, String> mValues = new HashMap<>();

    public String getConfigValue(String placement, String key, String defaultValue) {
        String value = mValues.get(placement + "|" + key);
        return value != null ? value : defaultValue;
    }

    public boolean getConfigValue(String placement, String key, boolean defaultValue) {
        String value = mValues.get(placement + "|" + key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void set(String placement, String key, String value) {
        mValues.put(placement + "|" + key, value);
    }

    public void set(String placement, String key, boolean value) {
        mValues.put(placement + "|" + key, String.valueOf(value));
    }

    public void setConfigDataFromRemoteWithPublisher(String publisher) {
    }
}
