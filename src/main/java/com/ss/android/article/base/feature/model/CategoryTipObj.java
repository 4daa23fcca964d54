/*
 * Holds a category tip query: category, top time and user city are fixed at construction, while
 * success, tip and count stay mutable and start as false and null.
 */
package com.ss.android.article.base.feature.model;

public class CategoryTipObj {

    public final String category;
    public final long top_time;
    public final String user_city;

    public boolean success;
    public String tip;
    public String count;
    public CategoryTipObj(String category, long topTime, String userCity) {
        this.category = category;
        top_time = topTime;
        user_city = userCity;
    }
}
