/*
 * Runs follow, unfollow, block, unblock and profile-fetch requests for a user off the main thread
 * and reports the results back on it. Each request method first checks the network and its input,
 * marks the user as loading where it applies, obtains a Message from a main-looper handler with
 * the action's code, and starts a worker thread. That thread writes a result code into arg1 and
 * sends the message back. handleMsg then clears the pending state, shows a success or failure
 * toast, and calls each registered ISpipeUserClient. One shared instance from getInstance holds
 * mEntryFrom and mLondingIds for all callers.
 */
package com.ss.android.account.app.social;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;

import java.util.HashSet;
import java.util.Set;

public class SpipeUserMgr implements WeakHandler.IHandler {
    /**
     * 关注事件
     */
    public static final int MSG_ACTION_FOLLOW = 100;
    /** 取消关注事件 */
    public static final int MSG_ACTION_UNFOLLOW = 101;
    /** 屏蔽事件 */
    public static final int MSG_ACTION_BLOCK = 102;
    /** 取消屏蔽事件 */
    public static final int MSG_ACTION_UNBLOCK = 103;
    /**
     * Private message code for profile fetches; handleMsg sends these results to onUserLoaded
     * instead of onUserActionDone and shows no toast for them.
     */
    private static final int MSG_FETCH_USER = 104;

    /**
     * When PatchProxy reports a patch for a method, the call is handed to the patch and the
     * method's own body is skipped; most methods below start with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static SpipeUserMgr sInstance;
    
    /**
     * The application context is taken in the constructor, so the long-lived instance does not
     * keep the caller's context.
     */
    private final Context context;
    /**
     * A WeakHandler bound to the main looper with this object as its IHandler, so worker threads'
     * replies arrive in handleMsg on the main thread.
     */
    private final Handler handler;
    
    /**
     * Listeners called from handleMsg; registered and dropped through addWeakClient and
     * removeWeakClient.
     */
    private WeakContainer<ISpipeUserClient> mClients;
    
    /**
     * Ids of profile fetches started by fetchUser; handleMsg removes an id when the reply carries
     * a BaseUser with that id.
     */
    private Set<Long> mLondingIds;
    
    private SpipeData spipeData;

    /**
     * Source tag handed to the next SpipeUserThread; handleMsg resets it to an empty string on
     * every reply, so a value from setmEntryFrom lasts only until the next result arrives.
     */
    private String mEntryFrom;

