package app.model.apps;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Turns a label into the letters the app list sorts and indexes it by. This base keeps the text
 * as written; language-specific subclasses spell it out first (Chinese as pinyin).
 */
public class Transliterator {

    /** The lower-case first character, or "" for empty text. */
    public String getInitial(String character) {
        if (TextUtils.isEmpty(character)) {
            return "";
        }
        // offsetByCodePoints keeps a surrogate pair whole, so a supplementary character stays one
        // initial.
        return character.substring(0, character.offsetByCodePoints(0, 1)).toLowerCase(Locale.getDefault());
    }

    /** The text as it is spelled for sorting and search. */
    public String getPinyin(String character) {
        // Null becomes "", so callers never get null.
        return character == null ? "" : character;
    }
}
