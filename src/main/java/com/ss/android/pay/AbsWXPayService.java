/*
 * Bound service that relays WeChat pay requests between client processes and the pay-session code.
 * A client binds for the service Messenger and sends MSG_SEND_REQUEST with a prepay id, an
 * XOR-encrypted request and a task intent. The service records the client's reply Messenger under
 * that id and starts a session with the subclass's IWXAPI. The result comes back through
 * WxPayCallBack as MSG_NOTIFY_RESULT and is forwarded to the recorded client. MSG_NOTIFY_RECEIVED
 * then drops both map entries for the id. The service stops itself when no client is recorded.
 */
package com.ss.android.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsWXPayService extends Service implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message codes shared with clients: 0 asks for a payment, 1 carries a result, 2 acknowledges
     * a result so its entries can be dropped.
     */
    public final static int MSG_SEND_REQUEST = 0;
    public final static int MSG_NOTIFY_RESULT = 1;
    public final static int MSG_NOTIFY_RECEIVED = 2;

    /**
     * Returned by onBind and also the target WxPayCallBack posts results to, so results pass
     * through handleMsg like client messages.
     */
    Messenger mMessenger;
    /**
     * Client reply Messengers keyed by prepay id; an entry lives from MSG_SEND_REQUEST until
     * MSG_NOTIFY_RECEIVED for the same id, and while any remain this class does not call stopSelf.
     */
    private Map<String, Messenger> mClientMessagerMap = new HashMap<String, Messenger>();
    /**
     * Keeps each in-flight pay callback reachable by prepay id until the matching
     * MSG_NOTIFY_RECEIVED.
     */
    private Map<String, WxPayCallBack> mWxCallBackMap = new HashMap<String, WxPayCallBack>();

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50693, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("WXPayService", "onCreate " + this);
        // The Messenger handed out in onBind wraps this handler, so every incoming message reaches
        // handleMsg.
        WeakHandler weakHandler = new WeakHandler(this);
        mMessenger = new Messenger(weakHandler);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50694, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50695, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50695, new Class[]{Intent.class}, IBinder.class);
        }
        Logger.d("WXPayService", "onBind " + this);
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50696, new Class[]{Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50696, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        }
        Logger.d("WXPayService", "onUnBind " + this);
        // With requests still recorded the service keeps running after this client unbinds.
        if (mClientMessagerMap.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    /**
     * Called once per pay request to supply the WeChat API object for the new session.
     */
    public abstract IWXAPI getWXAPI();

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 50697, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 50697, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        try {
            Logger.d("WXPayService", "handleMsg msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_SEND_REQUEST:
                    if (msg.replyTo != null) {
                        Messenger messenger = msg.replyTo;
                        Bundle bundle = (Bundle) msg.obj;
                        String prePayId = bundle.getString("prepayid");
                        String request = bundle.getString("request");
                        if (request != null) {
                            // The request arrives XOR-encrypted and is decrypted before the
                            // emptiness check and before being passed on.
                            request = StringUtils.decryptWithXor(request);
                        }
                        String taskIntent = bundle.getString("taskintent");
                        // Without both a prepay id and a request no payment can start; the message
                        // is dropped, and the service stops if no other client is waiting.
                        if (TextUtils.isEmpty(prePayId) || TextUtils.isEmpty(request)) {
                            if (mClientMessagerMap.isEmpty()) {
                                stopSelf();
                            }
                            return;
                        }
                        Logger.d("WXPayService", "prePayId = " + prePayId + " send_request request = " + request);
                        // A second request with the same prepay id replaces the earlier client,
                        // which then never gets a result.
                        mClientMessagerMap.put(prePayId, messenger);
                        handleSendRequest(prePayId, messenger, request, taskIntent);
                    }
                    break;
                case MSG_NOTIFY_RESULT:
                    Bundle bundle = (Bundle) msg.obj;
                    String prePayId = bundle.getString("prepayid");
                    String result = bundle.getString("result");
                    if (TextUtils.isEmpty(prePayId)) {
                        if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                        return;
                    }
                    Logger.d("WXPayService", "prePayId = " + prePayId + " notify result = " + result);
                    // Results for an unknown prepay id are dropped; the entry is kept until
                    // MSG_NOTIFY_RECEIVED, so a repeated result is forwarded again.
                    Messenger client = mClientMessagerMap.get(prePayId);
                    if (client != null) {
                        Message message = Message.obtain(null, MSG_NOTIFY_RESULT);
                        message.obj = bundle;
                        client.send(message);
                    }
                    break;
                case MSG_NOTIFY_RECEIVED:
                    Bundle receverbundle = (Bundle) msg.obj;
                    String receivedPrePayId = receverbundle.getString("prepayid");
                    if (TextUtils.isEmpty(receivedPrePayId)) {
                        if (mClientMessagerMap.isEmpty()) {
                            stopSelf();
                        }
                        return;
                    }
                    Logger.d("WXPayService", "prePayId = " + receivedPrePayId + " notify received");
                    // Only this acknowledgement clears an id, so a client that never sends it
                    // leaves both entries for the life of the service.
                    if (mClientMessagerMap.containsKey(receivedPrePayId)) {
                        mClientMessagerMap.remove(receivedPrePayId);
                    }
                    if (mWxCallBackMap.containsKey(receivedPrePayId)) {
                        mWxCallBackMap.remove(receivedPrePayId);
                    }
                    break;
            }
        } catch (Throwable throwable) {
            if (mClientMessagerMap.isEmpty()) {
                stopSelf();
            }
        }

    }

    /**
     * Starts one WeChat pay session; every failure is reported as resultCode -2 with result "-1"
     * through the callback, which reaches the client as MSG_NOTIFY_RESULT.
     */
    private void handleSendRequest(String prePayId, Messenger client, String request, String taskIntent) {
        if (PatchProxy.isSupport(new Object[]{prePayId, client, request, taskIntent}, this, changeQuickRedirect, false, 50698, new Class[]{String.class, Messenger.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{prePayId, client, request, taskIntent}, this, changeQuickRedirect, false, 50698, new Class[]{String.class, Messenger.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(prePayId) || client == null || TextUtils.isEmpty(request)) {
            return;
        }

        IWXAPI iwxapi = getWXAPI();

        WxPayCallBack wxPayCallBack = null;

        try {
            // The callback is registered before the session is created so the catch blocks below
            // can report failures through it.
            wxPayCallBack = new WxPayCallBack(prePayId);
            mWxCallBackMap.put(prePayId, wxPayCallBack);
            SSPaySession session = SSPayManager.inst().newSession(null, iwxapi, request, wxPayCallBack);
            // Only a WeChat session is told to return to the calling app's task afterwards, using
            // the task intent from the request.
            if (session instanceof WXPaySession) {
                ((WXPaySession) session).setNeedBackToThirdApp(true);
                ((WXPaySession) session).setThirdAppTaskIntent(taskIntent);
            }
            if (null != session)
                session.start();
        } catch (WXNotInstalledException e) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                    R.string.toast_weixin_not_install);
            if (null != wxPayCallBack) {
                wxPayCallBack.onPayResult(-2, "-1"); // 未安装微信
            }
        } catch (UnsupportedPayException e) {
            e.printStackTrace();
            if (null != wxPayCallBack) {
                wxPayCallBack.onPayResult(-2, "-1");
            }
        } catch (PayException e) {
            // A toast appears only when the PayException carries a positive resource id; otherwise
            // the failure is reported silently.
            if (e.getErrResId() > 0) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                        e.getErrResId());
            }
            if (null != wxPayCallBack) {
                wxPayCallBack.onPayResult(-2, "-1");
            }
        } catch (Exception e) {
            if (null != wxPayCallBack) {
                wxPayCallBack.onPayResult(-2, "-1");
            }
        }
    }

    /**
     * Bound to one prepay id; it does not reply to the client directly but posts to the service's
     * own Messenger so forwarding happens in handleMsg.
     */
    class WxPayCallBack implements SSPayCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        String prePayId;

        public WxPayCallBack(String key) {
            prePayId = key;
        }

        @Override
        public void onPayResult(int resultCode, String result) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), result}, this, changeQuickRedirect, false, 50699, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), result}, this, changeQuickRedirect, false, 50699, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Send failures are swallowed, so the client then simply never hears back.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("prepayid", prePayId);
                bundle.putString("result", result);
                Message message = Message.obtain(null, MSG_NOTIFY_RESULT);
                message.obj = bundle;
                mMessenger.send(message);
            } catch (Throwable throwable) {
            }
        }
    }
}
