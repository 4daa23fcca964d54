/*
 * Schedules a bounded series of automatic feed refreshes for a CalendarFragment. The constructor
 * subscribes to the message bus and the global settings observer. When app settings arrive, the
 * observer posts work to the main-looper handler, which reloads the interval, limit and session
 * gap and arms a delayed MSG_REFRESH. Each tick calls the fragment's doAutoRefresh once the
 * session gap has passed, counts it, and re-arms until the limit is reached. A tab switch away
 * from tab_stream or a feed click cancels the series for good, because mHasCancel is never
 * cleared.
 */
package com.ss.android.feed.main.autorefresh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.activity.FeedClickEvent;
import com.ss.android.article.base.feature.main.TabChangeEvent;
import com.ss.android.feed.main.CalendarFragment;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.videobase.WeakHandler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FeedAutoRefreshHelper implements WeakHandler.IHandler {
    private static final String TAG = "FeedAutoRefreshHelper";
    private static final int MSG_REFRESH = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WeakReference<CalendarFragment> mFragment;
    /**
     * Grows only in handleMsg and only when a refresh fires, so ticks held back by the session gap
     * leave it unchanged.
     */
    private int mCurrentCountDownTime;// 当前刷新次数
    private long mInterval;
    private long mSessionInterval;
    private int mMaxRefreshTimes;
    /**
     * Set only by cancel and never reset, so after interrupt this instance never schedules or
     * refreshes again.
     */
    private boolean mHasCancel;
    /**
     * Loaded only in updateSetting and not changed by handleMsg, so every tick between settings
     * updates checks against the same baseline.
     */
    private long mLastSessionRefreshTime;

    //监听设置改变
    private final IGlobalSettingObserver mSettingObserver = new SettingUpDateAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // The reload and scheduling are posted rather than run inline, so they run on the main
        // looper, the same thread that handles MSG_REFRESH and updates the counter.
        @Override
        public boolean onGetAppData(JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47340, new Class[]{JSONObject.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47340, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
            }
            //拉取setting更新成功后
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47341, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47341, new Class[0], Void.TYPE);
                        return;
                    }
                    updateSetting();
                    // Order matters: startCountDownTime reads mMaxRefreshTimes and mInterval, so
                    // they must be loaded first. Until the first settings update the limit is 0
                    // and nothing is scheduled.
                    startCountDownTime();
                }
            });
            return super.onGetAppData(jsonObject);
        }
    };
    /**
     * Built on the main looper with this as callback, so queued MSG_REFRESH messages come back
     * through handleMsg.
     */
    private Handler mHandler =
            new WeakHandler(Looper.getMainLooper(), this);

    public FeedAutoRefreshHelper(CalendarFragment fragment) {
        mFragment = new WeakReference<>(fragment);
        BusProvider.register(this);
        mCurrentCountDownTime = 0;
        ObserverManager.register(IGlobalSettingObserver.class, mSettingObserver);
    }

    private void updateSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47331, new Class[0], Void.TYPE);
            return;
        }
        // mInterval is the delay between ticks in milliseconds. mSessionInterval is the gap that
        // must pass after mLastSessionRefreshTime, measured against System.currentTimeMillis.
        mInterval = AppData.inst().getAppSettings().getFeedAutoRefreshInterval();
        mMaxRefreshTimes = AppData.inst().getAppSettings().getFeedAutoRefreshTimes();
        mSessionInterval = AppData.inst().getAppSettings().getFeedAutoRefreshSessionInterval();
        mLastSessionRefreshTime = LocalSettings.getLastSessionRefreshTime();
    }

    private void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47332, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47332, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "cancel");
        // Removing the pending message stops the next tick, and mHasCancel stops a tick that was
        // already dequeued and blocks startCountDownTime.
        mHandler.removeMessages(MSG_REFRESH);
        mHasCancel = true;
        BusProvider.unregister(this);
    }

    private void startCountDownTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47333, new Class[0], Void.TYPE);
            return;
        }
        // The hasMessages check stops repeated settings updates from stacking a second timer.
        if (!(mHandler.hasMessages(MSG_REFRESH) || mHasCancel || mCurrentCountDownTime >= mMaxRefreshTimes)) {
            countDown();
        }
    }

    private void countDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47334, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47334, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "countDown");
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, mInterval);
    }

    public void interrupt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47335, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47335, new Class[0], Void.TYPE);
            return;
        }
        cancel();
    }

    /**
     * Example with a limit of 3: refreshes at three ticks take the count 0→1→2→3, and after that
     * the helper unregisters instead of re-arming. A tick that fails the gap check still re-arms,
     * so ticks repeat every interval until the gap has passed.
     */
    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 47336, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 47336, new Class[]{Message.class}, Void.TYPE);
        } else if (message != null && message.what == MSG_REFRESH) {
            Logger.d(TAG, "try auto refresh...");
            if (!mHasCancel) {
                long currentTimeRefresh = System.currentTimeMillis();
                if (currentTimeRefresh >= (mLastSessionRefreshTime + mSessionInterval)) {
                    notifyRefresh();
                    mCurrentCountDownTime++;
                    LocalSettings.setFeedAutoRefreshLastRefreshTime(currentTimeRefresh);
                }
                if (mCurrentCountDownTime < mMaxRefreshTimes) {
                    countDown();
                } else {
                    // Reaching the limit drops only the bus subscriptions and leaves mHasCancel
                    // false, so a later settings update that raises the limit can start ticks
                    // again.
                    BusProvider.unregister(this);
                }
            }
        }
    }

    private void notifyRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47337, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47337, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "notify refresh...");
        // The fragment is held weakly; if it has been collected the refresh is skipped, but the
        // caller still counts the tick.
        if (!(mFragment == null || mFragment.get() == null)) {
            mFragment.get().doAutoRefresh();
        }
    }

    @Subscriber
    public void onTabChanged(TabChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47338, new Class[]{TabChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47338, new Class[]{TabChangeEvent.class}, Void.TYPE);
        } else if (event != null && !"tab_stream".equals(event.mTag)) {
            interrupt();
        }
    }

    @Subscriber
    public void onFeedClick(FeedClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47339, new Class[]{FeedClickEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47339, new Class[]{FeedClickEvent.class}, Void.TYPE);
        } else if (event != null) {
            interrupt();
        }
    }
}
