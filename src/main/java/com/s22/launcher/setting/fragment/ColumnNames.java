/*
 * Declares a constant array of four column names, shared through the interface.
 */
package com.s22.launcher.setting.fragment;

public interface ColumnNames {
    public String[] COLUMN_NAMES = new String[] {
            "numUnreadConversations",
            "labelUri",
            "canonicalName",
            "name"
    };
}
