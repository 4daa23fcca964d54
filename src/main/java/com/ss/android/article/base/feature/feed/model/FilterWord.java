package com.ss.android.article.base.feature.feed.model;

/**
 * One reason a reader can pick when disliking a feed item: the server's id, the text shown, and
 * whether it is picked.
 */
public class FilterWord {
    public String id;
    public String name;
    public boolean isSelected;

    public FilterWord(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }
}
