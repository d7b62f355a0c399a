/*
 * Lets the user position a chosen image inside a frame shape, then cuts the visible part to that
 * shape, draws the frame on top, saves the result and records it for one widget. onCreate reads
 * the image Uri and widget id from the starting Intent, loads the widget's stored info through
 * PhotoWidgetFactory, and uses its name to pick the frame's front and mask drawables. On confirm,
 * the click listener crops the surface view's bitmap around its centre to the mask size and cuts
 * it with mergeMask. It then draws the front drawable over it and saves the file as the widget's
 * first path. Finally it persists the info and broadcasts an update event so the frame widget
 * redraws.
 */
package com.s22.customwidget.rahmen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.s22.customwidget.rahmen.util.FileUtil;
import com.s22.customwidget.rahmen.util.MySurfaceView;
import com.s22.customwidget.rahmen.util.PhotoWidgetFactory;
import com.s22.customwidget.rahmen.util.PhotoWidgetInfo;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CropPhotoActivity extends Activity {
	/**
	 * icon is the front drawable id and cutedge the mask drawable id, both filled in onCreate from
	 * getCutEdgeResource.
	 */
	private int icon, cutedge;
	private Uri uri;
	private PhotoWidgetFactory factory;
	private int widgetId;
	private PhotoWidgetInfo wInfo;
	private MySurfaceView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rahmen_crop_photo);
		uri = getIntent().getData();
		// Without an image Uri or stored widget info there is nothing to crop, so the activity
		// finishes before any view or listener is wired.
		if (null == uri) {
			finish();
			return;
		}
		widgetId = getIntent().getIntExtra(FrameRahmenWidgetView.EXTRA_WIDGET_ID, 0);
		factory = new PhotoWidgetFactory(this);
		wInfo = factory.getPhotoWidgetInfo(widgetId);
		if (null == wInfo) {
			finish();
			return;
		}
		String widgetName = wInfo.getWidgetName();
		int [] data = getCutEdgeResource(widgetName);
		icon = data[0];
		cutedge = data[1];
		view = (MySurfaceView) findViewById(R.id.rahmen_panel);
		ImageView rahmen = (ImageView) findViewById(R.id.rahmen);
		rahmen.setImageResource(icon);
		Button action = (Button) findViewById(R.id.action);
		action.setOnClickListener(listener);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(listener);
		view.setMinScale(0.0F);
		view.setImageUri(uri);
	}

	/**
	 * Maps a widget name to {front drawable, mask drawable}. Only "Love" and "Frame" are matched;
	 * any other name leaves both entries 0, and a null name throws because equals is called on it.
	 * FrameRahmenWidgetView also uses index 0 as its placeholder image.
	 */
	public static int[] getCutEdgeResource(String widgetType) {
		int [] ret = new int [2];
		if (widgetType.equals("Love")) {
			ret[0] = R.drawable.photo_frame_heart_front;
			ret[1] = R.drawable.photo_frame_heart_mask;
		} else if (widgetType.equals("Frame")) {
			ret[0] = R.drawable.photo_frame_rectangle_front;
			ret[1] = R.drawable.photo_frame_rectangle_mask;
		}
		return ret;
	}

	/**
	 * Both buttons share this listener; anything other than the action button only reaches
	 * finish().
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.action) {
				Bitmap outMask = BitmapFactory.decodeResource(getResources(), cutedge);

				Bitmap inMask = view.getSurfaceViewBitmap();
				// Takes a mask-sized region from the centre of the surface bitmap. For example, a
				// 1000x800 bitmap and a 600x400 mask give offset (200, 200). Bitmap.createBitmap
				// requires the surface bitmap to be at least as large as the mask in both
				// directions.
				inMask = Bitmap.createBitmap(inMask,
						(inMask.getWidth() - outMask.getWidth()) / 2,
						(inMask.getHeight() - outMask.getHeight()) / 2,
						outMask.getWidth(),
						outMask.getHeight());

				int w = outMask.getWidth();
				int h = outMask.getHeight();
				// The destination rect equals the cropped size, so the photo is drawn 1:1 into the
				// masked bitmap.
				Bitmap bmp = applyRahmenMask(inMask, outMask, new Rect(0, 0, w, h));

				Bitmap skeleton = BitmapFactory.decodeResource(getResources(), icon);
				// The result is sized to the front drawable, and both layers are drawn at the
				// origin. The front is drawn second so the frame edges cover the photo.
				Bitmap overlay = Bitmap.createBitmap(skeleton.getWidth(),
						skeleton.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(overlay);
				canvas.drawBitmap(bmp, new Matrix(), null);
				canvas.drawBitmap(skeleton, new Matrix(), null);
				String file = FileUtil.saveBitmap(CropPhotoActivity.this, overlay);
				List<String> fl = wInfo.getFilePathList();
				// Only slot 0 of the path list is used: an existing image file is deleted and its
				// path replaced, so each widget keeps one saved image.
				if (fl.size() > 0) {
					String oldFile = fl.get(0);
					FileUtil.deleteRahmenImage(CropPhotoActivity.this, oldFile);
					fl.set(0, file);
				} else {
					fl.add(file);
				}
				wInfo.setFilePathList(fl);
				factory.saveWidgetInfo(wInfo);
				Intent i = new Intent(FrameRahmenWidgetView.ACTION_SHOW_RAHMEN_UPDATE_EVENT);
				// Limiting the broadcast to the launcher package lets FrameRahmenWidgetView's
				// non-exported receiver pick it up.
				i.setPackage("com.s22launcher.galaxy.launcher");
				sendBroadcast(i);
				// The decoded bitmaps are recycled only after the overlay has been saved; inMask
				// was already recycled inside mergeMask.
				if (!outMask.isRecycled()) {
					outMask.recycle();
				}
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
				if (!skeleton.isRecycled()) {
					skeleton.recycle();
				}
				if (overlay != null && !overlay.isRecycled()) {
					overlay.recycle();
				}
			}
			finish();
		}
	};

	public static Bitmap applyRahmenMask(Bitmap inMask, Bitmap outMask, Rect d) {
		return mergeMask(inMask, outMask, d);
	}

	/**
	 * Returns a new ARGB_8888 bitmap of inMask's size. The photo is drawn into d, then the mask is
	 * stretched over the whole bitmap. If inMask or outMask is null, or outMask is recycled,
	 * inMask is returned unchanged and not recycled. Otherwise inMask is recycled, so callers must
	 * use only the returned bitmap.
	 */
	private static Bitmap mergeMask(Bitmap inMask, Bitmap outMask, Rect d) {
		Bitmap ret = inMask;
		if (inMask != null && outMask != null && !outMask.isRecycled()) {
			final int iw = inMask.getWidth();
			final int ih = inMask.getHeight();

			ret = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(ret);

			Paint paint = new Paint();
			
			final int ow = outMask.getWidth();
			final int oh = outMask.getHeight();
			
			canvas.drawBitmap(inMask, new Rect(0, 0, iw, ih), d, paint);
			Rect s = new Rect(0, 0, ow, oh);
			ret.setHasAlpha(true);
			// clear the photo wherever the mask is opaque
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			// DST_OUT multiplies the photo's alpha by one minus the mask's alpha. A mask pixel
			// with alpha 0.5 therefore leaves half the photo's alpha, and fully transparent mask
			// areas keep the photo.
			canvas.drawBitmap(outMask, s, new Rect(0, 0, iw, ih), paint);
			
			if (!inMask.isRecycled()) {
				inMask.recycle();
			}
		}
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to Umeng analytics, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
