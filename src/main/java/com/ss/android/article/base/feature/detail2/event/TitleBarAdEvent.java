/*
 * Message object carrying a title-bar ad, an event id (show ad or page flip) and the type of page
 * the event happened on. The two shorter constructors delegate to the full one, which fills all
 * three fields. One defaults the ad to null and the other defaults the page type to
 * PAGE_TYPE_FIRST.
 */
package com.ss.android.article.base.feature.detail2.event;

import com.ss.android.article.base.feature.detail.model.DetailImageTitleBarAd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 顶部广告事件消息
 */
public class TitleBarAdEvent {

    public DetailImageTitleBarAd mTitleBarAd;
    public int mEventId;
    public int mPageType;

    public static final int EVENT_SHOW_AD = 0;
    public static final int EVENT_PAGE_FLIPPING = 1;

    /**
     * SOURCE retention means the annotation only marks the intended int values for source tools;
     * nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_BAR_EVENT_ID {}

    public static final int PAGE_TYPE_FIRST = 0;
    public static final int PAGE_TYPE_NORMAL = 1;
    public static final int PAGE_TYPE_RECOMMEND = 2;
    public static final int PAGE_TYPE_RELATE_PAGE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_BAR_PAGE_TYPE {}

    /**
     * mTitleBarAd is left null here, so receivers must check it before use.
     */
    public TitleBarAdEvent(@TITLE_BAR_EVENT_ID int eventId, int pageType) {
        this(eventId, null, pageType);
    }

    /**
     * Page type defaults to PAGE_TYPE_FIRST, which is 0.
     */
    public TitleBarAdEvent(@TITLE_BAR_EVENT_ID int eventId, DetailImageTitleBarAd titleBarAd) {
        this(eventId, titleBarAd, PAGE_TYPE_FIRST);
    }

    public TitleBarAdEvent(@TITLE_BAR_EVENT_ID int eventId, DetailImageTitleBarAd titleBarAd,
                           @TITLE_BAR_PAGE_TYPE int pageType) {
        mEventId = eventId;
        mTitleBarAd = titleBarAd;
        mPageType = pageType;
    }

}
