/*
 * Supplies account data by reading it from the account provider in the AppbrandManager config.
 * Login is a no-op that never invokes its callback.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultAccountService implements AccountService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void login(Activity activity, LoginCallback loginCallback) {
    }

    @Override
    public BdpUserInfo getUserInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7770, new Class[0], BdpUserInfo.class)) {
            return (BdpUserInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7770, new Class[0],
                    BdpUserInfo.class);
        }
        AccountProvider accountProvider = AppbrandManager.getInstance().getConfig().getAccountProvider();
        // A missing provider yields a fresh empty BdpUserInfo instead of null, so callers of
        // getUserInfo get an object even when no provider is configured.
        return accountProvider != null ? accountProvider.getUserInfo() : new BdpUserInfo();
    }
}
