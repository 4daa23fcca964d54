package com.bytedance.polaris.depend;

import com.bytedance.polaris.utils.Constants;

/** The web pages of the task / wallet center; LITE is the set this app uses. */
public class UrlConfig {
    public static final UrlConfig LITE = new UrlConfig(Constants.LITE_URL_INVITE_FRIENDS, Constants.LITE_URL_TASK,
            Constants.LITE_URL_MINE_WALLET, Constants.LITE_URL_MINE_SCORE, Constants.LITE_URL_MINE_SCORE,
            Constants.LITE_URL_MINE_PRENTICE, Constants.LITE_FEEDBACK, Constants.LITE_STRATEGY, Constants.LITE_URL_TASK);

    private final String mInviteFriendsUrl;
    private final String mTaskUrl;
    private final String mMineWalletUrl;
    private final String mGoldIncomingUrl;
    private final String mCashIncomingUrl;
    private final String mApprenticeUrl;
    private final String mFeedBackUrl;
    private final String mStrategyUrl;
    private final String mTabTaskUrl;

    public UrlConfig(String inviteFriendsUrl, String taskUrl, String mineWalletUrl, String goldIncomingUrl,
                     String cashIncomingUrl, String apprenticeUrl, String feedBackUrl, String strategyUrl, String tabTaskUrl) {
        mInviteFriendsUrl = inviteFriendsUrl;
        mTaskUrl = taskUrl;
        mMineWalletUrl = mineWalletUrl;
        mGoldIncomingUrl = goldIncomingUrl;
        mCashIncomingUrl = cashIncomingUrl;
        mApprenticeUrl = apprenticeUrl;
        mFeedBackUrl = feedBackUrl;
        mStrategyUrl = strategyUrl;
        mTabTaskUrl = tabTaskUrl;
    }

    public String getInviteFriendsUrl() {
        return mInviteFriendsUrl;
    }

    public String getTaskUrl() {
        return mTaskUrl;
    }

    public String getMineWalletUrl() {
        return mMineWalletUrl;
    }

    public String getGoldIncomingUrl() {
        return mGoldIncomingUrl;
    }

    public String getCashIncomingUrl() {
        return mCashIncomingUrl;
    }

    public String getApprenticeUrl() {
        return mApprenticeUrl;
    }

    public String getFeedBackUrl() {
        return mFeedBackUrl;
    }

    public String getStrategyUrl() {
        return mStrategyUrl;
    }

    public String getTabTaskUrl() {
        return mTabTaskUrl;
    }
}
