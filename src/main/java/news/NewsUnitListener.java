package news;

import android.view.View;
import android.view.ViewGroup;

import com.cyratra.android.listeners.TBLClassicListener;

import cards.CleanableView;

/**
 * Ends the news card's loading: news received shows the unit at the card's given size, a failed
 * load shows the empty-state panel instead.
 */
public final class NewsUnitListener extends TBLClassicListener {
    public final CleanableView binding;
    public final ViewGroup.LayoutParams layoutParams;

    public NewsUnitListener(CleanableView binding, ViewGroup.LayoutParams layoutParams) {
        this.binding = binding;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAdReceiveSuccess() {
        binding.progressView.setVisibility(View.GONE);
        binding.refreshProgress.setVisibility(View.GONE);
        binding.placeholderView.setVisibility(View.INVISIBLE);
        binding.newsUnit.setVisibility(View.VISIBLE);
        binding.newsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onAdReceiveFail(String error) {
        binding.progressView.setVisibility(View.GONE);
        binding.refreshProgress.setVisibility(View.GONE);
        binding.newsUnit.setVisibility(View.INVISIBLE);
        binding.placeholderView.setVisibility(View.VISIBLE);
    }
}
