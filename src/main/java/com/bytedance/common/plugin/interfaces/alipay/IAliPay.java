package com.bytedance.common.plugin.interfaces.alipay;

import android.app.Activity;

/**
 * Pays an order through Alipay: the signed order info in, the payment result text out.
 */
public interface IAliPay {
    String pay(Activity activity, String orderInfo);
}
