package com.bytedance.sdk.dp;

/**
 * The host's signed-in user, handed to the content SDK as it changes.
 */
public final class DPUser {
}
