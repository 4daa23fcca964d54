/*
 * Answers two kinds of questions for the short-video detail screen: when to offer share channels,
 * and what swiping up should do. Both read values from AppData settings. One instance is created
 * lazily and reached through inst(). The share answers first refresh cached fields from the A/B
 * settings JSON, reparsing only when a different JSONObject instance comes back. The swipe-up
 * answers read the app setting directly on each call.
 */
package com.ss.android.ugc.detail.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import org.json.JSONObject;

public class ShortVideoSettings {

    /**
     * The last share-timing JSON seen. It is compared by reference, not by content, to decide
     * whether to reparse.
     */
    private JSONObject object;
    /**
     * Captured once when the instance is created.
     */
    private AppData sAppData = AppData.inst();
    /**
     * 点赞分享
     */
    private boolean showShareChannelAfterDigg = false;
    /**
     * 第N次播放后执行分享频道弹出
     */
    private int showShareChannelAfterNPlay = 2;

    /**
     * Codes compared against getDetailSwipeUpOption; isSwipeUpEnable accepts any positive code,
     * not only these two.
     */
    private static final int SWIPE_UP_OPTION_USER_INFO = 1;
    private static final int SWIPE_UP_OPTION_COMMENT = 2;

    /**
     * volatile is needed for the double-checked locking in inst(), so that a thread reading a
     * non-null reference sees a fully constructed object.
     */
    private static volatile ShortVideoSettings sInstance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ShortVideoSettings inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 54304, new Class[0],ShortVideoSettings.class)) {
            return (ShortVideoSettings) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 54304, new Class[0],ShortVideoSettings.class);
        }

        // The first null check avoids locking once the instance exists; the second, under the
        // class lock, stops two threads that both saw null from creating two instances.
        if (null == sInstance){
            synchronized (ShortVideoSettings.class){
                if (null == sInstance){
                    sInstance = new ShortVideoSettings();
                }
            }
        }

        return sInstance;
    }

    private ShortVideoSettings() {

    }

    /**
     * When the settings return the same object as last time, nothing is reparsed. A null object is
     * stored but leaves both fields at their previous values. A missing key also keeps the prior
     * value: for example, {"after_digg":true} turns the like flag on and leaves the play threshold
     * at 2, or at whatever an earlier JSON set.
     */
    private void tryUpdateShareConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54305, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54305, new Class[0], Void.TYPE);
        } else {
            JSONObject newObj = sAppData.getAbSettings().getShortVideoShareIconAppearTiming();
            if (newObj == object) {
                return;
            }

            object = newObj;
            if (object == null) {
                return;
            }

            if (object.has("after_digg")){
                showShareChannelAfterDigg = object.optBoolean("after_digg");
            }

            if (object.has("after_play_times")){
                showShareChannelAfterNPlay = object.optInt("after_play_times");
            }
        }
    }

    /**
     * Refreshes from settings on every call, so a changed A/B config takes effect on the next
     * query.
     */
    public boolean showShareChannelAfterLike(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54306, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54306, new Class[0], Boolean.TYPE);
        } else {
            tryUpdateShareConfig();
            return showShareChannelAfterDigg;
        }
    }

    /**
     * A threshold of zero or below disables the prompt entirely. With the default of 2, playTimes
     * 1 returns false, and 2 or more return true.
     */
    public boolean showShareChannelAfterPlay(int playTimes){
        if (PatchProxy.isSupport(new Object[]{new Integer(playTimes)}, this, changeQuickRedirect, false, 54307, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(playTimes)}, this, changeQuickRedirect, false, 54307, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            tryUpdateShareConfig();

            if (showShareChannelAfterNPlay <= 0) {
                return false;
            }

            return playTimes >= showShareChannelAfterNPlay;
        }
    }

    public boolean isSwipeUpShowUserInfoEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54308, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54308, new Class[0], Boolean.TYPE);
        } else {
            return sAppData.getAppSettings().getDetailSwipeUpOption() == SWIPE_UP_OPTION_USER_INFO;
        }
    }

    public boolean isSwipeUpShowCommentEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54309, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54309, new Class[0], Boolean.TYPE);
        } else {
            return sAppData.getAppSettings().getDetailSwipeUpOption() == SWIPE_UP_OPTION_COMMENT;
        }
    }

    /**
     * True for any positive option, including codes other than 1 and 2; zero or a negative value
     * disables swipe-up.
     */
    public boolean isSwipeUpEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54310, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54310, new Class[0], Boolean.TYPE);
        } else {
            return sAppData.getAppSettings().getDetailSwipeUpOption() > 0;
        }
    }
}
