/*
 * Draws a dock background in one of five shape codes (1 to 5), using color with the alpha field
 * applied; any other code draws nothing. showBadge, taken from the profile's isLandscape at
 * construction, selects a vertical layout that fills toward the right edge, and the other branch
 * is a horizontal layout along the bottom. disabled forces the horizontal layout. offset holds the
 * navigation bar height in pixels. Shapes 2 to 5 trim it from the drawn width or height only when
 * flipped is false, and shape 1 always trims it.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.BadgeUtils;

public final class BadgeDrawable extends Drawable {

    /**
     * Cap for the shadow strip's alpha in shape 1, which is drawn with min(alpha, 80).
     */
    public final int maxAlpha    = 80;

    public final Paint fillPaint;
    /**
     * Shape code 1 to 5 that selects a drawing branch; SettingChangeListener and callers change
     * color directly and then invalidate.
     */
    public int shape;
    public int color;
    /**
     * Range 0 to 255; applied after setColor, so it replaces the color's own alpha channel.
     */
    public int alpha;

    public final Paint shadowPaint;
    /**
     * When false, the navigation bar offset is removed from the drawn area for shapes 2 to 5.
     */
    public boolean flipped;

    /**
     * Stays false if the profile lookup throws.
     */
    public boolean showBadge    = false;
    public boolean disabled     = false;

    public       int offset = 0;

    public BadgeDrawable(Context context,int shape,int color,int alpha,boolean flipped){
        this.shape = shape;
        this.fillPaint = new Paint();
        this.fillPaint.setStrokeWidth(0);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.color = color;
        this.alpha = alpha;
        this.flipped = flipped;
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setColor(Color.BLACK);
        this.shadowPaint.setAlpha(maxAlpha);
        Resources resource = context.getResources();
        // The navigation bar height is reserved by shrinking the shape's width or height by this
        // many pixels.
        this.offset = BadgeUtils.getNavBarHeight(resource);
        try {
            this.showBadge = AppContextHolder.getInstance(context).profileManager.profile.isLandscape;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
     */
    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        final int w = b.width();
        final int h = b.height();

        final Paint p = this.fillPaint;
        p.setColor(this.color);
        // Example: color 0xFF000000 with alpha 128 draws half-transparent black.
        p.setAlpha(this.alpha);

        if(this.showBadge && !this.disabled)
        {
            switch (shape) {
                case 4:
                    // Draw arc
                    int scale = 0;
                    float xp = 0;
                    float yp = 0;
                    float width = 0;
                    if(!this.flipped){
                        width = w - this.offset;
                    }else{
                        width = w;
                    }
                    // Example: width 200, h 1000 gives the oval (10, -400, 390, 1400). The sweep
                    // from 90° through 180° to 270° is its left half, so the flat chord lies at
                    // x=200 and the curve bulges toward x=10.
                    RectF left = new RectF(10,-4*h/10,(width-5)*2,14*h/10);
                    canvas.drawArc(left, -270, 180, false, p);//弧
                    if(!this.flipped){
                        // Fills a strip offset pixels tall directly below the bounds, from y=h to
                        // y=h+offset.
                        Rect rect = new Rect(0,h,(int) width,h+this.offset);
                        canvas.drawRect(rect,p);
                    }
                    break;
                case 2:
                    if(!this.flipped){
                        width = w - this.offset;
                    }else{
                        width = w;
                    }
                    left = new RectF(10,0,width,h);
                    canvas.drawRect(left,p);
                    break;
                case 3:
                    if(!this.flipped){
                        width = w - this.offset;
                    }else{
                        width = w;
                    }
                    // Insets are 10 px horizontally and 15 px vertically, with a corner radius of
                    // 40.
                    left = new RectF(10,15,width-10,h-15);
                    canvas.drawRoundRect(left,40,40,p);
                    break;
                case 5:
                    scale = 30;
                    xp = 10;
                    yp = 20;
                    if(!this.flipped){
                        width = w - this.offset;
                    }else{
                        width = w;
                    }
                    // Starts at (30,0) and curves into a left edge at x=10 with rounded top and
                    // bottom corners. It then runs straight along the bottom to width and back up
                    // the right edge.
                    Path path = new Path();
                    path.moveTo(scale,0);
                    path.quadTo(xp, 0, xp, yp);
                    path.lineTo(xp, h - yp);
                    path.quadTo(xp, h, scale, h);
                    path.lineTo(width, h);
                    path.lineTo(width, 0);
                    path.close();
                    canvas.drawPath(path, p);
                    break;
                case 1:
                    // Shape 1 subtracts the offset whether or not flipped is set.
                    width = w - this.offset;
                    Path pathHrt = new Path();
                    // Trapezoid: the left edge is at width/2 from y=120 to h-120, and the right
                    // edge is at width-15 from y=30 to h-30. A 10 px strip from width-15 to
                    // width-5 is then filled and darkened with the shadow paint.
                    pathHrt.moveTo((int) width/2,h-120);
                    pathHrt.lineTo((int) width/2,120);
                    pathHrt.lineTo(width-15,30);
                    pathHrt.lineTo(width-15,h-30);
                    pathHrt.close();
                    canvas.drawPath(pathHrt, p);
                    RectF rightHrt = new RectF(width-15,30,width-5,h-30);
                    canvas.drawRect(rightHrt,p);
                    RectF marginRight = new RectF(width-15,30,width-5,h-30);
                    // Example: alpha 50 gives a shadow of 50, and alpha 200 is capped at 80.
                    if(this.alpha < this.maxAlpha){
                        this.shadowPaint.setAlpha(this.alpha);
                    }else{
                        this.shadowPaint.setAlpha(maxAlpha);
                    }
                    canvas.drawRect(marginRight,shadowPaint);
                    break;
            }
        }
        else
        {
            switch (shape) {
                case 4:
                    // Draw arc
                    int scale = 0;
                    float xp = 0;
                    float yp = 0;
                    float heigth = 0;
                    if(!this.flipped){
                        heigth = h - this.offset;
                    }else{
                        heigth = h;
                    }
                    // Example: w=1000, heigth=150 gives the oval (-400, 0, 1400, 300). The sweep
                    // from 180° through 270° is its top half, so the curve peaks at y=0 and the
                    // chord lies at y=150.
                    RectF left = new RectF(-4*w/10,0,14*w/10,2*heigth);
                    canvas.drawArc(left, -180, 180, false, p);
                    if(this.flipped){
                        // flipped leaves heigth equal to h, so this strip also lies below the
                        // bounds.
                        Rect rect = new Rect(0,(int) heigth,w,(int) heigth+this.offset);
                        canvas.drawRect(rect,p);
                    }
                    break;
                case 2:
                    if(!this.flipped){
                        heigth = h - this.offset;
                    }else{
                        heigth = h;
                    }
                    left = new RectF(0,0,w,heigth);
                    canvas.drawRect(left,p);
                    break;
                case 3:
                    if(!this.flipped){
                        heigth = h - this.offset;
                    }else{
                        heigth = h;
                    }
                    left = new RectF(15,0,w-15,heigth);
                    canvas.drawRoundRect(left,40,40,p);
                    break;
                case 5:
                    // Mirror of the vertical shape 5: 20 px rounded top corners over a flat bottom
                    // at heigth.
                    scale = 20;
                    xp = 20;
                    yp = 20;
                    if(!this.flipped){
                        heigth = h - this.offset;
                    }else{
                        heigth = h;
                    }
                    Path path = new Path();
                    path.moveTo(xp,0);
                    path.quadTo(0, 0, 0, yp);
                    path.lineTo(0, heigth);
                    path.lineTo(w, heigth);
                    path.lineTo(w, yp);
                    path.quadTo(w, 0, w - scale, 0);
                    // Runs back to the middle of the top edge; close() then joins it to the start
                    // at (20,0).
                    path.lineTo(w / 2, 0);
                    path.close();
                    canvas.drawPath(path, p);
                    break;
                case 1:
                    // Horizontal form of shape 1: a trapezoid narrowing upward from heigth-15 to
                    // heigth/2, with a shaded 10 px base strip.
                    heigth = h - this.offset;
                    Path pathHrt = new Path();
                    pathHrt.moveTo(120,(int) heigth/2);
                    pathHrt.lineTo(w-120,(int) heigth/2);
                    pathHrt.lineTo(w-30,heigth-15);
                    pathHrt.lineTo(30,heigth-15);
                    pathHrt.close();
                    canvas.drawPath(pathHrt, p);
                    RectF rightHrt = new RectF(30,heigth-15,w-30,heigth-5);
                    canvas.drawRect(rightHrt,p);
                    RectF marginRight = new RectF(30,heigth-15,w-30,heigth-5);
                    if(this.alpha < this.maxAlpha){
                        this.shadowPaint.setAlpha(this.alpha);
                    }else{
                        this.shadowPaint.setAlpha(maxAlpha);
                    }
                    canvas.drawRect(marginRight,shadowPaint);
                    break;
            }
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        // Only this drawable's alpha is stored; invalidateSelf asks the callback to redraw with
        // it.
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        // Only the fill paint takes the filter; the shadow strip in shape 1 is unaffected.
        this.fillPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
