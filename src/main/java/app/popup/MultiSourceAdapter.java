/*
 * List adapter whose action code, fixed by the constructor used, selects one of four data sources
 * and row layouts. Mode 0 shows LabelEntry labels in drop-down rows, mode 1 lists apps with
 * checkboxes for group selection, mode 2 lists the tabs of a groups activity, and mode 3, from the
 * no-argument constructor, shows icon-and-title rows. The source and items fields are typed as
 * Object and cast per mode, so if a field does not match the mode, a ClassCastException is thrown
 * when it is used.
 */
package app.popup;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22.launcher.AppGroup;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.AppsDrawerGroupSelectAppsActivity;
import com.s22.launcher.AppsDrawerGroupsActivity;
import com.s22.launcher.GroupClickListener;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

public final class MultiSourceAdapter extends BaseAdapter {
	/**
	 * Mode 0 holds a LayoutInflater, modes 1 and 2 the owning activity, and mode 3 a Launcher that
	 * the caller assigns.
	 */
	public Object source;
	/**
	 * Modes 0 and 1 expect an ArrayList and treat null as empty. Mode 2 keeps its second
	 * constructor argument here but reads its groups from source. Mode 3 needs a non-null
	 * ArrayList.
	 */
	public Object items;

	@Override
	public int getCount() {
		switch (action) {
		case 0:
			ArrayList list = (ArrayList) items;
			// A null list yields zero rows, so modes 0 and 1 can be displayed before items is
			// assigned.
			return list != null ? list.size() : 0;
		case 1:
			ArrayList list1 = (ArrayList) items;
			return list1 != null ? list1.size() : 0;
		case 2:
			return ((AppsDrawerGroupsActivity) source).groups.size();
		default:
			// Mode 3 has no null check, so items must be set before the list is laid out.
			return ((ArrayList) items).size();
		}
	}

	@Override
	public Object getItem(int position) {
		switch (action) {
		case 0:
			ArrayList<?> entries = (ArrayList) items;
			return entries != null ? entries.get(position) : null;
		case 1:
			ArrayList<AppInfo2> shownApps = (ArrayList<AppInfo2>) items;
			return shownApps != null ? shownApps.get(position) : null;
		case 2:
			return ((AppsDrawerGroupsActivity) source).groups.get(position);
		default:
			return ((ArrayList) items).get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		switch (action) {
		case 0:
			ArrayList list = (ArrayList) items;
			// Mode 0 reports the entry's own id, so LabelEntry(7, label) at position 2 yields 7.
			// Modes 1 and 2 report the position, and mode 3 falls through to 0.
			return list != null ? ((LabelEntry) list.get(position)).id : 0L;
		case 1:
			return position;
		case 2:
			return position;
		}
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (action) {
		case 0:
			// Reuses convertView when one is given; otherwise it inflates a drop-down row from the
			// themed inflater built in the constructor.
			View view = (ViewGroup) (convertView == null
					? ((LayoutInflater) source).inflate(R.layout.drop_down_list_item, parent, false)
					: convertView);
			LabelEntry entry = (LabelEntry) getItem(position);
			((TextView) view.findViewById(androidx.loader.R.id.title)).setText(entry.label);
			return view;
		case 1:
			AppsDrawerGroupSelectAppsActivity that = (AppsDrawerGroupSelectAppsActivity) source;
			if (convertView == null)
				convertView = that.getLayoutInflater().inflate(R.layout.hidden_app_list_item, parent, false);
			ArrayList list = (ArrayList) items;
			if (list != null) {
				AppInfo2 info = (AppInfo2) list.get(position);
				ImageView iconView = (ImageView) convertView.findViewById(androidx.loader.R.id.icon);
				CheckBox check = (CheckBox) convertView.findViewById(R.id.mark);
				TextView nameView = (TextView) convertView.findViewById(R.id.appName);
				nameView.setText(info.title);
				// A missing or recycled bitmap falls back to the activity's default icon, because
				// drawing a recycled bitmap throws.
				if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
					iconView.setImageBitmap(info.iconBitmap);
				} else
					iconView.setImageDrawable(that.defaultIcon);

				// The check state reflects whether selectedApps holds this app's component name;
				// the tag lets ItemClick find the app behind the row.
				check.setChecked(that.selectedApps.contains(info.componentName));
				convertView.setTag(info);
				convertView.setOnClickListener(that::ItemClick);
			}
			return convertView;
		case 2:
			AppsDrawerGroupsActivity act = (AppsDrawerGroupsActivity) source;
			if (convertView == null) {
				convertView = act.inflater.inflate(R.layout.drawer_group_tab_item, parent, false);
			}
			AppGroup group = (AppGroup) act.groups.get(position);
			TextView label = (TextView) convertView.findViewById(R.id.group_title);
			label.setText(group.title);

			ImageView expander = (ImageView) convertView.findViewById(R.id.group_icon);
			// Only editable groups show the expander and divider. Other groups set them INVISIBLE,
			// which keeps their space in the row. The expander shows as selected when group.state
			// is 1.
			boolean active = group.editable;
			if (expander != null) {
				if (active) {
					expander.setSelected(group.state == 1);
					expander.setVisibility(View.VISIBLE);
				} else
					expander.setVisibility(View.INVISIBLE);
				// A new listener is attached on each bind, tied to this adapter, the group and the
				// expander view.
				expander.setOnClickListener(new GroupClickListener(this, group, expander));
			}
			View divider = convertView.findViewById(R.id.group_vertical_line);
			if (divider != null) {
				if (active)
					divider.setVisibility(View.VISIBLE);
				else
					divider.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		// Mode 3 path, reached by every action not handled above.
		if (convertView == null)
			convertView = LayoutInflater.from((Launcher) source).inflate(R.layout.icon_text_item, parent, false);
		ImageView imageView = (ImageView) convertView.findViewById(androidx.loader.R.id.icon);
		TextView textView = (TextView) convertView.findViewById(androidx.loader.R.id.text);
		AppInfo2 appInfo = (AppInfo2) ((ArrayList) items).get(position);
		imageView.setImageBitmap(appInfo.iconBitmap);
		textView.setText(appInfo.title);
		return convertView;
	}

	/**
	 * Mode 3; the caller must assign source and items afterwards.
	 */
	public MultiSourceAdapter() {
		super();
		action = 3;
	}

	public MultiSourceAdapter(Context context, ArrayList<LabelEntry> entries) {
		super();
		action = 0;
		// Wraps the context in the dialog theme so inflated rows take that style.
		source = LayoutInflater.from(new ContextThemeWrapper(context, R.style.LibTheme_MD_Dialog));
		items = entries;
	}

	public MultiSourceAdapter(AppsDrawerGroupsActivity activity, AppsDrawerGroupsActivity itemSource) {
		super();
		action = 2;
		source = activity;
		items = itemSource;
	}

	/**
	 * items is left null here, so the count stays zero until it is assigned.
	 */
	public MultiSourceAdapter(AppsDrawerGroupSelectAppsActivity activity) {
		super();
		action = 1;
		source = activity;
	}

	public final int action;

}
