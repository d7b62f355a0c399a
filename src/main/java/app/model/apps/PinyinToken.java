/*
 * One transliterated token: a type code, its pinyin and its source character.
 */
package app.model.apps;

public final class PinyinToken {
    public int type;
    public String pinyin;
    public String character;
}
