/*
 * Shows a popup list of shortcut actions beside an anchor rectangle, with a triangular arrow aimed
 * at the anchor, and runs the chosen action. Callers add rows with addShortcutItem and then call
 * show2, which measures the content, picks a position above, below or centred on the anchor,
 * inserts the arrow and shows the window. A click dismisses the popup and dispatches on the row's
 * integer tag and the itemInfo kind, either sending a broadcast limited to the app's own package
 * or opening the system app details screen. The back key and touches outside the content also
 * request dismissal.
 */
package launcher.quickaction;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.example.search.SearchActivity;
import com.s22launcher.galaxy.launcher.R;

import app.collections.BillingFlowBuilder;
import app.collections.TaskRunnable;
import app.ui.layout.AppConfig;
import app.model.AppEntry;
import app.search.ui.RecentAppsAdapter;
import app.search.ui.SearchTipsAdapter;

public final class QuickActionPopup implements View.OnClickListener,
        View.OnKeyListener, View.OnTouchListener {
    /**
     * Parent that addShortcutItem fills with rows and whose children show2 adjusts.
     */
    public final LinearLayout itemContainer;
    public final SearchActivity activity;
    public final LayoutInflater inflater;
    /**
     * Screen-space rectangle the popup is positioned against and the arrow points at.
     */
    public final Rect anchorRect;
    public final View anchorView;
    public final ViewGroup contentView;
    /**
     * Captured once in the constructor, so show2 does not see later display size changes.
     */
    public final int screenWidth;
    public final PopupWindow popupWindow;
    public final int screenHeight;
    /**
     * Its kind selects how onClick casts source, target and holder.
     */
    public final BillingFlowBuilder itemInfo;

    public QuickActionPopup(SearchActivity context, Rect anchorRect, View anchorView, BillingFlowBuilder itemInfo) {

        this.itemInfo = itemInfo;
        this.anchorRect = anchorRect;
        this.activity = context;
        this.anchorView = anchorView;

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = manager.getDefaultDisplay().getWidth();
        this.screenHeight = manager.getDefaultDisplay().getHeight();

        this.inflater = LayoutInflater.from(activity);

        this.contentView = (ViewGroup) inflater.inflate(R.layout.quick_action, null);
        contentView.setOnKeyListener(this);
        contentView.setOnTouchListener(this);
        // PopupWindow built from a view starts at zero size; show2 sets WRAP_CONTENT before
        // showing.
        this.popupWindow = new PopupWindow(contentView);


        this.itemContainer = (LinearLayout) contentView.findViewById(R.id.tracks);

        final Resources res = activity.getResources();
        // Elevation on the row container makes it cast a shadow over content behind the popup.
        ViewCompat.setElevation(itemContainer, res.getDimension(R.dimen.deep_shortcuts_spacing));
        arrowPaddingLeft = res.getDimensionPixelOffset(R.dimen.arrow_padding_left);
        arrowPaddingRight = res.getDimensionPixelOffset(R.dimen.arrow_padding_right);
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the resource value assigned there is kept.
     */
    public int arrowPaddingRight = 0;

    public int arrowPaddingLeft = 0;

    /**
     * Adds one tappable row; actionId becomes the TextView tag that onClick switches on, so it
     * must be one of the codes onClick handles or the click only dismisses.
     */
    public final void addShortcutItem(int actionId, int iconResId, int titleResId) {
        ViewGroup container = itemContainer;
        try {
            // Inflated against the container for its layout params but not attached, then added
            // explicitly below; the layout root must be a ViewGroup or the cast throws.
            View item = (ViewGroup) inflater.inflate(R.layout.quick_action_item, container, false);
            TextView tv = (TextView) item.findViewById(R.id.deep_shortcut);
            tv.setTag(actionId);
            tv.setFocusable(true);

            Drawable mBackgroud = activity.getResources().getDrawable(iconResId);

            tv.setText(titleResId);
            tv.setOnClickListener(this);
            item.findViewById(R.id.deep_shortcut_icon).setBackgroundDrawable(mBackgroud);

            container.addView(item);
            // Action 102 hides this row's divider after it has been added.
            if (actionId == 102) {
                View divide = item.findViewById(R.id.deep_shortcut_divide);
                divide.setVisibility(View.GONE);
            }
        } catch (OutOfMemoryError e) {
            // If the icon cannot be loaded for lack of memory, the row is skipped because addView
            // comes later.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the window is not showing; otherwise posts a TaskRunnable for this popup
     * to run 50 ms later instead of acting at once.
     */
    public final void dismiss() {
        if (!popupWindow.isShowing()) {
            return;
        }
        TaskRunnable mDismiss = new TaskRunnable(this, 27);
        contentView.postDelayed(mDismiss, 50);
    }

    public final void show2() {
        PopupWindow window = popupWindow;
        // Calling show2 while visible first requests dismissal of the current display.
        if (window.isShowing()) {
            dismiss();
        }
        ViewGroup young = contentView;
        if (young != null) {
            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setTouchable(true);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            young.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            young.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            young.setFocusableInTouchMode(true);
            young.setFocusable(true);
            young.requestFocus();

            // The measured size drives both the position and the arrow offset below.
            int height = young.getMeasuredHeight();
            int width = young.getMeasuredWidth();

            final Rect anchor = anchorRect;
            boolean aboveAnchor;
            // Centres the popup on the anchor, then pushes it left to stay on screen. Example:
            // screen 1080, width 400, anchor centre 1000 gives x 800; 200 + 1000 > 1080 so x
            // becomes 680, right edge on the screen edge.
            int x = anchor.centerX() - width / 2;
            if (width > screenWidth)
                x = 0;
            if (width / 2 + anchor.centerX() > screenWidth)
                x = screenWidth - width;
            // A popup wider than the screen can reach a negative x through the previous check, so
            // it is clamped back to 0.
            if (x < 0) {
                x = 0;
            }
            int y;
            // An anchor taller than 80% of the screen leaves no room above or below, so the popup
            // is centred on it vertically.
            if (((float) anchor.height() / screenHeight) > 0.8f) {
                y = anchor.centerY() - height / 2;
                aboveAnchor = false;
            } else if (anchor.top > height) {
                y = anchor.top - height;
                aboveAnchor = true;
            } else {
                y = anchor.bottom;
                aboveAnchor = false;
            }

            // Anchor centre measured from the popup's left edge, which is where the arrow should
            // point.
            final int bubbleArrowOffset = anchor.centerX() - x;

            View arrow = new View(activity);
            int arrowWidth = activity.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_width);
            int arrowHeight = activity.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_height);
            int verticalOffset = activity.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_vertical_offset);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);

            // Zeroes every row's bottom margin except, when the popup is above the anchor, the
            // last row's.
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                if (!aboveAnchor || i != itemContainer.getChildCount() - 1) {
                    ((LinearLayout.LayoutParams) itemContainer.getChildAt(i).getLayoutParams()).bottomMargin = 0;
                }
            }
            // The aboveAnchor flag picks the triangle orientation from ArrowShape.
            ShapeDrawable arrowDrawable = new ShapeDrawable(
                    ArrowShape.createArrow(arrowWidth, arrowWidth, aboveAnchor));
            // Opaque dark grey fill for the arrow.
            arrowDrawable.getPaint().setColor(0xff333333);
            arrow.setBackgroundDrawable(arrowDrawable);
            // Keeps the arrow within the padding: lower bound arrowPaddingLeft, upper bound width
            // - arrowPaddingRight - arrowWidth. Example: width 400, arrowWidth 40, offset 390,
            // right padding 20 gives 370, which exceeds 380 - 40 and so becomes 340. The upper
            // clamp runs last and wins when the popup is too narrow.
            int diff = bubbleArrowOffset - arrowWidth / 2;
            diff = Math.max(diff, arrowPaddingLeft);
            if (diff + arrowWidth > width - arrowPaddingRight) {
                diff = width - arrowPaddingRight - arrowWidth;
            }
            arrowParams.leftMargin = diff;
            arrowParams.width = arrowWidth;
            arrowParams.height = arrowHeight;

            // The arrow becomes child 0 when the popup is below the anchor and child 1 when above.
            young.addView(arrow, aboveAnchor ? 1 : 0, arrowParams);

            if (aboveAnchor) {
                window.setAnimationStyle(R.style.QuickActionAboveAnimation);
            } else {
                window.setAnimationStyle(R.style.QuickActionBelowAnimation);
            }

            // x and y are screen positions because NO_GRAVITY is used with anchorView only
            // supplying the window token.
            window.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        } else {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
    }


    @Override
    public final void onClick(View v) {
        // Dismissal is requested before any action runs, so every click closes the popup.
        dismiss();
        Object obj = v.getTag();
        if (obj != null) {
            // Only integer tags, as set by addShortcutItem, trigger an action.
            if (obj instanceof Integer) {
                int tag = (int) obj;
                final BillingFlowBuilder info = this.itemInfo;
                if (info != null) {
                    // Kind 5 treats target as a RecentAppsAdapter; every other kind treats it as a
                    // SearchTipsAdapter, and a mismatched object throws ClassCastException.
                    int i = info.kind;
                    switch (i) {
                        default:
                            Object obj2 = info.source;
                            AppEntry info2 = (AppEntry) obj2;
                            Object obj3 = info.target;
                            SearchTipsAdapter model2 = (SearchTipsAdapter) obj3;
                            SearchActivity activity = (SearchActivity) info.holder;
                            // Tag 100 broadcasts the component as a string extra under the
                            // package-prefixed send-to-desktop action, then shows a success toast;
                            // the second setPackage replaces the first.
                            if (tag == 100) {
                                ComponentName info22 = info2.intent.getComponent();
                                if (info22 != null) {
                                    Intent installIntent = new Intent();
                                    installIntent.setAction(activity.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                                    installIntent.putExtra("componentName", info22.toString()).setPackage(model2.activity.getPackageName());
                                    installIntent.setPackage(activity.getPackageName());
                                    activity.sendBroadcast(installIntent);
                                    Toast.makeText(model2.activity, com.s22launcher.galaxy.launcher.R.string.send_to_desktop_success, Toast.LENGTH_SHORT).show();
                                }
                            } else if (tag != 103) {
                                // Any tag other than 100 and 103, including 101 and 102, does
                                // nothing for these kinds.
                                break;
                            } else {
                                // Tag 103 sends the ComponentName itself as a parcelable extra and
                                // then finishes the activity; a missing component or activity only
                                // shows an error toast.
                                final ComponentName info4 = info2.intent.getComponent();
                                if (info4 != null && activity != null) {
                                    final Intent shortcutIntent = new Intent();
                                    shortcutIntent.setAction(activity.getPackageName() + ".ACTION_PISITIONING");
                                    shortcutIntent.putExtra("componentName", info4).setPackage(model2.activity.getPackageName());
                                    shortcutIntent.setPackage(activity.getPackageName());
                                    activity.sendBroadcast(shortcutIntent);
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case 5:
                            Object obj4 = info.source;
                            AppEntry info3 = (AppEntry) obj4;
                            Object obj5 = info.target;
                            RecentAppsAdapter model = (RecentAppsAdapter) obj5;
                            SearchActivity activity2 = (SearchActivity) info.holder;
                            // For kind 5 the switch returns directly, so only tag 100 reaches the
                            // break at the end.
                            if (tag != 100) {
                                switch (tag) {
                                    // Tags 101 and 102 run the same steps: open the system app
                                    // details screen for the component's package, and return
                                    // quietly when the intent, component or package is missing.
                                    case 101: {
                                        Intent intent = info3.intent;
                                        if (intent != null
                                                && intent.getComponent() != null
                                                && info3.intent.getComponent().getPackageName() != null) {
                                            String packageName = info3.intent.getComponent().getPackageName();
                                            Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                                    Uri.fromParts("package", packageName, null));
                                            // A new task is needed because the start may not come
                                            // from an activity context, and excluding it from
                                            // recents keeps the settings screen out of the task
                                            // list.
                                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            AppConfig.startActivitySafely(activity2, intent2);
                                            return;
                                        }
                                        return;
                                    }
                                    case 102: {
                                        Intent intent = info3.intent;
                                        if (intent != null
                                                && intent.getComponent() != null
                                                && info3.intent.getComponent().getPackageName() != null) {
                                            String packageName = info3.intent.getComponent().getPackageName();
                                            Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                                    Uri.fromParts("package", packageName, null));
                                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            AppConfig.startActivitySafely(activity2, intent2);
                                            return;
                                        }
                                        return;
                                    }
                                    case 103: {
                                        final ComponentName info5 = info3.intent.getComponent();
                                        if (info5 != null && activity2 != null) {
                                            final Intent shortcutIntent = new Intent();
                                            shortcutIntent.setAction(activity2.getPackageName() + ".ACTION_PISITIONING");
                                            // Only the RecentAppsAdapter's package is set here, so
                                            // the broadcast is limited to that package.
                                            shortcutIntent.putExtra("componentName", info5).setPackage(model.activity.getPackageName());
                                            activity2.sendBroadcast(shortcutIntent);
                                            activity2.finish();
                                        } else {
                                            Toast.makeText(activity2, "Error", Toast.LENGTH_SHORT).show();
                                        }
                                        return;
                                    }
                                    default:
                                        return;
                                }
                            } else {
                                final ComponentName info6 = info3.intent.getComponent();
                                if (info6 != null) {
                                    Intent installIntent = new Intent();
                                    installIntent.setAction(activity2.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                                    installIntent.putExtra("componentName", info6.toString()).setPackage(model.activity.getPackageName());
                                    activity2.sendBroadcast(installIntent);
                                    Toast.makeText(model.activity, com.s22launcher.galaxy.launcher.R.string.send_to_desktop_success, Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Down events pass through unhandled; only the up event of the back key is consumed,
     * dismissing when showing, and every other key returns false.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupWindow.isShowing()) {
                    dismiss();
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // An up event outside the content's hit rectangle while showing requests dismissal and is
        // consumed; every other event returns false so normal handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            final ViewGroup contentView = this.contentView;
            Rect hitRect = this.hitRect;
            contentView.getHitRect(hitRect);
            if (popupWindow.isShowing()) {
                if (!hitRect.contains(x, y)) {
                    dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reused by onTouch on each up event, so nothing is allocated per touch.
     */
    public final Rect hitRect = new Rect();
}
