package com.gardera.launcher.model.data;

/**
 * A search result that runs an action, shown as an icon.
 */
public class SearchActionItemInfo extends ItemInfoWithIcon {
}
