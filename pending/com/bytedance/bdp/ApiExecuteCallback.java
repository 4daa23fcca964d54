/*
 * Relays the result of a frontend API call to another process: onResult wraps errMsg under the key
 * apiExecuteResult in a CrossProcessDataEntity and sends it over the CrossProcessChannel given at
 * construction.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.FrontendApi;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public final class ApiExecuteCallback implements ApiCallback4 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CrossProcessChannel callback;
    final FrontendApi api;

    ApiExecuteCallback(FrontendApi api, CrossProcessChannel callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String errMsg) {
        // When a patch is installed in changeQuickRedirect, PatchProxy runs the patched body
        // instead and the code below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 7247, new Class[]{int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 7247, new Class[]{int.class, String.class}, void.class);
            return;
        }
        if (api == null) {
            throw new NullPointerException();
        }
        callback.sendData(new CrossProcessDataEntity.Builder()
                .put("apiExecuteResult", errMsg)
                .build(),
            true);
    }
}
