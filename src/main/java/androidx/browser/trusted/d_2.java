/*
 * A Runnable that holds an integer kind and two untyped slots, a target and a payload. When run,
 * it switches on the kind and does one of many small jobs. These jobs sort the app drawer list,
 * refresh the icon pack, weather and widget lists, and forward font and cache-removal callbacks.
 * They also report billing readiness, build a layered drag icon, stage launcher startup off the
 * main thread, lay out icon picker rows and set wallpapers. Each case casts the target and payload
 * to the types it expects, so a caller must pair each kind with matching objects or the cast
 * throws ClassCastException. Startup kind 17 posts kind 18 to the UI thread, with the grid config
 * it built as the payload.
 */
package androidx.browser.trusted;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.prime.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import app.core.TaskHolder;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.s22.animation.AVLoadingIndicatorView;
import com.s22.customwidget.WidgetSetCfgActivity;
import com.s22.launcher.Launcher;
import com.s22.launcher.LauncherStartupTask;
import com.s22.launcher.LauncherDelayedTask;
import com.s22.launcher.SwitchingConsumer;
import com.s22.launcher.LauncherFlags;
import com.s22.launcher.DeferredAction;
import com.s22.launcher.SpringScaleHolder;
import com.s22.launcher.DragObjectInfo;
import com.s22.launcher.IconProvider;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.icons.ShortcutCachingLogic;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.notification.NotificationContainer;
import com.gardera.launcher.notification.NotificationInfo;
import com.gardera.launcher.popup.PopupContainerWithArrow;
import com.gardera.launcher.popup.PopupDataProvider;
import com.gardera.launcher.popup.PopupPopulator;
import com.gardera.launcher.util.Utilities;
import com.gardera.launcher.widget.PendingAddShortcutInfo;

import compat.UserHandleCompat;

import app.ui.layout.ThreadPoolManager;
import app.launcher.util.LauncherUtils;

import iconedit.IconPackLoader;

import app.loadingicon.AdaptiveThemeIcon;
import icons.RenderCallback;
import app.loadingicon.ResourceDrawableRef;
import icons.SidebarToggle;
import app.loadingicon.WidgetComponentNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.iconpack.IconBoundsFinder;

public final class d_2 implements Runnable {
	/**
	 * Selects the job that run performs. Any value not listed in the switch reaches the default
	 * branch, which treats the two slots as a WallpaperManager and a Bitmap.
	 */
	public final int a;
	/**
	 * The object the job acts on, cast separately in each case. It is the Launcher for kinds 17
	 * and 18 and the drag info for kind 16.
	 */
	public final Object b;
	/**
	 * The data for the job, cast separately in each case. It may be a result list, a config, a
	 * file path, a bitmap or another object.
	 */
	public final Object c_3;

	/**
	 * Stores the three values as given. Nothing is checked until run casts them.
	 */
	public d_2(int kind, Object target, Object payload) {
		this.a = kind;
		this.b = target;
		this.c_3 = payload;
	}

	/**
	 * Rebuilds the drawer's sorted list. It sorts the extra items, puts the payload results first
	 * and the extra items after them, applies any custom order, and then hands off to the UI
	 * thread to redraw.
	 */
	private final void a() {
		com.s22.launcher.AppsCustomizePagedView view = (com.s22.launcher.AppsCustomizePagedView) b;
		java.util.ArrayList results = (java.util.ArrayList) c_3;
		// Holding the extraItems lock keeps other threads from changing that list while it is
		// sorted and copied. mSortedItems is rebuilt inside the same lock.
		synchronized (view.extraItems) {
			try {
				// A failed sort is swallowed, so the merge below still runs with the extra items
				// in their current order.
				java.util.Collections.sort(view.extraItems, new com.s22.launcher.SwitchComparator(1));
			} catch (Exception ignored) {
			}
			// Clearing first means the list ends up holding exactly the results followed by the
			// extra items, with nothing left from an earlier pass.
			view.mSortedItems.clear();
			view.mSortedItems.addAll(results);
			view.mSortedItems.addAll(view.extraItems);
			try {
				// Errors from the custom order are ignored, and the list then keeps the merged
				// order.
				com.s22.launcher.AppsCustomizePagedView.applyCustomOrder(view.getContext(), view.mSortedItems);
			} catch (Exception ignored) {
			}
		}
		// The AppsSortTask of kind 2 is posted to the UI thread only after the lock is released.
		view.mLauncher.runOnUiThread(new com.s22.launcher.AppsSortTask(view, 2));
	}

