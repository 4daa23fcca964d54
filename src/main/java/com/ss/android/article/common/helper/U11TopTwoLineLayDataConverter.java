/*
 * Builds U11TopTwoLineLayData objects for the two-line author header of feed cells from a CellRef,
 * with one converter each for article, comment and short-video post cells. A lazily created
 * singleton holds one DateTimeFormat, bound to the application context, which only the video
 * converter uses to render the post time. Each converter returns null when the source objects it
 * reads are missing. Each one copies ids, the category and the layout style, and sets hideDislike
 * for certain layout styles or when isSelf reports the logged-in user. Each also attaches JSON
 * extras that carry a gtype code and the category as source. Auth types are parsed from a JSON
 * string and, in the __all__ category, filtered through UserAuthInfoHelper.
 */
package com.ss.android.article.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.model.U11TopTwoLineLayData;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.app.DateTimeFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class U11TopTwoLineLayDataConverter {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static U11TopTwoLineLayDataConverter mInstance;

    /**
     * Read by PatchProxy in every method below; when it supplies a redirect that supports a
     * method, that method returns the dispatched result and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Turns millisecond timestamps into display text for the video post time line.
     */
    private DateTimeFormat mTimeFormat;

    /**
     * Uses the application context, so the singleton needs no Context from its caller.
     */
    private U11TopTwoLineLayDataConverter(){
        mTimeFormat = new DateTimeFormat(AbsApplication.getAppContext());
    }

    public static U11TopTwoLineLayDataConverter getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42838, new Class[0], U11TopTwoLineLayDataConverter.class)) {
            return (U11TopTwoLineLayDataConverter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42838, new Class[0], U11TopTwoLineLayDataConverter.class);
        }
        if(mInstance == null){
            mInstance = new U11TopTwoLineLayDataConverter();
        }
        return mInstance;
    }

    /**
     * Returns null when ref, its article or the article's UGC user is missing, so the caller gets
     * either a header with an author or nothing.
     */
    public U11TopTwoLineLayData convertArticleData(CellRef ref){
        if (PatchProxy.isSupport(new Object[]{ref}, this, changeQuickRedirect, false, 42839, new Class[]{CellRef.class}, U11TopTwoLineLayData.class)) {
            return (U11TopTwoLineLayData) PatchProxy.accessDispatch(new Object[]{ref}, this, changeQuickRedirect, false, 42839, new Class[]{CellRef.class}, U11TopTwoLineLayData.class);
        }
        if(ref == null){
            return null;
        }
        if(ref.article == null){
            return null;
        }
        U11TopTwoLineLayData data = new U11TopTwoLineLayData();
        // Two extras are built: ext_json with gtype 1 and source, and ext_json_v3, which also
        // carries group_id. Both are attached only in the author branch below.
        JSONObject ext_josn = new JSONObject();
        try {
            ext_josn.put("gtype", 1);
            ext_josn.put("source", ref.category);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject extJsonV3 = new JSONObject();
        try {
            extJsonV3.put("gtype", 1);
            extJsonV3.put("source", ref.category);
            extJsonV3.put("group_id", ref.article.mGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Layout style 7 hides dislike; the later self check can also set the flag but never
        // clears it.
        if(ref.cellLayoutStyle == 7){
            data.hideDislike = true;
        }
        data.isAwemeType = false;
        data.value = ref.article.mGroupId;
        data.cellLayoutStyle = ref.cellLayoutStyle;
        // String concatenation stores the media user id as text.
        data.mediaId = ref.article.mediaUserId + "";
        data.groupId = ref.article.mGroupId;
        data.itemId = ref.article.mItemId;
        data.categoryName = ref.category;
        if(ref.article.mUgcUser != null){
            data.userId = ref.article.mUgcUser.user_id;
            data.name = StringUtils.trimString(ref.article.mUgcUser.name);
            data.iconUrl = ref.article.mUgcUser.avatar_url;
            data.verifiedContent = ref.article.mUgcUser.verified_content;
            data.isFollowing = ref.article.mUgcUser.follow;
            // A malformed user_auth_info is logged and leaves authType unset, while the rest of
            // the header is still returned.
            if (!StringUtils.isEmpty(ref.article.mUgcUser.user_auth_info)) {
                String authType;
                try {
                    JSONObject jsonObject = new JSONObject(ref.article.mUgcUser.user_auth_info);
                    // optString gives an empty string when auth_type is absent, and the check
                    // below treats that as having no auth type.
                    authType = jsonObject.optString("auth_type");

                    //__all__ 分类下只显示设置为feed_show_type的类型，其他分类都显示
                    if(!TextUtils.isEmpty(authType) && (!"__all__".equals(ref.category) || UserAuthInfoHelper.isEnabledTypeForFeed(authType))){
                        data.authType = authType;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            data.userVerified =  ref.article.mUgcUser.user_verified;
            // The logged-in user viewing their own article gets no dislike button.
            if(isSelf(data.userId)){
                data.hideDislike = true;
            }
            try {
                ext_josn.put("recommend_reason", data.recommendReason);
                extJsonV3.put("recommend_reason", data.recommendReason);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The extras are assigned only here; the else branch drops them by returning null.
            data.ext_json = ext_josn;
            data.ext_json_v3 = extJsonV3;
        }else{
            return null;
        }

        return data;
    }

    /**
     * Fills only value, layout style, category and an extra with gtype 49, and copies no author
     * fields, so isSelf sees the default userId.
     */
    public U11TopTwoLineLayData convertCommentData(CellRef ref){
        if (PatchProxy.isSupport(new Object[]{ref}, this, changeQuickRedirect, false, 42840, new Class[]{CellRef.class}, U11TopTwoLineLayData.class)) {
            return (U11TopTwoLineLayData) PatchProxy.accessDispatch(new Object[]{ref}, this, changeQuickRedirect, false, 42840, new Class[]{CellRef.class}, U11TopTwoLineLayData.class);
        }
        if(ref == null || ref.article == null){
            return null;
        }
        U11TopTwoLineLayData data = new U11TopTwoLineLayData();
        data.value = ref.article.mGroupId;
        data.isAwemeType = false;
        data.cellLayoutStyle = ref.cellLayoutStyle;
        data.categoryName = ref.category;
        if(isSelf(data.userId)){
            data.hideDislike = true;
        }
        JSONObject geJson = new JSONObject();
        try {
            geJson.put("gtype", 49);
            geJson.put("source", ref.category);
        }catch (JSONException e){
            e.printStackTrace();
        }
        data.ext_json = geJson;
        return data;
    }

    /**
     * Returns null unless context, ugcVideoEntity and its raw_data are all non-null; no other
     * failure returns null.
     */
    public U11TopTwoLineLayData convertAwemePostData(CellRef ref, Context context){
        if (PatchProxy.isSupport(new Object[]{ref, context}, this, changeQuickRedirect, false, 42841, new Class[]{CellRef.class, Context.class}, U11TopTwoLineLayData.class)) {
            return (U11TopTwoLineLayData) PatchProxy.accessDispatch(new Object[]{ref, context}, this, changeQuickRedirect, false, 42841, new Class[]{CellRef.class, Context.class}, U11TopTwoLineLayData.class);
        }

        if(ref == null || context == null){
            return null;
        }
        if(ref.ugcVideoEntity == null || ref.ugcVideoEntity.raw_data == null){
            return null;
        }
        UGCVideoEntity ugcVideoEntity = ref.ugcVideoEntity;
        U11TopTwoLineLayData data = new U11TopTwoLineLayData();

        // value comes from the video entity id, while groupId and itemId come from raw_data.
        data.value = ref.ugcVideoEntity.id;
        data.isAwemeType = true;
        data.categoryName = ref.category;
        data.rid = ref.ugcVideoEntity.rid;
        data.appSchema = ref.ugcVideoEntity.raw_data.app_schema;
        data.groupId = ref.ugcVideoEntity.raw_data.group_id;
        data.itemId = ref.ugcVideoEntity.raw_data.item_id;
        data.groupSource = ref.ugcVideoEntity.raw_data.group_source;

        // Author fields are filled only when user, info and relation are all present; otherwise
        // the header is still returned, without an author.
        if(ugcVideoEntity.raw_data.user != null && ugcVideoEntity.raw_data.user.info != null && ugcVideoEntity.raw_data.user.relation != null){
            data.userId = ugcVideoEntity.raw_data.user.info.user_id;
            data.iconUrl = ugcVideoEntity.raw_data.user.info.avatar_url;
            data.name = ugcVideoEntity.raw_data.user.info.name;
            // Counts as verified whenever user_auth_info is non-empty, instead of reading a
            // separate flag as the article converter does.
            data.userVerified = !TextUtils.isEmpty(ugcVideoEntity.raw_data.user.info.user_auth_info);
            data.schema = ugcVideoEntity.raw_data.user.info.schema;
            data.verifiedContent = ugcVideoEntity.raw_data.user.info.verified_content;
            //已经关注的字段判断
            data.isFollowing = ugcVideoEntity.raw_data.user.relation.is_following == 1;

            //设置auth_type
            if (!StringUtils.isEmpty(ugcVideoEntity.raw_data.user.info.user_auth_info)) {
                String authType;
                try {
                    JSONObject jsonObject = new JSONObject(ugcVideoEntity.raw_data.user.info.user_auth_info);
                    authType = jsonObject.optString("auth_type");

                    //__all__ 分类下只显示设置为feed_show_type的类型，其他分类都显示
                    if(!TextUtils.isEmpty(authType) && (!"__all__".equals(ref.category) || UserAuthInfoHelper.isEnabledTypeForFeed(authType))){
                        data.authType = authType;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Style 1 is remapped to 9 and any other style passes through, for example 1 becomes 9 and
        // 7 stays 7.
        data.cellLayoutStyle = ref.cellLayoutStyle == 1 ? 9 : ref.cellLayoutStyle;

        if(ugcVideoEntity.raw_data != null && ugcVideoEntity.raw_data.publish_reason != null){
            data.awemeRecommendReasonAction = ugcVideoEntity.raw_data.publish_reason.verb;
            data.awemeRecommendReasonContent = ugcVideoEntity.raw_data.publish_reason.noun;

        }

        if(ugcVideoEntity.raw_data != null && ugcVideoEntity.raw_data.publish_reason != null){
            data.awemeRecommendReasonAction = ugcVideoEntity.raw_data.publish_reason.verb;
            data.awemeRecommendReasonContent = ugcVideoEntity.raw_data.publish_reason.noun;
        }

        // A non-empty user desc becomes recommendReason, which is then written into the extras.
        if(ugcVideoEntity.raw_data != null && ugcVideoEntity.raw_data.user != null && ugcVideoEntity.raw_data.user.info != null){
            if(!TextUtils.isEmpty(ugcVideoEntity.raw_data.user.info.desc)) {
                data.recommendReason = ugcVideoEntity.raw_data.user.info.desc;
            }
        }
        if(isSelf(data.userId)){
            data.hideDislike = true;
        }
        // create_time is taken as seconds, and the long literal keeps the multiplication in long
        // arithmetic; for example, 60 becomes 60000 ms.
        data.time = mTimeFormat.format(ugcVideoEntity.raw_data.create_time*1000L);

        // Marked with gtype 57; when no desc was found, recommendReason is null, and org.json's
        // put with a null value removes the key.
        JSONObject geJson = new JSONObject();
        try {
            geJson.put("gtype", 57);
            geJson.put("recommend_reason", data.recommendReason);
            geJson.put("source", ref.category);
        }catch (JSONException e){
            e.printStackTrace();
        }
        data.ext_json = geJson;

        return data;
    }

    /**
     * True only when a user is logged in and that account's id equals objUserId, so any call made
     * while logged out returns false.
     */
    private boolean isSelf(long objUserId){
        if (PatchProxy.isSupport(new Object[]{new Long(objUserId)}, this, changeQuickRedirect, false, 42842, new Class[]{long.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(objUserId)}, this, changeQuickRedirect, false, 42842, new Class[]{long.class}, Boolean.TYPE)).booleanValue();
        }
        SpipeData data = SpipeData.instance();
        return data.isLogin() && data.getUserId() == objUserId;
    }
}
