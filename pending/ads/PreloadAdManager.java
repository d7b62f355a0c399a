/*
 * Serves cached app records rather than ad objects: preload clears cachedAds, submits a d_2 task
 * to ThreadPoolManager, then copies RecommendCache.appRecords into the cache, and isReady needs
 * both a non-empty cache and a positive preloadCount.
 */
package ads;

import android.content.Context;

import androidx.profileinstaller.d_2;

import app.recommend.RecommendCache;
import app.ui.layout.ThreadPoolManager;

import java.util.ArrayList;

public final class PreloadAdManager extends AdManagerBase {
    public int preloadCount;
    public ArrayList cachedAds;

    @Override
    public boolean isReady() {
        boolean ready;
        if (this.cachedAds.size() > 0 && this.preloadCount > 0) {
            ready = true;
        } else {
            ready = false;
        }
        return ready;
    }

    @Override
    public Object getAd() {
        this.toString();
        return null;
    }

    @Override
    public void preload(Context ctx) {
        this.toString();
        ArrayList cached = this.cachedAds;
        cached.clear();
        try {
            ArrayList recs = RecommendCache.appRecords;
            ThreadPoolManager.execute(new d_2(ctx, 3));
            cached.addAll(RecommendCache.appRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
