/*
 * Places a template's item views at the points the template computes. setShapeTempalte stores the
 * template and calls onDataChange, which replaces all children with getItem(i) for each slot below
 * getItemCount. Call onDataChange again after changing the template's data or count. onMeasure
 * lets each child take its own size, and onLayout maps the template's coordinates into this view
 * through radiusScale. radiusScale must be set before layout, or every item lands on one point.
 */
package com.s22.customwidget.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ShapeView extends ViewGroup {

    private float ScreenWidth ;
    private float scale;

    /**
     * Children in slot order, so an index here is the slot passed to getPointPosition.
     */
    private List<View> list=new ArrayList<>();

    private float radiusScale;
    /**
     * Contract between ShapeView and a shape: getItem(i) is called for each i below getItemCount,
     * and getPointPosition returns the slot's point before ShapeView scales it.
     */
    public interface ShapeTemplate {
        int SHOWMODLE=1;
        int EditMODLE=0;
        int getMinItemCount();
        int getMaxItemCount();
        int getGradeCount();
        int getCode();
        int getItemCount();
        View getItem(int i);
        void setData(List<FreeStyleAppInfo> list);
        void setModle(int modle);
        void setWidgetId(int widgetId);
        void setCount(int count);
        void setAppNameVisible(boolean visible);
        PointPosition getPointPosition(int i,View view);
    }

    private ShapeTemplate shape;

    public ShapeView(Context context) {
        super(context);
        initScreenWidth();
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenWidth();

    }
    private void initScreenWidth(){
        ScreenWidth= getContext().getResources().getDisplayMetrics().widthPixels;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches reach the item views and their listeners.
        return false;
    }

    public void onDataChange(){

        list.clear();

        removeAllViews();
        if(shape==null)return;
        // getItemCount is read on each pass, and a count of zero leaves the view empty.
        for (int i = 0; i < shape.getItemCount(); i++) {
            View item=shape.getItem(i);
            list.add(item);
            addView(item);
        }
        invalidate();
    }
    @Override
    public void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // The scale maps screen-width coordinates into the view. Example: a 540 x 600 view on a
        // 1080 screen with radiusScale 0.8 gives 540 / 1080 * 0.8 = 0.4.
        scale = Math.min(getWidth(),getHeight()) / ScreenWidth*radiusScale;
        if(shape==null)return;
        for (int index=0;index<list.size();index++){
            setChildLayout(index);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = MeasureSpec.getSize(widthMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);
        // Zero specs are UNSPECIFIED, so each child is measured at its own wanted size.
        measureChildren(0,0);
        setMeasuredDimension(sw, sh);
    }

    public void setChildLayout(int index){
        View child=list.get(index);
        int w=child.getMeasuredWidth();
        int h=child.getMeasuredHeight();
        if (shape==null)return;

        ShapeView.PointPosition point = shape.getPointPosition(index,this);
        // Side of the scaled square; half of the leftover width or height centres it. In the
        // example above the side is 432, which leaves offsets of 54 and 84, so ring point (540,
        // 108) lands at x = 216 + 54 = 270 and y = 43 + 84 - h/2.
        int position= (int) Math.min((float)getWidth()*radiusScale, (float)getHeight()*radiusScale);

       // StarShapeTemplate and SquareShapeTemplate points are multiplied by radiusScale alone,
       // with horizontal centring but no vertical offset.
       if(shape instanceof StarShapeTemplate||shape instanceof SquareShapeTemplate){

           int x = (int) (point.pointX * radiusScale)
                   + (int) ((float)(getWidth() - position) / 2);
           int y = (int) (point.pointY * radiusScale)-h/2;


           // The child is centred horizontally on x. y is already shifted up by half the child's
           // height, so the point becomes its vertical centre.
           child.layout(x-w/2, y, x-w/2+w, y+h);
       }else {
           int x = (int) (point.pointX * scale)
                   + (int) ((float)(getWidth() - position) / 2);
           int y = (int) (point.pointY * scale)
                   + (int) ((float)(getHeight() - position) / 2)-h/2;
           child.layout(x-w/2, y, x-w/2+w, y+h);
       }

    }


    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
    }

    public void setShapeTempalte(ShapeTemplate shapeTemplate){
        this.shape = shapeTemplate;
        onDataChange();
    }

    public static class PointPosition{
        public int pointX,pointY;

        public PointPosition(int pointX, int pointY){
            this.pointX=pointX;
            this.pointY=pointY;
        }
    }
}
