/*
 * Hands out one Transliterator per language code, building PinyinTransliterator instances lazily
 * for Chinese, English and Japanese and sharing one plain Transliterator for every other code.
 */
package app.model.apps;

import java.util.HashMap;
import java.util.Locale;

public final class TransliteratorManager {
    public static TransliteratorManager instance;
    public static final String CHINESE_LANGUAGE = Locale.CHINESE.getLanguage().toLowerCase();

    public final HashMap data = new HashMap<>();
    public final Transliterator defaultTransliterator = new Transliterator();
    /**
     * Captured once when the singleton is built, so later locale changes are not seen by
     * transliterate.
     */
    public final String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();

    /**
     * Lazily creates the process-wide instance; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized TransliteratorManager getInstance() {
        if (instance == null) {
            instance = new TransliteratorManager();
        }

        return instance;
    }

    public final synchronized Transliterator getTransliterator(String language) {
        Transliterator transliterator = (Transliterator) this.data.get(language);
        // The Locale constants reduce to the codes "zh", "en" and "ja"; only the first test is
        // case-sensitive, so "ZH" still matches through the others and is cached under that key.
        if (transliterator == null && ((CHINESE_LANGUAGE.equals(language)) || (Locale.CHINA.getLanguage().equalsIgnoreCase(language)) || (Locale.TRADITIONAL_CHINESE.getLanguage().equalsIgnoreCase(language)) || (Locale.ENGLISH.getLanguage().equalsIgnoreCase(language)) || (Locale.JAPAN.getLanguage().equalsIgnoreCase(language)) || (Locale.JAPANESE.getLanguage().equalsIgnoreCase(language)) || (Locale.SIMPLIFIED_CHINESE.getLanguage().equalsIgnoreCase(language)))) {
            transliterator = new PinyinTransliterator();
            this.data.put(language, transliterator);
        }

        return transliterator == null ? this.defaultTransliterator : transliterator;
    }

    public final String transliterate(String initialCharacter) {
        return this.getTransliterator(this.currentLanguage).getInitial(initialCharacter);
    }
}
