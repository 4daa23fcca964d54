package com.bytedance.polaris.model;

/** One share started from a Polaris page; transaction ties the WeChat answer back to it. */
public class ShareInfo {
    public String transaction;
}
