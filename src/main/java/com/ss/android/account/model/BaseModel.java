package com.ss.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the account API models that travel in a Parcel: subclasses write their own fields
 * after this class's (it holds none) and read them back in the same order.
 */
public abstract class BaseModel implements Parcelable {
    public BaseModel() {
    }

    public BaseModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
