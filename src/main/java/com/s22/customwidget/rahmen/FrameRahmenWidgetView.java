/*
 * Shows a photo frame widget on the launcher: the saved composite image for its widget id, or the
 * frame's front drawable when no image is stored. Tapping the frame starts SelectPhotoHideActivity
 * with the widget id. While attached to a window, the view listens for the update broadcast
 * CropPhotoActivity sends after saving, then reloads its info from PhotoWidgetFactory and redraws.
 * The drag and icon overrides from DraggableWidgetHostView return fixed values or do nothing.
 */
package com.s22.customwidget.rahmen;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.s22.customwidget.rahmen.util.FileUtil;
import com.s22.customwidget.rahmen.util.PhotoWidgetFactory;
import com.s22.customwidget.rahmen.util.PhotoWidgetInfo;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import app.shortcut.key.ResourceHandle;

public class FrameRahmenWidgetView extends DraggableWidgetHostView {
	public static String ACTION_SELECT_RAHMEN_TO_PHOTO = "com.s22.rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO";
	public static String EXTRA_WIDGET_ID = "widget_id";
	public static int WIDGET_ID_DEFAULT = -1;
	/**
	 * Key used to read this widget's PhotoWidgetInfo; set by init and setWidgetId.
	 */
	private int widget_id = WIDGET_ID_DEFAULT;
	private View mView;
	private PhotoWidgetFactory factory;
	public static String EXTRA_IS_DROP_WIDGET = "is_drop_widget";
	public static String ACTION_SHOW_RAHMEN_UPDATE_EVENT = "com.s22.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT";
	public static int REQUESTCODE_SELECT_RAHMEN = 1201;

	/**
	 * The broadcast carries no widget id, so every attached instance reloads its own stored info
	 * on any update.
	 */
	private BroadcastReceiver updateWidget = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent && TextUtils.equals(intent.getAction(), ACTION_SHOW_RAHMEN_UPDATE_EVENT)) {
				 PhotoWidgetInfo info = factory.getPhotoWidgetInfo(widget_id);
				if (null != info) {
					showSavePhoto(info);
				}
			}
		}
	};

	public static void fillWidgetPanel(Context context, int widgetId) {
		Intent i = new Intent(context, SelectPhotoHideActivity.class);
		i.putExtra(EXTRA_WIDGET_ID, widgetId);
		context.startActivity(i);
	}

	public FrameRahmenWidgetView(Context context) {
		this(context, null);
	}

	public FrameRahmenWidgetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameRahmenWidgetView(Context context, int widgetId) {
		super(context);
		init(widgetId);
	}

	/**
	 * Ignores attrs and defStyleAttr and always uses widget id 1; the one- and two-argument
	 * constructors end up here.
	 */
	public FrameRahmenWidgetView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context);
		init(1);
	}

	/**
	 * Inflates the layout into this view and wires the tap. It then creates the factory, which
	 * must exist before setWidgetId reads through it.
	 */
	private void init(int widgetId) {
		Context context = getContext();
		widget_id = widgetId;
		LayoutInflater inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mView = inflater.inflate(R.layout.rahmen_photo_widget, this);
		mView.findViewById(R.id.frame_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fillWidgetPanel(getContext(), widget_id);
					}
				});
		factory = new PhotoWidgetFactory(context);
		setWidgetId(widget_id);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver is registered on attach and unregistered on detach. RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app. The following setWidgetId refreshes the image in
		// case a save happened while the view was detached.
		ContextCompat
				.registerReceiver(
						getContext(),
						updateWidget,
						new IntentFilter(ACTION_SHOW_RAHMEN_UPDATE_EVENT),
						ContextCompat.RECEIVER_NOT_EXPORTED);
		setWidgetId(widget_id);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// unregisterReceiver throws if the receiver was never registered; that exception is caught
		// and ignored.
		try {
			getContext().unregisterReceiver(updateWidget);
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public void setForceHideDot(boolean forceHideDot) {
	}

	@Override
	public void getSourceVisualDragBounds(Rect bounds) {
		// Source drag bounds are the same as the workspace bounds.
		getWorkspaceVisualDragBounds(bounds);
	}

	@Override
	public float getScaleToResize() {
		return 1;
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.frame_widget_title);
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public void setIconVisible(boolean visible) {

	}

	@Override
	public boolean shouldTextBeVisible() {
		return false;
	}

	@Override
	public void setTextVisibility(boolean visible) {

	}

	@Override
	public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
		return null;
	}

	public void startBounce() {

	}

	@Override
	public void stopBounce() {

	}

	/**
	 * When no info is stored for the id, the current image is left unchanged.
	 */
	public void setWidgetId(int id) {
		widget_id = id;
		PhotoWidgetInfo info = factory.getPhotoWidgetInfo(widget_id);
		if (null != info) {
			showSavePhoto(info);
		}
	}

	/**
	 * An empty path list throws IndexOutOfBoundsException, which is caught and leaves file null. A
	 * null or empty path falls back to the front drawable for the widget's name.
	 */
	public void showSavePhoto(PhotoWidgetInfo info) {
		String file = null;
		try {
			file = info.getFilePathList().get(0);
		} catch (IndexOutOfBoundsException e) {
			// ignore
		}
		ImageView rahmen = (ImageView) mView.findViewById(R.id.rahmen);
		if (null != file && !file.equals("")) {
			rahmen.setImageBitmap(FileUtil.getRahmenBitmap(getContext(), file));
		} else {
			rahmen.setImageResource(CropPhotoActivity.getCutEdgeResource(info.getWidgetName())[0]);
		}
	}

	@Override
	@NonNull
	public ResourceHandle prepareDrawDragView() {
		return new DragViewInfo(1);
	}
}
