/*
 * Reports to a listener either the first feed-show event or a 5-second timeout waited for after
 * onActivityCreate. onActivityCreate starts the timer and registers on the message bus, and
 * onActivityDestroy cancels both, so the two calls must be paired.
 */
package com.ss.android.article.base.feature.main;

import android.os.Handler;
import android.os.Message;

import com.ss.android.article.base.feature.feedcontainer.FeedListAdapter;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;

public class FeedShowDetector {
    private static final int TIME_OUT = 5000;

    boolean mHasFeedShow;
    boolean mHasFeedShowSuccess;
    boolean mHasTimeOut;          //have time out or not
    OnFeedShowListener mOnFeedShowListener;

    public interface OnFeedShowListener {
        void onFeedShow(boolean success);
        void onWaitFeedTimeout();
    }

    /**
     * The no-argument Handler uses the creating thread's Looper. A timeout fires only if no feed
     * has shown, and mHasTimeOut stops it from being reported twice.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (!mHasFeedShow && !mHasTimeOut) {
                mHasTimeOut = true;
                mOnFeedShowListener.onWaitFeedTimeout();
            }
        }
    };

    public FeedShowDetector(OnFeedShowListener onFeedShowListener) {
        mOnFeedShowListener = onFeedShowListener;
    }

    public void onActivityCreate() {
        mHandler.sendEmptyMessageDelayed(0, TIME_OUT);
        BusProvider.register(this);
    }

    public void onActivityDestroy() {
        mHandler.removeMessages(0);
        BusProvider.unregister(this);
    }

    @Subscriber
    public void onFeedFirstShow(FeedListAdapter.FeedShowEvent showEvent) {
        mHandler.removeMessages(0);
        if (mHasFeedShowSuccess && mHasFeedShow) {
            return;
        }
        mHasFeedShow = true;
        mHasFeedShowSuccess = showEvent.success;
        mOnFeedShowListener.onFeedShow(mHasFeedShowSuccess);
    }

    public boolean isFeedShowOrTimeout() {
        return mHasFeedShow || mHasTimeOut;
    }

}
