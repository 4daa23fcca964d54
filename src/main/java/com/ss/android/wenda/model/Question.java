/*
 * Holds one question's data and moves it between Android components through a Parcel. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them, and CREATOR calls that
 * constructor, so the two must change together. The IShareWDBean getters read from mShareData, not
 * from the question's own title fields, and return an empty string when no share data is attached.
 * isValid checks that the id and title are present.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.model.ShareData;
import com.ss.android.article.common.share.interf.IShareWDBean;

import java.util.List;

public class Question implements Parcelable, IShareWDBean {

    /**
     * Each PatchProxy check below reads this field. When a patch is registered for that method,
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int NORMAL = 0;
    public static final int AUDITING = 1;
    public static final int RECOMMEND_MODIFY = 2;
    public static final int DENY = 3;

    /**
     * These permission and follow flags, and mFollowCount, are not written to the parcel, so a
     * copy rebuilt from a Parcel has them false or zero.
     */
    public boolean mShowDelete;
    public boolean mCanDelete;
    public boolean mShowEdit;
    public boolean mCanEdit;

    public boolean mIsFollow;

    public List<ConcernTag> mConcernTags;
    public String mQid;
    public String mTitle;
    public QuestionDesc mQuestionDesc;
    public long mCreateTime;
    public int mNiceAnswerCount;
    public int mNormalAnswerCount;
    public int mFollowCount;
    public User mUser;
    public ShareData mShareData;
    public AnswerFoldReason mAnswerFoldReason;
    public int mStatus;

    public Question() {
    }

    /**
     * Reads must follow writeToParcel's order: two strings, a long, two parcelables, two ints, two
     * parcelables, an int, then the tag list. Any mismatch shifts every later field.
     */
    public Question(Parcel in) {
        mQid = in.readString();
        mTitle = in.readString();
        mCreateTime = in.readLong();
        mUser = in.readParcelable(User.class.getClassLoader());
        mQuestionDesc = in.readParcelable(QuestionDesc.class.getClassLoader());
        mNiceAnswerCount = in.readInt();
        mNormalAnswerCount = in.readInt();
        mShareData = in.readParcelable(ShareData.class.getClassLoader());
        mAnswerFoldReason = in.readParcelable(AnswerFoldReason.class.getClassLoader());
        mStatus = in.readInt();
        // A list written as null by writeTypedList comes back null here, not empty.
        mConcernTags = in.createTypedArrayList(ConcernTag.CREATOR);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public Question createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 58278, new Class[]{Parcel.class}, Question.class)) {
                return (Question) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 58278, new Class[]{Parcel.class}, Question.class);
            }

            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58276, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 58276, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }

        dest.writeString(mQid);
        dest.writeString(mTitle);
        dest.writeLong(mCreateTime);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mQuestionDesc, flags);
        dest.writeInt(mNiceAnswerCount);
        dest.writeInt(mNormalAnswerCount);
        dest.writeParcelable(mShareData, flags);
        dest.writeParcelable(mAnswerFoldReason, flags);
        dest.writeInt(mStatus);
        dest.writeTypedList(mConcernTags);
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58277, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58277, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // The question is valid only when StringUtils.isEmpty reports neither the id nor the title
        // as empty.
        return !StringUtils.isEmpty(mQid) && !StringUtils.isEmpty(mTitle);
    }

    @Override
    public String getTitle() {
        // The share title comes from mShareData, not from mTitle, so a question with no share data
        // yields "" even when mTitle is set.
        return mShareData == null ? "" : mShareData.mTitle;
    }

    @Override
    public String getContent() {
        return mShareData == null ? "" : mShareData.mContent;
    }

    @Override
    public String getImageUrl() {
        return mShareData == null ? "" : mShareData.mImageUrl;
    }

    @Override
    public String getShareUrl() {
        return mShareData == null ? "" : mShareData.mShareUrl;
    }

    @Override
    public String getShareSource() {
        return mShareData == null ? "" : mShareData.mShareSource;
    }

    @Override
    public String getId() {
        // The id is returned only when share data exists. With mShareData null this gives "" even
        // if mQid is set.
        return mShareData == null ? "" : mQid;
    }
}
