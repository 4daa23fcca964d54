/*
 * Configuration of a feed panel read from JSON: template and data URLs, callback, cell height, a
 * refresh interval and the last data timestamp. extractFields loads the fields, isValid checks
 * that the required ones are usable, and needRefreshData compares elapsed time against the
 * interval. Parse errors are logged rather than thrown, so fields read before the failure keep
 * their new values.
 */
package com.ss.android.article.base.feature.feed.model;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class Panel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String templateUrl;
    public String baseUrl;
    public String dataUrl;
    public String dataCallback;
    public int cellHeight;
    public boolean isDelete;
    public String templateHtml;
    public int refreshInterval;
    public long lastTimestamp;
    public String templateMd5;
    public boolean dataFlag;
    public boolean needRefreshTemplate = false;
    public boolean hasRefreshed = true;
    public JSONObject dataObj;

    private static final String TAG = "Panel";
    public static final int REQ_GET = 0;
    public static final int REQ_POST = 1;

    /**
     * Non-null defaults let later code use the template and data even when the JSON omits them.
     */
    public Panel() {
        this.templateMd5 = "";
        this.templateHtml = "";
        this.dataObj = new JSONObject();
    }

    public void extractFields(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38716, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38716, new Class[]{JSONObject.class}, void.class);
            return;
        }
        try {
            id = jsonObject.optLong("id");
            baseUrl = jsonObject.optString("base_url");
            templateUrl = jsonObject.optString("template_url");
            templateMd5 = jsonObject.optString("template_md5");
            dataUrl = jsonObject.optString("data_url");
            dataCallback = jsonObject.optString("data_callback");
            cellHeight = jsonObject.optInt("cell_height");
            // The interval is at least 10, so a missing or 0 value becomes 10. It is treated as
            // seconds in needRefreshData.
            refreshInterval = Math.max(jsonObject.optInt("refresh_interval"), 10);
            isDelete = jsonObject.optBoolean("is_deleted");
            String localTemplateHtml = jsonObject.optString("template_html");
            // Template HTML is replaced only by a non-empty value, so a previously loaded template
            // survives an update without one.
            if (!StringUtils.isEmpty(localTemplateHtml)) {
                templateHtml = localTemplateHtml;
            }
            String localLastTimestamp = jsonObject.optString("last_timestamp");
            if (!StringUtils.isEmpty(localLastTimestamp)) {
                // A non-numeric value throws here; the catch then skips the data and data_flag
                // steps. Only a positive timestamp replaces the stored one.
                long currentTimestamp = Long.valueOf(localLastTimestamp);
                if (currentTimestamp > 0) {
                    lastTimestamp = currentTimestamp;
                }
            }
            String localDataJson = jsonObject.optString("data");
            if (!StringUtils.isEmpty(localDataJson)) {
                dataObj = new JSONObject(localDataJson);
            }
            // Boolean.valueOf gives true only for the text "true" in any letter case; a missing
            // key gives false.
            dataFlag = Boolean.valueOf(jsonObject.optString("data_flag"));
        } catch (Exception e) {
            Logger.e(TAG, "exception in extractFields " + e.toString());
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38717, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38717, new Class[0], Boolean.TYPE);
        }
        // Valid requires a positive id, HTTP template and data URLs, a non-empty callback and a
        // non-negative height.
        return id > 0 && TTUtils.isHttpUrl(templateUrl)&&TTUtils.isHttpUrl(dataUrl)&&!StringUtils.isEmpty
                (dataCallback) && cellHeight >= 0 ? true : false;
    }

    public boolean needRefreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38718, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38718, new Class[0], Boolean.TYPE);
        }
        // Interval seconds become milliseconds before the comparison. With interval 10 and
        // lastTimestamp 25000 ms before now, 10000 <= 25000, so a refresh is due. With
        // lastTimestamp 0, this is effectively always true.
        return refreshInterval * 1000L <= System.currentTimeMillis()-lastTimestamp ? true : false;
    }
}
