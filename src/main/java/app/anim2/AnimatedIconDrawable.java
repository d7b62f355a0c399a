/*
 * Draws a stroked icon that morphs between shapes made of straight segments in normalized 0..1
 * coordinates. updatePath turns fromIndex, toIndex and progress into pixel coordinates and stores
 * them in path. It must run again whenever any of these, or the bounds, change; morphTo, jumpTo
 * and onBoundsChange do this. draw only adds a half-turn rotation and an optional mirror around
 * the bounds center. start posts invalidateRunnable through scheduleSelf, which sets running, and
 * stop clears it.
 */
package app.anim2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import app.guide.DelayedTaskRunnable;

public final class AnimatedIconDrawable extends Drawable implements Animatable {
   public final Paint paint;
   public final RectF bounds;
   public final Path path;
   public final Interpolator interpolator;
   public final DelayedTaskRunnable invalidateRunnable;
   public final boolean clockwise;
   public final boolean mirrored;
   public final int duration;
   public final int insetLeft;
   public final int insetRight;
   public final int insetTop;
   public final int insetBottom;
   public final PathData[] shapes;
   /**
    * Index into shapes of the shape drawn at progress 0; toIndex is the shape drawn at progress 1.
    */
   public int fromIndex;
   public int toIndex;
   public long startTime;
   /**
    * Morph fraction set by morphTo or jumpTo. At exactly 0 or 1 the end shape is drawn with its
    * joins.
    */
   public float progress;
   public boolean running = false;

   public AnimatedIconDrawable(
      PathData[] shapes,
      int initialState,
      int insetLeft,
      int insetTop,
      int insetRight,
      int insetBottom,
      int duration,
      Interpolator interpolator,
      int strokeWidth,
      int color,
      Paint.Cap cap,
      Paint.Join join,
      boolean clockwise,
      boolean mirrored
   ) {
      this.invalidateRunnable = new DelayedTaskRunnable(this, 5);
      this.shapes = shapes;
      this.insetLeft = insetLeft;
      this.insetTop = insetTop;
      this.insetRight = insetRight;
      this.insetBottom = insetBottom;
      this.duration = duration;
      this.interpolator = interpolator;
      this.clockwise = clockwise;
      this.mirrored = mirrored;
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeCap(cap);
      this.paint.setStrokeJoin(join);
      this.paint.setColor(color);
      this.paint.setStrokeWidth((float)strokeWidth);
      this.bounds = new RectF();
      this.path = new Path();
      // Both indices start at 0, so jumpTo(0) leaves the source and target equal, while any other
      // value makes 0 the source. progress 1 draws toIndex either way. The bounds are still empty
      // here, so the path collapses to the origin until onBoundsChange.
      this.jumpTo(initialState);
   }

   /**
    * Maps a normalized x into the inset bounds: with left 10 and width 100, x 0.25 gives 35.
    */
   public final float mapX(float x) {
      return this.bounds.left + x * this.bounds.width();
   }

   public final float mapY(float y) {
      return this.bounds.top + y * this.bounds.height();
   }

   @Override
   public final void draw(Canvas canvas) {
      int saveCount = canvas.save();
      // rotate is direction times (0 or 1, plus progress). Moving to a higher index turns from 0
      // to 180 degrees; moving to a lower or equal index turns from 180 to 360. Clockwise from 0
      // to 2 at progress 0.5 gives 90; from 2 to 0 it gives 270.
      float direction = this.clockwise ? 180.0F : -180.0F;
      float rotate = direction * ((this.fromIndex < this.toIndex ? 0.0F : 1.0F) + this.progress);
      // The flip is applied before the rotation, so on screen the path is mirrored and its
      // rotation runs the other way.
      if (this.mirrored) {
         canvas.scale(-1.0F, 1.0F, this.bounds.centerX(), this.bounds.centerY());
      }

      canvas.rotate(rotate, this.bounds.centerX(), this.bounds.centerY());
      canvas.drawPath(this.path, this.paint);
      // Restores the saved matrix so the flip and rotation do not affect later drawing on this
      // canvas.
      canvas.restoreToCount(saveCount);
   }

