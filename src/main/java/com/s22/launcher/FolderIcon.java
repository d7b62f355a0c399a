/*
 * Draws and drives one folder on the launcher's grid. It is a frame holding a title, a preview
 * background and, for large folders, an expandable app grid. Static factories inflate a layout,
 * size the preview from the grid profile, create and bind a Folder for the same FolderInfo2, and
 * add the icon to the info's listener list. Preview drawing goes to an AnimationSource that
 * getPreviewStyle builds lazily from a preference and caches, and dispatchDraw paints it over the
 * children. Drops pass through isItemAddable, then acceptItem and endAccept for hover feedback,
 * then onDropItem and animateItemIntoFolder to add the item. Most methods read launcher, info and
 * folder without null checks, so an icon must come from a factory before it is drawn or touched.
 */
package com.s22.launcher;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.prefs.PrefHelper;
import app.weather.ClickHandler;
import preview.AnimationSource;
import imaging.IconFactory;
import app.prime.PrimeItemDecoration;
import com.gardera.launcher.CheckLongPressHelper;
import com.gardera.launcher.DragViewInfo;

import com.s22.launcher.folder.FolderPagedView;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.dragndrop.DraggableView;
import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.popup.ArrowPopupAnchorView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An icon that can appear on in the workspace representing an {@link Folder}.
 */
public class FolderIcon extends FrameLayout implements AppChangeListener, DraggableView, ArrowPopupAnchorView {
	/**
	 * Shared by every FolderIcon; onSaveInstanceState on any instance sets it to true.
	 */
	public static boolean sStateSaved = true;
	/**
	 * Built in the constructor; a touch down schedules its check, and a touch up, cancel or
	 * cancelLongPress drops it.
	 */
	public final CheckLongPressHelper longPressChecker;
	public ImageView previewBackground;
	public Launcher launcher;
	/**
	 * Stays null until showExpandLayout runs; while it is attached as a child it takes the
	 * preview's place in drag bounds, measuring and drawing.
	 */
	public FolderExpandLayout expandLayout;
	public BubbleTextView titleView;

	/**
	 * Assigned by the factories after Folder.bind; read without null checks by drop, preview and
	 * drawing code.
	 */
	public Folder folder = null;
	/**
	 * Cached renderer from getPreviewStyle, rebuilt when the preview style preference changes.
	 */
	public AnimationSource previewStyle;
	/**
	 * Scales the icon during a hover: acceptItem uses it only for the shadow preview style, and
	 * endAccept always resets it.
	 */
	public FolderIconBackground scaleAnimator;

	public FolderInfo2 info;
	/**
	 * Raw list of items added through animateItemIntoFolder while a drop animation runs.
	 */
	public final ArrayList pendingViews = new ArrayList();
	/**
	 * Starts true, so the release animation in onTouchEvent runs only after something clears it.
	 */
	public boolean skipPressAnim = true;

	/**
	 * Created by every factory; acceptItem uses it for each preview style except the shadow style.
	 */
	public FolderAcceptAnimator folderAccept = null;

