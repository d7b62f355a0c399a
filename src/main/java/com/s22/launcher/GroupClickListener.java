/*
 * Handles clicks on an AppGroup: for an editable group it shows a confirm dialog with texts that
 * depend on the group's state, and GroupToggleClickListener carries out the confirm action. Clicks
 * on groups that are not editable are ignored.
 */
package com.s22.launcher;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import app.popup.MultiSourceAdapter;
import com.s22launcher.galaxy.launcher.R;

public final class GroupClickListener implements android.view.View.OnClickListener {

	public final MultiSourceAdapter holder;

	public final AppGroup groupState;

	public final ImageView iconView;

	public GroupClickListener(MultiSourceAdapter holder, AppGroup appGroup, ImageView icon) {
		this.holder = holder;
		this.groupState = appGroup;
		this.iconView = icon;
	}

	@Override
	public final void onClick(View v) {

		if (groupState.editable) {

			// Both the adapter's source and its items must be AppsDrawerGroupsActivity instances;
			// the dialog is built on items.
			final AppsDrawerGroupsActivity context = (AppsDrawerGroupsActivity)holder.source;
			final AppsDrawerGroupsActivity caller = (AppsDrawerGroupsActivity)holder.items;

			AlertDialog.Builder builder = new AlertDialog.Builder(caller);

			int title,content;

			// State 1 gets the hide texts and any other state gets the show texts.
			if (groupState.state == 1) {
				title = R.string.drawer_groups_hide_title;
				content = R.string.drawer_groups_hide_content;
			}else {
				title = R.string.drawer_groups_show_title;
				content = R.string.drawer_groups_show_content;
			}

			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton(R.string.confirm, new GroupToggleClickListener(context, iconView, groupState, caller));
			// A null listener means Cancel only dismisses the dialog.
			builder.setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, null);
			builder.show();

		}
	}
}
