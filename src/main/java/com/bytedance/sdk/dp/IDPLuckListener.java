package com.bytedance.sdk.dp;

/** The host's listener for lucky-cat rewards; the SDK keeps the ones it is given. */
public interface IDPLuckListener {
}
