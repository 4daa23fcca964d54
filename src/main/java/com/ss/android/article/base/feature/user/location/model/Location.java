package com.ss.android.article.base.feature.user.location.model;

import java.util.List;

/**
 * One province of the location picker, with the areas it lists.
 */
public class Location {
    public String province;
    public List<String> areas;
}
