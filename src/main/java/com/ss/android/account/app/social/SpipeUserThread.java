/*
 * Fetches one user's profile from the server and reports the result through a Message prepared by
 * SpipeUserMgr.fetchUser. run calls fetchUser, which writes a result code into arg1 and, on
 * success, the parsed SpipeUser into obj. It then sends the message to its target handler, where
 * SpipeUserMgr.handleMsg processes it on the main thread.
 */
package com.ss.android.account.app.social;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpipeUserThread extends AbsApiThread {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Filled by fetchUser and sent once from run.
     */
    private final Message msg;
    private final long userId;

    private String mEnterFrom;

    private Context context;

    public SpipeUserThread(Context context, Message msg, long userId,String enterFrom) {
        super("SpipeUserThread");
        this.context = context.getApplicationContext();
        this.msg = msg;
        this.userId = userId;
        this.mEnterFrom = enterFrom;
    }
    
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32402, new Class[0], Void.TYPE);
        } else {
            fetchUser(userId, msg);
            // The message is sent only if it has a target handler.
            if (msg != null && msg.getTarget() != null) {
                msg.sendToTarget();
            }
        }
    }

    private void fetchUser(long userId, Message msg) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), msg}, this, changeQuickRedirect, false, 32403, new Class[]{Long.TYPE, Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), msg}, this, changeQuickRedirect, false, 32403, new Class[]{Long.TYPE, Message.class}, Void.TYPE);
            return;
        }

        // These early returns leave arg1 as it was, without a result code.
        if (userId <= 0 || msg == null) {
            return;
        }

        // 18: unknown error, 105: session expired, 1009: success
        int code = 18;
        try {
            UrlBuilder builder = new UrlBuilder();
            builder.setUrl(SpipeData.USER_PROFILE_URL);
            builder.addParam("user_id" , userId);
            List<BasicNameValuePair> pairs = new ArrayList<>();
            // The source parameter is posted only when the entry tag is not empty.
            if(!StringUtils.isEmpty(mEnterFrom)){
                pairs.add(new BasicNameValuePair("source", mEnterFrom));
            }
            String result = NetworkUtils.executePost(10 * 1024, builder.build(),pairs);
            if (!StringUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                // Success needs a parsed user as well; a successful reply whose data does not
                // parse keeps code 18 and leaves obj unset.
                if (isApiSuccess(obj)) {
                    JSONObject data = obj.getJSONObject("data");
                    SpipeUser user = SpipeUser.parseUser(data);
                    if (user != null) {
                        code = 1009;
                        msg.obj = user;
                    }
                } else {
                    // A failure whose data name is session_expired maps to 105; if data is
                    // missing, getJSONObject throws and the catch below sets the code.
                    if ("session_expired".equals(obj.getJSONObject("data").optString("name"))) {
                        code = 105;
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception, including a JSON parse error, is turned into a result code by
            // AccountDependManager.
            code = AccountDependManager.inst().checkApiException(context, e);
        }

        // Every path past the early return reaches this line, so arg1 always holds a code when run
        // sends the message.
        msg.arg1 = code;
    }

}
