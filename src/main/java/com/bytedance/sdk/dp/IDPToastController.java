package com.bytedance.sdk.dp;

/** The host's own toasts for the SDK's messages; the SDK only keeps the one it is given. */
public abstract class IDPToastController {
}
