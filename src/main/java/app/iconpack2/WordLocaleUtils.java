/*
 * Picks a LetterConverter per language code, creating and caching converters lazily in one
 * process-wide instance. It routes first-letter and pinyin requests through the converter for the
 * language captured at construction.
 */
package app.iconpack2;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;

public final class WordLocaleUtils {

    public final static String chineseLanguage = Locale.CHINESE.getLanguage().toLowerCase();
    public static WordLocaleUtils instance;
    public final HashMap<String, LetterConverter> converters;
    public final LetterConverter defaultConverter;
    public final String systemLanguage;

    public WordLocaleUtils() {
        converters = new HashMap<>();
        systemLanguage = Locale.getDefault().getLanguage().toLowerCase();
        defaultConverter = new LetterConverter();
    }

    public static synchronized WordLocaleUtils getInstance() {
        if (instance == null) {
            instance = new WordLocaleUtils();
        }
        return instance;
    }

    public final synchronized LetterConverter getConverter(@NonNull String language) {
        LetterConverter converter = converters.get(language);
        // A ChineseLetterConverter is made for the Chinese code, or for any code whose
        // default-charset bytes match its character count, which a plain ASCII code such as "en"
        // (2 bytes, 2 chars) does; it is then cached under that code.
        if (converter == null && (chineseLanguage.equals(language) || language.getBytes().length == language.length()))  {
            converter = new ChineseLetterConverter();
            converters.put(language, converter);
        }

        if (converter == null) {
            // Codes that fail that test share defaultConverter and are not added to the map.
            converter = defaultConverter;
        }

        return converter;
    }

    @NonNull
    public final String getFirstLetter(@NonNull String text) {
        // systemLanguage is read once in the constructor, so this instance never sees a later
        // locale change.
        LetterConverter converter = getConverter(systemLanguage);
        return converter.getFirstLetter(text);
    }

    @NonNull
    public final String getPinyin(@NonNull String text) {
        LetterConverter converter = getConverter(systemLanguage);
        return converter.getPinyin(text);
    }
}