    public void setmEntryFrom(String mEntryFrom){
        this.mEntryFrom = mEntryFrom;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only the first
     * caller's context is used.
     */
    public static synchronized SpipeUserMgr getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32392, new Class[]{Context.class}, SpipeUserMgr.class)) {
            return (SpipeUserMgr) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32392, new Class[]{Context.class}, SpipeUserMgr.class);
        }
        if (sInstance == null) {
            sInstance = new SpipeUserMgr(context);
        }
        return sInstance;
    }

    private SpipeUserMgr(Context context) {
        this.context = context.getApplicationContext();
        handler = new WeakHandler(Looper.getMainLooper(), this);
        mClients = new WeakContainer<ISpipeUserClient>();
        mLondingIds = new HashSet<>();
        spipeData = SpipeData.instance();
    }
    
    /**
     * A null client is ignored.
     */
    public void addWeakClient(ISpipeUserClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 32393, new Class[]{ISpipeUserClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 32393, new Class[]{ISpipeUserClient.class}, Void.TYPE);
            return;
        }
        if (client != null) {
            mClients.add(client);
        }
    }

    public void removeWeakClient(ISpipeUserClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 32394, new Class[]{ISpipeUserClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 32394, new Class[]{ISpipeUserClient.class}, Void.TYPE);
            return;
        }
        if (client != null) {
            mClients.remove(client);
        } else {
            mClients.size();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 32395, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 32395, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }
        // arg1 holds the result code the worker wrote before sending, for example 1009 on success
        // or 105 when the session has expired.
        int errorCode = msg.arg1;
        // 105: session expired
        if (errorCode == 105)
        {
            // Fetches the SpipeData singleton again; on code 105 a logged-in session is
            // invalidated before any client is called.
            SpipeData spipeData = SpipeData.instance();
            if (spipeData.isLogin())
            {
                spipeData.invalidateSession();
            }
        }
        BaseUser user = null;
        // For a fetch, obj is set only when the profile parsed, so a failed fetch reaches clients
        // with a null user and removes no pending id.
        if (msg.obj instanceof BaseUser) {
            user = (BaseUser) msg.obj;
            mLondingIds.remove(user.mUserId);
        }

        mEntryFrom = "";

        // The first switch only picks the success string; it stays 0 for MSG_FETCH_USER, which the
        // second switch handles without a toast.
        int toastStringId = 0;
        switch (msg.what) {
            case MSG_ACTION_FOLLOW:
                toastStringId = R.string.user_toast_follow;
                break;
            case MSG_ACTION_UNFOLLOW:
                toastStringId = R.string.user_toast_unfollow;
                break;
            case MSG_ACTION_BLOCK:
                toastStringId = R.string.user_toast_block;
                break;
            case MSG_ACTION_UNBLOCK:
                toastStringId = R.string.user_toast_unblock;
                break;
        }

        switch (msg.what) {
            case MSG_ACTION_FOLLOW:
            case MSG_ACTION_UNFOLLOW:
            case MSG_ACTION_BLOCK:
            case MSG_ACTION_UNBLOCK:
                // Clears the loading flag that blockUser or followUser set before starting the
                // thread.
                if (user != null) {
                    user.mIsLoading = false;
                }
                // 1009: success
                if (errorCode == 1009) {
                    if (toastStringId > 0) {
                        // arg2 is 1 only for silent follow calls; block messages never set it, so
                        // their success toast is always shown.
                        if (msg.arg2 == 0) {
                            UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage,
                                    toastStringId);
                        }
                        // A successful block or unblock clears both follow flags on the user
                        // object.
                        if ((msg.what == MSG_ACTION_BLOCK || msg.what == MSG_ACTION_UNBLOCK) && user != null) {
                            user.setIsFollowed(false);
                            user.setIsFollowing(false);
                        }
                    }
                } else {
                    // A user who has blocked the current user gets the has-blocked message
                    // whatever the action; otherwise each action has its own failure string.
                    int failureResId = 0;
                    if (msg.what == MSG_ACTION_FOLLOW) {
                        failureResId = user.isBlocked() ? R.string.user_toast_has_blocked : R.string.user_toast_follow_failure;
                    } else if (msg.what == MSG_ACTION_BLOCK) {
                        failureResId = user.isBlocked() ? R.string.user_toast_has_blocked : R.string.user_toast_block_failure;
                    } else if (msg.what == MSG_ACTION_UNBLOCK) {
                        failureResId = user.isBlocked() ? R.string.user_toast_has_blocked : R.string.user_toast_unblock_failure;
                    } else {
                        failureResId = user.isBlocked() ? R.string.user_toast_has_blocked : R.string.user_toast_unfollow_failure;
                    }
                    // A server-supplied reason on the user, when present, is shown in place of the
                    // generic string.
                    if (TextUtils.isEmpty(user.mFailReason)) {
                        ToastUtils.showToast(this.context, failureResId, R.drawable.close_popup_textpage);
                    } else {
                        ToastUtils.showToast(this.context, user.mFailReason, context.getResources().
                                getDrawable(R.drawable.close_popup_textpage));
                    }
                }
                
                // Each client receives the raw error code, the action code and the user; null
                // entries are skipped.
                for (ISpipeUserClient client : mClients) {
                    if (client == null)
                    {
                        continue;
                    }
                    client.onUserActionDone(errorCode, msg.what, user);
                }
                
                break;

            // Fetch results go to onUserLoaded with the same error code, whether or not a user was
            // parsed.
            case MSG_FETCH_USER: {
                for (ISpipeUserClient client : mClients) {
                    if (client == null)
                    {
                        continue;
                    }
                    client.onUserLoaded(errorCode, user);
                }
                break;
            }

        }
    }

    /**
     * 获取用户相关信息
     * @param id 用户Id
     * @return 后台操作结果
     */
    public boolean fetchUser(long id) {
        // The network check runs before the id check, so an id of 0 while offline still shows the
        // no-connection toast and returns false, while online it returns false silently.
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 32396, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 32396, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Check the network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                    R.string.ss_error_no_connections);
            return false;
        }
        
        if (id <= 0) {
            return false;
        }

        // Marks the id as pending until handleMsg receives the reply.
        mLondingIds.add(id);
        Message msg = handler.obtainMessage(MSG_FETCH_USER);
        // The current mEntryFrom is handed to the thread here; the message is sent back once the
        // thread finishes.
        new SpipeUserThread(context, msg, id,mEntryFrom).start();
        return true;
    }
    
    /**
     * 屏蔽用户
     * @param isBlock 设置是否为block操作
     */
    public boolean blockUser(BaseUser user, boolean isBlock,String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isBlock ? (byte) 1 : (byte) 0),enterFrom}, this, changeQuickRedirect, false, 32397, new Class[]{BaseUser.class, Boolean.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{user, new Byte(isBlock ? (byte) 1 : (byte) 0), enterFrom}, this, changeQuickRedirect, false, 32397, new Class[]{BaseUser.class, Boolean.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Check the network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                    R.string.ss_error_no_connections);
            return false;
        }
        // Returns false without a toast when there is no user.
        if (user == null) {
            return false;
        }
        //Login check
        if (!spipeData.isLogin()) {
            // A login screen opens only when the stored context is an Activity; either way the
            // call returns false and no request starts.
            if (this.context instanceof Activity) {
                spipeData.gotoLoginActivity(
                        (Activity)this.context
                );
            }
            return false;
        }
        user.mIsLoading = true;
        // 3: block, 4: unblock
        int action = isBlock ? 3 : 4;
        Message msg = handler.obtainMessage(isBlock ? MSG_ACTION_BLOCK : MSG_ACTION_UNBLOCK);
        new SocialUserActionThread(action, msg, user,enterFrom).start();
        return true;
    }
    
    /**
     * 关注用户
     */
    public boolean followUser(BaseUser user, boolean isFollow,String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom}, this, changeQuickRedirect, false, 32398, new Class[]{BaseUser.class, Boolean.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom}, this, changeQuickRedirect, false, 32398, new Class[]{BaseUser.class, Boolean.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Uses the context stored by the constructor and ends in the five-argument version with
        // isSilent false.
        return followUser(user, isFollow, enterFrom,this.context);
    }
    
    /**
     * 关注用户
     */
    public boolean followUser(BaseUser user, boolean isFollow,String enterFrom, boolean isSilent) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom, new Byte(isSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32399, new Class[]{BaseUser.class, Boolean.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom, new Byte(isSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32399, new Class[]{BaseUser.class, Boolean.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Same as above but keeps the caller's isSilent choice.
        return followUser(user, isFollow, enterFrom, this.context, isSilent);
    }
    
    /**
     * 关注用户
     */
    public boolean followUser(BaseUser user, boolean isFollow, String enterFrom,Context context) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom, context}, this, changeQuickRedirect, false, 32400, new Class[]{BaseUser.class, Boolean.TYPE, String.class, Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom, context}, this, changeQuickRedirect, false, 32400, new Class[]{BaseUser.class, Boolean.TYPE, String.class, Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Not silent: a success toast is shown unless the five-argument version is called
        // directly.
        return followUser(user, isFollow, enterFrom, context, false);
    }
    
    
    /**
     * 关注用户
     * @param user     要加入关注的用户
     * @param isFollow 设置是否为follow用户操作
     * @param isSilent 关注和取消的时候的反馈形式(是否使用Toast)
     */
    public boolean followUser(BaseUser user, boolean isFollow,String enterFrom,Context context, boolean isSilent) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom, context, new Byte(isSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32401, new Class[]{BaseUser.class, Boolean.TYPE, String.class, Context.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollow ? (byte) 1 : (byte) 0), enterFrom, context, new Byte(isSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32401, new Class[]{BaseUser.class, Boolean.TYPE, String.class, Context.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The no-connection toast uses the supplied context, while the block-relation toast below
        // uses the stored context.
        if (context == null) {
            return false;
        }
        // Check the network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.ss_error_no_connections,
                    R.drawable.close_popup_textpage);
            return false;
        }

        if (user == null) {
            return false;
        }
        
        // 存在屏蔽关系
        if (user.hasBlockRelation()) {
            int errorId = 0;
            if (user.isBlocking()) {
                errorId = R.string.user_toast_has_blocking;
            } else if (user.isBlocked()) {
                errorId = R.string.user_toast_has_blocked;
            }
            ToastUtils.showToast(this.context, errorId, R.drawable.close_popup_textpage);
            return false;
        }
        user.mIsLoading = true;
        // 1: follow, 2: unfollow
        int action = isFollow ? 1 : 2;
        Message msg = handler.obtainMessage(isFollow ? MSG_ACTION_FOLLOW : MSG_ACTION_UNFOLLOW);
        // handleMsg reads arg2 to decide whether to show the success toast.
        msg.arg2 = isSilent ? 1 : 0;
        new SocialUserActionThread(action, msg, user,enterFrom).start();
        return true;
    }
    
    /**
     * Callbacks from handleMsg, so both methods run on the main thread.
     */
    public interface ISpipeUserClient {
        void onUserActionDone(int errorCode, int action, BaseUser user);

        void onUserLoaded(int errorCode, BaseUser user);
    }
}
