package com.gardera.launcher.model.data;

/**
 * An item that stands for a whole package rather than one of its activities (a widget list row,
 * a package icon): its label and icon are the package's own.
 */
public class PackageItemInfo extends ItemInfoWithIcon {

    /**
     * The package the item stands for; it names no activity.
     */
    public String packageName;
}
