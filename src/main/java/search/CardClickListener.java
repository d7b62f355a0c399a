/*
 * One click handler class serves three lists, chosen by type, and the meaning of item and extra
 * depends on that type. Type 0 toggles a card's visibility in CardAdapter. Type 1 adds or removes
 * an app's ComponentKey in the chooser activity's selectedApps, capped at maxSelect. Any other
 * type flips a ShortcutInfo2's selected flag, capped at a maximum counted over
 * SelectAppsActivity.allApps. Callers must pass objects of the types that the chosen case casts
 * to.
 */
package search;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.applist.ItemViewHolder;
import app.model.apps.ShortcutInfo2;
import app.select.ui.AppListAdapter;
import app.select.ui.AppListViewHolder;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.select.activities.SelectAppsActivity;
import com.midelor.compat.ComponentKey;
import com.s22launcher.galaxy.launcher.R;

import app.behavior.AdCallback;

public final class CardClickListener implements View.OnClickListener {
	public final int type;
	public final Object item;
	public final RecyclerView.Adapter adapter;
	public final Object extra;

	public CardClickListener(RecyclerView.Adapter adapter, Object item, Object extra, int type) {
		this.type = type;
		this.adapter = adapter;
		this.item = item;
		this.extra = extra;
	}

	@Override
	public final void onClick(View view) {
		Object extra = this.extra;
		RecyclerView.Adapter adapter = this.adapter;
		Object item = this.item;
		switch (type) {
			case 0: 
				CardItem myObject = (CardItem) item;
				myObject.visible = !myObject.visible;
				// The position is read when the click happens, not when the row was bound, so the
				// correct row is refreshed even after the rows were reordered.
				int adapterPosition = ((CardViewHolder) extra).getAdapterPosition();
				((CardAdapter) adapter).notifyItemChanged(adapterPosition);
				break;
			case 1: 
				AppListViewHolder itemViewHolder = (AppListViewHolder) item;
				boolean isChecked = itemViewHolder.binding.mark.isChecked();
				ComponentKey componentKey = (ComponentKey) extra;
				AppListAdapter appListAdapter = (AppListAdapter) adapter;
				// The checkbox state before the click decides the action: a checked row is removed
				// from the selection, and an unchecked row is added.
				if (isChecked) {
					appListAdapter.activity.selectedApps.remove(componentKey);
				}
				else {
					// The cap is checked only when adding. With maxSelect 5 and 5 apps selected, a
					// toast shows the count and the method returns without refreshing the row, so
					// the row stays unchecked.
					if (appListAdapter.activity.selectedApps.size() >= appListAdapter.activity.maxSelect) {
						ChoseAppsActivity activity = appListAdapter.activity;
						Toast.makeText(activity, activity.getResources().getString(R.string.lib_select_app_limit, Integer.valueOf(appListAdapter.activity.selectedApps.size())), Toast.LENGTH_LONG).show();
						return;
					}
					// The contains check keeps selectedApps free of duplicate keys.
					if (!appListAdapter.activity.selectedApps.contains(componentKey)) {
						appListAdapter.activity.selectedApps.add(componentKey);
					}
				}
				appListAdapter.notifyItemChanged(itemViewHolder.getAdapterPosition());
				break;
			default: {
				final ShortcutInfo2 shortcutInfo2 = (ShortcutInfo2) item;

				final boolean selected = shortcutInfo2.selected;
				app.applist.AppListAdapter adapter2 = (app.applist.AppListAdapter) adapter;
				// The maximum is applied only when selecting, never when deselecting, and only
				// when the adapter has an iconLoader callback.
				if (!selected) {
					AdCallback callback = adapter2.iconLoader;
					if (callback != null) {
						int selectedCount = 0;
						// Selections are counted across the whole static allApps list, not just
						// this adapter's rows. A null list counts as zero.
						if (SelectAppsActivity.allApps != null) {
							for (int i = 0; i < SelectAppsActivity.allApps.size(); i++) {
								if (SelectAppsActivity.allApps.get(i).selected) {
									selectedCount++;
								}
							}
						}
						if (selectedCount >= ((SelectAppsActivity) callback.target).maxCount) {
							Toast.makeText(view.getContext(), "Over max limit", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// The local selected still holds the old value, so an app that was selected before
				// the click gets the unchecked image.
				shortcutInfo2.selected = !selected;
				((ItemViewHolder) extra).checkView.setImageResource(selected ? R.drawable.app_uncheck : R.drawable.app_check);
				AdCallback callback = adapter2.iconLoader;
				if (callback != null) {
					// The title is updated after the flag changes, so it reflects the new
					// selection.
					callback.updateTitle();
				}
				break;
			}
		}
	}
}
