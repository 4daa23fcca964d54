package com.ss.android.pay;

/**
 * One payment with a provider: started once, then told the provider's answer.
 */
public interface SSPaySession {
    void start() throws PayException;

    void notifyResult(String payResult);
}
