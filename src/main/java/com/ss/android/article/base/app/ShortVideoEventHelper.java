/*
 * Builds JSON parameter objects for short-video feed events and passes each one, with an event
 * name supplied by the caller, to AppLogNewUtils.onEventV3. Methods that take a CellRef and a
 * UGCVideoEntity start from getCommonEvent, which fills category, log_pb, enter_from, group and
 * item ids and list_entrance; they then add their own fields such as user_id, position and
 * is_follow. The card, click-more and refresh methods build their objects from scratch out of
 * plain strings and ids. Every method first asks PatchProxy whether changeQuickRedirect supplies a
 * replacement for it, and if so forwards the call and skips its own body. No state is kept between
 * calls.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoEventHelper {
    /**
     * Shared by every method here, each of which passes it to PatchProxy with its own numeric
     * index. When PatchProxy.isSupport reports a redirect for that index, accessDispatch does the
     * method's work and the body below it never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Event names for callers to pass in as actionType. The methods below log whatever name they
     * receive and do not choose among these themselves.
     */
    public static final String EVENT_FOLLOW = "rt_follow";
    public static final String EVENT_LIKE = "rt_like";
    public static final String EVENT_UNFOLLOW = "rt_unfollow";
    public static final String EVENT_UNLIKE = "rt_unlike";
    public static final String EVENT_COMMENT = "click_comment";
    public static final String EVENT_DISLIKE = "rt_dislike";
    public static final String EVENT_DISLIKE_MENU = "dislike_menu_no_reason";
    public static final String EVENT_SHARE = "rt_share_to_platform";
    public static final String EVENT_CARD_REFRESH = "category_refresh";
    public static final String EVENT_CLICK_MORE_SHORTVIDEO = "click_more_shortvideo";

    public static final String EVENT_SHORTVIDEO_STORY_SHOW = "shortvideo_story_show";
    public static final String EVENT_SHORTVIDEO_STORY_CLICK = "shortvideo_story_click";

    public static final String EVENT_VIDEO_PUBLISH_DONE = "video_publish_done";
    public static final String EVENT_VIDEO_PUBLISH_FAIL_RETRY = "video_publish_fail_retry";
    public static final String EVENT_VIDEO_PUBLISH_FAIL_DELETE = "video_publish_fail_delete";

    /**
     * JSON keys for event parameters. The public ones can also be referenced from outside this
     * class.
     */
    private static final String KEY_SERVICE_SOURCE = "server_source";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_REFRESH_TYPE = "refresh_type";
    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_LIST_ENTRANCE = "list_entrance";
    public static final String KEY_ENTER_TYPE = "enter_type";
    private static final String KEY_CARD_POSITION = "card_position";
    private static final String KEY_DEMEND_ID = "__demandId__";
    private static final String KEY_LOG_PB = "log_pb";
    private static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_ORDER = "order";
    private static final String KEY_ENTER_FROM = "enter_from";
    private static final String KEY_TO_USER_ID = "to_user_id";
    private static final String KEY_FOLLOW_TYPE = "follow_type";
    private static final String KEY_IS_FOLLOW = "is_follow";
    private static final String KEY_ACTION_TYPE = "action_type";
    private static final String KEY_SHARE_PLATFORM = "share_platform";
    private static final String KEY_IS_FRIEND = "is_friend";
    private static final String KEY_IS_DIRECT = "is_direct";
    private static final String KEY_USER_ID = "user_id";
    public static final String KEY_GROUP_SOURCE = "group_source";
    private static final String KEY_POSITION = "position";
    public static final String KEY_SOURCE_FROM = "source_from";
    private static final String KEY_TAB_NAME = "tab_name";
    public static final String KEY_APP_DOWNLOAD_FLAG = "app_download_flag";
    private static final String KEY_STAY_TIME = "stay_time";
    public static final String KEY_NOT_SHOW_DISLIKE = "not_show_dislike";
    private static final String KEY_REQUEST_ID = "request_id";
    private static final String KEY_SHOW_NUM = "show_num";
    private static final String KEY_SHORT_ENTRANCE = "shoot_entrance";


    /**
     * Returns a new, possibly empty JSONObject that callers extend and then log. A null entity
     * short-circuits to an empty object even when cellRef is non-null, so category_name and log_pb
     * are missing as well. A null cellRef only omits the category, log_pb and enter_from fields.
     * If a JSONException is thrown partway through, the keys written before it stay in the object.
     */
    private static JSONObject getCommonEvent(CellRef cellRef, UGCVideoEntity entity, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33930, new Class[]{CellRef.class, UGCVideoEntity.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33930, new Class[]{CellRef.class, UGCVideoEntity.class, String.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        if (entity == null) {
            return jsonObject;
        }
        try {
            if (cellRef != null) {
                jsonObject.put(KEY_CATEGORY_NAME, cellRef.category);
                jsonObject.put(KEY_LOG_PB, cellRef.logPb);
                // For example, category "__all__" gives enter_from "click_headline". Any other
                // value, including null, gives "click_category".
                if (!"__all__".equals(cellRef.category)) {
                    jsonObject.put(KEY_ENTER_FROM, "click_category");
                } else {
                    jsonObject.put(KEY_ENTER_FROM, "click_headline");
                }
            }

            // Group source, group id and item id come from the entity argument, not from cellRef.
            if (entity.raw_data != null) {
                jsonObject.put(KEY_GROUP_SOURCE, entity.raw_data.group_source);
                jsonObject.put(KEY_GROUP_ID, entity.raw_data.group_id);
                jsonObject.put(KEY_ITEM_ID, entity.raw_data.item_id);
            }

            // A null or empty entrance name is left out rather than written as an empty string.
            if (!TextUtils.isEmpty(entranceName)) {
                jsonObject.put(KEY_LIST_ENTRANCE, entranceName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Unlike the other CellRef methods, this one requires both cellRef and entity and does nothing
     * if either is null. It adds follow and friend flags from the author's relation, a fixed
     * source of "video_feed", and the app-download flag converted with String.valueOf so that it
     * is logged as text.
     */
    public static void mocHuoshanVideoShowEvent(String actionType, CellRef cellRef, UGCVideoEntity entity, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33931, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33931, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE);
            return;
        }
        if (cellRef == null || entity == null) {
            return;
        }

        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            // Both relation flags are written together, and only when the whole
            // raw_data.user.relation chain is present.
            if (entity.raw_data != null && entity.raw_data.user != null && entity.raw_data.user.relation != null) {
                jsonObject.put(KEY_IS_FOLLOW, entity.raw_data.user.relation.is_following);
                jsonObject.put(KEY_IS_FRIEND, entity.raw_data.user.relation.is_friend);
            }
            jsonObject.put(KEY_SOURCE, "video_feed");
            if (entity.raw_data != null && entity.raw_data.app_download != null) {
                jsonObject.put(KEY_APP_DOWNLOAD_FLAG, String.valueOf(entity.raw_data.app_download.flag));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged even if a put above threw, with whatever keys were set before the failure.
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }

    /**
     * Only cellRef must be non-null. If entity is null, getCommonEvent returns an empty object and
     * only the keys added here are logged. isFollow is logged as the given int and sharePlatform
     * as given.
     */
    public static void mocShareToPlatform(String actionType, CellRef cellRef, UGCVideoEntity entity, int isFollow, String entranceName, String sharePlatform) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, new Integer(isFollow), entranceName, sharePlatform}, null, changeQuickRedirect, true, 33932, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, new Integer(isFollow), entranceName, sharePlatform}, null, changeQuickRedirect, true, 33932, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }

        if (cellRef == null) {
            return;
        }

        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            // user_id is read from cellRef.ugcVideoEntity rather than the entity argument. It is
            // written only when that video's group_source equals 16; any other source logs no
            // user_id.
            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null && cellRef.ugcVideoEntity.raw_data.user != null) {
                if (cellRef.ugcVideoEntity.raw_data.group_source == 16 && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                    jsonObject.put(KEY_USER_ID, cellRef.ugcVideoEntity.raw_data.user.info.user_id);
                }
            }
            jsonObject.put(KEY_POSITION, "list");
            jsonObject.put(KEY_SHARE_PLATFORM, sharePlatform);
            jsonObject.put(KEY_IS_FOLLOW, isFollow);
        } catch (JSONException e) {
        }
        // The event is sent even when a put failed, because the catch above swallows the exception
        // without logging it.
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }

    /**
     * Builds the same payload as mocCommentEvent: the common fields, the author's user_id from
     * cellRef.ugcVideoEntity whenever its user info exists, position "list", and the caller's
     * isFollow value.
     */
    public static void mocLikeEvent(String actionType, CellRef cellRef, UGCVideoEntity entity, int isFollow, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, new Integer(isFollow), entranceName}, null, changeQuickRedirect, true, 33933, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, new Integer(isFollow), entranceName}, null, changeQuickRedirect, true, 33933, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }

        if (cellRef == null) {
            return;
        }
        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                    && cellRef.ugcVideoEntity.raw_data.user != null && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                jsonObject.put(KEY_USER_ID, cellRef.ugcVideoEntity.raw_data.user.info.user_id);
            }
            jsonObject.put(KEY_POSITION, "list");
            jsonObject.put(KEY_IS_FOLLOW, isFollow);
        } catch (JSONException e) {
        }
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }

    /**
     * Works like mocLikeEvent but without is_follow. mocCardDislikeEvent and mocTabDislikeEvent
     * build the identical payload, so the three differ only in the event name their callers pass.
     */
    public static void mocDislikeEvent(String actionType, CellRef cellRef, UGCVideoEntity entity, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33934, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33934, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE);
            return;
        }

        if (cellRef == null) {
            return;
        }
        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                    && cellRef.ugcVideoEntity.raw_data.user != null && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                jsonObject.put(KEY_USER_ID, cellRef.ugcVideoEntity.raw_data.user.info.user_id);
            }
            jsonObject.put(KEY_POSITION, "list");
        } catch (JSONException e) {
        }
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }

    /**
     * Same payload and null handling as mocDislikeEvent: nothing is logged for a null cellRef, and
     * a null entity leaves only user_id and position.
     */
    public static void mocCardDislikeEvent(String actionType, CellRef cellRef, UGCVideoEntity entity, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33935, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33935, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE);
            return;
        }

        if (cellRef == null) {
            return;
        }
        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                    && cellRef.ugcVideoEntity.raw_data.user != null && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                jsonObject.put(KEY_USER_ID, cellRef.ugcVideoEntity.raw_data.user.info.user_id);
            }
            jsonObject.put(KEY_POSITION, "list");
        } catch (JSONException e) {
        }
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }

    /**
     * Requires only cellRef. user_id needs the full cellRef.ugcVideoEntity.raw_data.user.info
     * chain, while position and is_follow are always written.
     */
    public static void mocCommentEvent(String actionType, CellRef cellRef, UGCVideoEntity entity, int isFollow, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, new Integer(isFollow), entranceName}, null, changeQuickRedirect, true, 33936, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, new Integer(isFollow), entranceName}, null, changeQuickRedirect, true, 33936, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }

        if (cellRef == null) {
            return;
        }
        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                    && cellRef.ugcVideoEntity.raw_data.user != null && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                jsonObject.put(KEY_USER_ID, cellRef.ugcVideoEntity.raw_data.user.info.user_id);
            }
            jsonObject.put(KEY_POSITION, "list");
            jsonObject.put(KEY_IS_FOLLOW, isFollow);
        } catch (JSONException e) {
        }
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }

    /**
     * Builds its payload only from the strings given, with no CellRef. Logging happens inside the
     * try, so, unlike the CellRef methods, a failure while building the object means nothing is
     * logged. With Android's JSONObject, a null value removes the key instead of failing.
     */
    public static void mocCardRefreshEvent(String actionType, String categoryName, String refreshType, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, categoryName, refreshType, entranceName}, null, changeQuickRedirect, true, 33937, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, categoryName, refreshType, entranceName}, null, changeQuickRedirect, true, 33937, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_CATEGORY_NAME, categoryName);
            jsonObject.put(KEY_REFRESH_TYPE, refreshType);
            jsonObject.put(KEY_LIST_ENTRANCE, entranceName);
            AppLogNewUtils.onEventV3(actionType, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Returns without logging when actionType is null or empty. categoryName must be non-null:
     * categoryName.equals would throw a NullPointerException, which the catch-all swallows, so no
     * event would be sent. For example, category "__all__" with cardId 42 logs enter_from
     * "click_headline", position "list" and card_id 42 as a number.
     */
    public static void mocCardClickMoreEvent(String actionType, String categoryName, long cardId) {
        if (PatchProxy.isSupport(new Object[]{actionType, categoryName, new Long(cardId)}, null, changeQuickRedirect, true, 33938, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, categoryName, new Long(cardId)}, null, changeQuickRedirect, true, 33938, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_CATEGORY_NAME, categoryName);
            if (!categoryName.equals("__all__")) {
                jsonObject.put(KEY_ENTER_FROM, "click_category");
            } else {
                jsonObject.put(KEY_ENTER_FROM, "click_headline");
            }

            jsonObject.put(KEY_POSITION, "list");
            jsonObject.put(KEY_CARD_ID, cardId);

            AppLogNewUtils.onEventV3(actionType, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the mocCardClickMoreEvent payload without card_id. The same rules apply: an empty
     * actionType logs nothing, and categoryName must be non-null.
     */
    public static void mocClickMoreEvent(String actionType, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{actionType, categoryName}, null, changeQuickRedirect, true, 33939, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, categoryName}, null, changeQuickRedirect, true, 33939, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_CATEGORY_NAME, categoryName);
            if (!categoryName.equals("__all__")) {
                jsonObject.put(KEY_ENTER_FROM, "click_category");
            } else {
                jsonObject.put(KEY_ENTER_FROM, "click_headline");
            }

            jsonObject.put(KEY_POSITION, "list");

            AppLogNewUtils.onEventV3(actionType, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Extends the mocCardClickMoreEvent payload with group_source, which here is the caller's
     * string rather than a value read from a video entity.
     */
    public static void mocCardAppDownloadEvent(String actionType, String categoryName, long cardId, String groupSource) {
        if (PatchProxy.isSupport(new Object[]{actionType, categoryName, new Long(cardId), groupSource}, null, changeQuickRedirect, true, 33940, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, categoryName, new Long(cardId), groupSource}, null, changeQuickRedirect, true, 33940, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }

        if (TextUtils.isEmpty(actionType)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_CATEGORY_NAME, categoryName);
            if (!categoryName.equals("__all__")) {
                jsonObject.put(KEY_ENTER_FROM, "click_category");
            } else {
                jsonObject.put(KEY_ENTER_FROM, "click_headline");
            }

            jsonObject.put(KEY_POSITION, "list");
            jsonObject.put(KEY_CARD_ID, cardId);
            jsonObject.put(KEY_GROUP_SOURCE, groupSource);

            AppLogNewUtils.onEventV3(actionType, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Performs no null checks: category and refresh type are written as given. list_entrance is
     * set to "main_tab" only when isFromClickTab is true, and a fixed __demandId__ value is always
     * added.
     */
    public static void mocTabRefreshEvent(String actionType, String categoryName, String refreshType, boolean isFromClickTab) {
        // The boolean is boxed as a Byte, 1 or 0, for the PatchProxy argument array, while the
        // declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{actionType, categoryName, refreshType, new Byte(isFromClickTab ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 33941, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, categoryName, refreshType, new Byte(isFromClickTab ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 33941, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_CATEGORY_NAME, categoryName);
            jsonObject.put(KEY_REFRESH_TYPE, refreshType);
            if (isFromClickTab) {
                jsonObject.put(KEY_LIST_ENTRANCE, "main_tab");
            }
            jsonObject.put(KEY_DEMEND_ID, "100380");

            AppLogNewUtils.onEventV3(actionType, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as mocDislikeEvent under the caller's event name: the common fields,
     * user_id when the author info chain exists, and position "list".
     */
    public static void mocTabDislikeEvent(String actionType, CellRef cellRef, UGCVideoEntity entity, String entranceName) {
        if (PatchProxy.isSupport(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33942, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionType, cellRef, entity, entranceName}, null, changeQuickRedirect, true, 33942, new Class[]{String.class, CellRef.class, UGCVideoEntity.class, String.class}, Void.TYPE);
            return;
        }

        if (cellRef == null) {
            return;
        }
        JSONObject jsonObject = getCommonEvent(cellRef, entity, entranceName);
        try {
            if (cellRef.ugcVideoEntity != null && cellRef.ugcVideoEntity.raw_data != null
                    && cellRef.ugcVideoEntity.raw_data.user != null && cellRef.ugcVideoEntity.raw_data.user.info != null) {
                jsonObject.put(KEY_USER_ID, cellRef.ugcVideoEntity.raw_data.user.info.user_id);
            }
            jsonObject.put(KEY_POSITION, "list");
        } catch (JSONException e) {
        }
        AppLogNewUtils.onEventV3(actionType, jsonObject);
    }
}
