/*
 * Shares content to QQ, or to QZone when the isQzone flag is set, by wrapping it in a
 * QQShareContent and passing its URL, title, summary and image fields to the matching QZone share
 * method. Before building anything, doAction checks that QQ sharing is supported on the device,
 * and isAvailable reports that same check. The constructor leaves the flag false, so only a
 * subclass such as QQZoneShareHelper turns it on.
 */
package com.ss.android.article.share.helper;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.share.R;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.QQShareContent;

public class QQShareHelper extends AbsShareHelper {

    /**
     * Tag used for the warning logged when doAction gets null input.
     */
    public static String TAG = "QQShareHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Chooses between shareToQzone and shareToQQ in doAction.
     */
    protected boolean isQzone = false;

    public QQShareHelper(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean doAction(BaseShareContent content) {
        // A Robust patch registered in changeQuickRedirect takes over here, and its result is
        // returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 43618,
                new Class[]{BaseShareContent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 43618,
                    new Class[]{BaseShareContent.class}, Boolean.TYPE)).booleanValue();
        }

        // Null input logs a warning and returns false.
        if (mContext == null || content == null) {
            Logger.w(TAG, "parameters is null for shareQQ");
            return false;
        }
        // When QQ sharing is unsupported, a toast says QQ is not installed and false is returned
        // before any content is converted.
        if (!QZone.supportShareToQQ(mContext)) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
            return false;
        }

        QQShareContent qqContent = new QQShareContent(content);
        String shareAppName = mContext.getString(R.string.app_name);
        // The extra flag is the app name with QZone.getAppId() appended as a string. For example,
        // name "A" and id "123" give "A123".
        String shareAppExtraFlag = shareAppName + QZone.getAppId();
        if (isQzone) {
            QZone.shareToQzone(mContext, qqContent.getTargetUrl(), qqContent.getTitle(), qqContent.getSummary(), qqContent.getImageUrl(), qqContent.getLocalImageUrl(),
                    shareAppName, shareAppExtraFlag);
        } else {
            QZone.shareToQQ(mContext, qqContent.getTargetUrl(), qqContent.getTitle(), qqContent.getSummary(), qqContent.getImageUrl(), qqContent.getLocalImageUrl(),
                    shareAppName, shareAppExtraFlag);
        }
        // True is returned once either share call has returned.
        return true;
    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43619, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43619, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // This is the same support check that doAction makes before sharing.
        return QZone.supportShareToQQ(mContext);
    }
}
