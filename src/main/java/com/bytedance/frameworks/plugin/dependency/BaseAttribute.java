package com.bytedance.frameworks.plugin.dependency;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the plug-in package manager knows of an installed plug-in: its package and version. It
 * crosses processes in a Parcel.
 */
public class BaseAttribute implements Parcelable {
    public String mPackageName;
    public int mVersionCode;

    public BaseAttribute() {
    }

    public BaseAttribute(String packageName) {
        mPackageName = packageName;
    }

    protected BaseAttribute(Parcel in) {
        mPackageName = in.readString();
        mVersionCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeInt(mVersionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseAttribute> CREATOR = new Creator<BaseAttribute>() {
        @Override
        public BaseAttribute createFromParcel(Parcel in) {
            return new BaseAttribute(in);
        }

        @Override
        public BaseAttribute[] newArray(int size) {
            return new BaseAttribute[size];
        }
    };
}
