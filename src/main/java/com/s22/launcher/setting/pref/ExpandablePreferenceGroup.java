/*
 * Preference group row that toggles whether its children are shown on the same screen, with an
 * arrow icon matching the state. onBindView keeps a weak reference to the row view; onClick flips
 * expanded and notifies the hierarchy, and when opening walks up from that row to its ListView and
 * posts a PageUpdateTask for the row's position after 100 ms.
 */
package com.s22.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.s22.launcher.PageUpdateTask;
import com.s22launcher.galaxy.launcher.R;

import java.lang.ref.WeakReference;

public class ExpandablePreferenceGroup extends PreferenceGroup {

    public boolean expanded;
    /**
     * Weak so a recycled or detached row view is not kept alive by the preference.
     */
    public WeakReference anchorView;

    public ExpandablePreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandablePreferenceGroup);
        // the attribute is read but the group always starts collapsed
        a.getBoolean(0, true);
        a.recycle();

        setLayoutResource(R.layout.preference_expandable);
    }

    @Override
    public final boolean isOnSameScreenAsChildren() {
        // Decides whether children are listed with the group; a flip of expanded takes effect
        // through notifyHierarchyChanged.
        return expanded;
    }

    @Override
    public final void onBindView(View view) {
        anchorView = new WeakReference<>(view);
        super.onBindView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.expander);
        if (imageView != null) {
            imageView.setImageResource(expanded ?
                    R.drawable.ic_action_arrow_up : R.drawable.ic_action_arrow_down);
        }
    }

    @Override
    public final void onClick() {
        super.onClick();
        expanded = !expanded;
        notifyHierarchyChanged();
        if (expanded && anchorView != null) {
            Object o = anchorView.get();
            ListView listView = null;
            // Walks up the parent chain until a ListView is found or the chain ends with null.
            while (listView == null && o != null) {
                if (o instanceof ListView) {
                    listView = (ListView) o;
                } else {
                    View view = (View) o;
                    o = view.getParent();
                }
            }
            if (listView != null) {
                // getPositionForView returns -1 for a view not in the list; max clamps that to 0.
                final int pos = Math.max(0, listView.getPositionForView((View) anchorView.get()));
                listView.postDelayed(new PageUpdateTask(pos, 5, listView), 100);
            }
        }
    }
}
