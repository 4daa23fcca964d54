/*
 * Measures how long a page stays open and how long it stays in the foreground, then reports both
 * through an older event call and a v3 event path. onCreate and onNewIntent set mCreateTime. Each
 * onResume/onPause pair adds its foreground time to mActiveStayDuration. onDestroy then calls
 * logStayDuration, which sends the totals. Event name, value and entry label come from getters
 * subclasses can override and from the gd_ext_json intent extra read by getExtJson. Each method
 * first checks PatchProxy.isSupport; when that returns true, it hands the call to accessDispatch
 * and skips its own body.
 */
package com.ss.android.topic.forumdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.topic.activity.TopicBaseActivity;
import com.ss.android.topic.log.LogExtraGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the event name and value by overriding getStayTimeEventName and
 * getStayTimeEventValue; without overrides, every event uses "unknown" and 0.
 */
public class StayTimeActivity extends TopicBaseActivity implements LogExtraGetter {
    /**
     * Wall-clock milliseconds of the latest onResume; onPause subtracts it, so it must be set
     * before any pause is measured.
     */
    private long mResumeTime;
    private long mCreateTime;
    /**
     * Foreground milliseconds summed over resume/pause pairs since the last report; for example,
     * spans 0–2000 and 5000–9000 give 6000.
     */
    private long mActiveStayDuration;

