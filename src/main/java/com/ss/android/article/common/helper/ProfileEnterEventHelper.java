/*
 * Logs an enter_homepage analytics event through AppLogNewUtils.onEventV3. The two shorter
 * enterEvent overloads fill the missing arguments with empty strings and an order of -1, then
 * forward to the nine-argument version. That version copies each non-empty string under its key
 * and adds order only when it is not -1. It also always adds a fixed __demandId__ value.
 */
package com.ss.android.article.common.helper;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEnterEventHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ENTER_HOMEPAGE = "enter_homepage";
    private static final String CATEGORY_NAME = "category_name";
    private static final String DEMEND_ID = "__demandId__";
    private static final String TO_USER_ID = "to_user_id";
    private static final String FROM_PAGE = "from_page";
    private static final String PROFILE_USER_ID = "profile_user_id";
    private static final String GROUP_ID = "group_id";
    private static final String CARD_ID = "card_id";
    /**
     * Maps to the enter_from key.
     */
    private static final String ENTER_FORM = "enter_from";
    private static final String LIST_ENTRANCE = "list_entrance";
    private static final String ORDER = "order";

    public static void enterEvent(String categoryName, String toUserId, String fromPage) {
        // A PatchProxy replacement, if reported, runs instead, and the forwarding below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{categoryName, toUserId, fromPage}, null, changeQuickRedirect, true, 42783, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryName, toUserId, fromPage}, null, changeQuickRedirect, true, 42783, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        // Empty strings and -1 mean those keys are left out. Besides __demandId__, only
        // category_name, to_user_id and from_page can appear.
        enterEvent(categoryName, toUserId, fromPage, "", "", "", "", "", -1);
    }

    public static void enterEvent(String categoryName, String toUserId, String fromPage, String profileUserId, String groupId) {
        if (PatchProxy.isSupport(new Object[]{categoryName, toUserId, fromPage, profileUserId, groupId}, null, changeQuickRedirect, true, 42784, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryName, toUserId, fromPage, profileUserId, groupId}, null, changeQuickRedirect, true, 42784, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class);
            return;
        }
        // Adds profile_user_id and group_id when they are non-empty, while card_id, enter_from,
        // list_entrance and order stay absent.
        enterEvent(categoryName, toUserId, fromPage, profileUserId, groupId, "", "", "", -1);
    }


    /**
     * 用户进入个人主页后的事件
     */
    public static void enterEvent(String categoryName, String toUserId, String fromPage, String profileUserId, String groupId, String cardId, String enterFrom, String listEntrance, int order) {

        // The int order is boxed to an Integer in the argument array handed to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{categoryName, toUserId, fromPage, profileUserId, groupId, cardId, enterFrom, listEntrance, order}, null, changeQuickRedirect, true, 42785, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryName, toUserId, fromPage, profileUserId, groupId, cardId, enterFrom, listEntrance, order}, null, changeQuickRedirect, true, 42785, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, int.class}, void.class);
            return;
        }
        // A fresh object is built on each call, so no keys carry over between events.
        JSONObject object = new JSONObject();
        try {
            if (!StringUtils.isEmpty(categoryName)) {
                object.put(CATEGORY_NAME, categoryName);
            }
            if (!StringUtils.isEmpty(toUserId)) {
                object.put(TO_USER_ID, toUserId);
            }
            if (!StringUtils.isEmpty(fromPage)) {
                object.put(FROM_PAGE, fromPage);
            }
            if (!StringUtils.isEmpty(profileUserId)) {
                object.put(PROFILE_USER_ID, profileUserId);
            }
            if (!StringUtils.isEmpty(groupId)) {
                object.put(GROUP_ID, groupId);
            }
            if (!StringUtils.isEmpty(cardId)) {
                object.put(CARD_ID, cardId);
            }
            if (!StringUtils.isEmpty(enterFrom)) {
                object.put(ENTER_FORM, enterFrom);
            }
            if (!StringUtils.isEmpty(listEntrance)) {
                object.put(LIST_ENTRANCE, listEntrance);
            }
            // -1 is the only value treated as absent. Zero or any other number is sent as a
            // string; for example, order 3 becomes "3".
            if (order != -1) {
                object.put(ORDER, String.valueOf(order));
            }
            // Written on every call, after the optional keys, and never taken from an argument.
            object.put(DEMEND_ID, "100353");
        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still logged below.
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3(ENTER_HOMEPAGE, object);
    }

}
