/*
 * Share outcome with a success flag that starts false, and nested subclasses that tell the kinds
 * apart.
 */
package com.ss.android.article.common.share.factory;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.helper.CommonCopylinkHelper;
import com.ss.android.article.common.share.helper.CommonHtmlShareHelper;
import com.ss.android.article.common.share.helper.CommonQQShareHelper;
import com.ss.android.article.common.share.helper.CommonSystemShareHelper;
import com.ss.android.article.common.share.helper.CommonWXShareHelper;
import com.ss.android.article.common.share.interf.IActionHelper;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.article.share.entity.ShareAction;

/**
 * Singleton factory that maps a share item id to an IActionHelper. The ShareAction overload reads
 * the id from the action and delegates to the int overload. Each public method first asks
 * PatchProxy whether a redirect supports the call; if it does, the dispatched result is returned
 * and the body is skipped. Ids 1 and 2 reuse the shared CommonWXShareHelper instance with mode 1
 * or 0. Ids 3, 10, 11 and 17 build a new helper on every call.
 */
public class ShareHelperFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily on the first getInstance call, then shared by all callers.
     */
    private static ShareHelperFactory instance;

    /**
     * Any id outside 1, 2, 3, 10, 11 and 17 leaves the helper null, so callers must null-check the
     * result. shareDataHook reaches only the ids 1 and 2 helpers.
     */
    public IActionHelper getActionHelper(Context context, int itemId, IShareDataHook shareDataHook) {
        // When a patch redirect reports support, its dispatched result replaces the whole switch
        // below.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(itemId), shareDataHook}, this, changeQuickRedirect, false, 43036, new Class[]{Context.class, Integer.TYPE, IShareDataHook.class}, IActionHelper.class)) {
            return (IActionHelper) PatchProxy.accessDispatch(new Object[]{context, new Integer(itemId), shareDataHook}, this, changeQuickRedirect, false, 43036, new Class[]{Context.class, Integer.TYPE, IShareDataHook.class}, IActionHelper.class);
        }
        IActionHelper iActionHelper = null;
        switch (itemId) {
            case 1://微信朋友圈
                iActionHelper = CommonWXShareHelper.getInstance(context, shareDataHook, 1);
                break;
            case 2://好友
                iActionHelper = CommonWXShareHelper.getInstance(context, shareDataHook, 0);
                break;
            case 3:
                iActionHelper = new CommonQQShareHelper(context);
                break;
            case 10:
                iActionHelper = new CommonSystemShareHelper(context);
                break;
            case 11:
                iActionHelper = new CommonHtmlShareHelper(context);
                break;
            case 17:
                iActionHelper = new CommonCopylinkHelper(context);
                break;
        }
        return iActionHelper;
    }

    public IActionHelper getActionHelper(Context context, ShareAction shareAction, IShareDataHook shareDataHook) {
        if (PatchProxy.isSupport(new Object[]{context, shareAction, shareDataHook}, this, changeQuickRedirect, false, 43037, new Class[]{Context.class, ShareAction.class, IShareDataHook.class}, IActionHelper.class)) {
            return (IActionHelper) PatchProxy.accessDispatch(new Object[]{context, shareAction, shareDataHook}, this, changeQuickRedirect, false, 43037, new Class[]{Context.class, ShareAction.class, IShareDataHook.class}, IActionHelper.class);
        }
        // shareAction must be non-null, because getItemId is called on it unchecked.
        int itemId = shareAction.getItemId();
        return getActionHelper(context, itemId, shareDataHook);
    }

    public static ShareHelperFactory getInstance() {
        if(PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 43038, new Class[0], ShareHelperFactory.class)) {
            return (ShareHelperFactory) PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 43038, new Class[0], ShareHelperFactory.class);
        } else {
            // The outer check skips locking once the instance exists. The inner check under the
            // class lock stops two racing threads from each creating their own instance.
            if (instance == null) {
                synchronized(ShareHelperFactory.class) {
                    if (instance == null) {
                        instance = new ShareHelperFactory();
                    }
                }
            }

            return instance;
        }
    }


}
