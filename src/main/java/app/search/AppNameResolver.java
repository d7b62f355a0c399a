package app.search;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns an app name (its pinyin form for Chinese titles) into the digit strings a nine-key
 * keypad types for it; each one becomes a row of the "transform_appname_to_num" index, which the
 * T9 search matches by prefix.
 */
public final class AppNameResolver {

    /** Keypad digit of each letter a..z: abc 2, def 3, ghi 4, jkl 5, mno 6, pqrs 7, tuv 8, wxyz 9. */
    private static final char[] KEYS = "22233344455566677778889999".toCharArray();

    private AppNameResolver() {
    }

    /**
     * Keys of a name: the digits of the name from the start of each of its words (so typing the
     * start of any word finds it) and, for a name of several words, the digits of their initials.
     * Letters map to their key, digits stay, everything else separates words. Duplicates are
     * dropped; a name with no letter or digit gives an empty list.
     */
    public static ArrayList<String> resolve(String name) {
        ArrayList<String> keys = new ArrayList<>();
        if (name == null) {
            return keys;
        }
        ArrayList<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        // Locale.ROOT keeps locale rules, such as Turkish dotless i, from changing which key a
        // letter maps to.
        String lower = name.toLowerCase(Locale.ROOT);
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            // Letters outside a..z, such as accented or Han characters, give 0 and end the current
            // word.
            char digit = toDigit(c);
            if (digit != 0) {
                word.append(digit);
            } else if (word.length() > 0) {
                words.add(word.toString());
                word.setLength(0);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        // Each suffix of the word list, joined. "Play Store" gives "752978673" and "78673", and
        // then initials "77".
        for (int i = 0; i < words.size(); i++) {
            StringBuilder rest = new StringBuilder();
            for (int j = i; j < words.size(); j++) {
                rest.append(words.get(j));
            }
            addOnce(keys, rest.toString());
        }
        // A single word would only add its first digit, so initials need two or more words.
        if (words.size() > 1) {
            StringBuilder initials = new StringBuilder();
            for (String w : words) {
                // Words are never empty, so charAt(0) always exists.
                initials.append(w.charAt(0));
            }
            addOnce(keys, initials.toString());
        }
        return keys;
    }

    /** The keypad digit for a letter or digit; 0 for anything else. */
    static char toDigit(char c) {
        if (c >= 'a' && c <= 'z') {
            // KEYS has 26 entries, one per letter a..z.
            return KEYS[c - 'a'];
        }
        if (c >= '0' && c <= '9') {
            return c;
        }
        return 0;
    }

    private static void addOnce(ArrayList<String> keys, String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }
}
