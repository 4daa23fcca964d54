/*
 * Background job that trades the AppLog device id for a converted device id from a remote API and
 * stores it through BddidToDidUtils.setDid. BddidToDidUtils.startGetDid starts it; run builds the
 * GET request, parses the JSON reply and writes the id only on success.
 */
package com.ss.android.newmedia.helper;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

public class BddidToDidThread extends AbsApiThread  {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String GET_DID_URL = "https://api.example/pangle_calendar/api/v1/did"; 	//获取did的接口
    /**
     * Compared with base_resp.status inside the JSON reply, not with the HTTP code.
     */
    public static final int BDDID_TO_DID_OK = 200;  //  转化成功




    public BddidToDidThread() {
        super();
    }

    @Override
    public void run() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49836, new Class[0], Void.TYPE);
            return;
        }

        super.run();

        StringBuilder builder = new StringBuilder();
        builder.append(GET_DID_URL);
        AbsApplication.getInst();
        builder.append("?app_id=YOUR_APP_ID");
        builder.append("&bd_did=" + AppLog.getDid());

        try {
            // A network error, bad JSON, or a reply without base_resp (whose status read then
            // dereferences null) all land in the catch. The stored id stays as it was, so a later
            // startGetDid tries again.
            String response = NetworkUtils.executeGet(-1, builder.toString(),true,false);

            JSONObject object = new JSONObject(response);
            String did = object.optString("did");

            int status = object.optJSONObject("base_resp").optInt("status");

            // Example: {"did":"42","base_resp":{"status":200}} stores "42"; an empty did or a
            // status of 500 stores nothing.
            if(!TextUtils.isEmpty(did) && status == BDDID_TO_DID_OK){  //具备did的转化条件

               BddidToDidUtils.setDid(did);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
