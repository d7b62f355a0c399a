/*
 * Feeds search-box text into one of two search views, chosen by mode. Mode 0 casts container to
 * AppsSearchView and filters its result adapter with the trimmed text. Any other mode casts it to
 * TNineAppSearch, stores the text as its query and restarts loader 0 with that view as the
 * callbacks. Only onTextChanged does real work, since the before and after hooks call empty
 * handlers. The container's class must match mode, or the cast throws ClassCastException.
 */
package com.s22.launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import java.util.Objects;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final ViewGroup container;

    public SearchTextWatcher(final ViewGroup container, final int mode) {
        this.mode = mode;
        this.container = container;
    }

    private final void handleTextChange(final CharSequence charSequence, final int n, final int n2, final int n3) {

        if (mode != 0) {
            final String string = charSequence.toString();
            final TNineAppSearch tNineAppSearch = (TNineAppSearch) container;
            tNineAppSearch.query = string;
            // restartLoader replaces any running load for older text, so results follow the latest
            // query.
            tNineAppSearch.loaderManager.restartLoader(0, null, tNineAppSearch);
        } else {
            final SearchResultAdapter resultAdapter = ((AppsSearchView) container).resultAdapter;
            // Nothing is filtered until the search view has a result adapter.
            if (resultAdapter != null) {
                resultAdapter.getFilter().filter(("" + charSequence).trim());
                Objects.toString(charSequence);
            } else {
                new RuntimeException("must be call method setApps(...)");
            }
        }
    }

    private final void handleAfterText(final Editable editable) {
    }

    private final void handleTextCommit(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    private final void handleBeforeText(final Editable editable) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        if (mode != 0) {
            handleAfterText(editable);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        if (mode != 0) {
            handleBeforeText(null);
        }
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        if (mode != 0) {
            handleTextCommit(charSequence, 0, 0, 0);
            handleTextChange(charSequence, 0, 0, 0);
        } else {
            handleTextChange(charSequence, 0, 0, 0);
        }
    }
}
