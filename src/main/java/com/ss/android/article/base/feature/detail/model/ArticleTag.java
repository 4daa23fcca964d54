package com.ss.android.article.base.feature.detail.model;

/**
 * A tag of an article from its detail info's label_list: the text shown and the label it searches.
 */
public class ArticleTag {
    public final String name;
    public final String label;

    public ArticleTag(String name, String label) {
        this.name = name;
        this.label = label;
    }
}
