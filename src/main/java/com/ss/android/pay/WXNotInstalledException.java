package com.ss.android.pay;

/**
 * WeChat pay was asked for but WeChat is not installed.
 */
public class WXNotInstalledException extends Exception {
}
