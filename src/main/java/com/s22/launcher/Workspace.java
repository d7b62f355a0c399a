package com.s22.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.gardera.launcher.DragOptions;
import com.gardera.launcher.DragSourceLib;
import com.gardera.launcher.DropTargetLib;
import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;

/**
 * The pages of the home screen. Each page is a {@link CellLayout} known by a screen id; items are
 * placed by screen id and cell. A long press picks an item up; dropped on a page it takes the free
 * cells nearest the finger, and near a side edge the pages turn. Back and Home bring the default
 * page back.
 */
public class Workspace extends PagedView implements DropTarget, DragSourceLib, app.gesture.FlingListener {
    /** Whether each gesture family has an action assigned, so the workspace reacts to it. */
    public static boolean mSwipeGestureOn, mPinchGestureOn, mDoubleTapGestureOn, sTwoFingersUpDownOn, sTwoFingersRotateOn;

    /**
     * Stays null when the context is not a Launcher. Methods that use it either check for null or
     * assume a launcher host.
     */
    public Launcher mLauncher;
    /**
     * Parallel to the child pages: entry i is the screen id of child i. insertNewWorkspaceScreen
     * and removeView(CellLayout) keep the two lists in step.
     */
    public final ArrayList<Long> mScreenOrder = new ArrayList<>();
    public int mDefaultPage;
    /**
     * Shared output of findNearestArea and pointToCellExact. It holds the last computed cell, and
     * a negative x means no free area was found.
     */
    public int[] mTargetCell = new int[2];
    public LauncherState mState = LauncherState.NORMAL;
    // The extra empty screen is stored under this id in the screen order.
    public static final long EXTRA_EMPTY_SCREEN_ID = -201L;
    /**
     * Also the exact value isFinishedSwitchingState compares page scale against. A different end
     * scale for the animation would make the switch look unfinished.
     */
    private static final float OVERVIEW_SCALE = 0.7f;
    private static final int OVERVIEW_TRANSITION_MS = 250;
    /** The item view being dragged off this workspace, else null. */
    // Part of the width at each side where a drag over it turns the page.
    private static final float EDGE_SCROLL_ZONE = 0.1f;
    private final Rect mTempRect = new Rect();

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
    }

    /** Adds an empty page for {@code screenId} at the end and returns it. */
    public CellLayout insertNewWorkspaceScreen(long screenId) {
        return insertNewWorkspaceScreen(screenId, getChildCount());
    }

    public CellLayout insertNewWorkspaceScreen(long screenId, int index) {
        CellLayout page = new CellLayout(getContext());
        // The profile's grid sizes are cast to int, so a fractional value is truncated.
        AppGridConfig grid = AppContextHolder.getInstance(getContext()).profileManager.profile;
        page.setGridSize((int) grid.gridColumns, (int) grid.gridRows);
        // Recorded before addView so that the id lands at the same index as the page.
        mScreenOrder.add(index, screenId);
        // A long press on empty space of a page opens edit mode.
        page.setOnLongClickListener(v -> {
            if (page.getTag().view == null) {
                enterOverviewMode(true);
            }
            // Always consumes the long press, even over an item where edit mode does not open.
            return true;
        });
        addView(page, index, new WorkspaceLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    /**
     * Adds an empty page with a new screen id in front of the extra empty screen, or at the end
     * when there is none, and shows it.
     */
    public void addEmptyScreenBeforeSpecialScreen() {
        // One more than the largest id in use, and never below 0. For ids 0, 3 and -201 the new id
        // is 4; the negative extra-screen id never raises it.
        long newId = 0;
        for (long id : mScreenOrder) {
            newId = Math.max(newId, id + 1);
        }
        int index = hasExtraEmptyScreen() ? mScreenOrder.indexOf(EXTRA_EMPTY_SCREEN_ID) : getChildCount();
        insertNewWorkspaceScreen(newId, index);
        snapToPage(index);
    }

    public boolean hasExtraEmptyScreen() {
        return mScreenOrder.contains(EXTRA_EMPTY_SCREEN_ID);
    }

    /** Removes the pages without items, keeping at least one; the default page moves along. */
    public void stripEmptyScreens() {
        // Walks from the back so that a removal does not shift pages not yet visited. Stops once
        // one page is left.
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            CellLayout page = (CellLayout) getChildAt(i);
            if (page.getChildCount() == 0) {
                // The static type CellLayout selects this class's removeView overload, which also
                // drops the screen id.
                removeView(page);
                // A removed page before the default shifts it down by one, e.g. default 2 with
                // page 0 removed becomes 1. A default past the new end is pulled back.
                if (mDefaultPage > i || mDefaultPage >= getChildCount()) {
                    mDefaultPage = Math.max(0, mDefaultPage - 1);
                }
            }
        }
        // Keeps the current page inside the new page count.
        setCurrentPage(Math.min(getCurrentPage(), getChildCount() - 1));
    }

    public boolean isInOverviewMode() {
        return mState == LauncherState.OVERVIEW;
    }

    /** Whether the pages are in a state other than the plain home screen (edit, overview, drop). */
    public boolean workspaceInModalState() {
        return mState != LauncherState.NORMAL;
    }

    /** Moves the shown page by translation and fades it; once back at 0 every page is reset alike. */
    public void setWorkspaceYTranslationAndAlpha(float translation, float alpha) {
        View current = getChildAt(getCurrentPage());
        if (current != null) {
            current.setTranslationY(translation);
            current.setAlpha(alpha);
        }
        // Float.compare treats -0f as different from 0f, so only +0 resets every page. Any other
        // translation moves only the shown page.
        if (Float.compare(translation, 0) == 0) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).setTranslationY(translation);
                getChildAt(i).setAlpha(alpha);
            }
        }
    }

    public static boolean canHandleGesture(Workspace workspace) {
        return !workspace.isInOverviewMode() && !workspace.isSwitchingState();
    }

    /** True once the pages have reached the scale of the current state (no edit-mode switch under way). */
    public boolean isFinishedSwitchingState() {
        float scale = isInOverviewMode() ? OVERVIEW_SCALE : 1.0f;
        // True with no pages. While a scale animation runs, page 0 is between values, so this
        // stays false until it ends.
        return getChildCount() == 0 || getChildAt(0).getScaleX() == scale;
    }

    public void enterOverviewMode() {
        enterOverviewMode(true);
    }

    /** Edit mode: the pages shrink so that they can be added, removed and picked as default. */
    public void enterOverviewMode(boolean animate) {
        // The state changes before the scale, so isSwitchingState reports a switch until the pages
        // reach OVERVIEW_SCALE.
        mState = LauncherState.OVERVIEW;
        setPagesScale(OVERVIEW_SCALE, animate);
        showOverviewPanel(View.VISIBLE);
    }

    /** Edit mode opened from the menu starts on the launcher's {@code overviewIndex} page. */
    public void setOverviewConfig() {
        // Only an index below the page count is applied; otherwise the current page stays.
        if (mLauncher != null && mLauncher.overviewIndex < getChildCount()) {
            setCurrentPage(mLauncher.overviewIndex);
        }
    }

    public void exitOverviewMode(boolean animate) {
        mState = LauncherState.NORMAL;
        // Empty pages are removed before the panel hides and the pages grow back.
        stripEmptyScreens();
        showOverviewPanel(View.GONE);
        setPagesScale(1.0f, animate);
    }

    /** The edit mode buttons (the widget picker's among them) show while in edit mode. */
    private void showOverviewPanel(int visibility) {
        View panel = mLauncher == null ? null : mLauncher.findViewById(com.s22launcher.galaxy.launcher.R.id.overview_panel);
        if (panel != null) {
            panel.setVisibility(visibility);
            if (visibility == View.VISIBLE) mLauncher.bindEditModePane();
        }
    }

    private void setPagesScale(float scale, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Animates only when asked and attached to a window. Otherwise the scale is set at
            // once, and the isFinishedSwitchingState check passes immediately.
            if (animate && isAttachedToWindow()) {
                android.animation.AnimatorSet set = AnimatorFactory.createAnimatorSet();
                set.playTogether(AnimatorFactory.ofFloat(page, "scaleX", scale),
                        AnimatorFactory.ofFloat(page, "scaleY", scale));
                set.setDuration(OVERVIEW_TRANSITION_MS);
                set.start();
            } else {
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    public long getScreenIdForPageIndex(int index) {
        if (index >= 0 && index < mScreenOrder.size()) {
            return mScreenOrder.get(index);
        }
        // -1 for an index outside the screen order, including a view that is not a page
        // (indexOfChild gives -1).
        return -1L;
    }

    public long getIdForScreen(CellLayout layout) {
        return getScreenIdForPageIndex(indexOfChild(layout));
    }

    public CellLayout getScreenWithId(long screenId) {
        int index = mScreenOrder.indexOf(screenId);
        return index < 0 ? null : (CellLayout) getChildAt(index);
    }

    public CellLayout getCurrentDropLayout() {
        // The page a snap is heading to, not the one shown, so a drop during a page turn lands on
        // the destination.
        return (CellLayout) getChildAt(getNextPage());
    }

    /**
     * Puts {@code child} on the page of {@code screenId} at cell (x, y) spanning spanX by spanY;
     * an unknown screen or taken cells leave it out.
     */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        addInLayout(getScreenWithId(screenId), child, x, y, spanX, spanY);
    }

    /** Adds the view at its cells of the layout (a page or a dock page) unless one is taken. */
    public void addInLayout(CellLayout layout, View child, int x, int y, int spanX, int spanY) {
        if (layout == null) {
            return;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        // Every cell of the span must be free, e.g. spanX 2 at x 3 checks cells 3 and 4. One taken
        // cell drops the whole add silently.
        for (int cx = x; cx < x + spanX; cx++) {
            for (int cy = y; cy < y + spanY; cy++) {
                if (layout.isOccupied(cx, cy)) {
                    return;
                }
            }
        }
        // The drag and click listeners are set only when the layout accepted the view.
        if (layout.addViewToCellLayout(child, -1, -1, lp, true)) {
            child.setOnLongClickListener(this::startDrag);
            if (mLauncher != null) {
                child.setOnClickListener(mLauncher);
            }
        }
    }

    /**
     * Picks up {@code child}: it hides and its cells free up until the drop ends. An icon or widget
     * that anchors a popup first shows its quick options and stays in view until the drag moves.
     */
    public boolean startDrag(View child) {
        // Refuses when there is no launcher, another drag is running, or the view carries no
        // ItemInfo.
        if (mLauncher == null || mLauncher.dragController.isDragging() || !(child.getTag() instanceof ItemInfo)) {
            return false;
        }
        mDragView = child;
        // Measured while the view is still visible; the drag starts from the centre of this rect.
        mLauncher.dragLayer.getDescendantRectRelativeToSelf(child, mTempRect);
        CellLayout parent = getParentCellLayoutForView(child);
        if (parent != null) {
            // Frees the item's own cells so that it can be dropped back onto them.
            parent.markCellsAsUnoccupiedForView(child);
        }
        // INVISIBLE rather than GONE keeps its space in the page's layout.
        child.setVisibility(INVISIBLE);
        DragOptions options = new DragOptions();
        // An item that anchors a popup shows its quick options; the drag waits until the finger moves on.
        com.gardera.launcher.popup.PopupContainerWithArrow<?> popup = child instanceof com.gardera.launcher.popup.ArrowPopupAnchorView
                ? com.gardera.launcher.popup.PopupContainerWithArrow.showForIcon((com.gardera.launcher.popup.ArrowPopupAnchorView) child) : null;
        if (popup != null) {
            options.preDragCondition = popup.getPreDragCondition();
        }
        mLauncher.dragController.startDrag(child, (ItemInfo) child.getTag(), this,
                mTempRect.centerX(), mTempRect.centerY(), options);
        return true;
    }

    @Override
    public boolean isDropEnabled() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mLauncher.dragLayer.getDescendantRectRelativeToSelf(this, outRect);
    }

    /** Finds the free cells nearest the finger on the page shown; none free refuses the drop. */
    @Override
    public boolean acceptDrop(DragContext d) {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        ItemInfo info = d.dragInfo;
        // Remembered for onDrop, which takes the icon path instead of the cell path when it is
        // set.
        mDropOnIcon = iconUnder(layout, d);
        if (mDropOnIcon != null) {
            return true;
        }
        // Relies on iconUnder having just written the layout's rect into mTempRect, so the finger
        // is measured relative to the page.
        layout.findNearestArea(d.x - mTempRect.left, d.y - mTempRect.top, info.spanX, info.spanY, mTargetCell);
        return mTargetCell[0] >= 0;
    }

    /** Moves the dragged view to the target cells and records its new place in its item. */
    @Override
    public void onDrop(DragContext d, DragOptions options) {
        CellLayout target = getCurrentDropLayout();
        View view = mDragView;
        ItemInfo info = d.dragInfo;
        CellLayout parent = getParentCellLayoutForView(view);
        if (parent != null) {
            // Detached from its old page before either drop path, so it can be added to the
            // target.
            parent.removeView(view);
        }
        if (mDropOnIcon != null) {
            dropOnIcon(d, target, mDropOnIcon);
            return;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(mTargetCell[0], mTargetCell[1], info.spanX, info.spanY);
        target.addViewToCellLayout(view, -1, -1, lp, true);
        info.screenId = getIdForScreen(target);
        info.cellX = mTargetCell[0];
        info.cellY = mTargetCell[1];
        // An item with id -1 has no stored row, so only its view and fields move.
        if (info.id != -1L) {
            LauncherModel.moveItem(mLauncher, info, -100L, info.screenId, info.cellX, info.cellY);
        }
        if (view instanceof com.gardera.launcher.LauncherAppWidgetHostView) {
            // A dropped widget gets its resize frame (CallbackTask 8).
            post(new CallbackTask(this, info, (com.gardera.launcher.LauncherAppWidgetHostView) view, target));
        }
    }

    /** The icon the current drop lands on (see acceptDrop), else null. */
    private View mDropOnIcon;

    /** Over a folder that takes the item, or over another shortcut (they make a folder), the drop lands on that icon. */
    private View iconUnder(CellLayout layout, DragContext d) {
        ItemInfo info = d.dragInfo;
        mLauncher.dragLayer.getDescendantRectRelativeToSelf(layout, mTempRect);
        layout.pointToCellExact(d.x - mTempRect.left, d.y - mTempRect.top, mTargetCell);
        View under = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        // The dragged view is still a child of its page during the drag, so it is never its own
        // drop target.
        return under != mDragView && (under instanceof FolderIcon ? ((FolderIcon) under).isItemAddable(info)
                : under != null && under.getTag() instanceof ShortcutInfo2 && info instanceof ShortcutInfo2) ? under : null;
    }

    /** The icon the drag hovers over (see iconUnder), and the accept ring shown on a shortcut's cell while it does. */
    private View mDragOverIcon;
    private FolderAcceptAnimator mCreateFolderRing;

    /** A folder under the drag shows its accept state (FolderIcon.acceptItem); a shortcut gets the make-a-folder ring. */
    private void setDragOverIcon(View icon, CellLayout layout, ItemInfo info) {
        // Same icon as before: the hover state is not restarted.
        if (icon == mDragOverIcon) {
            return;
        }
        // The previous icon's accept state ends before the new one starts.
        if (mDragOverIcon instanceof FolderIcon) {
            ((FolderIcon) mDragOverIcon).endAccept();
        } else if (mDragOverIcon != null) {
            mCreateFolderRing.animateToNaturalState();
        }
        mDragOverIcon = icon;
        if (icon instanceof FolderIcon) {
            ((FolderIcon) icon).acceptItem(info);
        } else if (icon != null) {
            mCreateFolderRing = new FolderAcceptAnimator(mLauncher, null);
            mCreateFolderRing.cellLayout = layout;
            mCreateFolderRing.cellX = ((ItemInfo) icon.getTag()).cellX;
            mCreateFolderRing.cellY = ((ItemInfo) icon.getTag()).cellY;
            mCreateFolderRing.animateToAcceptState();
            layout.showFolderAccept(mCreateFolderRing);
        }
    }

    /**
     * The dragged shortcut goes into the folder under it; dropped on a shortcut, a new folder takes
     * that shortcut's cell and holds both. The folder row is saved here, its items by the folder as it takes them.
     */
    private void dropOnIcon(DragContext d, CellLayout target, View under) {
        ShortcutInfo2 item = (ShortcutInfo2) d.dragInfo;
        FolderIcon folderIcon;
        if (under instanceof FolderIcon) {
            folderIcon = (FolderIcon) under;
            folderIcon.onDropItem(d);
        } else {
            ShortcutInfo2 dest = (ShortcutInfo2) under.getTag();
            // addInLayout skips taken cells, so the shortcut's view goes before the folder icon is
            // placed at its cell.
            target.removeView(under);
            FolderInfo2 folderInfo = new FolderInfo2();
            folderInfo.title = getContext().getText(com.s22launcher.galaxy.launcher.R.string.folder_name);
            LauncherModel.addItemToDb(mLauncher, folderInfo, -100L, getIdForScreen(target), dest.cellX, dest.cellY);
            LauncherModel.sFolders.put(folderInfo.id, folderInfo);
            folderIcon = FolderIcon.inflateWithLayout(com.s22launcher.galaxy.launcher.R.layout.folder_icon, mLauncher, target, folderInfo);
            addInLayout(target, folderIcon, folderInfo.cellX, folderInfo.cellY, 1, 1);
            folderIcon.animateFromView(dest, under, item, d.dragView, null, 1f, d.postAnimationRunnable);
        }
        // Cleared so that the next drop does not reuse this icon.
        mDropOnIcon = null;
    }

    @Override
    public void onDragEnter(DragContext d) {
    }

    /** Over a side edge the page turns to the neighbour, once per snap. */
    @Override
    public void onDragOver(DragObjectLib dragObject) {
        DragContext d = (DragContext) dragObject;
        CellLayout layout = getCurrentDropLayout();
        setDragOverIcon(layout == null ? null : iconUnder(layout, d), layout, d.dragInfo);
        getHitRectRelativeToDragLayer(mTempRect);
        // 10% of the width at each side, e.g. 108 px for a 1080 px wide workspace.
        int zone = (int) (mTempRect.width() * EDGE_SCROLL_ZONE);
        // While a snap runs, mNextPage is valid and the edges do nothing. This gives one page turn
        // per snap.
        if (mNextPage != INVALID_PAGE) {
            return;
        }
        if (d.x < mTempRect.left + zone && getCurrentPage() > 0) {
            snapToPage(getCurrentPage() - 1);
        } else if (d.x > mTempRect.right - zone && getCurrentPage() < getPageCount() - 1) {
            snapToPage(getCurrentPage() + 1);
        }
    }

    @Override
    public void onDragExit(DragObjectLib dragObject) {
        setDragOverIcon(null, null, null);
    }

    /** Turns one page left while a drag rests on the left edge. */
    public void scrollLeft() {
        // Steps from the page being snapped to, so repeated calls move one page further each time.
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    /** Turns one page right while a drag rests on the right edge. */
    public void scrollRight() {
        if (getNextPage() < getPageCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    /** The drag left a side edge; the pages keep no hover state of their own, so they just redraw. */
    public void onExitScrollArea() {
        invalidate();
    }

    /** Whether the dock may change its cells; off while a removal shrinks the dock and saves it. */
    public boolean hotseatUpdateEnabled = true;

    public static void setHotseatUpdateEnabled(Workspace workspace, boolean enabled) {
        workspace.hotseatUpdateEnabled = enabled;
    }

    /** The dragged view shows again; with no drop it keeps its old cells. */
    @Override
    public void onDropCompleted(View target, DropTargetLib.DragObjectLib dragObject, boolean isFlingToDelete, boolean success) {
        View view = mDragView;
        // Cleared before the checks, so a finished drag never leaves a stale view behind.
        mDragView = null;
        if (view == null) {
            return;
        }
        CellLayout parent = getParentCellLayoutForView(view);
        if (!success && parent != null) {
            // Takes back the cells that startDrag freed.
            parent.markCellsAsOccupiedForView(view, parent.mOccupied);
        } else if (target != this && parent != null) {
            // Taken by another target (the drop bar's remove button): the icon leaves the page.
            parent.removeView(view);
        }
        view.setVisibility(VISIBLE);
    }

    public CellLayout getParentCellLayoutForView(View view) {
        ViewParent parent = view.getParent();
        // Only this workspace's own pages count; a view in the dock's cell layout gives null.
        if (parent instanceof CellLayout && indexOfChild((View) parent) >= 0) {
            return (CellLayout) parent;
        }
        return null;
    }

    public void removeView(CellLayout page) {
        int index = indexOfChild(page);
        if (index >= 0) {
            // Drops the screen id at the same index so that mScreenOrder stays parallel to the
            // pages.
            mScreenOrder.remove(index);
        }
        super.removeView(page);
    }

    /** Fades the workspace's background: 0 clear, 1 opaque. */
    public void setBackgroundAlpha(float alpha) {
        if (getBackground() != null) {
            // Maps 0..1 to 0..255, e.g. 0.5 gives 127.
            getBackground().setAlpha((int) (alpha * 255));
        }
    }

    /** Makes the shown page the one Back and Home return to. */
    public void setDefaultPage() {
        mDefaultPage = getCurrentPage();
    }

    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(mDefaultPage);
        } else {
            setCurrentPage(mDefaultPage);
        }
    }

    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY, boolean insertAtFirst) {
        addInScreen(child, container, screenId, x, y, spanX, spanY);
    }

    /** Shows the shortcut as an icon in the cell of the target page; the icon's tag is the shortcut. */
    public void addApplicationShortcut(ShortcutInfo2 info, CellLayout target, long container, long screenId, int cellX,
            int cellY, boolean insertAtFirst, int intersectX, int intersectY) {
        PagedViewIcon view = new PagedViewIcon(getContext());
        view.setText(info.title);
        // The loader fills iconHolder; iconBitmap is an icon set explicitly.
        android.graphics.Bitmap icon = info.iconBitmap != null ? info.iconBitmap
                : info.iconHolder != null ? info.iconHolder.bitmap : null;
        if (icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null,
                    new android.graphics.drawable.BitmapDrawable(getResources(), icon), null, null);
        }
        view.setTag(info);
        info.container = container;
        info.screenId = screenId;
        info.cellX = cellX;
        info.cellY = cellY;
        // Container -101L goes straight into the given target layout. Any other container is
        // placed by screen id.
        if (container == -101L) {
            addInLayout(target, view, cellX, cellY, 1, 1);
        } else {
            addInScreen(view, container, screenId, cellX, cellY, 1, 1, insertAtFirst);
        }
    }

    /** The home screen pages, then the dock's cell layout when the launcher has one. */
    public ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CellLayout) {
                layouts.add((CellLayout) getChildAt(i));
            }
        }
        // The dock is looked up from the root view, and only its direct CellLayout children are
        // added.
        View hotseat = getRootView().findViewById(com.s22launcher.galaxy.launcher.R.id.hotseat);
        if (hotseat instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) hotseat;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof CellLayout) {
                    layouts.add((CellLayout) group.getChildAt(i));
                }
            }
        }
        return layouts;
    }

    /** The view of the item with this id on the pages or the dock, or null. */
    public View getViewForId(int id) {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            for (int x = 0; x < layout.getCountX(); x++) {
                for (int y = 0; y < layout.getCountY(); y++) {
                    View child = layout.getChildAt(x, y);
                    // The int id is compared with the item's id by value; the first match found in
                    // page, dock and cell order wins.
                    if (child != null && child.getTag() instanceof ItemInfo && ((ItemInfo) child.getTag()).id == id) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** The folder icon of the item with this id, or null. */
    public FolderIcon getFolderIconForId(int id) {
        View view = getViewForId(id);
        return view instanceof FolderIcon ? (FolderIcon) view : null;
    }

    /** The views on the pages and the dock whose item starts the same component as intent. */
    public ArrayList<View> getViewForIntent(android.content.Intent intent) {
        ArrayList<View> views = new ArrayList<>();
        android.content.ComponentName component = intent != null ? intent.getComponent() : null;
        // Without a component, nothing can match, so the list is empty; items whose intent lacks a
        // component never match either.
        if (component == null) {
            return views;
        }
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child.getTag() instanceof ItemInfo) {
                    android.content.Intent itemIntent = ((ItemInfo) child.getTag()).getIntent();
                    if (itemIntent != null && component.equals(itemIntent.getComponent())) {
                        views.add(child);
                    }
                }
            }
        }
        return views;
    }

    /** Pages before the first desktop page that hold no items (the special first page). */
    public int numCustomPages() {
        return Launcher.hasSpecialFirstPage ? 1 : 0;
    }

    public boolean isSwitchingState() {
        return !isFinishedSwitchingState();
    }

    /** Whether the search bar is shown above the pages; the pages lay out again when it changes. */
    public boolean showSearchBar = true;

    public void setIsShowSearchBar(boolean show) {
        showSearchBar = show;
        requestLayout();
    }

    /** Gives every page a hardware layer and draws it now, so that the first swipe does not stutter. */
    public void buildPageHardwareLayers() {
        // Without a window token the pages are not attached, so no layers are built.
        if (getWindowToken() == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setLayerType(LAYER_TYPE_HARDWARE, null);
            page.buildLayer();
        }
    }

    /**
     * The cell width, cell height, width gap and height gap of the home screen's pages (in left,
     * top, right, bottom); the pages have one grid in both orientations. Null before a page exists.
     */
    public static android.graphics.Rect getCellLayoutMetrics(Launcher launcher, int orientation) {
        CellLayout page = launcher.workspace != null ? launcher.workspace.getCurrentDropLayout() : null;
        if (page == null) {
            return null;
        }
        return new android.graphics.Rect(page.getCellWidth(), page.getCellHeight(), page.getWidthGap(), page.getHeightGap());
    }

    /** Whether the widget has a configuration screen; with a view, also opens it. */
    public boolean widgetConfigFromOption(View view, ItemInfo info) {
        if (info instanceof WidgetInfo) {
            // The own widgets' screens by kind: search, clock and free style open as the menu's 105, 109 and 108 do.
            int kind = ((WidgetInfo) info).widgetType, id = (int) info.id;
            // Kinds 8087 and 8095 have their own screen but no menu action. Every other kind
            // outside these five returns false.
            int action = kind == 8081 ? 105 : kind == 8090 ? 109 : kind == 8091 ? 108 : 0;
            if (action == 0 && kind != 8087 && kind != 8095) {
                return false;
            }
            // Without a view the method only reports whether a screen exists and opens nothing.
            if (view != null && action != 0) {
                WorkspaceMenuController menu = new WorkspaceMenuController();
                DragContext drag = new DragContext();
                drag.dragInfo = info;
                menu.owner = this;
                menu.queue = info;
                menu.messageQueue = drag;
                menu.onMenuAction(action, view, drag);
            } else if (view != null && kind == 8087) {
                com.s22.customwidget.rahmen.SelectRahmenActivity.startActivityWithWidgetId(mLauncher, id, false);
            } else if (view != null) {
                app.net.AppUtils.startWeatherConfig(mLauncher, id, app.weather.WeatherCfgLoader.loadConfig(id, mLauncher));
            }
            return true;
        }
        if (!(info instanceof com.gardera.launcher.LauncherAppWidgetInfo)) {
            return false;
        }
        int appWidgetId = ((com.gardera.launcher.LauncherAppWidgetInfo) info).appWidgetId;
        android.appwidget.AppWidgetProviderInfo provider = android.appwidget.AppWidgetManager.getInstance(getContext()).getAppWidgetInfo(appWidgetId);
        // No provider, or a provider without a configuration activity, means false.
        if (provider == null || provider.configure == null) {
            return false;
        }
        if (view != null) {
            android.content.Intent configure = new android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(provider.configure);
            configure.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            app.ui.layout.AppConfig.startActivitySafely(getContext(), configure);
        }
        return true;
    }

    /** Moves the dock and the page indicator along the axis and fades the dock. */
    public void setHotseatTranslationAndAlpha(LayoutConstants direction, float translation, float alpha) {
        View hotseat = getRootView().findViewById(com.s22launcher.galaxy.launcher.R.id.hotseat);
        if (hotseat != null) {
            // The axis is chosen by direction; the page indicator moves but is not faded.
            direction.viewProperty.set(hotseat, translation);
            hotseat.setAlpha(alpha);
        }
        View indicator = getPageIndicator();
        if (indicator != null) {
            direction.viewProperty.set(indicator, translation);
        }
    }

    /** Fills the custom first page (see numCustomPages) with {@code customContent}, over all its cells. */
    public void addToCustomContentPage(View customContent, Object callbacks, String description) {
        CellLayout page = (CellLayout) getChildAt(0);
        // Cleared first so that the content can take every cell from (0, 0).
        page.removeAllViews();
        page.addViewToCellLayout(customContent, -1, -1, new CellLayout.LayoutParams(0, 0, page.getCountX(), page.getCountY()), true);
        page.setContentDescription(description);
    }

    /** Applies the icon reset that came while the home screen loaded: the launcher restarts, as LauncherDelayedTask 11 does. */
    public static void runPendingUpdate(Workspace workspace) {
        if (Launcher.pendingUpdate) {
            // The flag is cleared first, and the analytics agent is told before the process is
            // killed.
            Launcher.pendingUpdate = false;
            com.umeng.analytics.MobclickAgent.onKillProcess(workspace.getContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** Tells the items on the pages and the dock that show the time that the minute changed. */
    public void updateTimeTickView() {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Only items that implement TimeChangeListener are told.
                if (layout.getChildAt(i) instanceof app.ui.layout.TimeChangeListener) {
                    ((app.ui.layout.TimeChangeListener) layout.getChildAt(i)).onTimeTick();
                }
            }
        }
    }

    /** Whether the widget can change size: an app widget only when its provider allows resizing, another only when its view takes the resize frame. */
    public boolean canResize(ItemInfo info) {
        if (!(info instanceof com.gardera.launcher.LauncherAppWidgetInfo)) {
            // Non-app widgets never ask the system: only WidgetInfo with a resizable host view or
            // container qualifies.
            return info instanceof WidgetInfo && (((WidgetInfo) info).hostView instanceof com.gardera.launcher.LauncherAppWidgetHostView
                    || ((WidgetInfo) info).hostContainer instanceof DraggableWidgetHostView);
        }
        android.appwidget.AppWidgetProviderInfo provider = android.appwidget.AppWidgetManager.getInstance(getContext())
                .getAppWidgetInfo(((com.gardera.launcher.LauncherAppWidgetInfo) info).appWidgetId);
        // A provider that is gone counts as not resizable.
        return provider != null && provider.resizeMode != android.appwidget.AppWidgetProviderInfo.RESIZE_NONE;
    }

    /** Sees every touch on the pages for the double-tap gesture (GestureDispatcher kind 1); made on the main thread. */
    public android.view.GestureDetector doubleTapDetector;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // Each detector is made on the first touch. Every one sees the event before super, and
        // none changes what is returned, so page scrolling still gets all touches.
        if (doubleTapDetector == null) {
            doubleTapDetector = new android.view.GestureDetector(getContext(), new app.gesture2.GestureDispatcher(this, 1));
        }
        doubleTapDetector.onTouchEvent(ev);
        if (flingDetector == null) {
            flingDetector = new app.gesture.FlingDetector();
            flingDetector.flingTarget = this;
        }
        flingDetector.trackTouch(ev);
        if (scaleDetector == null) {
            scaleDetector = new android.view.ScaleGestureDetector(getContext(), new WorkspaceScaleListener(this));
            // One listener each: TwoFingerGestureHandler keeps the start angle and the start centre in one field.
            turnHandler = new app.gesture.ScaleGestureHandler(getContext(), new TwoFingerGestureHandler(this));
            twoFingerSwipeHandler = new app.gesture.SwipeGestureHandler(getContext(), new TwoFingerGestureHandler(this));
        }
        scaleDetector.onTouchEvent(ev);
        turnHandler.onTouchEvent(ev);
        twoFingerSwipeHandler.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Sees every touch on the pages for the pinch (5, 6), two-finger turn (12, 13) and two-finger swipe (10, 11) gestures. */
    public android.view.ScaleGestureDetector scaleDetector;
    public app.gesture.ScaleGestureHandler turnHandler;
    public app.gesture.SwipeGestureHandler twoFingerSwipeHandler;

    /** Runs the action chosen for a two-finger gesture (LauncherUtils2 codes 5, 6 and 10 to 13) when its family is on. */
    public void handleTwoFingersGesture(int gesture) {
        // Codes 5 and 6 use the pinch flag and 10 and 11 the two-finger up/down flag. Any other
        // code is checked against the rotate flag.
        boolean on = gesture == 5 || gesture == 6 ? mPinchGestureOn
                : gesture == 10 || gesture == 11 ? sTwoFingersUpDownOn : sTwoFingersRotateOn;
        if (on && canHandleGesture(this)) {
            app.launcher.util.LauncherUtils2.performGestureAction(gesture, mLauncher, 0, null, null);
        }
    }

    /** Sees every touch on the pages for the swipe up and down gestures; tells {@link #OnFling}. */
    public app.gesture.FlingDetector flingDetector;

    /** A fling up (3) or down (4) runs the action chosen for that gesture (LauncherUtils2 codes 3 and 4). */
    @Override
    public void OnFling(int direction) {
        // Direction 0 runs nothing; other directions also need the swipe family on and no edit
        // mode or state switch.
        if (direction != 0 && mSwipeGestureOn && canHandleGesture(this)) {
            app.launcher.util.LauncherUtils2.performGestureAction(direction, mLauncher, 0, null, null);
        }
    }
}
