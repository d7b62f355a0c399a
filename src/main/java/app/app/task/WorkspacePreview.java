package app.app.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardera.launcher.InsettableFrameLayout;
import com.s22.launcher.AppGridConfig;
import com.s22.launcher.CellLayout;
import com.s22.launcher.Hotseat;
import com.s22launcher.galaxy.launcher.R;

import java.util.HashMap;

/**
 * The views of a grid preview: the preview layout inflated in the preview's context at the grid's
 * screen size, its dock (one page) and its desktop pages by screen id; only screen 1 is shown.
 */
public final class WorkspacePreview {
    public final Context context;
    public final AppGridConfig gridConfig;
    public final LayoutInflater inflater;
    public final InsettableFrameLayout rootView;
    public final Hotseat hotseat;
    public final HashMap<Integer, CellLayout> screens = new HashMap<>();

    public WorkspacePreview(Context context, AppGridConfig gridConfig) {
        this.context = context;
        this.gridConfig = gridConfig;
        inflater = LayoutInflater.from(context);
        rootView = (InsettableFrameLayout) inflater.inflate(R.layout.launcher_preview_layout, null, false);
        measureAndLayout(rootView, gridConfig.screenWidth, gridConfig.screenHeight);
        hotseat = rootView.findViewById(R.id.hotseat);
        hotseat.setHotseatCount(1);
        screens.put(1, rootView.findViewById(R.id.workspace));
    }

    /** Measures the view at exactly the given size and lays it out at the origin. */
    public static void measureAndLayout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Tells a view tree that is in no window whether it is shown: a child counts as shown only
     * while it and every parent are visible.
     */
    public static void updateViews(View view, boolean visible) {
        boolean shown = view.getVisibility() == View.VISIBLE;
        if (shown || !visible) {
            view.onVisibilityAggregated(visible);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViews(group.getChildAt(i), shown && visible);
            }
        }
    }
}
