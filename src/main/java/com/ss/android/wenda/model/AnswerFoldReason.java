package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a question's answers were folded: a title to show and a link that explains it.
 */
public class AnswerFoldReason implements Parcelable {
    public static final Creator<AnswerFoldReason> CREATOR = new Creator<AnswerFoldReason>() {
        @Override
        public AnswerFoldReason createFromParcel(Parcel in) {
            AnswerFoldReason reason = new AnswerFoldReason();
            reason.mTitle = in.readString();
            reason.mOpenUrl = in.readString();
            return reason;
        }

        @Override
        public AnswerFoldReason[] newArray(int size) {
            return new AnswerFoldReason[size];
        }
    };

    public String mTitle;
    public String mOpenUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mOpenUrl);
    }
}
