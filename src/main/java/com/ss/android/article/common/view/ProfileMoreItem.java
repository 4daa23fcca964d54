package com.ss.android.article.common.view;

/**
 * One row of the profile "more" menu: its label and what a tap on it does.
 */
public class ProfileMoreItem {
    public interface Action {
        void onAction();
    }

    public final String text;
    public final Action action;

    public ProfileMoreItem(String text, Action action) {
        this.text = text;
        this.action = action;
    }
}
