/*
 * Keeps one app-wide menu model, refreshes it from the promotion endpoint on a background thread,
 * and tells registered clients when a new one arrives. tryRefresh starts a PromotionThread unless
 * one is already running, or, without force, unless the last refresh is under five minutes old.
 * The thread fetches and parses the payload, saves the raw data to LocalSettings, and posts the
 * parsed menu to a main-looper handler. handleMsg then replaces mPromotionPage and calls each
 * client's onPromotionChanged, and getItems, getBanners and isHasTipNew read that menu.
 * getDefaultItems builds a fixed menu, and getSharePreferenceSavedItems rebuilds one from the
 * saved data.
 */
package com.ss.android.mine.menu;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.polaris.utils.PolarisUtils;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.mine.R;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.polaris.adapter.mine.MineBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMenuManager implements WeakHandler.IHandler {
    private static final long DEFAULT_REFRESH_INTERVAL = 300;
    private static final String TAG = "MineMenuManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MineMenuManager sInstance;
    /**
     * Listeners told from handleMsg, on the main thread, after each new menu is installed.
     */
    private WeakContainer<PromotionClient> mClients;
    private final Context mContext;
    /**
     * Bound to the main looper, so handleMsg, and with it the swap of mPromotionPage and the
     * client callbacks, runs on the main thread whichever thread posts.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Prevents overlapping fetches. It is set before a thread starts, cleared on every exit path
     * of PromotionThread.run, and cleared again when the result is handled.
     */
    private boolean mIsLoading = false;
    private long mLastRefreshTime;
    /**
     * Last menu delivered by a successful fetch; while it is null, getItems and getBanners return
     * null.
     */
    private MineMenu mPromotionPage;

    public interface PromotionClient {
        void onPromotionChanged();
    }

    /**
     * Runs one fetch at low request priority; only tryRefresh starts it.
     */
    private class PromotionThread extends AbsApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;

        PromotionThread() {
            super(IRequest.Priority.LOW);
        }

        @Override
        public void run() {
            // When a Robust patch is registered for this method, PatchProxy runs it and the
            // original body is skipped; the same guard opens the other methods here.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48846, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48846, new Class[0], Void.TYPE);
                return;
            }
            try {
                JSONObject data;
                String response = NetworkUtils.executeGet(-1, AppLogNewUtils.addCommonParams(Constants.PROMOTION_URL, true));
                // An empty body, or an API status that is not a success, ends the fetch without
                // touching the current menu.
                if (StringUtils.isEmpty(response)) {
                    MineMenuManager.this.mIsLoading = false;
                    return;
                }
                JSONObject result = new JSONObject(response);
                if (RedPacketApiUtils.isApiSuccess(result)) {
                    data = result.getJSONObject("data");
                } else {
                    MineMenuManager.this.mIsLoading = false;
                    return;
                }
                MineMenu mineMenu = new MineMenu();
                // Only a payload with at least one usable section is cached and delivered;
                // otherwise the previous menu stays.
                if (mineMenu.extractFields(data)) {
                    // The raw data JSON is saved rather than the parsed menu, so
                    // getSharePreferenceSavedItems repeats the same parsing and feature checks
                    // when it reads it back.
                    LocalSettings.getInstance().setMineItems(data.toString());
                    // Message 10 is the only one handleMsg acts on; it carries the menu to the
                    // main thread.
                    MineMenuManager.this.mHandler.sendMessage(MineMenuManager.this.mHandler.obtainMessage(10, mineMenu));
                }
            } catch (Throwable e) {
                Logger.d(MineMenuManager.TAG, "get promotion error:" + e);
            }
            MineMenuManager.this.mIsLoading = false;
        }
    }

    private MineMenuManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's short-lived context.
        this.mContext = context.getApplicationContext();
        this.mClients = new WeakContainer();
    }

    /**
     * Creates the instance on first call; the Context passed on later calls is ignored.
     */
    public static synchronized MineMenuManager getInstance(Context context) {
        MineMenuManager mineMenuManager;
        synchronized (MineMenuManager.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 48837, new Class[]{Context.class}, MineMenuManager.class)) {
                mineMenuManager = (MineMenuManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 48837, new Class[]{Context.class}, MineMenuManager.class);
            } else {
                if (sInstance == null) {
                    sInstance = new MineMenuManager(context);
                }
                mineMenuManager = sInstance;
            }
        }
        return mineMenuManager;
    }

    public void addClient(PromotionClient promotionClient) {
        if (PatchProxy.isSupport(new Object[]{promotionClient}, this, changeQuickRedirect, false, 48838, new Class[]{PromotionClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promotionClient}, this, changeQuickRedirect, false, 48838, new Class[]{PromotionClient.class}, Void.TYPE);
        } else if (promotionClient != null) {
            this.mClients.add(promotionClient);
        }
    }

    public void removeClient(PromotionClient promotionClient) {
        if (PatchProxy.isSupport(new Object[]{promotionClient}, this, changeQuickRedirect, false, 48839, new Class[]{PromotionClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promotionClient}, this, changeQuickRedirect, false, 48839, new Class[]{PromotionClient.class}, Void.TYPE);
        } else if (promotionClient != null) {
            this.mClients.remove(promotionClient);
        }
    }

    /**
     * False until a menu has been delivered.
     */
    public boolean isHasTipNew() {
        boolean hasTipNew = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48840, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48840, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mPromotionPage != null && this.mPromotionPage.isHasTipNew()) {
            hasTipNew = true;
        }
        return hasTipNew;
    }

    /**
     * force skips the time check but never a fetch already running. Without force, a fetch starts
     * only when at least 300000 ms (five minutes) have passed since mLastRefreshTime. For example,
     * with the last refresh at 1000000 ms, a call at 1200000 does nothing and a call at 1300000
     * starts a thread.
     */
    public void tryRefresh(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48841, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48841, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.mIsLoading) {
            if (force) {
                // The flag is set on the calling thread before start, so a call made right after
                // sees it and starts no second thread.
                this.mIsLoading = true;
                new PromotionThread().start();
            } else if (System.currentTimeMillis() - this.mLastRefreshTime >= 300000) {
                this.mIsLoading = true;
                new PromotionThread().start();
            }
        }
    }

    /**
     * Builds new lists on each call. A rewards section of strategy, invite, task and wallet pages
     * is included only when red packets are enabled. It is followed by a common section of
     * notification, favorite, feedback and settings entries with empty schemas, so the result
     * holds one or two sections and the common one is always last.
     */
    public List<List<MineItem>> getDefaultItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48842, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48842, new Class[0], List.class);
        }
        List<List<MineItem>> sections = new ArrayList<>();
        List<MineItem> polarisItems = new ArrayList<>();
        List<MineItem> commonItems = new ArrayList<>();
        polarisItems.add(new MineItem(MineItem.STRATEGY_LABEL, PolarisUtils.getWebPageUrl(8, "mine"), this.mContext.getString(R.string.mine_strategy)));
        polarisItems.add(new MineItem(MineItem.INVITE_FRIEND_LABEL, PolarisUtils.getWebPageUrl(1, "mine"), this.mContext.getString(R.string.mine_invite)));
        polarisItems.add(new MineItem(MineItem.TASK_LABEL, PolarisUtils.getWebPageUrl(2, "mine"), this.mContext.getString(R.string.mine_task)));
        polarisItems.add(new MineItem(MineItem.WALLET_LABEL, PolarisUtils.getWebPageUrl(3, "mine"), this.mContext.getString(R.string.mine_wallet)));
        commonItems.add(new MineItem(MineItem.NOTIFICATION_LABEL, "", this.mContext.getString(R.string.mine_notification)));
        commonItems.add(new MineItem(MineItem.FAVORITE_LABEL, "", this.mContext.getString(R.string.mine_favorite)));
        commonItems.add(new MineItem(MineItem.FEEDBACK_LABEL, "", this.mContext.getString(R.string.mine_feedback)));
        commonItems.add(new MineItem(MineItem.SETTINGS_LABEL, "", this.mContext.getString(R.string.mine_settings)));
        if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            sections.add(polarisItems);
        }
        sections.add(commonItems);
        return sections;
    }

    /**
     * Rebuilds the menu from the data saved by the last successful fetch, dropping its banners.
     * Returns null when nothing is saved, when the text is not valid JSON, or when no section
     * survives parsing.
     */
    public List<List<MineItem>> getSharePreferenceSavedItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48843, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48843, new Class[0], List.class);
        }
        String mineItems = LocalSettings.getInstance().getMineItems();
        if (TextUtils.isEmpty(mineItems)) {
            return null;
        }
        try {
            MineMenu mineMenu = new MineMenu();
            if (mineMenu.extractFields(new JSONObject(mineItems))) {
                return mineMenu.sections;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<List<MineItem>> getItems() {
        // Returns the menu's own list, not a copy, so callers share the object the menu holds.
        return this.mPromotionPage != null ? this.mPromotionPage.sections : null;
    }

    public List<MineBanner> getBanners() {
        return this.mPromotionPage != null ? this.mPromotionPage.mBanners : null;
    }

    private void notifyClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48844, new Class[0], Void.TYPE);
            return;
        }
        // Runs on the main thread, since handleMsg is its only caller.
        for (PromotionClient promotionClient : this.mClients) {
            if (promotionClient != null) {
                promotionClient.onPromotionChanged();
            }
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 48845, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 48845, new Class[]{Message.class}, Void.TYPE);
        } else if (message.what == 10) {
            // Cleared here on the main thread as well, once the result has arrived.
            this.mIsLoading = false;
            // The type check skips a message without a menu, leaving mPromotionPage and the
            // clients untouched.
            if (message.obj instanceof MineMenu) {
                this.mPromotionPage = (MineMenu) message.obj;
                notifyClient();
            }
        }
    }
}
