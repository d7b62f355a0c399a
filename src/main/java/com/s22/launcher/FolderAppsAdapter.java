/*
 * RecyclerView adapter that fills a folder's expanded grid with icon-only cells. Binding reads a
 * sorted copy of the items by position and sizes each cell from the layout's cell width and
 * height. The cell count depends on the layout's expand type, so positions past the copy become
 * empty placeholders. In types 0 and 1 the last cell shows a stack of the remaining icons instead
 * of one app.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

public final class FolderAppsAdapter extends RecyclerView.Adapter {
    /**
     * Sorted copy of items; all binding reads from this list, never from items.
     */
    public ArrayList sortedItems = null;
    public final FolderExpandLayout layout;
    public final ArrayList items;

    public FolderAppsAdapter(FolderExpandLayout view, ArrayList list) {
        this.layout = view;
        this.items = list;
        ArrayList arrayList = new ArrayList(this.items);
        this.sortedItems = arrayList;
        // Sorting the copy leaves the caller's list order untouched.
        Collections.sort(arrayList, new ItemComparator2(3, 0));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BubbleTextView bubbleText = ((BubbleViewHolder) viewHolder).bubbleText;
        ViewGroup.LayoutParams layoutParams = bubbleText.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-2, -2);
        }
        layoutParams.width = this.layout.cellWidth;
        layoutParams.height = this.layout.cellHeight;
        bubbleText.setOnLongClickListener(new ViewLongClickListener(this, 0));
        // Cells past the sorted items get no icon and a different click listener; for example, 5
        // apps in the 9-cell type 0 grid leave positions 5 to 8 empty.
        if (this.sortedItems.size() <= position) {
            bubbleText.setOnClickListener(new WelcomeClickListener(this, 0));
            bubbleText.setCompoundDrawables(null, null, null, null);
            return;
        }
        ShortcutInfo2 shortcutInfo2 = (ShortcutInfo2) this.sortedItems.get(position);
        int iconSizePx = this.layout.gridConfig.iconSizePx;
        int viewMode = this.layout.expandType;
        FolderPageState pageState = this.layout.pageState;
        // Position 8 is the last of 9 cells in type 0 and position 3 the last of 4 in type 1; type
        // 2 has no such cell.
        if ((viewMode == 0 && position == 8) || (viewMode == 1 && position == 3)) {
            // Last visible cell shows a stacked preview of up to three icons
            int i;
            Bitmap[] bitmapArr = new Bitmap[3];
            bitmapArr[0] = shortcutInfo2.getIcon(pageState);
            if (this.sortedItems.size() > position + 1) {
                bitmapArr[1] = ((ShortcutInfo2) this.sortedItems.get(position + 1)).getIcon(pageState);
            }
            if (this.sortedItems.size() > position + 2) {
                bitmapArr[2] = ((ShortcutInfo2) this.sortedItems.get(position + 2)).getIcon(pageState);
            }
            Canvas canvas = new Canvas();
            // Flags 3 are Paint's anti-alias and bitmap filter bits, so the scaled icons are
            // smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Bitmap bitmap = bitmapArr[0];
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(createBitmap);
            int width = bitmap.getWidth();
            float center = (float) (width / 2);
            // Icons are scaled to 75% around the point (width/2, width/2), which uses the width
            // for both axes.
            canvas.scale(0.75f, 0.75f, center, center);
            Paint paint;
            // Layers are drawn back to front: the third icon is offset by -5% of the width, the
            // second by 0 and the first by +5%. With a width of 100, the offsets in the scaled
            // canvas are -5, 0 and +5.
            if (bitmapArr[2] != null) {
                canvas.translate((float) (-width) * 0.05f, (float) (-width) * 0.05f);
                canvas.drawBitmap(bitmapArr[2], 0.0f, 0.0f, null);
            } else {
                // A missing neighbor is replaced by the first icon tinted solid white (color -1
                // with SRC_IN) at half alpha, so the stack always shows three layers.
                paint = new Paint();
                paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                paint.setAlpha(128);
                canvas.translate((float) (-width) * 0.05f, (float) (-width) * 0.05f);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            }
            if (bitmapArr[1] != null) {
                canvas.translate((float) width * 0.05f, (float) width * 0.05f);
                canvas.drawBitmap(bitmapArr[1], 0.0f, 0.0f, null);
            } else {
                paint = new Paint();
                paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                canvas.translate((float) width * 0.05f, (float) width * 0.05f);
                paint.setAlpha(128);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            }
            canvas.translate((float) width * 0.05f, (float) width * 0.05f);
            canvas.drawBitmap(bitmapArr[0], 0.0f, 0.0f, null);
            Drawable bitmapDrawable = new BitmapDrawable(createBitmap);
            bubbleText.setDrawable(bitmapDrawable);
            // The icon bounds become 80% of the view's icon size; 100 gives 80.
            iconSizePx = (int) (((float) bubbleText.iconSize) * 0.8f);
            if (bubbleText.icon != null) {
                bubbleText.icon.setBounds(0, 0, iconSizePx, iconSizePx);
                bubbleText.setDrawable(bubbleText.icon);
            }
            i = bitmapDrawable.getBounds().width();
            // Top and bottom padding of (cellHeight - width) / 2 center the preview; a cellHeight
            // of 120 with a width of 80 gives 20 on each side.
            iconSizePx = (this.layout.cellHeight - i) / 2;
            bubbleText.setPadding(0, iconSizePx, 0, iconSizePx);
            iconSizePx = i;
        } else {
            bubbleText.applyAppInfo(shortcutInfo2, pageState);
            int iconSize = (int) (((float) bubbleText.iconSize) * 0.8f);
            if (bubbleText.icon != null) {
                bubbleText.icon.setBounds(0, 0, iconSize, iconSize);
                bubbleText.setDrawable(bubbleText.icon);
            }
            if (bubbleText.icon != null) {
                iconSizePx = bubbleText.icon.getBounds().width();
            }
            // This centers a normal icon the same way; when the view has no icon, iconSizePx keeps
            // the grid config size.
            iconSize = (this.layout.cellHeight - iconSizePx) / 2;
            bubbleText.setPadding(0, iconSize, 0, iconSize);
        }
        // The padding set below replaces the padding from either branch and uses the icon width
        // when there is an icon.
        if (bubbleText.icon != null) {
            iconSizePx = bubbleText.icon.getBounds().width();
        }
        if (this.layout.expandType == 2) {
            int i2;
            Context context = this.layout.getContext();
            // With a profile, the reserved height is the larger of the icon width and the profile
            // cell height, and only top padding is set.
            if (AppContextHolder.getInstance(context).profileManager.profile != null) {
                context = this.layout.getContext();
                i2 = AppContextHolder.getInstance(context).profileManager.profile.cellHeight;
                i2 = Math.max(iconSizePx, i2);
            } else {
                i2 = iconSizePx;
            }
            bubbleText.setTextVisibility(false);
            int cellHeight = (this.layout.cellHeight - i2) / 2;
            bubbleText.setPadding(0, cellHeight, 0, 0);
            bubbleText.setTextColor(this.layout.textColor);
        } else {
            bubbleText.setTextVisibility(false);
            int cellHeight2 = (this.layout.cellHeight - iconSizePx) / 2;
            bubbleText.setPadding(0, cellHeight2, 0, cellHeight2);
            bubbleText.setCompoundDrawablePadding(0);
        }
        bubbleText.setOnClickListener(new MultiClickListener(position, 0, this));
    }

    @Override
    public final int getItemCount() {
        switch (this.layout.expandType) {
            case 1:
                return 4;
            case 2:
                return Math.max(this.sortedItems.size(), this.layout.folderInfo.spanX * this.layout.folderInfo.spanY);
            default:
                return 9;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BubbleTextView bubbleTextView = (BubbleTextView) LayoutInflater.from(this.layout.getContext()).inflate(R.layout.application, parent, false);
        bubbleTextView.setTextVisibility(false);
        BubbleViewHolder bubbleViewHolder = new BubbleViewHolder(bubbleTextView);
        bubbleViewHolder.bubbleText = bubbleTextView;
        return bubbleViewHolder;
    }
}
