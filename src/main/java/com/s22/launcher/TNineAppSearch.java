/*
 * Runs an app search panel worked by a ten-digit keypad. Each digit or delete button becomes a key
 * event fed straight to the text field, and a SearchTextWatcher is attached to that field's edits.
 * An AppSearchLoader, started through the launcher's LoaderManager with the current query as its
 * prefix, returns a list that replaces the grid adapter's items. All wiring happens once in
 * onFinishInflate, which also paints a downscaled, blurred slice of the wallpaper as the
 * background. The view's context must be the Launcher, which supplies the workspace, loader
 * manager and exit from search.
 */
package com.s22.launcher;

import android.app.LoaderManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Loader;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.s22launcher.galaxy.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An application search driven by a nine-key keypad.
 */
public class TNineAppSearch extends RelativeLayout implements View.OnClickListener, LoaderManager.LoaderCallbacks {

	public EditText searchInput;
	public ImageButton buttonOne;
	public ImageButton buttonTwo;
	public ImageButton buttonThree;
	public ImageButton buttonFour;
	public ImageButton buttonFive;
	public ImageButton buttonSix;
	public ImageButton buttonSeven;
	public ImageButton buttonEight;
	public ImageButton buttonNine;
	public ImageButton buttonZero;
	public ImageButton buttonBack;
	public ImageButton buttonDelete;
	/**
	 * Taken from the launcher, so loader 0 is owned by the launcher activity rather than by this
	 * view.
	 */
	public LoaderManager loaderManager;

	public GridView resultGrid;
	/**
	 * Null until onFinishInflate assigns it; each finished load then swaps in a new item list.
	 */
	public AppIconAdapter adapter;
	public Launcher launcher;

	/**
	 * Stores the string currently being entered, passed to the loader as the search prefix
	 */
	public String query = "";

	/**
	 * Both constructors only pass through to RelativeLayout; every view field stays null until
	 * onFinishInflate runs after inflation.
	 */
	public TNineAppSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TNineAppSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used to send key events to the search text editor when buttons are pressed on this view
	 * @param code The keycode to send to the text editor
	 */
	public final void sendKeyCode(int code) {
		// Only a down event is built and handed directly to onKeyDown, so the field edits itself
		// as if that key were pressed, and the resulting text change reaches the text watcher.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		searchInput.onKeyDown(code, event);
	}

	/**
	 * Sets up the search view. Applies a blurred wallpaper background and initializes buttons.
	 */
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		// Requires the view to be inflated inside the Launcher activity, since the context is cast
		// to it.
		launcher = (Launcher)getContext();
		WallpaperManager manager = WallpaperManager.getInstance(launcher);
		Drawable drawable;
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager service = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		service.getDefaultDisplay().getMetrics(metrics);

