/*
 * Turns a follow or unfollow action into an analytics event sent through AppLogNewUtils.onEventV3.
 * Callers fill the public string fields of an RTFollowEvent and pass it to onRtFollowEvent. That
 * method starts from getEventObject's JSON, which is the parsed gdExtJson plus a few fields, and
 * adds every other non-empty field under its snake_case key. The boolean argument picks the event
 * name, rt_follow or rt_unfollow, and a null event sends nothing. Empty or null fields are left
 * out rather than sent as blank values.
 */
package com.ss.android.article.common.helper;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowEventHelper {
    /**
     * Event names passed to onEventV3; the isfollow flag of onRtFollowEvent picks one of the two.
     */
    public static final String RTFOLLOW = "rt_follow";
    public static final String RTUNFOLLOW = "rt_unfollow";

    /**
     * Static hook that PatchProxy inspects before onRtFollowEvent runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mutable holder for one follow event. Every field is a string, and only non-empty ones reach
     * the logged JSON. Field names do not all match the JSON keys: demandId is written as
     * __demandId__, and isShortVideo is written as is_shortvideo.
     */
    public static class RTFollowEvent {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String toUserId;
        public String mediaId;
        /**
         * Optional JSON object text used as the base of the event. Its keys survive unless a later
         * non-empty field writes the same key.
         */
        public String gdExtJson;
        public String followType;
        public String groupId;
        public String item_id;
        public String enter_from;
        public String category_name;
        public String source;
        public String server_extra;
        public String server_source;
        public String position;
        /**
         * Parsed as a JSON object and nested under log_pb, not sent as a string.
         */
        public String logPbObj;
        public String is_redpacket;
        public String profile_userId;
        public String order;
        public String action_type;
        public String comment_id;
        public String from_page;
        public String demandId;
        public String groupSource;
        public String recommendType;
        public String videoId;
        public String isShortVideo;

        /**
         *
         * @return json数据
         */
        public JSONObject getEventObject() {
            // When PatchProxy reports a replacement for this method, its result is returned and
            // the body below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42782, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42782, new Class[0], JSONObject.class);
            }
            // Stays an empty object when gdExtJson is empty or is not valid JSON object text,
            // because a failed parse never reaches the assignment.
            JSONObject extraJson = new JSONObject();
            if (!StringUtils.isEmpty(gdExtJson)) {
                try {
                    extraJson = new JSONObject(gdExtJson);
                } catch (JSONException ignored) {
                }
            }

            // These five fields override same-named keys from gdExtJson. For example, gdExtJson
            // {"source":"x","a":1} with source "feed" yields {"source":"feed","a":1}.
            try {
                if (!StringUtils.isEmpty(toUserId)) {
                    extraJson.put("to_user_id", toUserId);
                }
                if (!StringUtils.isEmpty(mediaId)) {
                    extraJson.put("media_id", mediaId);
                }
                if (!StringUtils.isEmpty(category_name)) {
                    extraJson.put("category_name", category_name);
                }
                if (!StringUtils.isEmpty(source)) {
                    extraJson.put("source", source);
                }
                if (!StringUtils.isEmpty(position)) {
                    extraJson.put("position", position);
                }
            } catch (JSONException ignored) {
            }
            return extraJson;
        }

        /**
         * 关注来源
         */
        public static final int RED_PACKET_FOLLOW = 200;

        /**
         * Returns 200 for every instance, whatever the fields hold.
         */
        public int getType() {
            return RED_PACKET_FOLLOW;
        }
    }

    /**
     * Extends the object returned by getEventObject in place, so keys that came from gdExtJson are
     * kept unless a field below overwrites them.
     */
    public static void onRtFollowEvent(RTFollowEvent followEvent, boolean isfollow) {

        // The boolean is handed to PatchProxy as a byte, 1 for true and 0 for false, together with
        // the event.
        if (PatchProxy.isSupport(new Object[]{followEvent, isfollow ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 42781, new Class[]{RTFollowEvent.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{followEvent, isfollow ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 42781, new Class[]{RTFollowEvent.class, boolean.class}, void.class);
            return;
        }
        // No event means nothing is logged at all, not even an empty object.
        if (followEvent == null) {
            return;
        }

        JSONObject jsonObject = followEvent.getEventObject();
        try {
            // getEventObject already set to_user_id, media_id, category_name, source and position
            // from the same fields, so writing them again leaves their values unchanged.
            if (!StringUtils.isEmpty(followEvent.toUserId)) {
                jsonObject.put("to_user_id", followEvent.toUserId);
            }
            if (!StringUtils.isEmpty(followEvent.mediaId)) {
                jsonObject.put("media_id", followEvent.mediaId);
            }
            // server_extra is added as a plain string, unlike logPbObj, which is parsed.
            if (!StringUtils.isEmpty(followEvent.server_extra)) {
                jsonObject.put("server_extra", followEvent.server_extra);
            }
            if (!StringUtils.isEmpty(followEvent.followType)) {
                jsonObject.put("follow_type", followEvent.followType);//关注关系
            }
            if (!StringUtils.isEmpty(followEvent.groupId)) {
                jsonObject.put("group_id", followEvent.groupId);//新闻的Id
            }
            if (!StringUtils.isEmpty(followEvent.item_id)) {
                jsonObject.put("item_id", followEvent.item_id);//新闻的Id
            }
            if (!StringUtils.isEmpty(followEvent.enter_from)) {
                jsonObject.put("enter_from", followEvent.enter_from);//内部的单独的一个页面, 从哪里来的
            }
            if (!StringUtils.isEmpty(followEvent.category_name)) {
                jsonObject.put("category_name", followEvent.category_name);//那个频道
            }
            if (!StringUtils.isEmpty(followEvent.source)) {
                jsonObject.put("source", followEvent.source);
            }

            if (!StringUtils.isEmpty(followEvent.server_source)) {
                jsonObject.put("server_source", followEvent.server_source);
            }
            if (!StringUtils.isEmpty(followEvent.position)) {
                jsonObject.put("position", followEvent.position);
            }
            // logPbObj must be JSON object text. If parsing fails, log_pb is left out and the
            // later fields (is_redpacket through is_shortvideo) are still added.
            if (!StringUtils.isEmpty(followEvent.logPbObj)) {
                try {
                    jsonObject.put("log_pb", new JSONObject(followEvent.logPbObj));
                } catch (JSONException ignored) {
                }
            }
            if (!StringUtils.isEmpty(followEvent.is_redpacket)) {
                jsonObject.put("is_redpacket", followEvent.is_redpacket);
            }
            if (!StringUtils.isEmpty(followEvent.profile_userId)) {
                jsonObject.put("profile_user_id", followEvent.profile_userId);
            }
            if (!StringUtils.isEmpty(followEvent.order)) {
                jsonObject.put("order", followEvent.order);
            }
            if (!StringUtils.isEmpty(followEvent.action_type)) {
                jsonObject.put("action_type", followEvent.action_type);
            }
            if (!StringUtils.isEmpty(followEvent.comment_id)) {
                jsonObject.put("comment_id", followEvent.comment_id);
            }
            if (!StringUtils.isEmpty(followEvent.from_page)) {
                jsonObject.put("from_page", followEvent.from_page);
            }
            if (!StringUtils.isEmpty(followEvent.demandId)) {
                // The key written here is __demandId__, the same key string that
                // ProfileEnterEventHelper always sets.
                jsonObject.put("__demandId__", followEvent.demandId);
            }
            if (!StringUtils.isEmpty(followEvent.groupSource)) {
                jsonObject.put("group_source", followEvent.groupSource);
            }
            if (!StringUtils.isEmpty(followEvent.recommendType)) {
                jsonObject.put("recommend_type", followEvent.recommendType);
            }
            if (!StringUtils.isEmpty(followEvent.videoId)) {
                jsonObject.put("video_id", followEvent.videoId);
            }
            if (!StringUtils.isEmpty(followEvent.isShortVideo)) {
                jsonObject.put("is_shortvideo", followEvent.isShortVideo);
            }
        } catch (JSONException e) {
            // do nothing
        }

        // The event is logged even if the block above stopped early on a JSONException, so it may
        // then lack later fields. Both branches send the same JSON, and only the event name
        // differs.
        if (isfollow) {
            AppLogNewUtils.onEventV3(RTFOLLOW, jsonObject);
        } else {
            AppLogNewUtils.onEventV3(RTUNFOLLOW, jsonObject);
        }
    }


}
