/*
 * Workspace model for an app shortcut. It is built from an AppInfo2, from a component looked up in
 * a FolderPageState cache, or from another WorkspaceItemInfo. It keeps a launch intent, derives
 * package and component names with fallbacks, and reloads its icon from the cache. writeToContent
 * persists the title, the intent URI and, for non-custom icons, the icon type and resource.
 */
package com.s22.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.model.data.WorkspaceItemInfo;
import com.gardera.launcher.util.ContentWriter;

import compat.UserHandleCompat;
import app.loadingicon.IconHolder;
import app.iconpack2.ComponentUserKey;

import java.util.HashMap;
import java.util.Set;

public final class ShortcutInfo2 extends WorkspaceItemInfo {

	public Bitmap iconBitmap;

	/** The app widget id saved with the item; -1 for a shortcut. */
	public int widgetId = -1;

	public Intent.ShortcutIconResource shortcutIconResource;

	public boolean iconFromCache;

	/**
	 * Indicates whether we're using a custom icon
	 */
	public boolean customIcon;

	/** The icon is the model's default one: nothing better was found. */
	public boolean usingFallbackIcon;

	/** The icon is the low-res one from the icon cache. */
	public boolean usingLowResIcon;

	public ShortcutInfo2(AppInfo2 info) {
		copyFrom(info);
		iconHolder = info.iconHolder;
		user = info.user;

		title = info.title.toString();
		// The Intent copy constructor is used so that later changes to this item's intent do not
		// touch the AppInfo2's intent.
		intent = new Intent(info.intent);

		customIcon = false;
	}

	public ShortcutInfo2(ComponentName cn, FolderPageState context) {
		itemType = 0;

		// user still holds its default (this process's user) at this point in construction.
		ComponentUserKey cuk = new ComponentUserKey(cn, user);
		CacheEntry entry = context.holders.get(cuk);
		// A missing cache entry or a null cached title leaves the title as an empty string.
		title = entry != null ? entry.title : null;

		if (title == null) {
			title = "";
		}

		// Builds a component-to-bitmap map from every cache entry while holding the holders lock.
		// Entries for the same component under different users end up in one slot, keeping the
		// last one iterated.
		HashMap<ComponentName, Bitmap> map = new HashMap<ComponentName, Bitmap>();
		synchronized (context.holders) {
			Set<ComponentUserKey> keys = context.holders.keySet();
			for (ComponentUserKey k : keys) {
				CacheEntry ii = context.holders.get(k);
				map.put(k.component, ii.icon);
			}
		}
		Bitmap b = map.get(cn);
		// With no cached bitmap, iconHolder keeps whatever value it already had.
		if (b != null) {
			iconHolder = IconHolder.fromBitmap(b);
		}

		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(cn);
		// NEW_TASK is needed to start an activity from outside an activity task.
		// RESET_TASK_IF_NEEDED brings an existing task to its root state.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		customIcon = false;
	}

	@Override
	public String toString() {
		// Any exception while building the text makes toString return an empty string.
		try {
			return "ShortcutInfo(title=" + (title == null ? "NULL" : title.toString()) + "intent=" + intent + "id=" + this.id + " type=" + this.itemType
					+ " container=" + this.container + " screen=" + this.screenId + " cellX=" + this.cellX + " cellY=" + this.cellY + " spanX=" + this.spanX + " spanY="
					+ ")";
		} catch (Exception e) {
		}

		return "";
	}

	@SuppressWarnings("CloneDoesntCallSuperClone")
	@Override
	public ShortcutInfo2 clone() {
		// Because this object is a WorkspaceItemInfo, the call resolves to the copy constructor
		// below. Only the title, intent and customIcon are then set explicitly here.
		ShortcutInfo2 shortcutInfo2 = new ShortcutInfo2(this);
		shortcutInfo2.title = this.title.toString();
		shortcutInfo2.intent = new Intent(this.intent);
		shortcutInfo2.customIcon = false;
		return shortcutInfo2;
	}

	public ShortcutInfo2() {
		itemType = 1;
	}

	public ShortcutInfo2(int i) {
	}

	public ShortcutInfo2(WorkspaceItemInfo info) {
		super(info);
	}

	/** 获取组件名称 */
	public String getClassName2() {
		// Returns an empty string instead of null when there is no intent or no component.
		if (intent != null && intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		return "";
	}

	/**
	 * If the current bitmap is the same object the cache returns for the user, the icon is
	 * reloaded through loadIcon. A null cache returns the current bitmap unchanged, and a null
	 * user falls back to this process's user.
	 */
	public Bitmap getIcon(FolderPageState iconCache) {
		if (iconCache != null) {
			final Bitmap oriBm = iconHolder.bitmap;
			UserHandleCompat k = user != null ? user : UserHandleCompat.myUserHandle();
            IconHolder iconInfo = iconCache.lookup(k.user);
			Bitmap bm = iconInfo.bitmap;
			boolean sameBm = bm == oriBm;
			if (sameBm) {
				loadIcon(iconCache);
			}
		}
		return iconHolder.bitmap;
	}

	/** 获取包名 */
	public String getPackageName() {
		// Uses the component's package first and then the intent's package. It never returns null.
		ComponentName cn = getComponentName();
		Intent iI = getIntent();
		String p = "";
		if (cn != null) {
			p = cn.getPackageName();
		} else if (iI != null) {
			p = iI.getPackage();
		}
		return p == null ? "" : p;
	}

	/**
	 * 加载icon
	 */
	public void loadIcon(FolderPageState iconCache) {
		// A null cache or a null intent leaves iconHolder unchanged.
		if (iconCache == null) {
			return;
		}
		if (intent == null) {
			return;
		}
		iconHolder = IconHolder.fromBitmap(iconCache.loadBitmap(intent, user));
		// iconFromCache is true only when the cache's entry for this user is the same object as
		// iconBitmap.
		boolean fromCache = iconCache.iconCache.get(user) == iconBitmap;

		iconFromCache = fromCache;
	}

	@Override
    public void writeToContent(ContentWriter writer) {
        super.writeToContent(writer);
        // The superclass fields are written first. A null title or intent is stored as null.
        CharSequence titleC = this.title;
        String title = (titleC != null) ? titleC.toString() : null;
        writer.putString("title", title);
        writer.putString("intent", intent == null ? null : intent.toUri(0));

        // The icon type and resource are written only for non-custom icons. The package and
        // resource keys are added only when shortcutIconResource is set.
        if (!customIcon) {
            writer.putInt("iconType", 0);
            if (shortcutIconResource != null) {
                writer.putString("iconPackage", shortcutIconResource.packageName);
                writer.putString("iconResource", shortcutIconResource.resourceName);
            }
        }
    }

	@Override
	public String getShortcutId() {
		// Returns null when there is no intent or the intent has no "shortcut_id" extra.
		return intent != null ? intent.getStringExtra("shortcut_id") : null;
	}

	@Override
	public Intent getIntent() {
		return intent;
	}

	@Override
	public ComponentName getComponentName() {
		ComponentName cn = super.getComponentName();
		// For itemType 1 with no component, a placeholder is built from the intent's package with
		// class name ".". For example, package "p" gives ComponentName("p", "."). Without a
		// package the result stays null.
		if (cn == null && itemType == 1 && intent != null) {
			String packageName = intent.getPackage();
			if (packageName == null) {
				return null;
			}
			return new ComponentName(packageName, ".");
		}
		return cn;
	}

	@Override
	public ItemInfoWithIcon copyItem() {
		return clone();
	}
}
