/*
 * Builds the sync host data handlers for the mini-app, as a new list on each call. The list holds
 * user info, account and default handlers, in that order. Only the account handler receives the
 * stored EPConfig.
 */
package com.bytedance.pangolin.empower.game;

import internal.pangolin.empower.host.depend.AccountHandler;
import internal.pangolin.empower.host.depend.DefaultDataHandler;
import internal.miniapp.option.data.DataHandleDepend;

import com.bytedance.pangolin.empower.EPConfig;
import com.bytedance.pangolin.empower.game.user.UserInfoHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.plugin.panga.annotation.Provider;
import com.tt.miniapp.plugin.panga.annotation.Singleton;
import com.tt.miniapphost.process.handler.ISyncHostDataHandler;

import java.util.ArrayList;
import java.util.List;

@Provider
@Singleton
public class HostOptionDataHandleDependImpl extends DataHandleDepend {
    /**
     * Used only as the AccountHandler argument.
     */
    public EPConfig mEpConfig;
    public static ChangeQuickRedirect changeQuickRedirect;

    public HostOptionDataHandleDependImpl(EPConfig epConfig) {
        mEpConfig = epConfig;
    }

    @Override
    public List<ISyncHostDataHandler> createSyncHostDataHandlerList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5459, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5459, new Class[0], List.class);
        }
        // A new mutable ArrayList with new handler instances is returned on every call, so callers
        // do not share one list.
        List<ISyncHostDataHandler> handlerList = new ArrayList<>();
        handlerList.add(new UserInfoHandler());
        handlerList.add(new AccountHandler(mEpConfig));
        handlerList.add(new DefaultDataHandler());
        return handlerList;
    }
}
