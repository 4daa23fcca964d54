/*
 * Sends news feed statistics events tagged with the category given at construction. reportShow
 * records an item exposure with its duration and longest duration. reportLoad records a feed load
 * with its cost, source, type and status. Both derive enter_from from the category through the
 * static getEnterFrom, which NewsItemBinder also uses for its callbacks. Each event is built with
 * LogEvent.create, filled through chained put calls and sent at once.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.log.LogEvent;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 资讯事件统计
 */
public class NewsLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed for the instance. It serves as the event category, the category_name value and the
     * input for enter_from, while the categoryName argument of each report goes to LogEvent.create
     * as its third value.
     */
    private String category;

    public NewsLogger(String category2) {
        this.category = category2;
    }

    public boolean reportShow(long groupId, long duration, long maxDuration, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(duration), new Long(maxDuration), categoryName}, this, changeQuickRedirect, false, 25691, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(duration), new Long(maxDuration), categoryName}, this, changeQuickRedirect, false, 25691, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(this.category) || groupId == -1) {
            DPLog.debug("NewsLog", "news list show category or groupId exception");
            return false;
        } else {
            String enterFrom = getEnterFrom(this.category);
            // from_gid is always 0 for exposures reported here.
            LogEvent.create(this.category, "client_show", categoryName).put("category_name", this.category).put("group_id", groupId).put("duration", duration).put("max_duration", maxDuration).put("from_gid", 0L).put("enter_from", enterFrom).send();
            return true;
        }
    }

    public static String getEnterFrom(String category2) {
        if (PatchProxy.isSupport(new Object[]{category2}, null, changeQuickRedirect, true, 25692, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{category2}, null, changeQuickRedirect, true, 25692, new Class[]{String.class}, String.class);
        }
        // Only the exact string "__all__" yields click_headline; any other value, including null,
        // yields click_category. For example, "news_hot" gives click_category.
        return !"__all__".equals(category2) ? "click_category" : "click_headline";
    }

    public void reportLoad(long duration, int load_from, int load_type, int loadStatus, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Integer(load_from), new Integer(load_type), new Integer(loadStatus), categoryName}, this, changeQuickRedirect, false, 25693, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Integer(load_from), new Integer(load_type), new Integer(loadStatus), categoryName}, this, changeQuickRedirect, false, 25693, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Unlike reportShow, nothing is checked first, so an empty category is still sent;
        // load_from is widened to long for action_type, while load_type and loadStatus go in as
        // ints.
        LogEvent.create(this.category, "feed_load", categoryName).put("category_name", this.category).put("enter_from", getEnterFrom(this.category)).put("cost_time", duration).put("action_type", (long) load_from).put("page_type", load_type).put("status", loadStatus).send();
    }
}