	/**
	 * Builds the standard folder icon and sizes its preview square from the profile's pageSpacing;
	 * a scale of 0.8 with pageSpacing 100 gives an 80 px square.
	 */
	public static FolderIcon inflateFolderIcon(Launcher launcher, ViewGroup group, FolderInfo2 folderInfo2) {
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
		icon.titleView.setText(folderInfo2.title);
		icon.previewBackground = (ImageView) icon.findViewById(R.id.preview_background);
		AppGridConfig config = AppContextHolder.getInstance(launcher).profileManager.profile;
		if (icon.previewBackground != null) {
			ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) icon.previewBackground.getLayoutParams();
			layout.topMargin = config.edgeOffset;
			// Desktop or drawer scaling applies only when the launcher has icon scaling enabled;
			// otherwise the scale stays 1.
			float defaultScale = launcher.iconScaleEnabled ? getScaleForInfo(launcher, folderInfo2) : 1f;
			layout.width = layout.height = (int) (defaultScale * config.pageSpacing);
		}
		if (launcher.iconScaleEnabled) {
			getScaleForInfo(launcher, folderInfo2);
		}
		icon.titleView.setIconVisible(false);
		icon.setTag(folderInfo2);
		icon.setOnClickListener(launcher);
		icon.info = folderInfo2;
		icon.launcher = launcher;
		// A failed format is swallowed, so the icon is still built, only without a content
		// description.
		try {
			icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo2.title));
		} catch (Exception e) {
		}
		// Each icon owns a separate Folder inflated from XML.
		Folder fs = Folder.fromXml(launcher);
		// The value -1 means no colour was stored, and the folder keeps its default background.
		int tint = PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_folder_background_color",
				-1);
		if (tint != -1) {
			fs.setFolderBackgroundColor(tint);
		}
		fs.dragController = launcher.dragController;
		fs.folderIconView = icon;
		fs.bind(folderInfo2);
		// Passes true, so without a custom bitmap the preview shows the fixed private-folder
		// drawable and never calls getPreviewDrawable, which would need icon.folder.
		icon.updatePreview(folderInfo2, true);
		icon.folder = fs;
		icon.folderAccept = new FolderAcceptAnimator(launcher, icon);
		folderInfo2.listeners.add(icon);
		return icon;
	}

	/**
	 * Builds the variant whose layout has separate preview_image views instead of one drawn
	 * preview. It sets no title text, no preview size and no click listener on the icon itself.
	 */
	public static FolderIcon inflateSuperIcon(Launcher launcher, ViewGroup group, FolderInfo2 folderInfo2) {
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.super_folder_icon, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
		icon.setTag(folderInfo2);
		icon.info = folderInfo2;
		icon.launcher = launcher;
		try {
			icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo2.title));
		} catch (Exception e) {
		}
		Folder fs = Folder.fromXml(launcher);
		int tint = PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_folder_background_color",
				-1);
		if (tint != -1) {
			fs.setFolderBackgroundColor(tint);
		}
		fs.dragController = launcher.dragController;
		fs.folderIconView = icon;
		fs.bind(folderInfo2);
		icon.folder = fs;
		icon.folderAccept = new FolderAcceptAnimator(launcher, icon);
		folderInfo2.listeners.add(icon);
		// Must follow the icon.folder assignment because updatePreviewImages reads items from
		// fs.folder.
		updatePreviewImages(launcher, icon);
		return icon;
	}

	/**
	 * Inflates a caller-chosen layout and sizes the preview from iconSizePx. Unlike
	 * inflateFolderIcon it reads preview_background without a null check, so the layout must
	 * contain that view.
	 */
	public static FolderIcon inflateWithLayout(int layoutResId, Launcher launcher, ViewGroup group,
			FolderInfo2 folderInfo2) {
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
		icon.titleView.setText(folderInfo2.title);
		icon.previewBackground = (ImageView) icon.findViewById(R.id.preview_background);
		AppGridConfig config = AppContextHolder.getInstance(launcher).profileManager.profile;
		ViewGroup.MarginLayoutParams previewLayout = (ViewGroup.MarginLayoutParams) icon.previewBackground
				.getLayoutParams();
		float defaultScale = launcher.iconScaleEnabled ? getScaleForInfo(launcher, folderInfo2) : 1f;
		icon.titleView.setIconVisible(false);
		previewLayout.height = previewLayout.width = (int) (defaultScale * config.iconSizePx);
		long id = folderInfo2.id;
		// The cover key is a list of ":id;" entries, and a folder listed there does not use the
		// drawn preview. For id 42 the check looks for ":42;". The default empty string leaves
		// usePreview true.
		String val = PreferenceManager.getDefaultSharedPreferences(launcher)
				.getString("pref_folder_make_cover_key", "");
		folderInfo2.usePreview = !val.contains(":" + id + ";");
		// Hidden and locked flags are read again from storage each time the icon is inflated.
		folderInfo2.hidden = FolderInfo2.isHidden(launcher, folderInfo2.id);
		folderInfo2.locked = FolderInfo2.isLocked(launcher, folderInfo2.id);
		icon.setTag(folderInfo2);
		icon.setOnClickListener(launcher);
		icon.info = folderInfo2;
		icon.launcher = launcher;
		try {
			icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo2.title));
		} catch (Exception e) {
		}
		Folder fs = Folder.fromXml(launcher);
		int tint = PreferenceManager.getDefaultSharedPreferences(launcher).getInt("pref_folder_background_color",
				-1);
		if (tint != -1) {
			fs.setFolderBackgroundColor(tint);
		}
		fs.dragController = launcher.dragController;
		fs.folderIconView = icon;
		fs.bind(folderInfo2);
		icon.folder = fs;
		// Runs after icon.folder is set because the false flag can reach getPreviewDrawable, which
		// queries the folder's items.
		icon.updatePreview(folderInfo2, false);
		icon.folderAccept = new FolderAcceptAnimator(launcher, icon);
		folderInfo2.listeners.add(icon);
		// A large folder shows its expanded grid. Style 2 also hides the icon label, which
		// setTextVisibility keeps hidden later.
		if (folderInfo2.largeFolder) {
			icon.showExpandLayout();
			if (folderInfo2.largeFolderStyle == 2) {
				icon.titleView.setTextVisibility(false);
			}
		}
		return icon;
	}

	public static float getScaleForInfo(Context context, FolderInfo2 info) {
		// The container id is narrowed to int before it is matched against the container
		// constants.
		return getPreviewScale((int) info.container, context);
	}

	// type is the container id of the folder
	public static float getPreviewScale(int type, Context context) {
		final float defaultScale = 1.0f;
		final float scale;
		// Container -100 takes the desktop scale and -200 the drawer scale; any other container
		// returns 1.0 unscaled.
		switch (type) {
		case -100:
			scale = PrefHelper.getDesktopIconScale(context);
			break;
		case -200:
			scale = PrefHelper.getDrawerIconScale(context);
			break;
		default:
			return defaultScale;
		}
		return defaultScale * scale;
	}

	@Override
	public final ObjectAnimator createTextAlphaAnimator(boolean fadeOut) {
		// Always returns null; this view supplies no text fade animator.
		return null;
	}

	public final boolean canAcceptDrop(Object dragInfo) {
		// The cast requires an ItemInfo. A folder marked destroyed refuses every drop.
		final ItemInfo item = (ItemInfo) dragInfo;
		return !folder.destroyed && isItemAddable(item);
	}

	@Override
	public final void getWorkspaceVisualDragBounds(Rect bounds) {
		// Prefers expandLayout whenever it has been created, even if detached, then the preview
		// background, then the whole view, and enlarges the result by 1.075 through
		// LauncherFlags.scaleRect.
		if (expandLayout != null) {
			bounds.set(expandLayout.getLeft(), expandLayout.getTop(), expandLayout.getRight(),
					expandLayout.getBottom());
		} else {
			if (previewBackground != null) {
				bounds.set(previewBackground.getLeft(), previewBackground.getTop(), previewBackground.getRight(),
						previewBackground.getBottom());
			} else {
				bounds.set(0, 0, getWidth(), getHeight());
			}
		}
		LauncherFlags.scaleRect(bounds, 1.075f);
	}

	@Override
	public final DragViewInfo prepareDrawDragView() {
		return new DragViewInfo(1);
	}

	@Override
	public final void cancelLongPress() {
		super.cancelLongPress();
		// Also drops this view's own pending long-press check so it cannot fire after the
		// framework cancels.
		longPressChecker.cancelPendingCheck();
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		sStateSaved = true;
		return super.onSaveInstanceState();
	}

	@Override
	public final void setPadding(int left, int top, int right, int bottom) {
		// A positive top padding is moved off the frame. The title receives the full padding, and
		// the preview and expand grid receive it as a top margin. For setPadding(0, 12, 0, 0) with
		// a preview, the title gets 12, the preview's topMargin becomes 12 and the frame's top
		// padding becomes 0. Layouts with preview_image_1 only move it to the title.
		if (top > 0) {
			titleView.setPadding(left, top, right, bottom);
			if (previewBackground != null) {
				((ViewGroup.MarginLayoutParams) previewBackground.getLayoutParams()).topMargin = top;
				if (expandLayout != null) {
					((ViewGroup.MarginLayoutParams) expandLayout.getLayoutParams()).topMargin = top;
				}
				top = 0;
			} else if (findViewById(R.id.preview_image_1) != null) {
				top = 0;
			}
		}
		super.setPadding(left, top, right, bottom);
	}

	@Override
	public final void setIconVisible(boolean visible) {
	}

	@Override
	public final boolean shouldTextBeVisible() {
		// Defers to the title view and reports true when there is none.
		BubbleTextView bubbleTextView = titleView;
		if (bubbleTextView != null) {
			return bubbleTextView.shouldTextBeVisible();
		}
		return true;
	}

	@Override
	public final void setTextVisibility(boolean visible) {
		BubbleTextView bubbleTextView = titleView;
		if (bubbleTextView != null) {
			// Style-2 large folders keep the label hidden whatever visibility is requested.
			if (info.largeFolderStyle == 2) {
				bubbleTextView.setTextVisibility(false);
			} else {
				bubbleTextView.setTextVisibility(visible);
			}
		}
	}

	@Override
	public final boolean canShowView() {
		// A folder flagged hidden in its info cannot be shown.
		return !info.hidden;
	}

	public FolderIcon(Context context, AttributeSet attrs) {
		// Only the helpers are built here; the title, info, launcher and folder are wired by the
		// static factories.
		super(context, attrs);
		scaleAnimator = new FolderIconBackground(this);
		longPressChecker = new CheckLongPressHelper(this, null);
	}

	/**
	 * Shows the folder as an inline app grid. The grid is inflated once and reused, and it is
	 * detached from any earlier parent because addView fails on a view that already has one. Style
	 * 0 gets 3 columns and other styles get 4. Style 2 adds PrimeItemDecoration and shows the
	 * header title. The preview background is made invisible but keeps its space, and its top
	 * margin is copied so the grid sits in the same place.
	 */
	public final void showExpandLayout() {
		if (expandLayout == null) {
			expandLayout = (FolderExpandLayout) LayoutInflater.from(getContext()).inflate(R.layout.folder_expand_layout,
					this, false);
		}
		ViewGroup parent = (ViewGroup) expandLayout.getParent();
		if (parent != null) {
			parent.removeView(expandLayout);
		}
		expandLayout.folderIcon = this;
		// Chained assignment: folderInfo becomes info, expandType becomes its largeFolderStyle,
		// and only then is the style compared with 0.
		if ((expandLayout.expandType = (expandLayout.folderInfo = info).largeFolderStyle) == 0) {
			expandLayout.recyclerView.setLayoutManager(new GridLayoutManager(expandLayout.getContext(), 3, GridLayoutManager.VERTICAL, false));
		} else {
			expandLayout.recyclerView.setLayoutManager(new GridLayoutManager(expandLayout.getContext(), 4, GridLayoutManager.VERTICAL, false));
		}
		if (expandLayout.expandType == 2) expandLayout.recyclerView.addItemDecoration(new PrimeItemDecoration());
		expandLayout.recyclerView.setAdapter(new FolderAppsAdapter(expandLayout, expandLayout.folderInfo.items));
		expandLayout.header.title.setVisibility(expandLayout.expandType == 2 ? VISIBLE : GONE);
		expandLayout.header.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
		expandLayout.header.title.setText(expandLayout.folderInfo.title);
		expandLayout.header.title.setTextColor(PrefHelper.getIconLabelColor(expandLayout.getContext()));
		// Read back after setTextColor so titleColor holds the label colour just applied.
		expandLayout.titleColor = expandLayout.header.title.getTextColors().getDefaultColor();
		expandLayout.recyclerView.setOnLongClickListener(new FolderLongClickListener(expandLayout, this));
		expandLayout.header.title.setOnClickListener(new ClickHandler(2, expandLayout, this));
		this.addView(this.expandLayout);
		this.previewBackground.setVisibility(INVISIBLE);
		((ViewGroup.MarginLayoutParams) expandLayout.getLayoutParams()).topMargin = ((ViewGroup.MarginLayoutParams) previewBackground
				.getLayoutParams()).topMargin;
		requestLayout();
	}

	@Override
	public final void stopBounce() {
	}

	@Override
	public final void setForceHideDot(boolean z) {
	}

	public final void animateOut() {
		// Drops the icon to zero alpha and zero scale, then starts Launcher's new-app bounce
		// animation on it with 0 as the first argument.
		this.setAlpha(0f);
		this.setScaleX(0f);
		this.setScaleY(0f);
		Launcher.createNewAppBounceAnimation(0, this).start();
	}

	@Override
	public final void updateItemVisibility(final ShortcutInfo2 updatedItem, final boolean requireAnimation) {
		// This listener callback and the two below only redraw and relayout the icon; the preview
		// renderer reads the items itself when drawing.
		this.invalidate();
		this.requestLayout();
	}

	public final void addItem(ShortcutInfo2 item) {
		// Only changes the info; the view refreshes when the info notifies its listeners.
		info.addItem(item);
	}

	@Override
	public final void onItemAdded(ShortcutInfo2 item) {
		this.invalidate();
		this.requestLayout();
	}

	@Override
	public final void onItemRemoved(ShortcutInfo2 info) {
		this.invalidate();
		this.requestLayout();
	}

	@Override
	public final void onDataChanged() {
		// Type -2 icons show items in preview_image views, so those views are refilled.
		if (info.itemType == -2) {
			updatePreviewImages(launcher, this);
		}
		AnimationSource previewStyleProvider = getPreviewStyle();
		// Only the shadow renderer keeps its own item list to refresh.
		if (previewStyleProvider instanceof FolderPreviewRenderer) {
			((FolderPreviewRenderer) previewStyleProvider).refreshItems(true);
		}
		if (this.expandLayout != null && this.expandLayout.recyclerView != null) {
			FolderAppsAdapter adapter = (FolderAppsAdapter) this.expandLayout.recyclerView.getAdapter();
			if (adapter != null) {
				// Sorts a copy of the adapter's items with ItemComparator2(3, 0) and stores it as
				// sortedItems, leaving adapter.items in its original order.
				ArrayList targetList = new ArrayList(adapter.items);
				adapter.sortedItems = targetList;
				Collections.sort(targetList, new ItemComparator2(3, 0));
				adapter.notifyDataSetChanged();
			}
		}
		invalidate();
		requestLayout();
	}

	@Override
	public final String getTitle() {
		// Concatenation turns the title's CharSequence into a String.
		return "" + titleView.getText();
	}

	@Override
	public final void onPackageRemoved(String packageName) {
		// The given string becomes both the visible title and the formatted content description;
		// format failures are ignored.
		titleView.setText(packageName.toString());
		try {
			this.setContentDescription(String.format(this.getContext().getString(R.string.folder_name_format), packageName));
		} catch (Exception e) {
		}
	}

	/**
	 * Because && binds tighter than ||, the renderer is rebuilt when none is cached, or when
	 * usePreview is true and the stored style id differs. With usePreview false, the first legacy
	 * drawer is kept even if the preference changes. Style ids 0 and any unlisted id give the
	 * clipped style. For example, a cached style 1 with the preference now 3 builds a
	 * FolderRingAnimator.
	 */
	public final AnimationSource getPreviewStyle() {
		int styleId = PrefHelper.getFolderPreviewStyleId(this.getContext());
		if (previewStyle == null || previewStyle.getStyleId() != styleId && info.usePreview) {
			AnimationSource style;
			if (info.usePreview) {
				switch (styleId) {
				case 0:
				default:
					style = new ClippedFolderPreviewStyle(this);
					break;
				case 1: {
					FolderPreviewAnimator stackStyle = new FolderPreviewAnimator(this);
					style = stackStyle;
					stackStyle.animating = false;
					stackStyle.mCurrentItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					stackStyle.mDragItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					// Each animated style starts with its size field at -1, its scales at 1.0 and
					// animating off.
					stackStyle.mLastHeight = -1;
					stackStyle.iconScale = 1.0F;
					stackStyle.previewScale = 1.0F;
					stackStyle.mTempRect = new Rect();
					break;
				}
				case 2: {
					FolderRingAnimator2 fanStyle = new FolderRingAnimator2(this);
					style = fanStyle;
					fanStyle.animating = false;
					fanStyle.params = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					fanStyle.animParams = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					fanStyle.totalWidth = -1;
					fanStyle.iconScale = 1.0F;
					fanStyle.previewScale = 1.0F;
					break;
				}
				case 3: {
					FolderRingAnimator ringStyle = new FolderRingAnimator(this);
					style = ringStyle;
					ringStyle.animating = false;
					ringStyle.currentRing = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					ringStyle.targetRing = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					ringStyle.lastSpan = -1;
					ringStyle.iconScale = 1.0F;
					ringStyle.previewScale = 1.0F;
					break;
				}
				case 4: {
					FolderPreviewDrawer2 gridStyle = new FolderPreviewDrawer2(this);
					style = gridStyle;
					gridStyle.animating = false;
					gridStyle.previousItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					gridStyle.singleItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					gridStyle.height = -1;
					gridStyle.iconScale = 1.0F;
					gridStyle.previewScale = 1.0F;
					gridStyle.tempBounds = new Rect();
					break;
				}
				case 5: {
					FolderPreviewDrawer drawer = new FolderPreviewDrawer(this);
					style = drawer;
					drawer.animating = false;
					drawer.firstItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					drawer.previewItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
					drawer.lastRows = -1;
					break;
				}
				case 6: {
					FolderPreviewRenderer shadowStyle = new FolderPreviewRenderer(this);
					style = shadowStyle;
					shadowStyle.tempBounds = new Rect();
					shadowStyle.tempPositions = new float[2];
					shadowStyle.items = new ArrayList<>();
					shadowStyle.paint = new Paint();
					// Only the shadow style starts its item with 255 as the last argument, where
					// the other styles use 0.
					shadowStyle.lastItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 255);
					break;
				}
				}
			} else {
				LegacyFolderPreviewDrawer legacyDrawer = new LegacyFolderPreviewDrawer(this);
				style = legacyDrawer;
				legacyDrawer.animating = false;
				legacyDrawer.firstItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
				legacyDrawer.previewItem = new FolderPreviewItem(0.0F, 0.0F, 0.0F, 0);
				legacyDrawer.lastRows = -1;
			}
			previewStyle = style;
			// the shadow style is drawn on a software layer, all others without a layer
			if (!LauncherFlags.layerTypeFixed) {
				if (style instanceof FolderPreviewRenderer) {
					setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				} else {
					setLayerType(View.LAYER_TYPE_NONE, null);
				}
			}
		}
		// Reached only if no branch produced a style.
		if (previewStyle == null) {
			throw new RuntimeException("FolderPreviewStyleProvider is null");
		}
		return previewStyle;
	}

	public final Drawable getPreviewDrawable(Context context) {
		// Uses a background when usePreview is on or the folder is empty, and otherwise the top
		// icon of the first item. A bitmap result is rewrapped in a new BitmapDrawable so a colour
		// filter added later by updatePreview lands on a fresh drawable object.
		Drawable topDrawable = null;
		if (info.usePreview || folder.getItemsInReadingOrder().size() == 0) {
			// Parsed as an int, so a stored value that is not a number throws
			// NumberFormatException; the default is "1", the theme background.
			int background = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
					"pref_key_folder_preview_background", "1"));
			// A style with no background resource gives no drawable, whatever background was
			// chosen.
			if (getPreviewStyle().getBackgroundResId() <= 0) {
				return null;
			}
			switch (background) {
			case 1: // Theme
				topDrawable = getResources().getDrawable(getPreviewStyle().getBackgroundResId());
				break;
			case 2:
				topDrawable = getResources().getDrawable(R.drawable.portal_square_inner_holo);
				break;
			case 3:
				topDrawable = getResources().getDrawable(R.drawable.portal_disc_inner_holo);
				break;
			case 4:
				topDrawable = getResources().getDrawable(R.drawable.portal_ring_inner_holo_dark);
				break;
			case 5: // custom image saved as temp.png
				Drawable darkBg = getResources().getDrawable(R.drawable.portal_ring_inner_holo_dark);
				int width = darkBg.getIntrinsicWidth();
				int height = darkBg.getIntrinsicHeight();
				// The temp.png image is loaded at the ring drawable's intrinsic size, first from
				// the external image directory and then from the internal one; if neither loads,
				// the result stays null.
				Bitmap bg = IconFactory.loadScaledBitmap(width, height,
						IconFactory.getExternalImageDir() + "/temp.png");
				if (bg == null) {
					bg = IconFactory.loadScaledBitmap(width, height,
							IconFactory.getInternalImageDir() + "/temp.png");
				}
				if (bg != null) {
					topDrawable = new BitmapDrawable(bg);
				}
				break;
			case 6:
				Drawable bg2 = getResources().getDrawable(R.drawable.portal_galaxys_style_default);
				topDrawable = new BitmapDrawable(LauncherFlags.drawToBitmap(bg2, getContext()));
				break;
			case 7:
				Drawable bg3 = getResources().getDrawable(R.drawable.portal_ring_pixel);
				topDrawable = new BitmapDrawable(LauncherFlags.drawToBitmap(bg3, getContext()));
				break;
			case 8:
				topDrawable = getResources().getDrawable(R.drawable.portal_round_square_inner_holo);
				break;
			// Unknown background values leave the drawable null.
			default:
				break;
			}
		} else {
			ArrayList items = folder.getItemsInReadingOrder();
			if (items.size() > 0) {
				TextView item = (TextView) items.get(0);
				Drawable[] drawables = item.getCompoundDrawables();
				// Index 1 is the top drawable in the left, top, right, bottom order of
				// getCompoundDrawables.
				topDrawable = drawables[1];
			}
		}
		if (topDrawable instanceof BitmapDrawable)
			return new BitmapDrawable(((BitmapDrawable) topDrawable).getBitmap());
		return topDrawable;
	}

	/**
	 * Fills up to four preview_image views, taking only those present in the layout, with items in
	 * reading order. Each filled view gets the item's top icon, its tag, the launcher as click
	 * handler and a touch listener. Spare views are cleared. With 2 items and 4 views, views 1 and
	 * 2 are filled and views 3 and 4 emptied.
	 */
	public static void updatePreviewImages(Launcher launcher, FolderIcon fs) {
		ImageView iv1 = (ImageView) fs.findViewById(R.id.preview_image_1);
		ImageView iv2 = (ImageView) fs.findViewById(R.id.preview_image_2);
		ImageView iv3 = (ImageView) fs.findViewById(R.id.preview_image_3);
		ImageView iv4 = (ImageView) fs.findViewById(R.id.preview_image_4);
		ArrayList items = fs.folder.getItemsInReadingOrder();
		ArrayList previewViews = new ArrayList();
		if (iv1 != null) {
			previewViews.add(iv1);
		}
		if (iv2 != null) {
			previewViews.add(iv2);
		}
		if (iv3 != null) {
			previewViews.add(iv3);
		}
		if (iv4 != null) {
			previewViews.add(iv4);
		}
		int num = Math.min(items.size(), previewViews.size());
		for (int i = 0; i < num; i++) {
			final ImageView preview = (ImageView) previewViews.get(i);
			TextView item = (TextView) items.get(i);
			preview.setImageDrawable(item.getCompoundDrawables()[1]);
			preview.setTag(item.getTag());
			preview.setOnClickListener(launcher);
			preview.setOnTouchListener(new MenuButtonTouchListener(launcher, 0));
		}
		if (num < previewViews.size()) {
			for (int i = num; i < previewViews.size(); i++) {
				ImageView preview = (ImageView) previewViews.get(i);
				preview.setImageDrawable(null);
				preview.setTag(null);
				preview.setOnClickListener(null);
				preview.setOnTouchListener(null);
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After the frame measures, the title is measured again at an exact height. It gets half
		// the height when a style-0 expand grid is attached and the full height otherwise, so a
		// 200 px tall icon gives a 100 px title in the expanded case.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (titleView != null) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (expandLayout != null && expandLayout.getParent() == this
					&& (expandLayout.expandType == 0)) {
				layoutParams.height = height / 2;
				titleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
			} else {
				layoutParams.height = height;
				titleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		// The preview is drawn after the children so it lies on top of them.
		super.dispatchDraw(canvas);
		// For type 2 folders the renderer draws when the grid is not attached. When the grid is
		// attached, an existing renderer only receives the first item's icon as its drawable.
		// Other types with items refill their preview_image views on every draw.
		if (info.itemType == 2) {
			if (expandLayout == null || expandLayout.getParent() != this) {
				getPreviewStyle().drawPreview(canvas);
			} else if (previewStyle != null && info.items.size() > 0) {
				previewStyle.setPreviewDrawable(new BitmapDrawable(((ShortcutInfo2) info.items.get(0)).getIcon(null)));
			}
		} else if (folder != null && folder.getItemCount() != 0) {
			updatePreviewImages(launcher, this);
		}
	}

	public final void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	public final boolean isItemAddable(ItemInfo info) {
		// Accepts only item types 0 and 1, and only while the folder has fewer than maxNumItems
		// items. The item must not be this folder's own info, the folder must not be read-only and
		// its type must not be -4. A folder already holding maxNumItems items rejects any drop.
		int i = info.itemType;
		if ((i == 0 || i == 1) && this.folder.getItemCount() < folder.maxNumItems && info != this.info
				&& !this.info.readOnly && this.info.itemType != -4) {
			return true;
		}
		return false;
	}

	public final void setTitleVisible(boolean titleVisible) {
		// Type -2 icons keep their title invisible even when asked to show it.
		if (titleVisible && info.itemType != -2) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
	}

	public final void updatePreview(FolderInfo2 fInfo, boolean notFolder) {
		// The info's custom bitmap wins. Without one, the notFolder flag picks the fixed
		// private-folder drawable, and otherwise getPreviewDrawable is used, tinted by iconColor
		// when it is nonzero.
		Drawable previewDrawable;
		if (fInfo.icon != null) {
			previewDrawable = new BitmapDrawable(fInfo.icon);
		} else {
			if (!notFolder) {
				previewDrawable = getPreviewDrawable(getContext());
				Context context = getContext();
				if (info.usePreview && previewBackground != null) {
					int previewWidth = ((ViewGroup.MarginLayoutParams) previewBackground.getLayoutParams()).width;
					Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
							"pref_key_folder_preview_background", "1"));
				}
				if (previewDrawable != null && info.iconColor != 0) {
					// SRC_ATOP paints the colour only where the drawable already has pixels, so
					// its shape is kept.
					previewDrawable.setColorFilter(info.iconColor, PorterDuff.Mode.SRC_ATOP);
				}
			} else {
				previewDrawable = getResources().getDrawable(R.drawable.edit_mode_private_folder_preview);
			}
		}
		if (previewBackground != null) {
			try {
				// Failures while setting the image are swallowed and leave the old image in place.
				previewBackground.setImageDrawable(previewDrawable);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final Drawable getIcon() {
		// Builds a new preview drawable on every call.
		return getPreviewDrawable(getContext());
	}

	@Override
	public final float getScaleToResize() {
		return 1.0f;
	}

	@Override
	public final void getSourceVisualDragBounds(Rect rect) {
		getWorkspaceVisualDragBounds(rect);
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. A down schedules the
		// long-press check, and an up or cancel cancels it. The result from FrameLayout is
		// returned unchanged.
		boolean cont = super.onTouchEvent(event);
		switch (event.getAction()) {
		case 0:
			longPressChecker.schedulePendingCheck();
			break;
		case 1:
		case 3:
			if (!skipPressAnim) {
				Animation popupAnim = AnimationUtils.loadAnimation(getContext(), R.anim.menu_customize_icon_up);
				popupAnim.setFillAfter(true);
				// The cleanup runnable is posted 100 ms later on the window's decor view handler,
				// which requires the context to be an Activity.
				Runnable pendingCleanup = new DispatchRunnable(this, 7);
				startAnimation(popupAnim);
				((Activity) getContext()).getWindow().getDecorView().getHandler().removeCallbacks(pendingCleanup);
				((Activity) getContext()).getWindow().getDecorView().getHandler().postDelayed(pendingCleanup, 100);
			}
			longPressChecker.cancelPendingCheck();
			break;
		}
		return cont;
	}

	public final void acceptItem(ItemInfo item) {
		// Repeats the canAcceptDrop checks and records the folder's current page as dragEnterPage.
		// A type -2 icon only shows itself pressed. Other icons need a CellLayout parent with
		// CellLayout.LayoutParams. The shadow style scales the indicator toward 1.25 and 1.5 at
		// the icon's cell, and other styles show folderAccept at that cell.
		if (!this.folder.destroyed && this.isItemAddable(item)) {
			Folder folder = this.folder;
			PagedView fppv = folder.content;
			if (fppv != null) {
				folder.dragEnterPage = fppv.getCurrentPage();
			}
			if (this.info.itemType == -2) {
				setPressed(true);
				return;
			}
			CellLayout.LayoutParams params = (CellLayout.LayoutParams) this.getLayoutParams();

			// the parent is the CellLayout, which is its own shortcut container (getShortcutsAndWidgets)
			CellLayout parentCellLayout = (CellLayout) getParent();
			if (previewStyle != null && (previewStyle instanceof FolderPreviewRenderer)) {
				FolderIconBackground indicator = scaleAnimator;
				int x = params.cellX;
				int y = params.cellY;
				indicator.animateScale(1.25f, 1.5f,
						new FolderPlacementTask(indicator, parentCellLayout, x, y, 0),
						null);
			} else {
				int x = params.cellX;
				int y = params.cellY;
				this.folderAccept.cellX = x;
				this.folderAccept.cellY = y;
				this.folderAccept.cellLayout = parentCellLayout;
				folderAccept.animateToAcceptState();
				parentCellLayout.showFolderAccept(this.folderAccept);
			}
		}
	}

	public final void endAccept() {
		// Undoes both kinds of hover feedback whichever one acceptItem started: the indicator
		// scales back to 1.0 with a placement task in mode 1, folderAccept returns to its natural
		// state, and a type -2 icon is unpressed.
		FolderIconBackground indicator = scaleAnimator;
		indicator.animateScale(1.0f, 1.0f,
				new FolderPlacementTask(indicator, indicator.cellLayout, indicator.cellX, indicator.cellY, 1),
				new DispatchRunnable(indicator, 8));
		folderAccept.animateToNaturalState();
		if (info.itemType == -2) {
			setPressed(false);
		}
	}

	public final void onDropItem(DragContext d) {
		// An AppInfo2 is wrapped in a new ShortcutInfo2, and any other drag info must already be a
		// ShortcutInfo2.
		ShortcutInfo2 item;
		ItemInfo dragInfo = d.dragInfo;
		if (dragInfo instanceof AppInfo2) {
			final AppInfo2 info = (AppInfo2) dragInfo;
			item = new ShortcutInfo2(info);
		} else {
			item = (ShortcutInfo2) dragInfo;
		}
		Folder folder = this.folder;
		// A drag that started in this folder is flagged as an item returned to the folder through
		// its icon.
		if (folder.dragInProgress) {
			folder.itemAddedBackToSelfViaIcon = true;
		}
		// The current item count, taken before the item is added, is passed as the item's position
		// in the animation.
		animateItemIntoFolder(item, d.dragView, null, 1.0f, info.items.size(), d.postAnimationRunnable);
	}

	public final void animateItemIntoFolder(ShortcutInfo2 item, DragObjectInfo d, Rect finalRect, float finalScale, int num, Runnable postAnimationRunnable) {
		// Cell -1, -1 marks the item as not placed on a grid cell.
		item.cellX = -1;
		item.cellY = -1;
		// With a drag view, the animation runs from the drag view's rectangle to this icon's
		// rectangle and scale when no target is given. The item is then added, recorded as pending
		// and hidden inside the folder, and a BindCallbackTask follows 400 ms later. Without a
		// drag view the item is only added.
		if (d != null) {
			DragLayer dragLayer = launcher.dragLayer;
			Rect src = new Rect();
			dragLayer.getViewRectRelativeToSelf(d, src);
			if (finalRect == null) {
				finalRect = new Rect();
				finalScale = dragLayer.getDescendantRectRelativeToSelf(this, finalRect);
			}
			getPreviewStyle().animateDropItem(dragLayer, d, src, finalRect, finalScale, num, postAnimationRunnable);
			addItem(item);
			pendingViews.add(item);
			View view = folder.getViewForInfo(item);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
			postDelayed(new BindCallbackTask(6, this, item), 400L);
		} else {
			addItem(item);
		}
	}

	public final void animateFromView(ShortcutInfo2 parent, View view, ShortcutInfo2 newItem,
			DragObjectInfo dragObject, Rect finalRect, float finalScale, Runnable postAnimationRunnable) {
		// Sizes the preview from the view's top icon and its measured width, then animates that
		// icon as the first item over 350 ms. The parent item is added before the new one is
		// animated in at position 1.
		TextView tv = (TextView) view;
		final Drawable drawable = tv.getCompoundDrawables()[1];
		int size = drawable.getIntrinsicWidth();
		int ms = view.getMeasuredWidth();
		getPreviewStyle().computePreviewDrawingParams(size, ms);
		AnimationEndListener listener = new AnimationEndListener(null, 3);
		getPreviewStyle().animateFirstItem(drawable, 350, listener);
		addItem(parent);
		animateItemIntoFolder(newItem, dragObject, finalRect, finalScale, 1, postAnimationRunnable);
	}

	/** A folder shown among the drawer's apps takes the drawer's label colour. */
	public final void setShowInDrawer(boolean showInDrawer) {
		// Passing false leaves the current label colour unchanged.
		if (showInDrawer && titleView != null) {
			titleView.setTextColor(PrefHelper.getDrawerIconLabelColor(getContext()));
		}
	}
}
