package com.bytedance.bdp;

/**
 * What an items dialog's choice and cancel listeners share: the callbacks of the dialog they were built for.
 */
public interface CancelCallback {
}
