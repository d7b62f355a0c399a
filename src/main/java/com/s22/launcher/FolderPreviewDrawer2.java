/*
 * Draws a folder icon's preview as up to nine scaled icons on a 3x3 grid, or as one single item
 * while showSingle is set, and animates items dropping into that grid. computePreviewDrawingParams
 * has to run first: it sets the sizes and offsets that computePreviewItem uses to place each icon.
 * drawPreviewItem then translates and scales the canvas to that place. The host must be a
 * FolderIcon, and previousItem is one shared item that is rewritten for each placement.
 */
package com.s22.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;
import preview.AnimationSource;

import java.util.ArrayList;

public final class FolderPreviewDrawer2 extends AnimationSource {
   /**
    * Sets flags 3 (ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG) and clears none, so scaled-down icons are
    * drawn smoothed.
    */
   public static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
   public int cellSize;
   public int height;
   public int innerSize;
   public float iconScale;
   public int offsetX;
   public int offsetY;
   public FolderPreviewItem previousItem;
   public float scaleFactor;
   public FolderPreviewItem singleItem;
   public boolean showSingle;
   public Rect tempBounds;

   public FolderPreviewDrawer2(Object host) {
      super(host);
   }

   // Lays the first nine icons out in a 3x3 grid; further items share one centred position.
   public final FolderPreviewItem computePreviewItem(int index, FolderPreviewItem reuse) {
      // scale = innerSize / (3 * cellSize), so three scaled cells fill innerSize. For example,
      // innerSize 120 and cellSize 60 give 0.667 and icons 40px wide, and index 5 lands at column
      // 2, row 1, x = 80.
      float scale = (float)this.innerSize * 1.0F / (float)(this.cellSize * 3);
      FolderIcon icon = (FolderIcon)this.host;
      float x;
      float y;
      if (index < 9) {
         int column = index % 3;
         int row = index / 3;
         x = (float)this.cellSize * scale * (float)column;
         float top = (float)this.cellSize * scale * (float)row + (float)icon.titleView.getPaddingTop();
         y = top - (0.8F - this.iconScale * 1.0F * this.scaleFactor) * (float)FolderPreviewMetrics.sPadding;
      } else {
         // Index 9 and above share one centred slot: with the numbers above, x = (120 - 40) / 2 =
         // 40, and y adds only half the title padding.
         x = ((this.innerSize - scale * this.cellSize) / 2.0F);
         y = ((this.innerSize - scale * this.cellSize) / 2.0F) + (float)(icon.titleView.getPaddingTop() / 2);
      }

      // A passed item is overwritten in place and returned, so any holder of it, such as
      // previousItem, sees the new values; alpha is reset to 255 in both branches.
      if (reuse == null) {
         return new FolderPreviewItem(x, y, scale, 255);
      } else {
         reuse.x = x;
         reuse.y = y;
         reuse.scale = scale;
         reuse.alpha = 255;
      }

      return reuse;
   }

   public final void drawPreviewItem(Canvas canvas, FolderPreviewItem item) {
      canvas.save();
      canvas.translate((float)this.offsetX + item.x, (float)this.offsetY + item.y);
      canvas.scale(item.scale, item.scale);
      Drawable drawable = item.drawable;
      canvas.setDrawFilter(drawFilter);
      if (drawable != null) {
         Rect bounds = drawable.getBounds();
         // The drawable's own bounds are saved in tempBounds, set to a cellSize square for drawing
         // and then put back. Its colour filter is cleared and stays cleared.
         this.tempBounds.set(bounds);
         drawable.setBounds(0, 0, this.cellSize, this.cellSize);
         drawable.setFilterBitmap(true);
         drawable.draw(canvas);
         drawable.clearColorFilter();
         drawable.setFilterBitmap(false);
         drawable.setBounds(this.tempBounds);
      }

      canvas.restore();
   }

