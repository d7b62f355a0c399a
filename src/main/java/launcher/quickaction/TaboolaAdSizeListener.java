/*
 * Switches an ad holder between its loading, failure and success layouts when the ad callbacks
 * arrive. Failure shrinks the frame to wrap its content and shows only the placeholder, keeping
 * the footer invisible so it still takes space. Success fills the parent and shows the ad and
 * footer. Both callbacks mutate the same LayoutParams object.
 */
package launcher.quickaction;

import android.view.View;
import android.view.ViewGroup;

import com.cyratra.android.listeners.TBLClassicListener;

import cards.CleanableView;

public final class TaboolaAdSizeListener extends TBLClassicListener {
    public final CleanableView adHolder;
    public final ViewGroup.LayoutParams adLayoutParams;

    public TaboolaAdSizeListener(CleanableView adHolder, ViewGroup.LayoutParams layoutParams) {
        super();
        this.adHolder = adHolder;
        this.adLayoutParams = layoutParams;
    }

    @Override
    public final void onAdReceiveFail(String reason) {
        super.onAdReceiveFail(reason);
        // Setting the params again after changing height makes the frame lay out with the new
        // value.
        adLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        adHolder.adFrame.setLayoutParams(adLayoutParams);
        adHolder.loadingView.setVisibility(View.GONE);
        adHolder.adView.setVisibility(View.GONE);
        adHolder.placeholderView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the footer's space in the layout.
        adHolder.footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAdReceiveSuccess() {
        super.onAdReceiveSuccess();
        adHolder.loadingView.setVisibility(View.GONE);
        adHolder.placeholderView.setVisibility(View.GONE);
        adHolder.adView.setVisibility(View.VISIBLE);
        // Height is switched to MATCH_PARENT only once the ad is visible, so the frame expands
        // after loading.
        adLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        adHolder.adFrame.setLayoutParams(adLayoutParams);
        adHolder.footerView.setVisibility(View.VISIBLE);
    }
}
