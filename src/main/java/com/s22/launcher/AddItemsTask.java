/*
 * Runnable whose kind, fixed by the constructor, picks the job. Kind 1 places each new item in a
 * vacant workspace cell, adding a screen when none is free, then hands a CallbackTask with the
 * added items and new screen ids to the model's runOnWorker. Kind 0 passes the four lists to
 * Launcher.bindItemChanges. The fields are typed Object or as raw lists because each kind stores
 * different values in them, and run casts them back.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class AddItemsTask implements Runnable {

	public final int kind;
	public final Object owner;
	public final ArrayList items;
	public final ArrayList removed;
	public final Object context;
	public final Object extra;

	public AddItemsTask(Launcher owner, ArrayList items, ArrayList removed, ArrayList contextList, ArrayList extraList) {
		this.kind = 0;
		this.owner = owner;
		this.items = items;
		this.removed = removed;
		this.context = contextList;
		this.extra = extraList;
	}

	public AddItemsTask(LauncherModel owner, Context context, ArrayList itemsInfo, ArrayList removed,
			MarkerInterface markerinterface) {
		this.kind = 1;
		this.owner = owner;
		this.context = context;
		this.items = itemsInfo;
		this.removed = removed;
		this.extra = markerinterface;
	}

	@Override
	public void run() {
		switch (kind) {
		case 1: {
			int i;
			ArrayList added = new ArrayList();
			ArrayList insertedScreens = new ArrayList();
			ArrayList orderedScreenIds = new ArrayList();
			// loadScreenRanks returns a TreeMap, so its screen ids are collected in ascending key
			// order, and findVacantCellForItems sees the screens in that order.
			TreeMap orderedScreens = LauncherModel.loadScreenRanks((Context) context);
			Iterator iterator = orderedScreens.keySet().iterator();
			for (; iterator.hasNext();) {
				Object key = iterator.next();
				Long value = (Long) orderedScreens.get(key);
				orderedScreenIds.add(value);
			}

			synchronized (LauncherModel.sBgLock) {
				ArrayList arraylist = items;
				int size = arraylist.size();
				for (i = 0; i < size; i++) {
					ItemInfo item = (ItemInfo) arraylist.get(i);
					if (item == null) {
						continue;
					}
					String addShortCutMessage = item.title.toString();

					Intent intent = item.getIntent();
					// An item whose title and intent already exist as a shortcut is skipped, so a
					// repeated request adds nothing.
					if (LauncherModel.shortcutExists((Context) context, addShortCutMessage, intent)) {
						continue;
					}

					boolean isEmpty = true;
					try {
						isEmpty = (orderedScreenIds.isEmpty());
					} catch (Exception e) {
					}
					// countX is 0 when no screen ids are known and 1 otherwise. The same value is
					// used below to size the screen count.
					int countX = isEmpty ? 0 : 1;
					Pair xy = LauncherModel.findVacantCellForItems((Context) context, countX, orderedScreenIds);
					if (xy == null) {

						/*
						 * If we couldn't find the space to add it, we create
						 * new screens
						 */
						int space_count = countX;
						// This always comes to exactly one new screen. With no screens, 0 + 1 - 0
						// = 1; with n ≥ 1 screens, 1 + 1 - n is at most 1, and max raises it to 1.
						space_count = space_count + 1 - orderedScreenIds.size();
						space_count = Math.max(1, space_count);
						LauncherProvider launcherProvider = AppContextHolder.provider;
						if (launcherProvider != null) {
							// New ids continue from the provider's maxScreenId, which must already
							// be set (a negative value throws), and are written back so the next
							// allocation does not reuse them. With a null provider no screen is
							// added, and the retry sees the same list.
							while (space_count > 0) {
								long idScreen = launcherProvider.mOpenHelper.maxScreenId;
								if (idScreen < 0L) {
									throw new RuntimeException("Error: max screen id was not initialized");
								}
								idScreen = idScreen + 1L;
								launcherProvider.mOpenHelper.maxScreenId = idScreen;
								orderedScreenIds.add(idScreen);

								insertedScreens.add(idScreen);
								space_count--;
							}
						}

						// Try again to get the space
						xy = LauncherModel.findVacantCellForItems((Context) context, countX, orderedScreenIds);

						// Still not found the space
						if (xy == null) {
							// Returning here ends the whole task: later items are not placed, and
							// neither the database call nor the callback below runs.
							return;
						}
					}

					// At this point, we have the screen...
					ShortcutInfo2 info = null;
					// Only ShortcutInfo2 and AppInfo2 can be bound; an AppInfo2 is wrapped in a new
					// ShortcutInfo2 first.
					if (item instanceof ShortcutInfo2) {
						info = (ShortcutInfo2) item;
					} else if (item instanceof AppInfo2) {
						AppInfo2 appInfo = (AppInfo2) item;
						info = new ShortcutInfo2(appInfo);
					} else {
						throw new RuntimeException("Unexpected info type");
					}

					long screenId = (Long) xy.first;
					LauncherModel.addOrMoveItem((Context) context, info, -100L,
							screenId, ((int[]) xy.second)[0], ((int[]) xy.second)[1]);

					added.add(info);
				}
			}

			LauncherModel.deleteItemsInDb((Context) context, orderedScreenIds);

			boolean isOkAdded = false;
			try {
				isOkAdded = !added.isEmpty();
			} catch (Exception e) {
			}
			// isOkRemoved starts true, so a null removed list, whose isEmpty call throws, still
			// lets the callback run.
			boolean isOkRemoved = true;
			try {
				isOkRemoved = !removed.isEmpty();
			} catch (Exception e) {
			}
			if (!(isOkAdded || isOkRemoved)) {
				return;
			}

			// Notify only when something was added or removed
			((LauncherModel) owner).runOnWorker(new CallbackTask(this, 1, added, insertedScreens));
			break;
		}
		case 0: {
			((Launcher) owner).bindItemChanges(items, removed, (ArrayList) context, (ArrayList) extra);
			break;
		}
		}

	}
}
