/*
 * Holds constants naming activity classes by their fully qualified names. There is one nested
 * interface per activity, with the name in a_name, plus a logging TAG.
 */
package com.ss.android.article.base.utils;

/**
 * These values are plain strings, so moving or renaming a listed class does not break the build.
 * The matching constant must be updated by hand.
 */
public interface ActivityHelper {
    public static final String TAG = "ActivityHelper";

    /**
     * Each nested interface carries only its a_name string. A caller refers to an activity as, for
     * example, ActivityHelper.MineActivity.a_name, with no compile-time reference to that class.
     */
    public interface BaseSettingActivity {
        public static final String a_name = "com.ss.android.mine.BaseSettingActivity";
    }

    public interface CategoryActivity {
        public static final String a_name = "com.ss.android.article.base.feature.category.activity.CategoryActivity";
    }

    public interface FavoriteActivity {
        public static final String a_name = "com.ss.android.article.base.feature.favorite.FavoriteActivity";
    }

    public interface FoldCommentActivity {
        public static final String a_name = "com.ss.android.article.base.feature.fold_comment.FoldCommentActivity";
    }

    public interface MediaPlayerActivity {
        public static final String a_name = "com.ss.android.video.MediaPlayerActivity";
    }

    public interface MineActivity {
        public static final String a_name = "com.ss.android.mine.MineActivity";
    }

    public interface MyEventsActivity {
        public static final String a_name = "com.ss.android.feed.main.MyEventsActivity";
    }

    public interface PgcSearchActivity {
        public static final String a_name = "com.ss.android.article.base.feature.pgc.PgcSearchActivity";
    }

    public interface SearchActivity {
        public static final String a_name = "com.ss.android.article.base.feature.search.SearchActivity";
    }

    /**
     * This string is separate from SearchActivity's, so code that compares names must check each
     * one on its own.
     */
    public interface SearchActivityAlias {
        public static final String a_name = "com.ss.android.article.base.feature.search.SearchActivityAlias";
    }

    public interface SubscriptionActivity {
        public static final String a_name = "com.ss.android.article.base.feature.main.SubscriptionActivity";
    }
}
