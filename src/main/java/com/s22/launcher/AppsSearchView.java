/*
 * A blurred search panel inside the launcher. The constructor casts its context to Launcher and
 * reads the icon label color from preferences. After inflation it finds the search field and
 * result list, sizes the field's left icon relative to the search bar height, and attaches a
 * SearchTextWatcher so typing drives the search.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ListView;

import app.prefs.PrefHelper;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.blur.BlurConstraintLayout;

import java.util.ArrayList;

public class AppsSearchView extends BlurConstraintLayout {

    public EditText searchEdit;
    public ListView resultList;

    public final LayoutInflater layoutInflater;

    public final Launcher launcher;

    public SearchResultAdapter resultAdapter;
    public ArrayList searchResults;
    public final int textColor;

    public ArrayList filteredApps;
    public final Object lock;

    public static final int DEFAULT_VALUE = 0;

    public AppsSearchView(final Context context,
                          final AttributeSet attributeSet) {
        super(context, attributeSet);

        this.searchResults = new ArrayList();
        this.lock = new Object();
        // Inflating this view with any context other than a Launcher throws ClassCastException.
        this.launcher = (Launcher) context;
        this.layoutInflater = (LayoutInflater) launcher
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textColor = PrefHelper.getIconLabelColor(getContext());
    }

    @Override
    public final void onFinishInflate() {
        searchEdit = (EditText) findViewById(R.id.apps_search_view_edit);
        resultList = (ListView) findViewById(R.id.apps_search_view_list);

        final Drawable[] draws = searchEdit.getCompoundDrawables();
        try {
            float r = getResources().getDimension(
                    R.dimen.dynamic_grid_search_bar_height);
            // The icon spans 30% to 70% of the bar height: a 100 px bar gives Rect(30, 30, 70,
            // 70), a 40 px square offset by 30.
            int s1 = (int) (r * 0.3);
            int s2 = (int) (r * 0.7);
            // Index 0 is the left compound drawable; if none is set it is null and the caught
            // exception leaves the icon unsized.
            draws[0].setBounds(new Rect(s1, s1, s2, s2));
        } catch (Exception ignored) {
        }

        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 0));

        super.onFinishInflate();
    }
}
