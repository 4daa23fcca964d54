/*
 * Holds a tag's id, name and schema strings and moves them through a Parcel. Identity rests on
 * mCid alone: equals and hashCode ignore the name and the schema.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConcernTag implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mCid;
    public String mName;
    public String mSchema;

    public static final Creator<ConcernTag> CREATOR = new Creator<ConcernTag>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ConcernTag createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 58275, new Class[]{Parcel.class}, ConcernTag.class)) {
                return (ConcernTag) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 58275, new Class[]{Parcel.class}, ConcernTag.class);
            } else {
                return new ConcernTag(source);
            }
        }

        @Override
        public ConcernTag[] newArray(int size) {
            return new ConcernTag[size];
        }
    };

    /**
     * All three fields start null; callers fill the public fields directly.
     */
    public ConcernTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cid, name, schema in that order, matching the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58272, new Class[]{Parcel.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58272, new Class[]{Parcel.class, Integer.TYPE}, void.class);
            return;
        }
        dest.writeString(mCid);
        dest.writeString(mName);
        dest.writeString(mSchema);
    }

    /**
     * Only mCid is compared; two tags with mCid "7" but different names are equal. Objects that
     * are not ConcernTag instances are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 58273, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 58273, new Class[]{Object.class}, Boolean.TYPE);
        } else if (!(o instanceof ConcernTag)) {
            return false;
        } else {
            String cid = ((ConcernTag) o).mCid;
            if (cid == null) {
                return false;
            } else {
                return cid.equals(mCid);
            }
        }
    }

    /**
     * Hashes only mCid, so tags that equals treats as equal give the same hash; a null mCid gives
     * 0.
     */
    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58274, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58274, new Class[0], Integer.TYPE);
        } else if (mCid == null) {
            return 0;
        } else {
            return mCid.hashCode();
        }
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them; swapping any two reads would
     * mix up the fields.
     */
    public ConcernTag(Parcel in) {
        this.mCid = in.readString();
        this.mName = in.readString();
        this.mSchema = in.readString();
    }
}
