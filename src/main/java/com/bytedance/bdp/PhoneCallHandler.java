package com.bytedance.bdp;

/** Dials a number for the app; the outcome comes back through the listener. */
public interface PhoneCallHandler {
    void makePhoneCall(String phoneNumber, BaseOperateResultHandler listener);
}
