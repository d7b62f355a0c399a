package app.model.apps;

/**
 * The one shared collator state; hasChineseCollator is true when the platform collator offers
 * Chinese or China locales.
 */
public final class CollatorHolder {
    public static CollatorHolder instance;
    public final boolean hasChineseCollator;

    public CollatorHolder(boolean hasChineseCollator) {
        this.hasChineseCollator = hasChineseCollator;
    }

    /**
     * Built on first use on API 29 and later, then shared by every instance.
     */
    private static android.icu.text.Transliterator hanLatin;

    /**
     * Splits text into tokens (PinyinTransliterator): runs of Latin characters (type 1, pinyin is the
     * run itself), Han characters spelled in pinyin (type 3) and other characters kept as they are
     * (type 2). Spaces only separate tokens. Empty without a Chinese collator; Han is spelled only
     * where the platform transliterator exists (API 29+), else kept as type 2.
     */
    public java.util.ArrayList<PinyinToken> getTokens(String input) {
        java.util.ArrayList<PinyinToken> tokens = new java.util.ArrayList<>();
        if (!hasChineseCollator || input == null || input.isEmpty()) return tokens;
        if (hanLatin == null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Spells Han characters in pinyin, then strips tone marks to plain ASCII, so 中 gives
            // "zhong".
            hanLatin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder latin = new StringBuilder();
        // Runs one step past the end with a virtual space, which flushes a trailing Latin run.
        for (int i = 0; i <= input.length(); i++) {
            char c = i < input.length() ? input.charAt(i) : ' ';
            // Every char below 256 joins the Latin run, including digits and punctuation.
            if (c < 256 && c != ' ') { latin.append(c); continue; }
            if (latin.length() > 0) {
                PinyinToken t = new PinyinToken();
                t.type = 1;
                t.character = t.pinyin = latin.toString();
                tokens.add(t);
                latin.setLength(0);
            }
            if (c == ' ') continue;
            PinyinToken t = new PinyinToken();
            t.character = String.valueOf(c);
            // Transliterates one character at a time, so readings that depend on the neighbouring
            // characters are not used.
            String spelled = hanLatin == null ? null : hanLatin.transliterate(t.character).trim();
            // A result equal to the input means the character was not spelled out, so it stays
            // type 2.
            boolean isPinyin = spelled != null && !spelled.isEmpty() && !spelled.equals(t.character);
            t.type = isPinyin ? 3 : 2;
            t.pinyin = isPinyin ? spelled : t.character;
            tokens.add(t);
        }
        return tokens;
    }
}
