/*
 * Ties a pair of digg and bury TextViews to one SpipeItem, rendering its counts through format
 * strings and marking which vote the user has cast. A click records the vote on the item at once,
 * refreshes the views, saves the action through ActionGlobalSetting and, when the network is up,
 * starts an ItemActionThread that reports back through mHandler. handleMsg passes each returned
 * ActionData to handleAction, which shows share results, reconciles counts with the server and
 * confirms the saved action. setItem must be called first, since clicks and view updates are
 * ignored while mItem is null.
 */
package com.ss.android.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ItemActionThread;
import com.ss.android.account.app.BatchActionData;
import com.ss.android.account.model.ActionData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.model.SpipeItem;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ItemActionHelper implements WeakHandler.IHandler {
    protected final Context mContext;
    protected final SpipeData mSpipe;
    /**
     * WeakHandler holds this helper weakly, so ItemActionThread results arriving after the helper is
     * gone are not delivered.
     */
    protected final Handler mHandler = new WeakHandler(this);
    protected final TextView mDigg;
    protected final TextView mBury;

    protected SpipeItem mItem;
    protected long mAdId;

    /**
     * When false, both views are disabled once either vote is cast. When true, updateDiggAndBury
     * leaves their enabled state alone.
     */
    protected boolean mCanDiggWhenHasDigged = false; // 当已经顶或踩时，依然可以顶或踩

    /**
     * Format strings read once in the constructor; each takes the matching count as its single
     * argument in updateDiggAndBuryCount.
     */
    String mDiggFmt;
    String mBuryFmt;
    String mDiggDoneFmt;
    String mBuryDoneFmt;

    /**
     * Attaches the click listeners to whichever of the two views is non-null. mContext holds the
     * application context, and an Activity is kept only weakly so it can later host
     * expired-platform dialogs.
     */
    public ItemActionHelper(Context context, TextView digg, TextView bury) {
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivityRef = new WeakReference<Activity>((Activity) context);
        }
        mSpipe = SpipeData.instance();
        mDigg = digg;
        mBury = bury;
        mItem = null;
        if (mDigg != null) {
            mDigg.setOnClickListener(mDiggListener);
        }
        if (mBury != null) {
            mBury.setOnClickListener(mBuryListener);
        }
        mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
    }

    /**
     * Same setup, but click listeners are attached only when hasListener is true, leaving clicks
     * to the caller.
     */
    public ItemActionHelper(Context context, TextView digg, TextView bury, boolean hasListener) {
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivityRef = new WeakReference<Activity>((Activity) context);
        }
        mSpipe = SpipeData.instance();
        mDigg = digg;
        mBury = bury;
        mItem = null;
        if (hasListener) {
            if (mDigg != null) {
                mDigg.setOnClickListener(mDiggListener);
            }
            if (mBury != null) {
                mBury.setOnClickListener(mBuryListener);
            }
        }
        mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
    }

    /**
     * Same setup, with canDigBury stored in mCanDiggWhenHasDigged.
     */
    public ItemActionHelper(Context context, boolean canDigBury, TextView digg, TextView bury) {
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivityRef = new WeakReference<Activity>((Activity) context);
        }
        mSpipe = SpipeData.instance();
        mDigg = digg;
        mBury = bury;
        mItem = null;
        mCanDiggWhenHasDigged = canDigBury;
        if (mDigg != null) {
            mDigg.setOnClickListener(mDiggListener);
        }
        if (mBury != null) {
            mBury.setOnClickListener(mBuryListener);
        }
        mDiggFmt = context.getString(R.string.ss_action_digg_fmt);
        mBuryFmt = context.getString(R.string.ss_action_bury_fmt);
        mDiggDoneFmt = context.getString(R.string.ss_action_digg_done_fmt);
        mBuryDoneFmt = context.getString(R.string.ss_action_bury_done_fmt);
        initAutoSharePlatformSet();
    }

    /**
     * Platform names that sendItemAction keeps in a share list; any PlatformItem whose mName is
     * not in this set is dropped before sending.
     */
    HashSet<String> mAutoSharePlatformSet;
    private void initAutoSharePlatformSet(){
        mAutoSharePlatformSet = new HashSet<String>();
        mAutoSharePlatformSet.add("sina_weibo");
        mAutoSharePlatformSet.add("qq_weibo");
        mAutoSharePlatformSet.add("renren_sns");
        mAutoSharePlatformSet.add("kaixin_sns");
    }

    public void setItem(SpipeItem item) {
        setItem(item, 0);

    }

    /**
     * Replaces the bound item and ad id, then redraws both views, counts included.
     */
    public void setItem(SpipeItem item, long adId) {
        mItem = item;
        mAdId = adId;

        updateDiggAndBury();
    }

    public void updateDiggAndBury() {
        updateDiggAndBury(true);
    }

    /**
     * Does nothing unless an item and both views are present. Selection shows the current vote,
     * and digg wins if both flags are set.
     */
    public void updateDiggAndBury(boolean shouldUpdateCount) {
        if (mItem == null) {
            return;
        }

        if (mDigg == null || mBury == null) {
            return;
        }

        if (shouldUpdateCount) {
            updateDiggAndBuryCount();
        }

        boolean canDigOrBury = true;
        mDigg.setSelected(false);
        mBury.setSelected(false);
        if (mItem.mUserDigg) {
            mDigg.setSelected(true);
            canDigOrBury = false;
        } else if (mItem.mUserBury) {
            mBury.setSelected(true);
            canDigOrBury = false;
        }

        if (!mCanDiggWhenHasDigged) {
            mDigg.setEnabled(canDigOrBury);
            mBury.setEnabled(canDigOrBury);
        }
    }

    /**
     * Assumes mItem, mDigg and mBury are non-null, which updateDiggAndBury checks before calling
     * it. Only the side the user voted for switches to its done format; the other keeps the plain
     * one.
     */
    public void updateDiggAndBuryCount() {
        String diggFormat = mDiggFmt;
        String buryFormat = mBuryFmt;
        if (mItem.mUserDigg) {
            diggFormat = mDiggDoneFmt;
        } else if (mItem.mUserBury) {
            buryFormat = mBuryDoneFmt;
        }

        mDigg.setText(String.format(diggFormat, mItem.mDiggCount));
        mBury.setText(String.format(buryFormat, mItem.mBuryCount));

    }

    /**
     * Optimistic vote: the flag and count change locally before the server answers, so a digg on
     * an item showing 5 displays 6 at once. Action id 1 is sent for digg and 2 for bury. Existing
     * votes are not checked, so a second call counts again.
     */
    public void onDiggOrBuryClickWithOutCheck(boolean isDigg) {
        if (mItem == null) {
            return;
        }

        int msgValue = 1;
        if (isDigg) {
            mItem.mUserDigg = true;
            mItem.mDiggCount ++;
            diggOrBuryHook(mDigg, true);
            MobClickCombiner.onEvent(mContext, "xiangping", "digg");
        } else {
            mItem.mUserBury = true;
            mItem.mBuryCount ++;
            diggOrBuryHook(mBury, false);
            MobClickCombiner.onEvent(mContext, "xiangping", "bury");
            msgValue = 2;
        }
        updateDiggAndBury();
        sendItemAction(msgValue, mItem, mAdId);

    }

    public static void forwardWhenWeixinShare(SpipeItem item, Context context) {
        forwardWhenWeixinShare(item, 0, context);
    }

    /**
     * Fire-and-forget report of action id 7. The thread gets a null handler, so no result comes
     * back, and nothing is saved to ActionGlobalSetting first.
     */
    public static void forwardWhenWeixinShare(SpipeItem item, long adId, Context context) {
        if (item == null) {
            return;
        }
        int actionId = 7;
        String actionStr = SpipeData.getActionById(actionId);
        if (StringUtils.isEmpty(actionStr)) {
            return;
        }
        if (item == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }


        long timeMillis = System.currentTimeMillis();

        ItemActionThread at = new ItemActionThread(context, null, actionStr, timeMillis, item, adId, null, 2);
        at.start();
    }

    /**
     * A repeat click only redraws and shows a hint for the vote already cast. If the user dugg
     * earlier, the digg hint appears even when bury was clicked.
     */
    public void onDiggOrBuryClick(boolean isDigg) {
        if (mItem == null) {
            return;
        }

        if (mItem.mUserDigg) {
            updateDiggAndBury(isUpdateCount4DupDiggBury());
            dupDiggOrBuryHook(true);
        } else if (mItem.mUserBury) {
            updateDiggAndBury(isUpdateCount4DupDiggBury());
            dupDiggOrBuryHook(false);
        } else {
            onDiggOrBuryClickWithOutCheck(isDigg);
        }
    }

    /**
     * Empty by default; called with the clicked view right after the local count is raised.
     */
    public void diggOrBuryHook(TextView textView, boolean isDigg) {

    }

    /**
     * Default response to a repeat vote: a toast naming the vote type.
     */
    public void dupDiggOrBuryHook(boolean isDigg) {

        int msgResId = isDigg ? R.string.ss_hint_digg : R.string.ss_hint_bury;
        ToastUtils.showToast(mContext, msgResId, R.drawable.close_popup_textpage);

    }

    /**
     * Returning false from an override makes repeat clicks refresh only selection and enabled
     * state, not the count text.
     */
    public boolean isUpdateCount4DupDiggBury() {
        return true;
    }

    public void sendItemAction(int msgValue, SpipeItem item) {
        sendItemAction(msgValue, item, 0, null);
    }

    public void sendItemAction(int msgValue, SpipeItem item, long adId) {
        sendItemAction(msgValue, item, adId, null);
    }

    /**
     *
     * @param adId item对应的广告ID
     * @param plats 分享到的平台，可以接受null值
     */
    public void sendItemAction(int msgValue, SpipeItem item, long adId, List<PlatformItem> plats) {
        sendItemAction(msgValue, item, adId, plats, true, 1);
    }

    /**
     * The action is saved through ActionGlobalSetting before the network check, so it is kept even
     * when offline. The plats filter removes entries from the caller's list itself, not a copy.
     */
    public void sendItemAction(int msgValue, SpipeItem item, long adId, List<PlatformItem> plats, boolean useCache, int type) {
        String actionStr = SpipeData.getActionById(msgValue);
        if (StringUtils.isEmpty(actionStr)) {
            return;
        }
        if (item == null) {
            return;
        }

        long timeMillis = System.currentTimeMillis();
        // Only when useCache is true is the action saved here; handleAction still calls
        // confirmItemAction for it later.
        if (useCache) {
            ActionGlobalSetting.getIns().saveItemAction(msgValue, timeMillis, item);
        }
        if(plats != null && plats.size() > 0 && mAutoSharePlatformSet != null){
            Iterator<PlatformItem> it = plats.iterator();
            while(it.hasNext()){
                PlatformItem pi = it.next();
                if(!mAutoSharePlatformSet.contains(pi.mName)){
                    it.remove();
                }
            }
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        // The thread posts its result to mHandler, which ends up in handleMsg.
        ItemActionThread at = new ItemActionThread(mContext, mHandler, actionStr, timeMillis, item, adId, plats, type);
        at.start();
    }

    public void sendItemAction(int msgValue, List<? extends SpipeItem> items) {
        sendItemAction(msgValue, items, null);
    }

    /**
     * Batch form: every item is saved under the same timestamp, and one thread carries them all.
     * Unlike the single-item form, plats are not filtered here.
     */
    public void sendItemAction(int msgValue, List<? extends SpipeItem> items, List<PlatformItem> plats) {
        String actionStr = SpipeData.getActionById(msgValue);
        if (StringUtils.isEmpty(actionStr)) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }

        long timeMillis = System.currentTimeMillis();
        for (int i = 0, size = items.size(); i < size; i++) {
            SpipeItem item = items.get(i);
            ActionGlobalSetting.getIns().saveItemAction(msgValue, timeMillis, item);
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        ItemActionThread at = new ItemActionThread(mContext, mHandler, actionStr, timeMillis, items, plats);
        at.start();
    }

    /**
     * 1005 and 1006 carry one ActionData each; 1033 carries a BatchActionData whose entries are
     * routed one by one.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
        case 1005:
        case 1006:
            boolean isDigg = msg.what == 1005;
            if (msg.obj instanceof ActionData) {
                ActionData ad = (ActionData) msg.obj;
                handleAction(isDigg, ad);
            }
            break;
        case 1033:
            if(msg.obj instanceof BatchActionData){
                BatchActionData bad = (BatchActionData)msg.obj;
                int size = bad.mData.size();
                for (int i = 0; i < size; i++) {
                    ActionData ad = bad.mData.get(i);
                    // In a batch, each entry's own mMsgValue decides its flag, not the batch
                    // message code.
                    boolean isDig = ad.mMsgValue == 1005;
                    handleAction(isDig, ad);
                }
            }
            break;
        }
    }

    /**
     * Only results flagged true are handled; for 1006, or batch entries whose mMsgValue is not
     * 1005, nothing happens, and the saved action is not confirmed. An action string SpipeData
     * cannot map to a positive id is likewise dropped.
     */
    void handleAction(boolean isDigg, ActionData ad) {
        if (ad == null || ad.mItem == null) {
            return;
        }

        if (!isDigg) {
            return;
        }

        int msgValue = SpipeData.getActionId(ad.mAction);
        if (msgValue <= 0) {
            return;
        }

        SpipeItem item = ad.mItem;
        boolean needRefreshUser = false;
        // Share feedback runs only when the action carried platforms.
        if (ad.mPlats != null && !ad.mPlats.isEmpty()) {
            if (ad.mRepostSuccess) {
                Set<String> expired = new HashSet<String>();
                if (!StringUtils.isEmpty(ad.mExpiredPlatform)) {
                    needRefreshUser = true;
                    try {
                        // The limit of -1 keeps trailing empty names, so "a,b," gives three
                        // entries, the last empty.
                        String[] platformName = ad.mExpiredPlatform.split(",", -1);
                        if (platformName != null) {
                            expired.addAll(Arrays.asList(platformName));
                        }
                    } catch (Exception e) {
                    }

                    if (item != null && mSpipe != null) {
                        if (mActivityRef != null && mActivityRef.get() != null ) {
                            if(ComponentUtil.isActive(mActivityRef.get())){
                                mSpipe.showPlatformExpiredDlg(ad.mExpiredPlatform, mActivityRef.get());
                            }

                        }
                    }
                }

                // Joins the display names of platforms not listed as expired. With plats
                // sina_weibo and qq_weibo and mExpiredPlatform "qq_weibo", only the sina_weibo
                // name is shown in the pattern.
                StringBuffer sb = new StringBuffer();
                boolean isFirst = true;
                for (PlatformItem platform : ad.mPlats) {
                    if (expired.contains(platform.mName)) {
                        continue;
                    }

                    if (isFirst) {
                        isFirst = false;
                    } else {
                        sb.append(mContext.getString(R.string.ss_send_success_delimiter));
                    }
                    sb.append(mContext.getString(platform.mVerbose));
                }
                String format = mContext.getString(R.string.ss_send_success_pattern);
                String string = String.format(format, sb);
                UIUtils.displayToast(mContext, R.drawable.doneicon_popup_textpage, string);

            } else {
                // Error 105 only triggers a user refresh; 108 also shows the expired-platform
                // dialog when a live Activity and platform names are available.
                switch (ad.mPostError) {
                    case 105:
                        needRefreshUser = true;
                        break;
                    case 108:
                        needRefreshUser = true;
                        if (item != null && mSpipe != null) {
                            if (mActivityRef != null && mActivityRef.get() != null) {
                                if (!StringUtils.isEmpty(ad.mExpiredPlatform)) {
                                    if(ComponentUtil.isActive(mActivityRef.get())) {
                                        mSpipe.showPlatformExpiredDlg(ad.mExpiredPlatform,
                                                mActivityRef.get());
                                    }
                                }

                            }
                        }
                        break;
                }
            }
            if (needRefreshUser) {
                mSpipe.refreshUserInfo(mContext);
            }
        }

        // A failed action is confirmed with update false, and the server counts are ignored.
        if (!ad.mSuccess) {
            ActionGlobalSetting.getIns().confirmItemAction(msgValue, ad.mTimeMillis, item, false);
            return;
        }

        boolean update = false;

        // A negative server count means no value. Digg, bury and like counts only ever grow, so
        // the local optimistic increment survives a lagging server: local 6 and server 5 keeps 6,
        // server 8 gives 8.
        if (ad.mDiggCount >= 0) {
            if (item.mDiggCount < ad.mDiggCount) {
                item.mDiggCount = ad.mDiggCount;
            }
            update = true;
        }

        if (ad.mBuryCount >= 0) {
            if (item.mBuryCount < ad.mBuryCount) {
                item.mBuryCount = ad.mBuryCount;
            }
            update = true;
        }

        if (ad.mLikeCount >= 0) {
            if (item.mLikeCount < ad.mLikeCount) {
                item.mLikeCount = ad.mLikeCount;
            }
            update = true;
        }

        // Repin and comment counts are overwritten outright, but a user who has repinned never
        // sees fewer than 1: server 0 with mUserRepin set stores 1.
        if (ad.mRepinCount >= 0) {
            item.mRepinCount = ad.mRepinCount;
            if (item.mUserRepin && item.mRepinCount <= 0) {
                item.mRepinCount = 1;
            }
            update = true;
        }

        if (ad.mCommentCount >= 0) {
            item.mCommentCount = ad.mCommentCount;
            update = true;
        }

        // update is true when any count field came back non-negative, even if no value changed.
        ActionGlobalSetting.getIns().confirmItemAction(msgValue, ad.mTimeMillis, item, update);
    }

    /**
     * Passes true to onDiggOrBuryClick, so the same repeat-vote checks apply to taps.
     */
    protected final View.OnClickListener mDiggListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onDiggOrBuryClick(true);
        }
    };

    protected final View.OnClickListener mBuryListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onDiggOrBuryClick(false);
        }
    };
    /**
     * Set only when a constructor received an Activity. If it is null or cleared, expired-platform
     * dialogs are skipped.
     */
    private WeakReference<Activity> mActivityRef;
}
