// Stand-in for the Taboola news SDK's extra property keys (com.cyratra.android), not the real library: the keys the unit reads.
package com.cyratra.android.utils;

public enum TBLExtraProperty {
    ALLOW_NON_ORGANIC_OVERRIDE_PROP("allowNonOrganicClickOverride"),
    USE_ONLINE_TEMPLATE("useOnlineTemplate"),
    KEEP_DEPENDENCIES_PROP("keepDependencies"),
    ENABLE_HORIZONTAL_SCROLL_PROP("enableHorizontalScroll"),
    HIDE_SCROLLING_BARS("hideScrollingBars"),
    ALLOW_FILE_ACCESS("allowFileAccess"),
    CCPA_DNS("cdns"),
    DISABLE_LOCATION_COLLECTION("disableLocationCollection"),
    DETAILED_ERROR_CODES("detailedErrorCodes"),
    AUTO_COLLAPSE_ON_ERROR("autoCollapseOnError"),
    VISIBLE_CHECK_HIDDEN_WIDGET("visibleCheckHiddenWidget"),
    ENABLE_STORIES("enableStories"),
    DISABLE_WIDGET_HEIGHT_LIMITATION("disableWidgetHeightLimitation"),
    KEEP_VIEW_ID("keepViewId"),
    MEDIATED_VIA_PROP("mediatedVia"),
    UNKNOWN("");

    private final String mKey;

    TBLExtraProperty(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public static TBLExtraProperty getExtraProperty(String key) {
        for (TBLExtraProperty property : values()) {
            if (property != UNKNOWN && property.mKey.equals(key)) {
                return property;
            }
        }
        return UNKNOWN;
    }
}
