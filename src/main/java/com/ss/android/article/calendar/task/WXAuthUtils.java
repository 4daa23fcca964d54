/*
 * Starts a WeChat authorization for withdrawal and passes the result back to a page callback.
 * startWeChatAuth registers this object with SpipeData as the authorization listener and opens
 * AuthorizeActivity. When the result arrives, onWXAuthorizeResult packs it into message 13 on the
 * WeakHandler together with the stored callback id. The result is then handled on that handler's
 * thread by whatever receiver is still alive.
 */
package com.ss.android.article.calendar.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.auth.WeiXin;

public class WXAuthUtils implements WeiXin.IWXAuthorizeResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mCallbackId;
    private Context mContext;
    private WeakHandler mWeakHandler;

    @Override
    public void onWXAuthorizeResult(boolean z, String str) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, 42383, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, 42383, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Only the result string and the callback id travel in the message; the boolean argument
        // is not forwarded.
        Message obtainMessage = this.mWeakHandler.obtainMessage(13);
        obtainMessage.obj = str;
        Bundle bundle = new Bundle();
        bundle.putString("__callback_id", this.mCallbackId);
        obtainMessage.setData(bundle);
        this.mWeakHandler.sendMessage(obtainMessage);
    }

    public WXAuthUtils(WeakHandler weakHandler, Context context, String str) {
        this.mWeakHandler = weakHandler;
        this.mCallbackId = str;
        this.mContext = context;
    }

    public void startWeChatAuth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42384, new Class[0], Void.TYPE);
            return;
        }
        // Registering before starting the activity puts the listener in place before the result
        // can arrive.
        SpipeData.instance().setIwxAuthorizeResultListener(this);
        Intent intent = new Intent(this.mContext, AuthorizeActivity.class);
        intent.putExtra("platform", "weixin");
        // The extras ask AuthorizeActivity for the weixin platform with the withdraw flag set to
        // true.
        intent.putExtra("withdraw", true);
        this.mContext.startActivity(intent);
    }
}
