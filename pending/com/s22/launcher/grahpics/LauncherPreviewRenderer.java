/*
 * Builds an off-screen copy of the launcher home screen that cannot be touched. It inflates a
 * preview layout through its own inflater and sizes it to the grid profile's pixel size, with
 * system insets applied. It then places shortcut icons on the first workspace page and on the
 * hotseat. The class is itself the Context and host that inflated views receive, so most host
 * callbacks return null or do nothing. A caller builds it with a PreviewContext, then calls
 * bindItems, which returns the laid-out root. Only pages registered in pageViews receive items.
 */
package com.s22.launcher.grahpics;

import android.app.Fragment;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;

import com.s22.launcher.ActivityContext;
import com.s22.launcher.AppWidgetItemInfo;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.CellLayout;
import com.s22.launcher.DeviceProfile;
import com.s22.launcher.DragLayer;
import com.s22.launcher.Hotseat;
import com.s22.launcher.IconCache;
import com.s22.launcher.IconStyleHelper;
import com.s22.launcher.ItemClickListener;
import com.s22.launcher.LauncherAppState;
import com.s22.launcher.LauncherHost;
import com.s22.launcher.LauncherState;
import com.s22.launcher.ShortcutItemInfo;
import com.s22.launcher.Utilities;
import com.s22.launcher.Workspace;
import com.gardera.launcher.DeviceProfileSub;
import com.gardera.launcher.IconCacheSub;
import com.gardera.launcher.InsettableFrameLayout;
import com.gardera.launcher.LauncherAppWidgetHost;
import com.gardera.launcher.LauncherAppWidgetHostView;
import com.gardera.launcher.blur.BlurWallpaperProvider;
import com.gardera.launcher.dot.DotInfo;
import com.gardera.launcher.model.ModelWriterLib;
import com.s22.launcher.FolderInfo2;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.model.data.ItemInfoWithIcon;
import com.gardera.launcher.popup.PopupDataProvider;
import com.gardera.launcher.popup.SystemShortcut;
import com.gardera.launcher.util.PendingRequestArgs;
import com.umeng.umzid.R;

import wallpaper.WallpaperHelper;

import j$.lang.Iterable$_EL;
import j$.util.function.Consumer;
import j$.util.stream.Stream;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import compat.UserHelper;

import device.DeviceUtils;

import loader.ItemFilter;
import loader.WorkspaceData;

import util.IntSet;
import util.MainThreadObject;

