/*
 * Shows a four-row share menu and carries out the chosen share through the WeChat or QQ helpers.
 * showSharePanel maps the tapped row to a type string and reports it, or a cancel, through
 * OnShareItemClickListener. doShare accepts the same four strings in ShareInfoModel.shareType. It
 * passes 0 or 1 to handleWeixinShare or handleQQShare to pick the target inside each app. Every
 * share sends the same fixed title, text and download link, whatever else ShareInfoModel holds.
 */
package com.ss.android.article.calendar.ep;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.helper.QQShareHelper;
import com.ss.android.article.share.helper.QQZoneShareHelper;
import com.ss.android.article.share.helper.WXShareHelper;
import com.tt.option.share.ShareInfoModel;

/**
 * 分享工具类
 */
public class ShareUtil {
    /**
     * Checked by every method through PatchProxy, so that an installed hot-patch can take over
     * that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These strings link the menu to doShare: showSharePanel reports them, and the switch in
     * doShare matches on them.
     */
    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_WEIXIN_FRIEND = "weixin_friend";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_QQZONE = "qqzone";

    public static final int SHARE_LOCAL_REQUEST_CODE = 0x01;

    //显示分享面板
    public static void showSharePanel(Context context, final OnShareItemClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{context, clickListener}, null, changeQuickRedirect, true, 42284, new Class[]{Context.class, OnShareItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, clickListener}, null, changeQuickRedirect, true, 42284, new Class[]{Context.class, OnShareItemClickListener.class}, Void.TYPE);
            return;
        }
        // Null arguments show no dialog and call neither listener method.
        if (context == null || clickListener == null) {
            return;
        }
        // titles and shareTypes are parallel arrays indexed by the tapped row. For example,
        // tapping the third row gives which = 2 and reports TYPE_QQ, so reordering one array
        // without the other sends the wrong type.
        String[] titles = {"微信", "朋友圈", "QQ好友", "QQ空间"};
        final String[] shareTypes = {TYPE_WEIXIN, TYPE_WEIXIN_FRIEND, TYPE_QQ, TYPE_QQZONE};
        new AlertDialog.Builder(context)
                .setTitle("分享菜单")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 42289, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 42289, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        clickListener.onClick(shareTypes[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 42288, new Class[]{DialogInterface.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 42288, new Class[]{DialogInterface.class}, Void.TYPE);
                            return;
                        }
                        clickListener.onCancel();
                    }
                })
                .create()
                .show();
    }

    //执行分享
    public static void doShare(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener eventListener) {
        if (PatchProxy.isSupport(new Object[]{activity, shareInfoModel, eventListener}, null, changeQuickRedirect, true, 42285, new Class[]{Activity.class, ShareInfoModel.class, ShareEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, shareInfoModel, eventListener}, null, changeQuickRedirect, true, 42285, new Class[]{Activity.class, ShareInfoModel.class, ShareEventListener.class}, Void.TYPE);
            return;
        }

        // A null argument returns silently, and eventListener is not told.
        if (activity == null || shareInfoModel == null || eventListener == null) {
            return;
        }
        final String shareType = shareInfoModel.shareType;
        // A null or empty type also returns without notifying the listener.
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        // Only the default branch calls eventListener; the four supported types report neither
        // success nor failure from here.
        switch (shareType) {
            // The second argument selects the target within the app: 0 for a chat or friend, 1 for
            // the timeline or QQ Zone, as the two handlers below read it.
            case ShareUtil.TYPE_WEIXIN:
                handleWeixinShare(activity, 0);
                break;
            case ShareUtil.TYPE_WEIXIN_FRIEND:
                handleWeixinShare(activity, 1);
                break;
            case ShareUtil.TYPE_QQ:
                handleQQShare(activity, 0);
                break;
            case ShareUtil.TYPE_QQZONE:
                handleQQShare(activity, 1);
                break;
            default:
                eventListener.onFail("不支持的分享类型");
                break;
        }
    }

    //微信分享
    private static void handleWeixinShare(Activity activity, int shareType) {
        if (PatchProxy.isSupport(new Object[]{activity, shareType}, null, changeQuickRedirect, true, 42286, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, shareType}, null, changeQuickRedirect, true, 42286, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        WXShareHelper shareHelper = WXShareHelper.getInstance(activity, false);
        shareHelper.reset();
        BaseShareContent content = new BaseShareContent();
        content.setTargetUrl("https://sj.qq.com/myapp/detail.htm?apkName=com.ss.android.article.calendar");
        content.setTitle("发现一款玩游戏赚金币应用，快下载和我一起吧");
        content.setText("发现一款玩游戏赚金币应用，快下载和我一起吧：https://sj.qq.com/myapp/detail.htm?apkName=com.ss.android.article.calendar");
        // 0 passes false, and any nonzero value passes true, to setShareScene, so 1 selects the
        // other WeChat scene.
        shareHelper.setShareScene(shareType != 0);
        shareHelper.doAction(content);
    }

    //QQ分享
    private static void handleQQShare(Activity activity, int shareType) {
        if (PatchProxy.isSupport(new Object[]{activity, shareType}, null, changeQuickRedirect, true, 42287, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, shareType}, null, changeQuickRedirect, true, 42287, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 0 uses QQShareHelper, and any other value, not only 1, goes to QQZoneShareHelper; both
        // branches build the same content.
        if (shareType == 0) {
            QQShareHelper shareHelper = new QQShareHelper(activity);
            BaseShareContent content = new BaseShareContent();
            content.setText("发现一款玩游戏赚金币应用，快下载和我一起吧：https://sj.qq.com/myapp/detail.htm?apkName=com.ss.android.article.calendar");
            content.setTitle("发现一款玩游戏赚金币应用，快下载和我一起吧");
            content.setTargetUrl("https://sj.qq.com/myapp/detail.htm?apkName=com.ss.android.article.calendar");
            shareHelper.doAction(content);
        } else {
            QQZoneShareHelper shareHelper = new QQZoneShareHelper(activity);
            BaseShareContent content = new BaseShareContent();
            content.setText("发现一款玩游戏赚金币应用，快下载和我一起吧：https://sj.qq.com/myapp/detail.htm?apkName=com.ss.android.article.calendar");
            content.setTitle("发现一款玩游戏赚金币应用，快下载和我一起吧");
            content.setTargetUrl("https://sj.qq.com/myapp/detail.htm?apkName=com.ss.android.article.calendar");
            shareHelper.doAction(content);
        }

    }

    private static void shareToLocalTestPage(Activity activity, ShareInfoModel shareInfo) {
    }

    /**
     * Callback for showSharePanel. onClick receives one of the TYPE_ constants, and onCancel runs
     * when the menu is cancelled without a choice.
     */
    public interface OnShareItemClickListener {
        void onClick(String type);

        void onCancel();
    }

}
