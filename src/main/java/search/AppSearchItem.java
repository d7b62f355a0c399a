package search;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

/**
 * One installed app as the search screen matches it: its title, icon, package, user, launch intent
 * and component. allItems is rebuilt by the launcher whenever the app list changes; writers lock it
 * while they refill it.
 */
public final class AppSearchItem {
	/**
	 * Readers iterating it should hold the same lock, or a concurrent refill can throw
	 * ConcurrentModificationException.
	 */
	public static final ArrayList allItems = new ArrayList();

	public final String title;
	public final Bitmap icon;
	public final String packageName;
	public final UserHandle user;
	public final Intent intent;
	public final ComponentName componentName;

	public AppSearchItem(String title, Bitmap icon, String packageName, UserHandle user, Intent intent, ComponentName componentName) {
		this.title = title;
		this.icon = icon;
		this.packageName = packageName;
		this.user = user;
		this.intent = intent;
		this.componentName = componentName;
	}
}
