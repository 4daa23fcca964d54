package com.ss.android.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * An account API answer: "message" ("success" when it worked) and its data.
 */
public class AccountResponseModel<T> {
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private T mData;

    public boolean isApiSuccess() {
        return "success".equals(mMessage);
    }

    public String getMessage() {
        return mMessage;
    }

    public T getData() {
        return mData;
    }
}
