/*
 * Receives window layout updates and stores the first display feature in the shared
 * AdRequestBuilder.foldingFeature. It stores null when the list is empty or its first entry is not
 * a folding feature.
 */
package app.wallpaper2;

import androidx.core.util.Consumer;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;

import com.welrovan.lib.theme.KKStoreTabHostActivity;

import java.util.Objects;

import java.util.List;

import ads.AdRequestBuilder;

public final class FoldingFeatureListener implements Consumer {
    @Override
    public final void accept(Object layoutInfo) {
        List<DisplayFeature> displayFeatures = ((WindowLayoutInfo) layoutInfo).getDisplayFeatures();
        String storageRoot = KKStoreTabHostActivity.storageRoot;
        Objects.toString(displayFeatures);
        // Only the first feature is checked, so a folding feature later in the list is ignored.
        if (!displayFeatures.isEmpty() && (displayFeatures.get(0) instanceof FoldingFeature)) {
            AdRequestBuilder.foldingFeature = (FoldingFeature) displayFeatures.get(0);
        } else {
            AdRequestBuilder.foldingFeature = null;
        }
    }
}
