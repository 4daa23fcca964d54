/*
 * Process-wide forwarder for payment requests: a singleton that holds an IAliPay adapter and
 * delegates pay to it. The adapter comes either from setAdapter or, when none is set yet, from
 * inject, which takes the LiteProxy instance if that object implements IAliPay. Until an adapter
 * is present, pay returns an empty string instead of failing, so inject or setAdapter must run
 * first for a real result.
 */
package com.bytedance.article.dex.impl;

import android.app.Activity;
import android.util.Log;

import com.bytedance.article.dex.util.Singleton;
import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.interfaces.alipay.IAliPay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AliPayManager implements IAliPay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setAdapter or a successful inject assigns it.
     */
    private IAliPay mAliPayAdapter;

    public static AliPayManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1631, new Class[0], AliPayManager.class)) {
            return (AliPayManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1631, new Class[0], AliPayManager.class);
        }
        return sInstance.get();
    }

    private static Singleton<AliPayManager> sInstance = new Singleton<AliPayManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AliPayManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1634, new Class[0], AliPayManager.class)) {
                return (AliPayManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1634, new Class[0], AliPayManager.class);
            }
            return new AliPayManager();
        }
    };

    /**
     * Replaces any adapter, including one found by inject; passing null lets a later inject search
     * again.
     */
    public void setAdapter(IAliPay aliPayAdapter) {
        mAliPayAdapter = aliPayAdapter;
    }

    public void inject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1632, new Class[0], Void.TYPE);
            return;
        }

        // An existing adapter is kept, so inject does nothing after setAdapter. Any Throwable from
        // LiteProxy.inst() is logged at debug level and swallowed, leaving the adapter null.
        if (mAliPayAdapter == null) {
            try {
                LiteProxy liteProxy = LiteProxy.inst();
                if (liteProxy instanceof IAliPay) {
                    mAliPayAdapter = (IAliPay) liteProxy;
                }
            } catch (Throwable e) {
                Log.d("DexParty", "load AliPayAdapter exception: " + e);
            }
        }

    }

    @Override
    public String pay(Activity activity, String orderInfo) {
        if (PatchProxy.isSupport(new Object[]{activity, orderInfo}, this, changeQuickRedirect, false, 1633, new Class[]{Activity.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity, orderInfo}, this, changeQuickRedirect, false, 1633, new Class[]{Activity.class, String.class}, String.class);
        }
        // The empty string is what callers get when no adapter is available.
        return mAliPayAdapter != null ? mAliPayAdapter.pay(activity, orderInfo) : "";
    }
}
