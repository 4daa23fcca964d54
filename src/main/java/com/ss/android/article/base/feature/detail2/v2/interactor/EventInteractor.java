/*
 * Builds analytics events for an article detail screen and sends them, taking the source label,
 * category, ids, ad id and log payload from the DetailParams given at construction. There are two
 * reporting paths: MobClickCombiner.onEvent for the older event format and
 * AppLogNewUtils.onEventV3 for V3 events. sendGoDetailEvent enriches the extra JSON, then picks
 * one or both paths from AppData settings and EventConfigHelper flags. Each method other than the
 * constructor first asks PatchProxy whether to hand the call to accessDispatch, and runs its own
 * body only when that check is false.
 */
package com.ss.android.article.base.feature.detail2.v2.interactor;

import android.content.Context;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.base.mvp.Interactor;
import com.bytedance.frameworks.base.mvp.MvpView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ReadGroupRecorder;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interactor with no view-specific behaviour; it holds only the detail parameters and uses the
 * inherited context for the older event calls.
 */
public class EventInteractor extends Interactor<MvpView> {
    /**
     * Static handle passed, with a per-method number, to every PatchProxy check; that check
     * decides whether a method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of every event field; methods dereference it without a null check, so it must be
     * non-null.
     */
    private DetailParams mParams;

    public EventInteractor(Context context, DetailParams params) {
        super(context);
        this.mParams = params;
    }

    /**
     * Sends the share event under the name tag, and sends nothing when tag is empty; position and
     * shareType are copied into the payload as given.
     */
    public void sendShareEventV3(String tag, String position, String shareType) {
        if (PatchProxy.isSupport(new Object[]{tag, position, shareType}, this, changeQuickRedirect, false, 36822, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, position, shareType}, this, changeQuickRedirect, false, 36822, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(tag)) {
            JsonBuilder jb = new JsonBuilder();
            String fromPage = this.mParams.getDetailSrcLabel();
            String channel = this.mParams.mCategoryName;
            // The label is normalised against the current category, with channel defaulting to
            // mCategoryName. With category "news_tech", the label "click_news_tech" becomes
            // "click_category" and channel "news_tech". The label "click_headline" stays as is.
            // "click_favorite" keeps its label and gives channel "favorite". A null label leaves
            // both values unchanged.
            if (fromPage != null) {
                if (fromPage.equals("click_" + this.mParams.mCategoryName)) {
                    channel = this.mParams.mCategoryName;
                    fromPage = "click_category";
                } else if (!fromPage.equals("click_headline")) {
                    channel = fromPage.replaceFirst("click_", "");
                }
            }
            // Without an article the user id is reported as 0 rather than omitted.
            long userId = this.mParams.mArticle != null ? this.mParams.mArticle.getUserId() : 0L;
            jb.put("enter_from", fromPage).put("category_name", channel).put("user_id", userId).put("position", position).put("share_platform", shareType).put("group_id", this.mParams.mGroupId).put("item_id", this.mParams.mItemId).put("log_pb", this.mParams.mLogPbStr);
            // Adds the staging marker only when the AB settings turn applog staging on.
            if (AppData.inst().getAbSettings().isApplogStaging()) {
                jb.put("_staging_flag", 1);
            }
            AppLogNewUtils.onEventV3(tag, jb.create());
        }
    }

