/*
 * Shares a SpipeItem to the user's logged-in platforms, skipping qzone_sns, by starting a
 * PostMessageThread, and turns the result into toasts. shareItem and the shareWhenFavor overloads
 * lead to startShareItem, which needs a bound platform. That hands off to doShareItem, which needs
 * login and network, picks the platforms and the post type, and starts the thread with
 * mPostHandler. Results come back through that WeakHandler to handleMsg, which passes them to
 * handlePostSuccess or handlePostError. The favor path may instead open a dialog whose choice is
 * stored in BaseAppData, and onActivityResult resumes a share of mPendingItem.
 */
package com.ss.android.newmedia.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.thread.PostMessageThread;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing WeakHandler.IHandler lets mPostHandler, built with this as its target, deliver the
 * post thread's messages to handleMsg.
 */
public class ShareHelper implements WeakHandler.IHandler {
    /**
     * Passed to PatchProxy.isSupport at the top of every method; when that returns true, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * doShareItem passes this as the extra value for repin and digg posts, and handleMsg treats a
     * msg.arg2 equal to it as a repin when choosing whether to toast.
     */
    static final int POST_MSG_EXTRA = 101;

    final Context mContext;
    final IComponent mComponent;
    final BaseAppData mAppData;
    /**
     * When false, a successful post whose arg2 is POST_MSG_EXTRA shows no toast; other successful
     * posts still toast while the component is active.
     */
    final boolean mToast4ShareWhenAction;
    final SpipeData mSpipe;

    /**
     * Snapshot of the platforms taken at construction, with a qzone_sns entry removed; only
     * getSelectedVerboseNames reads it, while doShareItem reads mSpipe.getPlatforms() on every
     * call.
     */
    PlatformItem[] mPlatforms;

    /**
     * onActivityResult reads mAdId and mPendingItem to resume a share, and it returns false
     * without sharing while mPendingItem is null.
     */
    long mAdId;
    SpipeItem mPendingItem;

    //主线程Handleer
    final WeakHandler mPostHandler = new WeakHandler(this);

    public ShareHelper(Context context, IComponent component, BaseAppData appData,
                       boolean toastForShareAction) {
        mContext = context;
        mComponent = component;
        mAppData = appData;
        mToast4ShareWhenAction = toastForShareAction;
        mSpipe = SpipeData.instance();
        // initPlatforms needs a non-null array here, because Arrays.asList throws on a null array.
        initPlatforms(mSpipe.getPlatforms());
    }

