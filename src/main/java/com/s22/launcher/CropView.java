/*
 * Shows a tiled image that the user can pan and pinch-zoom for cropping, optionally fading a
 * wallpaper picker's controls on touch. Rendering reads the shared state `e` (source, center,
 * rotation, scale), which is changed under `lock`. setImageSize must bind a CropLoadTask first,
 * because the geometry methods dereference `e.source`. offsetX/offsetY hold the unrounded
 * image-space center, and roundOffset copies rounded values into the state. matrix holds only the
 * image rotation and inverseMatrix undoes it, so view-space finger movement is turned into
 * image-space offsets. After each touch event the offset is clamped so the image keeps covering
 * the view.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.android.photos.views.TiledImageView;

import loader.CropLoadTask;
import render.CropState;

public class CropView extends TiledImageView implements ScaleGestureDetector.OnScaleGestureListener {
   /**
    * Time of the last ACTION_DOWN, used to tell a tap from a hold.
    */
   public long lastTouchTime;
   public float touchStartX;
   public float touchStartY;
   /**
    * Focal point of the previous event, updated at the end of every event. It is the reference for
    * pan deltas.
    */
   public float lastX;
   public float lastY;
   /**
    * Unrounded image-space center. Fractions accumulate here across moves instead of being lost to
    * rounding.
    */
   public float offsetX;
   public float offsetY;
   /**
    * Smallest scale at which the rotated image still covers the whole view.
    */
   public float minScale;
   /**
    * When non-null, its owner is a WallpaperPickerActivity whose controlsView fades out on touch
    * and back in on tap.
    */
   public PendingLoad animatorHolder;
   public boolean panEnabled;
   public final RectF displayRect;
   /**
    * Scratch arrays reused on every event so touch handling does not allocate.
    */
   public final float[] deltaPoint;
   public final float[] scalePoint;
   public final float[] edgeOffset;
   public final float[] sizeBuffer;
   public final float[] cropPoint;
   public final ScaleGestureDetector scaleDetector;
   public final Matrix matrix;
   public final Matrix inverseMatrix;

   public CropView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.panEnabled = true;
      this.displayRect = new RectF();
      this.deltaPoint = new float[]{0.0F, 0.0F};
      this.scalePoint = new float[]{0.0F, 0.0F};
      this.edgeOffset = new float[]{0.0F, 0.0F};
      this.sizeBuffer = new float[]{0.0F, 0.0F};
      this.cropPoint = new float[]{0.0F, 0.0F};
      this.scaleDetector = new ScaleGestureDetector(context, this);
      this.matrix = new Matrix();
       inverseMatrix = new Matrix();
   }

   /**
    * For example, offsetX 10.6 becomes centerX 11.
    */
   public final void roundOffset() {
      int roundedX = Math.round(this.offsetX);
      CropState state = this.e;
      state.centerX = roundedX;
      state.centerY = Math.round(this.offsetY);
   }

   /** Computes where the scaled image currently lies in view coordinates. */
   public final void updateDisplayRect(RectF rect) {
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      float[] scaledSize = this.getScaledSize();
      float scaledWidth = scaledSize[0];
      float scaledHeight = scaledSize[1];
      CropState state = this.e;
      CropLoadTask source = state.source;
      float halfImageWidth = source.imageWidth / 2.0F;
      float halfImageHeight = source.imageHeight / 2.0F;
      float[] point = this.cropPoint;
      point[0] = this.offsetX - halfImageWidth;
      point[1] = this.offsetY - halfImageHeight;
      this.matrix.mapPoints(point);
      float halfScaledWidth = scaledWidth / 2.0F;
      point[0] = point[0] + halfScaledWidth;
      float halfScaledHeight = scaledHeight / 2.0F;
      point[1] = point[1] + halfScaledHeight;
      float scale = state.scale;
      float halfWidth = width / 2.0F;
      float centerX = ((scaledWidth - width) / 2.0F + (halfWidth - point[0])) * scale + halfWidth;
      float halfHeight = height / 2.0F;
      float centerY = ((scaledHeight - height) / 2.0F + (halfHeight - point[1])) * scale + halfHeight;
      float halfRectWidth = halfScaledWidth * scale;
      float halfRectHeight = halfScaledHeight * scale;
      rect.left = centerX - halfRectWidth;
      rect.right = centerX + halfRectWidth;
      rect.top = centerY - halfRectHeight;
      rect.bottom = centerY + halfRectHeight;
   }

   /**
    * Rotates the (width, height) vector and takes absolute values. At 90° the vector (w,h) maps to
    * (-h,w), so the result is (h,w). The returned array is the shared sizeBuffer and is
    * overwritten by the next call.
    */
   public final float[] getScaledSize() {
      CropLoadTask source = this.e.source;
      float imageWidth = source.imageWidth;
      float imageHeight = source.imageHeight;
      float[] size = this.sizeBuffer;
      size[0] = imageWidth;
      size[1] = imageHeight;
      this.matrix.mapPoints(size);
      size[0] = Math.abs(size[0]);
      size[1] = Math.abs(size[1]);
      return size;
   }

   public final void alignCrop() {
      // Before layout the width is 0, so a layout listener is registered. The computation below
      // still runs right away.
      if(this.getWidth() == 0 || this.getHeight() == 0) {
         this.getViewTreeObserver().addOnGlobalLayoutListener(new CropViewLayoutListener(this));
      }

      RectF rect = this.displayRect;
      this.updateDisplayRect(rect);
      float scale = this.e.scale;
      double currentOffsetX = this.offsetX;
      // Shifts the center so the image's left edge meets the view's left edge. For example, left
      // -250 at scale 1 moves offsetX from 500 to 250, which gives left 0.
      this.offsetX = (float)(Math.ceil((double)(rect.left / scale)) + currentOffsetX);
      this.roundOffset();
   }

   public final void setImageSize(CropLoadTask cropTask) {
      // The render state is only changed while holding lock. Scale is set to 0 here, then
      // updateMinScale(reset) sets it to the cover minimum.
      synchronized (this.lock) {
         // Scale is set to 0 here and then replaced by updateMinScale with reset.
         CropState state = this.e;
         state.source = cropTask;
         state.centerX = cropTask.imageWidth / 2;
         state.centerY = cropTask.imageHeight / 2;
         state.rotation = cropTask.rotation;
         state.scale = 0.0F;
         this.setState(state);
      }
      this.invalidate();
      CropState state = this.e;
      this.offsetX = (float)state.centerX;
      this.offsetY = (float)state.centerY;
      // Both matrices hold only the rotation, one forward and one back.
      this.matrix.reset();
      this.matrix.setRotate(this.e.rotation);
      this.inverseMatrix.reset();
      this.inverseMatrix.setRotate(-this.e.rotation);
      this.updateMinScale(this.getWidth(), this.getHeight(), cropTask, true);
   }

   /**
    * Example: view 500x800 and rotated image 1000x1000 give minScale max(0.5, 0.8) = 0.8. With
    * reset, the scale becomes exactly minScale. Without reset, it is only raised up to minScale.
    * If cropTask is null, reset leaves the scale at 1.
    */
   public final void updateMinScale(int width, int height, CropLoadTask cropTask, boolean reset) {
      synchronized (this.lock) {
         if(reset) {
            this.e.scale = 1.0F;
         }

         if(cropTask != null) {
            float[] scaledSize = this.getScaledSize();
            this.minScale = Math.max((float)width / scaledSize[0], (float)height / scaledSize[1]);
            CropState state = this.e;
            state.scale = reset ? this.minScale : Math.max(this.minScale, state.scale);
         }
      }
   }

   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      CropState state = this.e;
      float scale = state.scale;
      // Pinch multiplies the current scale and is clamped only from below, so zoom-in has no upper
      // limit.
      state.scale = detector.getScaleFactor() * scale;
      state.scale = Math.max(this.minScale, state.scale);
      this.invalidate();
      return true;
   }

   @Override
   public final boolean onScaleBegin(ScaleGestureDetector detector) {
      return true;
   }

   @Override
   public final void onScaleEnd(ScaleGestureDetector detector) {
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      // Keeps the current zoom unless the new size needs a larger minimum.
      this.updateMinScale(width, height, this.e.source, false);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      int action = event.getActionMasked();
      boolean pointerUp;
      if(action == MotionEvent.ACTION_POINTER_UP) {
         pointerUp = true;
      } else {
         pointerUp = false;
      }

      int skipIndex;
      // The lifting pointer is left out so the focal point does not jump. For example, with
      // fingers at x 100 and 300 and the second lifting, the focus is 100.
      if(pointerUp) {
         skipIndex = event.getActionIndex();
      } else {
         skipIndex = -1;
      }

      // Focal point of all pointers, leaving out the one going up
      int pointerCount = event.getPointerCount();
      float sumX = 0.0F;
      float sumY = 0.0F;
      for(int index = 0; index < pointerCount; ++index) {
         if(skipIndex != index) {
            sumX += event.getX(index);
            sumY += event.getY(index);
         }
      }

      float count = pointerUp ? pointerCount - 1 : pointerCount;
      float focusX = sumX / count;
      float focusY = sumY / count;
      // On touch down, any running fade is cancelled and the controls fade out over 150 ms. If
      // they were fully visible, the next tap is marked to be ignored, so this same touch does not
      // bring them straight back.
      if(action == MotionEvent.ACTION_DOWN) {
         this.touchStartX = focusX;
         this.touchStartY = focusY;
         this.lastTouchTime = System.currentTimeMillis();
         PendingLoad holder = this.animatorHolder;
         if(holder != null) {
            AlphaAnimator running = (AlphaAnimator)holder.animator;
            if(running != null) {
               running.cancel();
            }

            WallpaperPickerActivity activity = (WallpaperPickerActivity)holder.owner;
            if(activity.controlsView.getAlpha() == 1.0F) {
               activity.ignoreNextTap = true;
            }

            AlphaAnimator fadeOut = new AlphaAnimator(activity.controlsView);
            holder.animator = fadeOut;
            fadeOut.setTargetAlpha(0.0F);
            fadeOut.setDuration(150L);
            fadeOut.addListener(new FadeListener(holder));
            ((AlphaAnimator)holder.animator).setInterpolator(new AccelerateInterpolator(0.75F));
            ((AlphaAnimator)holder.animator).start();
         }
      } else if(action == MotionEvent.ACTION_UP) {
         ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
         float deltaX = this.touchStartX - focusX;
         float deltaY = this.touchStartY - focusY;
         float distanceSquared = deltaY * deltaY + deltaX * deltaX;
         int touchSlop = configuration.getScaledTouchSlop();
         // Distances are compared squared to avoid a square root. For example, a slop of 8 px
         // gives 64.
         float touchSlopSquared = (float)(configuration.getScaledTouchSlop() * touchSlop);
         long now = System.currentTimeMillis();
         if(this.animatorHolder != null) {
            // A tap brings the hidden controls back
            if(distanceSquared < touchSlopSquared && now < this.lastTouchTime + ViewConfiguration.getTapTimeout()) {
               PendingLoad holder = this.animatorHolder;
               WallpaperPickerActivity activity = (WallpaperPickerActivity)holder.owner;
               boolean ignoreTap = activity.ignoreNextTap;
               activity.ignoreNextTap = false;
               if(!ignoreTap) {
                  AlphaAnimator running = (AlphaAnimator)holder.animator;
                  if(running != null) {
                     running.cancel();
                  }

                  activity.controlsView.setVisibility(View.VISIBLE);
                  AlphaAnimator fadeIn = new AlphaAnimator(activity.controlsView);
                  holder.animator = fadeIn;
                  fadeIn.setTargetAlpha(1.0F);
                  fadeIn.setDuration(150L);
                  fadeIn.setInterpolator(new DecelerateInterpolator(0.75F));
                  ((AlphaAnimator)holder.animator).start();
               }
            }

            ((WallpaperPickerActivity)this.animatorHolder.owner).ignoreNextTap = false;
         }
      }

      // With panning off, the event is consumed but neither zoom nor pan is applied.
      if(!this.panEnabled) {
         return true;
      } else {
         // Scale and offset change under the render lock, so drawing never sees a half-updated
         // state.
         synchronized (this.lock) {
            this.scaleDetector.onTouchEvent(event);
            if(action == MotionEvent.ACTION_MOVE) {
               float[] delta = this.deltaPoint;
               float moveX = this.lastX - focusX;
               float scale = this.e.scale;
               // The view-space delta is divided by scale and rotated back into image space. For
               // example, a finger moving 30 px right at scale 2 lowers offsetX by 15, so the
               // image follows the finger.
               delta[0] = moveX / scale;
               delta[1] = (this.lastY - focusY) / scale;
               this.inverseMatrix.mapPoints(delta);
               this.offsetX += delta[0];
               this.offsetY += delta[1];
               this.roundOffset();
               this.invalidate();
            }

            // Keep the image covering the whole view
            if(this.e.source != null) {
               RectF rect = this.displayRect;
               this.updateDisplayRect(rect);
               float scale = this.e.scale;
               float[] direction = this.scalePoint;
               direction[0] = 1.0F;
               direction[1] = 1.0F;
               this.matrix.mapPoints(direction);
               float[] offset = this.edgeOffset;
               offset[0] = 0.0F;
               offset[1] = 0.0F;
               float left = rect.left;
               // A gap on the left or right is pushed back. For example, left 20 at scale 2 adds
               // 10 to offsetX, which moves the image 20 view pixels left.
               if(left > 0.0F) {
                  offset[0] = left / scale;
               } else if(rect.right < this.getWidth()) {
                  offset[0] = (rect.right - this.getWidth()) / scale;
               }

               float top = rect.top;
               if(top > 0.0F) {
                  offset[1] = (float)Math.ceil((double)(top / scale));
               } else if(rect.bottom < this.getHeight()) {
                  offset[1] = (rect.bottom - this.getHeight()) / scale;
               }

               // Rounds up only on axes whose rotated direction is positive.
               for(int index = 0; index <= 1; ++index) {
                  if(direction[index] > 0.0F) {
                     offset[index] = (float)Math.ceil((double)offset[index]);
                  }
               }

               // The correction was computed in view axes, so it is rotated back before being
               // added to the image-space center.
               this.inverseMatrix.mapPoints(offset);
               this.offsetX += offset[0];
               this.offsetY += offset[1];
               this.roundOffset();
            }
         }
      }

      // Stored on every event, including pointer up and down, so the next move is measured from
      // the current focal point.
      this.lastX = focusX;
      this.lastY = focusY;
      return true;
   }
}
