/*
 * Draws a resizable frame over an app widget on a CellLayout page and turns edge drags into
 * whole-cell span changes. addResizeFrame builds the frame with four edge handles and passes it to
 * show. checkTouchEdges records which edges were grabbed and snapshots the frame bounds, and
 * prepareResize sets the pixel base from the widget's cell. Each updateDrag then clamps the finger
 * delta, resizes the frame's DragLayer params and calls applyResize(false). commitResize runs the
 * final apply, and animateToLayout refits the frame to the widget. The drag fields are shared
 * state, so checkTouchEdges and prepareResize must run before updateDrag.
 */
package com.s22.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardera.launcher.LauncherAppWidgetHostView;

import java.util.HashSet;

public class WidgetResizeFrame extends RequestLayoutView
{
  /**
   * A single scratch rect shared by every frame and reused by updateWidgetSizeRanges.
   */
  public static final Rect sTempRect;
  public int mBaseX;
  public int mBaseY;
  public CellLayout mCellLayout;
  public int mCellX;
  public int mCellY;
  public DragLayer mDragLayer;
  public int mDragDeltaX;
  public int mDragDeltaY;
  public boolean mDragBottom;
  public boolean mDragLeft;
  public boolean mDragRight;
  public boolean mDragTop;
  public int mHandleSize;
  public int mLeft;
  public ImageView mLeftHandle;
  public ImageView mRightHandle;
  public ImageView mTopHandle;
  public ImageView mBottomHandle;
  public int mMeasuredHeight;
  public int mMeasuredWidth;
  public int mMinSpanX;
  public int mMinSpanY;
  public int mPadding;
  public int mRightOffset;
  public int mLeftOffset;
  public int mTopOffset;
  public int mBottomOffset;
  /**
   * mSpanDelta is the per-axis resize direction passed to createAreaForResize; mSavedSpanDelta
   * keeps the direction of the last interim apply that changed a span.
   */
  public int mSavedSpanDelta[];
  public int mSpanDelta[];
  public int mTop;
  /**
   * Set in animateToLayout: mOverflowTop is positive and mOverflowBottom negative when the frame
   * runs past the drag layer, and both widen the top and bottom touch zones in checkTouchEdges.
   */
  public int mOverflowBottom;
  public int mOverflowTop;
  public int[] mTmpLocation;
  public LauncherAppWidgetHostView mWidgetView;
  public Launcher mLauncher;
  
  public WidgetResizeFrame(Context context)
  {
    super(context);
  }

