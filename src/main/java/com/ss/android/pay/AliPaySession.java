/*
 * Alipay payment session. sendRequest builds the signed order string and calls AliPayManager.pay
 * with the session's activity on a background ThreadPlus. The raw result string is posted to a
 * main-looper handler, which hands it to notifyResult. onPayResult extracts the resultStatus value
 * and maps it to a callback code: 9000 gives 0, 6001 gives -1, and anything else or nothing gives
 * -2. The activity is held weakly, so the pay call is skipped once it has been collected.
 */
package com.ss.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.dex.impl.AliPayManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AliPaySession extends BasePaySession {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Bound to the main looper so results produced on the worker thread reach notifyResult on the
     * main thread.
     */
    Handler handler;
    
    WeakReference<Activity> activityRef;
    
    /**
     * The handler and the weak activity reference are set up here, before any request can be sent.
     */
    AliPaySession(Activity activity, PayRequest payRequest, SSPayCallback callBack) {
        super(payRequest, callBack);
        init(activity);
    }
    
    void init(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 50700, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 50700, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 50705, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 50705, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                String result = (String) msg.obj;
                // A null result never reaches notifyResult; the failure path posts an empty string
                // instead, which does get through.
                if (result != null) {
                    notifyResult(result);
                }
            };
        };
        activityRef = new WeakReference<Activity>(activity);
    }
    
    @Override
    public void sendRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50701, new Class[0], Void.TYPE);
            return;
        }
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50706, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50706, new Class[0], Void.TYPE);
                    return;
                }
                // With the activity gone the worker returns without posting, so no result is
                // delivered for this session.
                if (activityRef.get() == null)
                    return;
                try {
                    // Example: orderInfo a=1, sign S and type RSA give
                    // a=1&sign="S"&sign_type="RSA".
                    String orderInfo = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", mRequest.orderInfo, mRequest.sign, mRequest.signType);
                    AliPayManager manager = AliPayManager.inst();
                    String result = manager.pay(activityRef.get(), orderInfo);
                    if (Logger.debug())
                        Logger.d("AliPay", "result = " + result);
                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty string has no resultStatus, so it ends up as code -2.
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }

            ;
        }.start();
    }
    
    
    @Override
    public void onPayResult(String result, SSPayCallback mCallBack) {
        if (PatchProxy.isSupport(new Object[]{result, mCallBack}, this, changeQuickRedirect, false, 50702, new Class[]{String.class, SSPayCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, mCallBack}, this, changeQuickRedirect, false, 50702, new Class[]{String.class, SSPayCallback.class}, Void.TYPE);
            return;
        }
        // Example: a result containing resultStatus={9000} gives status "9000" and code 0; the
        // status string itself is passed to the callback as the result.
        String status = getResultStatus(result);
        int code;
        if (!TextUtils.isEmpty(status)) {
            if ("6001".equals(status)) {
                code = -1;
            } else if ("9000".equals(status)) {
                code = 0;
            } else
                code = -2;
        } else
            code = -2;
        
        mCallBack.onPayResult(code, status);
    }
    
    private String getResultStatus(String ret) {
        if (PatchProxy.isSupport(new Object[]{ret}, this, changeQuickRedirect, false, 50703, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ret}, this, changeQuickRedirect, false, 50703, new Class[]{String.class}, String.class);
        }
        try {
            // Any parse failure, including a null result, gives an empty status and therefore code
            // -2.
            return getContent(ret, "resultStatus={", "}");
        } catch (Throwable e) {
            return "";
        }
    }

    private String getContent(String all, String start, String end) {
        if (PatchProxy.isSupport(new Object[]{all, start, end}, this, changeQuickRedirect, false, 50704, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{all, start, end}, this, changeQuickRedirect, false, 50704, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // Example: for resultStatus={6001};memo={} the text between "resultStatus={" and the next
        // "}" is 6001. If the end marker is not found, substring throws, the exception is caught
        // and the whole input is returned unchanged, which then matches no known status.
        int pos = all.indexOf(start);
        pos += start.length();
        String result = all;
        try {
            result = end != null ? all.substring(pos, all.indexOf(end, pos)) : all.substring(pos);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }


}
