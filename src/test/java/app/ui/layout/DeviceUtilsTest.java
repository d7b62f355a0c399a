package app.ui.layout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.window.layout.FoldingFeature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import ads.AdRequestBuilder;

/** The foldable checks that decide whether the default workspace loads the wide (table) dock. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @After
    public void clearFold() {
        // foldingFeature is static and shared by every test, so it is reset to keep one test's
        // fold out of the next.
        AdRequestBuilder.foldingFeature = null;
    }

    /** Samsung's fold models count as foldable; the brand match is case-sensitive. */
    @Test
    public void samsungFoldModelsAreFoldable() {
        ShadowBuild.setModel("SM-F946B");
        ShadowBuild.setBrand("samsung");
        assertTrue(DeviceUtils.isFoldableDevice());
        ShadowBuild.setBrand("Samsung");
        assertFalse(DeviceUtils.isFoldableDevice());
        ShadowBuild.setBrand("samsung");
        // The model matters as well as the brand: a non-fold model with the same lowercase brand
        // is not foldable.
        ShadowBuild.setModel("SM-S911B");
        assertFalse(DeviceUtils.isFoldableDevice());
    }

    /** Only a known fold in the FLAT state reads as flat. */
    @Test
    public void onlyAFlatFoldIsFlat() {
        // With no folding feature known (null), the state never reads as flat.
        assertFalse(DeviceUtils.isFlatFoldState());
        AdRequestBuilder.foldingFeature = fold(FoldingFeature.State.HALF_OPENED);
        assertFalse(DeviceUtils.isFlatFoldState());
        AdRequestBuilder.foldingFeature = fold(FoldingFeature.State.FLAT);
        assertTrue(DeviceUtils.isFlatFoldState());
    }

    /** A screen whose smallest width is 600dp or more is a tablet. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void sixHundredDpIsATablet() {
        // The sw600dp qualifier sets the smallest width exactly at the threshold, so the bound is
        // inclusive.
        assertTrue(DeviceUtils.isTablet());
    }

    @Test
    @Config(qualifiers = "sw411dp")
    public void aPhoneIsNoTablet() {
        // 411dp is below 600dp.
        assertFalse(DeviceUtils.isTablet());
    }

    private static FoldingFeature fold(FoldingFeature.State state) {
        return new FoldingFeature() {
            @Override public Rect getBounds() { return new Rect(0, 0, 10, 100); }
            @Override public boolean isSeparating() { return false; }
            @Override public FoldingFeature.OcclusionType getOcclusionType() { return FoldingFeature.OcclusionType.NONE; }
            @Override public FoldingFeature.Orientation getOrientation() { return FoldingFeature.Orientation.VERTICAL; }
            @Override public FoldingFeature.State getState() { return state; }
        };
    }
}
