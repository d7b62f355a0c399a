/*
 * Callbacks for app data changes: a full refresh, one shortcut added or removed, a package
 * removed, and a shortcut's visibility toggled.
 */
package com.s22.launcher;

public abstract interface AppChangeListener
{
    abstract void onDataChanged();
    
    abstract void onItemAdded(final ShortcutInfo2 p0);
    
    abstract void onItemRemoved(final ShortcutInfo2 p0);
    
    abstract void onPackageRemoved(final String p0);
    
    abstract void updateItemVisibility(final ShortcutInfo2 p0, final boolean p1);
    
}
