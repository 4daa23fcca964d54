package com.ss.android.pay;

/**
 * The payment request names a provider this app does not support.
 */
public class UnsupportedPayException extends Exception {
}
