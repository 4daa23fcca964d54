/*
 * Model for one subscribable entry: extractFields fills it from JSON, it travels between
 * components as a Parcelable, and a static cache keyed by id shares it. obtain returns the cached
 * instance for an id or creates and stores one, optObtain only looks one up, and getFake builds an
 * uncached id-only item. The subscribed flag is paired with a global generation counter, so
 * clearAllSubscribeFlag resets every item at once without visiting any: an item reads as
 * subscribed only while its own tag matches the counter. Most methods first ask PatchProxy for a
 * registered redirect and, if there is one, return its result instead.
 */
package com.ss.android.article.base.feature.subscribe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.interf.IShareEntryItemBean;
import com.ss.android.common.AbsApiThread;
import com.ss.android.newmedia.BaseAppData;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EntryItem implements Parcelable, IShareEntryItemBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int TYPE_PGC_MEDIA = 1;
    public final static int TYPE_CATEGORY = 2;
    public final static int TYPE_CITY = 3;
    public final static int TYPE_TOPIC = 4;
    public final static int TYPE_WAP = 5;
    public final long mId;
    public int mType;
    public String mName;
    public String mDescription;
    public String mIconUrl;
    public int mSubscribeCount;
    public String mWapUrl;
    public long mGroupId;
    public String mShareUrl;

    private boolean mSubscribed;
    public boolean mShowNewTip;
    /**
     * -1 means no position; extractFields also falls back to -1 when "index" is missing.
     */
    public int mPosition = -1;
    /**
     * This field is not written to the parcel, so a rebuilt item starts with false.
     */
    public transient boolean mIsLoading = false;
    public String mLabel;
    public int mLabelStyle;
    public long mUserId;
    /**
     * Generation counter for the subscribed state. Advancing it makes every existing item's tag
     * stale at once.
     */
    private static AtomicInteger sSubTagGlobal = new AtomicInteger();
    /**
     * Generation at which mSubscribed was last set. isSubscribed trusts mSubscribed only while
     * this equals sSubTagGlobal.
     */
    private transient int mSubTag = 0;
    /**
     * True only for items built by getFake rather than by obtain or from a parcel.
     */
    private transient boolean mIdOnly = false;

    public static void clearAllSubscribeFlag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39950, new Class[0], Void.TYPE);
        } else {
            // Example: the counter is at 3 and an item was subscribed with tag 3. After this call
            // the counter is 4, so isSubscribed returns false for that item until setSubscribed
            // runs again.
            sSubTagGlobal.incrementAndGet();
        }
    }

    public static synchronized EntryItem obtain(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 39951, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 39951, new Class[]{Long.TYPE}, EntryItem.class);
        }
        // Lookup and insert happen under the class lock, so two threads asking for the same new id
        // get one instance, and that instance is not id-only.
        EntryItem item = sEntryMapCache.get(id);
        if (item == null) {
            item = new EntryItem(id, false);
            sEntryMapCache.put(id, item);
        }
        return item; 
    }

    public static synchronized EntryItem optObtain(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 39952, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 39952, new Class[]{Long.TYPE}, EntryItem.class);
        }
        // Unlike obtain, this never creates an item; it returns null when the id is not in the
        // cache.
        return sEntryMapCache.get(id);
    }

    public static EntryItem getFake(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 39953, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 39953, new Class[]{Long.TYPE}, EntryItem.class);
        }
        // Bypasses the cache, so each call returns a new instance that differs from what obtain
        // gives for the same id.
        return new EntryItem(id, true);
    }

    public boolean isIdOnly() {
        return mIdOnly;
    }

    private EntryItem(long id, boolean idOnly) {
        mId = id;
        mSubTag = sSubTagGlobal.get();
        mIdOnly = idOnly;
    }
    
    public EntryItem(Parcel source) {
        mId = source.readLong();
        // Reads must follow writeToParcel field for field. The item takes the current generation
        // and is not put in the cache, so it is a separate instance from obtain(id).
        mSubTag = sSubTagGlobal.get();
        mType = source.readInt();
        mName = source.readString();
        mDescription = source.readString();
        mIconUrl = source.readString();
        mSubscribeCount = source.readInt();
        mSubscribed = source.readByte() != 0;
        mShowNewTip = source.readByte() != 0;
        mWapUrl = source.readString();
        mGroupId = source.readLong();
        mPosition = source.readInt();
        mShareUrl = source.readString();
        mLabelStyle = source.readInt();
        mLabel = source.readString();
        mUserId = source.readLong();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-based hash of mId alone, folding its high and low halves together; for
        // example, mId 5 gives 31 + 5 = 36.
        result = prime * result + (int) (mId ^ (mId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39954, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39954, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Equal only for the same class and the same mId, which matches hashCode.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EntryItem other = (EntryItem) obj;
        if (mId != other.mId)
            return false;
        return true;
    }

    public void extractFields(JSONObject entryObj) {
        if (PatchProxy.isSupport(new Object[]{entryObj}, this, changeQuickRedirect, false, 39955, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entryObj}, this, changeQuickRedirect, false, 39955, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves every field unchanged.
        if (entryObj == null)
            return;
        // mId is final and is never read from JSON. Missing keys fall back to 0 for numbers and to
        // empty strings for text.
        mType = entryObj.optInt("type");
        mName = entryObj.optString("name");
        mDescription = entryObj.optString("description");
        mIconUrl = entryObj.optString("icon");
        mSubscribeCount = entryObj.optInt("subscribe_count");
        // Goes through setSubscribed so the item's tag moves to the current generation together
        // with the flag.
        setSubscribed(AbsApiThread.optBoolean(entryObj, "is_subscribed", false));
        mShowNewTip = AbsApiThread.optBoolean(entryObj, "tip_new", false);
        mGroupId = entryObj.optLong("group_id");
        mWapUrl = entryObj.optString("url");
        mPosition = entryObj.optInt("index", -1);
        mLabel = entryObj.optString("label");
        mLabelStyle = entryObj.optInt("label_style");
        mShareUrl = entryObj.optString("share_url");
        mUserId = entryObj.optLong("user_id");
    }

    public boolean isSubscribed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39956, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39956, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both parts are needed: a flag set before the latest clearAllSubscribeFlag reads as
        // false.
        return mSubscribed && (mSubTag == sSubTagGlobal.get());
    }

    public void setSubscribed(boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39957, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39957, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mSubscribed = subscribed;
        // Refreshing the tag makes the new value count again after a global clear.
        if (mSubTag != sSubTagGlobal.get()) {
            mSubTag = sSubTagGlobal.get();
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39958, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39958, new Class[0], String.class);
        }
        // Lists identity and display fields; mWapUrl, mGroupId and mShareUrl are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("EntryItem [mId=");
        builder.append(mId);
        builder.append(", mType=");
        builder.append(mType);
        builder.append(", mName=");
        builder.append(mName);
        builder.append(", mDescription=");
        builder.append(mDescription);
        builder.append(", mIconUrl=");
        builder.append(mIconUrl);
        builder.append(", mSubscribeCount=");
        builder.append(mSubscribeCount);
        builder.append(", mSubscribed=");
        builder.append(mSubscribed);
        builder.append(", mShowNewTip=");
        builder.append(mShowNewTip);
        builder.append(", mPosition=");
        builder.append(mPosition);
        builder.append(", mIsLoading=");
        builder.append(mIsLoading);
        builder.append(", mLabelStyle=");
        builder.append(mLabelStyle);
        builder.append(", mLabel=");
        builder.append(mLabel);
        builder.append(", mUserId=");
        builder.append(mUserId);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Id-keyed store behind obtain and optObtain, and it is touched only inside those synchronized
     * methods.
     */
    private static WeakValueMap<Long, EntryItem> sEntryMapCache = new WeakValueMap<Long, EntryItem>();

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 39959, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 39959, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order is the wire format: the Parcel constructor reads the same fields in the same
        // sequence. mIsLoading, mIdOnly and mSubTag are not written.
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
        dest.writeLong(mUserId);
    }

    /**
     * Parcelable needs this to rebuild items through the Parcel constructor and to size arrays.
     */
    public static final Parcelable.Creator<EntryItem> CREATOR = new Parcelable.Creator<EntryItem>() {

        public EntryItem createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 39961, new Class[]{Parcel.class}, EntryItem.class)) {
                return (EntryItem) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 39961, new Class[]{Parcel.class}, EntryItem.class);
            }
            return new EntryItem(source);
        }

        public EntryItem[] newArray(int size) {
            return new EntryItem[size];
        }
    };

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getShareUrl() {
        return mShareUrl;
    }

    @Override
    public int getUseImage4QQShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39960, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39960, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns an app-wide setting from BaseAppData, the same for every item.
        return BaseAppData.inst().getUseImage4QQShare();
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    @Override
    public long getId() {
        return mId;
    }

    public long getUserId() {
        return mUserId;
    }

}
