/*
 * Supplies the current user's account data as a cross-process data entity under the type name
 * "getUserInfo". It takes the account provider from the app-brand manager's config, asks it for
 * the user info, logs it, and copies nine of its fields into a newly built entity.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public class GetUserInfoHandler implements CrossProcessDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CrossProcessDataEntity buildCommonParams(CrossProcessDataEntity extendData) {
        // When a patch is installed for this method, the call is forwarded to it and the body
        // below is skipped; other methods here use the same guard with their own number.
        if (PatchProxy.isSupport(new Object[]{extendData}, this, changeQuickRedirect, false, 6989, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{extendData}, this, changeQuickRedirect, false, 6989, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class);
        } else {
            AccountProvider provider = AppbrandManager.getInstance().getConfig().getAccountProvider();
            // Null is returned, with no entity built, when no account provider is configured or
            // when it has no user info, so callers must handle a null result.
            if (provider == null) {
                return null;
            } else {
                BdpUserInfo bdpUserInfo = provider.getUserInfo();
                if (bdpUserInfo == null) {
                    return null;
                } else {
                    BdpUtils.logDebug("", "主进程内获取到的用户数据数据是：" + bdpUserInfo);
                    // The keys are fixed strings, and the secUID field is stored under "sec_uid",
                    // so readers on the other process must use that key and not the field name.
                    return new CrossProcessDataEntity.Builder().put("avatarUrl", bdpUserInfo.avatarUrl).put("nickName", bdpUserInfo.nickName).put("gender", bdpUserInfo.gender).put("language", bdpUserInfo.language).put("country", bdpUserInfo.country).put("isLogin", bdpUserInfo.isLogin).put("userId", bdpUserInfo.userId).put("sec_uid", bdpUserInfo.secUID).put("sessionId", bdpUserInfo.sessionId).build();
                }
            }
        }
    }

    @Override
    public String getType() {
        return "getUserInfo";
    }
}