    /**
     * Picture-group articles report "enter" through the slide_detail path; all others use the
     * plain detail path.
     */
    public void sendEnterEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36823, new Class[0], Void.TYPE);
        } else if (this.mParams.isPictureGroupArticle()) {
            onPictureEvent("enter");
        } else {
            onEvent("enter");
        }
    }

    public void sendGoDetailEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36824, new Class[0], Void.TYPE);
            return;
        }
        // Built once and shared by both send paths and by the read recorder below, so all three
        // see the same group, item and aggregation ids.
        ItemIdInfo itemIdInfo = new ItemIdInfo(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAggrType);
        JSONObject json = this.mParams.getExtJsonObj();
        // Comment fields go only into non-picture events. has_zz_comment is 1 when the article has
        // a non-empty comment list, and mid then comes from the first entry's media id.
        if (!this.mParams.isPictureGroupArticle() && json != null) {
            boolean hasComment = this.mParams.mArticle != null && this.mParams.mArticle.mZZCommentList != null && !this.mParams.mArticle.mZZCommentList.isEmpty();
            try {
                json.put("has_zz_comment", hasComment ? 1 : 0);
                if (hasComment) {
                    json.put("mid", this.mParams.mArticle.mZZCommentList.get(0).mMediaId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // log_pb is parsed from mLogExtra only when that string is non-empty and the JSON
            // lacks the key. Any exception here, including a parse failure, is swallowed so the
            // event is still sent.
            if (!(StringUtils.isEmpty(this.mParams.mLogExtra) || json.has("log_pb"))) {
                json.put("log_pb", new JSONObject(this.mParams.mLogExtra));
            }
        } catch (Exception e2) {
        }
        // When this app setting is on, only the V3 event goes out. Otherwise each flag is checked
        // on its own, so V3 only, the older event only, both, or neither may be sent. For example,
        // isSendEventV3 false with isOnlySendEventV3 false sends only the older event.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            sendEventV3WithSrc("go_detail", itemIdInfo, this.mParams.mAdId, json, false);
        } else {
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                sendEventV3WithSrc("go_detail", itemIdInfo, this.mParams.mAdId, json, false);
            }
            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                sendEventWithSrc("go_detail", itemIdInfo, this.mParams.mAdId, json);
            }
        }
        // Runs after the send step whichever paths fired, stamping the group id with the current
        // wall-clock time.
        ReadGroupRecorder.getInstance().recordLastGid(itemIdInfo.mGroupId, System.currentTimeMillis());
    }

    /**
     * Passes a null JSON, so the four-argument overload creates a fresh object.
     */
    public void sendEventWithSrc(String eventName, ItemIdInfo itemIdInfo, long value) {
        if (PatchProxy.isSupport(new Object[]{eventName, itemIdInfo, new Long(value)}, this, changeQuickRedirect, false, 36825, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, itemIdInfo, new Long(value)}, this, changeQuickRedirect, false, 36825, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
        } else {
            sendEventWithSrc(eventName, itemIdInfo, value, null);
        }
    }

    /**
     * Older-format sender. An empty eventName sends nothing. The caller's JSON object is modified
     * in place, and with a null itemIdInfo the item id, aggregation type and group id all default
     * to 0.
     */
    public void sendEventWithSrc(String eventName, ItemIdInfo itemIdInfo, long value, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{eventName, itemIdInfo, new Long(value), json}, this, changeQuickRedirect, false, 36826, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, itemIdInfo, new Long(value), json}, this, changeQuickRedirect, false, 36826, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String fromPage = this.mParams.getDetailSrcLabel();
        if (!StringUtils.isEmpty(eventName)) {
            long itemId = itemIdInfo != null ? itemIdInfo.mItemId : 0;
            int aggrType = itemIdInfo != null ? itemIdInfo.mAggrType : 0;
            // If creating the object throws, the event is still sent, without the added fields.
            if (json == null) {
                try {
                    json = new JSONObject();
                } catch (Exception e) {
                    MobClickCombiner.onEvent(getContext(), eventName, fromPage, itemIdInfo != null ? itemIdInfo.mGroupId : 0, value, json);
                    return;
                }
            }
            try {
                // item_id and aggr_type are added only when missing, so values already set by the
                // caller win.
                if (!json.has("item_id")) {
                    json.put("item_id", itemId);
                }
                if (!json.has("aggr_type")) {
                    json.put("aggr_type", aggrType);
                }
                // is_ad is 1 only for a go_detail event with a positive ad id, so mAdId of 0 or
                // below gives 0.
                if ("go_detail".equals(eventName)) {
                    json.put("is_ad", this.mParams.mAdId > 0 ? 1 : 0);
                }
            } catch (Exception e) {
            }
            // The detail source label goes out as the label, followed by the group id and the
            // caller's value.
            MobClickCombiner.onEvent(getContext(), eventName, fromPage, itemIdInfo != null ? itemIdInfo.mGroupId : 0, value, json);
        }
    }

    /**
     * Delegates with noStaging false, so the staging marker depends only on the two settings
     * checked below.
     */
    public void sendEventV3WithSrc(String eventName, ItemIdInfo itemIdInfo, long value, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{eventName, itemIdInfo, new Long(value), json}, this, changeQuickRedirect, false, 36827, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, itemIdInfo, new Long(value), json}, this, changeQuickRedirect, false, 36827, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            sendEventV3WithSrc(eventName, itemIdInfo, value, json, false);
        }
    }

    /**
     * V3 sender. It works on a copy made by a toString round-trip, so the caller's JSON is never
     * modified. An empty eventName sends nothing.
     */
    public void sendEventV3WithSrc(String eventName, ItemIdInfo itemIdInfo, long value, JSONObject json, boolean noStaging) {
        JSONObject json2;
        if (PatchProxy.isSupport(new Object[]{eventName, itemIdInfo, new Long(value), json, new Byte(noStaging ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36828, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, itemIdInfo, new Long(value), json, new Byte(noStaging ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36828, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String fromPage = this.mParams.getDetailSrcLabel();
        // The second argument is true only when mListType is 0 or 1.
        String enter_from = EventConfigHelper.getLabelV3(this.mParams.getDetailSrcLabel(), this.mParams.mListType == 1 || this.mParams.mListType == 0);
        if (!StringUtils.isEmpty(eventName)) {
            long itemId = itemIdInfo != null ? itemIdInfo.mItemId : 0;
            try {
                int aggrType = itemIdInfo != null ? itemIdInfo.mAggrType : 0;
                if (json == null) {
                    json2 = new JSONObject();
                } else {
                    json2 = new JSONObject(json.toString());
                }
                // log_pb from mLogPbStr is added only when the incoming JSON did not already carry
                // one.
                if (!StringUtils.isEmpty(this.mParams.mLogPbStr) && !json2.has("log_pb")) {
                    json2.put("log_pb", new JSONObject(this.mParams.mLogPbStr));
                }
                // Later puts overwrite enter_from, so an active daily remind beats lock-screen
                // state, which beats the label rules. For example, "click_headline" while not
                // expanded in feed, with the lock screen shown and no daily remind, ends as
                // "click_charge_lockscreen".
                if (StringUtils.equal(fromPage, "click_category_novel")) {
                    json2.put("enter_from", "click_concern_page");
                } else if (this.mParams.mFeedExpandWhenInFeed || !StringUtils.equal(fromPage, "click_headline")) {
                    json2.put("enter_from", enter_from);
                } else {
                    json2.put("enter_from", "click_homepage");
                }
                if (ChargeLockScreenHelper.getInstance().isInLockScreenState()) {
                    json2.put("enter_from", "click_charge_lockscreen");
                }
                IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
                if (dailyRemindDepend != null && dailyRemindDepend.isDailyRemindActive()) {
                    json2.put("enter_from", "click_daily_remind");
                }
                // Unlike the id fields, category_name is always overwritten with the value derived
                // from the source label.
                json2.put("category_name", EventConfigHelper.getCategoryNameV3(fromPage));
                if (!json2.has("group_id")) {
                    json2.put("group_id", itemIdInfo != null ? itemIdInfo.mGroupId : 0);
                }
                if (!json2.has("item_id")) {
                    json2.put("item_id", itemId);
                }
                if (!json2.has("aggr_type")) {
                    json2.put("aggr_type", aggrType);
                }
                // A value of 0 means no stay time, so the key is left out.
                if (value != 0) {
                    json2.put("stay_time", value);
                }
                // The staging marker is added only when the app-log setting, the V3-only flag and
                // noStaging are all false.
                if (!(AppData.inst().getAppSettings().isFixAppLog() || EventConfigHelper.getInstance().isOnlySendEventV3() || noStaging)) {
                    json2.put("_staging_flag", 1);
                }
                if ("go_detail".equals(eventName) && this.mParams != null) {
                    Article article = this.mParams.mArticle;
                    if (!(article == null || article.mUgcUser == null)) {
                        json2.put("author_id", article.mUgcUser.user_id);
                    }
                    // Video takes precedence over picture, and picture over wenda, with article as
                    // the fallback. With no article, type stays null, and org.json removes the key
                    // instead of storing a null.
                    String type = null;
                    if (article != null) {
                        if (article.mHasVideo) {
                            type = "video";
                        } else if (article.isPictureArticle() || article.isWebPictureArticle()) {
                            type = "picture";
                        } else if (article.isWendaArticle()) {
                            type = "wenda";
                        } else {
                            type = "article";
                        }
                    }
                    json2.put("article_type", type);
                    json2.put("is_ad", this.mParams.mAdId > 0 ? 1 : 0);
                }
                // Reached only if every put succeeded; any exception goes to ExceptionMonitor and
                // no event is sent.
                AppLogNewUtils.onEventV3(eventName, json2);
            } catch (Exception e2) {
                ExceptionMonitor.ensureNotReachHere(e2);
            }
        }
    }

    /**
     * Sent under the detail category with event as the label and 0 for both numeric values; the
     * source and item id ride in the JSON.
     */
    public void onEvent(String event, int itemId, String groupSource) {
        if (PatchProxy.isSupport(new Object[]{event, new Integer(itemId), groupSource}, this, changeQuickRedirect, false, 36829, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, new Integer(itemId), groupSource}, this, changeQuickRedirect, false, 36829, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("source", groupSource);
            json.put("item_id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobClickCombiner.onEvent(getContext(), "detail", event, 0, 0, json);
    }

    /**
     * Detail-category event with no ids or extra data.
     */
    public void onEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36830, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36830, new Class[]{String.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(getContext(), "detail", event);
        }
    }

    /**
     * Sends nothing unless itemIdInfo is non-null with a positive group id; the group id becomes
     * the event value.
     */
    public void onEvent(String event, ItemIdInfo itemIdInfo) {
        if (PatchProxy.isSupport(new Object[]{event, itemIdInfo}, this, changeQuickRedirect, false, 36831, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, itemIdInfo}, this, changeQuickRedirect, false, 36831, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
        } else if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("item_id", itemIdInfo.mItemId);
                json.put("aggr_type", itemIdInfo.mAggrType);
            } catch (JSONException e) {
            }
            MobClickCombiner.onEvent(getContext(), "detail", event, itemIdInfo.mGroupId, 0, json);
        }
    }

    /**
     * Same shape as the plain detail event, but under the slide_detail category used for picture
     * galleries.
     */
    public void onPictureEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36832, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36832, new Class[]{String.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(getContext(), "slide_detail", event);
        }
    }

    public void onScreenEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36833, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36833, new Class[]{String.class}, Void.TYPE);
        } else {
            hasMvpView();
        }
    }
}
