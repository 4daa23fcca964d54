/*
 * Event object carrying the name of the category to switch to.
 */
package com.ss.android.article.common.bus.event;

public class CategorySwitchEvent {
    public String mCategoryTargetName;
}
