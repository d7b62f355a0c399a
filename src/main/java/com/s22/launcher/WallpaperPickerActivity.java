package com.s22.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;

/**
 * This launcher's wallpaper picker (its ACTION_SET_WALLPAPER screen): built-in, saved, picked and
 * live wallpapers as tiles over a crop view.
 */
public class WallpaperPickerActivity extends WallpaperCropActivity implements View.OnClickListener {
    /** Request code of the "pick image" tile's ACTION_GET_CONTENT. */
    private static final int REQUEST_PICK_IMAGE = 5;

    /**
     * Set after setContentView; the crop view reaches back to this activity through the
     * PendingLoad below.
     */
    public CropView cropView;
    public View controlsView;
    public boolean ignoreNextTap;
    public LinearLayout wallpapersView;
    public View selectedTile;
    public ActionMode actionMode;
    public DeleteWallpapersCallback actionModeCallback;
    public SavedWallpaperAdapter savedWallpaperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_picker);
        cropView = (CropView) findViewById(R.id.cropView);
        controlsView = findViewById(R.id.wallpaper_strip);
        // The crop view fades the strip out on touch and back in on a tap.
        PendingLoad controlsFade = new PendingLoad();
        controlsFade.owner = this;
        cropView.animatorHolder = controlsFade;
        actionModeCallback = new DeleteWallpapersCallback(this);

        // Saved images first (newest first, long-press selects them for deletion), then the
        // built-in wallpaper.
        wallpapersView = (LinearLayout) findViewById(R.id.wallpaper_list);
        savedWallpaperAdapter = new SavedWallpaperAdapter(this);
        // Only this call passes saved = true, so only saved-image tiles become long-clickable.
        // onClick relies on that in delete mode.
        addTiles(wallpapersView, savedWallpaperAdapter, true);
        Resources res = getResources();
        WallpaperGridAdapter builtIns = new WallpaperGridAdapter();
        builtIns.inflater = getLayoutInflater();
        builtIns.wallpapers = new ArrayList();
        builtIns.wallpapers.add(new WallpaperThumbnail(res, R.drawable.wallpaper_default, getDrawable(R.drawable.wallpaper_default)));
        addTiles(wallpapersView, builtIns, false);

        // Live wallpapers arrive later from the adapter's load task; the list is rebuilt each time.
        final LinearLayout liveWallpapersView = (LinearLayout) findViewById(R.id.live_wallpaper_list);
        final WallpaperAdapter liveWallpapers = new WallpaperAdapter(this);
        liveWallpapers.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Cleared first so that a second change does not stack a duplicate set of live
                // tiles.
                liveWallpapersView.removeAllViews();
                addTiles(liveWallpapersView, liveWallpapers, false);
                // The strip changed, so the "N of M" names are worked out again.
                updateTileIndices();
            }
        });
        // The load task may still be running, so this can add no tiles at all; onChanged fills the
        // list later.
        addTiles(liveWallpapersView, liveWallpapers, false);

        View pickImageTile = findViewById(R.id.pick_image_tile);
        // The pick tile gets the same frame as the wallpaper tiles.
        setupTile((FrameLayout) pickImageTile);
        pickImageTile.setOnClickListener(this);
        findViewById(R.id.set_wallpaper_button).setOnClickListener(this);
        updateTileIndices();

        // The first tile is shown and selected from the start (the delete mode reselects it when it
        // ends).
        if (wallpapersView.getChildCount() > 0) {
            onClick(wallpapersView.getChildAt(0));
        }
    }

    /** Adds a tile for each of the adapter's wallpapers, tagged with its option. */
    private void addTiles(LinearLayout list, BaseAdapter adapter, boolean saved) {
        // Each tile and its option point at each other. onClick reads the option back from the
        // tag, so a tile without a WallpaperOption tag cannot go through the selection path.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tile = adapter.getView(i, null, list);
            WallpaperOption option = (WallpaperOption) adapter.getItem(i);
            tile.setTag(option);
            option.view = tile;
            tile.setOnClickListener(this);
            if (saved) {
                tile.setOnLongClickListener(new ViewLongClickListener(this, 2));
            }
            list.addView(tile);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The set button acts only on the selected tile's option. With nothing selected it does
        // nothing.
        if (id == R.id.set_wallpaper_button) {
            if (selectedTile != null) {
                ((WallpaperOption) selectedTile.getTag()).onPause(this);
            }
            return;
        }
        if (id == R.id.pick_image_tile) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // While the delete mode is up, a tap checks or unchecks a saved (long-clickable) tile.
        if (actionMode != null) {
            // Only saved-image tiles are long-clickable (see addTiles). Others ignore taps while
            // the delete mode is up. invalidate() lets the mode refresh its menu for the new
            // checked set.
            if (view.isLongClickable()) {
                ((CheckableFrameLayout) view).toggle();
                actionMode.invalidate();
            }
            return;
        }
        WallpaperOption option = (WallpaperOption) view.getTag();
        // Selection moves only for options whose isLiveWallpaperPreview() is true. Any other
        // option is bound without touching selectedTile.
        if (option.isLiveWallpaperPreview()) {
            if (selectedTile != null) {
                selectedTile.setSelected(false);
            }
            selectedTile = view;
            view.setSelected(true);
        }
        option.bindTo(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a data Uri, adds no tile.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addPickedImageTile(data.getData());
        }
    }

    /** Adds the picked image as the last tile, shows and selects it, and scrolls to it. */
    private void addPickedImageTile(Uri uri) {
        WallpaperFileOption option = new WallpaperFileOption();
        option.uri = uri;
        Resources res = getResources();
        Point size = new Point(res.getDimensionPixelSize(R.dimen.wallpaperThumbnailWidth), res.getDimensionPixelSize(R.dimen.wallpaperThumbnailHeight));
        // The rotation from getRotationFromExif is passed in, and the result may be null. The tile
        // is then made with no image drawable.
        Bitmap thumbnail = createThumbnail(size, this, uri, null, null, 0, getRotationFromExif(null, null, 0, this, uri), false);
        LinearLayout masterList = (LinearLayout) findViewById(R.id.master_wallpaper_list);
        View tile = createTileView(getLayoutInflater(), null, masterList, thumbnail != null ? new BitmapDrawable(res, thumbnail) : null);
        tile.setTag(option);
        option.view = tile;
        tile.setOnClickListener(this);
        // Added directly to the master list rather than to a sub-list; updateTileIndices counts
        // direct children as tiles too.
        masterList.addView(tile);
        updateTileIndices();
        onClick(tile);
        HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.wallpaper_scroll_container);
        // The new tile has no position until the next layout pass, so the scroll to the end waits
        // for that layout.
        scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToEndListener(this, scroll));
    }

    public static View createTileView(LayoutInflater inflater, View view, ViewGroup parent, Drawable thumbnail) {
        // A given view is reused as is; only a null view inflates a new tile, attached to parent
        // later by the caller.
        View tile = view != null ? view : inflater.inflate(R.layout.wallpaper_picker_item, parent, false);
        setupTile((FrameLayout) tile);
        ((ImageView) tile.findViewById(R.id.wallpaper_image)).setImageDrawable(thumbnail);
        return tile;
    }

    /** The tiles' common look: a frame that marks the selected, checked and pressed tile. */
    public static void setupTile(FrameLayout tile) {
        tile.setForeground(tile.getContext().getDrawable(R.drawable.wallpaper_tile_fg));
    }

    /**
     * Names the image tiles "Wallpaper N of M" in strip order; live wallpaper tiles show their own
     * label. isLiveWallpaper() is the first commit's name for "an image tile without a name".
     */
    public void updateTileIndices() {
        ArrayList<View> tiles = new ArrayList<View>();
        LinearLayout masterList = (LinearLayout) findViewById(R.id.master_wallpaper_list);
        // Flattens one level in strip order: a nested LinearLayout contributes its children, any
        // other child counts as one tile.
        for (int i = 0; i < masterList.getChildCount(); i++) {
            View child = masterList.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout list = (LinearLayout) child;
                for (int j = 0; j < list.getChildCount(); j++) {
                    tiles.add(list.getChildAt(j));
                }
            } else {
                tiles.add(child);
            }
        }
        ArrayList<View> imageTiles = new ArrayList<View>();
        for (View tile : tiles) {
            // Tiles whose tag is not a WallpaperOption, such as the pick-image tile, are never
            // named here.
            if (tile.getTag() instanceof WallpaperOption && ((WallpaperOption) tile.getTag()).isLiveWallpaper()) {
                imageTiles.add(tile);
            }
        }
        for (int i = 0; i < imageTiles.size(); i++) {
            // With three image tiles, they get "1 of 3", "2 of 3" and "3 of 3" in strip order.
            imageTiles.get(i).setContentDescription(getString(R.string.wallpaper_accessibility_name, i + 1, imageTiles.size()));
        }
    }
}
