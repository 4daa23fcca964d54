package com.ss.android.common;

/**
 * Posted on the message bus once the content SDK has come up, so a feed that asked for its list
 * before then can ask again.
 */
public class DpSdkSuccessEvent {
}
