package com.ss.android.pay;

/**
 * Told the outcome of a payment: 0 paid, -1 failed, -2 cancelled, with the provider's answer.
 */
public interface SSPayCallback {
    void onPayResult(int resultCode, String result);
}
