package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.bdp.bdlynxapi.LynxApiHandler;
import com.bytedance.bdp.bdlynxapi.LynxRequest;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONObject;

/**
 * This host's handler of what a Lynx card asks of it (BdLynxApiDispatcher): a card's events go to
 * the host's event log (BdpEventService); a page or URI it opens goes to the host's schema opener.
 */
public class HostLynxApiHandler implements LynxApiHandler {
    @Override
    public void openPage(Activity activity, String uriStr, JSONObject config, ApiCallback callback) {
        HostDependManager.getInst().openSchema(activity, uriStr);
    }

    @Override
    public void openUri(Context context, Uri uri, LynxRequest lynxRequest) {
        HostDependManager.getInst().openSchema(context, uri.toString());
    }

    @Override
    public void sendEvent(String name, JSONObject detail) {
        BdpManager.getInst().getService(BdpEventService.class).sendEvent(name, detail);
    }
}
