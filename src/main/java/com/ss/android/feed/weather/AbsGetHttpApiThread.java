/*
 * Runs one HTTP GET on its own thread and reports the outcome through a Handler. run asks the
 * subclass for the URL through buildUrl. executeRequest then fetches the JSON reply and parses it
 * into the shared query entity, and doOnError is offered a chance to recover from a failure. The
 * entity, now carrying err_no, err_tips and any parsed payload, goes out as the message object,
 * and onFinish runs last. Subclasses supply the URL and parse the data object, while the static
 * helpers check connectivity and turn an entity's error into display text.
 */
package com.ss.android.feed.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.feed.weather.model.BaseEntity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the entity that run fills in and hands to the handler, and each run overwrites mPath and
 * the entity's error fields.
 */
public abstract class AbsGetHttpApiThread<T extends BaseEntity> extends AbsApiThread {

    private static final String TAG = "AbsGetHttpApiThread";

    /**
     * A missing code reads as 0, which counts as success only together with a tip of exactly
     * success.
     */
    private static final String KEY_ERROR_CODE = "err_no";// 错误码
    private static final String KEY_ERROR_TIP = "message";// 提示

    /**
     * Every method first passes this to PatchProxy, and when PatchProxy.isSupport returns true the
     * method returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so a pending request does not keep the context alive, and executeRequest treats
     * a cleared reference as a failure with code 18.
     */
    protected WeakReference<Context> mContextRef;
    /**
     * Shared result object: executeRequest writes err_no and err_tips into it, parseSubEntity
     * fills its payload, and run sends it as the message object.
     */
    protected T mQueryObj;
    private Handler mHandler;
    /**
     * Set from buildUrl at the start of run and read by executeRequest.
     */
    private String mPath;

    public AbsGetHttpApiThread(Context context, Handler handler, T t) {
        mContextRef = new WeakReference<>(context);
        mHandler = handler;
        mQueryObj = t;
    }

