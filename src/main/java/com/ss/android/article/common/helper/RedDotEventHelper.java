/*
 * Tracks red-dot badge counts per UI position, or per category-and-position pair, and reports them
 * as "tips" show and click events through MobClickCombiner. Callers feed counts in through
 * updateModel or updateCategoryModel. These update a shared static map of RedDotModel entries and
 * decide whether the badge changed enough to earn a new show event. A show call then logs at most
 * once per such change, while click calls log whenever the stored count is nonzero. Category
 * variants look entries up under a combined key built from category id and position.
 */
package com.ss.android.article.common.helper;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.calendar.applog.MobClickCombiner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedDotEventHelper {

    public static final String HOME_TAB = "home_tab";
    public static final String MINE_TAB = "mine_tab";

    /**
     * 顶部频道管理按钮
     */
    public static final String CHANNEL_MANAGEMENT = "channel_management";

    public static final String CHANNEL_EDIT = "channel_edit";

    /**
     * 微头条顶tab
     */
    public static final String WEITOUTIAO_TAB = "weitoutiao_tab";

    public static final String WEITOUTIAO_ADD_FRIENDS = "weitoutiao_add_friends";



    public static final String MINE_TAB_NOTIFY = "mine_tab_notify";
    public static final String MINE_TAB_GOSSIP = "mine_tab_gossip";
    public static final String MINE_TAB_CONCERN = "mine_tab_concern";

    public static final String MINE_TAB_MALL = "mine_tab_mall";

    /**
     * 京东
     */
    public static final String MINE_TAB_JD = "mine_tab_jd";

    public static final String MINE_TAB_FEED_BACK = "mine_tab_feed_back";
    public static final String MINE_TAB_SETTINGS = "mine_tab_settings";



    /**
     * Holds one model per key, plain positions and "category@position" keys together; entries are
     * created on first lookup and never removed.
     */
    private static Map<String, RedDotModel> mRedDotModelMap = new ArrayMap<>();

    public static final int STYLE_DOT = 0;
    public static final int STYLE_NUM = 1;
    public static final String CATEGORY = "category";

    public static void updateModel(@Position String position, int count) {
        safeMapGet(position).updateModel(count);
    }

    /**
     * 在频道页面更新小红点数据
     */
    public static void updateCategoryModel(String position, String categoryId, int count) {
        // Uses the same combined key as the category show and click methods, so those calls must
        // pass the same categoryId and position to read this count.
        final String key = makeUpKeyWithCategory(categoryId, position);
        safeMapGet(key).updateModel(count);
    }

    /**
     * 发送显示事件
     */
    public static void sendShowEvent(Context context, @Position String position) {
        RedDotModel model = safeMapGet(position);
        sendShowEvent(context, position, model, null);
    }

    /**
     * 发送频道页面的显示事件
     */
    public static void sendCategoryShowEvent(Context context, String position, String categoryId) {
        final String key = makeUpKeyWithCategory(categoryId, position);
        RedDotModel model = safeMapGet(key);
        sendShowEvent(context, position, model, categoryId);
    }

    /**
     * 发送频道页面的显示事件，没有扩展
     */
    public static void sendCateShowEventNoExt(Context context, String position, String categoryId) {
        final String key = makeUpKeyWithCategory(categoryId, position);
        RedDotModel model = safeMapGet(key);
        sendShowEvent(context, position, model, null);
    }

    /**
     * Logs only when the last updateModel armed the flag, then disarms it, so repeated show calls
     * for an unchanged badge produce a single event.
     */
    private static void sendShowEvent(Context context, @Position String position, RedDotModel model, String categoryId) {
        if (model != null && model.mCanSendShow) {
            MobClickCombiner.onEvent(context, "tips", "show", 0, 0, getJsonExtras(position, model.mCount, categoryId));
            model.mCanSendShow = false;
        }
    }

    /**
     * 发送点击事件
     */
    public static void sendClickEvent(Context context, @Position String position) {
        // Click events ignore the show flag and fire for any nonzero count, including the dot
        // value -1, and leave the stored count untouched.
        RedDotModel model = safeMapGet(position);
        int count = model.mCount;
        if (count != 0) MobClickCombiner.onEvent(context, "tips", "click", 0, 0, getJsonExtras(position, count, null));
    }

    /**
     * 发送频道页面带扩展字段的点击事件
     */
    public static void sendCategoryClickEvent(Context context, String position, String categoryId) {
        final String key = makeUpKeyWithCategory(categoryId, position);
        RedDotModel model = safeMapGet(key);
        int count = model.mCount;
        if (count != 0) MobClickCombiner.onEvent(context, "tips", "click", 0, 0, getJsonExtras(position, count, categoryId));
    }

    /**
     * 发送频道页面的点击事件，没有扩展
     */
    public static void sendCateClickEventNoExt(Context context, String position, String categoryId) {
        final String key = makeUpKeyWithCategory(categoryId, position);
        RedDotModel model = safeMapGet(key);
        int count = model.mCount;
        if (count != 0) MobClickCombiner.onEvent(context, "tips", "click", 0, 0, getJsonExtras(position, count, null));
    }

    /**
     * Builds the event payload; category_name is added only for a non-empty categoryId, which is
     * how the NoExt variants omit it while still using the category key.
     */
    private static JSONObject getJsonExtras(@Position String position, int count, String categoryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position", position);
            // Only the dot value -1 counts as a dot; any other count, for example 7, is reported
            // as "num_tips".
            jsonObject.put("style", (count == RedDotModel.DOT_COUNT) ? "red_tips" : "num_tips");
            if (!StringUtils.isEmpty(categoryId)) {
                jsonObject.put("category_name", categoryId);
            }
        } catch (JSONException e) {
            // On a JSON failure the object built so far is still returned and the event is still
            // sent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Per-key badge state: the last count given and whether a show event is pending; -1 means a
     * plain dot and 0 means no badge.
     */
    public static class RedDotModel {

        public static final int DOT_COUNT = -1;//红点计数总是-1

        private int mCount;//小红点计数
        private boolean mCanSendShow;

        /**
         * Arms the show flag only when it is not already armed and the change is visible.
         * Examples: 120 to 50 drops below the "99+" range; -1 to 3 switches dot to number; 4 to 6
         * changes the number; 0 to -1 makes a dot appear. 5 to 5 or -1 to -1 arms nothing.
         */
        void updateModel(int count) {
            if (!mCanSendShow) {
                if (mCount > 99 && count <= 99) {
                    mCanSendShow = true;//从99以上到99一下描述是变更
                } else if ((count > 0 && mCount == DOT_COUNT) || (count == DOT_COUNT && mCount > 0)) {
                    mCanSendShow = true;
                } else if (mCount >= 0 && count > 0 && mCount != count) {
                    mCanSendShow = true;
                } else if (mCount == 0 && (
                        ((count == DOT_COUNT)) || count > 0)
                        ) {
                    mCanSendShow = true;
                }
            }

            // Clearing the badge always cancels a pending show, even one armed by an earlier
            // update.
            if (count == 0) {
                mCanSendShow = false;
            }

            mCount = count;

        }

    }

    /**
     * Creates an empty model (count 0, not armed) for an unknown key, so callers never get null
     * back.
     */
    private static RedDotModel safeMapGet(String position) {
        if (!mRedDotModelMap.containsKey(position)) {
            mRedDotModelMap.put(position, new RedDotModel());
        }

        return mRedDotModelMap.get(position);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {

    }


    /*==========================  频道页面的小红点需求,不需要做处理模型，直接将离散的点合为一个key      ========================= */

    private static String makeUpKeyWithCategory(String categoryId, String position) {
        // For example, category "news" and position "channel_edit" give the key
        // "news@channel_edit".
        return categoryId + "@" + position;
    }

}
