/*
 * RecyclerView adapter that shows themes, each with a name, a preview image, a prime badge and an
 * applied marker, and reports taps to tabView through TabClickListener. Preview bitmaps are
 * decoded on the binding thread from the theme package's drawables, downsampled, and cached per
 * package. When no preview decodes, the package's application icon is drawn on a tile instead, and
 * the package is recorded in loadedPackages. A package that is not installed falls back to
 * previewUrl loaded with Glide. setThemes and setSelectedTheme replace the data and refresh every
 * row.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.lib.theme.TabView;
import com.s22launcher.galaxy.launcher.R;

import app.iconpack.BitmapUtils;
import model.ThemeInfo;
import app.theme.ThemePreviewDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * Drawable names tried in this order when the theme_preview1 string does not name a drawable.
     */
    public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview1", "themepreview"};
    /**
     * Color string chosen for the row being bound; every bind that assigns a color overwrites it.
     */
    public String currentColor;
    public TabView tabView;
    /**
     * Tile colors handed out in rotation to rows showing an application icon, indexed by
     * colorIndex.
     */
    public final String[] colors = {"#74cdff", "#eaf48d", "#fec44b", "#eaa3ff"};
    /**
     * A value of 1 selects the single-column online item layout; any other value selects the grid
     * item layout.
     */
    public int columns = 2;
    /**
     * Next entry of colors to hand out; it wraps modulo colors.length.
     */
    public int colorIndex = 0;
    /**
     * Number of columns used to size each item's width in onCreateViewHolder.
     */
    public int spanCount = 3;
    /**
     * 12 multiplied by the screen density and truncated to an int when the adapter is built.
     */
    public int paddingDp = (int) (12 * (Resources.getSystem().getDisplayMetrics().density));
    public final Context context;
    public final LayoutInflater inflater;
    public final PackageManager packageManager;
    public List themes = new ArrayList();
    /**
     * Maps a package name to a one-element Bitmap array holding its decoded preview or rendered
     * icon. A null element means no bitmap is available yet.
     */
    public final HashMap bitmapCache;
    /**
     * Maps a row position to its assigned color string, so a row keeps the same color when it is
     * bound again.
     */
    public final HashMap colorCache;
    /**
     * Packages whose cached bitmap is their application icon rather than a preview; later binds
     * give these packages a colored tile.
     */
    public final ArrayList loadedPackages;

    public ThemeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
        this.bitmapCache = new HashMap();
        this.colorCache = new HashMap();
        this.loadedPackages = new ArrayList();
    }

    /**
     * Looks up names in the theme package's resources, or in this app's resources when that
     * package is missing.
     */
    public int getPreviewResId(String packageName) {
        Context context;
        try {
            // Flag 2 is Context.CONTEXT_IGNORE_SECURITY. If the package is not installed, the
            // lookups run against this app's own resources.
            context = this.context.createPackageContext(packageName, 2);
        } catch (PackageManager.NameNotFoundException e) {
            context = this.context;
        }
        Resources resources = context.getResources();
        // First choice is a string resource named theme_preview1 whose value is the name of the
        // drawable.
        int identifier = resources.getIdentifier("theme_preview1", "string", context.getPackageName());
        int drawableId = identifier > 0 ? resources.getIdentifier(resources.getString(identifier), "drawable", context.getPackageName()) : 0;
        // Falls back to the fixed names in order and returns 0 when none of them exists.
        if (drawableId == 0) {
            for (int index = 0; index < PREVIEW_NAMES.length; index++) {
                drawableId = resources.getIdentifier(PREVIEW_NAMES[index], "drawable", context.getPackageName());
                if (drawableId > 0) {
                    return drawableId;
                }
            }
        }
        return drawableId;
    }

    /**
     * Empties all three caches, so the next bind decodes the previews again; colorIndex and the
     * rows are not changed.
     */
    public final void clearCaches() {
        HashMap bitmapCache = this.bitmapCache;
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        HashMap colorCache = this.colorCache;
        if (colorCache != null) {
            colorCache.clear();
        }
        ArrayList loadedPackages = this.loadedPackages;
        if (loadedPackages != null) {
            loadedPackages.clear();
        }
    }

    @Override
    public final int getItemCount() {
        List list = this.themes;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) viewHolder;
        // For a position beyond the list, the holder keeps its previous contents.
        if (position < this.themes.size()) {
            ThemeInfo themeInfo = (ThemeInfo) this.themes.get(position);
            themeViewHolder.name.setText(themeInfo.name);
            Context context = this.context;
            // A placeholder shows until a preview or icon replaces it. The background is reset
            // because holders are reused for other themes.
            ThemePreviewDrawable themePreviewDrawable = new ThemePreviewDrawable(context);
            ImageView imageView = themeViewHolder.image;
            imageView.setImageDrawable(themePreviewDrawable);
            Bitmap bitmap = null;
            imageView.setBackgroundDrawable(null);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String packageName = themeInfo.packageName;
            HashMap bitmapCache = this.bitmapCache;
            // A cached entry that holds a bitmap skips the package lookup. Otherwise a new empty
            // entry is cached before decoding, so a failed decode leaves a null element that is
            // tried again on the next bind.
            Bitmap[] bitmaps = (Bitmap[]) bitmapCache.get(packageName);
            loadPreview:
            {
                Context packageContext;
                if (bitmaps != null && bitmaps[0] != null) {
                    packageContext = null;
                } else {
                    if (this.themes == null) {
                        break loadPreview;
                    }
                    try {
                        // If the package is missing, this app's context is used, so the decode
                        // below reads this app's resources.
                        packageContext = context.createPackageContext(packageName, 2);
                    } catch (PackageManager.NameNotFoundException e) {
                        packageContext = context;
                    }
                    if (packageContext == null) {
                        break loadPreview;
                    }
                    bitmaps = new Bitmap[1];
                    bitmapCache.put(packageName, bitmaps);
                }
                if (bitmaps[0] == null) {
                    Resources resources = packageContext.getResources();
                    int previewResId = getPreviewResId(packageName);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size, so the sample factor can be chosen
                    // before any pixels are allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(resources, previewResId, options);
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    float sampleSize = 1.0f;
                    // The bounds are 360 by 640 pixels. E.g. a 1440x2560 preview has halves
                    // 720x1280; the factor grows 1.0, 1.1, 1.21 and so on while both halves exceed
                    // the bounds, stopping near 2.14 when 1280/f falls to 640 or below.
                    if (outHeight > 640 || outWidth > 360) {
                        int halfHeight = outHeight / 2;
                        int halfWidth = outWidth / 2;
                        float nextSize = 1.0f;
                        // grow the sample size while both halves still exceed the preview bounds
                        while (true) {
                            if (halfHeight / sampleSize <= 640 || halfWidth / sampleSize <= 360) {
                                break;
                            }
                            nextSize = (float) (sampleSize * 1.1d);
                            sampleSize = nextSize;
                        }
                        sampleSize = nextSize;
                    }
                    // The cast truncates the factor, so 2.14 becomes 2 and the 1440x2560 example
                    // decodes at 720x1280.
                    options.inSampleSize = (int) sampleSize;
                    options.inJustDecodeBounds = false;
                    bitmaps[0] = BitmapFactory.decodeResource(resources, previewResId, options);
                }
                bitmap = bitmaps[0];
            }
            ArrayList loadedPackages = this.loadedPackages;
            HashMap colorCache = this.colorCache;
            String[] colors = this.colors;
            if (bitmap != null) {
                // A package whose cached bitmap came from the icon path below is centered on a
                // tile painted with the row's color from the rotation.
                if (loadedPackages.contains(themeInfo.packageName)) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // A position gets one color on its first bind and reuses it afterwards. E.g.
                    // the first three positions to arrive here take the first, second and third
                    // entries of colors.
                    if (colorCache.get(position) == null) {
                        String color = colors[this.colorIndex];
                        this.currentColor = color;
                        colorCache.put(position, color);
                        this.colorIndex = (this.colorIndex + 1) % colors.length;
                    } else {
                        this.currentColor = (String) colorCache.get(position);
                    }
                    ThemePreviewDrawable backgroundDrawable = new ThemePreviewDrawable(context);
                    int parseColor = Color.parseColor(this.currentColor);
                    Paint paint = backgroundDrawable.paint;
                    paint.setColor(parseColor);
                    backgroundDrawable.previewBitmap = null;
                    imageView.setBackgroundDrawable(backgroundDrawable);
                }
                imageView.setImageBitmap(bitmap);
            } else if (this.packageManager != null) {
                try {
                    PackageItemInfo applicationInfo = this.packageManager.getPackageInfo(themeInfo.packageName, 0).applicationInfo;
                    if (applicationInfo != null) {
                        Drawable loadIcon = applicationInfo.loadIcon(this.packageManager);
                        if (loadIcon != null) {
                            // Draws the icon into a square of 64 times the density in pixels, and
                            // the result is passed through applyRoundMask.
                            Bitmap createBitmap = Bitmap.createBitmap((int) (Resources.getSystem().getDisplayMetrics().density * 64), (int) (Resources.getSystem().getDisplayMetrics().density * 64), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(createBitmap);
                            loadIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            loadIcon.draw(canvas);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), com.s22.launcher.LauncherFlags.applyRoundMask(context, createBitmap));
                            // The row's color is recorded here and colorIndex advances, although
                            // this first tile is painted with wallpaper_bg_color.
                            if (colorCache.get(position) == null) {
                                this.currentColor = colors[this.colorIndex];
                                colorCache.put(position, this.currentColor);
                                this.colorIndex = (this.colorIndex + 1) % colors.length;
                            } else {
                                this.currentColor = (String) colorCache.get(position);
                            }
                            ThemePreviewDrawable iconBackground = new ThemePreviewDrawable(context);
                            int color = context.getResources().getColor(R.color.wallpaper_bg_color);
                            Paint iconPaint = iconBackground.paint;
                            iconPaint.setColor(color);
                            iconBackground.previewBitmap = null;
                            imageView.setBackgroundDrawable(iconBackground);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setImageDrawable(bitmapDrawable);
                            // Caches the icon bitmap and records the package, so later binds take
                            // the bitmap path above with a colored tile.
                            bitmapCache.put(themeInfo.packageName, new Bitmap[]{bitmapDrawable.getBitmap()});
                            loadedPackages.add(themeInfo.packageName);
                        } else {
                            imageView.setImageDrawable(new ThemePreviewDrawable(context));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The package is not installed; only then is previewUrl loaded through Glide,
                    // and an empty URL leaves the placeholder showing.
                    if (!TextUtils.isEmpty(themeInfo.previewUrl)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        com.bumptech.glide.Glide.with(context).load(themeInfo.previewUrl).placeholder(new ThemePreviewDrawable(context)).into(imageView);
                    }
                }
            }
            ImageView primeIcon = themeViewHolder.primeIcon;
            if (primeIcon != null) {
                primeIcon.setVisibility(themeInfo.isPrime ? View.VISIBLE : View.GONE);
            }
            // Only the entry flagged by setSelectedTheme shows the apply marker.
            boolean selected = themeInfo.selected;
            ImageView applyIcon = themeViewHolder.applyIcon;
            if (selected) {
                applyIcon.setImageResource(R.drawable.theme_apply_icon);
                applyIcon.setVisibility(View.VISIBLE);
            } else {
                applyIcon.setVisibility(View.GONE);
            }
            themeViewHolder.itemView.setTag(themeInfo.packageName);
            // A new listener is set on every bind, so a recycled view reports the position and
            // theme it currently shows.
            themeViewHolder.itemView.setOnClickListener(new TabClickListener(this, position, themeInfo));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate;
        if (this.columns == 1) {
            inflate = this.inflater.inflate(R.layout.theme_list_themeonline_item, viewGroup, false);
        } else {
            inflate = this.inflater.inflate(R.layout.theme_list_item, viewGroup, false);
        }
        float percent = (float) 100;
        float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int spanCount = this.spanCount;
        int padding = this.paddingDp;
        // Width is the screen width minus (spanCount + 1) paddings multiplied by density again,
        // divided by spanCount. E.g. 1080 px at density 3 with 3 columns: paddingDp is 36, scaled
        // to 108, so (1080 - 432) / 3 = 216 px.
        inflate.getLayoutParams().width = ((((int) ((0.01f * percent) * screenWidth)) - ((spanCount + 1) * ((int) (Resources.getSystem().getDisplayMetrics().density * padding))))) / spanCount;
        return new ThemeViewHolder(inflate);
    }

    public final void setSelectedTheme(String packageName) {
        List<ThemeInfo> list = this.themes;
        if (list != null) {
            for (ThemeInfo themeInfo : list) {
                // Selects exactly the entries whose package name equals the argument.
                // TextUtils.equals treats two nulls as equal, so a null argument selects entries
                // whose package name is null.
                themeInfo.selected = TextUtils.equals(themeInfo.packageName, packageName);
            }
            // Refreshes every row so the apply markers match the new selection.
            notifyDataSetChanged();
        }
    }

    public final void setThemes(ArrayList themes) {
        // A null list becomes an empty one. The caller's list object is kept as is, not copied, so
        // later changes to it appear after the next notify.
        if (themes == null) {
            themes = new ArrayList();
        }
        this.themes = themes;
        themes.size();
        notifyDataSetChanged();
    }
}
