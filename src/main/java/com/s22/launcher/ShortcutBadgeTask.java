/*
 * Three workspace follow-up tasks, chosen by the mode number, with the boolean flag meaning
 * something different in each. Mode 0 scans a workspace layout for shortcuts whose intent URI has
 * the theme scheme and host, rescales their icons, optionally draws a circular "N" badge at the
 * top-right corner and sets the result as the top drawable. Mode 1 lets the loader finish binding
 * on its resolved launcher and clears the loader's pending flag. Other modes remove the
 * workspace's extra empty screen and write the remaining screen order to the model.
 */
package com.s22.launcher;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import app.iconpack.FileUtils;
import app.loadingicon.FastBitmapDrawable;
import app.prefs.PrefHelper;

import com.s22launcher.galaxy.launcher.R;

public final class ShortcutBadgeTask implements Runnable {
    public final int mode;
    public final Object host;
    public final Object target;
    /**
     * Mode 0 uses this flag to draw the badge, mode 1 passes it to finishBindingItems and other
     * modes use it to strip empty screens.
     */
    public final boolean drawBadge;

    public ShortcutBadgeTask (Object host, int mode, Object target, boolean drawBadge) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.drawBadge = drawBadge;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final WorkspaceLayout me = (WorkspaceLayout)this.target;
                final int N = me.getChildCount();
                for (int i = 0; i < N; i++) {
                    final View v = me.getChildAt(i);
                    final Object o = v.getTag();
                    if (o instanceof ShortcutInfo2) {
                        final ShortcutInfo2 info = (ShortcutInfo2)o;
                        if (TextUtils.equals("THEME", "THEME")) {
                            final Intent intent = info.intent;
                            if (intent != null) {
                                final Uri data = intent.getData();
                                if (data != null) {
                                    // This local host is the URI host; this.host, which is the
                                    // Launcher, is still read through the field below.
                                    final String host = data.getHost();
                                    final String scheme = data.getScheme();
                                    // Both scheme and host are lowercased before comparing, so the
                                    // match ignores case on the intent side.
                                    if (host != null && scheme != null &&
                                            TextUtils.equals(scheme.toLowerCase(), "com.s22launcher.galaxy.launcher") &&
                                            TextUtils.equals(host.toLowerCase(), "kk_theme")) {
                                        final BubbleTextView tv = (BubbleTextView)v;
                                        Launcher launcher = (Launcher)this.host;
                                        // Only desktop items, in container -100, get the desktop
                                        // icon scale; everything else stays at 1.0.
                                        final float scale = info.container == -100L ?
                                                PrefHelper.getDesktopIconScale(launcher) : 1.0F;
                                        Bitmap icon = FileUtils.scaleBitmap(info.getIcon(launcher.iconCache), scale);
                                        // The badge dimensions below are scaled by the general
                                        // icon scale times the desktop scale, so badges grow with
                                        // the icon.
                                        final float newScale = PrefHelper.getIconScale(launcher) * scale;
                                        if (this.drawBadge && icon != null) {
                                            // draw a red "N" badge in the top right corner of the icon
                                            if (!icon.isMutable()) {
                                                // Canvas can draw only into a mutable bitmap, so an
                                                // immutable icon is copied first.
                                                icon = icon.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            final int width = icon.getWidth();
                                            final Canvas canvas = LauncherFlags.sharedCanvas;
                                            // The canvas is one static instance, so the lock keeps
                                            // two threads from drawing into different bitmaps
                                            // through it at the same time.
                                            synchronized (canvas) {
                                            final Paint circlePaint = new Paint();
                                            canvas.setBitmap(icon);
                                            final int textSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                                    launcher.getResources().getInteger(R.integer.config_text_size_small),
                                                    Resources.getSystem().getDisplayMetrics()) * newScale);
                                            final int paddingScale = launcher.getResources()
                                                    .getInteger(R.integer.config_text_padding_scale);
                                            final int strokeWidth = (int) (Resources.getSystem().getDisplayMetrics().density
                                                    * LauncherFlags.strokeScale);
                                            circlePaint.setColor(-65536);
                                            final Paint textPaint = new Paint(257);
                                            textPaint.setColor(-1);
                                            textPaint.setTextSize(textSize);
                                            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                                            final float textWidth = LauncherFlags.measureTextWidth(textPaint, "N");
                                            final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                                            final int textHeight = (int) Math.abs(fontMetrics.ascent + fontMetrics.descent);
                                            // The badge touches the top and right edges: its
                                            // center is one radius in from the right edge, and its
                                            // y coordinate is the radius.
                                            final float radius = textHeight * LauncherFlags.badgeRadiusScale;
                                            final float centerX = width - radius;
                                            // With radius 15 and halfStroke 2, the fill radius is
                                            // 13 and the 4-pixel ring spans 11 to 15, so the
                                            // ring's outer edge lands exactly on the radius.
                                            final float halfStroke = (float) (strokeWidth / 2.0 * paddingScale * newScale);
                                            final float innerRadius = radius - halfStroke;
                                            canvas.drawCircle(centerX, radius, innerRadius, circlePaint);
                                            final double offset = radius;
                                            // The text is centered on the badge center: x = width
                                            // - radius - textWidth / 2, and the baseline is placed
                                            // half the text height below the center, plus 0.5.
                                            canvas.drawText("N", (float) (width - textWidth / 2.0 - offset),
                                                    (float) (textHeight / 2.0 + offset + 0.5), textPaint);
                                            // The same paint then switches to stroke style and
                                            // draws the ring in the text color over the filled
                                            // circle.
                                            textPaint.setStyle(Paint.Style.STROKE);
                                            textPaint.setStrokeWidth(2.0F * halfStroke);
                                            canvas.drawCircle(centerX, radius, innerRadius, textPaint);
                                            }
                                        }
                                        // The icon is redrawn and set even when no badge is drawn,
                                        // so the scale change still applies.
                                        final Bitmap iBitmap = LauncherFlags.drawToBitmap(
                                                new BitmapDrawable(icon), launcher);
                                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                                null, new FastBitmapDrawable(iBitmap, 0, false), null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                MarkerInterface iLauncher = (MarkerInterface)this.target;
                // Binding is finished only when the loader resolves a target, but the pending flag
                // is cleared either way.
                MarkerInterface lp = ((LoaderTask)this.host).resolveTarget(iLauncher);
                if (lp !=null) {
                    ((Launcher) lp).finishBindingItems(this.drawBadge);
                }
                ((LoaderTask)this.host).isPending = false;
                break;
            default:
                final Workspace ws = (Workspace)this.host;
                // The rest only runs when the extra empty screen exists, so calling it again does
                // nothing.
                if (ws.hasExtraEmptyScreen()) {
                    final CellLayout cl = (CellLayout)this.target;
                    // The page itself is the screen map's entry.
                    ws.mScreenOrder.remove(Long.valueOf(Workspace.EXTRA_EMPTY_SCREEN_ID));
                    ws.removeView((View) cl);
                    if (this.drawBadge) {
                        ws.stripEmptyScreens();
                    }
                    LauncherModel.deleteItemsInDb(ws.getContext(), ws.mScreenOrder);
                }
        }
    }
}
