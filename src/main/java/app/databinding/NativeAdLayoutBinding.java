/*
 * Binding for a native ad layout whose root is a NativeAdView, with fourteen child views found by
 * id. mapBindings fills a 15-slot array, using viewIdToIndex to put each view at its mapped index
 * and the root at slot 0. The constructor casts each slot to its expected view type, tags the root
 * and schedules a rebind. There are no variables and no observed fields, so executeBindings only
 * clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.s22launcher.galaxy.launcher.R;

public final class NativeAdLayoutBinding extends NativeAdBaseBinding {
    /**
     * Maps child view ids to slots 1 to 14; slot 0 is left for the root.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        viewIdToIndex.put(R.id.background, 1);
        viewIdToIndex.put(R.id.media_view, 2);
        viewIdToIndex.put(com.google.android.material.R.id.middle, 3);
        viewIdToIndex.put(androidx.loader.R.id.icon, 4);
        viewIdToIndex.put(androidx.appcompat.R.id.content, 5);
        viewIdToIndex.put(R.id.headline, 6);
        viewIdToIndex.put(R.id.primary, 7);
        viewIdToIndex.put(R.id.row_two, 8);
        viewIdToIndex.put(com.ironsource.adapters.admob.R.id.ad_notification_view, 9);
        viewIdToIndex.put(R.id.rating_bar, 10);
        viewIdToIndex.put(R.id.secondary, 11);
        viewIdToIndex.put(com.ironsource.sdk.mediation.R.id.body, 12);
        viewIdToIndex.put(R.id.cta_layout, 13);
        viewIdToIndex.put(R.id.cta, 14);
    }

    public long mDirtyFlags = -1;

    public NativeAdLayoutBinding(DataBindingComponent bindingComponent, View[] views) {
        // No included layouts are given, so only the id map decides where views go; the count 15
        // must exceed the highest index, 14.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 15, null, viewIdToIndex));
    }

    private NativeAdLayoutBinding(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        // Slot 0 holds the root, which must be a NativeAdView or the cast fails.
        super(bindingComponent, views[0], ((NativeAdView)bindings[0]));

        // The casts check the inflated view types; the views themselves are not kept.
        TextView adNotification = (TextView)  bindings[9];         ConstraintLayout background = (ConstraintLayout) bindings[1];
        TextView body = (TextView) bindings[12];         ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[5];
        TextView cta = (TextView) bindings[14];         CardView ctaLayout = (CardView)bindings[13];
        LinearLayout headline = (LinearLayout) bindings[6];
        ImageView icon =(ImageView) bindings[4];
        MediaView mediaView1 = (MediaView) bindings[2];        ConstraintLayout middle = (ConstraintLayout) bindings[3];
        TextView primary = (TextView) bindings[7];
        RatingBar ratingBar = (RatingBar) bindings[10];
        LinearLayout rowTwo = (LinearLayout) bindings[8];
        TextView secondary = (TextView) bindings[11];



        // Clears the root's tag before setRootTag associates the views with this binding.
        this.nativeAdView.setTag((Object)null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // A single dirty bit is enough because the layout binds no values of its own.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }
}
