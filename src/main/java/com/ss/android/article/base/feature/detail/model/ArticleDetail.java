/*
 * Holds the parsed detail of one article and moves it between a server response and a compact
 * cached JSON string. extractExtra reads a response object into the fields (gallery, media, h5
 * extra, novel, pay status, title image, wenda extra, aspect info) and then calls updateExtraData,
 * which writes the kept pieces into mExtraJson. parseExtraData later rebuilds those fields from
 * mExtraJson, while parseSerialData and parseTitleImageData rebuild mSerialData and mTitleImage
 * from their own JSON strings, since updateExtraData does not store those two. The nested
 * TitleImage, PayStatus and SerialData types each read one sub-object with opt getters, so missing
 * keys give defaults instead of exceptions, and the remaining methods answer small questions about
 * the parsed state.
 */
package com.ss.android.article.base.feature.detail.model;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.AbsApiThread;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetail {

    public static final String TAG = "ArticleDetail";

    /**
     * Keys shared by extractExtra, updateExtraData and parseExtraData, so a value written under
     * one name into mExtraJson is read back under the same name.
     */
    private static final String KEY_PORTRAIT_DETAIL = "show_portrait_article";
    private static final String KEY_ASPECT_RATIO_DETAIL = "video_proportion_article";
    private static final String KEY_VIDEO_SOURCE = "video_source";
    private static final String KEY_MEDIA_INFO = "media_info";
    private static final String KEY_USER_INFO = "user_info";

    private static final String KEY_MEDIA_DATA = "media";
    private static final String KEY_H5_EXTRA = "h5_extra";
    public static final String KEY_PICTURE_LIST_ITEM = "picture_list_item";

    private static final String KEY_IS_ORIGINAL = "is_original";

    private static final String KEY_IS_WENDA = "is_wenda";
    private static final String KEY_WENDA_ETAG = "wenda_etag";
    private static final String KEY_WENDA_EXTRA = "wenda_extra";

    private static final String KEY_MEDIA_USER_ID = "media_user_id";

    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_TITLE_IMAGE = "title_image";

    public long itemId;
    public long groupId;
    public List<PictureDetailItem> mPictureDetailItemList;
    /**
     * Starts as "" so updateExtraData leaves picture_list_item out until a non-empty gallery array
     * has been parsed.
     */
    public String mPictureItemListJsonStr = "";
    public String mH5Extra;
    public String mMediaInfo;
    public String mUserInfo;

    /**
     * Defaults stay unless parseExtraData finds user_auth_info in the media object; extractExtra
     * never sets these two fields.
     */
    public String authType = "0";
    public String authInfo = "";

    public boolean mIsUserVerified;
    public String mPgcUserAvatar;
    /**
     * A value of 0 or less is treated as unknown; both parse paths then fall back to user_id from
     * user_info.
     */
    public long mMediaUserId = 0L;

    public boolean mIsOriginal;

    public boolean isWenda;
    public String mWendaEtag;
    public String mWendaExtra;
    public String mQuestionTitle;
    public String mQuestionId;
    public String mAnswerShowTime;
    public SpipeUser mAnswerUser;
    public String mCacheToken;

    public SerialData mSerialData;
    public String mSerialDataJson;

    public long mMediaId;
    public String mPgcName;

    public String videoSource;
    /**
     * -1 marks an unset ratio; updateExtraData writes it only when positive, and parseAspectInfo
     * restores -1 when the key is absent.
     */
    public float aspectRatioDetail = -1;
    public boolean portraitDetail;
    public String mTitleImageJson;

    public PayStatus mPayStatus;

    public List<ImageInfo> mImageDetailList;
    /**
     * Webp图的列表
     */
    public List<ImageInfo> mWebPImageDetailList;

    public List<ImageInfo> mThumbList;
    public List<ImageInfo> mWebpThumbList;
    public boolean mDeleted; // 是否删除

    public long mContentTime;
    public long mContentExpireTime;

    public String mContent;
    public int aggrType;

    public String mExtraJson;
    public TitleImage mTitleImage;

    public Article article;

    /**
     * Read only through isPurchaseContent(), where it is combined with mPayStatus.
     */
    private boolean isPurchaseContent;

    public boolean can_be_praised;

    public PraiseData praise_data;

    public static class TitleImage {
        public String type;

        public String titleImageOpenUrl;
        public String titleImageUrl;
        public String titleImageNightUrl;

        /**
         * Returns null when the text is not valid JSON; keys that are missing come back as "" from
         * optString.
         */
        public static TitleImage extract(String json) {
            try {
                TitleImage titleImage = new TitleImage();
                JSONObject data = new JSONObject(json);
                titleImage.type = data.optString("type");
                titleImage.titleImageOpenUrl = data.optString("title_image_open_url");
                titleImage.titleImageUrl = data.optString("title_image_url");
                titleImage.titleImageNightUrl = data.optString("title_image_night_url");

                return titleImage;
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Null input gives null; any other object gives a TitleImage, with "" for each missing
         * key.
         */
        public static TitleImage extract(JSONObject json) {
            if (json == null) {
                return null;
            }
            TitleImage titleImage = new TitleImage();
            titleImage.type = json.optString("type");
            titleImage.titleImageOpenUrl = json.optString("title_image_open_url");
            titleImage.titleImageUrl = json.optString("title_image_url");
            titleImage.titleImageNightUrl = json.optString("title_image_night_url");
            return titleImage;
        }
    }

    public static class PayStatus {

        /**
         * Values compared against status; TYPE_UNKOWNTYPE (255) is what extract stores when the
         * object has no usable status.
         */
        public static final int TYPE_PURCHASED = 1;
        public static final int TYPE_UNPURCHASE = 2;
        public static final int TYPE_LIMITED_FREE = 3;
        public static final int TYPE_UNKOWNTYPE = 0xFF;

        public int status;
        public String msg;
        public String payJsonData;



        public static PayStatus extract(JSONObject payStatusJson) {
            if (payStatusJson != null) {
                PayStatus payStatus = new PayStatus();
                // optInt falls back to 255 when status is absent or not a number.
                payStatus.status = payStatusJson.optInt("status", TYPE_UNKOWNTYPE);
                payStatus.msg = payStatusJson.optString("msg");
                // The whole object is kept as text so updateExtraData can store it under
                // pay_status and parseExtraData can read it back through the String overload.
                payStatus.payJsonData = payStatusJson.toString();
                return payStatus;
            }

            return null;
        }

        /**
         * Keeps the raw text exactly as given; returns null when it cannot be parsed.
         */
        public static PayStatus extract(String rawJsonData) {
            try {
                PayStatus payStatus = new PayStatus();
                JSONObject payStatusJson = new JSONObject(rawJsonData);
                payStatus.status = payStatusJson.optInt("status", TYPE_UNKOWNTYPE);
                payStatus.msg = payStatusJson.optString("msg");
                payStatus.payJsonData = rawJsonData;

                return payStatus;
            } catch (JSONException e) {
                return null;
            }
        }


        /**
         * Produces the text {"status":-1}; passing it to extract(String) yields a PayStatus whose
         * status, -1, matches none of the TYPE_ constants.
         */
        public static String toFakePayStatus() {
            try {
                JSONObject fakeJsonObject = new JSONObject();
                fakeJsonObject.put("status", -1);
                return fakeJsonObject.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public static class SerialData {
        public long bookId;

        public long preGroupId;
        public long preItemId;

        public long nextGroupId;
        public long nextItemId;

        public String preGroupSchema;
        public String nextGroupSchema;

        public int serialCount;
        public String catalogSchema;
        int type;
        public int bookFreeStatus;

        /**
         * Null input leaves every field unchanged; missing keys become 0 or "" through the opt
         * getters.
         */
        public void extract(JSONObject novelData) {
            if (novelData != null) {
                bookId = novelData.optLong("book_id");
                preGroupId = novelData.optLong("pre_group_id");
                preItemId = novelData.optLong("pre_item_id");
                nextGroupId = novelData.optLong("next_group_id");
                nextItemId = novelData.optLong("next_item_id");
                preGroupSchema = novelData.optString("pre_group_url");
                nextGroupSchema = novelData.optString("next_group_url");
                catalogSchema = novelData.optString("url");

                serialCount = novelData.optInt("serial_count");
                type = novelData.optInt("type");

                bookFreeStatus = novelData.optInt("book_free_status");
            }
        }

        public boolean isFreeNovel() {
            // A missing book_free_status also counts as free, because optInt defaults to 0;
            // isNeedPayNovel relies on this.
            return bookFreeStatus == 0;
        }

        public String getBookKey(){
            // For example, bookId 42 gives "s_42".
            return "s_" + bookId;
        }
    }

    /**
     * 标记文章是否是付费文章
     */
    public boolean setPurchaseContent(boolean isPurchaseContent) {
        // Returns the value just stored, which does not take mPayStatus into account the way
        // isPurchaseContent() does.
        this.isPurchaseContent = isPurchaseContent;
        return this.isPurchaseContent;
    }

    public boolean isPurchaseContent() {
        // True whenever any pay status was parsed, whatever its status value; the flag can only
        // add further cases.
        return mPayStatus != null || isPurchaseContent;
    }

    /**
     * Reads the three aspect keys from the top level of the object; null input keeps the earlier
     * values, and an absent video_source becomes null.
     */
    private void parseAspectInfo(JSONObject json){
        if (json != null) {
            videoSource = json.optString(KEY_VIDEO_SOURCE, null);
            aspectRatioDetail = (float) json.optDouble(KEY_ASPECT_RATIO_DETAIL, -1);
            portraitDetail = AbsApiThread.optBoolean(json, KEY_PORTRAIT_DETAIL, false);
        }
    }

    /**
     * An empty string leaves the list untouched; a parse failure is printed and swallowed, also
     * leaving the list as it was.
     */
    public void extractPictureItemList(String pictureJson) {
        if (StringUtils.isEmpty(pictureJson)) {
            return;
        }
        try {
            extractPictureItemList(new JSONArray(pictureJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the author fields from media_info; auth type and auth info are not read here.
     */
    public void extractMediaData(JSONObject mediaInfo){
        if(mediaInfo != null){
            mMediaId = mediaInfo.optLong("media_id");
            mPgcName= mediaInfo.optString("name");
            mIsUserVerified = mediaInfo.optBoolean("user_verified");
            mPgcUserAvatar = mediaInfo.optString(KEY_AVATAR_URL);
        }
    }

    /**
     * Reads the praise fields from the media object inside h5_extra; null input leaves them
     * unchanged.
     */
    public void extractMedia(JSONObject mediaObject) {
        if (mediaObject != null) {
            can_be_praised = AbsApiThread.optBoolean(mediaObject, "can_be_praised", false);

            // get praise count and is praised
            praise_data = PraiseData.extract(mediaObject);
        }
    }

    /**
     * json must not be null, since it is dereferenced at once; updateExtraData runs near the end,
     * so every field it reads has been refreshed first.
     */
    public void extractExtra(JSONObject json) {
        extractPictureItemList(json.optJSONArray("gallery"));

        JSONObject mediaInfo = json.optJSONObject(KEY_MEDIA_INFO);
        JSONObject mediaUserInfo = json.optJSONObject(KEY_USER_INFO);

        // Holds the menu from the top-level media_info so that it can take the place of the one
        // inside h5_extra's media.
        String pgcCustomMenu = null;
        if (mediaInfo != null) {
            this.mMediaInfo = mediaInfo.toString();

            extractMediaData(mediaInfo);

            pgcCustomMenu = mediaInfo.optString("pgc_custom_menu");
        }

        if (mediaUserInfo != null) {
            this.mUserInfo = mediaUserInfo.toString();
        }

        JSONObject h5Extra = json.optJSONObject(KEY_H5_EXTRA);
        if (h5Extra != null) {
            try {
                mIsOriginal = h5Extra.optBoolean(KEY_IS_ORIGINAL);

                JSONObject media = h5Extra.optJSONObject(KEY_MEDIA_DATA);
                if (media != null) {
                    // When media_info exists, the h5 media loses its own pgc_custom_menu, which is
                    // replaced only when the top-level value is non-empty; for example, media_info
                    // with an empty menu leaves h5 media with no menu key at all.
                    if (mediaInfo != null) {
                        //remove
                        media.remove("pgc_custom_menu");
                    }
                    if (!StringUtils.isEmpty(pgcCustomMenu)) {
                        //put top level pgc_custom_menu in
                        media.put("pgc_custom_menu", pgcCustomMenu);
                    }

                    h5Extra.put(KEY_MEDIA_DATA, media);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Serialised after the merge so the cached h5 extra carries the top-level menu; it is
            // stored even if a JSONException cut the merge short.
            this.mH5Extra = h5Extra.toString();
        }

        //parse pgc media data from h5
        extractMedia(h5Extra != null ? h5Extra.optJSONObject(KEY_MEDIA_DATA) : null);

        JSONObject extraNovel = json.optJSONObject("novel_data");
        if (extraNovel != null) {
            // The raw novel object is kept in mSerialDataJson because mExtraJson does not hold it;
            // parseSerialData rebuilds mSerialData from that string.
            mSerialData = new SerialData();
            mSerialData.extract(extraNovel);
            mSerialDataJson = extraNovel.toString();
        }

        JSONObject payStatusJson = json.optJSONObject("pay_status");
        if (payStatusJson != null) {
            mPayStatus = PayStatus.extract(payStatusJson);
        }

        JSONObject titleImageJson = json.optJSONObject(KEY_TITLE_IMAGE);
        if (titleImageJson != null){
            mTitleImage = TitleImage.extract(titleImageJson);
            mTitleImageJson = titleImageJson.toString();
        }

        // Only a positive integer counts; for example 2 gives true, while 0 or a missing key gives
        // false.
        isWenda = json.optInt(KEY_IS_WENDA, 0) > 0;
        // optString gives "" when the key is absent, so parseWendaExtra returns at once and the
        // earlier wenda fields stay.
        String wendaExtra = json.optString(KEY_WENDA_EXTRA);

        parseWendaExtra(wendaExtra);

        parseAspectInfo(json);

        // For example, a response without media_user_id gives 0, which falls back to user_info's
        // user_id when user_info exists.
        mMediaUserId = json.optLong(KEY_MEDIA_USER_ID);
        if(mMediaUserId <= 0 && mediaUserInfo != null){
            mMediaUserId = mediaUserInfo.optLong("user_id");
        }


        // Must follow all the parsing above, because it serialises the fields that have just been
        // set.
        updateExtraData();


        String bookInfo = json.optString("book_info");
        extractAlbumInfo(bookInfo);
    }

    private void extractAlbumInfo(String bookInfo) {
    }

    /**
     * A null or empty array changes nothing; otherwise the old list is cleared so items do not
     * pile up across calls, and null or invalid items are skipped.
     */
    private void extractPictureItemList(JSONArray items) {
        if (items == null || items.length() == 0) {
            return;
        }
        if (mPictureDetailItemList == null) {
            mPictureDetailItemList = new ArrayList<>();
        } else {
            mPictureDetailItemList.clear();
        }
        int length = items.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                PictureDetailItem detailItem = PictureDetailItem.fromJson(item);
                if (detailItem != null && detailItem.isValid()) {
                    mPictureDetailItemList.add(detailItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // stop at the first malformed item, keeping what was parsed so far
                break;
            }
        }
        // Stores the whole input array, including skipped items; for example, three items with one
        // invalid leave two in the list but three in this string.
        mPictureItemListJsonStr = items.toString();
    }

    /**
     * Nested objects are stored as JSON text strings rather than as objects, so parseExtraData has
     * to parse each one again; empty fields are left out, while is_wenda and media_user_id are
     * written unconditionally.
     */
    private void updateExtraData() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!StringUtils.isEmpty(mPictureItemListJsonStr)) {
                jsonObject.put(KEY_PICTURE_LIST_ITEM, mPictureItemListJsonStr);
            }
            if (!StringUtils.isEmpty(mH5Extra)) {
                jsonObject.put(KEY_H5_EXTRA, mH5Extra);
            }
            if (!StringUtils.isEmpty(mMediaInfo)) {
                jsonObject.put(KEY_MEDIA_INFO, mMediaInfo);
            }
            if (!StringUtils.isEmpty(mUserInfo)) {
                jsonObject.put(KEY_USER_INFO, mUserInfo);
            }
            jsonObject.put(KEY_IS_WENDA, (isWenda ? 1 : 0));
            jsonObject.put(KEY_WENDA_ETAG, mWendaEtag);
            if (!StringUtils.isEmpty(mWendaExtra)) {
                jsonObject.put(KEY_WENDA_EXTRA, mWendaExtra);
            }
            if(!TextUtils.isEmpty(videoSource)){
                jsonObject.put(KEY_VIDEO_SOURCE, videoSource);
            }

            // Writing only positive ratios lets the -1 default round-trip as an absent key.
            if(aspectRatioDetail > 0){
                jsonObject.put(KEY_ASPECT_RATIO_DETAIL, aspectRatioDetail);
            }
            if(portraitDetail){
                jsonObject.put(KEY_PORTRAIT_DETAIL, portraitDetail);
            }

            jsonObject.put(KEY_MEDIA_USER_ID,mMediaUserId);

            if (mPayStatus != null) {
                // Stored as a string, matching the String overload of PayStatus.extract that
                // parseExtraData uses.
                jsonObject.put("pay_status", mPayStatus.payJsonData);
            }
        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }

        // Assigned even after a logged JSONException, holding whatever keys were put before it.
        mExtraJson = jsonObject.toString();
    }

    /**
     * An empty string leaves mSerialData unchanged; mSerialData is replaced only after the text
     * parses, so malformed text keeps the old object.
     */
    public void parseSerialData() {
        if (!TextUtils.isEmpty(mSerialDataJson)) {
            try {
                JSONObject json = new JSONObject(mSerialDataJson);
                mSerialData = new SerialData();
                mSerialData.extract(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same pattern as parseSerialData: empty text leaves mTitleImage as it is, and malformed text
     * is printed and ignored.
     */
    public void parseTitleImageData(){
        if (!TextUtils.isEmpty(mTitleImageJson)) {
            try {
                mTitleImage = TitleImage.extract(new JSONObject(mTitleImageJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses updateExtraData; a JSONException from any nested parse stops the remaining steps,
     * so later fields keep their earlier values.
     */
    public void parseExtraData() {
        if (StringUtils.isEmpty(mExtraJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mExtraJson);
            mPictureItemListJsonStr = jsonObject.optString(KEY_PICTURE_LIST_ITEM);
            // Goes through the String overload, so an empty stored value leaves the picture list
            // unchanged.
            extractPictureItemList(mPictureItemListJsonStr);

            mH5Extra = jsonObject.optString(KEY_H5_EXTRA);
            JSONObject h5extra = null;
            if (!StringUtils.isEmpty(mH5Extra)) {
                h5extra = new JSONObject(mH5Extra);
                mIsOriginal = h5extra.optBoolean(KEY_IS_ORIGINAL);
            }

            // These literal keys equal KEY_MEDIA_INFO and KEY_USER_INFO.
            mMediaInfo = jsonObject.optString("media_info");
            mUserInfo = jsonObject.optString("user_info");

            // Prefers media_info and falls back to the media inside h5_extra, so one object
            // supplies both the author fields and the praise fields, unlike extractExtra, which
            // reads them from separate objects.
            JSONObject media = null;
            if (!StringUtils.isEmpty(mMediaInfo)) {
                media = new JSONObject(mMediaInfo);
            } else if (h5extra != null) {
                media = h5extra.optJSONObject(KEY_MEDIA_DATA);
            }

            if (media != null){
                mMediaId = media.optLong("media_id");
                mPgcName = media.optString("name");
                mIsUserVerified = media.optBoolean("user_verified");
                mPgcUserAvatar = media.optString(KEY_AVATAR_URL);

                can_be_praised = AbsApiThread.optBoolean(media, "can_be_praised", false);
                praise_data = PraiseData.extract(media);

                // user_auth_info is itself JSON text; its parse error is caught here so that the
                // rest of the restore goes on.
                String userAuthInfo = media.optString("user_auth_info");
                if (!TextUtils.isEmpty(userAuthInfo)) {
                    try {
                        JSONObject authJsonObj = new JSONObject(userAuthInfo);
                        this.authInfo = authJsonObj.optString("auth_info");
                        this.authType = authJsonObj.optString("auth_type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            JSONObject userInfo = null;
            if (!StringUtils.isEmpty(mUserInfo)) {
                userInfo = new JSONObject(mUserInfo);
            }

            // Retries the praise fields from h5 media when the chosen media object gave no praise
            // data.
            if (praise_data == null && h5extra != null) {
                JSONObject media2 = h5extra.optJSONObject(KEY_MEDIA_DATA);
                if (media2 != null) {
                    can_be_praised = AbsApiThread.optBoolean(media2, "can_be_praised", false);
                    praise_data = PraiseData.extract(media2);
                }
            }

            isWenda = jsonObject.optInt(KEY_IS_WENDA, 0) > 0;
            mWendaEtag = jsonObject.optString(KEY_WENDA_ETAG);
            mWendaExtra = jsonObject.optString(KEY_WENDA_EXTRA);
            // parseWendaExtra rewrites mWendaExtra with wd_version added and may replace
            // mWendaEtag with the etag inside the extra.
            parseWendaExtra(mWendaExtra);

            parseAspectInfo(jsonObject);

            mMediaUserId = jsonObject.optLong(KEY_MEDIA_USER_ID);
            if(mMediaUserId <= 0 && userInfo != null){
                mMediaUserId = userInfo.optLong("user_id");
            }

            String bookInfo = jsonObject.optString("book_info");
            extractAlbumInfo(bookInfo);

            // pay_status is held as text here, as updateExtraData wrote it.
            String payInfo = jsonObject.optString("pay_status");
            if (!TextUtils.isEmpty(payInfo)) {
                mPayStatus = PayStatus.extract(payInfo);
            }
        } catch (JSONException e) {
            Logger.d(TAG, "exception in parseExtraData : " + e.toString());
        }
    }

    /**
     * After a successful parse, mWendaExtra is re-serialised with wd_version set to "1"; if the
     * text is not valid JSON, the error is ignored and no field changes.
     */
    private void parseWendaExtra(String wendaExtra) {
        if (StringUtils.isEmpty(wendaExtra)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(wendaExtra);
            jsonObject.put("wd_version", "1");
            mWendaExtra = jsonObject.toString();

            mQuestionTitle = jsonObject.optString("title");
            mQuestionId = jsonObject.optString("qid");
            mAnswerShowTime = jsonObject.optString("show_time");
            mWendaEtag = jsonObject.optString("etag");

            jsonObject.optJSONObject("user");
            mAnswerUser = SpipeUser.parseUser(jsonObject.optJSONObject("user"));
        } catch (JSONException e) {
        }
    }

    /**
     * True only when at least one valid picture item was parsed.
     */
    public boolean isPictureContentValid() {
        return (mPictureDetailItemList != null && mPictureDetailItemList.size() > 0);
    }

    /**
     * Auth type and auth info are set only by parseExtraData, so after extractExtra alone they
     * keep their defaults "0" and "".
     */
    public UserInfoModel convertUserInfoModel() {
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setAvatarUrl(mPgcUserAvatar);
        userInfoModel.setVerifiedViewVisible(mIsUserVerified);
        userInfoModel.setUserAuthType(authType);
        userInfoModel.setVerifiedInfo(authInfo);
        userInfoModel.setName(mPgcName);

        return userInfoModel;
    }

    public void setMediaInfoByArticle(PgcUser pgcUser){
        // A null user leaves the fields as they are; otherwise these values replace the ones
        // parsed from JSON.
        if(pgcUser != null) {
            mMediaId = pgcUser.id;
            mPgcName = pgcUser.name;
            mPgcUserAvatar = pgcUser.avatarUrl;
            mIsUserVerified = pgcUser.userVerified;
        }
    }

    public boolean isNeedPayNovel() {
        // Needs payment only when novel data exists and book_free_status is non-zero.
        return mSerialData != null && !mSerialData.isFreeNovel();
    }

    public boolean shouldShowTitleImage(){
        // True once a title image was parsed by extractExtra or parseTitleImageData.
        return mTitleImage != null;
    }
}
