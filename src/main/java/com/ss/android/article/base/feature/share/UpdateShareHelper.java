/*
 * Offers sharing of an update item through the Weixin, QQ and QZone share helpers from a share
 * dialog, and logs each step as an analytics event. buildProfileShareHelper parses an update from
 * JSON, rewrites its share link, works out whether the item belongs to the current user and then
 * constructs a helper. showShareDialog opens a BaseActionDialog with this object as its action
 * listener. When the dialog reports a chosen entry through onMoreActionItemClick, the matching
 * handler configures a share helper with the current activity and the extra JSON object, then runs
 * it on the stored update item.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.share.helper.CommonQQShareHelper;
import com.ss.android.article.common.share.helper.CommonQZoneShareHelper;
import com.ss.android.article.common.share.helper.CommonWXShareHelper;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.interf.IActionListener;
import com.ss.android.calendar.applog.MobClickCombiner;

import org.json.JSONObject;

public class UpdateShareHelper implements IActionListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bit flags for mFrom, tested with isFrom. The factory sets either FROM_DETAIL or 0.
     */
    public static  final int FROM_DETAIL = 1;
    public static  final int FROM_FORUM = 1 << 1;

    private Activity mContext;
    private AppData mAppData;
    private UpdateItem mUpdateItem;
    // 1 -> 自己 2 -> 他人
    private int mItemType;
    // 来源，可参照@static above
    private int mFrom;
    private SpipeData mSpipe;

    private String mShareEventName;
    private int mShareSource;

    /**
     * Extra JSON that getExtJsonObj hands to the dialog, the share helpers and every logged event.
     */
    private JSONObject mExtJsonObj;

    /**
     * 构造用户profile页的分享对象
     * @param context 上下文对象
     * @param extJsonObj 动态的json ,参考{@link UpdateItem}
     * @param userId 该展示页的用户id
     * @param shareEventName 分享事件的名字
     * @param fromDetail 是否从详情页入口进入
     * @return 一个分享对象
     */
    public static final UpdateShareHelper buildProfileShareHelper(
            final Activity context, final JSONObject extJsonObj,
            final long userId, final String shareEventName, final boolean fromDetail){

        // When PatchProxy reports a replacement for this factory, its result is returned instead
        // and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{context, extJsonObj, new Long(userId),
                        shareEventName, new Byte(fromDetail ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 39741,
                new Class[]{Activity.class, JSONObject.class, long.class, String.class,
                        boolean.class}, UpdateShareHelper.class)) {
            return (UpdateShareHelper) PatchProxy.accessDispatch(new Object[]{context,
                    extJsonObj, new Long(userId), shareEventName, new Byte(fromDetail ?
                            (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                    39741, new Class[]{Activity.class, JSONObject.class, long.class,
                            String.class, boolean.class}, UpdateShareHelper.class);
        }

        // Returns null instead of a helper when the JSON is missing, has no positive id or fails
        // UpdateItem.extractFields, so callers must check the result.
        if(extJsonObj == null){
            return null;
        }

        long updateId = extJsonObj.optLong("id");
        if (updateId <= 0) {
            return null;
        }

        // 解析data
        UpdateItem item = new UpdateItem(updateId);
        boolean res = item.extractFields(extJsonObj);
        if (!res) {
            return null;
        }

        // 修改分享链接上的app和domain
        String shareUrl = item.getShareUrl();
        // Only a non-empty share URL is rewritten. Its host text is replaced by a fixed host
        // wherever it appears, and every app= value up to the next & becomes app=news_calendar.
        // For example, ...?app=news&x=1 ends as ...?app=news_calendar&x=1.
        if (!StringUtils.isEmpty(shareUrl)) {
            String domain = Uri.parse(shareUrl).getHost();
            shareUrl = shareUrl.replace(domain,"www.share-host.example");
            shareUrl = shareUrl.replaceAll("(app=[^&]*)", "app=news_calendar");
            item.shareUrl = shareUrl;
        }

        int type = 1; // 1 -> 自己 2 -> 他人
        // The user id held by SpipeData is compared with userId to choose the type.
        SpipeData spipe = SpipeData.instance();
        long uid = spipe.getUserId();
        if (uid != userId) {
            type = 2;
        }

        // 203 is passed as the label, which the constructor stores as mShareSource and
        // showShareDialog later passes to the dialog.
        return new UpdateShareHelper(context, item, type,
                fromDetail ? FROM_DETAIL : 0, 203,
                shareEventName);
    }

    /**
     * Rewrites every name=value pair in url to name=val, where the old value runs up to the next
     * &. For example, url a?app=x&b=1 with name app and val y gives a?app=y&b=1. An empty url or
     * name returns url unchanged.
     */
    private static String replaceParams(String url, String name, String val) {
        if (PatchProxy.isSupport(new Object[]{url, name, val}, null, changeQuickRedirect, true, 39742, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, name, val}, null, changeQuickRedirect, true, 39742, new Class[]{String.class, String.class, String.class}, String.class);
        }
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(name)) {
            return url;
        }

        String curr = "(" + name + "=[^&]*)";
        String wrap = name + "=" + val;
        return url.replaceAll(curr, wrap);
    }

    /**
     * Stores the references and looks up SpipeData.instance() and AppData.inst(). Nothing is shown
     * until showShareDialog is called.
     */
    public UpdateShareHelper(final Activity context, final UpdateItem item,
                             int type, int from, int label, String shareEventName) {
        mContext = context;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mUpdateItem = item;
        mItemType = type;
        mFrom = from;
        mShareEventName = shareEventName;
        mShareSource = label;
    }

    public void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39743, new Class[0], Void.TYPE);
            return;
        }
        BaseActionDialog dialog = new BaseActionDialog(mContext, this, mShareSource, mShareEventName, BaseActionDialog.DisplayMode.UPDATE_SHARE, null);
        Window window = dialog.getWindow();
        // -2 for both dimensions is WRAP_CONTENT, so the dialog window sizes to its content.
        window.setLayout(-2, -2);
        dialog.show();

        // itemId stays 0 when there is no update item, and that 0 is what the share_button event
        // logs.
        long itemId = 0;
        if (mUpdateItem != null) {
            itemId = mUpdateItem.id;
            dialog.setUpdateId(itemId );
        }

        dialog.setExtJsonObj(getExtJsonObj());
        MobClickCombiner.onEvent(mContext, mShareEventName, "share_button", itemId, 0, getExtJsonObj());
    }

    @Override
    public boolean onMoreActionItemClick(MoreItem entry, View sub_item, BaseDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{entry, sub_item, dialog}, this, changeQuickRedirect, false, 39744, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{entry, sub_item, dialog}, this, changeQuickRedirect, false, 39744, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE);
        }
        if (entry == null) {
            return false;
        } else {
            // Ids 1 and 2 go to the Weixin share with key 1 and 0, 3 goes to QQ and 4 goes to
            // QZone. true marks the entry as handled here, while a null entry or any other id
            // returns false.
            switch (entry.actionId) {
                case 1:
                    handleWeixinShare(1);
                    return true;
                case 2:
                    handleWeixinShare(0);
                    return true;
                case 3:
                    handleQQShare(false);
                    return true;
                case 4:
                    handleQQShare(true);
                    return true;
                default:
                    return false;
            }
        }
    }

    private void onEvent(String paramName) {
        if (PatchProxy.isSupport(new Object[]{paramName}, this, changeQuickRedirect, false, 39745, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramName}, this, changeQuickRedirect, false, 39745, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Nothing is logged without an update item or a non-empty label, so an empty label from
        // the Weixin mapping produces no event.
        if (mUpdateItem == null || StringUtils.isEmpty(paramName)) {
            return;
        }

        MobClickCombiner.onEvent(mContext, mShareEventName, paramName, mUpdateItem.id, 0, getExtJsonObj());
    }

    private JSONObject getExtJsonObj() {
        return mExtJsonObj;
    }

    private void handleWeixinShare(int keyId) {
        if (PatchProxy.isSupport(new Object[]{keyId}, this, changeQuickRedirect, false, 39746, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyId}, this, changeQuickRedirect, false, 39746, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The event is logged before the share runs, using the label that WeixinShareHelper
        // derives from keyId.
        onEvent(WeixinShareHelper.getWeiXinShareLabel(keyId));

        // keyId also selects the CommonWXShareHelper instance. The reset, activity and extra JSON
        // are applied in that order before doAction receives the update item.
        CommonWXShareHelper share = CommonWXShareHelper.getInstance(mContext, mAppData, keyId);
        share.reset();
        share.setCurActivity(mContext);
        share.setExtJsonObj(getExtJsonObj());

        share.doAction(mUpdateItem);
    }

    private void handleQQShare(boolean atOnce) {
        if (PatchProxy.isSupport(new Object[]{new Byte(atOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39747, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(atOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39747, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        CommonQQShareHelper qqShare;
        // atOnce picks the QZone subclass, and both variants go through the same setExtJsonObj and
        // doAction calls below.
        if (atOnce) {
            qqShare = new CommonQZoneShareHelper(mContext);
        } else {
            qqShare = new CommonQQShareHelper(mContext);
        }

        qqShare.setExtJsonObj(getExtJsonObj());
        qqShare.doAction(mUpdateItem);

        // Unlike the Weixin path, the event here is logged after the share has been started.
        String eventName = atOnce ? "share_qzone" : "share_qq";
        onEvent(eventName);
    }

    /**
     * True only when every bit of from is also set in mFrom. For example, mFrom FROM_DETAIL with
     * from FROM_FORUM gives (1 & 2) == 0, so the result is false.
     */
    private boolean isFrom(int from) {
        return (mFrom & from) == from;
    }

}