		// Any failure reading the wallpaper falls back to null, which keeps the default background
		// and goes straight on to loader and button setup.
		try {
			drawable = manager.getDrawable();
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		}
		if (drawable != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			Bitmap croppedBitmap;
			int xPosition;
			
			/*
			 * Calculate how to crop the wallpaper based on the number of pages of the current desktop
			 */
			int difference = bitmap.getWidth() - metrics.widthPixels;
			// Offset is the wallpaper shift per workspace page, divided as integers before
			// widening. For example, a 2160-wide bitmap on a 1080 screen with 3 pages gives 1080 /
			// 3 = 360, and with no pages the whole 1080 difference is used. A bitmap narrower than
			// the screen gives a negative difference, clamped to 0.
			float offset;
			if (launcher.workspace == null || launcher.workspace.getChildCount() == 0) {
				offset = Math.max(0f, difference / 1);
			}
			else {
				offset = Math.max(0f, difference / launcher.workspace.getChildCount());
			}
			if (launcher.workspace == null || launcher.workspace.getCurrentPage() == 0) {
				xPosition = 0;
			}
			else {
				// With offset 360, page 2 starts the crop at x = 720.
				xPosition = (int) (launcher.workspace.getCurrentPage() * offset);
			}
			int cropWidth;
			// Keeps the crop inside the bitmap. At x = 720 on a 2160-wide bitmap, 720 + 1080 =
			// 1800 fits, so the full screen width is taken; past the edge only the remaining width
			// is used.
			if ((xPosition + metrics.widthPixels) > bitmap.getWidth()) {
				cropWidth = bitmap.getWidth() - xPosition;
			}
			else {
				cropWidth = metrics.widthPixels;
			}
			// Height is capped at the bitmap's own height, and the crop always starts at the top.
			int cropHeight = metrics.heightPixels > bitmap.getHeight() ? bitmap.getHeight() : metrics.heightPixels;
			if (!bitmap.isRecycled()) {
				croppedBitmap = Bitmap.createBitmap(bitmap, xPosition, 0, cropWidth, cropHeight);
				// Draws the crop at one sixteenth size (0.0625 = 1/16), so 1080 x 1920 becomes 67
				// x 120 after truncation and the blur works on far fewer pixels. The filter flag
				// smooths the downscale, and the translation shifts by this view's left and top at
				// the same scale.
				Bitmap bitmapRrender = Bitmap.createBitmap((int) (croppedBitmap.getWidth() / 16.0f), (int) (croppedBitmap.getHeight() / 16.0f), Bitmap.Config.ARGB_8888);
				Canvas renderCanvas = new Canvas(bitmapRrender);
				renderCanvas.translate(-getLeft() / 16.0f, -getTop() / 16.0f);
				renderCanvas.scale(0.0625f, 0.0625f);
				Paint paint = new Paint();
				paint.setFlags(Paint.FILTER_BITMAP_FLAG);
				renderCanvas.drawBitmap(croppedBitmap, 0f, 0f, paint);

				Bitmap sBlurredBitmap = ImageBlurrer.IconFactory.blur(bitmapRrender, 2);

				Resources resources = getResources();
				BitmapDrawable newDrawable = new BitmapDrawable(resources, sBlurredBitmap);
				// The small blurred bitmap becomes the stretched panel background. The wallpaper
				// manager's loaded copy is then released, and any error from that release is
				// ignored.
				this.setBackgroundDrawable(newDrawable);
				try {
					manager.forgetLoadedWallpaper();
				} catch (Exception e) {
				}
			}
		}
		loaderManager = launcher.getLoaderManager();
		// initLoader reuses loader 0 if the launcher already has one, and forceLoad starts a load
		// at once. This runs before the adapter below exists, which is why onLoadFinished checks
		// for a null adapter.
		loaderManager.initLoader(0, null, this).forceLoad();

		buttonOne = (ImageButton) findViewById(R.id.tnine_one);
		buttonTwo = (ImageButton) findViewById(R.id.tnine_two);
		buttonThree = (ImageButton) findViewById(R.id.tnine_three);
		buttonFour = (ImageButton) findViewById(R.id.tnine_four);
		buttonFive = (ImageButton) findViewById(R.id.tnine_five);
		buttonSix = (ImageButton) findViewById(R.id.tnine_six);
		buttonSeven = (ImageButton) findViewById(R.id.tnine_seven);
		buttonEight = (ImageButton) findViewById(R.id.tnine_eight);
		buttonNine = (ImageButton) findViewById(R.id.tnine_nine);
		buttonZero = (ImageButton) findViewById(R.id.tnine_zero);
		buttonBack = (ImageButton) findViewById(R.id.tnine_back);
		buttonDelete = (ImageButton) findViewById(R.id.tnine_delete);
		buttonBack = (ImageButton)findViewById(R.id.tnine_back);
		buttonDelete = (ImageButton)findViewById(R.id.tnine_delete);
		searchInput = (EditText) findViewById(R.id.tnine_input_text);
		resultGrid = (GridView) findViewById(R.id.tnine_gridview);

		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonThree.setOnClickListener(this);
		buttonFour.setOnClickListener(this);
		buttonFive.setOnClickListener(this);
		buttonSix.setOnClickListener(this);
		buttonSeven.setOnClickListener(this);
		buttonEight.setOnClickListener(this);
		buttonNine.setOnClickListener(this);
		buttonZero.setOnClickListener(this);
		buttonDelete.setOnClickListener(this);
		buttonBack.setOnClickListener(this);

