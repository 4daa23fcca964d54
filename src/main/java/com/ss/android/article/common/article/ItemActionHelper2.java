/*
 * Drives a pair of digg and bury DiggLayout buttons for one SpipeItem and reports item actions to
 * the server on background ItemActionThread instances. A click goes through onDiggOrBuryClick. If
 * the user already voted, it redraws and shows a hint. Otherwise it sets the item's flag and count
 * locally, redraws the buttons and calls sendItemAction. sendItemAction records the action in
 * ActionGlobalSetting and starts a thread that reports to mHandler. handleMsg passes those results
 * to handleAction, which shows share toasts or expired-platform dialogs and merges server counts
 * into the item before confirming the saved action. Clicks do nothing until setItem supplies an
 * item.
 */
package com.ss.android.article.common.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ItemActionThread;
import com.ss.android.account.app.BatchActionData;
import com.ss.android.account.model.ActionData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.model.NetRequestModel;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.BatchActionService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler because mHandler is built with this instance, so messages the
 * action threads send to mHandler arrive in handleMsg on the handler's thread.
 */
public class ItemActionHelper2 implements WeakHandler.IHandler {

    /**
     * This value and UID_TYPE_NO_LOGIN_USER equal the literals 12 and 14 that setEntityLikeStatus
     * writes as uid_type for a logged-in user and for one who is not logged in.
     */
    public static final int UID_TYPE_LOGIN_USER = 12;
    public static final int UID_TYPE_NO_LOGIN_USER = 14;
    protected final BaseAppData mAppData;
    protected final Context mContext;
    protected final SpipeData mSpipe;
    /**
     * mDigg and mBury may be null. The constructors then attach no listener, and updateDiggAndBury
     * does nothing unless both are present.
     */
    protected final DiggLayout mDigg;
    protected final DiggLayout mBury;
    /**
     * Null until setItem is called. Click handling reads and changes this object's flags and
     * counts in place.
     */
    protected SpipeItem mItem;
    /**
     * Sent with every action that a click triggers. setItem(item) resets it to 0.
     */
    protected long mAdId;
    /**
     * Set only by the third constructor, from the architecture check there.
     */
    protected boolean mShowFollow = false;
    /**
     * When true, updateDiggAndBury never changes the buttons' enabled state, so both stay
     * clickable after a vote.
     */
    protected boolean mCanDiggWhenHasDigged = false;
    /**
     * Set only when the constructor received an Activity. The reference is weak, and handleAction
     * shows dialogs only while the Activity is still present and active.
     */
    private WeakReference<Activity> mActivityRef;
    protected final Handler mHandler = new WeakHandler(this);
    /**
     * Each of the four format strings takes one integer count through String.format. The Done
     * variants are used for the side the user chose.
     */
    String mDiggFmt;
    String mBuryFmt;
    String mDiggDoneFmt;
    String mBuryDoneFmt;
    /**
     * Whitelist of platform names. sendItemAction removes from a caller's platform list any entry
     * whose mName is not in this set.
     */
    HashSet<String> mAutoSharePlatformSet;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fills the whitelist with four fixed platform names. Every constructor calls it last, so the
     * set is never null after construction.
     */
    private void initAutoSharePlatformSet() {
        // Each method opens with this PatchProxy check. When a replacement is registered for this
        // method, the call and its arguments are forwarded there and the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42679, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42679, new Class[0], Void.TYPE);
            return;
        }
        this.mAutoSharePlatformSet = new HashSet();
        this.mAutoSharePlatformSet.add("sina_weibo");
        this.mAutoSharePlatformSet.add("qq_weibo");
        this.mAutoSharePlatformSet.add("renren_sns");
        this.mAutoSharePlatformSet.add("kaixin_sns");
    }

    /**
     * Keeps only the application context in mContext, so toasts and the threads started later do
     * not hold the Activity. The Activity itself is held only through mActivityRef.
     */
    public ItemActionHelper2(Context context, BaseAppData appData, DiggLayout digg, DiggLayout bury) {
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference((Activity) context);
        }
        this.mSpipe = SpipeData.instance();
        this.mAppData = appData;
        this.mDigg = digg;
        this.mBury = bury;
        this.mItem = null;
        if (this.mDigg != null) {
            this.mDigg.setOnClickListener(this.mDiggListener);
        }
        if (this.mBury != null) {
            this.mBury.setOnClickListener(this.mBuryListener);
        }
        this.mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        this.mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
    }

    /**
     * With hookLayout false, no click listeners are attached. The caller must then route clicks to
     * onDiggOrBuryClick itself, or the layouts only display state.
     */
    public ItemActionHelper2(Context context, BaseAppData appData, DiggLayout digg, DiggLayout bury, boolean hookLayout) {
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference((Activity) context);
        }
        this.mSpipe = SpipeData.instance();
        this.mAppData = appData;
        this.mDigg = digg;
        this.mBury = bury;
        this.mItem = null;
        if (hookLayout) {
            if (this.mDigg != null) {
                this.mDigg.setOnClickListener(this.mDiggListener);
            }
            if (this.mBury != null) {
                this.mBury.setOnClickListener(this.mBuryListener);
            }
        }
        this.mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        this.mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
    }

    /**
     * Same setup as the first constructor, and also stores canDiggWhenHasDigged and derives
     * mShowFollow.
     */
    public ItemActionHelper2(Context context, BaseAppData appData, boolean canDiggWhenHasDigged, DiggLayout digg, DiggLayout bury) {
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference((Activity) context);
        }
        this.mSpipe = SpipeData.instance();
        this.mAppData = appData;
        this.mDigg = digg;
        this.mBury = bury;
        this.mItem = null;
        this.mCanDiggWhenHasDigged = canDiggWhenHasDigged;
        if (this.mDigg != null) {
            this.mDigg.setOnClickListener(this.mDiggListener);
        }
        if (this.mBury != null) {
            this.mBury.setOnClickListener(this.mBuryListener);
        }
        this.mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        this.mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
        boolean showFollow;
        // mShowFollow becomes true only when ConcernTypeConfig.getArchitecture() returns 2.
        if (ConcernTypeConfig.getArchitecture() == 2) {
            showFollow = true;
        } else {
            showFollow = false;
        }
        this.mShowFollow = showFollow;
    }

    /**
     * onDiggOrBuryClick passes this result to updateDiggAndBury when the user clicks after already
     * voting. Returning true here means the count texts are redrawn as well. An override returning
     * false would redraw only the selection state.
     */
    public boolean isUpdateCount4DupDiggBury() {
        return true;
    }

    public void setItem(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 42680, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 42680, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        // Delegates with adId 0, so any ad id from an earlier setItem call is cleared.
        setItem(item, 0);
    }

    /**
     * Replaces the current item and redraws both buttons at once, counts included, so the layouts
     * never show the previous item's state.
     */
    public void setItem(SpipeItem item, long adId) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(adId)}, this, changeQuickRedirect, false, 42681, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(adId)}, this, changeQuickRedirect, false, 42681, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        this.mItem = item;
        this.mAdId = adId;
        updateDiggAndBury();
    }

    public void updateDiggAndBury() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42682, new Class[0], Void.TYPE);
        } else {
            updateDiggAndBury(true);
        }
    }

    /**
     * Runs only when mItem, mDigg and mBury are all non-null. Digg takes precedence: if both
     * mUserDigg and mUserBury are set, only digg is selected. For example, mUserDigg true gives
     * digg selected, bury unselected, and both disabled unless mCanDiggWhenHasDigged is set.
     */
    public void updateDiggAndBury(boolean updateCount) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updateCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42683, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updateCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42683, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mItem != null && this.mDigg != null && this.mBury != null) {
            if (updateCount) {
                updateDiggAndBuryCount();
            }
            // Both selections are cleared first because the same layouts are reused when setItem
            // switches items. Without this, a selection from the previous item would remain.
            this.mDigg.setSelected(false);
            this.mBury.setSelected(false);
            boolean enable = true;
            if (this.mItem.mUserDigg) {
                this.mDigg.setSelected(true);
                enable = false;
            } else if (this.mItem.mUserBury) {
                this.mBury.setSelected(true);
                enable = false;
            }
            if (!this.mCanDiggWhenHasDigged) {
                this.mDigg.setEnabled(enable);
                this.mBury.setEnabled(enable);
            }
        }
    }

    /**
     * Callers must ensure mItem, mDigg and mBury are non-null; updateDiggAndBury checks this
     * before calling. For example, with mUserDigg true and mDiggCount 5, the digg text uses the
     * done format with 5 and the bury text uses the plain format with mBuryCount.
     */
    public void updateDiggAndBuryCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42684, new Class[0], Void.TYPE);
            return;
        }
        String diggFmt = this.mDiggFmt;
        String buryFmt = this.mBuryFmt;
        if (this.mItem.mUserDigg) {
            diggFmt = this.mDiggDoneFmt;
        } else if (this.mItem.mUserBury) {
            buryFmt = this.mBuryDoneFmt;
        }
        this.mDigg.setText(String.format(diggFmt, new Object[]{Integer.valueOf(this.mItem.mDiggCount)}));
        this.mBury.setText(String.format(buryFmt, new Object[]{Integer.valueOf(this.mItem.mBuryCount)}));
    }

    /**
     * Records a vote without checking for an earlier one. It sets the flag, raises the local count
     * by one before any server reply, runs the hook, logs an analytics event, plays the layout's
     * click effect, redraws, and sends action type 1 for digg or 2 for bury. For example, a digg
     * count of 10 shows 11 immediately.
     */
    public void onDiggOrBuryClickWithOutCheck(boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42685, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42685, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Starts as the bury action type and is changed to 1 only in the digg branch. The early
        // return below therefore happens before any state changes.
        int actionType = 2;
        if (this.mItem == null) {
            return;
        }
        if (isDigg) {
            actionType = 1;
            this.mItem.mUserDigg = true;
            SpipeItem spipeItem = this.mItem;
            spipeItem.mDiggCount++;
            // The hook sees the item with its flag and count already updated, but before the
            // buttons are redrawn.
            diggOrBuryHook(this.mDigg, true);
            MobClickCombiner.onEvent(this.mContext, "xiangping", "digg");
            this.mDigg.onDiggClick();
        } else {
            this.mItem.mUserBury = true;
            SpipeItem spipeItem2 = this.mItem;
            spipeItem2.mBuryCount++;
            diggOrBuryHook(this.mBury, false);
            MobClickCombiner.onEvent(this.mContext, "xiangping", "bury");
            this.mBury.onDiggClick();
        }
        // Redrawing after the flag is set selects the chosen button and, unless
        // mCanDiggWhenHasDigged is set, disables both. This blocks a second click from sending
        // another action.
        updateDiggAndBury();
        sendItemAction(actionType, this.mItem, this.mAdId);
    }

    public static void forwardWhenWeixinShare(SpipeItem item, Context context) {
        if (PatchProxy.isSupport(new Object[]{item, context}, null, changeQuickRedirect, true, 42686, new Class[]{SpipeItem.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, context}, null, changeQuickRedirect, true, 42686, new Class[]{SpipeItem.class, Context.class}, Void.TYPE);
            return;
        }
        forwardWhenWeixinShare(item, 0, context);
    }

    /**
     * Sends action id 7 on a thread of type 2 with no handler, so no result reaches handleMsg and
     * nothing is saved to ActionGlobalSetting. It silently does nothing for a null item, when no
     * URL is configured for that id, or when the network is unavailable.
     */
    public static void forwardWhenWeixinShare(SpipeItem item, long adId, Context context) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(adId), context}, null, changeQuickRedirect, true, 42687, new Class[]{SpipeItem.class, Long.TYPE, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(adId), context}, null, changeQuickRedirect, true, 42687, new Class[]{SpipeItem.class, Long.TYPE, Context.class}, Void.TYPE);
            return;
        }
        if (item != null) {
            String actionUrl = SpipeData.getActionById(7);
            if (!StringUtils.isEmpty(actionUrl) && item != null && NetworkUtils.isNetworkAvailable(context)) {
                ItemActionThread actionThread = new ItemActionThread(context, null, actionUrl, System.currentTimeMillis(), item, adId, null, 2);
                actionThread.start();
            }
        }
    }

    /**
     * Empty extension point. onDiggOrBuryClickWithOutCheck calls it with the layout that was
     * clicked and whether it was the digg side.
     */
    public void diggOrBuryHook(DiggLayout diggLayout, boolean isDigg) {
    }

    /**
     * If the item is already dugg or buried, no action is sent. The buttons are redrawn, and the
     * hint names the side already chosen, not the side clicked. For example, after an earlier
     * digg, tapping bury calls dupDiggOrBuryHook(true) and shows the digg hint.
     */
    public void onDiggOrBuryClick(boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42688, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42688, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mItem != null) {
            if (this.mItem.mUserDigg) {
                updateDiggAndBury(isUpdateCount4DupDiggBury());
                dupDiggOrBuryHook(true);
            } else if (this.mItem.mUserBury) {
                updateDiggAndBury(isUpdateCount4DupDiggBury());
                dupDiggOrBuryHook(false);
            } else {
                onDiggOrBuryClickWithOutCheck(isDigg);
            }
        }
    }

    public void dupDiggOrBuryHook(boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42689, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42689, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Shows the digg or bury hint toast with the close-popup drawable.
        ToastUtils.showToast(this.mContext, isDigg ? R.string.ss_hint_digg : R.string.ss_hint_bury, R.drawable.close_popup_textpage);
    }

    public void sendItemAction(int actionType, SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), item}, this, changeQuickRedirect, false, 42690, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), item}, this, changeQuickRedirect, false, 42690, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        // Each short overload fills in defaults and ends in the six-argument version: adId 0,
        // plats null, saveActionTable true and thread type 1.
        sendItemAction(actionType, item, 0, null);
    }

    public void sendItemAction(int actionType, SpipeItem item, long adId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), item, new Long(adId)}, this, changeQuickRedirect, false, 42691, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), item, new Long(adId)}, this, changeQuickRedirect, false, 42691, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        sendItemAction(actionType, item, adId, null);
    }

    public void sendItemAction(int actionType, SpipeItem item, long adId, List<PlatformItem> plats) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), item, new Long(adId), plats}, this, changeQuickRedirect, false, 42692, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), item, new Long(adId), plats}, this, changeQuickRedirect, false, 42692, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class}, Void.TYPE);
            return;
        }
        sendItemAction(actionType, item, adId, plats, true, 1);
    }

    /**
     * Resolves the request URL from the action type and does nothing if it is empty or item is
     * null. The same requestTime goes to the saved record and to the thread, so the stored action
     * and the request carry one timestamp.
     */
    public void sendItemAction(int actionType, SpipeItem item, long adId, List<PlatformItem> plats, boolean saveActionTable, int actionThreadType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), item, new Long(adId), plats, new Byte(saveActionTable ? (byte) 1 : (byte) 0), new Integer(actionThreadType)}, this, changeQuickRedirect, false, 42693, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), item, new Long(adId), plats, new Byte(saveActionTable ? (byte) 1 : (byte) 0), new Integer(actionThreadType)}, this, changeQuickRedirect, false, 42693, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        String actionUrl = SpipeData.getActionById(actionType);
        if (!StringUtils.isEmpty(actionUrl) && item != null) {
            long requestTime = System.currentTimeMillis();
            if (saveActionTable) {
                ActionGlobalSetting.getIns().saveItemAction(actionType, requestTime, item);
            }
            // Filters the caller's list in place. For example, a list holding one whitelisted and
            // one other platform keeps only the whitelisted entry. A null or empty list is skipped
            // and passed on unchanged.
            if (!(plats == null || plats.size() <= 0 || this.mAutoSharePlatformSet == null)) {
                Iterator<PlatformItem> iterator = plats.iterator();
                while (iterator.hasNext()) {
                    if (!this.mAutoSharePlatformSet.contains(iterator.next().mName)) {
                        iterator.remove();
                    }
                }
            }
            // When the network is unavailable, the action has already been saved, but no thread
            // starts and nothing here retries.
            if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                ItemActionThread actionThread = new ItemActionThread(this.mContext, this.mHandler, actionUrl, requestTime, item, adId, plats, actionThreadType);
                actionThread.start();
            }
        }
    }

    public void sendItemAction(int actionType, List<? extends SpipeItem> itemList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), itemList}, this, changeQuickRedirect, false, 42694, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), itemList}, this, changeQuickRedirect, false, 42694, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        sendItemAction(actionType, itemList, null);
    }

    /**
     * Batch form. It saves each item under one shared requestTime and starts a single thread for
     * the whole list. Platforms are passed on without the whitelist filter. If mAppData is null,
     * the loop saves nothing but the thread still starts.
     */
    public void sendItemAction(int actionType, List<? extends SpipeItem> itemList, List<PlatformItem> plats) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), itemList, plats}, this, changeQuickRedirect, false, 42695, new Class[]{Integer.TYPE, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), itemList, plats}, this, changeQuickRedirect, false, 42695, new Class[]{Integer.TYPE, List.class, List.class}, Void.TYPE);
            return;
        }
        String actionUrl = SpipeData.getActionById(actionType);
        if (!StringUtils.isEmpty(actionUrl) && itemList != null && !itemList.isEmpty()) {
            long requestTime = System.currentTimeMillis();
            int size = itemList.size();
            // The mAppData check is part of the loop condition, so a null value stops saving
            // before the first item.
            for (int i = 0; i < size && this.mAppData != null; i++) {
                ActionGlobalSetting.getIns().saveItemAction(actionType, requestTime, (SpipeItem) itemList.get(i));
            }
            if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                ItemActionThread actionThread = new ItemActionThread(this.mContext, this.mHandler, actionUrl, requestTime, itemList, plats);
                actionThread.start();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 42696, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 42696, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Results arrive on mHandler, which ItemActionThread receives. Message 1005 is treated as a
        // digg result and 1006 as not. A batch applies the same rule to each entry by its
        // mMsgValue.
        switch (msg.what) {
            case 1033:
                // A payload that is not a BatchActionData is ignored, as are mismatched payloads
                // for 1005 and 1006.
                if (msg.obj instanceof BatchActionData) {
                    BatchActionData data = (BatchActionData) msg.obj;
                    int size = data.mData.size();
                    for (int i = 0; i < size; i++) {
                        ActionData ad = data.mData.get(i);
                        handleAction(ad.mMsgValue == 1005, ad);
                    }
                    return;
                }
                return;
            case 1005:
                if (msg.obj instanceof ActionData) {
                    handleAction(true, (ActionData) msg.obj);
                    return;
                }
                return;
            case 1006:
                if (msg.obj instanceof ActionData) {
                    handleAction(false, (ActionData) msg.obj);
                    return;
                }
                return;
            // All other message codes are ignored.
            default:
                return;
        }
    }

    /**
     * Acts only when isDigg is true, actionData and its item exist, and the action string maps to
     * a positive id. Results from message 1006, and batch entries whose mMsgValue is not 1005, are
     * therefore dropped here. The share report runs only when platforms were attached. Counts are
     * merged only when mSuccess is true.
     */
    void handleAction(boolean isDigg, ActionData actionData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), actionData}, this, changeQuickRedirect, false, 42697, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), actionData}, this, changeQuickRedirect, false, 42697, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE);
        } else if (actionData != null && actionData.mItem != null && isDigg) {
            int actionId = SpipeData.getActionId(actionData.mAction);
            if (actionId > 0) {
                SpipeItem item = actionData.mItem;
                List<PlatformItem> plats = actionData.mPlats;
                if (!(plats == null || plats.isEmpty())) {
                    // errorMsgResid is a flag. It is set when platforms came back expired or on
                    // post error 105 or 108, and then user info is refreshed once below.
                    boolean errorMsgResid = false;
                    if (actionData.mRepostSuccess) {
                        Set<String> expiredSet = new HashSet();
                        if (!StringUtils.isEmpty(actionData.mExpiredPlatform)) {
                            errorMsgResid = true;
                            try {
                                // The limit of -1 keeps trailing empty entries. Any parse failure
                                // leaves the expired set empty, so every platform is reported as
                                // sent.
                                String[] vec = actionData.mExpiredPlatform.split(",", -1);
                                if (vec != null) {
                                    expiredSet.addAll(Arrays.asList(vec));
                                }
                            } catch (Exception e) {
                            }
                            Activity activeActivity = null;
                            if (this.mActivityRef != null) {
                                activeActivity = this.mActivityRef.get();
                            }
                            // The dialog needs a live Activity. Without one it is skipped, but
                            // user info is still refreshed.
                            if (!(this.mSpipe == null || activeActivity == null || !ComponentUtil.isActive(activeActivity))) {
                                this.mSpipe.showPlatformExpiredDlg(actionData.mExpiredPlatform, activeActivity);
                            }
                        }
                        // Joins the display names of the platforms that did not expire, with the
                        // delimiter string between them. For example, with platforms A, B and C
                        // where B expired, the text is A, delimiter, C, inserted into the success
                        // pattern. If all expired, the toast still shows, with an empty name list.
                        StringBuffer buf = new StringBuffer();
                        boolean addDelimiter = false;
                        for (PlatformItem platformItem : plats) {
                            if (!expiredSet.contains(platformItem.mName)) {
                                if (addDelimiter) {
                                    buf.append(this.mContext.getString(R.string.ss_send_success_delimiter));
                                } else {
                                    addDelimiter = true;
                                }
                                buf.append(this.mContext.getString(platformItem.mVerbose));
                            }
                        }
                        UIUtils.displayToast(this.mContext, R.drawable.close_popup_textpage, String.format(this.mContext.getString(R.string.ss_send_success_pattern), new Object[]{buf}));
                    } else if (actionData.mPostError == 105) {
                        errorMsgResid = true;
                    } else if (actionData.mPostError == 108) {
                        errorMsgResid = true;
                        Activity activeActivity2 = null;
                        if (this.mActivityRef != null) {
                            activeActivity2 = this.mActivityRef.get();
                        }
                        if (!(this.mSpipe == null || activeActivity2 == null || StringUtils.isEmpty(actionData.mExpiredPlatform) || !ComponentUtil.isActive(activeActivity2))) {
                            this.mSpipe.showPlatformExpiredDlg(actionData.mExpiredPlatform, activeActivity2);
                        }
                    }
                    if (errorMsgResid) {
                        this.mSpipe.refreshUserInfo(this.mContext);
                    }
                }
                // A failed result confirms the saved action with dirty false and skips the count
                // merge.
                if (!actionData.mSuccess) {
                    ActionGlobalSetting.getIns().confirmItemAction(actionId, actionData.mTimeMillis, item, false);
                    return;
                }
                boolean dirty = false;
                // A negative count means the server sent none. Digg, bury and like counts are only
                // raised, never lowered, so the local increment from a click stays. For example,
                // local 11 with server 10 stays 11, while server 15 gives 15.
                if (actionData.mDiggCount >= 0) {
                    if (item.mDiggCount < actionData.mDiggCount) {
                        item.mDiggCount = actionData.mDiggCount;
                    }
                    dirty = true;
                }
                if (actionData.mBuryCount >= 0) {
                    if (item.mBuryCount < actionData.mBuryCount) {
                        item.mBuryCount = actionData.mBuryCount;
                    }
                    dirty = true;
                }
                if (actionData.mLikeCount >= 0) {
                    if (item.mLikeCount < actionData.mLikeCount) {
                        item.mLikeCount = actionData.mLikeCount;
                    }
                    dirty = true;
                }
                // Repin and comment counts are overwritten, not raised. If the user has repinned,
                // the repin count is kept at least 1. For example, a server value of 0 becomes 1.
                if (actionData.mRepinCount >= 0) {
                    item.mRepinCount = actionData.mRepinCount;
                    if (item.mUserRepin && item.mRepinCount <= 0) {
                        item.mRepinCount = 1;
                    }
                    dirty = true;
                }
                if (actionData.mCommentCount >= 0) {
                    item.mCommentCount = actionData.mCommentCount;
                    dirty = true;
                }
                // dirty is true whenever any count field was present, even if no value changed.
                ActionGlobalSetting.getIns().confirmItemAction(actionId, actionData.mTimeMillis, item, dirty);
            }
        }
    }

    /**
     * Queues an entity like-status request instead of sending it directly. It builds a JSON body
     * with the user's uid and uid_type when logged in, or with the AppLogNewUtils.getDid() value
     * and type 14 otherwise, plus the article's entity fields. It saves the article, stores the
     * request, then starts BatchActionService to process it. A null context or article does
     * nothing.
     */
    public static void setEntityLikeStatus(Context context, Article article) {
        if (PatchProxy.isSupport(new Object[]{context, article}, null, changeQuickRedirect, true, 42698, new Class[]{Context.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, article}, null, changeQuickRedirect, true, 42698, new Class[]{Context.class, Article.class}, Void.TYPE);
            return;
        }
        SpipeData spipeData = SpipeData.instance();
        if (context != null && article != null) {
            JSONObject obj = new JSONObject();
            try {
                if (spipeData.isLogin()) {
                    obj.put("uid_type", String.valueOf(12));
                    obj.put("uid", String.valueOf(spipeData.getUserId()));
                } else {
                    obj.put("uid_type", String.valueOf(14));
                    obj.put("uid", String.valueOf(AppLogNewUtils.getDid()));
                }
                obj.put("entity_id", String.valueOf(article.mEntityId));
                obj.put("entity_full_name", article.mEntityWord);
                obj.put("entity_name", article.mEntityWord);
                obj.put("like_status", String.valueOf(article.mEntityFollowed));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is keyed by the entity id as a string and stamped with the current time.
            NetRequestModel requestModel = new NetRequestModel(1, String.valueOf(article.mEntityId), System.currentTimeMillis());
            requestModel.mEentityJson = obj.toString();
            requestModel.mRequestMethod = 1;
            requestModel.mUrl = Constants.ENTITY_LIKE;
            // The article is written to the database before the request is stored, so its like
            // state is saved locally even if the service never runs.
            DBHelper.getInstance(context).updateArticle(article);
            AppData.inst().insertOrUpdateNetRequest(requestModel);
            try {
                // Any failure to start the service is swallowed. The request stays stored in
                // AppData.
                context.startService(new Intent(context, BatchActionService.class));
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Attached to mDigg by the constructors. It reports a digg click through the duplicate check
     * in onDiggOrBuryClick.
     */
    protected final View.OnClickListener mDiggListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42699, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42699, new Class[]{View.class}, Void.TYPE);
            } else {
                ItemActionHelper2.this.onDiggOrBuryClick(true);
            }
        }
    };
    /**
     * Attached to mBury by the constructors. It reports a bury click through the same duplicate
     * check.
     */
    protected final View.OnClickListener mBuryListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42700, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42700, new Class[]{View.class}, Void.TYPE);
            } else {
                ItemActionHelper2.this.onDiggOrBuryClick(false);
            }
        }
    };
}
