/*
 * Hosts a row of four switches for a launcher widget. The three-argument constructor inflates the
 * group layout into this view, and bindSwitches fills it with the first four ids of the order
 * saved under group id 100, plus a more button. The inflated row gets that id, which
 * onDetachedFromWindow uses to find the four cells and unbind them. While the view is attached, a
 * receiver for the switch widget update action stays registered; detaching unregisters it and
 * clears the field, so the next attach creates a new one.
 */
package com.s22.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.behavior.SwitchItem;
import app.common.AppUtils;
import app.sidebar2.ActionClickListener;
import switches.SwitchFactory;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LocalItemListener;

import java.util.ArrayList;

public class SwitchWidgetView extends DraggableWidgetHostView {
    /**
     * Key for the saved switch order and the view id given to the inflated row; the one-argument
     * constructor leaves it at 0 and binds nothing.
     */
    public int groupId;
    public ArrayList switchIds;
    public ViewGroup container;
    public LocalItemListener updateReceiver;

    public SwitchWidgetView(Context context) {
        super(context);
    }

    public SwitchWidgetView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SwitchWidgetView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context);
        this.groupId = 0;
        // Created before the id is set; onAttachedToWindow registers it, or builds a new one if
        // detaching cleared it.
        this.updateReceiver = new LocalItemListener(this, 7);
        // view id of the inflated switch group
        this.groupId = 100;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // With a parent given, inflate attaches the layout and returns that parent, so container
        // is this view itself.
        this.container = (ViewGroup) inflater.inflate(R.layout.switchwidget_groupview, this);
        bindSwitches();
    }

    @Override // com.s22.launcher.DraggableWidgetHostView
    public final String getTitle() {
        return null;
    }

    /**
     * Needs at least four ids in the saved order and an Activity context, since each id is read by
     * index and the context is cast.
     */
    public final void bindSwitches() {
        Context context = getContext();
        this.switchIds = AppUtils.getSwitchOrder(this.groupId, context);
        View childView = inflate(context, R.layout.switchwidget_switchgroup, null);
        childView.setId(this.groupId);
        SwitchItem switchItem0 = SwitchFactory.createSwitchWidget((Activity) context, (String) this.switchIds.get(0));
        SwitchItem switchItem1 = SwitchFactory.createSwitchWidget((Activity) context, (String) this.switchIds.get(1));
        SwitchItem switchItem2 = SwitchFactory.createSwitchWidget((Activity) context, (String) this.switchIds.get(2));
        SwitchItem switchItem3 = SwitchFactory.createSwitchWidget((Activity) context, (String) this.switchIds.get(3));
        SwitchViewImageView pos0 = (SwitchViewImageView) childView.findViewById(R.id.position_1);
        SwitchViewImageView pos1 = (SwitchViewImageView) childView.findViewById(R.id.position_2);
        SwitchViewImageView pos2 = (SwitchViewImageView) childView.findViewById(R.id.position_3);
        SwitchViewImageView pos3 = (SwitchViewImageView) childView.findViewById(R.id.position_4);
        View moreView = childView.findViewById(R.id.more);
        ActionClickListener more = new ActionClickListener(6, this, context);
        moreView.setOnClickListener(more);
        // Each position drops any earlier item before taking its new one, so a rebind resets the
        // old items.
        pos0.unbind();
        pos0.switchItem = switchItem0;
        switchItem0.bindSwitch(pos0);
        pos1.unbind();
        pos1.switchItem = switchItem1;
        switchItem1.bindSwitch(pos1);
        pos2.unbind();
        pos2.switchItem = switchItem2;
        switchItem2.bindSwitch(pos2);
        pos3.unbind();
        pos3.switchItem = switchItem3;
        switchItem3.bindSwitch(pos3);
        ViewGroup group = this.container;
        // Clearing first keeps a rebind from stacking a second row inside the container.
        group.removeAllViews();
        group.addView(childView);
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if (this.updateReceiver == null) {
            this.updateReceiver = new LocalItemListener(this, 7);
        }
        LocalItemListener localItemListener = this.updateReceiver;
        IntentFilter intentFilter = new IntentFilter("com.s22.switchwidget.ACTION_SWITCH_WIDGET_UPDATE");
        // Only broadcasts sent from inside this app
        // reach the receiver.
        ContextCompat.registerReceiver(context, localItemListener, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext();
        int i = this.groupId;
        // Found by the id set in bindSwitches; the four cells are unbound so their items are
        // reset.
        View view = findViewById(i);
        SwitchViewImageView pos1 = (SwitchViewImageView) view.findViewById(R.id.position_1);
        SwitchViewImageView pos2 = (SwitchViewImageView) view.findViewById(R.id.position_2);
        SwitchViewImageView pos3 = (SwitchViewImageView) view.findViewById(R.id.position_3);
        SwitchViewImageView pos4 = (SwitchViewImageView) view.findViewById(R.id.position_4);
        pos1.unbind();
        pos2.unbind();
        pos3.unbind();
        pos4.unbind();
        if (this.updateReceiver != null) {
            // Unregistering a receiver that is not registered throws, and that is ignored here;
            // the field is cleared only on success.
            try {
                getContext().unregisterReceiver(this.updateReceiver);
                this.updateReceiver = null;
            } catch (Exception e) {
            }
        }
    }
}
