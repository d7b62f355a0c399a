package com.s22.launcher;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The open folder: its title (which renames the folder when edited) above a grid of its apps.
 * It listens to its {@link FolderInfo2} so the grid follows items added and removed.
 */
public class Folder extends LinearLayout implements AppChangeListener, View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "Launcher.Folder";

    /** Set when a folder's contents changed, so views built from it are rebuilt. */
    public static boolean sNeedsRefresh;
    /** Set once the tool box's classify tool has filled its category folders (AppFolderingTask). */
    public static boolean autoFoldering;

    public Launcher launcher;
    public FolderInfo2 info;
    public FolderInfo2 folderInfo;
    public EditText folderName;
    public FolderGridView gridView;
    public boolean isEditingName;

    private final ArrayList<View> itemViews = new ArrayList<>();

    public static boolean isPhoneLayout;
    public static boolean isWideLayout;

    public View folderIconView;
    public View titleView;
    public View subtitleView;
    public View contentView;
    public View hintView;
    public View primaryView;
    public View secondaryView;
    public View previewIcon;
    public View footerView;
    public View backgroundView;
    public View bottomView;
    /** The dragged item's preview shown over the drag layer while the folder opens, if any. */
    public folder.DragPreviewView dragPreview;
    public Runnable pendingAction;
    public final HashMap<FolderColor, View> colorViews = new HashMap<>();
    public DragController dragController;
    public int openState;
    /** The grid scrolls, so a folder takes any number of items. */
    public int maxNumItems = Integer.MAX_VALUE;
    public int dragEnterPage;
    /** The folder's paged content (a FolderPagedView) when it pages its items; null for the grid. */
    public PagedView content;
    public boolean destroyed;
    public boolean dragInProgress;
    public boolean itemAddedBackToSelfViaIcon;
    public float startScaleX = 1f;
    public float startScaleY = 1f;
    public float startTranslationX;
    public float startTranslationY;
    public float iconFinalScaleX = 1f;
    public float iconFinalScaleY = 1f;
    public float iconFinalTranslationX;
    public float iconFinalTranslationY;
    public TimeInterpolator fastOpenInterpolator = new DecelerateInterpolator(2.5f);
    public TimeInterpolator slowOpenInterpolator = new DecelerateInterpolator(1.5f);

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Folder fromXml(Launcher launcher) {
        // A null root drops the layout attributes of the layout's root element.
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(com.s22launcher.galaxy.launcher.R.layout.user_folder, null);
        // Set after inflation, so onFinishInflate runs with launcher still null.
        folder.launcher = launcher;
        return folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        folderName = findViewById(com.s22launcher.galaxy.launcher.R.id.folder_name);
        folderName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isEditingName = true;
                for (View swatch : colorViews.values()) {
                    swatch.setVisibility(View.VISIBLE);
                }
            } else if (isEditingName) {
                // Losing focus ends editing only if it had started; doneEditingName's own
                // clearFocus lands here with the flag already false.
                doneEditingName();
            }
        });
        folderName.setOnEditorActionListener((v, actionId, event) -> {
            // The event may be null, so it is tested before its key code is read.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                doneEditingName();
                return true;
            }
            return false;
        });
        gridView = new FolderGridView(getContext());
        // Four columns, matching the cell x = rank % 4, y = rank / 4 saved in onItemAdded.
        gridView.setNumColumns(4);
        gridView.setAdapter(new ItemsAdapter());
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The colour panel under the name shows while the name is edited: a swatch a FolderColor, whose tap
        // recolours the folder (FolderClickListener 1); a tap elsewhere on the folder ends both (FolderClickListener 0).
        LinearLayout panel = new LinearLayout(getContext());
        // Indexed by FolderColor ordinal, so FolderColor may have at most five constants; a sixth
        // throws ArrayIndexOutOfBoundsException.
        int[] colors = {-460819, -6630913, -8985682, -1131138, -794227};
        for (FolderColor color : FolderColor.values()) {
            android.widget.ImageView swatch = new android.widget.ImageView(getContext());
            swatch.setBackgroundColor(colors[color.ordinal()]);
            swatch.setOnClickListener(new FolderClickListener(this, 1));
            swatch.setVisibility(View.GONE);
            colorViews.put(color, swatch);
            // Zero width with weight 1 shares the row equally; the height is 32 dp, e.g. 64 px at
            // density 2.
            panel.addView(swatch, new LayoutParams(0, (int) (32 * getResources().getDisplayMetrics().density), 1f));
        }
        // Index 1 makes the panel the second child; the grid added above ensures a child exists,
        // so the index is valid.
        addView(panel, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Taps on the folder outside its children reach this listener.
        setOnClickListener(new FolderClickListener(this, 0));
    }

    public void bind(FolderInfo2 info) {
        // Leaves the previous info's listeners so its changes no longer reach this view; rebinding
        // the same info removes, then re-adds, keeping one entry.
        if (this.info != null) {
            this.info.listeners.remove(this);
        }
        this.info = info;
        this.folderInfo = info;
        info.listeners.add(this);
        // folderIconView must be set before bind for previewIcon to be found.
        if (folderIconView != null) {
            previewIcon = folderIconView.findViewById(com.s22launcher.galaxy.launcher.R.id.preview_background);
        }
        folderName.setText(info.title);
        rebuildItemViews();
    }

    /** Takes the edited title as the folder's name, saves it and shows it under the folder icon. */
    public void doneEditingName() {
        // Cleared first: clearFocus below fires the focus listener, which then skips a second
        // call.
        isEditingName = false;
        String name = folderName.getText().toString();
        info.title = name;
        LauncherModel.updateItem(getContext(), info);
        if (folderIconView != null) {
            // FolderIcon's onPackageRemoved sets its label and description to the given title.
            ((FolderIcon) folderIconView).onPackageRemoved(name);
        }
        folderName.clearFocus();
        // Every listener must implement AppChangeListener. This folder is one of them; with the
        // flag off and the text equal to the title, it keeps its text.
        for (int i = 0; i < info.listeners.size(); i++) {
            ((AppChangeListener) info.listeners.get(i)).onDataChanged();
        }
    }

    public int getItemCount() {
        return itemViews.size();
    }

    /** The item views (their callers draw the previews from their top drawables). */
    public ArrayList getItems() {
        // The live list, not a copy: changes to it change what the grid shows.
        return itemViews;
    }

    public ArrayList<View> getItemsInReadingOrder() {
        // A copy in stored order; changing it leaves the grid alone.
        return new ArrayList<>(itemViews);
    }

    public ArrayList getItemViews() {
        return itemViews;
    }

    public void setFolderBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Whether folder icons are drawn in their folder's colour, so a colour change redraws the icon. */
    public static boolean sFolderIconColored;

    public void applyBackgroundColor(int color) {
        setFolderBackgroundColor(color);
    }

    public void refreshBackground() {
        invalidate();
    }

    public void hideColorPanel() {
        for (View view : colorViews.values()) {
            view.setVisibility(View.GONE);
        }
    }

    /** A click on one of the folder's app icons starts the app. */
    @Override
    public void onClick(View v) {
        if (launcher != null && v.getTag() instanceof ShortcutInfo2) {
            launcher.onClick(v);
        }
    }

    /** A long press on one of the folder's app icons picks it up for a drag. */
    @Override
    public boolean onLongClick(View v) {
        // Returns false, leaving the long press unconsumed, when there is no launcher or the view
        // is not an app item.
        return launcher != null && v.getTag() instanceof ShortcutInfo2 && launcher.workspace.startDrag(v);
    }

    /** After a page change the title's keyboard focus moves on to the first app shown. */
    public void notifyPageChanged() {
        // Child 0 is the first view on screen, which in a scrolled grid need not be the first
        // item. A view with no id gives NO_ID, which clears the link.
        View first = gridView != null ? gridView.getChildAt(0) : null;
        if (first != null && folderName != null) {
            folderName.setNextFocusDownId(first.getId());
        }
    }

    public void announce(CharSequence text) {
        announceForAccessibility(text);
    }

    public int getFolderHeight() {
        return getMeasuredHeight();
    }

    public View getViewForInfo(ShortcutInfo2 item) {
        for (View view : itemViews) {
            // Identity, not equals: the same info object must be passed.
            if (view.getTag() == item) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onItemAdded(ShortcutInfo2 item) {
        itemViews.add(createItemView(item));
        // The item must already be in info.items, or rank is -1. Example: rank 6 gives cell x 2, y
        // 1.
        int rank = info.items.indexOf(item);
        LauncherModel.addOrMoveItem(getContext(), item, info.id, 0L, rank % 4, rank / 4);
    }

    @Override
    public void onItemRemoved(ShortcutInfo2 item) {
        // An item with no view leaves the list as it is.
        itemViews.remove(getViewForInfo(item));
    }

    @Override
    public void updateItemVisibility(ShortcutInfo2 item, boolean animate) {
        // Only removal is handled; animate is not used.
        if (!info.items.contains(item)) {
            onItemRemoved(item);
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        // Iterates over a copy, as removeItem changes info.items. packageName must not be null; an
        // item with a null package never matches.
        for (Object item : new ArrayList<Object>(info.items)) {
            ShortcutInfo2 shortcut = (ShortcutInfo2) item;
            if (packageName.equals(shortcut.getPackageName())) {
                info.removeItem(shortcut, false);
            }
        }
    }

    @Override
    public void onDataChanged() {
        // Leaves the text alone while the name is being edited, and when it already shows the
        // title.
        if (!isEditingName && info.title != null
                && !info.title.toString().equals(folderName.getText().toString())) {
            folderName.setText(info.title);
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    private void rebuildItemViews() {
        itemViews.clear();
        for (Object item : info.items) {
            itemViews.add(createItemView((ShortcutInfo2) item));
        }
        // Static, so any folder's rebuild clears the flag for all folders.
        sNeedsRefresh = false;
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    private View createItemView(ShortcutInfo2 item) {
        TextView view = new TextView(getContext());
        view.setText(item.title);
        view.setGravity(android.view.Gravity.CENTER);
        view.setTextColor(0xFF202020);
        if (item.iconBitmap != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), item.iconBitmap), null, null);
        }
        view.setTag(item);
        if (launcher != null) {
            // Clicks go straight to the launcher, not to this folder's onClick; no listener is set
            // while launcher is null.
            view.setOnClickListener(launcher);
        }
        return view;
    }

    private final class ItemsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public Object getItem(int position) {
            return itemViews.get(position).getTag();
        }

        @Override
        public long getItemId(int position) {
            // The position, so an item's id changes when items move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored: each position always returns its own prebuilt view.
            return itemViews.get(position);
        }
    }
}