  /** Lays a resize frame round the app widget on the page (the widget menu's resize action). */
  public static void addResizeFrame(DragLayer dragLayer, LauncherAppWidgetHostView widget, CellLayout cellLayout)
  {
    WidgetResizeFrame frame = new WidgetResizeFrame(dragLayer.getContext());
    CellLayout.LayoutParams clp = (CellLayout.LayoutParams) widget.getLayoutParams();
    frame.mLauncher = dragLayer.mLauncher;
    frame.mDragLayer = dragLayer;
    frame.mCellLayout = cellLayout;
    frame.mWidgetView = widget;
    frame.mCellX = clp.cellX;
    frame.mCellY = clp.cellY;
    // A widget can shrink to one cell on each axis, but no smaller.
    frame.mMinSpanX = frame.mMinSpanY = 1;
    frame.mSpanDelta = new int[2];
    frame.mSavedSpanDelta = new int[2];
    frame.mTmpLocation = new int[2];
    // The edge hit zone is 24dp, for example 72 px at density 3.0.
    frame.mHandleSize = (int) (24 * frame.getResources().getDisplayMetrics().density);
    frame.mLeftHandle = frame.addHandle(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
    frame.mRightHandle = frame.addHandle(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
    frame.mTopHandle = frame.addHandle(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
    frame.mBottomHandle = frame.addHandle(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
    frame.show(dragLayer, widget);
  }
  
  static
  {
    sTempRect = new Rect();
  }
  
  public static void updateWidgetSizeRanges(AppWidgetHostView widgetView, Launcher launcher, int spanX, int spanY)
  {
    String cellPadding = PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_desktop_widget_padding", "0");
    // The preference is stored as a string. 0 or any unlisted value leaves the padding as it is,
    // and a non-numeric value throws NumberFormatException.
    switch(Integer.parseInt(cellPadding))
    {
    case 1:
      // No horizontal padding
      widgetView.setPadding(0, widgetView.getPaddingTop(), 0, widgetView.getPaddingBottom());
      break;
    case 2:
      // No vertical padding
      widgetView.setPadding(widgetView.getPaddingLeft(), 0, widgetView.getPaddingRight(), 0);
      break;
    case 3:
      // No padding at all
      widgetView.setPadding(0, 0, 0, 0);
      break;
    }
    
    final Rect p = sTempRect != null ? sTempRect : new Rect();
    Rect padding = Workspace.getCellLayoutMetrics(launcher, 0);
    Rect gap = Workspace.getCellLayoutMetrics(launcher, 1);
    
    float density = launcher.getResources().getDisplayMetrics().density;
    
      // Each bound sums span copies of one metric plus span - 1 copies of another, then divides by
      // density; for example, spanX 2, gap.left 200, gap.right 20 and density 2 give (20 + 400) /
      // 2 = 210.
      int left = (int) (((spanX - 1) * gap.right + spanX * gap.left) / density);
      int top = (int) (((spanY - 1) * padding.bottom + spanY * padding.top) / density);
      
      int right = (int) (((spanX - 1) * padding.right + spanX * padding.left) / density);
      int bottom = (int) (((spanY - 1) * gap.bottom + spanY * gap.top) / density);
      
      // Its fields are passed to updateAppWidgetSize in the order minWidth, minHeight, maxWidth,
      // maxHeight.
      p.set(left, top, right, bottom);
    
    try
    {
      // Any exception from the host is dropped, so a failed size update leaves the drag running.
      widgetView.updateAppWidgetSize(null, p.left, p.top, p.right, p.bottom);
    }
    catch(Exception e)
    {
    }
  }
  
  public boolean checkTouchEdges(int x, int y)
  {
    //Set dragLeft, dragRight, dragTop, dragBottom
    int handleSize = mHandleSize;
    // x and y are in the frame's own coordinates; a corner touch sets two flags, such as left and
    // top.
    mDragLeft = (x < handleSize);
    mDragRight = (x > getWidth() - handleSize);
    mDragTop = (y < handleSize + mOverflowTop);
    mDragBottom = y > (getHeight() - handleSize + mOverflowBottom);
    boolean onEdge = mDragLeft || mDragRight || mDragTop || mDragBottom;
    
    // A snapshot taken at touch-down; clampDragDelta and updateDrag measure every later delta from
    // these values, not from the live layout.
    mMeasuredWidth = getMeasuredWidth();
    mMeasuredHeight = getMeasuredHeight();
    mLeft = getLeft();
    mTop = getTop();
    
    // Only the grabbed handles stay visible while dragging; a touch inside the frame leaves all
    // alphas as they were.
    if(onEdge)
    {
      mLeftHandle.setAlpha(mDragLeft ? 1.0f : 0.0f);
      mRightHandle.setAlpha(mDragRight ? 1.0f : 0.0f);
      mTopHandle.setAlpha(mDragTop ? 1.0f : 0.0f);
      mBottomHandle.setAlpha(mDragBottom ? 1.0f : 0.0f);
    }
    
    return onEdge;
  }
  
  public void commitResize()
  {
    // true makes applyResize go on to createAreaForResize even when this step changes no span.
    applyResize(true);
    requestLayout();
  }
  
  public void prepareResize()
  {
    CellLayout cl = mCellLayout;
    int cellWidthWithGap = cl.getCellWidth() + cl.getWidthGap();
    int cellHeightWithGap = cl.getCellHeight() + cl.getHeightGap();
    
    // Pixel offset of the widget's cell; applyResize adds the drag delta to it and divides by the
    // cell pitch to get a fractional cell position.
    mBaseX = mCellX * cellWidthWithGap;
    mBaseY = mCellY * cellHeightWithGap;
    
    mDragDeltaX = 0;
    mDragDeltaY = 0;
    
    post(new DispatchRunnable(this, 0));
  }
  
  public final void applyResize(boolean finalApply)
  {
    CellLayout cl = mCellLayout;
    int cellWidthWithGap = cl.getCellWidth() + cl.getWidthGap();
    int cellHeightWithGap = cl.getCellHeight() + cl.getHeightGap();
    
    int newDragFinalWidth = mBaseX + mDragDeltaX;
    int newDragFinalHeight = mBaseY + mDragDeltaY;
    
    // Example: with a pitch of 100 px and mCellX 1, mBaseX is 100; a drag of +70 gives newX 1.7
    // and newWidth 0.7, which passes 0.66 and rounds to a one-cell change, while +60 gives 0.6 and
    // no change.
    float newX = (1.0f * newDragFinalWidth) / cellWidthWithGap;
    float newY = (1.0f * newDragFinalHeight) / cellHeightWithGap;
    float newWidth = newX - (mCellX);
    float newHeight = newY - (mCellY);
    
    int hSpanIncrease = 0;
    int vSpanIncrease = 0;
    
    int countX = cl.getCountX();
    int countY = cl.getCountY();
    
    // A span only changes once the drag has covered most of a cell
    if(Math.abs(newWidth) > 0.66f)
      hSpanIncrease = Math.round(newWidth);
    if(Math.abs(newHeight) > 0.66f)
      vSpanIncrease = Math.round(newHeight);
    
    // Interim applies with no whole-cell change stop here; the final apply goes on so the saved
    // direction is committed.
    if(!finalApply && hSpanIncrease == 0 && vSpanIncrease == 0)
      return;
    
    LauncherAppWidgetHostView widgetView = mWidgetView;
    
    if(!(widgetView.getLayoutParams() instanceof CellLayout.LayoutParams))
      return;
      
    CellLayout.LayoutParams clp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
    int spanX = clp.cellHSpan;
    int spanY = clp.cellVSpan;
    // When useTmpCoords is set, the temporary cell counts as the widget's current position.
    int cellXWatchVal = clp.useTmpCoords ? clp.tmpCellX : clp.cellX;
    int cellYWatchVal = clp.useTmpCoords ? clp.tmpCellY : clp.cellY;
    int minSpanX = mMinSpanX;
    int minSpanY = mMinSpanY;
    
    // Moves of the widget's cell position and of the tracked cell offsets
    int cellXIncrease = 0;
    int cellYIncrease = 0;
    int hCellShift = 0;
    int vCellShift = 0;
    
    // Clamp the span changes to the grid and to the minimum spans
    if(mDragLeft)
    {
      // Dragging left yields a negative increase. The cell may move back no further than column 0,
      // and the span may not fall below minSpanX. Example: cellX 1, span 2, increase -3 gives
      // cellXIncrease -1 and hSpanIncrease +1, so the widget moves to column 0 with span 3.
      cellXIncrease = Math.max(-cellXWatchVal, hSpanIncrease);
      cellXIncrease = Math.min(clp.cellHSpan - minSpanX, cellXIncrease);
      hSpanIncrease = Math.min(cellXWatchVal, hSpanIncrease * -1);
      hSpanIncrease = Math.max(-(clp.cellHSpan - minSpanX), hSpanIncrease);
      hCellShift = -hSpanIncrease;
    }
    else if(mDragRight)
    {
      // Growth stops at the last column and shrinking stops at minSpanX; for example, countX 4,
      // cellX 1, span 2 leaves 1 free column, so +3 clamps to +1.
      int availableSpace = countX - (cellXWatchVal + spanX);
      hSpanIncrease = Math.min(availableSpace, hSpanIncrease);
      hSpanIncrease = Math.max(-(clp.cellHSpan - minSpanX), hSpanIncrease);
      hCellShift = hSpanIncrease;
    }
    
    if(mDragTop)
    {
      // Mirrors the left-edge clamping on the vertical axis.
      cellYIncrease = Math.max(-cellYWatchVal, vSpanIncrease);
      cellYIncrease = Math.min(clp.cellVSpan - minSpanY, cellYIncrease);
      vSpanIncrease = Math.min(cellYWatchVal, vSpanIncrease * -1);
      vSpanIncrease = Math.max(-(clp.cellVSpan - minSpanY), vSpanIncrease);
      vCellShift = -vSpanIncrease;
    }
    else if(mDragBottom)
    {
      int availableSpace = countY - (cellYWatchVal + spanY);
      vSpanIncrease = Math.min(availableSpace, vSpanIncrease);
      vSpanIncrease = Math.max(-(clp.cellVSpan - minSpanY), vSpanIncrease);
      vCellShift = vSpanIncrease;
    }
    
    mSpanDelta[0] = 0;
    mSpanDelta[1] = 0;
    
    // mSpanDelta holds the resize direction per axis: -1 towards left/top, 1 towards right/bottom
    if(mDragLeft || mDragRight)
    {
      spanX += hSpanIncrease;
      cellXWatchVal += cellXIncrease;
      if(hCellShift != 0)
      {
        int direction = mDragLeft ? -1 : 1;
        mSpanDelta[0] = direction;
      }
    }
    
    if(mDragTop || mDragBottom)
    {
      spanY += vSpanIncrease;
      cellYWatchVal += cellYIncrease;
      if(vCellShift != 0)
      {
        int direction = mDragTop ? -1 : 1;
        mSpanDelta[1] = direction;
      }
    }
    
    // Interim applies change the layout only when a span actually changed; the final apply always
    // does.
    if(finalApply || (vCellShift != 0 || hCellShift != 0))
    {
      // Update the widget's dimensions and position, logically
      if(finalApply)
      {
        // The final step usually carries no shift of its own, so it reuses the last interim
        // direction instead of passing zeros.
        mSpanDelta[0] = mSavedSpanDelta[0];
        mSpanDelta[1] = mSavedSpanDelta[1];
      }
      else
      {
        mSavedSpanDelta[0] = mSpanDelta[0];
        mSavedSpanDelta[1] = mSpanDelta[1];
      }
      
      // When createAreaForResize refuses, the cell fields stay unchanged and only a layout pass is
      // requested.
      if(cl.createAreaForResize(cellXWatchVal, cellYWatchVal, spanX, spanY, widgetView, mSpanDelta, finalApply))
      {
        clp.tmpCellX = cellXWatchVal;
        clp.tmpCellY = cellYWatchVal;
        clp.cellHSpan = spanX;
        clp.cellVSpan = spanY;
        // Moving mCellX and mCellY stops the same delta from counting twice: after a +1 shift,
        // newWidth falls back to about 0 until the finger covers another cell.
        mCellY += vCellShift;
        mCellX += hCellShift;
        if(!finalApply)
        {
          // Interim applies report the new size to the widget host; the final apply skips this.
          updateWidgetSizeRanges(widgetView, mLauncher, spanX, spanY);
        }
      }
      
      widgetView.requestLayout();
    }
  }
  
  /**
   * Fits the frame around the widget, animated or at once.
   */
  public void animateToLayout(boolean finalReposition)
  {
    final DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
    final View view = mWidgetView;
    
    int padding = mPadding;
    int left = mLeftOffset;
    int right = mRightOffset;
    int top = mTopOffset;
    int bottom = mBottomOffset;
    // The frame is the widget size plus mPadding on each side, minus the edge offsets.
    int newWidth = view.getWidth() + 2 * padding - left - right;
    int newHeight = view.getHeight() + 2 * padding - top - bottom;
    
    int leftWidgetBound = view.getLeft();
    int topWidgetBound = view.getTop();
    
    final int[] location = mTmpLocation;
    location[0] = leftWidgetBound;
    location[1] = topWidgetBound;
    
    CellLayout clayout = mCellLayout;
    CellLayout shortcutContainer = clayout.getShortcutsAndWidgets();
    DragLayer dragLayer = mDragLayer;
    
    // Converts location in place from the cell container's coordinates to the drag layer's.
    LauncherHelper.getCoordInAncestor(shortcutContainer, dragLayer, location, false);
    
    int newX = location[0] - padding + left;
    int newY = location[1] - padding + top;
    
    if(newY < 0)
    {
      mOverflowTop = -newY;
    }
    else
    {
      mOverflowTop = 0;
    }
    
    int nowShowBounds = (newY + newHeight);
    if(nowShowBounds > dragLayer.getHeight())
    {
      // Stored as a negative value: a frame bottom at 1050 in a 1000 px layer gives -50, which
      // lowers the bottom threshold in checkTouchEdges by 50.
      mOverflowBottom = -(nowShowBounds - dragLayer.getHeight());
    }
    else
    {
      mOverflowBottom = 0;
    }
    
    final View leftHandle = mLeftHandle;
    final View rightHandle = mRightHandle;
    final View topHandle = mTopHandle;
    final View bottomHandle = mBottomHandle;
    
    if(finalReposition)
    {
      
      final PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", lp.width, newWidth);
      final PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", lp.height, newHeight);
      final PropertyValuesHolder x = PropertyValuesHolder.ofInt("x", lp.x, newX);
      final PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", lp.y, newY);
      
      HashSet animators = AnimatorFactory.sAnimators;
      ObjectAnimator oa = new ObjectAnimator();
      oa.setTarget(lp);
      oa.setValues(width, height, x, y);
      oa.addListener(AnimatorFactory.sEndListener);
      
      // The constructor registers the listener on oa as an update listener.
      FrameSyncAnimatorListener fsal = new FrameSyncAnimatorListener(oa, this);
      
      final ObjectAnimator leftOa = AnimatorFactory.ofFloat(leftHandle, "alpha", 1.0f);
      final ObjectAnimator rightOa = AnimatorFactory.ofFloat(rightHandle, "alpha", 1.0f);
      final ObjectAnimator topOa = AnimatorFactory.ofFloat(topHandle, "alpha", 1.0f);
      final ObjectAnimator bottomOa = AnimatorFactory.ofFloat(bottomHandle, "alpha", 1.0f);
      
      AnimatorUpdateSwitch aus = new AnimatorUpdateSwitch(this, 0);
      oa.addUpdateListener(aus);
      
      AnimatorSet set = AnimatorFactory.createAnimatorSet();
      set.playTogether(oa, leftOa, rightOa, topOa, bottomOa);
      // All five animators run together for 150 ms: the frame params move to the new bounds while
      // each handle fades back to full alpha.
      set.setDuration(150);
      set.start();
    }
    else
    {
      // The immediate path applies the same target bounds directly and requests a single layout.
      lp.width = newWidth;
      lp.height = newHeight;
      lp.x = newX;
      lp.y = newY;
      leftHandle.setAlpha(1.0f);
      rightHandle.setAlpha(1.0f);
      topHandle.setAlpha(1.0f);
      bottomHandle.setAlpha(1.0f);
      requestLayout();
    }
  }
  
  public void clampDragDelta(int dx, int dy)
  {
    int handleSize = mHandleSize;
    int x, y;
    
    DragLayer d = mDragLayer;
    
    if(mDragLeft)
    {
      // Keeps the left edge inside the drag layer and the frame at least two handles wide; for
      // example, with mLeft 50, width 300 and handle 72, dx is clamped to the range -50 to 156.
      mDragDeltaX = x = Math.max(-mLeft, dx);
      mDragDeltaX = x = Math.min(mMeasuredWidth - (2 * handleSize), x);
    }
    else if(mDragRight)
    {
      // The right edge may reach the drag layer's right side, but the frame keeps at least two
      // handle widths.
      mDragDeltaX = x = Math.min(d.getWidth() - (mLeft + mMeasuredWidth), dx);
      mDragDeltaX = x = Math.max(-mMeasuredWidth + (2 * handleSize), x);
    }
    
    if(mDragTop)
    {
      mDragDeltaY = y = Math.max(-mTop, dy);
      mDragDeltaY = y = Math.min(mMeasuredHeight - (2 * handleSize), y);
    }
    else if(mDragBottom)
    {
      mDragDeltaY = y = Math.min(d.getHeight() - (mTop + mMeasuredHeight), dy);
      mDragDeltaY = y = Math.max(-mMeasuredHeight + (2 * handleSize), y);
    }
  }
  
  public void updateDrag(int touchX, int touchY)
  {
    clampDragDelta(touchX, touchY);
    DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
    if(mDragLeft)
    {
      // Left and top drags move the origin and shrink the size by the same delta, so the opposite
      // edge stays fixed.
      lp.x = mLeft + mDragDeltaX;
      int width = mMeasuredWidth - mDragDeltaX;
      lp.width = width;
    }
    else if(mDragRight)
    {
      int width = mMeasuredWidth + mDragDeltaX;
      lp.width = width;
    }
    
    if(mDragTop)
    {
      lp.y = mTop + mDragDeltaY;
      int height = mMeasuredHeight - mDragDeltaY;
      lp.height = height;
    }
    else if(mDragBottom)
    {
      int height = mMeasuredHeight + mDragDeltaY;
      lp.height = height;
    }
    // The frame follows the finger in pixels, while applyResize snaps the widget to whole cells.
    applyResize(false);
    requestLayout();
  }
}
