/*
 * Holds the arguments of one feed request, such as category, city, movie id, refer types and
 * activity type, as public mutable fields. Each chained setter stores one value and returns the
 * same object, so callers can build it in one expression. generateQueryParams returns a preset for
 * a known category and a bare object otherwise. Fields that are never set keep the defaults given
 * at their declarations.
 */
package com.ss.android.article.base.feature.feed.dataprovider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedDataArguments {
    public static final int ACTIVITY_TYPE_MAIN = 1;
    public static final int ACTIVITY_TYPE_CONCERN = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mCategoryName;
    public String mCategoryCity;
    public long mMovieId;
    public int mReferType = 1;
    public boolean mIsFromConcernDetailVideo;

    public String extra;
    public String mCity;
    /**
     * 是否是视频tab
     */
    public boolean mOnVideoTab;
    public String mConcernDetailVideoQueryDict;

    public int mWendaReferType = -1;
    public String mApiParam;

    public boolean mLastReadLocalEnable = true;

    /**
     * {@link FeedDataArguments#ACTIVITY_TYPE_MAIN} or {@link FeedDataArguments#ACTIVITY_TYPE_CONCERN}, 0 if unset
     */
    public int mActivityType = 0;

    /**
     * Only the category is set here; every other field starts at its declared default.
     */
    public FeedDataArguments(String categoryName) {
        this.mCategoryName = categoryName;
    }

    /**
     * Every setter below overwrites its field and returns this, so the last call for a field wins.
     * Fields never set keep their declared defaults: mReferType 1, mWendaReferType -1,
     * mLastReadLocalEnable true and mActivityType 0.
     */
    public FeedDataArguments categoryName(String categoryName) {
        this.mCategoryName = categoryName;
        return this;
    }

    public FeedDataArguments categoryCity(String categoryCity) {
        this.mCategoryCity = categoryCity;
        return this;
    }

    public FeedDataArguments movieId(long movieId) {
        this.mMovieId = movieId;
        return this;
    }

    public FeedDataArguments referType(int referType) {
        this.mReferType = referType;
        return this;
    }

    public FeedDataArguments isFromConcernDetailVideo(boolean isFromConcernDetailVideo) {
        this.mIsFromConcernDetailVideo = isFromConcernDetailVideo;
        return this;
    }

    public FeedDataArguments city(String city) {
        this.mCity = city;
        return this;
    }

    public FeedDataArguments extra(String extra) {
        this.extra = extra;
        return this;
    }

    public FeedDataArguments onVideoTab(boolean onVideoTab) {
        this.mOnVideoTab = onVideoTab;
        return this;
    }

    public FeedDataArguments concernDetailVideoQueryDict(String concernDetailVideoQueryDict) {
        this.mConcernDetailVideoQueryDict = concernDetailVideoQueryDict;
        return this;
    }

    public FeedDataArguments wendaReferType(int wendaReferType) {
        this.mWendaReferType = wendaReferType;
        return this;
    }

    public FeedDataArguments apiParam(String apiParam) {
        this.mApiParam = apiParam;
        return this;
    }

    public FeedDataArguments lastReadLocalEnable(boolean lastReadLocalEnable) {
        this.mLastReadLocalEnable = lastReadLocalEnable;
        return this;
    }

    public FeedDataArguments activityType(int activityType) {
        this.mActivityType = activityType;
        return this;
    }

    public static FeedDataArguments generateQueryParams(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, null, changeQuickRedirect, true, 38179, new Class[]{String.class}, FeedDataArguments.class)) {
            return (FeedDataArguments) PatchProxy.accessDispatch(new Object[]{category}, null, changeQuickRedirect, true, 38179, new Class[]{String.class}, FeedDataArguments.class);
        }
        String categoryName, categoryCity;
        // A switch on a String compares with equals, and a null category throws
        // NullPointerException here. Example: "__all__" gives name and city both "__all__" and
        // activity type 1 (ACTIVITY_TYPE_MAIN). Any other string, say "abc", falls through to the
        // plain constructor, with city null and activity type 0.
        switch (category) {
            case "__all__":
                categoryName = "__all__";
                categoryCity = "__all__";
                return new FeedDataArguments(categoryName).categoryCity(categoryCity).activityType(ACTIVITY_TYPE_MAIN);
            default:
                break;
        }
        return new FeedDataArguments(category);
    }
}
