package app.iconpack2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Turns a label into the letter it is indexed under and the text it is searched by. This default,
 * for languages written in letters, uses the label itself.
 */
public class LetterConverter {

    @NonNull
    public String getFirstLetter(@Nullable String text) {
        // Null or empty text gives "" instead of throwing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Lower-cased in the device's default locale, so "Apple" and "apple" index under the same
        // letter.
        return text.substring(0, 1).toLowerCase(Locale.getDefault());
    }

    @NonNull
    public String getPinyin(@NonNull String text) {
        return text;
    }
}
