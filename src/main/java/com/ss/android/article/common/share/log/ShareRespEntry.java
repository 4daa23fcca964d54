package com.ss.android.article.common.share.log;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.share.interf.IWXResLog;
import com.ss.android.calendar.applog.MobClickCombiner;

import org.json.JSONObject;

/**
 * Carries the details of one share (ids, title, type and source) and reports them as an analytics
 * event through MobClickCombiner. onEvent maps shareSource to an event name, a main value and an
 * extra value, then sends these with the caller's label and JSON. ShareRespLogInteractor fills
 * extJsonObj and calls onEvent after a QQ or QZone share.
 */
public class ShareRespEntry implements IWXResLog{
    public long itemId;
    public long groupId;
    public int position;
    /**
     * Static, so every entry shares one value.
     */
    public static int refer;
    public int gtype;
    public String transcation;
    /**
     * Defaults to the text "NULL", which onResponse copies into the JSON when no title was set.
     */
    public String title = "NULL";
    public long aggrType;
    public long concerId;
    /**问答id**/
    public long questionId;
    /**直播id**/
    public long liveChatId;
    /**广告id**/
    public long adId;
    public int shareSource = 0;
    public int shareType = 0;
    public long updateId;
    public long pgcId;
    public String eventName;
    public long forumId;
    public JSONObject extJsonObj;

    public ShareRespEntry(int shareSource) {
        this.shareSource = shareSource;
    }

    public ShareRespEntry(int shareSource, int shareType) {
        this.shareSource = shareSource;
        this.shareType = shareType;
    }

    /**
     * Sends nothing when the label is empty or the context is null, so a response whose label was
     * never set logs no event.
     */
    public void onEvent(Context context, String label, JSONObject jsonExt){
        if(!StringUtils.isEmpty(label) && context != null) {
            MobClickCombiner.onEvent(context, getEventName(), label, getValue(), getExtValue(), jsonExt);
        }
    }

    /**
     * A non-empty eventName overrides the shareSource mapping. Sources with no case, such as 206
     * or 210, give an empty name; 200 and 208 both give detail_share.
     */
    private String getEventName(){
        if(!StringUtils.isEmpty(eventName))
            return eventName;

        String eventName = "";
        switch (shareSource){
            case 199:
                eventName = "detail_mid_share";
                break;
            case 200:
            case 208:
                eventName = "detail_share";
                break;
            case 201:
            case 213:
                eventName = "list_share";
                break;
            case 202:
                eventName = "share_topic";
                break;
            case 203:
                eventName = "share_update_post";
                break;
            case 204:
            case 207:
                eventName = "share_topic_post";
                break;
            case 205:
                eventName = "pgc_profile";
                break;
            case 209:
                eventName = "share_concern";
                break;
            case 211:
                eventName = "share_answer_list";
                break;
            case 212:
                eventName = "share_live_chat";
                break;
        }
        return eventName;
    }

    /**
     * Picks the id logged as the event value: for example, source 213 logs groupId and 212 logs
     * liveChatId. Sources 202, 207 and 208 have no case and log 0.
     */
    private long getValue(){
        long value = 0;
        switch (shareSource){
            case 199:
            case 200:
            case 201:
            case 213:
                value = groupId;
                break;
            case 203:
            case 204:
                value = updateId;
                break;
            case 205:
                value = pgcId;
                break;
            case 209:
                value = concerId;
                break;
            case 211:
                value = questionId;
                break;
            case 212:
                value = liveChatId;
                break;
        }
        return value;
    }
    /**
     * Only sources 199, 200 and 201 carry adId as the extra value; source 213 shares the
     * list_share name but logs 0 here.
     */
    private long getExtValue(){
        long value = 0;
        switch (shareSource){
            case 199:
            case 200:
            case 201:
                value = adId;
                break;
        }
        return value;
    }



}
