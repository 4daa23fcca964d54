/*
 * Drives a pair of digg and bury views for one SpipeItem. A click updates the item's flags and
 * counts at once, then refreshes the views' text, selection and enabled state. It records the
 * action locally through ActionGlobalSetting and, when the network is available, starts an
 * ItemActionThread to send it. The thread reports back through the WeakHandler in mHandler, where
 * handleMsg and handleAction merge the returned counts into the item and confirm the stored
 * action. setItem must run before clicks have any effect, because both click paths return early
 * while mItem is null. Static helpers send a share action and queue an entity-like request without
 * a view pair.
 */
package com.ss.android.article.base.feature.feed.presenter;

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
import com.ss.android.feed.R;
import com.ss.android.model.NetRequestModel;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.BatchActionService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WeakHandler callback target, so replies from the ItemActionThread instances it
 * starts come back to handleMsg on the handler's thread.
 */
public class DiggLayoutItemActionHelper implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written as the uid_type value in setEntityLikeStatus when SpipeData reports a login, paired
     * with the user id.
     */
    public static final int UID_TYPE_LOGIN_USER = 12;
    /**
     * Written as the uid_type value in setEntityLikeStatus when no user is logged in, paired with
     * the AppLogNewUtils device id instead of a user id.
     */
    public static final int UID_TYPE_NO_LOGIN_USER = 14;
    /**
     * When true, updateDiggAndBury never touches the enabled state, so both views stay clickable
     * after a vote. onDiggOrBuryClick still routes repeat clicks to the duplicate hook rather than
     * counting them again.
     */
    protected boolean mCanDiggWhenHasDigged;
    /**
     * Always the application context, so the helper does not hold the activity strongly. The
     * activity is kept only weakly in mActivityRef, for dialogs.
     */
    protected final Context mContext;
    protected final BaseAppData mAppData;
    /**
     * Null until setItem is called; every click and update path checks it first.
     */
    protected SpipeItem mItem;
    /**
     * Passed to ItemActionThread with each click; setItem(item) leaves it at 0.
     */
    protected long mAdId;
    protected final DiggLayout mDigg;
    protected final Handler mHandler;
    protected final DiggLayout mBury;
    /**
     * Four format strings read once in the constructor; updateDiggAndBuryCount formats one of each
     * pair with the matching count.
     */
    String mDiggFmt;
    String mDiggDoneFmt;
    String mBuryFmt;
    String mBuryDoneFmt;
    /**
     * Platform names that sendItemAction keeps in a caller's platform list; any other name is
     * removed before sending.
     */
    HashSet<String> mAutoSharePlatformSet;
    protected final SpipeData mSpipe;
    /**
     * Set only when the constructor receives an Activity, so it stays null for other contexts and
     * every dialog path checks for null.
     */
    private WeakReference<Activity> mActivityRef;
    protected final View.OnClickListener mDiggListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            // Each method first asks PatchProxy whether a replacement is registered for it; if so,
            // it delegates there and returns without running the body below.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38908, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38908, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Routes a digg-view tap through the duplicate check in onDiggOrBuryClick.
            DiggLayoutItemActionHelper.this.onDiggOrBuryClick(true);
        }
    };
    /**
     * Set only by the constructor that takes canDiggWhenHasBury, true when
     * ConcernTypeConfig.getArchitecture() returns 2.
     */
    protected boolean mShowFollow;
    protected final View.OnClickListener mBuryListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38909, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38909, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Routes a bury-view tap through the same duplicate check, with isDigg false.
            DiggLayoutItemActionHelper.this.onDiggOrBuryClick(false);
        }
    };

    /**
     * Attaches the click listeners only when isDigg is true. With false, taps on the views do
     * nothing here, and a caller must invoke onDiggOrBuryClick itself.
     */
    public DiggLayoutItemActionHelper(Context context, BaseAppData appData, DiggLayout digg, DiggLayout bury, boolean isDigg) {
        this.mShowFollow = false;
        this.mHandler = new WeakHandler(this);
        this.mCanDiggWhenHasDigged = false;
        // The format strings below are still read from the passed context, but only the
        // application context is stored.
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity) context);
        }
        this.mSpipe = SpipeData.instance();
        this.mAppData = appData;
        this.mDigg = digg;
        this.mBury = bury;
        this.mItem = null;
        if (isDigg) {
            if (digg != null) {
                digg.setOnClickListener(this.mDiggListener);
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
     * Always wires both listeners when the views are non-null and leaves mCanDiggWhenHasDigged
     * false.
     */
    public DiggLayoutItemActionHelper(Context context, BaseAppData appData, DiggLayout digg, DiggLayout bury) {
        this.mShowFollow = false;
        this.mHandler = new WeakHandler(this);
        this.mCanDiggWhenHasDigged = false;
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity) context);
        }
        this.mSpipe = SpipeData.instance();
        this.mAppData = appData;
        this.mDigg = digg;
        this.mBury = bury;
        this.mItem = null;
        if (digg != null) {
            digg.setOnClickListener(this.mDiggListener);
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
     * The canDiggWhenHasBury argument is stored into mCanDiggWhenHasDigged, overriding the false
     * set a few lines above.
     */
    public DiggLayoutItemActionHelper(Context context, BaseAppData appData, boolean canDiggWhenHasBury, DiggLayout digg, DiggLayout bury) {
        this.mShowFollow = false;
        this.mHandler = new WeakHandler(this);
        this.mCanDiggWhenHasDigged = false;
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity) context);
        }
        this.mSpipe = SpipeData.instance();
        this.mAppData = appData;
        this.mDigg = digg;
        this.mBury = bury;
        this.mItem = null;
        this.mCanDiggWhenHasDigged = canDiggWhenHasBury;
        if (digg != null) {
            digg.setOnClickListener(this.mDiggListener);
        }
        if (this.mBury != null) {
            this.mBury.setOnClickListener(this.mBuryListener);
        }
        this.mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        this.mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
        this.mShowFollow = ConcernTypeConfig.getArchitecture() == 2;
    }

    /**
     * Fills the whitelist used by sendItemAction's platform filter; every constructor calls it.
     */
    private void initAutoSharePlatformSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38888, new Class[0], Void.TYPE);
            return;
        }
        this.mAutoSharePlatformSet = new HashSet<>();
        this.mAutoSharePlatformSet.add("sina_weibo");
        this.mAutoSharePlatformSet.add("qq_weibo");
        this.mAutoSharePlatformSet.add("renren_sns");
        this.mAutoSharePlatformSet.add("kaixin_sns");
    }

    public void setItem(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 38889, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 38889, new Class[]{SpipeItem.class}, Void.TYPE);
        } else {
            // Delegates with adId 0.
            setItem(item, 0);
        }
    }

    public void setItem(SpipeItem item, long adId) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(adId)}, this, changeQuickRedirect, false, 38890, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(adId)}, this, changeQuickRedirect, false, 38890, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Replaces the item and redraws at once, including counts, so the views never show the
        // previous item's state.
        this.mItem = item;
        this.mAdId = adId;
        updateDiggAndBury();
    }

    public void updateDiggAndBury() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38891, new Class[0], Void.TYPE);
        } else {
            updateDiggAndBury(true);
        }
    }

    /**
     * Does nothing unless the item and both views are non-null. fixCount true also rewrites the
     * count text before the selection is redrawn.
     */
    public void updateDiggAndBury(boolean fixCount) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fixCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38892, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fixCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38892, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mItem != null && this.mDigg != null && this.mBury != null) {
            if (fixCount) {
                updateDiggAndBuryCount();
            }
            // Both views are cleared first, so a view selected for a previous item is reset before
            // the current item's flags are applied.
            this.mDigg.setSelected(false);
            this.mBury.setSelected(false);
            boolean enable = true;
            // mUserDigg is checked first, so if both flags are set only the digg view is selected.
            // Either vote disables both views, so one cannot digg after burying or the reverse.
            if (this.mItem.mUserDigg) {
                enable = false;
                this.mDigg.setSelected(true);
            } else if (this.mItem.mUserBury) {
                enable = false;
                this.mBury.setSelected(true);
            }
            // With mCanDiggWhenHasDigged true the enabled state is left as it was, not forced back
            // on.
            if (!this.mCanDiggWhenHasDigged) {
                this.mDigg.setEnabled(enable);
                this.mBury.setEnabled(enable);
            }
        }
    }

    /**
     * Has no null checks of its own and relies on callers such as updateDiggAndBury to ensure
     * mItem and both views exist. Example: mUserDigg true, mDiggCount 12 and mBuryCount 3 give the
     * digg view mDiggDoneFmt formatted with 12 and the bury view plain mBuryFmt formatted with 3.
     */
    public void updateDiggAndBuryCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38893, new Class[0], Void.TYPE);
            return;
        }
        String digg = this.mDiggFmt;
        String bury = this.mBuryFmt;
        if (this.mItem.mUserDigg) {
            digg = this.mDiggDoneFmt;
        } else if (this.mItem.mUserBury) {
            bury = this.mBuryDoneFmt;
        }
        this.mDigg.setText(String.format(digg, Integer.valueOf(this.mItem.mDiggCount)));
        this.mBury.setText(String.format(bury, Integer.valueOf(this.mItem.mBuryCount)));
    }

    /**
     * Empty extension point for subclasses. It is called after the flag and count change but
     * before the view's onDiggClick.
     */
    public void diggOrBuryHook(DiggLayout layout, boolean isDigg) {
    }

    public static void forwardWhenWeixinShare(SpipeItem item, Context ctx) {
        if (PatchProxy.isSupport(new Object[]{item, ctx}, null, changeQuickRedirect, true, 38895, new Class[]{SpipeItem.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, ctx}, null, changeQuickRedirect, true, 38895, new Class[]{SpipeItem.class, Context.class}, Void.TYPE);
        } else {
            forwardWhenWeixinShare(item, 0, ctx);
        }
    }

    /**
     * Sends action id 7 for the item with trigger type 2, passing no handler, so no reply reaches
     * handleMsg. Unlike sendItemAction, nothing is saved through ActionGlobalSetting first. It
     * does nothing for a null item, an empty action URL or no network.
     */
    public static void forwardWhenWeixinShare(SpipeItem item, long adId, Context ctx) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(adId), ctx}, null, changeQuickRedirect, true, 38896, new Class[]{SpipeItem.class, Long.TYPE, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(adId), ctx}, null, changeQuickRedirect, true, 38896, new Class[]{SpipeItem.class, Long.TYPE, Context.class}, Void.TYPE);
            return;
        }
        SpipeItem shareSpipeItem = item;
        if (shareSpipeItem != null) {
            String pPostUrl = SpipeData.getActionById(7);
            if (!StringUtils.isEmpty(pPostUrl) && shareSpipeItem != null && NetworkUtils.isNetworkAvailable(ctx)) {
                new ItemActionThread(ctx, null, pPostUrl, System.currentTimeMillis(), shareSpipeItem, adId, null, 2).start();
            }
        }
    }

    /**
     * Applies the vote without checking for an existing one, so two calls raise the count twice.
     * Example: a digg with mDiggCount 9 sets mUserDigg and makes the count 10. The digg view is
     * then selected and both views are disabled, and action 1 is sent with the stored mAdId.
     */
    public void onDiggOrBuryClickWithOutCheck(boolean isDigg) {
        int action;
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38894, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38894, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mItem != null) {
            if (isDigg) {
                this.mItem.mUserDigg = true;
                SpipeItem spipeItem = this.mItem;
                spipeItem.mDiggCount++;
                // The hook and the analytics event run before the view's own click animation.
                diggOrBuryHook(this.mDigg, true);
                MobClickCombiner.onEvent(this.mContext, "xiangping", "digg");
                this.mDigg.onDiggClick();
                action = 1;
            } else {
                this.mItem.mUserBury = true;
                SpipeItem spipeItem2 = this.mItem;
                spipeItem2.mBuryCount++;
                diggOrBuryHook(this.mBury, false);
                MobClickCombiner.onEvent(this.mContext, "xiangping", "bury");
                this.mBury.onDiggClick();
                action = 2;
            }
            // The UI is redrawn before sending, so the new state shows even when the send is
            // skipped for lack of network.
            updateDiggAndBury();
            sendItemAction(action, this.mItem, this.mAdId);
        }
    }

    /**
     * Entry point from both listeners. If the item already has a vote, any tap, even on the other
     * view, only redraws and shows the hint for the existing vote. Example: an item already buried
     * and a tap on digg give dupDiggOrBuryHook(false).
     */
    public void onDiggOrBuryClick(boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38897, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38897, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mItem != null) {
            if (this.mItem.mUserDigg) {
                // isUpdateCount4DupDiggBury decides whether the count text is rewritten as well as
                // the selection.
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

    /**
     * Shows the digg or bury hint toast for a repeated tap; subclasses can override it to react
     * differently.
     */
    public void dupDiggOrBuryHook(boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38898, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38898, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ToastUtils.showToast(this.mContext, isDigg ? R.string.ss_hint_digg : R.string.ss_hint_bury, R.drawable.close_popup_textpage);
    }

    /**
     * Overloads fill defaults down the chain: adId 0, no platforms, updateCash true and
     * trigger_type 1.
     */
    public void sendItemAction(int action, SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), item}, this, changeQuickRedirect, false, 38899, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), item}, this, changeQuickRedirect, false, 38899, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE);
        } else {
            sendItemAction(action, item, 0, null);
        }
    }

    public void sendItemAction(int action, SpipeItem item, long adId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), item, new Long(adId)}, this, changeQuickRedirect, false, 38900, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), item, new Long(adId)}, this, changeQuickRedirect, false, 38900, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE}, Void.TYPE);
        } else {
            sendItemAction(action, item, adId, null);
        }
    }

    public void sendItemAction(int action, SpipeItem item, long adId, List<PlatformItem> platforms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), item, new Long(adId), platforms}, this, changeQuickRedirect, false, 38901, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), item, new Long(adId), platforms}, this, changeQuickRedirect, false, 38901, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class}, Void.TYPE);
        } else {
            sendItemAction(action, item, adId, platforms, true, 1);
        }
    }

    /**
     * Looks up the URL for the action id and does nothing when it is empty or the item is null.
     * Both timestamps, local and sent, use the same now value, so the later confirmItemAction call
     * can match them.
     */
    public void sendItemAction(int action, SpipeItem item, long adId, List<PlatformItem> platforms, boolean updateCash, int trigger_type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), item, new Long(adId), platforms, new Byte(updateCash ? (byte) 1 : (byte) 0), new Integer(trigger_type)}, this, changeQuickRedirect, false, 38902, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), item, new Long(adId), platforms, new Byte(updateCash ? (byte) 1 : (byte) 0), new Integer(trigger_type)}, this, changeQuickRedirect, false, 38902, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        String pUrl = SpipeData.getActionById(action);
        if (!StringUtils.isEmpty(pUrl) && item != null) {
            long now = System.currentTimeMillis();
            // The local save happens before the network check, so an action taken offline is still
            // recorded even though no thread starts.
            if (updateCash) {
                ActionGlobalSetting.getIns().saveItemAction(action, now, item);
            }
            // Filters the caller's list in place through the iterator, so the caller sees the
            // shortened list. Example: platforms named sina_weibo and x leave only sina_weibo.
            if (!(platforms == null || platforms.size() <= 0 || this.mAutoSharePlatformSet == null)) {
                Iterator<PlatformItem> iter = platforms.iterator();
                while (iter.hasNext()) {
                    if (!this.mAutoSharePlatformSet.contains(iter.next().mName)) {
                        iter.remove();
                    }
                }
            }
            if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                // Passing mHandler makes the thread's result arrive in handleMsg.
                new ItemActionThread(this.mContext, this.mHandler, pUrl, now, item, adId, platforms, trigger_type).start();
            }
        }
    }

    public void sendItemAction(int action, List<? extends SpipeItem> itemList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), itemList}, this, changeQuickRedirect, false, 38903, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), itemList}, this, changeQuickRedirect, false, 38903, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else {
            sendItemAction(action, itemList, null);
        }
    }

    /**
     * Batch form: one timestamp and one thread cover the whole list. It always saves locally, with
     * no updateCash option, and does nothing for an empty URL or a null or empty list.
     */
    public void sendItemAction(int action, List<? extends SpipeItem> itemList, List<PlatformItem> platforms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), itemList, platforms}, this, changeQuickRedirect, false, 38904, new Class[]{Integer.TYPE, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), itemList, platforms}, this, changeQuickRedirect, false, 38904, new Class[]{Integer.TYPE, List.class, List.class}, Void.TYPE);
            return;
        }
        String pUrl = SpipeData.getActionById(action);
        if (!StringUtils.isEmpty(pUrl)) {
            List<? extends SpipeItem> itemList2 = itemList;
            if (itemList2 != null && !itemList.isEmpty()) {
                long now = System.currentTimeMillis();
                int size = itemList.size();
                // The loop stops at once when mAppData is null, so in that case no item is saved
                // locally, though the send still proceeds.
                for (int i = 0; i < size && this.mAppData != null; i++) {
                    ActionGlobalSetting.getIns().saveItemAction(action, now, itemList2.get(i));
                }
                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    new ItemActionThread(this.mContext, this.mHandler, pUrl, now, itemList2, platforms).start();
                }
            }
        }
    }

    /**
     * Message 1005 is handled with isDigg true and 1006 with isDigg false. 1033 carries a batch
     * whose entries each choose by their own mMsgValue. Other values, or an obj of the wrong type,
     * are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 38905, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 38905, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 1006:
                if (msg.obj instanceof ActionData) {
                    handleAction(false, (ActionData) msg.obj);
                    return;
                }
                return;
            case 1005:
                if (msg.obj instanceof ActionData) {
                    handleAction(true, (ActionData) msg.obj);
                    return;
                }
                return;
            case 1033:
                if (msg.obj instanceof BatchActionData) {
                    BatchActionData batchLog = (BatchActionData) msg.obj;
                    int size = batchLog.mData.size();
                    for (int index = 0; index < size; index++) {
                        ActionData logItem = batchLog.mData.get(index);
                        handleAction(logItem.mMsgValue == 1005, logItem);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Does work only when isDigg is true, the log and its item are non-null, and the action name
     * maps to a positive id. Calls with isDigg false return without change. Platform feedback
     * comes first, then the stored action is confirmed with merged counts.
     */
    void handleAction(boolean isDigg, ActionData logItem) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), logItem}, this, changeQuickRedirect, false, 38906, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0), logItem}, this, changeQuickRedirect, false, 38906, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE);
        } else if (logItem != null && logItem.mItem != null && isDigg) {
            int userAction = SpipeData.getActionId(logItem.mAction);
            if (userAction > 0) {
                SpipeItem pItem = logItem.mItem;
                Activity context = null;
                // Share-platform feedback applies only when the action carried platforms.
                if (logItem.mPlats != null && !logItem.mPlats.isEmpty()) {
                    boolean bShowAndFresh = false;
                    if (logItem.mRepostSuccess) {
                        HashSet<String> sefSet = new HashSet<>();
                        // mExpiredPlatform is a comma-separated list of names. split with limit -1
                        // keeps empty entries, and every listed name is left out of the success
                        // toast. Example: "a,b" leaves a and b out.
                        if (!StringUtils.isEmpty(logItem.mExpiredPlatform)) {
                            bShowAndFresh = true;
                            try {
                                String[] split = logItem.mExpiredPlatform.split(",", -1);
                                if (split != null) {
                                    sefSet.addAll(Arrays.asList(split));
                                }
                            } catch (Exception e) {
                            }
                            // The dialog needs a live Activity; without one, or when it is not
                            // active, only the user-info refresh below happens.
                            if (this.mActivityRef != null) {
                                context = this.mActivityRef.get();
                            }
                            if (!(this.mSpipe == null || context == null || !ComponentUtil.isActive(context))) {
                                this.mSpipe.showPlatformExpiredDlg(logItem.mExpiredPlatform, context);
                            }
                        }
                        // Joins the non-expired platform names with the delimiter string. Example:
                        // platforms A, B and C with B expired give "A", then the delimiter, then
                        // "C". If every platform expired the toast still shows, with an empty
                        // list.
                        StringBuffer sb = new StringBuffer();
                        boolean bFail = true;
                        for (PlatformItem item : logItem.mPlats) {
                            if (!sefSet.contains(item.mName)) {
                                if (bFail) {
                                    bFail = false;
                                } else {
                                    sb.append(this.mContext.getString(R.string.ss_send_success_delimiter));
                                }
                                sb.append(this.mContext.getString(item.mVerbose));
                            }
                        }
                        UIUtils.displayToast(this.mContext, R.drawable.close_popup_textpage, String.format(this.mContext.getString(R.string.ss_send_success_pattern), sb));
                    } else if (logItem.mPostError == 105) {
                        bShowAndFresh = true;
                    } else if (logItem.mPostError == 108) {
                        if (this.mActivityRef != null) {
                            context = this.mActivityRef.get();
                        }
                        if (!(this.mSpipe == null || context == null || StringUtils.isEmpty(logItem.mExpiredPlatform) || !ComponentUtil.isActive(context))) {
                            this.mSpipe.showPlatformExpiredDlg(logItem.mExpiredPlatform, context);
                        }
                        bShowAndFresh = true;
                    }
                    if (bShowAndFresh) {
                        this.mSpipe.refreshUserInfo(this.mContext);
                    }
                }
                // A failed action is confirmed with false, and the item's counts are left
                // untouched.
                if (!logItem.mSuccess) {
                    ActionGlobalSetting.getIns().confirmItemAction(userAction, logItem.mTimeMillis, pItem, false);
                    return;
                }
                boolean bUpdate = false;
                // A negative count in the reply skips that field. Digg, bury and like counts only
                // ever rise, so a local optimistic increment is not undone. Example: local 5 with
                // server 4 stays 5, while server 7 makes it 7.
                if (logItem.mDiggCount >= 0) {
                    if (pItem.mDiggCount < logItem.mDiggCount) {
                        pItem.mDiggCount = logItem.mDiggCount;
                    }
                    bUpdate = true;
                }
                if (logItem.mBuryCount >= 0) {
                    if (pItem.mBuryCount < logItem.mBuryCount) {
                        pItem.mBuryCount = logItem.mBuryCount;
                    }
                    bUpdate = true;
                }
                if (logItem.mLikeCount >= 0) {
                    if (pItem.mLikeCount < logItem.mLikeCount) {
                        pItem.mLikeCount = logItem.mLikeCount;
                    }
                    bUpdate = true;
                }
                // Repin and comment counts are replaced outright, but a user who has repinned
                // never sees fewer than 1. Example: mUserRepin true with a server count of 0 gives
                // 1.
                if (logItem.mRepinCount >= 0) {
                    pItem.mRepinCount = logItem.mRepinCount;
                    if (pItem.mUserRepin && pItem.mRepinCount <= 0) {
                        pItem.mRepinCount = 1;
                    }
                    bUpdate = true;
                }
                if (logItem.mCommentCount >= 0) {
                    pItem.mCommentCount = logItem.mCommentCount;
                    bUpdate = true;
                }
                // bUpdate is true if any count field in the reply was non-negative.
                ActionGlobalSetting.getIns().confirmItemAction(userAction, logItem.mTimeMillis, pItem, bUpdate);
            }
        }
    }

    /**
     * Returns true here, so repeated taps also rewrite the count text; subclasses can override it
     * to redraw selection only.
     */
    public boolean isUpdateCount4DupDiggBury() {
        return true;
    }

    /**
     * Builds the like-status JSON for the article's entity, saves the article, queues a
     * NetRequestModel and starts BatchActionService. It does nothing for a null context or
     * article.
     */
    public static void setEntityLikeStatus(Context context, Article article) {
        if (PatchProxy.isSupport(new Object[]{context, article}, null, changeQuickRedirect, true, 38907, new Class[]{Context.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, article}, null, changeQuickRedirect, true, 38907, new Class[]{Context.class, Article.class}, Void.TYPE);
            return;
        }
        SpipeData spipeData = SpipeData.instance();
        if (context != null && article != null) {
            JSONObject json = new JSONObject();
            try {
                if (spipeData.isLogin()) {
                    json.put("uid_type", String.valueOf(12));
                    json.put("uid", String.valueOf(spipeData.getUserId()));
                } else {
                    json.put("uid_type", String.valueOf(14));
                    json.put("uid", String.valueOf(AppLogNewUtils.getDid()));
                }
                json.put("entity_id", String.valueOf(article.mEntityId));
                json.put("entity_full_name", article.mEntityWord);
                json.put("entity_name", article.mEntityWord);
                json.put("like_status", String.valueOf(article.mEntityFollowed));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is keyed by the entity id as a string and stamped with the current time.
            NetRequestModel post = new NetRequestModel(1, String.valueOf(article.mEntityId), System.currentTimeMillis());
            post.mEentityJson = json.toString();
            post.mRequestMethod = 1;
            post.mUrl = Constants.ENTITY_LIKE;
            // The article and the request are stored before the service is started.
            DBHelper.getInstance(context).updateArticle(article);
            AppData.inst().insertOrUpdateNetRequest(post);
            try {
                context.startService(new Intent(context, BatchActionService.class));
            } catch (Throwable th) {
            }
        }
    }
}