    /**
     * Checks network availability; when there is none, passes a no-network error to the handler.
     */
    public static boolean checkNetwork(Context context, WeakHandler.IHandler handler) {
        if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 47358, new Class[]{Context.class, WeakHandler.IHandler.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 47358, new Class[]{Context.class, WeakHandler.IHandler.class}, Boolean.TYPE)).booleanValue();
        }
        // With no network it builds an entity with code 12 and the no-network text, then hands it
        // with what 11 synchronously to handler.handleMsg on the caller's thread and returns
        // false; a null handler just gets the false return.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (handler != null) {
                BaseEntity<Object> base = new BaseEntity<>();
                base.err_no = 12;
                base.err_tips = context.getString(com.ss.android.article.base.R.string.error_no_network);
                Message msg = Message.obtain();
                msg.what = 11;
                msg.obj = base;
                handler.handleMsg(msg);
            }
            return false;
        }
        return true;
    }

    /**
     * Server text wins when present, and otherwise the code picks a local string. Example: with
     * err_tips empty, err_no 21 gives error_ssl, err_no 12 gives error_no_network, and any other
     * code such as 18 gives error_unknown.
     */
    public static <T> String validateErrorMsg(Context context, BaseEntity<T> base) {
        if (PatchProxy.isSupport(new Object[]{context, base}, null, changeQuickRedirect, true, 47359, new Class[]{Context.class, BaseEntity.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, base}, null, changeQuickRedirect, true, 47359, new Class[]{Context.class, BaseEntity.class}, String.class);
        }
        String string = base.err_tips;
        if (TextUtils.isEmpty(string)) {
            if (base.err_no == 12) {
                string = context.getString(com.ss.android.article.base.R.string.error_no_network);
            } else if (base.err_no == 21) {
                string = context.getString(com.ss.android.article.base.R.string.error_ssl);
            } else {
                string = context.getString(com.ss.android.article.base.R.string.error_unknown);
            }
        }
        return string;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47360, new Class[0], Void.TYPE);
            return;
        }
        // Stays false when anything throws, so the handler then gets the failure message.
        boolean success = false;
        try {
            // buildUrl must run before executeRequest, which reads mPath.
            mPath = buildUrl();
            success = executeRequest();
            // doOnError is consulted only on failure, and it can turn the outcome into success by
            // returning true.
            if (!success)
                success = doOnError();
        } catch (Throwable tr) {
            // Any throwable, including one from a subclass hook, ends as a failure whose code
            // comes from checkApiException.
            int err = AccountDependManager.inst().checkApiException(mContextRef.get(), tr);
            mQueryObj.err_no = err;
        }

        if (mHandler != null) {
            // getMsg may return null to suppress the message; by default what is 0x0A for success
            // and 0x0B for failure.
            Message msg = getMsg(mHandler, success);
            if (msg != null) {
                msg.obj = mQueryObj;
                mHandler.sendMessage(msg);
            }
        }
        // Runs after the message is sent, whether or not the request succeeded.
        onFinish(success);
    }

    public Message getMsg(Handler handler, boolean success) {
        if (PatchProxy.isSupport(new Object[]{handler, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47361, new Class[]{Handler.class, Boolean.TYPE}, Message.class)) {
            return (Message) PatchProxy.accessDispatch(new Object[]{handler, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47361, new Class[]{Handler.class, Boolean.TYPE}, Message.class);
        }
        return handler.obtainMessage(success ? 0x0A : 0x0B);
    }

    private boolean executeRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47362, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47362, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Each early failure sets err_no before returning false, so validateErrorMsg can later
        // pick matching text.
        if (mContextRef.get() == null) {
            mQueryObj.err_no = 18;
            return false;
        }

        if (NetworkUtils.getNetworkType(mContextRef.get()) == com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) {
            mQueryObj.err_no = 12;
            return false;
        }
        String resp = null;

        try {
            resp = NetworkUtils.executeGet(0x32000, mPath);
        } catch (Exception e1) {
            e1.printStackTrace();
            mQueryObj.err_no = 18;
            return false;
        }
        // An empty body is a failure with the same code 18 as a request that throws.
        if (StringUtils.isEmpty(resp)) {
            mQueryObj.err_no = 18;
            return false;
        }
        try {
            JSONObject obj = new JSONObject(resp);
            // Both fields are copied onto the entity before the success check, so a failed reply
            // still carries the server's code and tip.
            String tip = obj.optString(KEY_ERROR_TIP, null);
            int code = obj.optInt(KEY_ERROR_CODE, 0);
            mQueryObj.err_tips = tip;
            mQueryObj.err_no = code;
            boolean success = false;
            // Success needs code 0 and the exact tip success. Example:
            // {"err_no":0,"message":"success","data":{...}} parses data into the entity, while
            // {"err_no":0,"message":"busy"} returns false with err_no 0.
            if (code == 0) {
                if ("success".equals(tip)) {
                    success = true;
                    // getJSONObject throws when data is absent, which lands in the catch below.
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null)
                        parseSubEntity(data, mQueryObj);
                }
            }
            return success;
        } catch (JSONException e) {

            // A nonzero server code is kept. A zero code, as left after a success reply without
            // data, becomes 18 so the failure does not look like success.
            if (mQueryObj.err_no == 0) {
                mQueryObj.err_no = 18;
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hook that run calls only after executeRequest fails; the default keeps the failure.
     */
    public boolean doOnError() {
        return false;
    }

    /**
     * Hook called last in run with the final outcome; the default does nothing.
     */
    public void onFinish(final boolean success) {
    }

    /**
     * Called first in run, and its result is the address fetched.
     */
    public abstract String buildUrl();

    /**
     * Called only for a success reply, with the data object and the shared entity to fill.
     */
    public abstract void parseSubEntity(JSONObject data, T t) throws JSONException;
}
