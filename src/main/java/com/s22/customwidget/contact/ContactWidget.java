/*
 * Shows one phone contact as a launcher widget: an icon with a title that, when tapped, either
 * starts a call to the stored number or opens ContactsSelectActivity to pick a contact. The
 * constructor looks up the stored entry for its widget id through ContactWidgetFactory. If none
 * exists, it shows an "add" placeholder and listens for ACTION_CONTACT_UPDATE_EVENT. When a
 * matching broadcast arrives and the entry can be read, it shows the contact's photo and name and
 * stops listening. The isAdd flag is shared by the constructor, the click listener, the attach
 * hook and the receiver, and it decides which of these two modes is active. Most drag and icon
 * hooks return fixed values or do nothing.
 */
package com.s22.customwidget.contact;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.s22.customwidget.rahmen.util.FileUtil;
import com.s22.launcher.BubbleTextView;
import com.s22.launcher.DraggableWidgetHostView;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.DragViewInfo;

import app.shortcut.key.ResourceHandle;

public class ContactWidget extends DraggableWidgetHostView {

    private BubbleTextView mBubbleTextView;
    private ContactWidgetFactory factory;
    /**
     * True while no stored contact could be read for this widget. Clicks then open the picker
     * instead of calling, and the update receiver is kept registered.
     */
    private boolean isAdd;
    public static String EXTRA_WIDGET_ID = "widget_id";
    public static String EXTRA_IS_DROP_WIDGET = "is_drop_widget";
    public static String EXTRA_IS_UPDATE_WIDGET = "is_update_widget";
    public static int WIDGET_ID_DEFAULT = -1;
    public static String ACTION_CONTACT_UPDATE_EVENT = "com.s22.customwidget.contact.ACTION_CONTACT_UPDATE_EVENT";
    public static String ACTION_SELECT_CREATE_CONTACT = "com.s22.widget.ACTION_SELECT_CREATE_CONTACT";
    /**
     * Key into ContactWidgetFactory and the value compared with EXTRA_WIDGET_ID in incoming
     * broadcasts. WIDGET_ID_DEFAULT (-1) means no id was given.
     */
    private int widget_id = WIDGET_ID_DEFAULT;

    public ContactWidget(Context context, int widget_id) {
        super(context);
        this.widget_id = widget_id;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to the widget itself, so
        // findViewById finds the bubble inside it.
        mBubbleTextView = (BubbleTextView) mLayoutInflater.inflate(
                R.layout.contact_widget_application, this)
                .findViewById(R.id.contact_bubble_id);

        factory = new ContactWidgetFactory(context);
        ContactWidgetInfo contactWidgetInfo = factory.getContactWidgetInfo(this.widget_id);
        if (contactWidgetInfo != null) {
            showSavePhoto(contactWidgetInfo);
            isAdd = false;
        } else {
            mBubbleTextView.applyIconAndTitle(BitmapFactory.decodeResource(getResources(), R.drawable.contact_photo_add), getResources().getString(R.string.contact_widget_title));
            // RECEIVER_NOT_EXPORTED admits only broadcasts from this app. ContactsSelectActivity
            // addresses its update broadcast to the launcher's own package.
            ContextCompat.registerReceiver(context, updateWidget, new IntentFilter(ACTION_CONTACT_UPDATE_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED);
            isAdd = true;
        }

        mBubbleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isAdd) {
                    // The flags false and true make the picker treat this as an update, so it
                    // answers with ACTION_CONTACT_UPDATE_EVENT, which updateWidget handles.
                    ContactsSelectActivity.startActivityWithWidgetId((Activity) context, widget_id, false, true);
                } else {
                    // The entry is read again on every click, so a contact saved after
                    // construction is still used.
                    ContactWidgetInfo contactWidgetInfo = factory.getContactWidgetInfo(widget_id);
                    if (contactWidgetInfo != null) {
                        // The intent is built from the stored number and started here.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactWidgetInfo.getContactNum()));
                        ((Launcher) context).startActivitySafely(arg0, intent, null);
                    }
                }
            }
        });

    }

    @Override
    public float getScaleToResize() {
        // Fixed factor of 1, so any size multiplied by it stays unchanged.
        return 1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAdd) {
            try {
                // Unregistering first avoids a second registration of the same receiver after the
                // constructor already registered it. Unregistering a receiver that is not
                // registered throws IllegalArgumentException, which is swallowed here.
                getContext().unregisterReceiver(updateWidget);
            } catch (Exception e) {
            }
            ContextCompat.registerReceiver(getContext(), updateWidget, new IntentFilter(ACTION_CONTACT_UPDATE_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver may already be gone, because it unregisters itself once data arrives and
        // attach only re-registers while isAdd is true, so the exception is ignored.
        try {
            getContext().unregisterReceiver(updateWidget);
        } catch (Exception e) {
        }
    }

    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean b) {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public void getSourceVisualDragBounds(Rect bounds) {
        // Drag bounds are the same whether the drag starts from the workspace or elsewhere.
        getWorkspaceVisualDragBounds(bounds);

    }

    @Override
    public String getTitle() {
        // Always the generic widget title, not the stored contact's name.
        return getContext().getString(R.string.contact_widget_title);
    }

    @Override
    public boolean shouldTextBeVisible() {
        return false;
    }

    @NonNull
    @Override
    public ResourceHandle prepareDrawDragView() {
        return new DragViewInfo(1);
    }

    @Override
    public void setForceHideDot(boolean b) {

    }

    @Override
    public void setIconVisible(boolean b) {

    }

    @Override
    public void setTextVisibility(boolean b) {

    }

    public void startBounce() {

    }

    @Override
    public void stopBounce() {

    }

    /**
     * Many contact widgets can share this action, so only a broadcast whose widget id equals this
     * widget's id is acted on. If the entry still cannot be read, the widget stays in add mode and
     * keeps listening.
     */
    private BroadcastReceiver updateWidget = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), ACTION_CONTACT_UPDATE_EVENT)) {
                    if (intent.getIntExtra(EXTRA_WIDGET_ID, WIDGET_ID_DEFAULT) == widget_id) {
                        ContactWidgetInfo contactWidgetInfo = factory.getContactWidgetInfo(widget_id);
                        if (contactWidgetInfo != null) {
                            showSavePhoto(contactWidgetInfo);
                            isAdd = false;
                            try {
                                // Unregistering from inside onReceive ends listening once the
                                // contact is shown, because later updates come through the
                                // click-time lookup.
                                getContext().unregisterReceiver(updateWidget);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * A null or empty path shows the default contact drawable, and any other path is loaded as a
     * bitmap through FileUtil. Either way, the stored widget name becomes the title.
     */
    public void showSavePhoto(ContactWidgetInfo contactWidgetInfo) {
        String fileName = contactWidgetInfo.getFilePath();
        if (fileName == null || fileName.equals("")) {
            mBubbleTextView.applyIconAndTitle(BitmapFactory.decodeResource(getResources(), R.drawable.contact_photo_default), contactWidgetInfo.getWidgetName());
        } else {
            Bitmap bitmap = FileUtil.getRahmenBitmap(getContext(), fileName);
            mBubbleTextView.applyIconAndTitle(bitmap, contactWidgetInfo.getWidgetName());
        }
    }
}
