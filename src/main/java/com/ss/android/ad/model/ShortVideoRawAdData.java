/*
 * Holds one short-video ad as Gson fills it from the keys in the @SerializedName annotations,
 * adding app, phone, form and tracking-URL fields to BaseAd. checkHide builds on isTypeOf to
 * decide whether an app ad should be hidden, reading the inherited mType, mOpenUrl and
 * mClickTimeStamp. writeToParcel and the Parcel constructor move every field, including those
 * three inherited ones, in one fixed order, and CREATOR hands each parcel to that constructor.
 * Most methods first ask PatchProxy whether a patch is registered for their numeric id and, if so,
 * return the patch's result instead of running their own body.
 */
package com.ss.android.ad.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.AdDependManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ShortVideoRawAdData extends BaseAd implements Parcelable {
    public static final String EVENT_TAG = "draw_ad";

    public static final int SOURCE_BTN_TYPE = 1;
    public static final int TWO_BTN_TYPE = 2;

    /**
     * These strings are the values meant for isTypeOf; of them, checkHide only acts on TYPE_APP.
     */
    public static final String TYPE_APP = "app";
    public static final String TYPE_FORM = "form";
    public static final String TYPE_COUNSEL = "counsel";
    public static final String TYPE_ACTION = "action";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_LOCATION_FORM = "location_form";
    public static final String TYPE_LOCATION_COUNSEL = "location_counsel";
    public static final String TYPE_DISCOUNT = "discount";
    public static final String TYPE_LOCATION_ACTION = "location_action";

    /**
     * Static hook read by the PatchProxy checks in this class; the anonymous CREATOR declares its
     * own instance field of the same name, and the check in createFromParcel reads that one
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("draw_log_extra")
    public String mDrawLogExtra;

    /**
     * Source-retention marker on the isTypeOf parameter: it is dropped at compile time and lists
     * no allowed values, so nothing checks that callers pass a TYPE_ constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type{}

    /**
     * checkHide only considers hiding when this equals exactly 1; any other value, including the
     * default 0, keeps the ad shown.
     */
    @SerializedName("hide_if_exists")
    public int mHideIfExists;

    @SerializedName("app_name")
    public String mAppName;

    @SerializedName("download_url")
    public String mDownloadUrl;

    /**
     * Passed with the inherited mOpenUrl to AdDependManager.isAppInstalled when checkHide checks
     * whether the app is already present.
     */
    @SerializedName("package_name")
    public String mPackageName;

    //电话相关字段
    @SerializedName("phone_number")
    public String mPhoneNumber;
    @SerializedName("dial_action_type")
    public int mDialActionType;

    //表单相关字段
    @SerializedName("form_url")
    public String mFormUrl;
    @SerializedName("form_width")
    public int mFormWidth;
    @SerializedName("form_height")
    public int mFormHeight;

    //上报链接
    @SerializedName("track_url_list")
    public List<String> mTrackUrl;

    @SerializedName("click_track_url_list")
    public List<String> mClickTrackUrl;

    @SerializedName("play_track_url_list")
    public List<String> mPlayTrackUrl;

    @SerializedName("active_play_track_url_list")
    public List<String> mActivePlayTrackUrl;

    @SerializedName("effective_play_track_url_list")
    public List<String> mEffectivePlayTrackUrl;

    @SerializedName("playover_track_url_list")
    public List<String> mPlayOverTrackUrl;

    @SerializedName("effective_play_time")
    public long mEffectivePlayTime;

    @SerializedName("button_style")
    public int mButtonStyle;

    @SerializedName("show_type")
    public int mShowType;

    @SerializedName("auto_open")
    public int mLinkMode;

    @SerializedName("download_mode")
    public int mDownloadMode;

    /**
     * Calls equals on the argument, so a null type throws NullPointerException rather than
     * returning false.
     */
    public boolean isTypeOf(@Type String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 33091, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 33091, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return type.equals(mType);
    }

    @Override
    public boolean checkHide(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33089, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33089, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Ads of any type other than TYPE_APP are never hidden here, whatever mHideIfExists holds.
        if (!isTypeOf(TYPE_APP)) {
            return false;
        } else {
            if (mHideIfExists == 1) {
                // Any positive click timestamp counts as clicked; 0 or a negative value counts as
                // not clicked.
                boolean isClicked = (mClickTimeStamp > 0);
                boolean isInstalled = AdDependManager.inst().isAppInstalled(context, mPackageName, mOpenUrl);
                // Hides only an unclicked ad for an installed app: with hide_if_exists 1,
                // mClickTimeStamp 0 and the app installed this returns true, while the same ad
                // after a click (timestamp above 0) falls through to false and stays visible.
                if (!isClicked && isInstalled) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    public ShortVideoRawAdData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 33090, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 33090, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The write order here must match the read order in ShortVideoRawAdData(Parcel) one for
        // one, including each type (writeInt against readInt, writeLong against readLong); adding
        // or moving a field on only one side shifts every later value.
        dest.writeString(this.mDrawLogExtra);
        dest.writeInt(this.mHideIfExists);
        dest.writeString(this.mAppName);
        dest.writeString(this.mDownloadUrl);
        dest.writeString(this.mPackageName);
        dest.writeString(this.mPhoneNumber);
        dest.writeInt(this.mDialActionType);
        dest.writeString(this.mFormUrl);
        dest.writeInt(this.mFormWidth);
        dest.writeInt(this.mFormHeight);
        // writeStringList accepts a null list, and the matching createStringArrayList returns null
        // for it, so an absent URL list is still null after a round trip.
        dest.writeStringList(this.mTrackUrl);
        dest.writeStringList(this.mClickTrackUrl);
        dest.writeStringList(this.mPlayTrackUrl);
        dest.writeStringList(this.mActivePlayTrackUrl);
        dest.writeStringList(this.mEffectivePlayTrackUrl);
        dest.writeStringList(this.mPlayOverTrackUrl);
        dest.writeLong(mEffectivePlayTime);
        dest.writeInt(mButtonStyle);
        dest.writeInt(mShowType);
        dest.writeInt(mLinkMode);
        dest.writeInt(mDownloadMode);
        // Inherited state that isTypeOf and checkHide read.
        dest.writeInt(mType);
        dest.writeString(mOpenUrl);
        dest.writeLong(mClickTimeStamp);
    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading the same 24 values in the
     * same order.
     */
    public ShortVideoRawAdData(Parcel in) {
        this.mDrawLogExtra = in.readString();
        this.mHideIfExists = in.readInt();
        this.mAppName = in.readString();
        this.mDownloadUrl = in.readString();
        this.mPackageName = in.readString();
        this.mPhoneNumber = in.readString();
        this.mDialActionType = in.readInt();
        this.mFormUrl = in.readString();
        this.mFormWidth = in.readInt();
        this.mFormHeight = in.readInt();
        // createStringArrayList builds new ArrayList instances, so the restored lists are not
        // shared with the ones that were written.
        this.mTrackUrl = in.createStringArrayList();
        this.mClickTrackUrl = in.createStringArrayList();
        this.mPlayTrackUrl = in.createStringArrayList();
        this.mActivePlayTrackUrl = in.createStringArrayList();
        this.mEffectivePlayTrackUrl = in.createStringArrayList();
        this.mPlayOverTrackUrl = in.createStringArrayList();
        mEffectivePlayTime = in.readLong();
        mButtonStyle = in.readInt();
        mShowType = in.readInt();
        mLinkMode = in.readInt();
        mDownloadMode = in.readInt();
        mType = in.readInt();
        mOpenUrl = in.readString();
        mClickTimeStamp = in.readLong();
    }

    /**
     * Recreates instances from parcels: createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<ShortVideoRawAdData> CREATOR = new Creator<ShortVideoRawAdData>() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ShortVideoRawAdData createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 33092, new Class[]{Parcel.class}, ShortVideoRawAdData.class)) {
                return (ShortVideoRawAdData) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 33092, new Class[]{Parcel.class}, ShortVideoRawAdData.class);
            }
            return new ShortVideoRawAdData(source);
        }

        @Override
        public ShortVideoRawAdData[] newArray(int size) {
            return new ShortVideoRawAdData[size];
        }
    };
}
