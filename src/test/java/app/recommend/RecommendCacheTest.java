/*
 * Covers three jobs of RecommendCache. It turns a raw feed into a compact JSON object with recents
 * and app entries. It finds a package's cached big resource file only inside the zmob_cache folder
 * of the external cache. It also saves and reads back the stored feed. The folder tests build real
 * files under the Robolectric external cache dir, so what they assert comes from actual paths on
 * disk.
 */
package app.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecommendCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void feedKeepsAppsAndRecents() throws Exception {
        // The feed is an array holding one object, with a "compat" entry that has a recents list
        // and a "two" entry that describes a single app.
        String feed = "[{\"compat\":{\"recents\":[\"a\"]},"
                + "\"two\":{\"appname\":\"New\",\"pkgname\":\"com.new.app\",\"ad_interval_min\":5}}]";

        JSONObject out = new JSONObject(RecommendCache.parseRecommendations(context, feed));

        assertEquals("a", out.getJSONArray("recents").getString(0));
        // The app entry becomes a one-element recommend_data array that keeps pkgname and
        // ad_interval_min.
        JSONArray apps = out.getJSONArray("recommend_data");
        assertEquals(1, apps.length());
        assertEquals("com.new.app", apps.getJSONObject(0).getString("pkgname"));
        assertEquals(5, apps.getJSONObject(0).getInt("ad_interval_min"));
        // An empty feed gives the empty object "{}", not an exception.
        assertEquals("{}", RecommendCache.parseRecommendations(context, ""));
    }

    @Test
    public void cacheStaysInsideItsFolder() throws Exception {
        // The layout is zmob_cache/com.new.app/big_resource.png. Next to zmob_cache is a folder
        // holding a directory named big_resource.gif, which the "../secret" name would reach.
        File zmob = new File(context.getExternalCacheDir(), "zmob_cache");
        File pkgDir = new File(zmob, "com.new.app");
        assertTrue(pkgDir.mkdirs());
        File big = new File(pkgDir, "big_resource.png");
        assertTrue(big.createNewFile());
        File outside = new File(context.getExternalCacheDir(), "secret");
        assertTrue(new File(outside, "big_resource.gif").mkdirs());

        assertEquals(big, RecommendCache.findBigResourceFile(context, "com.new.app"));
        // A package name that climbs out of zmob_cache must give null, even though a matching name
        // exists there.
        assertNull(RecommendCache.findBigResourceFile(context, "../secret"));

        // A crafted package name may not create folders outside zmob_cache.
        RecommendCache.downloadCachedFile(context, Uri.parse("http://127.0.0.1:9/a.png"), "../escape", "logo");
        // Only the folder is checked, not whether the download from the local address succeeded.
        assertFalse(new File(context.getExternalCacheDir(), "escape").exists());
    }

    @Test
    public void savedFeedReadsBack() {
        // Before anything is saved, the read gives an empty string, not null.
        assertEquals("", RecommendCache.readRecommendData(context));
        RecommendCache.saveRecommendData(context, "{\"recommend_data\":[]}");
        assertEquals("{\"recommend_data\":[]}", RecommendCache.readRecommendData(context));
    }
}
