package com.ss.android.article.base.feature.category.model;

/** A city of the local-news list: its name and the pinyin it is sorted by. */
public class City {
    public String name;
    public String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }
}
