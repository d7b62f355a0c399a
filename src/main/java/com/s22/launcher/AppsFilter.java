/*
 * Narrows a search adapter's app list to the apps whose title, or the pinyin form of that title,
 * matches a typed prefix. performFiltering copies owner.searchView.filteredApps while holding
 * owner.searchView.lock and then runs several match passes over that copy. publishResults stores
 * the result list in owner.searchView.searchResults and notifies the adapter. Android's Filter
 * calls performFiltering on a worker thread and publishResults on the UI thread, so the shared
 * list is only read under the lock.
 */
package com.s22.launcher;

import android.widget.Filter;

import app.iconpack2.WordLocaleUtils;

import java.util.ArrayList;

public final class AppsFilter extends Filter {
    public final SearchResultAdapter owner;

    public AppsFilter(SearchResultAdapter SearchResultAdapter) {
        this.owner = SearchResultAdapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence prefix) {
        final Filter.FilterResults result = new Filter.FilterResults();

        // A null or empty prefix skips matching and returns a copy of the whole list.
        if (prefix != null && prefix.length() != 0) {
            final String prefixString = prefix.toString().toLowerCase();

            final ArrayList<AppInfo2> unfilteredValues;
            // Copying under the lock gives the loop a snapshot, so changes to filteredApps during
            // matching cannot affect it.
            synchronized (owner.searchView.lock) {
                unfilteredValues = new ArrayList<AppInfo2>(owner.searchView.filteredApps);
            }

            int count = unfilteredValues.size();

            final ArrayList<AppInfo2> newValues = new ArrayList<AppInfo2>();

            // An exception anywhere in the loop ends matching early, and the apps matched before
            // that point are still returned.
            try {
                for (int i = 0; i < count; i++) {
                    final AppInfo2 value = unfilteredValues.get(i);

                    final String valueText = value.title.toString().toLowerCase();
                    String pinyin = WordLocaleUtils.getInstance().getPinyin(valueText).toLowerCase();

                    // Spaces are removed so that a prefix typed without spaces can still match a
                    // multi-word title or pinyin.
                    String valueTextNospace = valueText.trim().replaceAll(" ", "");
                    String pingyinNospace = pinyin.trim().replaceAll(" ", "");


                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || pinyin.startsWith(prefixString) || valueTextNospace.contains(prefixString)
                            || pingyinNospace.startsWith(prefixString)) {
                        // The first pass matches when the title or pinyin starts with the prefix,
                        // when the space-free pinyin starts with it, or when the space-free title
                        // contains it anywhere. For example, "lemap" matches "google maps" through
                        // "googlemaps".
                        newValues.add(value);
                    } else {
                        // The second pass walks the title words and then the pinyin syllables in
                        // one index range. With 2 words and 3 syllables, j 0 and 1 test the words
                        // and j 2 to 4 test pinyins[0] to pinyins[2]. The break keeps the app from
                        // being added twice.
                        final String[] words = valueText.split(" ");
                        boolean finded = false;
                        final String[] pinyins = pinyin.split(" ");
                        for (int j = 0; j < (words.length + pinyins.length); j++) {
                            if (j < words.length) {
                                if (words[j].startsWith(prefixString)) {
                                    newValues.add(value);
                                    finded = true;
                                    break;
                                }
                            } else {
                                if (pinyins[j - words.length].startsWith(prefixString)) {
                                    newValues.add(value);
                                    finded = true;
                                    break;
                                }
                            }
                        }
                        if (!finded) {
                            // Initial letters of each syllable, e.g. "wei xin" gives "wx", which
                            // matches the prefix "wx". Empty syllables are skipped.
                            String char_string = "";
                            for (String s : pinyins) {
                                if (s.length() > 0) {
                                    char_string += s.substring(0, 1);
                                }
                            }
                            if (char_string.contains(prefixString)) {
                                newValues.add(value);
                                finded = true;
                            }
                        }
                        // The last pass drops leading syllables one at a time from the space-free
                        // pinyin and tests what remains. For "wei xin hao", n=0 tests "xinhao" and
                        // n=1 tests "hao". The final syllable alone is covered by the word pass.
                        if (!finded) {
                            for (int n = 0; n < pinyins.length - 1; n++) {
                                int len = pinyins[n].length();
                                if (len > 0) {
                                    pingyinNospace = pingyinNospace.substring(len, pingyinNospace.length());
                                    if (pingyinNospace.startsWith(prefixString)) {
                                        newValues.add(value);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            result.values = newValues;
            result.count = newValues.size();
        } else {
            final ArrayList<AppInfo2> unfilteredValues;
            synchronized (owner.searchView.lock) {
                unfilteredValues = new ArrayList<AppInfo2>(owner.searchView.filteredApps);
            }

            result.values = unfilteredValues;
            result.count = unfilteredValues.size();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // A null values field is replaced with an empty list, so searchResults is never null after
        // publishing.
        owner.searchView.searchResults = (ArrayList<AppInfo2>) results.values;
        if (owner.searchView.searchResults == null) {
            owner.searchView.searchResults = new ArrayList<AppInfo2>();
        }

        // An empty result invalidates the adapter instead of only reporting changed data.
        if (results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }
}
