/*
 * Gives first-letter and spelled-out forms of text by turning characters into tokens from the
 * shared collator in AppUtils, emitting a token's character when its type is 2 and its pinyin
 * otherwise. Both methods fall back to the LetterConverter base when the collator yields nothing
 * usable.
 */
package app.iconpack2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.s22.launcher.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

import app.model.apps.PinyinToken;
import app.net.AppUtils;

import java.util.ArrayList;

public final class ChineseLetterConverter extends LetterConverter {


    @Override
    @NonNull
    public String getFirstLetter(@Nullable String text) {
        if(TextUtils.isEmpty(text)) {
            return "";
        }

        String str = text.substring(0, 1);
        // These two characters map straight to "a" without a collator lookup.
        if(TextUtils.equals(str, "\u7231") || TextUtils.equals(str, "\u611b")) {
            return "a";
        }

        // Only the first character is tokenized; tokens are joined with single spaces and the
        // first letter of the joined text is lower-cased, so a first token spelled "Zhong" yields
        // "z".
        ArrayList<PinyinToken> pinyin = AppUtils.getCollatorInstance().getTokens(text.substring(0, 1));
        if (pinyin.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (PinyinToken entry : pinyin) {
                if (2 == entry.type) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(' ');
                    }
                    stringBuilder.append(entry.character);
                } else {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(' ');
                    }
                    stringBuilder.append(entry.pinyin);
                }
            }
            // Tokens that all produce empty text are reported to analytics along with the input,
            // and then the base converter is tried.
            if (stringBuilder.toString().length() <= 0) {
                MobclickAgent.reportError(LauncherApplication.instance, "WordLocaleUtils.getFirstLetter() " + text);
                return super.getFirstLetter(text);
            }
            return stringBuilder.toString().substring(0, 1).toLowerCase();
        }

        // Characters missing from the table use the base converter's getFirstLetter, so a
        // single first letter comes back.
        return super.getFirstLetter(text);
    }

    @Override
    @NonNull
    public String getPinyin(@NonNull String text) {
        // The whole text is tokenized and joined with one space between tokens; an empty token
        // list defers to the base converter.
        ArrayList<PinyinToken> pinyin = AppUtils.getCollatorInstance().getTokens(text);
        if (pinyin.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (PinyinToken entry : pinyin) {
                if (2 == entry.type) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(' ');
                    }
                    stringBuilder.append(entry.character);
                } else {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(' ');
                    }
                    stringBuilder.append(entry.pinyin);
                }
            }
            return stringBuilder.toString();
        }

        return super.getPinyin(text);
    }
}