   public final void animateDropItem(DragLayer dragLayer, DragObjectInfo dragView, final Rect fromRect, Rect toRect, float scaleRelativeToDragLayer, int index, final Runnable onCompleteRunnable) {
      int[] center = new int[2];
      this.previousItem = this.computePreviewItem(index, this.previousItem);
      FolderPreviewItem item = this.previousItem;
      // The offsets are added to previousItem itself; the next computePreviewItem call rewrites x
      // and y, so the offsets do not pile up.
      item.x += (float)this.offsetX;
      item = this.previousItem;
      item.y += (float)this.offsetY;
      item = this.previousItem;
      float x = item.x;
      float factor = this.cellSize;
      factor = item.scale * factor / 2.0F;
      // The centre is the position plus half the scaled cell, then scaled into drag-layer space.
      // For example, x 40, scale 0.667, cellSize 60 and a layer scale of 1.5 give (40 + 20) * 1.5
      // = 90.
      center[0] = Math.round(x + factor);
      center[1] = Math.round(factor + this.previousItem.y);
      factor = this.previousItem.scale;
      center[0] = Math.round((float)center[0] * scaleRelativeToDragLayer);
      center[1] = Math.round((float)center[1] * scaleRelativeToDragLayer);
      // toRect is shifted so the drag view's centre lands on that point, and the end scale is the
      // item scale times the layer scale.
      toRect.offset(center[0] - dragView.getMeasuredWidth() / 2, center[1] - dragView.getMeasuredHeight() / 2);
      factor *= scaleRelativeToDragLayer;
      dragLayer.animateView(dragView, fromRect, toRect, 0.5F, factor, factor, 400, new DecelerateInterpolator(2.0F), new AccelerateInterpolator(2.0F), onCompleteRunnable, 0, null);
   }

   public final void animateFirstItem(Drawable drawable, int duration, AnimationEndListener endListener) {
      this.setPreviewDrawable(drawable);
      FolderPreviewItem item = this.computePreviewItem(0, null);
      // This centres the drawable at its intrinsic size. The subtraction and halving use integers,
      // so an odd difference such as 71 gives 35.
      float startX = (float)((this.innerSize - drawable.getIntrinsicWidth()) / 2);
      int startTop = (this.innerSize - drawable.getIntrinsicHeight()) / 2;
      float paddingOffset = (float)(((FolderIcon)this.host).titleView.getPaddingTop() / 2);
      this.singleItem.drawable = drawable;
      ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
      animator.addUpdateListener(new FolderIconAnimUpdater(this, startX, item, startTop + paddingOffset, 3));
      animator.addListener(new AnimatorEndCallback(8, this, endListener));
      animator.setDuration((long)duration);
      animator.start();
   }

   public final void drawPreview(Canvas canvas) {
      FolderIcon icon = (FolderIcon)this.host;
      // Nothing is drawn while the folder is open, when there is no Folder, or when it is empty
      // and no single item is shown.
      if (!icon.info.isOpenState) {
         Folder folder = icon.folder;
         if (folder != null) {
            if (folder.getItemCount() != 0 || this.showSingle) {
               ArrayList items = folder.getItems();
               Drawable drawable;
               if (this.showSingle) {
                  drawable = this.singleItem.drawable;
               } else {
                  // Index 1 of getCompoundDrawables is the top drawable, so each child must be a
                  // TextView with its icon above the text.
                  drawable = ((TextView)items.get(0)).getCompoundDrawables()[1];
               }

               this.setPreviewDrawable(drawable);
               int count;
               int index;
               if (this.showSingle) {
                  this.drawPreviewItem(canvas, this.singleItem);
               } else {
                  count = Math.min(items.size(), 9);

                  for(index = 0; index < count; ++index) {
                     drawable = ((TextView)items.get(index)).getCompoundDrawables()[1];
                     this.previousItem = this.computePreviewItem(index, this.previousItem);
                     this.previousItem.drawable = drawable;
                     this.drawPreviewItem(canvas, this.previousItem);
                  }
               }
            }

         }
      }
   }

   public final int getBackgroundResId() {
      return R.drawable.portal_ring_inner_holo;
   }

   public final int getStyleId() {
      return 4;
   }

   public final void computePreviewDrawingParams(int availableSpace, int newHeight) {
      FolderIcon icon = (FolderIcon)this.host;
      this.iconScale = FolderIcon.getScaleForInfo(icon.getContext(), icon.info);
      this.scaleFactor = PrefHelper.getIconScale(((FolderIcon)this.host).getContext());
      // iconScale and scaleFactor refresh on every call, but the sizes below are recomputed only
      // when cellSize or height changes. For example, availableSpace 100 at iconScale 1 gives
      // scale 0.78 and cellSize 78.
      float scale = this.iconScale * 0.78F;
      int newCellSize = (int)((float)availableSpace * scale);
      if (this.cellSize != newCellSize || this.height != newHeight) {
         this.cellSize = newCellSize;
         this.height = newHeight;
         this.innerSize = (int)((float)(FolderPreviewMetrics.sIconSize - FolderPreviewMetrics.sPadding * 2) * scale);
         // offsetX centres innerSize within height, and offsetY is the padding scaled by the same
         // factor.
         this.offsetX = (this.height - this.innerSize) / 2;
         this.offsetY = (int)((float)FolderPreviewMetrics.sPadding * scale);
      }

   }

}
