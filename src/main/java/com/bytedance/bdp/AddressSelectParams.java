package com.bytedance.bdp;

/** Listener of AbstractFragmentOperation.present: shown, or failed with a code and message. */
public interface AddressSelectParams {
    void onSuccess();

    void onFailure(int code, String msg);
}
