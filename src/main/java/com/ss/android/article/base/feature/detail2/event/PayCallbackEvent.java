package com.ss.android.article.base.feature.detail2.event;

/**
 * Posted on the message bus when a payment started from a web page returns; result 0 is success.
 */
public class PayCallbackEvent {
    public final int result;

    public PayCallbackEvent(int result) {
        this.result = result;
    }
}