public final class LauncherPreviewRenderer extends ContextWrapper
	implements ActivityContext, LauncherHost, LayoutInflater.Factory2 {

	private final Context context;
	private final DeviceProfile gridProfile;
	private final LayoutInflater inflater;
	private final Rect insets;
	private final Handler handler;
	private final InsettableFrameLayout rootLayout;
	private final Hotseat hotseat;
	/**
	 * Maps a screen id to its workspace page; the constructor registers one page, under id 1.
	 */
	private final HashMap<Integer, CellLayout> pageViews = new HashMap<>();
	DeviceProfileSub deviceProfile;

	public LauncherPreviewRenderer(PreviewContext context, WallpaperColors wallpaperColors) {
		super(context);
		// Main-looper handler, handed to clocks inflated here so that their ticks post on the main
		// thread.
		handler = new Handler(Looper.getMainLooper());
		this.context = context;
		LauncherAppState appContext = LauncherAppState.getInstance(context);
		this.gridProfile = appContext.getInvariantProfile().getDeviceProfile();

		// From R on, insets come from the current window metrics. Before R, only top and bottom
		// are estimated, from the status bar and navigation bar heights, and the sides stay zero.
		if(DeviceUtils.ATLEAST_R) {
			WindowInsets insets = ((WindowManager) context.getSystemService(WINDOW_SERVICE))
				.getCurrentWindowMetrics().getWindowInsets();
			this.insets = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
								   insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
		} else {
			boolean hasNavigationBar;
			int navigationBarHeight = 0;
			int statusHeight = DeviceUtils.getStatusBarHeight(context);
			Resources res = context.getResources();
			// getIdentifier returns 0 when the framework has no such resource, so the navigation
			// bar height stays 0 unless the dimension exists.
			int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if(id > 0) {
				hasNavigationBar = false;
				int showNavigationBarId = res.getIdentifier("config_showNavigationBar", "bool", "android");
				if(showNavigationBarId > 0) {
					hasNavigationBar = res.getBoolean(showNavigationBarId);
				}
				// qemu.hw.mainkeys overrides the navigation bar config
				try {
					// SystemProperties is reached by reflection; any failure is swallowed, and the
					// config value read above stands.
					Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
					Method m = systemPropertiesClass.getMethod("get", String.class);
					String navBarOverride = (String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
					if("1".equals(navBarOverride)) {
						hasNavigationBar = false;
					} else if("0".equals(navBarOverride)) {
						hasNavigationBar = true;
					}
				} catch(Throwable e) {}
				if(hasNavigationBar) {
					navigationBarHeight = res.getDimensionPixelSize(id);
				}
			}
			// For example, a 63 px status bar and a shown 126 px navigation bar give Rect(0, 63,
			// 0, 126).
			insets = new Rect(0, statusHeight, 0, navigationBarHeight);
		}

		IconCache profile = LauncherAppState.INSTANCE.get(context).getIconCache();
		ShortcutItemInfo itemInfo = new ShortcutItemInfo();
		itemInfo.iconBitmap = profile.getDefaultIcon(UserHelper.myUser());
		itemInfo.intent = new Intent();
		itemInfo.contentDescription = itemInfo.title = context.getString(R.string.app_name);

		// Every tag inflated through this inflater passes through onCreateView below first; a null
		// result there falls back to normal inflation.
		inflater = LayoutInflater.from(new ContextThemeWrapper(this,
			com.s22launcher.galaxy.launcher.R.style.Launcher_Wallpaper));
		inflater.setFactory2(this);
		rootLayout = (InsettableFrameLayout) inflater.inflate(
			com.s22launcher.galaxy.launcher.R.layout.launcher_preview_layout, null, false);
		rootLayout.setInsets(this.insets);
		// A first measure and layout pass, so the hotseat and workspace found below already have
		// sizes when they are configured.
		measureAndLayout(rootLayout, this.gridProfile.widthPx, this.gridProfile.heightPx);
		hotseat = rootLayout.findViewById(com.s22launcher.galaxy.launcher.R.id.hotseat);
		// The hotseat's inner grid is emptied and set to 4 columns by 1 row before any dock icons
		// are added in bindItems.
		CellLayout hotseatLayout = (CellLayout) hotseat.getChildAt(0);
		hotseatLayout.removeAllViewsInLayout();
		hotseat.bindContext(this);
		hotseat.setMode(1);
		hotseat.getLayout().setGridSize(4, 1);
		hotseat.setState(0);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hotseat.getLayoutParams();
		if(layoutParams != null) {
			layoutParams.gravity = Gravity.BOTTOM;
			// The bottom inset is added so dock icons sit above the navigation bar; for example, a
			// 200 px bar plus a 126 px inset gives 326 px.
			layoutParams.height = this.gridProfile.hotseatBarSizePx + this.insets.bottom;
		}
		CellLayout firstPageLayout = rootLayout.findViewById(com.s22launcher.galaxy.launcher.R.id.workspace);
		Rect rect = this.gridProfile.getWorkspacePadding(1);
		Rect rect2 = new Rect();
		firstPageLayout.setPadding(rect.left + rect2.left,
			rect.top + rect2.top,
			rect.right + rect2.right,
			rect.bottom + rect2.bottom);
		// Workspace items whose screen id is 1 land on this page; bindItems filters items by these
		// keys.
		pageViews.put(1, firstPageLayout);
		// Without given colors, on O MR1 and later, the system wallpaper colors are read through
		// the helper.
		if(DeviceUtils.ATLEAST_O_MR1 && wallpaperColors == null) {
			WallpaperManager manager = WallpaperManager.getInstance(context);
			WallpaperHelper.getSystemColors(manager);
		}
		new WidgetHost(context);
	}

	/**
	 * Walks the tree by hand, passing the aggregated visibility that the framework would otherwise
	 * send on attach. A view gets onVisibilityAggregated when it is VISIBLE, or when false is
	 * being sent. Its children receive true only if the view is VISIBLE and the value sent to it
	 * was true. So a child that is INVISIBLE under a visible parent is skipped itself, but each of
	 * its descendants is told false.
	 */
	private static void dispatchVisibility(View view, boolean visible) {
		boolean isVisible = (view.getVisibility() == View.VISIBLE);
		if(isVisible || !visible) {
			if(DeviceUtils.ATLEAST_NOUGAT) {
				view.onVisibilityAggregated(visible);
			}
		}
		if(view instanceof ViewGroup) {
			isVisible = isVisible && visible;
			ViewGroup parent = (ViewGroup) view;
			int childCount = parent.getChildCount();
			for(int i = 0; i < childCount; i++) {
				dispatchVisibility(parent.getChildAt(i), isVisible);
			}
		}
	}

	/**
	 * EXACTLY specs force the root to the given size whatever its content wants.
	 */
	private static void measureAndLayout(InsettableFrameLayout layout, int width, int height) {
		layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, width, height);
	}

	@Override
	public final IconCacheSub getIconCache() {
		return null;
	}

	@Override
	public final void onPendingRequest(PendingRequestArgs args) {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final PopupDataProvider getPopupDataProvider() {
		return null;
	}

	@Override
	public final DotInfo getDotInfo(ItemInfoWithIcon item) {
		return null;
	}

	@Override
	public final BlurWallpaperProvider getBlurWallpaperProvider() {
		return null;
	}

	@NonNull
	@Override
	public final DeviceProfileSub getDeviceProfile() {
		// Copies the grid profile once, on the first call; later calls return that same copy, so
		// changes made to gridProfile afterwards do not show here.
		if(deviceProfile == null) {
			deviceProfile = new DeviceProfileSub();
			gridProfile.copyTo(deviceProfile);
		}
		return deviceProfile;
	}

	@Override
	public final boolean isFinishing() {
		return false;
	}

	@Override
	public final boolean isLoading() {
		return false;
	}

	@Override
	public final void bindItem(View icon, ItemInfo item) {
	}

	@Override
	public final void bindPendingItems(ArrayList app) {
	}

	@Override
	public final ModelWriterLib getModelWriter() {
		return null;
	}

	@Override
	public final LauncherAppWidgetHost getWidgetHost() {
		return null;
	}

	@Override
	public final Rect getViewBounds(View view) {
		return null;
	}

	/**
	 * Widget host whose views are all created against this renderer, so they use its theme and
	 * inflater.
	 */
	private final class WidgetHost extends LauncherAppWidgetHost {
		WidgetHost(PreviewContext context) {
			super(context);
		}

		@Override
		protected final LauncherAppWidgetHostView createView(Context context, int appWidgetId) {
			return new WidgetHostView(LauncherPreviewRenderer.this);
		}

		@Override
		protected final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
			return createView(context, appWidgetId);
		}
	}

	private static final class WidgetHostView extends LauncherAppWidgetHostView {
		WidgetHostView(LauncherPreviewRenderer context) {
			super(context);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		// Delegates with a null parent, so fragment views inflated this way get no parent for
		// their onCreateView.
		return onCreateView(null, name, context, attrs);
	}

	public final Hotseat getHotseat() {
		return hotseat;
	}

	/**
	 * Places the model's items onto the registered pages and the hotseat, then runs the final
	 * layout passes and returns the shared root layout.
	 */
	public final InsettableFrameLayout bindItems(WorkspaceData model, Map profile) {
		long t = System.currentTimeMillis();

		final Map allItems = profile;
		ArrayList items = new ArrayList();
		ArrayList shortCut = new ArrayList();
		ArrayList inflaterItems = new ArrayList();
		ArrayList widgets = new ArrayList();

		// The page ids are copied into an IntSet for splitByPage; both branches fill the same set.
		Set pageIds = pageViews.keySet();
		IntSet pageIdSet = new IntSet();
		if(Utilities.ATLEAST_NOUGAT)
			Iterable$_EL.forEach(pageIds, (Consumer<Integer>) pageIdSet::add);
		else
			for(Object pageId : pageIds)
				pageIdSet.add((Integer) pageId);

		// Of the two lists filled from model.items, the first is the one iterated below.
		ItemFilter.splitByPage(pageIdSet, model.items, items, shortCut);
		ItemFilter.splitByPage(pageIdSet, model.widgets, inflaterItems, widgets);

		for(Iterator it = items.iterator(); it.hasNext(); ) {
			ItemInfo i = (ItemInfo) it.next();
			int pos = i.itemType;
			// Item types 0 and 1 become icon views; type 2 is only cast.
			switch(pos) {
				case 0:
				case 1:
					ShortcutItemInfo itemInfo = (ShortcutItemInfo) i;
					CellLayout layout = pageViews.get((int) itemInfo.screenId);
					// Inflated with the page as parent but not attached, so it gets that page's
					// params type; it is added to a cell below.
					BubbleTextView textView = (BubbleTextView) inflater.inflate(
						com.s22launcher.galaxy.launcher.R.layout.application, layout, false);
					// Only container -100 or -101 gets the IconStyleHelper pass and is placed.
					textView.applyFromItem(itemInfo, LauncherAppState.INSTANCE.get(context).getIconCache(), -100);
					long container = itemInfo.container;
					if(container == -100L || container == -101L) {
						IconStyleHelper.apply(this, textView, itemInfo);
						// A dock item's screenId holds its order in the dock, which gives its cell.
						boolean inDock = container == -101L;
						int order = (int) itemInfo.screenId;
						CellLayout target = inDock ? hotseat.getLayout() : layout;
						// Index -1 appends the view, and the item id becomes its view id.
						// Workspace items keep their own cellX and cellY, while dock items take
						// cells computed from their order.
						target.addViewToCellLayout(textView, -1, (int) itemInfo.id,
							new CellLayout.LayoutParams(inDock ? Hotseat.getCellXFromOrder(order) : itemInfo.cellX,
								inDock ? hotseat.getCellYFromOrder(order) : itemInfo.cellY, itemInfo.spanX, itemInfo.spanY), true);
					}
					break;
				case 2:
					FolderInfo2 folderInfo = (FolderInfo2) i;
					break;
			}
		}

		for(Iterator it = inflaterItems.iterator(); it.hasNext(); ) {
			ItemInfo i = (ItemInfo) it.next();
			int pos = i.itemType;
			switch(pos) {
				case 4:
				case 5:
					// Widget items are skipped entirely when no profile map is supplied.
					if(allItems == null) {
						break;
					}
					try {
						AppWidgetItemInfo shortcut = (AppWidgetItemInfo) i;
					} catch(Exception e) {
						e.printStackTrace();
					}
			}
		}

		// The layout is measured again after the icons are added and visibility is sent down the
		// tree. Two further passes follow, so sizes that change after the visibility dispatch are
		// laid out as well.
		measureAndLayout(rootLayout, gridProfile.widthPx, gridProfile.heightPx);
		dispatchVisibility(rootLayout, true);
		measureAndLayout(rootLayout, gridProfile.widthPx, gridProfile.heightPx);
		measureAndLayout(rootLayout, gridProfile.widthPx, gridProfile.heightPx);
		t = System.currentTimeMillis();
		return rootLayout;

	}

	public final CellLayout getPageAt(int i) {
		// Returns null for any screen id that was never registered.
		return pageViews.get(i);
	}

	/**
	 * Static accessor used by the anonymous TextClock subclass in onCreateView.
	 */
	static Handler handlerOf(LauncherPreviewRenderer target) {
		return target.handler;
	}

	public static class LauncherPreviewLayout extends InsettableFrameLayout {

		public LauncherPreviewLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public final boolean onInterceptTouchEvent(MotionEvent ev) {
			return true;
		}

	}

	@Override
	public final Rect getPadding() {
		return null;
	}

	@Override
	public final DeviceProfile getGridProfile() {
		return gridProfile;
	}

	@Override
	public final View.OnClickListener getClickListener() {
		// A new listener is built on each call.
		return new ItemClickListener();
	}

	@Override
	public final DragLayer getDragLayer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Workspace getWorkspace() {
		return null;
	}

	@Override
	public final LauncherState getState() {
		return null;
	}

	@Override
	public final Stream<SystemShortcut.Factory> getShortcutFactories() {
		return null;
	}

	/**
	 * A sandbox context that holds its own LauncherAppState under the INSTANCE key, so lookups
	 * made through this context resolve to that separate instance.
	 */
	public static final class PreviewContext extends MainThreadObject.SandboxContext {
		public PreviewContext(ContextThemeWrapper context) {
			super(context, LauncherAppState.INSTANCE);
			LauncherAppState appContext = new LauncherAppState(this);
			objects.put(LauncherAppState.INSTANCE, appContext);
		}
	}

	@Override
	public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// TextClock gets a subclass whose handler is the renderer's main-looper handler. A
		// fragment tag reads the class name at index 0 and the id at index 1 of EmbeddedFragment,
		// instantiates it and casts it to PreviewFragment. It then calls that fragment's
		// onCreateView directly, with no fragment manager. Any other name returns null, so the
		// inflater builds it the usual way.
		if("TextClock".equals(name)) {
			return new TextClock(context, attrs) {
				@Override
				public final Handler getHandler() {
					return LauncherPreviewRenderer.handlerOf(LauncherPreviewRenderer.this);
				}
			};
		} else if("fragment".equals(name)) {
			TypedArray a = context.obtainStyledAttributes(attrs, com.s22.launcher.R.styleable.EmbeddedFragment);
			String fragmentName = a.getString(0);
			PreviewFragment fragment = (PreviewFragment) Fragment.instantiate(context, fragmentName);
			fragment.attachContext(context);
			View fragmentView = fragment.onCreateView(LayoutInflater.from(context), (ViewGroup) parent, null);
			fragmentView.setId(a.getInt(1, View.NO_ID));
			return fragmentView;
		}
		return null;
	}

}
