package glutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.common.AppUtils;

public final class TextureUtils {
    /**
     * Draws the drawable resource into a bitmap (its intrinsic size, 64 px when it has none) and
     * loads that as a GL texture.
     */
    public static int loadTexture(int resId, Context context) {
        Drawable drawable = context.getResources().getDrawable(resId, null);
        // A drawable without an intrinsic size reports 0 or -1, and createBitmap rejects sizes
        // below 1.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        int texture = AppUtils.loadTexture(bitmap);
        // Recycled straight after the load, so AppUtils.loadTexture must not keep the bitmap.
        bitmap.recycle();
        return texture;
    }
}
