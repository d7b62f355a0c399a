package com.example.search.model;

/**
 * One hot search word: the word shown in the hot-word card, the url opened when it is tapped, and
 * the remaining details the hot-word feed carries with it.
 */
public class HotWordInfo {
    /**
     * Every field starts null and stays null unless the feed supplies it.
     */
    public String word;
    public String url;
    public String iconUrl;
    public String type;
    public String source;
    public String category;
    public String tag;
    public String description;
    public String extra;
    public String newsDate;
}
