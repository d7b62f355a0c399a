/*
 * An adaptive icon that keeps the original icon's two layers and can build a two-color themed
 * variant. The variant is a solid background in the theme's first color with the drawable named by
 * resourceRef, tinted in the second color, inset and layered on top.
 */
package app.loadingicon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public final class AdaptiveThemeIcon extends AdaptiveIconDrawable implements ThemableIcon {
    public final ResourceDrawableRef resourceRef;

    public AdaptiveThemeIcon(AdaptiveIconDrawable baseIcon, ResourceDrawableRef ref) {
        super(baseIcon.getBackground(), baseIcon.getForeground());
        this.resourceRef = ref;
    }

    @Override
    public final Drawable createThemedIcon(Context ctx) {
        int[] colors = ThemeColors.getThemedColors(ctx);
        int bgColor = colors[0];
        
        ColorDrawable bg = new ColorDrawable(bgColor);
        
        float extraInset = AdaptiveIconDrawable.getExtraInsetFraction();
        // With the platform's 0.25 extra inset this is 0.25 / 1.5, about 0.167, the inset relative
        // to the full layer that includes the extra margin.
        float innerRatio = extraInset / (extraInset * 2.0F + 1.0F);
        int fgColor = colors[1];
        
        int resId = resourceRef.resId;
        Resources res = resourceRef.resources;
        // mutate gives the drawable its own state, so the tint does not reach other users of the
        // same resource.
        Drawable fgDrawable = ResourcesCompat.getDrawable(res, resId, null).mutate();
        fgDrawable.setTint(fgColor);
        
        Drawable scaledDrawable = IconDrawableFactory.insetDrawable(IconDrawableFactory.wrapDrawable(fgDrawable), innerRatio);
        return IconDrawableFactory.createLayered(bg, scaledDrawable);
    }
}
