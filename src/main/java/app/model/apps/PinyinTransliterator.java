/*
 * Converts text to pinyin through the shared collator from AppUtils, which splits a string into
 * PinyinToken objects. getInitial reduces a string to one lower-case letter from its first
 * character, and getPinyin spells the whole string as space-separated tokens. Both write a token's
 * pinyin, or its raw character when the type is 2, and defer to the Transliterator base when no
 * tokens come back. getInitial memoizes non-empty answers per first character in cache.
 */
package app.model.apps;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.AppUtils;

public final class PinyinTransliterator extends Transliterator {

    // first character -> lower-case initial
    public final HashMap cache = new HashMap<>();

    /**
     * Looks only at the first UTF-16 unit, so a label whose first character spells "zhang" yields
     * "z"; digits pass through unchanged and empty or null input gives an empty string.
     */
    @Override
    public final String getInitial(String character) {
        if (TextUtils.isEmpty(character)) {
            return "";
        } else {
            String firstCharacter = character.substring(0, 1);

            if (firstCharacter.length() > 0 && Character.isDigit(Character.codePointAt(firstCharacter, 0))) {
                return firstCharacter;
            } else if (TextUtils.equals(firstCharacter, "\u7231")) {
                return "a";
            } else {
                if (!TextUtils.isEmpty(firstCharacter)) {
                    // A hit skips the collator; only non-empty initials are ever stored, so an
                    // empty answer is recomputed next time.
                    String hash = (String) this.cache.get(firstCharacter);
                    if (!TextUtils.isEmpty(hash)) {
                        return hash;
                    }
                }

                ArrayList pinyinTokens = AppUtils.getCollatorInstance().getTokens(firstCharacter);

                if (pinyinTokens.size() > 0) {
                    StringBuilder charactersBuilder = new StringBuilder();

                    for (Object tokenObject : pinyinTokens) {
                        PinyinToken token = (PinyinToken) tokenObject;
                        // For type 2 tokens the source character is written in place of pinyin.
                        if (2 == token.type) {
                            if (charactersBuilder.length() > 0) {
                                charactersBuilder.append(' ');
                            }

                            charactersBuilder.append(token.character);
                            continue;
                        }
                        if (charactersBuilder.length() > 0) {
                            charactersBuilder.append(' ');
                        }
                        charactersBuilder.append(token.pinyin);
                    }

                    // Tokens that produce no text fall back to the base initial for the whole
                    // input, cached only if non-empty.
                    if (charactersBuilder.toString().length() == 0) {
                        String iss = super.getInitial(character);
                        if (!TextUtils.isEmpty(iss)) {
                            this.cache.put(firstCharacter, iss);
                        }
                        return iss;
                    } else {
                        // Only the first letter of the joined spelling counts, lower-cased, so
                        // "Zhang san" gives "z".
                        String normized = charactersBuilder.toString().substring(0, 1).toLowerCase();

                        if (!TextUtils.isEmpty(normized)) {
                            this.cache.put(firstCharacter, normized);
                        }

                        return normized;
                    }
                } else {
                    // With no tokens, this returns the base class's initial for the input.
                    return super.getInitial(character);
                }
            }
        }
    }

    /**
     * Joins the tokens with single spaces, e.g. pinyin "li" and "ming" give "li ming"; nothing is
     * cached here, and an empty token list defers to the base getPinyin.
     */
    @Override
    public final String getPinyin(String character) {
        ArrayList pinyinTokens = AppUtils.getCollatorInstance().getTokens(character);

        if (pinyinTokens.size() > 0) {
            StringBuilder charactersBuilder = new StringBuilder();

            for (Object tokenObject : pinyinTokens) {
                PinyinToken token = (PinyinToken) tokenObject;
                if (2 == token.type) {
                    if (charactersBuilder.length() > 0) {
                        charactersBuilder.append(' ');
                    }

                    charactersBuilder.append(token.character);
                    continue;
                }
                if (charactersBuilder.length() > 0) {
                    charactersBuilder.append(' ');
                }
                charactersBuilder.append(token.pinyin);
            }

            return charactersBuilder.toString();
        } else {
            return super.getPinyin(character);
        }
    }
}