    /**
     * Threshold in milliseconds for the extra stay_page events; the comparison is strictly
     * greater, so exactly 3000 ms is not reported there.
     */
    public static final int MIN_STAY_TIME = 3 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 53719, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 53719, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        mCreateTime = System.currentTimeMillis();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 53720, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 53720, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // Restarting the clock makes the next total duration count from this new intent rather
        // than from onCreate.
        mCreateTime = System.currentTimeMillis();
        MobClickCombiner.onEvent(this, getStayTimeEventName(), "enter", getStayTimeEventValue(), 0, getExtJson());
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53721, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53722, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Adds the span just ended; resume at 10000 and pause at 14500 adds 4500.
        mActiveStayDuration += System.currentTimeMillis() - mResumeTime;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53723, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The report runs after super.onDestroy, so it includes the final onPause span.
        logStayDuration();
    }

    private void logStayDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53724, new Class[0], Void.TYPE);
            return;
        }
        // One JSON object is built here and edited in place for each send, so each later payload
        // sees the earlier edits.
        final JSONObject extJson = getExtJson();
        // Includes background time, unlike mActiveStayDuration; it goes out as ext_value2 in the
        // first event and as stay_time2 in v3 events.
        long totalDuration = (System.currentTimeMillis() - mCreateTime);
        try {
            extJson.put("ext_value2", totalDuration);
        } catch (JSONException e) {
        }
        // Sent whenever logStayDuration runs, whatever the duration, with the active time as the
        // numeric value.
        MobClickCombiner.onEvent(this, getStayTimeEventName(), "stay_page", getStayTimeEventValue(), mActiveStayDuration, extJson);
        if (mActiveStayDuration > MIN_STAY_TIME) {
            // With isFixAppLog on, only the v3 event goes out and is tagged article_type wenda;
            // otherwise the old and new formats are each gated by their own switch, so both, one
            // or neither may be sent.
            if (AppData.inst().getAppSettings().isFixAppLog()) {
                /**APP_LOG3.0事件*/
                try {
                    // ext_value2 is replaced by stay_time2, and qid and group_id both take the
                    // same event value.
                    extJson.remove("ext_value2");
                    extJson.put("stay_time2", totalDuration);
                    extJson.put("qid", getStayTimeEventValue());
                    extJson.put("stay_time", mActiveStayDuration);
                    extJson.put("group_id", getStayTimeEventValue());
                    extJson.put("article_type", "wenda");
                } catch (JSONException e) {
                }
                sendEventV3("stay_page", extJson);

            } else {
                if (AppData.inst().getAbSettings().isAppLogOld()) {
                    MobClickCombiner.onEvent(this, "stay_page", getGoDetailLabel(), getStayTimeEventValue(), mActiveStayDuration, extJson);
                }
                if (AppData.inst().getAbSettings().isAppLogNew()) {
                    /**APP_LOG3.0事件*/
                    try {
                        extJson.remove("ext_value2");
                        extJson.put("stay_time2", totalDuration);
                        extJson.put("qid", getStayTimeEventValue());
                        extJson.put("stay_time", mActiveStayDuration);
                        extJson.put("group_id", getStayTimeEventValue());
                    } catch (JSONException e) {
                    }
                    sendEventV3("stay_page", extJson);
                }
            }
        }
        // Cleared so a later report does not count this time again.
        mActiveStayDuration = 0;
    }

    /**
     * Sends a v3 event with enter_from and category_name derived from the go-detail label.
     */
    public void sendEventV3(String event, JSONObject jsonExtra) {
        if (PatchProxy.isSupport(new Object[]{event, jsonExtra}, this, changeQuickRedirect, false, 53725, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, jsonExtra}, this, changeQuickRedirect, false, 53725, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }

        // The label is enter_from from getExtJson, or "unknown" when absent.
        String label = getGoDetailLabel();
        if (StringUtils.isEmpty(event)) {
            return;
        }
        String categoryName = jsonExtra.optString("category_name");
        if (!StringUtils.isEmpty(label)) {
            // For example, label click_news with category_name news becomes click_category; label
            // click_video with category news sets the category to video; click_headline and an
            // empty label leave both unchanged.
            if (label.equals("click_" + categoryName)) {
                label = "click_category";
            } else if (!label.equals("click_headline")) {
                categoryName = label.replaceFirst("click_", "");
            }
        }
        AppLogParamsBuilder paramsBuilder = new AppLogParamsBuilder()
                .param("enter_from", label)
                .param("category_name", categoryName)
                .paramObj(jsonExtra);
        // The staging flag is added only when isFixAppLog is off and the staging switch is on.
        if (!AppData.inst().getAppSettings().isFixAppLog() && AppData.inst().getAbSettings().isApplogStaging()) {
            paramsBuilder.param("_staging_flag", 1);
        }
        AppLogNewUtils.onEventV3(event, paramsBuilder.toJsonObj());
    }

    @Override
    public JSONObject getExtJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53726, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53726, new Class[0], JSONObject.class);
        } else {
            // The result is never null: it is the parsed gd_ext_json, else an object holding only
            // the enter_from extra, else an empty object when parsing fails.
            if (getIntent() == null) {
                return new JSONObject();
            }
            Intent intent = getIntent();
            String ext_json = intent.getStringExtra("gd_ext_json");
            JSONObject objResult = null;
            try {
                if (!TextUtils.isEmpty(ext_json)) {
                    objResult = new JSONObject(ext_json);
                } else {
                    objResult = new JSONObject();
                    // When the enter_from extra is null, org.json put removes the key, so
                    // getGoDetailLabel then yields "unknown".
                    objResult.put("enter_from", intent.getStringExtra("enter_from"));
                }
            } catch (Exception e) {
                if (Logger.debug()) {
                    e.printStackTrace();
                }
            }
            if (objResult == null) {
                objResult = new JSONObject();
            }
            return objResult;
        }
    }

    public String getGoDetailLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53727, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53727, new Class[0], String.class);
        }
        JSONObject jsonObject = getExtJson();
        if (jsonObject != null) {
            return jsonObject.optString("enter_from", "unknown");
        } else {
            return "unknown";
        }
    }

    /**
     * Sends the same enter event that onNewIntent sends, for callers that choose their own moment.
     */
    public void sendEnterEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53728, new Class[0], Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(this, getStayTimeEventName(), "enter", getStayTimeEventValue(), 0, getExtJson());
    }

    public String getStayTimeEventName() {
        return "unknown";
    }

    public long getStayTimeEventValue() {
        return 0;
    }
}
