/*
 * Static helpers that forward a flag mask or an activity onto a LauncherApps.ShortcutQuery, and
 * call accessors on a ShortcutInfo.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;

abstract public class ShortcutQueryHelper {
	
	 /**
	  * The flags are applied exactly as given and replace any flags set earlier on the query.
	  */
	 static public void setShortcutQueryFlags(LauncherApps.ShortcutQuery query, int flags){
		 query.setQueryFlags(flags);;
	 }

	 static public void setShortcutQueryActivity(LauncherApps.ShortcutQuery query, ComponentName activity){
		 query.setActivity(activity);;
	 }
	 
	 static public void getShortcutUserHandle( ShortcutInfo info ){
		 info.getUserHandle();
	 }
	 
	 static public void getShortcutDisabledMessage( ShortcutInfo info ){
		 info.getDisabledMessage();
	 }
}
