/*
 * Lets the user choose a frame type for a widget from a grid of two entries. A tap stores a new
 * PhotoWidgetInfo for the widget id from the starting Intent, named after the chosen type. It then
 * broadcasts ACTION_SELECT_RAHMEN_TO_PHOTO with the id and drop flag and finishes. The type names
 * "Love" and "Frame" must match those CropPhotoActivity.getCutEdgeResource recognizes.
 * startActivityWithWidgetId builds the Intent that supplies both extras.
 */
package com.s22.customwidget.rahmen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.s22.customwidget.rahmen.util.PhotoWidgetFactory;
import com.s22.customwidget.rahmen.util.PhotoWidgetInfo;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectRahmenActivity extends Activity {
	private float density;
	private List<RahmenWidgetType> list = new ArrayList<RahmenWidgetType>();
	private GridView grid;
	private SelectRahmenAdapter adapter;
	/**
	 * The chosen type is read from the item view's tag, which getView sets, rather than from
	 * position.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			RahmenWidgetType type = (RahmenWidgetType) view.getTag();
			String widgetType = type.getType();
			// A missing id extra falls back to 0.
			int widgetId = getIntent().getIntExtra(
					FrameRahmenWidgetView.EXTRA_WIDGET_ID, 0);
			boolean isDropWidget = getIntent().getBooleanExtra(
					FrameRahmenWidgetView.EXTRA_IS_DROP_WIDGET, false);
			// The info is saved before the broadcast so that receivers can already read it.
			bulitWidget(widgetType, widgetId);
			Intent i = new Intent(FrameRahmenWidgetView.ACTION_SELECT_RAHMEN_TO_PHOTO);
			i.putExtra(FrameRahmenWidgetView.EXTRA_WIDGET_ID, widgetId);
			i.putExtra(FrameRahmenWidgetView.EXTRA_IS_DROP_WIDGET, isDropWidget);
			i.setPackage("com.s22launcher.galaxy.launcher");
			sendBroadcast(i);
			finish();
		}
	};

	public static void startActivityWithWidgetId(
			Activity activity, int appwidgetId, boolean isDropWidget) {
		Intent i = new Intent(activity, SelectRahmenActivity.class);
		i.putExtra(FrameRahmenWidgetView.EXTRA_WIDGET_ID, appwidgetId);
		i.putExtra(FrameRahmenWidgetView.EXTRA_IS_DROP_WIDGET, isDropWidget);
		activity.startActivity(i);
	}

	/**
	 * One grid entry: type becomes the stored widget name, icon is its preview drawable, and size
	 * is only shown as label text.
	 */
	public class RahmenWidgetType {
		private String type;
		private String size;
		private int icon;

		public String getType() {
			return type;
		}

		public String getSize() {
			return size;
		}

		public int getIcon() {
			return icon;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}

	/**
	 * Builds the info from scratch with only the id and name set, then hands it to the factory to
	 * persist.
	 */
	public void bulitWidget(String widgetType, int widgetId) {
		PhotoWidgetFactory factory = new PhotoWidgetFactory(this);
		PhotoWidgetInfo info = new PhotoWidgetInfo();
		info.setWidgetId(widgetId);
		info.setWidgetName(widgetType);
		factory.saveWidgetInfo(info);
	}

	/**
	 * The order of adds is the grid order. The method appends, so it is called once from onCreate.
	 */
	private void initData() {
		RahmenWidgetType type = new RahmenWidgetType();
		type.setType("Love");
		type.setIcon(R.drawable.photo_frame_heart_front);
		type.setSize("4X3");
		list.add(type);
		type = new RahmenWidgetType();
		type.setType("Frame");
		type.setIcon(R.drawable.photo_frame_rectangle_front);
		type.setSize("4X3");
		list.add(type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rahemn_selelct_activity);
		initData();
		grid = (GridView) findViewById(R.id.rahmen_grid);
		// Used in getView to turn 100 dp into pixels; a density of 2.0 gives a row height of 200
		// px.
		density = getResources().getDisplayMetrics().density;
		adapter = new SelectRahmenAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(listener);
	}

	public class SelectRahmenAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only newly inflated views get layout params and height; recycled convertViews keep
			// theirs.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectRahmenActivity.this)
						.inflate(R.layout.rahmen_item, parent, false);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
				convertView.getLayoutParams().height = (int) (density * 100);
			}
			RahmenWidgetType type = list.get(position);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.rahmen_type);
			icon.setImageResource(type.getIcon());
			TextView size = (TextView) convertView.findViewById(R.id.size);
			size.setText(type.getSize());
			// The tag is what the item click listener casts back to RahmenWidgetType.
			convertView.setTag(type);
			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to Umeng analytics, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
