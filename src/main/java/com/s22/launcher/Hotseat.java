/*
 * Paged dock whose pages are HotseatCellLayouts tagged with screen ids of 1000 + page * 100; it
 * maps dock ranks to cells, switching to a single reversed column when transposed in landscape.
 * onInterceptTouchEvent records the down point, trackTouch uses it to decide on paging by swipe
 * angle, and in touch state 5 onTouchEvent feeds a FlingDetector that calls back OnFling to run
 * the item's swipe action from preferences. setupSearchBar must run before touches, as it stores
 * the launcher context those methods cast, and it may add a search container to the drag layer
 * that setInsets and the alpha, translation and visibility setters keep in step.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.gesture.FlingDetector;
import app.launcher.util.LauncherUtils2;
import app.gesture.FlingListener;
import app.prefs.PrefHelper;
import app.ui.BadgeDrawable;
import app.ui.SearchWidgetDrawable;
import com.s22.slidingmenu.BaseActivity;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.model.data.ItemInfo;

import java.util.ArrayList;

public class Hotseat extends PagedView2 implements InsetsListener, FlingListener {
    /**
     * Static and rewritten by every constructor, so all instances share the last seen orientation
     * and transpose setting.
     */
    public static boolean isLandscape;
    public float downX;
    public float downY;
    public final FlingDetector gestureDetector;
    public Rect insets;
    public ContextWrapper launcherContext;
    public int navigationBarHeight;
    public BadgeDrawable backgroundDrawable;
    public View searchButtonContainer;
    public int searchBottomGap;
    public ViewGroup searchContainer;
    public View voiceButtonContainer;
    public CellLayout currentCellLayout;
    public static boolean transposeLayoutWithOrientation;

    public static boolean isTransposed() {
        return isLandscape && transposeLayoutWithOrientation;
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.insets = new Rect();
        this.navigationBarHeight = 0;
        transposeLayoutWithOrientation = context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        isLandscape = context.getResources().getConfiguration().orientation == 2;
        verticalLayout = isTransposed();
        setWillNotDraw(false);
        fadeInAdjacentScreens = false;
        allowOverScroll = true;
        this.gestureDetector = new FlingDetector();
        this.gestureDetector.flingTarget = this;
        // The background is built only when the dock background preference is on; otherwise none
        // is set here.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_dock_background_enable", false)) {
            updateBackground();
        }
    }

    @Override
    public final void setOnLongClickListener(OnLongClickListener l) {
        // Sets the listener on the page that is current at call time rather than on the pager
        // itself; other pages don't get it.
        CellLayout currentLayout = getCurrentCellLayout();
        currentLayout.setOnLongClickListener(l);
    }

    // Hotseat screen ids are encoded as 1000 + page * 100 + position.
    public static void normalizeItemInfoScreen(ItemInfo item) {
        // Ids below 1000 are already plain positions and stay as they are. Example: 1203 gives
        // screen 203, page 2 and screenId 3; only the last digit is kept as the position.
        if (item.screenId >= 1000) {
            int screen = (int) item.screenId % 1000;
            int page = screen / 100;
            item.screenId = screen % 100 % 10;
            item.hotseatPage = page;
        }
    }

    // Gesture 3 is a swipe up, 4 a swipe down.
    public static void handleSwipeGesture(int gesture_id, ViewTag tag, Launcher launcher, long position) {
        // The preference holds records of five '::'-separated fields: a value compared with
        // position (OnFling passes the item id), the gesture id, a value parsed by parseGestureId
        // and two extras, so the string must contain whole records. Example: '5::3::2::a::b' makes
        // a swipe up on item 5 run the action parsed from '2' with extras 'a' and 'b'.
        String[] values = (PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_dock_app_up_and_down", null) == null ? null : PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_dock_app_up_and_down", null).split("::"));
        if (values != null) {
            int i = 0;
            while (i < values.length) {
                if (values[i].equals(new StringBuilder().append(position).toString()) && values[i + 1].equals(new StringBuilder().append(gesture_id).toString())) {
                    // A matching record whose third field is "0" is skipped and the scan moves on,
                    // so a later matching record can still fire.
                    if (!values[i + 2].equals("0")) {
                        if (tag != null) {
                            Animation loadAnimation = gesture_id == 3 ? AnimationUtils.loadAnimation(launcher, R.anim.guestures_dock_up) : gesture_id == 4 ? AnimationUtils.loadAnimation(launcher, R.anim.guestures_dock_down) : null;
                            if (!(loadAnimation == null || tag.view == null)) {
                                // Only swipes up and down have an animation; the dispatch runnable
                                // is posted on the window's decor view handler 130 ms after the
                                // animation starts.
                                DispatchRunnable dispatchRunnable = new DispatchRunnable(tag, 9);
                                tag.view.startAnimation(loadAnimation);
                                launcher.getWindow().getDecorView().getHandler().removeCallbacks(dispatchRunnable);
                                launcher.getWindow().getDecorView().getHandler().postDelayed(dispatchRunnable, 130);
                            }
                        }
                        LauncherUtils2.performGestureAction(9, launcher, LauncherUtils2.parseGestureId(values[i + 2]), values[i + 3], values[i + 4]);
                        return;
                    }
                }
                i += 5;
            }
        }
        // With no matching record in a horizontal dock, a tag with container -101 opens the apps
        // view, any other tag with a view is clicked, and a null tag does nothing; a transposed
        // dock does nothing.
        if (!isTransposed()) {
            if (tag == null || tag.container != -101) {
                if (!(tag == null || tag.view == null)) {
                    tag.view.performClick();
                    return;
                }
                return;
            }
            launcher.showAppsView(true, true);
        }
    }

    public static long getItemId(ViewTag viewTag) {
        try {
            // A null view, a null tag or a tag that isn't an ItemInfo all throw here and yield -1,
            // which OnFling treats as no item.
            return ((ItemInfo) viewTag.view.getTag()).id;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getTransposedIndex(int index) {
        // Strips an encoded id to its last digit, e.g. 1203 gives 3; a transposed dock always
        // answers 0.
        int rank = index >= 1000 ? index % 1000 % 100 % 10 : index;
        return isTransposed() ? 0 : rank;
    }

    public final CellLayout getCellLayoutByScreen(int screenId) {
        int i, childCount = getChildCount();
        for (i = 0; i < childCount; i++) {
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            // Decodes the page from the stored screen id, e.g. 1200 gives page 2; returns null
            // when no child has that page.
            if ((cellLayout.mHotseatScreenId - 1000L) / 100L == screenId) {
                return cellLayout;
            }
        }
        return null;
    }

    public final CellLayout getCurrentCellLayout() {
        int i;
        int currentPage = this.mCurrentPage;
        int childCount = getChildCount();
        // Rebuilds the order setHotseatCount used when inserting pages: odd pages go to the front
        // and even ones to the end. For four children the list is [3, 1, 0, 2], so page
        // list[mCurrentPage] names the child at index mCurrentPage. mCurrentPage must be below the
        // child count or get throws.
        ArrayList arrayList = new ArrayList();
        for (i = 0; i < childCount; i++) {
            int temp;
            if (i % 2 == 1) {
                temp = 0;
            } else {
                temp = i;
            }
            arrayList.add(temp, Integer.valueOf(i));
        }
        return getCellLayoutByScreen(((Integer) arrayList.get(currentPage)).intValue());
    }

    public final int getTransposedCellIndex(int index) {
        if (index >= 1000) {
            index = index % 1000 % 100 % 10;
        }
        // Caches the current page's layout in currentCellLayout as a side effect.
        this.currentCellLayout = getCurrentCellLayout();
        // Reverses the rank along the column so rank 0 lands in the bottom row: with 5 rows, rank
        // 1 gives row 3.
        return isTransposed() ? (this.currentCellLayout.getCountY() - index) - 1 : 0;
    }

    /** The cell column of a dock rank; ranks from 1000 up are stored screen ids (1000 + rank). */
    public static int getCellXFromOrder(int rank) {
        if (rank >= 1000) {
            rank = rank % 1000 % 100 % 10;
        }
        // A transposed dock is one column wide, so every rank is column 0; otherwise the rank is
        // the column.
        return isTransposed() ? 0 : rank;
    }

    public final int getCellYFromOrder(int rank) {
        if (rank >= 1000) {
            rank = rank % 1000 % 100 % 10;
        }
        // Same reversal as getTransposedCellIndex, read from the current page without caching it;
        // a horizontal dock is a single row, so the answer is row 0.
        return isTransposed() ? getCurrentCellLayout().getCountY() - rank - 1 : 0;
    }

    public final int getRankInOrder(int cellX, int cellY) {
        this.currentCellLayout = getCurrentCellLayout();
        // Inverse of getCellYFromOrder: with 5 rows, row 3 gives rank 1; in a horizontal dock the
        // rank is the column.
        return isTransposed() ? (this.currentCellLayout.getCountY() - cellY) - 1 : cellX;
    }

    public final void updateBackground() {
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_dock_background_enable", false)) {
            // The alpha preference is a transparency percentage: the default 80 gives (100 - 80) /
            // 100 * 255 = 51. The shape defaults to 2.
            this.backgroundDrawable = new BadgeDrawable(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_dock_background_shape", 2), PrefHelper.getDockBackgroundColor(getContext()), (int) ((((float) (100 - PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_dock_background_alpha", 80))) / 100.0f) * 255.0f), PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_dock_navigation_bar_enable", false));
            this.backgroundDrawable.disabled = false;
            this.backgroundDrawable.invalidateSelf();
            // Offsets the drawable by the current navigation bar height; setInsets keeps this
            // offset updated afterwards.
            this.backgroundDrawable.offset = this.navigationBarHeight;
            this.backgroundDrawable.invalidateSelf();
            setBackgroundDrawable(this.backgroundDrawable);
            return;
        }
        // With the preference off, any background is removed.
        setBackgroundDrawable(null);
    }

    public final void setHotseatCount(int count) {
        // Removes all existing pages together with their content before rebuilding count new ones.
        removeAllViews();
        new Throwable();
        WorkspaceLayoutParams lp = new WorkspaceLayoutParams(-1, -1);
        AppGridConfig ls = AppContextHolder.getInstance(getContext()).profileManager.profile;
        int columnsAndRows = ls.halfColumns;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                HotseatCellLayout hotseatCellLayout;
                int temp;
                hotseatCellLayout = new HotseatCellLayout(getContext());
                if (i % 2 == 1) {
                    temp = 0;
                } else {
                    temp = i;
                }
                hotseatCellLayout.setIsHotseat(true);
                if (verticalLayout) {
                    // The edge margin is doubled and scaled by the hotseat scale. A vertical dock
                    // pads top and bottom, adding the transparent status offset on top; a
                    // horizontal one pads left and right.
                    float edgeMargin = ls.edgeMargin * 2 * ls.getHotseatScale();
                    hotseatCellLayout.setPadding(0, (int) (ls.transparentStatusOffset + edgeMargin), 0, (int) edgeMargin);
                } else {
                    int edgeMargin2 = (int) ((ls.edgeMargin * 2) * ls.getHotseatScale());
                    hotseatCellLayout.setPadding(edgeMargin2, 0, edgeMargin2, 0);
                }
                // Page i gets screen id 1000 + i * 100, e.g. page 2 gets 1200, matching the
                // decoding in getCellLayoutByScreen.
                hotseatCellLayout.mHotseatScreenId = (i * 100) + 1000;
                int countX;
                int countY;
                if (verticalLayout) {
                    // The per-page dock count from preferences sets the long axis; the other axis
                    // is one cell.
                    countY = PrefHelper.getDockCountForPage(getContext(), hotseatCellLayout.mHotseatScreenId);
                    countX = 1;
                } else {
                    countX = PrefHelper.getDockCountForPage(getContext(), hotseatCellLayout.mHotseatScreenId);
                    countY = 1;
                }
                hotseatCellLayout.setGridSize(countX, countY);
                // Odd pages are inserted at index 0 and even pages appended. Three pages give
                // children in page order 1, 0, 2, the order getCurrentCellLayout reproduces.
                addView(hotseatCellLayout, temp, lp);
            }
            requestLayout();
        }
        // Moves to the last page when the current page no longer exists after the rebuild.
        if (mCurrentPage >= count) {
            setCurrentPage(mCurrentPage = count - 1);
        }
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
    }

    @Override
    public final void setInsets(Rect insets) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins change by the difference from the previous insets, so repeated calls with the
        // same insets leave them unchanged; e.g. a top inset going from 0 to 24 adds 24 once.
        lp.topMargin = (lp.topMargin + insets.top) - this.insets.top;
        lp.leftMargin = (lp.leftMargin + insets.left) - this.insets.left;
        lp.rightMargin = (lp.rightMargin + insets.right) - this.insets.right;
        boolean isTransposedFolded = AppContextHolder.getInstance(getContext()) != null ? AppContextHolder.getInstance(getContext()).profileManager.profile.isTransposedFolded() : false;
        // Navigation bar handling runs only when there is no permanent menu key and the brand
        // check passes.
        if (!ViewConfiguration.get(getContext()).hasPermanentMenuKey() && !"Meizu".equals(Build.BRAND)) {
            this.navigationBarHeight = LauncherFlags.getNavigationBarHeight(getResources());
            // In the transposed folded layout the dock grows rightward by the change in the right
            // inset and takes it back from the right margin; otherwise it grows downward by the
            // change in the bottom inset.
            if (isTransposedFolded) {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (insets.right - this.insets.right), getPaddingBottom());
                lp.width += insets.right - this.insets.right;
                lp.rightMargin -= insets.right - this.insets.right;
            } else {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (insets.bottom - this.insets.bottom));
                lp.height += insets.bottom - this.insets.bottom;
            }
            // The bar height follows the bottom inset and is passed on as the background
            // drawable's offset.
            this.navigationBarHeight = insets.bottom;
            if (this.backgroundDrawable != null) {
                this.backgroundDrawable.offset = this.navigationBarHeight;
                this.backgroundDrawable.invalidateSelf();
            }
        }
        // Kept as the base for the differences on the next call.
        this.insets = insets;
        if (this.searchContainer != null) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) this.searchContainer.getLayoutParams();
            flp.width = lp.width;
            flp.gravity = lp.gravity;
            flp.leftMargin = lp.leftMargin;
            flp.rightMargin = lp.rightMargin;
            flp.topMargin = lp.topMargin;
            // The search container copies the dock's horizontal geometry. Its bottom margin adds
            // the full gap without a navigation bar or half the gap with one; e.g. gap 16, bar 48
            // and margin 0 give 8 + 48 = 56.
            flp.bottomMargin = (this.navigationBarHeight == 0 ? this.searchBottomGap : this.searchBottomGap / 2) + (lp.bottomMargin + this.navigationBarHeight);
            this.searchContainer.setLayoutParams(flp);
        }
    }

    public final void setupSearchBar(LauncherHost host) {
        // Stored before any early return, because trackTouch, OnFling and onTouchEvent read this
        // context.
        this.launcherContext = (ContextWrapper) host;
        setOnKeyListener(new KeyDispatchListener(2));
        AppGridConfig gridConfig = ((LauncherHost) this.launcherContext).getGridConfig();
        // There is no search bar when the preference (defaulting to a resource) is off, in the
        // transposed folded layout, or when the host isn't a Launcher; searchContainer then stays
        // null and the setters skip it.
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_hotseat_search", getContext().getResources().getBoolean(R.bool.show_hotseat_search)) || gridConfig.isTransposedFolded() || !(this.launcherContext instanceof Launcher)) {
            return;
        }
        // Inflated without attaching to the dock and later added to the drag layer, which is why
        // alpha, translation, visibility and insets are copied onto it by hand.
        this.searchContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hotseat_qsb_container, this, false);
        this.searchBottomGap = (int) getResources().getDimension(R.dimen.dynamic_grid_search_bottom_gap);
        if (this.searchContainer != null) {
            this.searchContainer.setBackgroundDrawable(new SearchWidgetDrawable(getContext(), 1, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_search_bar_color", -1), 1));
        }
        this.searchButtonContainer = this.searchContainer.findViewById(R.id.hotseat_search_button_container);
        if (this.searchButtonContainer != null) {
            this.searchButtonContainer.setOnClickListener(new HotseatClickListener(this, 0));
        }
        this.voiceButtonContainer = this.searchContainer.findViewById(R.id.hotseat_voice_button_container);
        if (this.voiceButtonContainer != null) {
            this.voiceButtonContainer.setOnClickListener(new HotseatClickListener(this, 1));
        }
        ((LauncherHost) this.launcherContext).getDragLayer().addView(this.searchContainer);
    }

    @Override
    public final void OnFling(int id) {
        // Acts only in touch state 5, the state in which onTouchEvent feeds the fling detector.
        if ((this.launcherContext instanceof Launcher) && mTouchState == 5) {
            // Any exception during lookup or dispatch is swallowed, so a failed swipe has no
            // effect.
            try {
                Launcher launcher = (Launcher) this.launcherContext;
                CellLayout cellLayout = getCurrentCellLayout();
                // With no tagged view on the current page, only a swipe up (id 3) does something:
                // it opens the apps view.
                if (cellLayout == null || cellLayout.getTag() == null || cellLayout.getTag() == null || cellLayout.getTag().view == null) {
                    if (id == 3 && this.launcherContext != null) {
                        launcher.showAppsView(true, true);
                    }
                } else {
                    ViewTag vt = cellLayout.getTag();
                    if (vt.view instanceof FolderIcon) {
                        FolderIcon folderIcon = (FolderIcon) vt.view;
                        // With openFolderOnSwipe set, a folder icon whose folder isn't open opens
                        // on any swipe, skipping the preference lookup.
                        if (Launcher.openFolderOnSwipe && !folderIcon.folder.info.isOpenState) {
                            launcher.openFolder(folderIcon, true);
                            return;
                        }
                    }
                    getContext();
                    // The item id, not its dock position, is passed on as position; -1 means the
                    // tag held no item and nothing runs.
                    long viewTagId = getItemId(vt);
                    if (viewTagId != -1) {
                        handleSwipeGesture(id, vt, launcher, viewTagId);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void trackTouch(MotionEvent event) {
        BitmapDrawable wallpaper = Launcher.cachedDrawable;
        // No paging decision is made until the workspace has finished switching state.
        if (((LauncherHost) this.launcherContext).getWorkspace() != null && ((LauncherHost) this.launcherContext).getWorkspace().isFinishedSwitchingState()) {
            // Distances are measured from the down point recorded in onInterceptTouchEvent.
            float diffX = event.getX() - this.downX;
            float diffY = event.getY() - this.downY;
            float absDiffX = Math.abs(diffX);
            float absDiffY = Math.abs(diffY);
            // The paging axis is Y in a vertical layout and X otherwise; zero movement along it is
            // skipped, which also avoids dividing by zero.
            if (Float.compare(verticalLayout ? absDiffY : absDiffX, 0.0f) != 0) {
                // Angle from the paging axis, compared against pi/3 and pi/6.
                float theta = (float) Math.atan((double) (verticalLayout ? absDiffX / absDiffY : absDiffY / absDiffX));
                // Movement past the touch slop on either axis cancels the long press once, even
                // when the angle then rejects the scroll.
                if ((absDiffX > mTouchSlop || absDiffY > mTouchSlop) && mAllowLongPress) {
                    mAllowLongPress = false;
                    View currentPage = getChildAt(this.mCurrentPage);
                    if (currentPage != null) {
                        currentPage.cancelLongPress();
                    }
                }
                // A swipe steeper than 60 degrees is not treated as paging.
                if (theta > 1.0471976f) {
                    return;
                }
                if (theta > 0.5235988f) {
                    // Between 30 and 60 degrees the factor grows as 1 + 4 * sqrt((theta - 30°) /
                    // 30°); at 45 degrees that is about 1 + 4 * 0.707 = 3.83. Below 30 degrees the
                    // factor is 1.
                    determineScrollingStart(event, ((((float) Math.sqrt((double) ((theta - 0.5235988f) / 0.5235988f))) * 4.0f) + 1.0f) * 1.0f);
                    return;
                }
                determineScrollingStart(event, 1.0f);
            }
        }
    }

    /**
     * Empties the cell layout at pageIndex without requesting a layout pass; immediate is not
     * used.
     */
    @Override
    public final void clearPage(int pageIndex, boolean immediate) {
        ((CellLayout) getChildAt(pageIndex)).removeAllViewsInLayout();
    }

    @Override
    public final void disableLongPress() {
        mAllowLongPress = false;
        setLongClickable(false);
    }

    @Override
    public final void enableLongPress() {
        mAllowLongPress = true;
        setLongClickable(true);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        BitmapDrawable wallpaper = Launcher.cachedDrawable;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // The down point is the origin that trackTouch measures swipes from.
            this.downX = ev.getX();
            this.downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Hosts other than a Launcher get plain pager behaviour.
        if (!(this.launcherContext instanceof Launcher)) {
            return super.onTouchEvent(ev);
        }
        if (mTouchState == 5) {
            if (BaseActivity.hasSideMenu && !Launcher.sideMenuLocked) {
                Launcher launcher = (Launcher) this.launcherContext;
                // With an unlocked side menu, its above view is marked touch-disabled while the
                // dock tracks the swipe; nothing here enables it again.
                launcher.slidingMenuHelper.menu.viewAbove.touchDisabled = true;
            }
            // super.onTouchEvent is not called in this state, so the pager itself doesn't handle
            // the event.
            this.gestureDetector.trackTouch(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final void setAlpha(float alpha) {
        // The search container lives in the drag layer, so it has to be given the dock's alpha,
        // translation and visibility explicitly.
        super.setAlpha(alpha);
        if (this.searchContainer != null) {
            this.searchContainer.setAlpha(alpha);
        }
    }

    @Override
    public final void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (this.searchContainer != null) {
            this.searchContainer.setTranslationY(translationY);
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (this.searchContainer != null) {
            this.searchContainer.setVisibility(visibility);
        }
    }
}
