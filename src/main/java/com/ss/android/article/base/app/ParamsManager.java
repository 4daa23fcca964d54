/*
 * Keeps one process-wide Bundle of parameters that callers fill through the setters, and hands it
 * out through getBundle, which first stamps it with the current free memory, total memory and
 * wall-clock time. Every public method first asks PatchProxy.isSupport whether a redirect applies
 * to it; if so, it returns the accessDispatch result instead of running its own body. The bundle
 * is never cleared or replaced, so each key keeps its last written value until it is overwritten.
 * monitorFail sends the same bundle when the failure flag in LocalSettings is already set, and
 * then sets that flag.
 */
package com.ss.android.article.base.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.utils.ShortVideoMonitorUtils;

import java.util.ArrayList;

public class ParamsManager {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in inst() lets other threads see only a fully
     * constructed instance.
     */
    private static volatile ParamsManager instance;

    /**
     * The single shared bundle that every setter writes into and getBundle returns. It is created
     * once with the manager, so values from earlier calls stay in it.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Size of the last non-empty list passed to setVideoList. It starts at 0 and a null or empty
     * list leaves it unchanged.
     */
    private int videoSize;
    /**
     * Keys under which getBundle records Runtime.freeMemory(), Runtime.totalMemory() and
     * System.currentTimeMillis(). PRE_MEM_USG holds the total heap size, not the used memory.
     */
    public static final String PRE_MEM_FREE = "pre_mem_free";
    public static final String PRE_MEM_USG = "pre_mem_usg";
    public static final String PARAM_GO_DETAIL_TIME = "go_detail_time";
    