    private void initPlatforms(PlatformItem[] platforms) {
        // 分享时移除我的空间分享平台
        if (PatchProxy.isSupport(new Object[]{platforms}, this, changeQuickRedirect, false, 49869, new Class[]{PlatformItem[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platforms}, this, changeQuickRedirect, false, 49869, new Class[]{PlatformItem[].class}, Void.TYPE);
            return;
        }
        // The items are copied into an ArrayList because the list returned by Arrays.asList has a
        // fixed size and would reject remove.
        List<PlatformItem> list = new ArrayList<PlatformItem>(Arrays.asList(platforms));
        // The scan runs from the end and stops at the first match, so at most one qzone_sns entry
        // is removed; for example, [a, qzone_sns, b] becomes [a, b].
        for (int i = list.size() - 1; i >= 0; --i) {
            if ("qzone_sns".equals(list.get(i).mName)) {
                list.remove(i);
                break;
            }
        }
        mPlatforms = list.toArray(new PlatformItem[list.size()]);
    }

    /**
     * 分享，外部入口
     * mAdId = 0
     *
     * @param item
     */
    public void shareItem(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 49870, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 49870, new Class[]{SpipeItem.class}, Void.TYPE);
        } else {
            // Same as shareItem(item, 0).
            shareItem(item, 0L);
        }
    }

    /**
     * 分享，外部入口
     *
     * @param item
     */
    public void shareItem(SpipeItem item, long adId) {
        if (PatchProxy.isSupport(new Object[]{item, adId}, this, changeQuickRedirect, false, 49871, new Class[]{SpipeItem.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, adId}, this, changeQuickRedirect, false, 49871, new Class[]{SpipeItem.class, long.class}, Void.TYPE);
        } else if (item != null) {
            // A null item is ignored; with isRepin and isDigg both false, doShareItem posts with
            // type comment.
            startShareItem(item, adId, false, false);
        }
    }


    public boolean shareWhenFavor(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 49872, new Class[]{SpipeItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 49872, new Class[]{SpipeItem.class}, Boolean.TYPE);
        } else {
            // Defaults to adId 0 and no login requirement.
            return shareWhenFavor(item, 0L, false);
        }
    }

    public boolean shareWhenFavor(SpipeItem item, long mAdId) {
        if (PatchProxy.isSupport(new Object[]{item, mAdId}, this, changeQuickRedirect, false, 49873, new Class[]{SpipeItem.class, Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, mAdId}, this, changeQuickRedirect, false, 49873, new Class[]{SpipeItem.class, Long.TYPE}, Boolean.TYPE);
        } else {
            return shareWhenFavor(item, mAdId, false);
        }
    }

    //mRequireLogin 是判断分享弹窗是否需要登录后再显示
    public boolean shareWhenFavor(SpipeItem item, boolean mRequireLogin) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(mRequireLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49874, new Class[]{SpipeItem.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, new Byte(mRequireLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49874, new Class[]{SpipeItem.class, Boolean.TYPE}, Boolean.TYPE);
        } else {
            return shareWhenFavor(item, 0L, mRequireLogin);
        }
    }

    /**
     * Returns true only when the first-time prompt is opened; the branch for a stored preference
     * shares or prompts but returns false. Example: mUserRepin is true, no preference is stored,
     * requireLogin is false and the prompt was never shown, so the method marks the prompt as
     * shown, opens the dialog and returns true; a second call finds the flag set and returns
     * false.
     */
    public boolean shareWhenFavor(SpipeItem item, long adId, boolean requireLogin) {
        if (PatchProxy.isSupport(new Object[]{item, adId, new Byte(requireLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49875, new Class[]{SpipeItem.class, Long.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, adId, new Byte(requireLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49875, new Class[]{SpipeItem.class, Long.TYPE, Boolean.TYPE}, Boolean.TYPE);
        } else if (item != null && item.mUserRepin) {
            if (mAppData.getShareWhenFavor()) {//如果已经设置收藏时分享
                MobClickCombiner.onEvent(mContext, "xiangping", "favorite_forward");

                // With the preference on but no bound platform, the dialog is opened instead of
                // sharing.
                if (mSpipe.hasPlatformBinded()) {
                    startShareItem(item, adId, true, false);
                } else {
                    showShareWhenFavorDialog(item, adId);
                }
            } else if ((!requireLogin || mSpipe.isLogin()) && !mAppData.getShareWhenFavorShowed()) {
                mAppData.saveShareWhenFavorShowed(mContext, true);
                showShareWhenFavorDialog(item, adId);
                return true;
            }
        }
        return false;
    }

    /**
     * Resumes a share of mPendingItem with mAdId according to the request code: 1005 posts a plain
     * comment share, 1004 a repin and 1006 a digg. Any other code, or a null mPendingItem, returns
     * false.
     */
    public boolean onActivityResult(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, 49876, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, 49876, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else if (mPendingItem == null) {
            return false;
        }

        if (requestCode == 1005) {
            doShareItem(mPendingItem, mAdId, false, false);
            return true;
        } else if (requestCode == 1004) {
            doShareItem(mPendingItem, mAdId, true, false);
            return true;
        } else if (requestCode == 1006) {
            doShareItem(mPendingItem, mAdId, false, true);
            return true;
        }
        return false;
    }

    /**
     * The positive button stores true for the share-when-favor preference and shares the item as a
     * repin; the negative button stores false and only logs an event.
     */
    void showShareWhenFavorDialog(final SpipeItem item, final long adId) {
        if (PatchProxy.isSupport(new Object[]{item, adId}, this, changeQuickRedirect, false, 49877, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, adId}, this, changeQuickRedirect, false, 49877, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(mContext);
        builder.setMessage(R.string.ss_hint_share_when_favor);
        builder.setPositiveButton(R.string.ss_label_share_when_favor_confirm, new DialogInterface.OnClickListener() {
            // This is the listener's own field, separate from the outer class's, and its onClick
            // PatchProxy check uses it.
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 49885, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 49885, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The preference is written only when it is off, so choosing confirm while it is
                // already on saves nothing.
                if (!mAppData.getShareWhenFavor()) {
                    mAppData.saveShareWhenFavor(mContext, true);
                }
                MobClickCombiner.onEvent(mContext, "xiangping", "favorite_forward_alert_on");
                // Runs when the button is clicked; startShareItem still does nothing unless a
                // platform is bound.
                startShareItem(item, adId, true, false);
            }
        });
        builder.setNegativeButton(R.string.ss_label_share_when_favor_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 49886, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 49886, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                mAppData.saveShareWhenFavor(mContext, false);
                MobClickCombiner.onEvent(mContext, "xiangping", "favorite_forward_alert_off");
            }
        });
        builder.show();
    }

    /**
     * Sits between the public entry points and doShareItem; without a bound platform the call
     * returns silently, with no toast.
     */
    void startShareItem(SpipeItem item, long mAdId, boolean isRepin, boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{item, mAdId, new Byte(isRepin ? (byte) 1 : (byte) 0), new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49878, new Class[]{SpipeItem.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, mAdId, new Byte(isRepin ? (byte) 1 : (byte) 0), new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49878, new Class[]{SpipeItem.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mSpipe.hasPlatformBinded()) {
            doShareItem(item, mAdId, isRepin, isDigg);
        }
    }

    /**
     * Posts the item to the logged-in platforms other than qzone_sns and logs one event per
     * platform. It returns without any feedback for a null item, a missing or logged-out session,
     * or an empty platform list.
     */
    void doShareItem(SpipeItem item, long mAdId, boolean isRepin, boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{item, mAdId, new Byte(isRepin ? (byte) 1 : (byte) 0), new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49879, new Class[]{SpipeItem.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, mAdId, new Byte(isRepin ? (byte) 1 : (byte) 0), new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49879, new Class[]{SpipeItem.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        if (mSpipe == null || !mSpipe.isLogin()) {
            return;
        }

        List<String> selectedPlatforms = new ArrayList<String>();
        // Reads the platforms from mSpipe on each call rather than using the mPlatforms snapshot.
        PlatformItem[] platforms = mSpipe.getPlatforms();
        for (PlatformItem platform : platforms) {
            //分享时不通过qzone_sns这个平台,已登陆
            if (platform.mLogin && !"qzone_sns".equals(platform.mName)) {
                selectedPlatforms.add(platform.mName);
            }
        }

        if (selectedPlatforms.isEmpty()) {
            return;
        }

        // Repin takes priority over digg, and for a digg the item's mUserBury flag chooses bury or
        // digg; with neither flag set the type is comment. For example, isRepin false, isDigg true
        // and mUserBury true give bury.
        String type = "comment";
        if (isRepin) {
            type = "repin";
        } else if (isDigg) {
            if (item.mUserBury) {
                type = "bury";
            } else {
                type = "digg";
            }
        }

        //判断网络状态
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (!isRepin && !isDigg) {
                //无网络时仅在非收藏、非顶踩时提示
                showToast(R.drawable.close_popup_textpage, R.string.ss_send_fail_no_connection);
            }
            // Repin and digg posts also stop here when offline, but without a toast.
            return;
        }

        // Repin and digg posts both carry POST_MSG_EXTRA and comment posts carry 0, so handleMsg
        // cannot tell a repin from a digg.
        int extraMsg = (isRepin || isDigg) ? POST_MSG_EXTRA : 0;
        // The post runs on its own thread; its outcome arrives later through mPostHandler in
        // handleMsg.
        new PostMessageThread(mContext, mPostHandler, selectedPlatforms, null, item, mAdId, type,
                extraMsg, 0L).start();
        //统计
        for (String platform : selectedPlatforms) {
            // The event label is the platform name followed by _share.
            if (platform != null) {
                MobClickCombiner.onEvent(mContext, "xiangping", "" + platform + "_share");
            }
        }

    }

    void showToast(int drawableId, int stringId) {
        if (PatchProxy.isSupport(new Object[]{drawableId, stringId}, this, changeQuickRedirect, false, 49880, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawableId, stringId}, this, changeQuickRedirect, false, 49880, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.displayToastWithIcon(mContext, drawableId, stringId);
    }

    /**
     * Drops every message once the component's view is no longer valid; what 1009 is a success,
     * 1010 an error, and any other value is ignored.
     */
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49881, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49881, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (!mComponent.isViewValid()) {
            return;
        }
        // This is true for digg posts as well as repins, because doShareItem gives both the same
        // extra.
        boolean isRepin = msg.arg2 == POST_MSG_EXTRA;

        switch (msg.what) {
            case 1009: {//分享成功
                // Success feedback, including the expired-platform dialog, runs only while the
                // component is active.
                if (mComponent.isActive()) {
                    handlePostSuccess(isRepin);

                    CommentItem item = null;
                    if ((msg.obj instanceof CommentItem)) {
                        item = (CommentItem) msg.obj;
                    }

                    // A success carrying arg1 108 and a CommentItem payload opens the
                    // expired-platform dialog for the item's mExpirePlatform.
                    if (item != null && mSpipe != null && msg.arg1 == 108) {
                        mSpipe.showPlatformExpiredDlg(item.mExpirePlatform, mContext);
                    }
                }
            }
            break;
            case 1010: {//分享错误
                handlePostError(msg, isRepin);
            }
            break;
        }
    }

    /**
     * Maps msg.arg1 to a message resource: 15, 14 and 12 pick ss_send_fail_network_error,
     * ss_send_fail_network_timeout and ss_send_fail_no_connection. Code 105 invalidates the
     * session, and 108 refreshes user info and, for a String payload, opens the expired-platform
     * dialog; both use ss_send_fail_session_expire. Any other code keeps ss_send_fail_unknown.
     */
    void handlePostError(Message msg, boolean isRepin) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(isRepin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49882, new Class[]{Message.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte(isRepin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49882, new Class[]{Message.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        int id = R.string.ss_send_fail_unknown;
        switch (msg.arg1) {//Error
            case 15:
                id = R.string.ss_send_fail_network_error;
                break;
            case 14:
                id = R.string.ss_send_fail_network_timeout;
                break;
            case 12:
                id = R.string.ss_send_fail_no_connection;
                break;
            case 105:
                if (mSpipe != null) {
                    mSpipe.invalidateSession();
                }
                id = R.string.ss_send_fail_session_expire;
                break;
            case 108:
                if (mSpipe != null) {
                    mSpipe.refreshUserInfo(mContext);
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        mSpipe.showPlatformExpiredDlg((String) msg.obj, mContext);
                    }
                }
                id = R.string.ss_send_fail_session_expire;
                break;
            default:
                break;
        }
        // The session side effects above run even when no toast follows; the toast is skipped for
        // repin or digg posts and for an inactive component.
        if (mComponent.isActive() && !isRepin) {
            showToast(R.drawable.close_popup_textpage, id);
        }
    }

    /**
     * Collects the display strings from the mVerbose resource ids of logged-in platforms in the
     * mPlatforms snapshot, leaving out qzone_sns.
     */
    ArrayList<String> getSelectedVerboseNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49883, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49883, new Class[0], ArrayList.class);
        }
        final ArrayList<String> selected = new ArrayList<String>();
        for (PlatformItem platform : mPlatforms) {
            if (platform.mLogin && !"qzone_sns".equals(platform.mName)) {
                selected.add(mContext.getString(platform.mVerbose));
            }
        }
        return selected;
    }

    /**
     * With no selected names it shows ss_send_success; otherwise it joins the names with
     * ss_send_success_delimiter and formats the result into ss_send_success_pattern. Example:
     * names A, B and C become A, d, B, d, C, where d is the delimiter string.
     */
    void handlePostSuccess(boolean isRepin) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRepin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49884, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRepin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49884, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mComponent != null && mComponent.isActive()) {
            final ArrayList<String> selected = getSelectedVerboseNames();
            // Repin and digg posts return here unless the helper was built with
            // toastForShareAction set to true.
            if (isRepin && !mToast4ShareWhenAction) {
                return;
            }
            if (selected.isEmpty()) {
                UIUtils.displayToastWithIcon(mContext, R.drawable.doneicon_popup_textpage, R.string.ss_send_success);
            } else {
                final StringBuffer buffer = new StringBuffer();
                buffer.append(selected.get(0));
                // The loop starts at index 1, so the delimiter goes only between names and never
                // before the first one.
                for (int i = 1, len = selected.size(); i < len; ++i) {
                    buffer.append(mContext.getString(R.string.ss_send_success_delimiter));
                    buffer.append(selected.get(i));
                }
                final String postInfo = String.format(mContext.getString(R.string.ss_send_success_pattern), buffer);
                UIUtils.displayToast(mContext, R.drawable.doneicon_popup_textpage, postInfo);
            }

        }
    }
}
