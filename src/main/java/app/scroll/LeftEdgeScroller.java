/*
 * Left-edge scroll hooks: keeps the drag offset within minus the view width to 0 and starts
 * horizontal OverScroller runs.
 */
package app.scroll;

import android.view.View;
import android.widget.OverScroller;

import app.behavior.SwitchItem;

public final class LeftEdgeScroller extends SwitchItem {
   @Override
   public final void scrollFling(OverScroller scroller, int offset, int duration) {
      // Starts at -|offset| and moves by |offset|, ending at 0; an offset of 120 runs from -120 to
      // 0.
      scroller.startScroll(-Math.abs(offset), 0, Math.abs(offset), 0, duration);
   }

   @Override
   public final void scrollStep(OverScroller scroller, int offset, int duration) {
      // Runs from |offset| to the view width: with width 300 and offset 120, it goes from 120 to
      // 300.
      scroller.startScroll(Math.abs(offset), 0, ((View)this.view).getWidth() - Math.abs(offset), 0, duration);
   }

   @Override
   public final ScrollState createScroller(int x, int duration) {
      ScrollState state = (ScrollState)this.dragState;
      state.offsetX = x;
      state.targetX = duration;
      state.settled = false;
      // settled depends on the raw x before clamping, so a positive x clamped to 0 stays
      // unsettled.
      if (x == 0) {
         state.settled = true;
      }

      // Clamp the offset to [-width, 0]
      if (x >= 0) {
         state.offsetX = 0;
      }

      if (state.offsetX <= -((View)this.view).getWidth()) {
         state.offsetX = -((View)this.view).getWidth();
      }

      return state;
   }

   @Override
   public final boolean onSwipe(float right, int bottom) {
      // True once right passes the view's width.
      return right > (float)((View)this.view).getWidth();
   }

   public LeftEdgeScroller(int layoutId, View view) {
      super(layoutId, view);
   }
}
