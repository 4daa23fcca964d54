package com.ss.android.article.common.share.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.interf.IActionHelper;
import com.ss.android.article.common.share.interf.IShareDataBean;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.helper.ShareActionBuilder;

/**
 * Copy-link action. It reads the bean's share URL and, if that URL is non-empty, passes it to a
 * ShareActionBuilder with ShareAction.copy_link. It returns the builder's share result, or false
 * when there is no URL.
 */
public class CommonCopylinkHelper implements IActionHelper<IShareDataBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context handed to each new ShareActionBuilder.
     */
    private Context mContext;

    public CommonCopylinkHelper(Context context) {
        mContext = context;
    }

    /**
     * shareDataBean must be non-null, since getShareUrl is called on it unchecked. The extras are
     * ignored. A null or empty URL returns false without sharing anything.
     */
    @Override
    public boolean doAction(IShareDataBean shareDataBean, Object... extras) {
        if(PatchProxy.isSupport(new Object[]{shareDataBean, extras}, this, changeQuickRedirect, false, 43039, new Class[]{IShareDataBean.class, Object[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareDataBean, extras}, this, changeQuickRedirect, false, 43039, new Class[]{IShareDataBean.class, Object[].class}, Boolean.TYPE);
        }
        String targetUrl = shareDataBean.getShareUrl();
        if (!TextUtils.isEmpty(targetUrl)) {
            return new ShareActionBuilder(mContext).withTargetUrl(targetUrl).setShareAction(ShareAction.copy_link).share();
        }
        return false;
    }
}
