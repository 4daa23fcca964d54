/*
 * Holds a province name and an area name, joins them into one display string, and carries both
 * through Android Parcels. Both values go into the Parcel and come out of it in the same order,
 * province first, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.ss.android.article.base.feature.user.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationResult implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String province;
    public String area;
    /**
     * Builds each instance through the Parcel constructor. Throughout these files, when PatchProxy
     * reports support for a method, the call is handed to it and the normal body is skipped.
     */
    public static final Creator<LocationResult> CREATOR = new Creator<LocationResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocationResult createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 40655, new Class[]{Parcel.class}, LocationResult.class)) {
                return (LocationResult) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 40655, new Class[]{Parcel.class}, LocationResult.class);
            }
            return new LocationResult(parcel);
        }

        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Reads province, then area, in the order writeToParcel writes them; swapping either side
     * would put each value into the other field.
     */
    public LocationResult(Parcel parcel) {
        this.province = parcel.readString();
        this.area = parcel.readString();
    }

    public LocationResult() {
    }

    /**
     * Returns an empty string whenever province is empty, even if area has text. Otherwise it
     * joins the two with no separator, so province "X" and area "Y" give "XY", and an empty area
     * gives just "X".
     */
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40653, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40653, new Class[0], String.class);
        } else if (StringUtils.isEmpty(this.province)) {
            return "";
        } else {
            if (StringUtils.isEmpty(this.area)) {
                return this.province;
            }
            return this.province + this.area;
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 40654, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 40654, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.province);
        parcel.writeString(this.area);
    }
}
