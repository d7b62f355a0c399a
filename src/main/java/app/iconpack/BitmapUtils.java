/*
 * Reshapes app icons onto a logo base image, loads theme PNGs from disk, and resolves, launches or
 * uninstalls apps through PackageManager. applyIconPackLogo first calls analyzeIconShape for a
 * pixel-sampled shape profile, then measures the icon's visible area in the shared buffers of
 * IconBoundsFinder, and picks one of two compositions from both results. Drawing into
 * scratchCanvas happens inside blocks synchronized on it, because its target bitmap is swapped on
 * each use; the lock is reentrant when applyIconPackLogo calls drawableToBitmap. resolveAppInfo
 * chains resolveActivity, queryIntentActivities, isMissingFromList and findSingleSystemApp to pick
 * one activity and turns it into an AppEntry with a 48dp icon.
 */
package app.iconpack;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.s22launcher.galaxy.launcher.R;

import app.shortcut.icon.AppEntry;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class BitmapUtils {
	/**
	 * Cached logo base, created on the first applyIconPackLogo call and reused afterwards; the
	 * branch that creates it decides whether it is a 48dp copy or the resource drawable itself,
	 * and the color filter and transfer mode set on it stay for later calls.
	 */
	public static BitmapDrawable logoDrawable;
	/**
	 * Shared canvas whose target bitmap is replaced on every use, so callers lock on it while
	 * drawing.
	 */
	public static final Canvas scratchCanvas = new Canvas();
	static {
		// Clears dithering and turns on bitmap filtering for every draw on this canvas, so scaled
		// icons are smoothed.
		scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(
				Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}

	/**
	 * Returns a new ARGB_8888 bitmap of bmp's size while bmp is only read: either bmp scaled by
	 * scale[1] and cut to the logo's shape, or bmp shrunk to 80% over a logo tinted with the
	 * icon's main color.
	 */
	public static Bitmap applyIconPackLogo(Context context, Bitmap bmp) {
		float[] info = analyzeIconShape(bmp);
		IconBoundsFinder finder = IconBoundsFinder.getInstance(context);
		Drawable drawable = new BitmapDrawable(bmp);

		// Measure the visible area of the icon: scale[0] > 0 means it fills its bounds
		// like a square, scale[1] is the factor to bring it to the target size.
		float scale[] = {-1.0F, 1.0F};
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int maxSize = finder.size;
		// Oversized drawables shrink to fit finder.size keeping aspect ratio: 200x100 with size
		// 100 becomes 100x50. A side without intrinsic size takes the full size.
		if (width > 0 && height > 0) {
			if (width > maxSize || height > maxSize) {
				int max = Math.max(width, height);
				width = width * maxSize / max;
				height = height * maxSize / max;
			}
		} else {
			if (width <= 0 || width > maxSize) {
				width = maxSize;
			}
			if (height <= 0 || height > maxSize) {
				height = maxSize;
			}
		}
		Bitmap boundsBitmap = finder.maskBitmap;
		// Clears the shared mask first so pixels left from an earlier icon are not counted.
		boundsBitmap.eraseColor(0);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(finder.maskCanvas);
		byte[] pixels = finder.maskPixels;
		// The mask is read one byte per pixel with a row stride of finder.size bytes, which is why
		// index skips rowPadding after each row of width pixels; rewinding makes the copy start at
		// byte 0.
		ByteBuffer buffer = ByteBuffer.wrap(pixels);
		((Buffer) buffer).rewind();
		boundsBitmap.copyPixelsToBuffer(buffer);
		int left = maxSize + 1;
		int rowPadding = maxSize - width;
		int top = -1;
		int right = -1;
		int bottom = -1;
		int index = 0;
		float[] rightBorder = finder.rightEdges;
		float[] leftBorder = finder.leftEdges;
		for (int y = 0; y < height; y++) {
			int firstX = -1;
			int lastX = -1;
			for (int x = 0; x < width; x++) {
				// A pixel is visible when its byte exceeds 40 of 255; each row stores its first
				// and last visible x in leftEdges and rightEdges, or -1 when it has none.
				if ((pixels[index] & 0xff) > 40) {
					if (firstX == -1) {
						firstX = x;
					}
					lastX = x;
				}
				index++;
			}
			index += rowPadding;
			leftBorder[y] = firstX;
			rightBorder[y] = lastX;
			if (firstX != -1) {
				if (top == -1) {
					top = y;
				}
				left = Math.min(left, firstX);
				right = Math.max(right, lastX);
				bottom = y;
			}
		}
		// Only when something visible was found are edges interpolated and the scale computed; a
		// fully transparent icon keeps scale at -1 and 1.
		if (top != -1 && right != -1) {
			IconBoundsFinder.interpolateEdges(1, top, bottom, leftBorder);
			IconBoundsFinder.interpolateEdges(-1, top, bottom, rightBorder);
			// area sums each row's visible width after interpolation, skipping rows whose left
			// edge is still -1 or lower.
			float area = 0.0F;
			for (int y = 0; y < height; y++) {
				float start = leftBorder[y];
				if (!(start <= -1.0F)) {
					area += rightBorder[y] - start + 1.0F;
				}
			}
			// bottom and right become exclusive so the box covers whole pixels: rows 10 to 89 give
			// height 80.
			bottom++;
			int boundsHeight = bottom - top;
			right++;
			int boundsWidth = right - left;
			float targetArea;
			// Ratio of visible area to bounding box: a filled box gives 1, a disc about 0.785,
			// which falls below the threshold and keeps scale[0] at -1 with target area 1.
			if (area / (boundsHeight * boundsWidth) < 0.7973981852531433) {
				scale[0] = -1.0F;
				targetArea = 1.0F;
			} else {
				scale[0] = 1.0F;
				targetArea = 0.9184028F;
			}
			// Scales so the square of the larger box side reaches targetArea of the drawn area:
			// drawn 100x100, box 80x80, target 1 gives sqrt(1 / (6400 / 10000)) = 1.25.
			scale[1] = (float) Math.sqrt(targetArea
					/ ((float) Math.pow(Math.max(boundsHeight, boundsWidth), 2.0) / (width * height)));
		}

		Canvas canvasBitmap = scratchCanvas;
		synchronized (canvasBitmap) {
			// Square by both measures and not flagged round by analyzeIconShape: enlarge the icon
			// and cut it to the logo's outline.
			if (scale[0] > 0 && info[0] > 0 && info[2] != 1) {
				if (logoDrawable == null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) context
							.getResources().getDrawable(R.drawable.icon_pack_logo_base_icon);
					logoDrawable = new BitmapDrawable(drawableToBitmap(
							bitmapDrawable, context));
				}
				Rect a = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
				float s = scale[1];
				Drawable dr = new BitmapDrawable(bmp);
				dr.setBounds(a);
				Bitmap bmp1 = Bitmap.createBitmap(a.width(), a.height(),
						Bitmap.Config.ARGB_8888);
				canvasBitmap.setBitmap(bmp1);
				canvasBitmap.save();
				canvasBitmap.scale(s, s, a.width() / 2, a.height() / 2);
				dr.draw(canvasBitmap);
				canvasBitmap.restore();
				// DST_IN keeps the scaled icon only where the logo is opaque, using the logo's
				// alpha as the mask.
				logoDrawable.setBounds(a);
				logoDrawable.getPaint().setXfermode(
						new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				logoDrawable.draw(canvasBitmap);
				return bmp1;
			}
			// All other cases: icon at 80% around its center with the logo behind it.
			Rect a = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			Drawable dr = new BitmapDrawable(bmp);
			dr.setBounds(a);
			Bitmap bmp1 = Bitmap.createBitmap(a.width(), a.height(),
					Bitmap.Config.ARGB_8888);
			canvasBitmap.setBitmap(bmp1);
			canvasBitmap.save();
			canvasBitmap.scale(0.8F, 0.8F, a.width() / 2, a.height() / 2);
			dr.draw(canvasBitmap);
			canvasBitmap.restore();
			if (logoDrawable == null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.icon_pack_logo_base_icon);
				logoDrawable = bitmapDrawable;
			}
			// Tints the logo with the main color analyzeIconShape stored as a float; SRC_ATOP
			// keeps the logo's own alpha.
			logoDrawable.setColorFilter(new PorterDuffColorFilter((int) info[3],
					PorterDuff.Mode.SRC_ATOP));
			logoDrawable.setBounds(a);
			// DST_OVER draws the logo only beneath the icon already drawn, so it shows in the
			// margin and through transparent parts.
			logoDrawable.getPaint().setXfermode(
					new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			logoDrawable.draw(canvasBitmap);
			return bmp1;
		}

	}

	/**
	 * Renders d stretched into a square 48dp wide in pixels, for example 144x144 at density 3.
	 */
	public static Bitmap drawableToBitmap(Drawable d, Context context) {
		int length = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources()
						.getDisplayMetrics()));
		Bitmap result;
		Canvas c = scratchCanvas;
		synchronized (c) {
			result = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
			c.setBitmap(result);
			d.setBounds(0, 0, length, length);
			d.draw(c);
		}

		return result;
	}

	/**
	 * Returns null when either name is null or no readable PNG is found; exceptions while checking
	 * or decoding are swallowed.
	 */
	public static Drawable loadThemeIcon(String drawable, String theme) {
		Drawable result = null;
		if (null == drawable || null == theme)
			return result;

		// Looks first under getThemePlayDir(), then under .ThemePlay on external storage, both as
		// theme/drawable.png.
		String fullPath = KKStoreTabHostActivity.getThemePlayDir() + theme + "/"
				+ drawable + ".png";
		try {
			File f = new File(fullPath);
			if (f.exists()) {
				result = Drawable.createFromPath(fullPath);
			}
		} catch (Exception e) {
		}

		if (null != result)
			return result;
		else {

			fullPath = Environment.getExternalStorageDirectory() + "/.ThemePlay"
					+ "/" + theme + "/" + drawable + ".png";
			File f = null;
			try {
				f = new File(fullPath);
				if (f.exists()) {
					result = Drawable.createFromPath(fullPath);
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static Intent createLauncherIntent(String packageName, String activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK lets a non-activity context start it; RESET_TASK_IF_NEEDED lets the system
		// reset an existing task of that app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setComponent(new ComponentName(packageName, activity));
		return intent;
	}

	/**
	 * Returns the only candidate whose application has FLAG_SYSTEM; null for an empty list, when
	 * none or several have it, or when any package lookup fails, even after one match was found.
	 */
	public static ResolveInfo findSingleSystemApp(PackageManager pm,
												  List<ResolveInfo> apps) {
		int count = apps.size();
		ResolveInfo match = null;
		for (int i = 0; i < count; i++) {
			try {
				int flags = pm.getApplicationInfo(
						apps.get(i).activityInfo.packageName, 0).flags;
				if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					if (match == null) {
						match = apps.get(i);
					} else {
						return null;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return match;
	}

	/**
	 * True when mainInfo is null or no entry has both its activity name and package, such as a
	 * chooser that resolveActivity can return when several activities match.
	 */
	public static boolean isMissingFromList(ResolveInfo mainInfo, List<ResolveInfo> apps) {
		if (mainInfo == null)
			return true;
		for (int i = 0; i < apps.size(); i++) {
			if (apps.get(i).activityInfo.name
					.equals(mainInfo.activityInfo.name)
					&& apps.get(i).activityInfo.packageName
							.equals(mainInfo.activityInfo.packageName))
				return false;
		}
		return true;
	}

	/**
	 * Returns null for a null intent, when no activity can be chosen, or when the chosen one lacks
	 * activityInfo.
	 */
	public static AppEntry resolveAppInfo(Context context, Intent intent, PackageManager pm) {
		if (intent == null) {
			return null;
		}
		ResolveInfo mainInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		List<ResolveInfo> appsInfo = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		// When the default resolution is not one of the candidates, falls back to the single
		// system app among them, if there is exactly one.
		if (isMissingFromList(mainInfo,appsInfo)) {
			mainInfo = findSingleSystemApp(pm, appsInfo);
			if (mainInfo == null)
				mainInfo = null;
		}
		if (mainInfo == null || mainInfo.activityInfo == null) {
			return null;
		}
		AppEntry appEntry = new AppEntry();
		appEntry.component =
			new ComponentName(mainInfo.activityInfo.packageName, mainInfo.activityInfo.name);
		// Appending "" turns the CharSequence label into a String.
		String label = mainInfo.activityInfo.loadLabel(pm) + "";
		appEntry.label = label;
		appEntry.icon = drawableToBitmap(mainInfo.loadIcon(pm), context);
		return appEntry;

	}

	/**
	 * 计算图标形状
	 */
	public static float[] analyzeIconShape(Bitmap bitmap) {
		// Returns the square flag, scale, round flag and main color; a null or recycled bitmap
		// returns four zeros.
		float[] info = new float[4];
		if (bitmap == null || bitmap.isRecycled()) return info;
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();

		double mMCenter = 0;
		double mPMCenter = 0;
		int mS1 = 0; // 平行边跨度最大
		int mS2 = 0; // 垂直跨度最大
		boolean mMCenterBA = false;
		boolean mPMCenterBA = false;
		int mMainColor = Color.WHITE;
		// One pass samples the middle row and middle column across min(w, h) pixels and, in the
		// top half, the diagonal from the top-left corner.
		for (int i = 0; i < Math.min(w, h); i++) {
			int pixel = bitmap.getPixel(i, h / 2);
			// mS1 and mS2 count near-opaque pixels, alpha 200 or more, on the middle row and
			// middle column.
			if (pixel != 0 && Color.alpha(pixel) >= 200) mS1++;
			int pixel2 = bitmap.getPixel(w / 2, i);
			if (pixel2 != 0 && Color.alpha(pixel2) >= 200) mS2++;
			if (i < w / 2) {
				// mMCenter counts fully transparent pixels down the middle column before the first
				// visible one.
				if (mMCenterBA || Color.alpha(pixel2) != 0) mMCenterBA = true;
				else
					mMCenter++;
				int pixel1 = bitmap.getPixel(i, i);
				int pixelAlpha = 0;
				if (pixel1 != 0) pixelAlpha = Color.alpha(pixel1);

				if (i < w / 2) {
					// At the first visible diagonal pixel, four points WIDTH_OFFSET further in
					// from all four corners are sampled; if red, green and blue each differ by at
					// most 5 among them, the top-left sample becomes the main color, otherwise it
					// stays white.
					if (mPMCenterBA || pixelAlpha != 0) {
						if (!mPMCenterBA) {
							int i1 = i + WIDTH_OFFSET;
							int i2 = w - i - WIDTH_OFFSET;
							int i3 = h - i - WIDTH_OFFSET;
							int pixel1y = bitmap.getPixel(i1, i1);
							int pixel1y1 = bitmap.getPixel(i2, i1);
							int pixel1y2 = bitmap.getPixel(i1, i3);
							int pixel1y3 = bitmap.getPixel(i2, i3);
							int max1 = Math.max(Math.max(Color.red(pixel1y), Color.red(pixel1y2)),
									Math.max(Color.red(pixel1y1), Color.red(pixel1y3)));
							int min1 = Math.min(Math.min(Color.red(pixel1y), Color.red(pixel1y2)),
									Math.min(Color.red(pixel1y1), Color.red(pixel1y3)));
							int max2 = Math.max(Math.max(Color.blue(pixel1y), Color.blue(pixel1y2)),
									Math.max(Color.blue(pixel1y1), Color.blue(pixel1y3)));
							int min2 = Math.min(Math.min(Color.blue(pixel1y), Color.blue(pixel1y2)),
									Math.min(Color.blue(pixel1y1), Color.blue(pixel1y3)));
							int max3 = Math.max(Math.max(Color.green(pixel1y), Color.green(pixel1y2)),
									Math.max(Color.green(pixel1y1), Color.green(pixel1y3)));
							int min3 = Math.min(Math.min(Color.green(pixel1y), Color.green(pixel1y2)),
									Math.min(Color.green(pixel1y1), Color.green(pixel1y3)));
							if (Math.abs(max1 - min1) <= 5 && Math.abs(max2 - min2) <= 5
									&& Math.abs(max3 - min3) <= 5)
								mMainColor = pixel1y;
						}
						mPMCenterBA = true;
					} else {
						// Until the hit, mPMCenter holds the diagonal distance of the last
						// transparent step, i times sqrt 2.
						mPMCenter = i / Math.cos(45 / 180F * Math.PI);
					}
				}
			}
		}
		// S is w times sqrt 2, the diagonal of a w by w square, so both values become distances
		// from the center to the outline: one straight up, one along the diagonal.
		double S = w / Math.cos(45 / 180F * Math.PI);
		mMCenter = w / 2 - mMCenter;
		mPMCenter = S / 2 - mPMCenter;
		int offsetC = Math.abs((int) mMCenter - (int) mPMCenter);
		// A 100 px disc gives 50 up and about 50.9 diagonally (last transparent step 14), so
		// info[2] is 1; a full 100 px square gives 50 and about 70.7, so -1.
		if (offsetC < 4) {
			info[2] = 1;
		} else {
			info[2] = -1;
		}

		float m1 = mS1 * 1F / w;
		float m2 = mS2 * 1F / h;
		// Square needs row and column coverage equal within 1%, the smaller above 45%, and a
		// diagonal distance over 1.2 times the vertical; the full square gives 1, 1 and 1.41, so
		// info[0] is 1.
		if (Math.abs(m1 - m2) < 0.01f && (m1 = Math.min(m1, m2)) > 0.45 && mPMCenter / mMCenter > 1.2F) {
			// 为方块
			info[0] = 1;
		} else {
			// 非方块
			info[0] = -1;
		}
		// A shape spanning the full height gives 1.05, raised to 1.365 when round; with no
		// near-opaque pixel on either line the float division yields Infinity.
		float s = 1.05F / (Math.min(mS1, mS2) * 1F / h);
		info[1] = s;

		if (info[2] == 1) {
			info[1] = s * 1.3F;
		}

		info[3] = mMainColor;
		return info;
	}

	/**
	 * Inset in pixels for the four color samples taken near the first diagonal hit.
	 */
	private static final int WIDTH_OFFSET = 4;

	/**
	 * A copy of the bitmap with its corners rounded like the theme store's cards
	 * (theme_card_round_corner).
	 */
	public static Bitmap roundCorners(Context context, Bitmap bitmap) {
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
		// inside it, leaving the corners transparent.
		float radius = context.getResources().getDimension(R.dimen.theme_card_round_corner);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Starts the package's launcher activity; nothing happens when it has none.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK is required when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void uninstallPackage(Context context, String packageName) {
		try {
			// ACTION_DELETE with a package URI asks the system to show its uninstall prompt;
			// failures such as no activity to handle it are ignored.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
		}
	}

}