	/**
	 * Replaces the icon pack list with the payload, hides the loading view, and tells the adapter
	 * to redraw if one is attached.
	 */
	private final void b() {
		com.solririo.iconpack.activity.IconPackConfigActivity activity =
				(com.solririo.iconpack.activity.IconPackConfigActivity) b;
		java.util.ArrayList results = (java.util.ArrayList) c_3;
		int defaultValue = com.solririo.iconpack.activity.IconPackConfigActivity.defaultValue;
		activity.getBinding().loadingView.setVisibility(View.GONE);
		// Locking iconPacks keeps a concurrent reader from seeing the list while it is half
		// cleared.
		synchronized (activity.iconPacks) {
			activity.iconPacks.clear();
			activity.iconPacks.addAll(results);
			RecyclerView.Adapter adapter = activity.getBinding().iconPackRecycler.getAdapter();
			// With a null adapter nothing is redrawn, but the new data is still kept in iconPacks.
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void run() {
		// Every case returns on its own, and only the default branch reaches the end of the
		// switch.
		switch (a) {
			// Forwards the retrieved Typeface to the font callback held in the target.
			case 2: {
				((androidx.core.content.res.ResourcesCompat.FontCallback) b).onFontRetrieved((android.graphics.Typeface) c_3);
				return;
			}
			// Shows the payload weather config in the preview clock view and keeps it as the
			// activity's pending config.
			case 6: {
				com.s22.launcher.widget.weather.WeatherConfigActivity activity =
						(com.s22.launcher.widget.weather.WeatherConfigActivity) b;
				com.s22.launcher.widget.weather.WeatherDateClockView clockView =
						activity.getBinding().weatherView;
				com.s22.launcher.widget.weather.WeatherCfgBean cfg =
						(com.s22.launcher.widget.weather.WeatherCfgBean) c_3;
				clockView.applyConfig(cfg);
				activity.setPendingCfg(cfg);
				return;
			}
			// Swaps the activity's item list for the payload results under that list's lock, hides
			// the content layout and redraws through the adapter.
			case 7: {
				com.s22.launcher.widget.weather.WeatherConfigActivity activity =
						(com.s22.launcher.widget.weather.WeatherConfigActivity) b;
				java.util.ArrayList results = (java.util.ArrayList) c_3;
				synchronized (activity.getItems()) {
					activity.getItems().clear();
					activity.getBinding().contentLayout.setVisibility(View.GONE);
					activity.getItems().addAll(results);
					activity.getAdapter().notifyDataSetChanged();
				}
				return;
			}
			// Reports billing readiness through a TaskHolder of kind 3 that wraps the manager and
			// the final callback. A ready client yields an OK result, and any other state yields a
			// result with code 3 and an unavailable message.
			case 8: {
				BillingManager billingManager = (BillingManager) b;
				Runnable finalEventsCallback = (Runnable) c_3;
				BillingClient billingClient = billingManager.billingClient;
				TaskHolder task = new TaskHolder(3, billingManager, finalEventsCallback);
				if (billingClient.isReady()) {
					task.onBillingResult(new BillingResult(BillingClient.OK, ""));
					return;
				}
				task.onBillingResult(new BillingResult(3, "Billing service unavailable on device."));
				return;
			}
			// Delivers the cache removal notification to the listener held in the target.
			case 10: {
				((RemovalListener) b).onRemoval((RemovalNotification) c_3);
				return;
			}
			// Passes the payload list to the widget setup activity's static dispatcher.
			case 14: {
				WidgetSetCfgActivity.dispatchSetupWidgetInfo(
						(WidgetSetCfgActivity) b, (ArrayList) c_3);
				return;
			}
			// Drawer sort, done by the private helper a.
			case 15: {
				a();
				return;
			}
			case 16: {
				// Builds the layered drag icon for an item whose icon is adaptive.
				DragObjectInfo dragInfo = (DragObjectInfo) b;
				// One-slot holder for whatever resolved the item: activity info, shortcut config
				// info or a ShortcutInfo. It stays null if nothing resolves, and it is later
				// passed to getBadge.
				Object[] ref = new Object[]{null};
				// AdaptiveIconDrawable exists only from API 26, so below that nothing is built.
				if (!LauncherFlags.atLeastSdk26) return;
				Launcher launcher = dragInfo.launcher;
				IconProvider iconProvider = com.s22.launcher.AppContextHolder.getInstance(launcher).iconProvider;
				ItemInfo item = (ItemInfo) c_3;
				Drawable draw = null;
				// Type 0 is resolved as an app activity and type 6 as a shortcut. Any other type
				// leaves draw null, so the layered setup below is skipped.
				int type = item.itemType;
				if (type == 0) {
					LauncherApps launcherApps = (LauncherApps) launcher.getSystemService("launcherapps");
					android.content.pm.LauncherActivityInfo resolved =
							launcherApps.resolveActivity(item.getIntent(), item.user.user);
					ref[0] = resolved;
					// A null resolution leaves draw null and ref empty, which skips the adaptive
					// block further down.
					if (resolved != null) {
						WidgetComponentNames names = com.s22.launcher.AppContextHolder.getInstance(launcher).componentNames;
						int iconDpi = iconProvider.iconDpi;
						String pkg = resolved.getApplicationInfo().packageName;
						UserHandle user = resolved.getUser();
						Context ctx = names.context;
						// mode records which special icon was chosen: 0 for plain, 1 for the
						// calendar and 2 for the clock. It decides how a themed entry is applied
						// further down.
						int mode = 0;
						ComponentName cn;
						// For the calendar app, the activity's meta-data may name a typed array of
						// daily icons under the package name plus ".dynamic_icons". Today's entry
						// is picked at day of month minus one, so index 0 on the 1st and index 30
						// on the 31st.
						if ((cn = names.calendarComponent) != null && cn.getPackageName().equals(pkg)) {
							mode = 1;
							PackageManager pm = ctx.getPackageManager();
							try {
								android.content.pm.ActivityInfo info = pm.getActivityInfo(cn, 8320);
								Bundle meta = info.metaData;
								Resources appRes = pm.getResourcesForApplication(cn.getPackageName());
								int resId = 0;
								if (meta != null) {
									int res = meta.getInt(cn.getPackageName() + ".dynamic_icons", 0);
									if (res != 0) {
										try {
											TypedArray ta = appRes.obtainTypedArray(res);
											resId = ta.getResourceId(
													Calendar.getInstance().get(5) - 1, 0);
										} catch (Resources.NotFoundException e) {
											// A missing array resource resets resId to 0, which
											// leads to the plain icon fallback below.
											resId = 0;
										}
									}
								}
								// The icon is loaded at the provider's icon density. A zero id
								// leaves draw null for the fallback below.
								draw = resId != 0 ? appRes.getDrawableForDensity(resId, iconDpi, null) : null;
							} catch (PackageManager.NameNotFoundException e) {
								draw = null;
							}
						} else if ((cn = names.clockComponent) != null && cn.getPackageName().equals(pkg)
								&& android.os.Process.myUserHandle().equals(user)) {
							// For the clock app, and only for the current user's profile,
							// SidebarToggle.create builds the icon from the application's
							// meta-data and a RenderCallback that carries its resources and
							// density. Any failure leaves draw null.
							mode = 2;
							String cp = cn.getPackageName();
							int i = SidebarToggle.defaultValue;
							try {
								PackageManager pm = ctx.getPackageManager();
								ApplicationInfo appInfo = pm.getApplicationInfo(cp, 8320);
								Resources appRes = pm.getResourcesForApplication(appInfo);
								draw = SidebarToggle.create(appInfo, appInfo.metaData,
										new RenderCallback(appRes, iconDpi));
							} catch (Exception e) {
								draw = null;
							}
						}
						// When no special icon was made, the app's icon resource is inflated as
						// adaptive XML so it can be layered. If that throws, the launcher activity
						// icon at the same density is used instead. mode is reset to 0 because the
						// special path was not taken.
						if (draw == null) {
							int iconRes = resolved.getApplicationInfo().icon;
							try {
								Resources appRes = ctx.getPackageManager().getResourcesForApplication(
										resolved.getApplicationInfo().packageName);
								AdaptiveIconDrawable pending = new AdaptiveIconDrawable(null, null);
								XmlResourceParser xml = appRes.getXml(iconRes);
								pending.inflate(appRes, xml, android.util.Xml.asAttributeSet(xml), null);
								draw = pending;
							} catch (Exception e) {
								draw = resolved.getIcon(iconDpi);
							}
							mode = 0;
						}
						// The package-to-themed-drawable map is parsed from the launcher's own
						// grayscale_icon_map XML and cached in names.components, so later runs
						// reuse it.
						Map map = names.components;
						if (map == null) {
							map = new ArrayMap();
							try {
								Resources res = ctx.getResources();
								int res2 = res.getIdentifier("grayscale_icon_map", "xml", ctx.getPackageName());
								if (res2 != 0) {
									XmlResourceParser xml = res.getXml(res2);
									int depth = xml.getDepth();
									// Skips ahead to the first START_TAG (2) or to END_DOCUMENT
									// (1).
									do {
										int next = xml.next();
										if (next == 2 || next == 1) break;
									} while (true);
									String pkgName;
									while (true) {
										int next = xml.next();
										// Stops at the END_TAG (3) that closes the starting depth,
										// or at END_DOCUMENT.
										if (next == 3 && xml.getDepth() <= depth || next == 1) break;
										// Each icon tag with a non-empty package and a nonzero
										// drawable attribute adds an entry, and other tags are
										// passed over.
										if (next == 2 && "icon".equals(xml.getName())) {
											pkgName = xml.getAttributeValue(null, "package");
											int drawableResId = xml.getAttributeResourceValue(null, "drawable", 0);
											if (drawableResId != 0 && !TextUtils.isEmpty(pkgName)) {
												map.put(pkgName, new ResourceDrawableRef(res, drawableResId));
											}
										}
									}
								}
							} catch (Exception e) {
								// On a parse error the map keeps the entries read so far and is
								// still cached on the next line, so the parse is not attempted
								// again.
								android.util.Log.e("IconProvider", "Unable to parse icon map", e);
							}
							names.components = map;
						}
						ResourceDrawableRef themed = (ResourceDrawableRef) map.get(pkg);
						// Theming applies only when the package has a map entry and the current
						// icon is adaptive.
						if (themed != null && draw instanceof AdaptiveIconDrawable) {
							AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) draw;
							Resources res = themed.resources;
							int resId = themed.resId;
							String typeName = res.getResourceTypeName(resId);
							// For the calendar with an array entry, today's themed icon is taken
							// from the array at day of month minus one. A zero id keeps the
							// unthemed icon.
							if (mode == 1 && "array".equals(typeName)) {
								TypedArray ta = res.obtainTypedArray(resId);
								int idx = Calendar.getInstance().get(5) - 1;
								int iconResId = ta.getResourceId(idx, 0);
								ta.recycle();
								if (iconResId != 0) {
									ResourceDrawableRef r = new ResourceDrawableRef(res, iconResId);
									draw = new AdaptiveThemeIcon(adaptive, r);
								}
							} else if (mode == 2 && "array".equals(typeName)) {
								((SidebarToggle) draw).themeData = themed;
							} else if ("drawable".equals(typeName)) {
								// A plain drawable entry wraps the adaptive icon with the themed
								// drawable whenever neither array case above matched.
								draw = new AdaptiveThemeIcon(adaptive, themed);
							}
						}
					}
				} else if (type == 6) {
					// For a shortcut whose add is still pending, its config activity info supplies
					// both the badge source and the icon.
					if (item instanceof PendingAddShortcutInfo) {
						com.gardera.launcher.compat.ShortcutConfigActivityInfo info =
								((PendingAddShortcutInfo) item).activityInfo;
						ref[0] = info;
						draw = info.getIcon(iconProvider);
					} else {
						String[] ids = new String[1];
						Intent intent = item.getIntent();
						UserHandleCompat user = item.user;
						String shortcutId = intent.getStringExtra("shortcut_id");
						// The shortcut is addressed as a component built from the intent's package
						// and its shortcut_id extra, so the class name carries the shortcut id.
						ComponentName cn = new ComponentName(intent.getPackage(), shortcutId);
						app.shortcut.key.ComponentUserKey key = new app.shortcut.key.ComponentUserKey(cn, user.user);
						LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
						String pkg = cn.getPackageName();
						ids[0] = cn.getClassName();
						List activities = Arrays.asList(ids);
						if (pkg != null) {
							query.setPackage(pkg);
							query.setShortcutIds(activities);
						}
						query.setQueryFlags(11);
						List<ShortcutInfo> results;
						try {
							results = ((LauncherApps) launcher.getSystemService("launcherapps")).getShortcuts(query, user.user);
						} catch (SecurityException | IllegalStateException e) {
							// Security or state errors from the system service are treated as no
							// result.
							results = null;
						}
						if (results == null) results = new ArrayList<>();
						// Only the first match is used, and an empty result leaves draw null.
						if (!results.isEmpty()) {
							ref[0] = results.get(0);
							draw = ShortcutCachingLogic.getIcon(launcher, results.get(0), iconProvider.iconDpi);
						} else {
							draw = null;
						}
					}
				}
				Drawable shortcutDrawable = draw;
				// A themable icon is swapped for its themed form before the adaptive check.
				if (shortcutDrawable instanceof app.loadingicon.ThemableIcon) {
					shortcutDrawable = ((app.loadingicon.ThemableIcon) shortcutDrawable).createThemedIcon(launcher);
				}
				// Only adaptive icons get the layered drag setup. Anything else, including null,
				// ends the job here.
				if (shortcutDrawable instanceof AdaptiveIconDrawable) {
					// The drag area is the drag width by height, inset by half the medium blur
					// outline. For example, a 200 by 200 area with a 20 px outline gives a margin
					// of 10 and a 180 by 180 rect starting at (10,10).
					int margin = (int) launcher.getResources().getDimension(R.dimen.blur_size_medium_outline) / 2;
					int widthPx = dragInfo.dragWidth;
					int heightPx = dragInfo.dragHeight;
					Rect rect = new Rect(0, 0, widthPx, heightPx);
					rect.inset(margin, margin);
					// fullRect keeps the unscaled bounds for the badge, because rect is scaled
					// next.
					Rect fullRect = new Rect(rect);
					dragInfo.shadowDrawable = Utilities.getBadge(launcher, item, ref[0]);
					dragInfo.shadowDrawable.setBounds(fullRect);
					try {
						// The icon's measured scale shrinks rect. If the measurement fails, rect
						// stays unscaled.
						float scale = IconBoundsFinder.getInstance(launcher).getScale(shortcutDrawable);
						LauncherFlags.scaleRect(rect, scale);
					} catch (Exception e) {
						e.printStackTrace();
					}
					AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) shortcutDrawable;
					Rect b = new Rect(rect);
					// The adaptive drawable is bounded at 98% of rect, and the icon mask path is
					// read after that so it matches those bounds.
					LauncherFlags.scaleRect(b, 0.98F);
					adaptive.setBounds(b);
					Path iconMask = adaptive.getIconMask();
					// Each spring is built from the full drag width or height times the adaptive
					// extra inset fraction.
					dragInfo.horizontalSpring = new SpringScaleHolder(dragInfo,
							widthPx * AdaptiveIconDrawable.getExtraInsetFraction());
					dragInfo.verticalSpring = new SpringScaleHolder(dragInfo,
							heightPx * AdaptiveIconDrawable.getExtraInsetFraction());
					// Negative insets grow rect by the extra inset fraction on each side, because
					// adaptive layers reach past the visible mask. With a 160 px rect and the
					// platform fraction of 0.25, insetX is -40 and the layers span 240 px.
					int insetX = (int) (-rect.width() * AdaptiveIconDrawable.getExtraInsetFraction());
					int insetY = (int) (-rect.height() * AdaptiveIconDrawable.getExtraInsetFraction());
					rect.inset(insetX, insetY);
					dragInfo.backgroundDrawable = adaptive.getBackground();
					// Missing layers become transparent ColorDrawables, so both layer fields are
					// non-null after this block.
					if (dragInfo.backgroundDrawable == null) {
						dragInfo.backgroundDrawable = new ColorDrawable(0);
					}
					dragInfo.backgroundDrawable.setBounds(rect);
					dragInfo.foregroundDrawable = adaptive.getForeground();
					if (dragInfo.foregroundDrawable == null) {
						dragInfo.foregroundDrawable = new ColorDrawable(0);
					}
					dragInfo.foregroundDrawable.setBounds(rect);
					// DeferredAction of kind 0 is posted to the main looper with the mask and the
					// item, after every drag field above has been set.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new DeferredAction(dragInfo, iconMask, item, 0));
				}
				return;
			}
			// First stage of launcher startup, run off the main thread. It inflates the launcher
			// layout, builds and applies the grid config, and wires up popups, the content
			// observer, receivers and preferences. It then restores state, starts the model
			// loader, waits briefly and posts kind 18 to attach the view.
			case 17: {
				Bundle savedInstanceState = (Bundle) c_3;
				BitmapDrawable defaultIcon = Launcher.cachedDrawable;
				Launcher launcher = (Launcher) b;
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				com.s22.launcher.AppGridConfig grid = null;
				boolean ok = false;
				try {
					app.iconpack2.WordLocaleUtils.getInstance().getPinyin("");
					launcher.launcherView = (FrameLayout) LayoutInflater.from(launcher).inflate(R.layout.launcher, (ViewGroup) null);
					grid = launcher.createGridConfig();
					launcher.applyGridConfig(grid);
					SwitchingConsumer consumer = new SwitchingConsumer(launcher, 1);
					launcher.popupDataProvider = new PopupDataProvider(consumer);
					Window window = launcher.getWindow();
					launcher.rootFrame = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
					launcher.getContentResolver().registerContentObserver(
							com.s22.launcher.FavoritesContract.notifyUri, true, launcher.contentObserver);
					launcher.savedState = savedInstanceState;
					launcher.restoreState(savedInstanceState);
					// The loader starts only when no restore is in progress. After a pause from
					// user action it loads with page -1, and otherwise from the workspace's
					// current page, with failures there ignored.
					if (!launcher.restoring) {
						if (Launcher.pausedFromUserAction) {
							com.s22.launcher.AppContextHolder.getInstance(launcher).model.startLoader(-1, true);
						} else {
							try {
								com.s22.launcher.AppContextHolder.getInstance(launcher).model.startLoader(launcher.workspace.getCurrentPage(), true);
							} catch (Exception ignored) {
							}
						}
					}
					// While all apps are still loading, a progress bar layout is added to the apps
					// view's parent.
					if (!com.s22.launcher.AppContextHolder.getInstance(launcher).model.mAllAppsLoaded) {
						ViewGroup container = (ViewGroup) launcher.appsPagedView.getParent();
						launcher.getLayoutInflater().inflate(R.layout.apps_customize_progressbar, container);
						int prefColor = PreferenceManager.getDefaultSharedPreferences(launcher)
								.getInt("pref_drawer_iconbg_color", -16777216);
						// Brightness is the mean of the red, green and blue channels, and the
						// default opaque black gives 0. For example, a color of (100,120,140)
						// averages 120, which is below 125, so white is used.
						int avg = (Color.red(prefColor) + Color.blue(prefColor) + Color.green(prefColor)) / 3;
						// Dark drawer background: show the loading indicator in white.
						if (avg < 125) {
							AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) container.findViewById(R.id.all_apps_loading_icon);
							TextView label = (TextView) container.findViewById(R.id.all_apps_loading_label);
							if (label != null) {
								label.setTextColor(-1);
							}
							if (indicator != null) {
								indicator.indicatorColor = -1;
								indicator.indicator.paint.setColor(-1);
							}
						}
						launcher.loadingViewShown = true;
					}
					launcher.viewsReady = true;
					LauncherUtils.checkPackageAndFinish(launcher);
					LauncherFlags.initIconSizes(launcher);
					Launcher.registerInstance(launcher);
					SpannableStringBuilder builder = new SpannableStringBuilder();
					launcher.defaultKeySsb = builder;
					Selection.setSelection(builder, 0);
					IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					// The close-system-dialogs receiver is registered as exported so it can get
					// the system broadcast. The app's own event actions use a receiver that is not
					// exported.
					ContextCompat.registerReceiver(launcher, launcher.closeSystemDialogsReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
					IntentFilter events = new IntentFilter("ACTION_APPLY_THEME");
					events.addAction("_editinfo_action");
					events.addAction("com.s22.launcher.ACTION_GROUPS_CHANGE");
					events.addAction("com.s22.launcher.ACTION_SHOW_TEACHING_VIEW");
					ContextCompat.registerReceiver(launcher, launcher.eventReceiver, events, ContextCompat.RECEIVER_NOT_EXPORTED);
					// The window flags may only change on the main thread once the window is up.
					launcher.runOnUiThread(launcher::updateStatusBar);
					launcher.runOnUiThread(() -> launcher.updateWallpaperVisibility(true));
					launcher.runOnUiThread(launcher::setupTheme);
					if (app.prefs.PrefHelper.getSearchBarBackground(launcher) == 3
							|| app.prefs.PrefHelper.getSearchBarBackground(launcher) == 4) {
						launcher.refreshDockIcons();
					}
					PreferenceManager.getDefaultSharedPreferences(launcher)
							.registerOnSharedPreferenceChangeListener(launcher);
					try {
						// Failures while loading custom settings are ignored so startup continues.
						launcher.loadCustomSettings();
					} catch (Exception ignored) {
					}
					launcher.initDrawerSettings();
					// The sidebar is set up when a sidebar config string or any sidebar page
					// exists, the ATLEAST_JB_MR1 flag holds, and the sidebar is enabled.
					if ((!app.prefs.PrefHelper.getSidebarConfig(launcher).equals("")
							|| Launcher.sidebarFirstPage != null
							|| Launcher.sidebarSecondPage != null
							|| Launcher.sidebarFourthPage != null
							|| Launcher.sidebarThirdPage != null)
							&& com.s22.launcher.BadgeUtils.ATLEAST_JB_MR1
							&& LauncherUtils.isSidebarEnabled(launcher)) {
						launcher.showSidebar();
						launcher.setupSidebar();
					}
					ThreadPoolManager.execute(new LauncherDelayedTask(launcher, 3));
					app.iconpack2.LauncherFiles.migrateLegacyData(launcher);
					if (!Launcher.primeUnlocked) {
						ThreadPoolManager.execute(new LauncherStartupTask(launcher, 1));
					}
					// ok is set only if every step above finished. Any exception skips the rest of
					// the setup and lands here with ok still false.
					ok = true;
				} catch (Exception ignored) {
				}
				// After a failure the job stops only when the flag is off or the activity is
				// destroyed. Otherwise it still goes on to attach whatever was built.
				if (!ok && (!com.s22.launcher.BadgeUtils.ATLEAST_JB_MR1 || launcher.isDestroyed())) {
					return;
				}
				app.proxy.AdRequestBuilder.preload(launcher);
				// Wait up to two seconds for the launcher to become ready.
				int waited = 0;
				// Polls readyForContent every 100 ms up to 20 times, then continues whether or not
				// it became ready. An interrupted sleep does not count toward the 20.
				while (!launcher.readyForContent && waited < 20) {
					try {
						Thread.sleep(100L);
						waited++;
					} catch (InterruptedException ignored) {
					}
				}
				// grid is null here if setup failed before the grid config was built.
				launcher.runOnUiThread(new d_2(18, launcher, grid));
				return;
			}
			// Second stage, run on the UI thread. It sets the inflated view as the content, runs
			// any start and resume tasks that were queued before the content was set, and then
			// applies the grid. Errors anywhere in this stage are ignored.
			case 18: {
				com.s22.launcher.AppGridConfig grid =
						(com.s22.launcher.AppGridConfig) c_3;
				BitmapDrawable defaultIcon = Launcher.cachedDrawable;
				Launcher launcher = (Launcher) b;
				try {
					launcher.setContentView(launcher.launcherView);
					launcher.contentViewSet = true;
					// Each pending task runs at most once. It is cleared whether or not it ran,
					// and it is skipped when the activity is already destroyed and the flag holds.
					if (launcher.pendingStartTask != null) {
						if (!com.s22.launcher.BadgeUtils.ATLEAST_JB_MR1 || !launcher.isDestroyed()) {
							launcher.pendingStartTask.run();
						}
						launcher.pendingStartTask = null;
					}
					if (launcher.pendingResumeTask != null) {
						if (!com.s22.launcher.BadgeUtils.ATLEAST_JB_MR1 || !launcher.isDestroyed()) {
							launcher.pendingResumeTask.run();
						}
						launcher.pendingResumeTask = null;
					}
					launcher.onGridConfigReady(grid);
					grid.applyToLauncher(launcher);
				} catch (Exception ignored) {
				}
				return;
			}
			// Inserts the payload view as the first child of the sliding menu.
			case 19: {
				BitmapDrawable defaultIcon = Launcher.cachedDrawable;
				ViewGroup child = (ViewGroup) c_3;
				((Launcher) b).slidingMenuHelper.menu.addView(child, 0);
				return;
			}
			// Refreshes the popup's notification area from the payload list. The first
			// notification goes to the primary view and the second, if any, to the secondary view,
			// while an empty list clears both. Without a notification container nothing happens.
			case 20: {
				Comparator comparator = PopupPopulator.SHORTCUT_COMPARATOR;
				PopupContainerWithArrow popup = (PopupContainerWithArrow) b;
				NotificationContainer container = popup.notificationContainer;
				if (container != null) {
					ArrayList notifications = container.notifications;
					notifications.clear();
					List infos = (List) c_3;
					if (infos.isEmpty()) {
						container.primaryView.notificationInfo = null;
						container.secondaryView.notificationInfo = null;
					} else {
						notifications.addAll(infos);
						container.primaryView.applyNotificationInfo((NotificationInfo) infos.get(0));
						container.secondaryView.applyNotificationInfo(infos.size() > 1 ? (NotificationInfo) infos.get(1) : null);
					}
				}
				return;
			}
			// Loads the chosen icon pack on a worker thread and builds the picker rows into the
			// payload list. Then, on the UI thread, it hides the loading view and shows the rows
			// if loading worked.
			case 23: {
				int expected = com.welrovan.editlib.ChangeIconSelectActivity.DEFAULT_ZERO;
				com.welrovan.editlib.ChangeIconSelectActivity activity =
						(com.welrovan.editlib.ChangeIconSelectActivity) b;
				boolean loaded = false;
				try {
					activity.xmlParser.loadPack(activity, activity.packageName);
					activity.xmlParser.loadAppFilter();
					activity.iconList2 = activity.xmlParser.drawableNames;
					// If the pack lists no drawable names, the list falls back to the appfilter
					// component keys, sorted.
					if (app.net.AppUtils.isCollectionEmpty(activity.iconList2)) {
						HashMap drawables = activity.xmlParser.componentToDrawable;
						if (drawables != null) {
							activity.iconList2 = new ArrayList(drawables.keySet());
							java.util.Collections.sort(activity.iconList2, new com.s22.launcher.SwitchComparator(7));
						}
					}
					loaded = true;
				} catch (Exception ignored) {
				}
				java.util.ArrayList result = (java.util.ArrayList) c_3;
				if (loaded) {
					// Group the icons into rows of five, with section headers on their own rows.
					com.s22.launcher.AppIconAdapter adapter = activity.iconAdapter;
					ArrayList rows = new ArrayList();
					ArrayList current = new ArrayList();
					com.welrovan.editlib.ChangeIconSelectActivity source =
							(com.welrovan.editlib.ChangeIconSelectActivity) adapter.source;
					IconPackLoader info = source.xmlParser;
					ArrayList names = info.drawableNames;
					HashMap components = info.componentToDrawable;
					ComponentName cn = source.componentName;
					// When the current component already has a mapped icon, a row holding only
					// "image" is placed first.
					if (cn != null && components != null
							&& components.get(cn.toString()) != null) {
						current.add("image");
						rows.add(new ArrayList(current));
						current.clear();
					}
					HashSet seen = new HashSet();
					for (int i = 0; i < source.iconList2.size(); i++) {
						String key = (String) source.iconList2.get(i);
						// Keys starting with "<>" are section headers. Any partial row is closed
						// first, and the header then takes a row of its own.
						if (key != null ? key.startsWith("<>") : false) {
							if (current.size() > 0) {
								rows.add(new ArrayList(current));
								current.clear();
							}
							current.add(key);
							rows.add(new ArrayList(current));
							current.clear();
						} else if (current.size() < 5) {
							String mapped = key;
							// Without a drawable name list, each key is a component and is mapped
							// to its drawable name. A null mapping skips the key.
							if (!app.net.AppUtils.isCollectionNotEmpty(names)) {
								mapped = components != null ? (String) components.get(key) : null;
							}
							// seen drops repeated drawable names, and names with no drawable in
							// the pack's resources are skipped, so rows count only usable icons.
							if (mapped != null && !seen.contains(mapped)) {
								int resId = source.appResources.getIdentifier(
										mapped, "drawable", source.packageName);
								if (resId > 0) {
									seen.add(mapped);
									current.add("" + resId);
									if (current.size() == 5) {
										rows.add(new ArrayList(current));
										current.clear();
									}
								}
							}
						}
					}
					// Adds the last partial row, if there is one.
					if (current.size() > 0) {
						rows.add(new ArrayList(current));
						current.clear();
					}
					result.addAll(rows);
				}
				final boolean iconsLoaded = loaded;
				// The UI changes run on the UI thread. The rows reach the adapter only when
				// loading succeeded; otherwise the loading view is simply hidden.
				activity.runOnUiThread(() -> {
					activity.loadingView.setVisibility(View.GONE);
					if (iconsLoaded) {
						activity.iconAdapter.items = result;
						activity.iconAdapter.notifyDataSetChanged();
					}
				});
				return;
			}
			// Sets the drawable as the image of an ImageView, or as the background of any other
			// view.
			case 24: {
				View view = (View) b;
				Drawable drawable = (Drawable) c_3;
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(drawable);
				} else {
					view.setBackgroundDrawable(drawable);
				}
				return;
			}
			// Decodes the image file at the payload path, scales it to the screen size, applies it
			// as the wallpaper and stores that size. A decode failure, including running out of
			// memory, leaves bmp null, and that null is passed on.
			case 25: {
				int i = com.welrovan.lib.theme.ThemeInstalledView.DEFAULT_STATE;
				com.welrovan.lib.theme.ThemeInstalledView view =
						(com.welrovan.lib.theme.ThemeInstalledView) b;
				String path = (String) c_3;
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory.decodeFile(path);
				} catch (OutOfMemoryError | Exception e) {
					bmp = null;
				}
				view.getResources();
				Context context = view.context;
				WindowManager winMgr = (WindowManager) context.getSystemService("window");
				PointF size = wallpaper.WallpaperUtils.getScreenSize(winMgr);
				Bitmap scaled = wallpaper.WallpaperUtils.scaleBitmap(bmp, size);
				wallpaper.WallpaperUtils.applyWallpaper(context, scaled, size);
				wallpaper.WallpaperUtils.storeScreenSize(context, size);
				return;
			}
			// Same steps as kind 25, using the online theme view's context.
			case 26: {
				int i = com.welrovan.lib.theme.ThemeOnlineView.DEFAULT_STATE;
				com.welrovan.lib.theme.ThemeOnlineView view =
						(com.welrovan.lib.theme.ThemeOnlineView) b;
				String path = (String) c_3;
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory.decodeFile(path);
				} catch (OutOfMemoryError | Exception e) {
					bmp = null;
				}
				view.getResources();
				Context context = view.context;
				WindowManager winMgr = (WindowManager) context.getSystemService("window");
				PointF size = wallpaper.WallpaperUtils.getScreenSize(winMgr);
				Bitmap scaled = wallpaper.WallpaperUtils.scaleBitmap(bmp, size);
				wallpaper.WallpaperUtils.applyWallpaper(context, scaled, size);
				wallpaper.WallpaperUtils.storeScreenSize(context, size);
				return;
			}
			// Icon pack list refresh, done by the private helper b.
			case 27: {
				b();
				return;
			}
			// Any other kind sets the payload bitmap on the WallpaperManager. It goes through
			// WallpaperCompat on API 24 (N) and later and through setBitmap before that, and any
			// error is swallowed.
			default: {
				try {
					int sdk = Build.VERSION.SDK_INT;
					WallpaperManager wpm = (WallpaperManager) b;
					Bitmap bitmap = (Bitmap) c_3;
					if (sdk >= Build.VERSION_CODES.N) {
						com.gardera.launcher.util.WallpaperCompat.setWallpaper(wpm, bitmap);
					} else {
						wpm.setBitmap(bitmap);
					}
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	}
}