   @Override
   public final int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT; antialiased strokes leave partly covered pixels.
      return -3;
   }

   @Override
   public final boolean isRunning() {
      return this.running;
   }

   @Override
   public final void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // Insets shrink the drawing area on each side: with bounds from 0 to 48 and insetLeft 4,
      // mapping starts at x 4. The path is rebuilt because it holds absolute pixel coordinates.
      this.bounds.left = bounds.left + this.insetLeft;
      this.bounds.top = bounds.top + this.insetTop;
      this.bounds.right = bounds.right - this.insetRight;
      this.bounds.bottom = bounds.bottom - this.insetBottom;
      this.updatePath();
   }

   @Override
   public final void scheduleSelf(Runnable action, long when) {
      // Any scheduled action marks the drawable running, including the frame posted by start; only
      // stop clears the flag.
      this.running = true;
      super.scheduleSelf(action, when);
   }

   @Override
   public final void setAlpha(int alpha) {
      this.paint.setAlpha(alpha);
   }

   @Override
   public final void setColorFilter(ColorFilter cf) {
      this.paint.setColorFilter(cf);
   }

   @Override
   public final void start() {
      this.startTime = SystemClock.uptimeMillis();
      this.progress = 0.0F;
      // The first frame is posted 16 ms ahead on the uptime clock, the same clock used for
      // startTime.
      this.scheduleSelf(this.invalidateRunnable, SystemClock.uptimeMillis() + 16L);
      this.invalidateSelf();
   }

   @Override
   public final void stop() {
      // Does nothing unless a scheduled action has set running.
      if (!this.running) {
         return;
      } else {
         this.running = false;
         this.unscheduleSelf(this.invalidateRunnable);
         this.invalidateSelf();
      }
   }

   // Segments are stored as x0, y0, x1, y1; indices pair up segments joined at a shared end point.
   public final void appendShape(Path output, PathData shape) {
      int i;
      // Without indices, each group of four floats is an independent segment; floats left over
      // beyond a multiple of four are ignored.
      if (shape.indices == null) {
         i = 0;

         for (int n = shape.points.length / 4; i < n; ++i) {
            int p = i * 4;
            output.moveTo(this.mapX(shape.points[p]), this.mapY(shape.points[p + 1]));
            output.lineTo(this.mapX(shape.points[p + 2]), this.mapY(shape.points[p + 3]));
         }
      } else {
         // indices holds pairs of segment numbers and must have even length. Each pair is drawn as
         // one open polyline through their shared end point, so the stroke join appears there
         // instead of two caps. Equality is tested on the mapped floats.
         for (i = 0; i < shape.indices.length; i += 2) {
            int base = shape.indices[i] * 4;
            int nxt = shape.indices[i + 1] * 4;
            float x0 = this.mapX(shape.points[base]);
            float y0 = this.mapY(shape.points[base + 1]);
            float x1 = this.mapX(shape.points[base + 2]);
            float y1 = this.mapY(shape.points[base + 3]);
            float x2 = this.mapX(shape.points[nxt]);
            float y2 = this.mapY(shape.points[nxt + 1]);
            float x3 = this.mapX(shape.points[nxt + 2]);
            float y3 = this.mapY(shape.points[nxt + 3]);
            // For shared start points, segments (0,0)-(1,0) and (0,0)-(0,1) draw (1,0) to (0,0) to
            // (0,1). The third branch covers A's end meeting B's start. The last branch covers
            // ends that meet, and for pairs with no shared point it draws a line from A's end to
            // B's start.
            if (x0 == x2 && y0 == y2) {
               output.moveTo(x1, y1);
               output.lineTo(x0, y0);
               output.lineTo(x3, y3);
            } else if (x0 == x3 && y0 == y3) {
               output.moveTo(x1, y1);
               output.lineTo(x0, y0);
               output.lineTo(x2, y2);
            } else if (x1 == x2 && y1 == y2) {
               output.moveTo(x0, y0);
               output.lineTo(x1, y1);
               output.lineTo(x3, y3);
            } else {
               output.moveTo(x0, y0);
               output.lineTo(x1, y1);
               output.lineTo(x2, y2);
            }
         }

         // Draw the remaining segments that are not part of a joined pair
         i = 0;
         int nx = shape.points.length / 4;

         // Draws every segment whose number never appears in indices. Each segment is checked
         // against the whole index array, so the cost grows with segments times indices.
         segments: {
            while (true) {
               if (i >= nx) {
                  break segments;
               }

               int k = 0;

               while (true) {
                  if (k >= shape.indices.length) {
                     int base = i * 4;
                     output.moveTo(this.mapX(shape.points[base]), this.mapY(shape.points[base + 1]));
                     output.lineTo(this.mapX(shape.points[base + 2]), this.mapY(shape.points[base + 3]));
                     break;
                  }

                  if (shape.indices[k] == i) {
                     break;
                  }

                  ++k;
               }

               ++i;
            }
         }
      }
   }

   public final void morphTo(float pendingProgress, int targetIndex) {
      // A new target makes the previous target the source, even mid-morph. When the target and
      // progress are both unchanged, the rebuild is skipped.
      if (this.toIndex != targetIndex) {
         this.fromIndex = this.toIndex;
         this.toIndex = targetIndex;
         this.progress = pendingProgress;
         this.updatePath();
      } else if (this.progress != pendingProgress) {
         this.progress = pendingProgress;
         this.updatePath();
      }
   }

   public final void jumpTo(int targetIndex) {
      // Unlike morphTo, this always rebuilds, and progress 1 shows toIndex exactly.
      if (this.toIndex != targetIndex) {
         this.fromIndex = this.toIndex;
         this.toIndex = targetIndex;
         this.progress = 1.0F;
         this.updatePath();
      } else {
         this.progress = 1.0F;
         this.updatePath();
      }
   }

   public final void updatePath() {
      this.path.reset();
      // Without shapes the path stays empty and no invalidate is requested.
      if (this.shapes == null) {
         return;
      }

      float current = this.progress;
      // progress 0 draws the source shape through appendShape, keeping its joins.
      if (current != 0.0F) {
         PathData from = this.shapes[this.fromIndex];
         // Shapes with joined segments are drawn unmorphed near either end of the animation
         if (from.indices == null || !(current < 0.05F)) {
            if (current != 1.0F) {
               PathData to = this.shapes[this.toIndex];
               if (to.indices == null || !(current > 0.95F)) {
                  // Each endpoint moves linearly with the eased fraction: fromX0 0.2, toX0 0.6 and
                  // eased 0.5 give 0.4. Interpolated segments are separate moveTo/lineTo pairs, so
                  // joins reappear only once appendShape takes over.
                  float eased = this.interpolator.getInterpolation(current);
                  // The longer shape sets the count: a source with 2 segments and a target with 3
                  // gives 3, and the third grows out of the center.
                  int segmentCount = Math.max(from.points.length, to.points.length) / 4;
                  for (int seg = 0; seg < segmentCount; seg++) {
                     int p = seg * 4;
                     float[] fromPoints = from.points;
                     // Missing segments collapse to the center point
                     float toX0 = 0.5F;
                     float fromY1;
                     float fromX0;
                     float fromY0;
                     float fromX1;
                     if (p >= fromPoints.length) {
                        fromY1 = 0.5F;
                        fromX0 = 0.5F;
                        fromY0 = 0.5F;
                        fromX1 = 0.5F;
                     } else {
                        fromX0 = fromPoints[p];
                        fromY0 = fromPoints[p + 1];
                        fromX1 = fromPoints[p + 2];
                        fromY1 = fromPoints[p + 3];
                     }

                     float[] toPoints = to.points;
                     float toY1;
                     float toY0;
                     float toX1;
                     if (p >= toPoints.length) {
                        toY1 = 0.5F;
                        toY0 = 0.5F;
                        toX1 = 0.5F;
                     } else {
                        toX0 = toPoints[p];
                        toY0 = toPoints[p + 1];
                        toX1 = toPoints[p + 2];
                        toY1 = toPoints[p + 3];
                     }

                     this.path.moveTo(this.mapX((toX0 - fromX0) * eased + fromX0), this.mapY((toY0 - fromY0) * eased + fromY0));
                     this.path.lineTo(this.mapX((toX1 - fromX1) * eased + fromX1), this.mapY((toY1 - fromY1) * eased + fromY1));
                  }
               } else {
                  this.appendShape(this.path, this.shapes[this.toIndex]);
               }
            } else {
               this.appendShape(this.path, this.shapes[this.toIndex]);
            }
         } else {
            this.appendShape(this.path, this.shapes[this.fromIndex]);
         }
      } else {
         this.appendShape(this.path, this.shapes[this.fromIndex]);
      }

      // Requests a redraw so draw picks up the rebuilt path.
      this.invalidateSelf();
   }
}