		// Edits to the field, including those made through sendKeyCode, go to this watcher.
		searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));

		ArrayList icons = launcher.allApps;
		Context context = getContext();
		// Starts with an empty item list; items arrive only through onLoadFinished.
		AppIconAdapter newAdapter = new AppIconAdapter();
		newAdapter.items = new ArrayList<>();
		newAdapter.inflater = LayoutInflater.from(context);
		newAdapter.source = new HashMap<>();
		adapter = newAdapter;
		resultGrid.setAdapter(newAdapter);
		resultGrid.setOnItemClickListener(new SearchResultClickListener(this, 1));
	}

	@Override
	public final void onClick(View view) {
		final int id = view.getId();

		if (id == R.id.tnine_one) {
			sendKeyCode(KeyEvent.KEYCODE_1);

		} else if (id == R.id.tnine_two) {
			sendKeyCode(KeyEvent.KEYCODE_2);

		} else if (id == R.id.tnine_three) {
			sendKeyCode(KeyEvent.KEYCODE_3);

		} else if (id == R.id.tnine_four) {
			sendKeyCode(KeyEvent.KEYCODE_4);

		} else if (id == R.id.tnine_five) {
			sendKeyCode(KeyEvent.KEYCODE_5);

		} else if (id == R.id.tnine_six) {
			sendKeyCode(KeyEvent.KEYCODE_6);

		} else if (id == R.id.tnine_seven) {
			sendKeyCode(KeyEvent.KEYCODE_7);

		} else if (id == R.id.tnine_eight) {
			sendKeyCode(KeyEvent.KEYCODE_8);

		} else if (id == R.id.tnine_nine) {
			sendKeyCode(KeyEvent.KEYCODE_9);

		} else if (id == R.id.tnine_zero) {
			sendKeyCode(KeyEvent.KEYCODE_0);

		} else if (id == R.id.tnine_back) {
			// Clearing first means the next opening of search starts empty; this text change also
			// reaches the watcher.
			searchInput.setText("");
			launcher.exitSearch();

		} else if (id == R.id.tnine_delete) {
			sendKeyCode(KeyEvent.KEYCODE_DEL);
		}

	}

	/**
	 * Loads up the app search resources
	 */
	@Override
	public final Loader onCreateLoader(int id, Bundle arg1) {
		
		// Instantiate the loader with the instance of the context
		AppSearchLoader loader = new AppSearchLoader(launcher);
		
		// Give the loader a weak reference to the launcher
		loader.contextRef = new WeakReference<Context>(launcher);
		
		// Flag the content as changed
		loader.onContentChanged();
		
		// Pass the entered text to the loader for searching
		loader.prefix = query;
		// prefix is copied from query only here, so a changed query reaches the search only when a
		// new loader is created.
		return loader;
	}

	/**
	 * Passes the results to the grid view's adapter.
	 */
	@Override
	public final void onLoadFinished(Loader arg0, Object arg1) {
		// The loader's result is taken as the full list and replaces the grid's items rather than
		// merging with them.
		ArrayList icons = (ArrayList) arg1;

		// Guards against a result delivered before onFinishInflate has created the adapter.
		if (adapter != null) {
			adapter.items = icons;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onLoaderReset(Loader arg0) {
		// A reset restarts the same loader instead of clearing the grid, so the old items stay
		// shown until a new result arrives.
		arg0.startLoading();
	}
}
