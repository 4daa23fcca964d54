/*
 * Holds one answer's data so it can pass between Android components as a Parcelable, and
 * broadcasts changes to it by answer id. Digg and bury state lives in a nested Sync object, and
 * Sync.get hands the same Sync to every Answer built from the same id string, so digging through
 * one instance changes the counts the others report. After changing that state, diggAnswer and
 * buryAnswer call notifyAnswerChanged, which posts to the main thread and there calls each
 * listener added through registerListener. An Answer rebuilt from a Parcel gets its own Sync read
 * from the parcel, not the shared one from Sync.get.
 */
package com.ss.android.wenda.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.model.ShareData;
import com.ss.android.image.Image;

import java.util.List;

public class Answer implements Parcelable {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check returns true, the
     * method returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so runnables posted here run on the main thread whichever thread
     * posts them.
     */
    private static final Handler MAIN_HANDLER;
    /**
     * One registry shared by all answers; it is only iterated inside the runnable that
     * notifyAnswerChanged posts, so callbacks always run on the main thread.
     */
    private static final WeakContainer<OnAnswerChangedListener> LISTENERS;
    public static final Creator<Answer> CREATOR;

    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        LISTENERS = new WeakContainer<>();
        // Required by the Parcelable contract; each Answer is rebuilt through Answer(Parcel),
        // which reads fields in the order writeToParcel writes them.
        CREATOR = new Creator<Answer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Answer createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 58262, new Class[]{Parcel.class}, Answer.class)) {
                    return (Answer) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 58262, new Class[]{Parcel.class}, Answer.class);
                } else {
                    return new Answer(source);
                }
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };
    }

    /**
     * Not written by writeToParcel, so an Answer read back from a Parcel always has this set to
     * false.
     */
    public boolean mIsShowBury;
    public String mAnsId;
    public String mContent;
    public String mAnsUrl;
    public ShareData mShareData;
    public String mSchema;
    public long mCreateTime;
    public User mUser;
    public AnswerAbstract mAnswerAbstract;
    /**
     * Comes from Sync.get when built from an id, so it is shared per id; it is null when that id
     * is null or empty, and every digg and bury method checks for that.
     */
    public Sync mSync;
    public UserPrivilege mPrivilege;

    /**
     * Callbacks get only the id, so one listener can serve every answer and pick out the ones it
     * shows.
     */
    public static interface OnAnswerChangedListener {

        public void onAnswerChanged(String ansId);

    }


    /**
     * Registration applies to the whole process, not to one Answer, and stays until
     * unregisterListener is called.
     */
    public static void registerListener(OnAnswerChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 58253, new Class[]{OnAnswerChangedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 58253, new Class[]{OnAnswerChangedListener.class}, void.class);
            return;
        }
        LISTENERS.add(listener);
    }

    public static void unregisterListener(OnAnswerChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 58254, new Class[]{OnAnswerChangedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 58254, new Class[]{OnAnswerChangedListener.class}, void.class);
            return;
        }
        LISTENERS.remove(listener);
    }

    /**
     * A null or empty id returns before anything is posted. Posting defers delivery, so listeners
     * run after the current main-thread message even when this is called on the main thread.
     */
    public static void notifyAnswerChanged(final String ansId) {
        if (PatchProxy.isSupport(new Object[]{ansId}, null, changeQuickRedirect, true, 58255, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ansId}, null, changeQuickRedirect, true, 58255, new Class[]{String.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(ansId)) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58261, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58261, new Class[0], void.class);
                    return;
                }
                // The container is read when the runnable runs, not when it is posted, so a
                // listener registered in between still gets this call.
                for (OnAnswerChangedListener listener : LISTENERS) {
                    listener.onAnswerChanged(ansId);
                }
            }
        });
    }

    /**
     * Only the id and the shared Sync are set; content, user and the other fields stay null or
     * zero until callers assign them. Two Answers built with the id "a1" share one Sync.
     */
    public Answer(String answerId) {
        mAnsId = answerId;
        mSync = Sync.get(answerId);
    }

    public String getAnswerId() {
        return mAnsId;
    }

    public String getContent() {
        return mContent;
    }

    public String getAnswerUrl() {
        return mAnsUrl;
    }

    public void setAnswerUrl(String url) {
        mAnsUrl = url;
    }

    public ShareData getShareData() {
        return mShareData;
    }

    public User getUser() {
        return mUser;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public AnswerAbstract getAnswerAbstract() {
        return mAnswerAbstract;
    }

    public void setAnswerAbstract(AnswerAbstract answerAbstract) {
        mAnswerAbstract = answerAbstract;
    }

    /**
     * Returns null both when there is no abstract and when its thumbnail list is null; callers
     * that only need a yes or no can use hasThumbImage.
     */
    public List<Image> getThumbImageList() {
        return mAnswerAbstract == null ? null : mAnswerAbstract.mThumbImageList;
    }

    public boolean hasThumbImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58256, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58256, new Class[0], boolean.class);
        } else {
            // True only for a non-null, non-empty list; an empty list counts the same as no list.
            return mAnswerAbstract != null && mAnswerAbstract.mThumbImageList != null && mAnswerAbstract.mThumbImageList.size() > 0;
        }
    }

    public List<Image> getLargeImageList() {
        return mAnswerAbstract == null ? null : mAnswerAbstract.mLargeImageList;
    }

    /**
     * Equality uses only mAnsId, so two Answers with the same id but different content are equal,
     * and two with null ids are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Answer)) {
            return false;
        }

        Answer that = (Answer) obj;
        return this.mAnsId == null ? that.mAnsId == null : this.mAnsId.equals(that.mAnsId);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58257, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58257, new Class[0], int.class);
        } else {
            // Matches equals by hashing only the id, with 0 for a null id, so equal answers always
            // share a hash.
            return mAnsId == null ? 0 : mAnsId.hashCode();
        }
    }

    /**
     * Each call adds one, even when isDigg is already true; two calls on a count of 5 leave 7.
     */
    public void diggAnswer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58258, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58258, new Class[0], void.class);
            return;
        }
        if (mSync != null) {
            ++mSync.diggCount;
            mSync.isDigg = true;
        }

        // Listeners are told even when mSync is null and nothing changed.
        notifyAnswerChanged(mAnsId);
    }

    public void buryAnswer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58259, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58259, new Class[0], void.class);
            return;
        }
        if (mSync != null) {
            ++mSync.buryCount;
            mSync.isBury = true;
        }

        notifyAnswerChanged(mAnsId);
    }

    /**
     * A missing Sync reads as not dugg, not buried and zero counts in these four getters.
     */
    public boolean isDigg() {
        return mSync != null && mSync.isDigg;
    }

    public boolean isBury() {
        return mSync != null && mSync.isBury;
    }

    public int getDiggCount() {
        return mSync != null ? mSync.diggCount : 0;
    }

    public int getBuryCount() {
        return mSync != null ? mSync.buryCount : 0;
    }

    /**
     * Fields go out in this order: id, content, time, user, abstract, url, share data, privilege,
     * sync, schema. Answer(Parcel) must read the same order, or every later field is read from the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58260, new Class[]{Parcel.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58260, new Class[]{Parcel.class, Integer.TYPE}, void.class);
            return;
        }
        dest.writeString(mAnsId);
        dest.writeString(mContent);
        dest.writeLong(mCreateTime);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mAnswerAbstract, flags);
        dest.writeString(mAnsUrl);
        dest.writeParcelable(mShareData, flags);
        dest.writeParcelable(mPrivilege, flags);
        dest.writeParcelable(mSync, flags);
        dest.writeString(mSchema);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Sync read here is a new object that is not put into the shared map, so diggs made
     * through other Answers with the same id do not show up in it.
     */
    public Answer(Parcel in) {
        this.mAnsId = in.readString();
        this.mContent = in.readString();
        this.mCreateTime = in.readLong();
        // Each nested Parcelable is read with its own class's loader so that readParcelable can
        // find that type's CREATOR.
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mAnswerAbstract = in.readParcelable(AnswerAbstract.class.getClassLoader());
        this.mAnsUrl = in.readString();
        this.mShareData = in.readParcelable(ShareData.class.getClassLoader());
        this.mPrivilege = in.readParcelable(UserPrivilege.class.getClassLoader());
        this.mSync = in.readParcelable(Sync.class.getClassLoader());
        this.mSchema = in.readString();
    }

    /**
     * Digg, bury and read state for one answer id, handed out by get so that Answers sharing an id
     * share one instance.
     */
    public static class Sync implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static WeakValueMap<String, Sync> sSyncMap;
        /**
         * readCount is parcelled with the rest but never read or changed by Answer.
         */
        public int diggCount;
        public boolean isDigg;
        public int buryCount;
        public boolean isBury;
        public int readCount;

        public static final Creator<Sync> CREATOR = new Creator<Sync>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Sync createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 58265, new Class[]{Parcel.class}, Sync.class)) {
                    return (Sync) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 58265, new Class[]{Parcel.class}, Sync.class);
                } else {
                    return new Sync(source);
                }
            }

            @Override
            public Sync[] newArray(int size) {
                return new Sync[size];
            }
        };

        /**
         * Returns null for a null or empty id; otherwise it returns the Sync stored for that id,
         * creating and storing a new zeroed one on the first request. Calling get("a1") twice
         * gives the same object.
         */
        public static Sync get(String ansId) {
            if (PatchProxy.isSupport(new Object[]{ansId}, null, changeQuickRedirect, true, 58263, new Class[]{String.class}, Sync.class)) {
                return (Sync) PatchProxy.accessDispatch(new Object[]{ansId}, null, changeQuickRedirect, true, 58263, new Class[]{String.class}, Sync.class);
            }
            if (StringUtils.isEmpty(ansId)) {
                return null;
            }
            // The map is created on first use, so no map exists until an id is first looked up.
            if (sSyncMap == null) {
                sSyncMap = new WeakValueMap<>();
            }

            Sync info = sSyncMap.get(ansId);
            if (info == null) {
                info = new Sync();
                sSyncMap.put(ansId, info);
            }
            return info;
        }

        /**
         * Booleans are written as one byte each, 1 or 0, between the ints; Sync(Parcel) reads back
         * in this exact order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58264, new Class[]{Parcel.class, Integer.TYPE}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58264, new Class[]{Parcel.class, Integer.TYPE}, void.class);
                return;
            }
            dest.writeInt(diggCount);
            dest.writeByte(isDigg ? (byte) 1 : (byte) 0);
            dest.writeInt(buryCount);
            dest.writeByte(isBury ? (byte) 1 : (byte) 0);
            dest.writeInt(readCount);
        }

        public Sync() {
        }

        public Sync(Parcel in) {
            this.diggCount = in.readInt();
            // Any nonzero byte reads as true, which matches the 1 written for true.
            this.isDigg = in.readByte() != 0;
            this.buryCount = in.readInt();
            this.isBury = in.readByte() != 0;
            this.readCount = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
