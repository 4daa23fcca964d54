/*
 * Holds one subscribable entry, typed by mType, filled from server JSON, with one shared instance
 * per id and Parcelable support. obtain returns the cached object for an id and creates it on a
 * miss; optObtain only looks it up; getFake builds an uncached, id-only object. Subscription state
 * is tied to a global generation counter. clearAllSubscribeFlag advances the counter, which makes
 * isSubscribed false for every existing item until setSubscribed stamps that item with the new
 * generation; extractFields calls setSubscribed too. Equality and hashing use only mId.
 */
package com.ss.android.article.common.share.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EntryItem implements Parcelable {
    public static final int TYPE_CITY = 3;
    public static final int TYPE_PGC_MEDIA = 1;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_WAP = 5;
    public static final int TYPE_CATEGORY = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by id. obtain and optObtain read it under the class lock. Items from getFake or the
     * Parcel constructor are never stored here.
     */
    private static WeakValueMap<Long, EntryItem> sEntryMapCache = new WeakValueMap<>();


    public final long mId;
    public int mType;
    public String mName;
    public String mDescription;
    public String mIconUrl;
    public int mSubscribeCount;
    public String mWapUrl;
    public long mGroupId;
    public boolean mShowNewTip;  // 是否显示小红点
    /**
     * Starts at -1, and extractFields sets -1 again when the JSON has no "index".
     */
    public int mPosition = -1;   // 在列表中的位置
    public transient boolean mIsLoading;  // 是否正在处理订阅
    public int mLabelStyle;   // 标签类型
    public String mLabel;    // 标签文字
    public String mShareUrl;

    /**
     * The generation read from sSubTagGlobal at creation or at the last setSubscribed.
     * isSubscribed uses mSubscribed only while this matches the current counter.
     */
    private transient int mSubTag;   // 订阅标志, 用于判断预加载后某个tag是否有订阅
    private boolean mSubscribed;
    private transient boolean mIdOnly;
    /**
     * Starts at 0 and only grows; each clearAllSubscribeFlag adds one.
     */
    private static AtomicInteger sSubTagGlobal = new AtomicInteger();

    /**
     * Private, so outside code gets instances through obtain, getFake or the Parcel constructor.
     */
    private EntryItem(long id, boolean isIdOnly) {
        mId = id;
        mSubTag = sSubTagGlobal.get();
        mIdOnly = isIdOnly;
    }

    public static void clearAllSubscribeFlag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43025, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43025, new Class[0], Void.TYPE);
        } else {
            // No item is changed here; raising the counter alone makes every stored mSubTag stale.
            sSubTagGlobal.incrementAndGet();
        }
    }

    // 只使用id来获取对应的实例
    public synchronized static EntryItem obtain(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 43026, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 43026, new Class[]{Long.TYPE}, EntryItem.class);
        }
        // The same id returns the same object while the cache holds it, so field updates made
        // through one caller are seen by the others. A miss stores a new item that is not id-only.
        EntryItem ret = sEntryMapCache.get(id);
        if (ret == null) {
            ret = new EntryItem(id, false);
            sEntryMapCache.put(id, ret);
        }
        return ret;
    }

    /**
     * Lookup only. It returns null for an id that was never obtained or is no longer cached, and
     * it never creates an item.
     */
    public synchronized static EntryItem optObtain(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 43027, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 43027, new Class[]{Long.TYPE}, EntryItem.class);
        }
        return sEntryMapCache.get(id);
    }

    /**
     * Builds a new item flagged id-only and leaves the cache untouched. It still equals any cached
     * item with the same id.
     */
    public static EntryItem getFake(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 43028, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 43028, new Class[]{Long.TYPE}, EntryItem.class);
        }
        return new EntryItem(id, true);
    }

    public boolean isIdOnly() {
        return mIdOnly;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits. For mId 5 the result is 31 * 1 + 5 = 36. This agrees
        // with equals, which also compares only mId.
        result = prime * result + (int) (mId ^ (mId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 43029, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 43029, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals an EntryItem, even
        // with the same id.
        if (getClass() != obj.getClass())
            return false;
        EntryItem other = (EntryItem) obj;
        if (mId != other.mId)
            return false;
        return true;
    }

    public void extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 43030, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 43030, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        // Missing keys get the org.json defaults: 0 for numbers and "" for strings, except
        // "index", which gives -1.
        mType = json.optInt("type");
        mName = json.optString("name");
        mDescription = json.optString("description");
        mIconUrl = json.optString("icon");
        mSubscribeCount = json.optInt("subscribe_count");
        // Going through setSubscribed also refreshes mSubTag, so freshly parsed state counts even
        // after clearAllSubscribeFlag.
        setSubscribed(AbsApiThread.optBoolean(json, "is_subscribed", false));
        mShowNewTip = AbsApiThread.optBoolean(json, "tip_new", false);
        mGroupId = json.optLong("group_id");
        mWapUrl = json.optString("url");
        mPosition = json.optInt("index", -1);
        mLabel = json.optString("label");
        mLabelStyle = json.optInt("label_style");
        mShareUrl = json.optString("share_url");
    }

    public boolean isSubscribed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43031, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43031, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Example: an item stamped at generation 0 with mSubscribed true reports true. After
        // clearAllSubscribeFlag moves the counter to 1 it reports false, until setSubscribed(true)
        // stamps it with 1.
        return mSubscribed && mSubTag == sSubTagGlobal.get();
    }

    public void setSubscribed(boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43032, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43032, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mSubscribed = subscribed;
        // Stamping the current generation makes the new value count, whether it is true or false.
        if (mSubTag != sSubTagGlobal.get()) {
            mSubTag = sSubTagGlobal.get();
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43033, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43033, new Class[0], String.class);
        }
        // mWapUrl, mGroupId and mShareUrl are left out.
        return "EntryItem [mId=" + mId + ", mType=" + mType + ", mName=" + mName + ", mDescription="
                + mDescription + ", mIconUrl=" + mIconUrl + ", mSubscribeCount=" + mSubscribeCount
                + ", mSubscribed=" + mSubscribed + ", mShowNewTip=" + mShowNewTip
                + ", mPosition=" + mPosition + ", mIsLoading=" + mIsLoading + ", mLabelStyle="
                + mLabelStyle + ", mLabel=" + mLabel + "]";
    }

    /**
     * The read order must match writeToParcel exactly. mIsLoading, mIdOnly and mSubTag are not
     * carried over; mSubTag takes the current generation, as a new item does. The result is not
     * added to the cache.
     */
    public EntryItem(Parcel in) {
        mId = in.readLong();
        mSubTag = sSubTagGlobal.get();
        mType = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mIconUrl = in.readString();
        mSubscribeCount = in.readInt();
        mSubscribed = in.readByte() != 0;
        mShowNewTip = in.readByte() != 0;
        mWapUrl = in.readString();
        mGroupId = in.readLong();
        mPosition = in.readInt();
        mShareUrl = in.readString();
        mLabelStyle = in.readInt();
        mLabel = in.readString();
    }

    /**
     * Each unparceled item is a new object. It equals a cached item with the same id but is a
     * different instance, so updates to one do not reach the other.
     */
    public static final Creator<EntryItem> CREATOR = new Creator<EntryItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public EntryItem createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 43035, new Class[]{Parcel.class}, EntryItem.class)) {
                return (EntryItem) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 43035, new Class[]{Parcel.class}, EntryItem.class);
            }
            return new EntryItem(in);
        }

        @Override
        public EntryItem[] newArray(int size) {
            return new EntryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 43034, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 43034, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Booleans are written as one byte, 1 or 0. mSubscribed is written as stored, and the
        // reader stamps the current generation. So an item whose generation here is stale can
        // arrive on the other side as subscribed.
        dest.writeLong(mId);
        dest.writeInt(mType);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mIconUrl);
        dest.writeInt(mSubscribeCount);
        dest.writeByte((byte) (mSubscribed ? 1 : 0));
        dest.writeByte((byte) (mShowNewTip ? 1 : 0));
        dest.writeString(mWapUrl);
        dest.writeLong(mGroupId);
        dest.writeInt(mPosition);
        dest.writeString(mShareUrl);
        dest.writeInt(mLabelStyle);
        dest.writeString(mLabel);
    }
}