    public int getVideoSize() {
        return videoSize;
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free. The second
     * test inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ParamsManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33901, new Class[0], ParamsManager.class)) {
            return (ParamsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33901, new Class[0], ParamsManager.class);
        } else if (instance == null) {
            synchronized (ParamsManager.class) {
                if (instance == null) {
                    instance = new ParamsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Private, so inst() is the only way to obtain a manager.
     */
    private ParamsManager() {

    }

    /**
     * Overwrites the three snapshot keys on every call, so they describe the moment of the latest
     * call. It returns the live bundle rather than a new one, so later setter calls and the
     * caller's own edits act on the same object.
     */
    public Bundle getBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33902, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33902, new Class[0], Bundle.class);
        }
        Runtime runtime = Runtime.getRuntime();
        mBundle.putLong(PRE_MEM_FREE, runtime.freeMemory());
        mBundle.putLong(PRE_MEM_USG, runtime.totalMemory());
        mBundle.putLong(PARAM_GO_DETAIL_TIME, System.currentTimeMillis());
        return mBundle;
    }
    
    /**
     * Reports the bundle only when LocalSettings says the last jump failed, and then sets the flag
     * in every case; nothing here clears it. Example: with the flag unset, nothing is reported and
     * the flag becomes set; a second call with the flag still set reports the bundle.
     */
    public void monitorFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33903, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33903, new Class[0], Void.TYPE);
            return;
        }
        if (LocalSettings.isLastJumpShortVideoFail()) {
            ShortVideoMonitorUtils.monitorFail(mBundle);
        }
        LocalSettings.setShortVideoFailFlag();
    }
    
    public void setIsOnHotsoonTab(boolean isOnHotsoon) {
        // The boolean is passed in the dispatch array as a Byte of 1 or 0, while the declared
        // parameter type stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(isOnHotsoon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33904, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOnHotsoon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33904, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Boolean setters write without any guard, so false replaces an earlier true.
        mBundle.putBoolean("is_on_hotsoon_tab", isOnHotsoon);
    }

    public void setIsFeedcardEnterLoadmore(boolean isEnter) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33905, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33905, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mBundle.putBoolean("feedcard_enter_loadmore", isEnter);
    }
    
    public void setIsHuoshanDownload(boolean isHuoshanDownload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHuoshanDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33906, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHuoshanDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33906, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mBundle.putBoolean("huoshan_download", isHuoshanDownload);
    }

    /**
     * A null or empty string is ignored, so an earlier image_info stays in the bundle instead of
     * being cleared. The other string setters below follow the same rule, except setCategoryName.
     */
    public void setImageInfo(String img) {
        if (PatchProxy.isSupport(new Object[]{img}, this, changeQuickRedirect, false, 33907, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{img}, this, changeQuickRedirect, false, 33907, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(img)) {
            mBundle.putString("image_info", img);
        }
    }

    public void setUserInfo(String user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 33908, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 33908, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(user)) {
            mBundle.putString("user_info", user);
        }
    }

    /**
     * Stores the list and its size only when the list is non-empty. Example: a 3-element list sets
     * videoSize to 3, and a later empty or null list keeps both the old list and the 3.
     */
    public void setVideoList(ArrayList<String> files) {
        if (PatchProxy.isSupport(new Object[]{files}, this, changeQuickRedirect, false, 33909, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{files}, this, changeQuickRedirect, false, 33909, new Class[]{ArrayList.class}, Void.TYPE);
        } else {
            if (files != null && files.size() > 0) {
                mBundle.putStringArrayList("video_list", files);
                videoSize = files.size();
            }
        }
    }

    public void setMutableField(String mutableField) {
        if (PatchProxy.isSupport(new Object[]{mutableField}, this, changeQuickRedirect, false, 33910, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mutableField}, this, changeQuickRedirect, false, 33910, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mutableField)) {
            mBundle.putString("mutable_field", mutableField);
        }
    }

    public void setOpenUrl(String openUrl) {
        if (PatchProxy.isSupport(new Object[]{openUrl}, this, changeQuickRedirect, false, 33911, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{openUrl}, this, changeQuickRedirect, false, 33911, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(openUrl)) {
            mBundle.putString("open_url", openUrl);
        }
    }

    public void setVideoInfo(String videoInfo) {
        if (PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, false, 33912, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, false, 33912, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(videoInfo)) {
            mBundle.putString("video_info", videoInfo);
        }
    }

    public void setHotsoonSubTab(String subId) {
        if (PatchProxy.isSupport(new Object[]{subId}, this, changeQuickRedirect, false, 33913, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subId}, this, changeQuickRedirect, false, 33913, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(subId)) {
            mBundle.putString("hotsoon_sub_tab", subId);
        }
    }

    public void setEnterDetailType(long type) {
        if (PatchProxy.isSupport(new Object[]{new Long(type)}, this, changeQuickRedirect, false, 33914, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(type)}, this, changeQuickRedirect, false, 33914, new Class[]{long.class}, Void.TYPE);
            return;
        }
        mBundle.putLong("enter_detail_type", type);
    }

    /**
     * -1 means "no value" and is skipped, leaving any earlier has_more in place. Every other int
     * is stored, including 0 and other negative numbers; the next three setters use the same rule.
     */
    public void setHasMore(int hasMore) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hasMore)}, this, changeQuickRedirect, false, 33915, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(hasMore)}, this, changeQuickRedirect, false, 33915, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (hasMore != -1) {
            mBundle.putInt("has_more", hasMore);
        }
    }

    public void setShowComment(int showComment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(showComment)}, this, changeQuickRedirect, false, 33916, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(showComment)}, this, changeQuickRedirect, false, 33916, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (showComment != -1) {
            mBundle.putInt("show_comment", showComment);
        }
    }

    public void setFeedCardPreCount(int feedCardPreCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(feedCardPreCount)}, this, changeQuickRedirect, false, 33917, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(feedCardPreCount)}, this, changeQuickRedirect, false, 33917, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (feedCardPreCount != -1) {
            mBundle.putInt("feed_card_pre_count", feedCardPreCount);
        }
    }

    public void setViewHeight(int viewHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewHeight)}, this, changeQuickRedirect, false, 33918, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewHeight)}, this, changeQuickRedirect, false, 33918, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (viewHeight != -1) {
            mBundle.putInt("view_height", viewHeight);
        }
    }

    /**
     * The value is stored under the infinite-scrolling key, not view_height, and -1 is skipped as
     * in the setters above.
     */
    public void setDetailInfiniteScrolling(int viewHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewHeight)}, this, changeQuickRedirect, false, 33919, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewHeight)}, this, changeQuickRedirect, false, 33919, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (viewHeight != -1) {
            mBundle.putInt("tt_huoshan_detail_infinite_scrolling", viewHeight);
        }
    }

    /**
     * Unlike the other string setters, there is no emptiness check here. A null or empty name is
     * written and replaces any earlier category_name.
     */
    public void setCategoryName(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 33920, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 33920, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mBundle.putString("category_name", categoryName);
    }

    /**
     * Written without a guard, like the other boolean setters.
     */
    public void setIsFeedSlideable(boolean isFeedSlideable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFeedSlideable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33921, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFeedSlideable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33921, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mBundle.putBoolean("is_feed_slideable", isFeedSlideable);
    }
}
