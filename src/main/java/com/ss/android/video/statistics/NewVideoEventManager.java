package com.ss.android.video.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.EndPatchAD;
import com.ss.android.ad.model.MidPatchAD;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ReadGroupRecorder;
import com.ss.android.common.ad.AdEventModel;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.article.base.feature.video.MediaHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-playback context in its fields and must be reset before use. Until reset runs,
 * mArticle and mExtraJson are null, so events that need an article are skipped or send group id 0,
 * and ad calls receive a null mExtraJson. Handlers read mIsListPlay to choose between feed_/list
 * and detail_/detail labels, and read mAdId > 0 to decide whether ad events go out.
 */
public class NewVideoEventManager {
    /**
     * Tag shared by the plain player events sent through onEvent and by a few direct calls; the
     * label carries the action, such as feed_play or detail_break.
     */
    protected static final String VIDEO_EVENT = "video";
    /**
     * Copied from the article's mSubjectGroupId in reset, or 0 without an article, and sent as
     * video_subject_id by onEvent.
     */
    protected long mSubjectId;
    /**
     * True for feed or list playback, false for the detail page. It selects feed_ versus detail_
     * labels and list versus detail positions, and it gates whether mRelatedLabel is consulted at
     * all.
     */
    protected boolean mIsListPlay;
    /**
     * Ad id of the current video. A value above 0 marks the playback as an ad and enables the
     * embeded_ad events; 0 or less suppresses most of them.
     */
    protected long mAdId;
    /**
     * Article being played. Events that need group or item ids either return early or fall back to
     * 0 when it is null.
     */
    protected Article mArticle;
    /**
     * Ad log extra string. reset copies it into mExtraJson, and many payloads send it directly as
     * log_extra.
     */
    protected String mLogExtra;
    /**
     * These three search fields are merged into V3 payloads only when enter_from is click_search,
     * and only into keys the payload does not already have.
     */
    protected String mSearchSource;
    protected String mSearchResultId;
    protected String mSearchQuery;
    /**
     * Raw category name. getCategoryLabel, getCategoryName, getCategoryNameV3 and getEnterFromV3
     * each map it, treating __all__ specially, while the show_ and click_ labels of some events
     * concatenate it unmapped.
     */
    private String mCategoryName;
    /**
     * Label that, on the detail page only, replaces the category-derived legacy label; for the
     * recognised click_ values it also drives enter_from and the category name.
     */
    private String mRelatedLabel;
    /**
     * Extra keys copied into the play and over payloads when the article's mVideoType is 4. The
     * field is public and is set from outside; reset does not clear it.
     */
    public JSONObject wendaExtra;
    /**
     * Ad extras built by reset: log_extra, which is an empty string when the log extra is null,
     * plus is_ad_event "1" when mAdId is above 0. The same object is passed to many ad events.
     */
    private JSONObject mExtraJson;
    /**
     * log_pb object. It is put into every V3 payload and merged into legacy payloads through
     * convertLogPbJSON.
     */
    protected JSONObject mLogPbJsonObject;

    /**
     * Redirect consulted by PatchProxy.isSupport at the top of most methods. When a redirect
     * accepts a call, accessDispatch runs it with the same arguments and the original body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaces log_pb without touching any other state. The seven-argument reset also sets it,
     * while the six-argument reset leaves the previous value in place.
     */
    public void setLogpb(JSONObject logPbJsonObject) {
        this.mLogPbJsonObject = logPbJsonObject;
    }

    /**
     * Stores the search context that the V3 handlers and onPlayDetailEvent read. reset does not
     * clear these values, so they persist across playbacks but are emitted only when enter_from is
     * click_search.
     */
    public void setSearchLog(String searchSource, String searchResultId, String searchQuery) {
        mSearchSource = searchSource;
        mSearchResultId = searchResultId;
        mSearchQuery = searchQuery;
    }

    /**
     * Adds four clarity keys to eventsJSON in place. clarity_num is the model index as a string.
     * clarity_choose is the user's selection, or the cached default definition when that selection
     * is empty, in upper case. clarity_actual is the played model in upper case.
     * clarity_change_time is changeTime as a percentage of videoDuration, computed by
     * MediaHelper.timeToPercent. Any Throwable, including one from a null eventsJSON, is printed
     * and swallowed, leaving whatever keys were already put.
     */
    public void appendClarityEvent(JSONObject eventsJSON, int videoModelIndex, String videoModel, long changeTime, long videoDuration) {
        // When the patch redirect claims this call, accessDispatch receives exactly the arguments
        // isSupport was given and the method returns. The same guard opens the other methods, with
        // their own argument and type arrays.
        if (PatchProxy.isSupport(new Object[]{eventsJSON, videoModelIndex, videoModel, changeTime, videoDuration}, this, changeQuickRedirect, false, 56964, new Class[]{JSONObject.class, int.class, String.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventsJSON, videoModelIndex, videoModel, changeTime, videoDuration}, this, changeQuickRedirect, false, 56964, new Class[]{JSONObject.class, int.class, String.class, long.class, long.class}, void.class);
            return;
        }
        try {
            eventsJSON.put("clarity_num", String.valueOf(videoModelIndex));
            // An explicit user choice wins; a null or empty choice falls back to the cached
            // default clarity definition.
            String clatityChoose = AppData.inst().getVideoClaritySelectedByUser();
            if (TextUtils.isEmpty(clatityChoose)) {
                clatityChoose = AppData.inst().getVideoCacheClarityDefinition();
            }
            eventsJSON.put("clarity_choose", toUpperCase(clatityChoose));
            eventsJSON.put("clarity_actual", toUpperCase(videoModel));
            // Stored as a string, like clarity_num, so V3 and legacy consumers see the same
            // textual form.
            eventsJSON.put("clarity_change_time", String.valueOf(MediaHelper.timeToPercent(changeTime, videoDuration)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Null-preserving upper-casing for clarity names, so a missing value stays null instead of
     * throwing. String.toUpperCase() with no argument uses the default locale.
     */
    private static String toUpperCase(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 56965, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 56965, new Class[]{String.class}, String.class);
        }
        return str == null ? null : str.toUpperCase();
    }

    public Article getArticle() {
        return mArticle;
    }

    /**
     * Rebinds the manager to a new playback, and must be called before any event method. It
     * overwrites article, mode, ad id, log extra, category and related label, rebuilds mExtraJson
     * from scratch and derives mSubjectId. It leaves mLogPbJsonObject, the search fields and
     * wendaExtra as they were.
     */
    public void reset(Article article, boolean isListMode, long adId, String logExtra, String categoryName, String relatedLabel) {
        if (PatchProxy.isSupport(new Object[]{article, new Byte(isListMode ? (byte) 1 : (byte) 0), new Long(adId), logExtra, categoryName, relatedLabel}, this, changeQuickRedirect, false, 56966, new Class[]{Article.class, boolean.class, long.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, new Byte(isListMode ? (byte) 1 : (byte) 0), new Long(adId), logExtra, categoryName, relatedLabel}, this, changeQuickRedirect, false, 56966, new Class[]{Article.class, boolean.class, long.class, String.class, String.class, String.class}, void.class);
            return;
        }
        mArticle = article;
        mIsListPlay = isListMode;
        mAdId = adId;
        mLogExtra = logExtra;
        try {
            // A fresh object on every reset keeps is_ad_event from a previous ad playback out of a
            // non-ad one.
            mExtraJson = new JSONObject();
            // Android's JSONObject.put with a null value removes the key, so an empty string is
            // stored instead to keep log_extra present.
            mExtraJson.put("log_extra", mLogExtra != null ? mLogExtra : "");
            // Only positive ad ids mark the extras as an ad event; 0 and negative ids leave
            // is_ad_event out.
            if (mAdId > 0) {
                mExtraJson.put("is_ad_event", "1");
            }
        } catch (JSONException e) {
        }
        mCategoryName = categoryName;
        mRelatedLabel = relatedLabel;
        // 0 when there is no article; onEvent then sends 0 as video_subject_id.
        mSubjectId = article != null ? article.mSubjectGroupId : 0;
    }

    /**
     * Runs the six-argument reset, then sets log_pb. Passing null clears any log_pb left from a
     * previous playback, which the six-argument form would keep.
     */
    public void reset(Article article, boolean isListMode, long adId, String logExtra, String categoryName, String relatedLabel, JSONObject logPb) {
        if (PatchProxy.isSupport(new Object[]{article, new Byte(isListMode ? (byte) 1 : (byte) 0), new Long(adId), logExtra, categoryName, relatedLabel, logPb}, this, changeQuickRedirect, false, 56967, new Class[]{Article.class, boolean.class, long.class, String.class, String.class, String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, new Byte(isListMode ? (byte) 1 : (byte) 0), new Long(adId), logExtra, categoryName, relatedLabel, logPb}, this, changeQuickRedirect, false, 56967, new Class[]{Article.class, boolean.class, long.class, String.class, String.class, String.class, JSONObject.class}, void.class);
            return;
        }
        reset(article, isListMode, adId, logExtra, categoryName, relatedLabel);
        mLogPbJsonObject = logPb;
    }

    /**
     * Reports an ad pause or continue through the AdEventModel path. eventpos in the map is 1 in
     * the list and 2 on the detail page, video_length is the given length, and the eventpos
     * argument is stored under percent.
     */
    public void sendVideoAdPauseOrContinueEvent(String tag, String label, int eventpos, long videolength) {
        if (PatchProxy.isSupport(new Object[]{tag, label, new Integer(eventpos), new Long(videolength)}, this, changeQuickRedirect, false, 56968, new Class[]{String.class, String.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, label, new Integer(eventpos), new Long(videolength)}, this, changeQuickRedirect, false, 56968, new Class[]{String.class, String.class, int.class, long.class}, void.class);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("eventpos", mIsListPlay ? 1 : 2);
        map.put("video_length", videolength);
        map.put("percent", eventpos);
        sendVideoAdEvent(tag, label, map);
    }

    /**
     * Builds an AdEventModel from the current ad id and log extra plus the given tag, label and
     * map, then hands it to MobAdClickCombiner. There is no mAdId check here, so the ad id is sent
     * as is.
     */
    private void sendVideoAdEvent(String tag, String label, Map<String, Object> extValue) {
        if (PatchProxy.isSupport(new Object[]{tag, label, extValue}, this, changeQuickRedirect, false, 56969, new Class[]{String.class, String.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, label, extValue}, this, changeQuickRedirect, false, 56969, new Class[]{String.class, String.class, Map.class}, void.class);
            return;
        }
        AdEventModel.Builder builder = new AdEventModel.Builder().setAdId(mAdId);
        AdEventModel model = builder.setTag(tag).setLabel(label).setEventMap(extValue).setLogExtra(mLogExtra).build();
        MobAdClickCombiner.onAdEvent(model);
    }

    /**
     * Sends the feed or detail play player event; for list ads it also sends the embeded_ad
     * feed_play event with mExtraJson.
     */
    public void autoPlayFullScreenInFeedEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56970, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56970, new Class[0], void.class);
            return;
        }
        onEvent(mIsListPlay ? "feed_play" : "detail_play");
        // Ad feed_play needs both a positive ad id and list mode; detail playback of an ad sends
        // only the player event here.
        if (mAdId > 0 && mIsListPlay) {
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "feed_play", mAdId, 0, mExtraJson);
        }
        String position = mIsListPlay ? "list" : "detail";
        if (mArticle != null) {
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("position", position);
                eventJson.put("item_id", mArticle.mItemId);
                eventJson.put("aggr_type", mArticle.mAggrType);
                eventJson.put("log_extra", mLogExtra);


            } catch (JSONException ignored) {
            }

        }
    }

    /**
     * Reports a replay click tagged replay, with the category label, the group id and a position
     * that tells list end screens from detail end screens. Nothing is sent without an article.
     */
    public void handleReplayClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56971, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56971, new Class[0], void.class);
            return;
        }
        if (mArticle != null) {
            // getCategoryLabel("click") gives, for example, click_headline for the __all__
            // category, or the related label on detail.
            String label = getCategoryLabel("click");
            JSONObject jsonObject = new JSONObject();
            try {
                if (mIsListPlay) {
                    jsonObject.put("position", "list_video_over");
                } else {
                    jsonObject.put("position", "detail_video_over");
                }
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "replay",
                    label, mArticle.mGroupId, 0, jsonObject);

        }
    }

    /**
     * Same label, position and group id as the replay click, under the share tag.
     */
    public void handleShareClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56972, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56972, new Class[0], void.class);
            return;
        }
        if (mArticle != null) {
            String label = getCategoryLabel("click");
            JSONObject jsonObject = new JSONObject();
            try {
                if (mIsListPlay) {
                    jsonObject.put("position", "list_video_over");
                } else {
                    jsonObject.put("position", "detail_video_over");
                }
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "share",
                    label, mArticle.mGroupId, 0, jsonObject);

        }
    }

    /**
     * Reports resuming playback; isPlay selects play labels over continue labels. With an article
     * it also reports video_play with position, item id and aggregation type. For ads it sends the
     * embeded_ad play or continue event and, on play, fires the play and active-play track URLs.
     */
    public void handleOnContinueEvent(boolean isPlay, TrackUrlInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlay ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 56973, new Class[]{boolean.class, TrackUrlInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlay ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 56973, new Class[]{boolean.class, TrackUrlInfo.class}, void.class);
            return;
        }
        if (isPlay) {
            onEvent(mIsListPlay ? "feed_play" : "detail_play");
        } else {
            onEvent(mIsListPlay ? "feed_continue" : "detail_continue");
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // Position here is always the mode's list or detail; handleVideoPlayEventV3 keeps it
            // because it fills position only when absent.
            if (mIsListPlay) {
                jsonObject.put("position", "list");
            } else {
                jsonObject.put("position", "detail");
            }

            if (mArticle != null) {
                jsonObject.put("item_id", mArticle.mItemId);
                jsonObject.put("aggr_type", mArticle.mAggrType);
                // With isFixAppLog set, only the V3 event goes out. Otherwise the V3 event is sent
                // when isSendEventV3 is on, and the legacy video_play is sent unless
                // isOnlySendEventV3 is on, so one play can produce both. The same three-way switch
                // recurs in the other play and over handlers.
                if (AppData.inst().getAppSettings().isFixAppLog()) {
                    handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, "", jsonObject);
                } else {
                    if (EventConfigHelper.getInstance().isSendEventV3()) {
                        handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, "", jsonObject);
                    }

                    if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                        // The legacy event carries the category label and the ad id, and gets
                        // log_pb merged by convertLogPbJSON. That method returns a copy, so
                        // jsonObject itself never gains log_pb.
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_play", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(jsonObject, mLogPbJsonObject));
                    }
                }
            }
        } catch (JSONException ignored) {

        }

        // Ad reporting here is independent of the article and of the V3 switches; it depends only
        // on a positive ad id.
        if (mAdId > 0) {
            if (isPlay) {
                // Play goes through MobAdClickCombiner, while continue below goes through
                // MobClickCombiner.
                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_play" : "detail_play", mAdId, 0, mExtraJson, 0);
                if (info != null) {
                    // Both track URL lists fire only on play; continue sends no track URLs.
                    AppUtil.sendAdsStats(info.mPlayTrackUrl, NewMediaApplication.getInst());
                    AppUtil.sendAdsStats(info.mActivePlayTrackUrl, NewMediaApplication.getInst());
                }
            } else {
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_continue" : "detail_continue", mAdId, 0, mExtraJson);
            }
        }
    }


    /**
     * Builds and sends the V3 video_play event. It parses a fresh copy of extJsonOutside so the
     * caller's object is not modified, overwrites item_id and aggr_type from the article, and
     * fills group_id, enter_from, category_name and position only where the caller left them out,
     * so caller values win. log_pb, when set, always replaces a caller value. Any exception,
     * including a null enterFromV3 reaching equals, goes to ExceptionMonitor and no event is sent.
     */
    public void handleVideoPlayEventV3(String enterFromV3, long groupId, String position, JSONObject extJsonOutside) {
        if (PatchProxy.isSupport(new Object[]{enterFromV3, new Long(groupId), position, extJsonOutside}, this, changeQuickRedirect, false, 56974, new Class[]{String.class, long.class, String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{enterFromV3, new Long(groupId), position, extJsonOutside}, this, changeQuickRedirect, false, 56974, new Class[]{String.class, long.class, String.class, JSONObject.class}, void.class);
            return;
        }
        try {
            JSONObject extJson;
            if (extJsonOutside == null) {
                extJson = new JSONObject();
            } else {
                // Reparsing the caller's object from toString yields an independent copy. Without
                // it, the keys added below would also appear in the caller's object, which several
                // callers reuse for the legacy event.
                extJson = new JSONObject(extJsonOutside.toString());
            }
            if (mArticle != null) {
                extJson.put("item_id", mArticle.mItemId);
                extJson.put("aggr_type", mArticle.mAggrType);
            }
            // Read before the search and position logic. getCategoryNameV3 reports __all__ for
            // both the __all__ and the headline category.
            String categoryName = getCategoryNameV3();
            if (!extJson.has("group_id")) {
                extJson.put("group_id", groupId);
            }

            // Search context is attached only for click_search entries and never overwrites keys
            // the caller set. A null search field leaves the key absent.
            if (enterFromV3.equals("click_search")) {
                if (!extJson.has("source")) {
                    extJson.put("source", mSearchSource);
                }
                if (!extJson.has("search_result_id")) {
                    extJson.put("search_result_id", mSearchResultId);
                }
                if (!extJson.has("query")) {
                    extJson.put("query", mSearchQuery);
                }
            }

            // Unlike the other keys, log_pb is overwritten whenever the manager has one.
            if (mLogPbJsonObject != null) {
                extJson.put("log_pb", mLogPbJsonObject);
            }
            if (!extJson.has("enter_from")) {
                extJson.put("enter_from", enterFromV3);
            }

            if (!extJson.has("category_name")) {
                extJson.put("category_name", categoryName);
            }

            // A null or empty position falls back to list or detail by mode; a non-empty argument
            // is used as given.
            if (!extJson.has("position")) {
                if (TextUtils.isEmpty(position)) {
                    extJson.put("position", mIsListPlay ? "list" : "detail");
                }
                else {
                    extJson.put("position", position);
                }
            }

            // _staging_flag is added only when isFixAppLog and isOnlySendEventV3 are both off,
            // which is the configuration in which callers may also send the legacy event.
            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                extJson.put("_staging_flag", 1);
            }
            // Sent under video_play on the V3 channel; the legacy channel uses the same event name
            // with a category label.
            AppLogNewUtils.onEventV3("video_play", extJson);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    /**
     * Sends the V3 video_over event from a copy of extJsonOutside. Unlike the play variant, it
     * resolves position first, overwrites group_id from the article instead of filling it, and
     * adds duration and percent only when the copy lacks them and the argument is nonzero. Callers
     * that pass 0 therefore rely on the values already in extJson. Errors go to ExceptionMonitor.
     */
    public void handleVideoOverEventV3(String enterFromV3, String position, long duration, int percent, JSONObject extJsonOutside) {
        if (PatchProxy.isSupport(new Object[]{enterFromV3, position, new Long(duration), new Integer(percent), extJsonOutside}, this, changeQuickRedirect, false, 56975, new Class[]{String.class, String.class, long.class, int.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{enterFromV3, position, new Long(duration), new Integer(percent), extJsonOutside}, this, changeQuickRedirect, false, 56975, new Class[]{String.class, String.class, long.class, int.class, JSONObject.class}, void.class);
            return;
        }
        try {
            JSONObject extJson;
            if (extJsonOutside == null) {
                extJson = new JSONObject();
            } else {
                extJson = new JSONObject(extJsonOutside.toString());
            }
            // Position is settled before anything else: an existing key wins, then a non-empty
            // argument, then list or detail by mode.
            if (!extJson.has("position")) {
                if (TextUtils.isEmpty(position)) {
                    extJson.put("position", mIsListPlay ? "list" : "detail");
                } else {
                    extJson.put("position", position);
                }
            }
            if (mArticle != null) {
                extJson.put("item_id", mArticle.mItemId);
                extJson.put("aggr_type", mArticle.mAggrType);
                // group_id always comes from the article here and replaces any caller value; the
                // play variant does the opposite.
                extJson.put("group_id", mArticle.mGroupId);
            }
            String categoryName = getCategoryNameV3();

            // Same click_search rule as for play: source, search_result_id and query are filled
            // only where absent.
            if (enterFromV3.equals("click_search")) {
                if (!extJson.has("source")) {
                    extJson.put("source", mSearchSource);
                }
                if (!extJson.has("search_result_id")) {
                    extJson.put("search_result_id", mSearchResultId);
                }
                if (!extJson.has("query")) {
                    extJson.put("query", mSearchQuery);
                }
            }

            if (mLogPbJsonObject != null) {
                extJson.put("log_pb", mLogPbJsonObject);
            }

            // enter_from and category_name respect caller values. The autoplay callers pass a
            // label such as feed_play_over as enterFromV3, and that label then becomes enter_from.
            if (!extJson.has("enter_from")) {
                extJson.put("enter_from", enterFromV3);
            }


            if (!extJson.has("category_name")) {
                extJson.put("category_name", categoryName);
            }

            if (!extJson.has("position") && !position.isEmpty()) {
                extJson.put("position", position);
            }

            // Example: a payload already holding duration 42000 keeps it whatever duration is
            // passed; with no key and a duration of 0, no duration is added at all.
            if (!extJson.has("duration") && duration != 0) {
                extJson.put("duration", duration);
            }

            if (!extJson.has("percent") && percent != 0) {
                extJson.put("percent", percent);
            }

            // Same staging rule as handleVideoPlayEventV3.
            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                extJson.put("_staging_flag", 1);
            }

            AppLogNewUtils.onEventV3("video_over", extJson);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    /**
     * Reports an automatic replay as an umeng-category embeded_ad event labelled auto_replay.
     * eventpos is 1 in the list and 2 on detail, and putOpt skips log_extra when the value is
     * null. There is no mAdId check, so the current ad id is sent as is.
     */
    public void handleAutoRePlayStartEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56976, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56976, new Class[0], void.class);
            return;
        }
        JSONObject extValue = new JSONObject();
        try {
            extValue.putOpt("eventpos", mIsListPlay ? 1 : 2);
            extValue.putOpt("log_extra", mLogExtra);
        } catch (JSONException e) {
            //ignore
        }
        AdEventModel.Builder builder = new AdEventModel.Builder().setCategory("umeng").setTag("embeded_ad").setLabel("auto_replay").setAdId(mAdId);
        AdEventModel model = builder.setExtJson(extValue).build();
        MobAdClickCombiner.onAdEvent(model);

    }

    /**
     * Reports a play started from the feed; isPlayingAt marks list autoplay. The player play event
     * is skipped only for list autoplay. The read-group recorder is updated for any list play with
     * an article. The ad feed_play fires for list ads that are not autoplaying. isFirstPlay
     * suppresses video_play on the non-autoplay path.
     */
    public void onPlayListEvent(boolean isPlayingAt, boolean isFirstPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Byte(isFirstPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56977, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Byte(isFirstPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56977, new Class[]{boolean.class, boolean.class}, void.class);
            return;
        }
        // Equivalent to !mIsListPlay || !isPlayingAt, so only a list autoplay skips the play
        // event.
        if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {
            onEvent(mIsListPlay ? "feed_play" : "detail_play");
        }
        if (mIsListPlay && mArticle != null) {
            // Records this group id with the current wall-clock time.
            ReadGroupRecorder.getInstance().recordLastGid(mArticle.getGroupId(), System.currentTimeMillis());
        }
        if (mAdId > 0 && mIsListPlay && !isPlayingAt) {
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "feed_play", mAdId, 0, mExtraJson, 2);
        }
        String position = mIsListPlay ? "list" : "detail";

        if (mArticle != null) {
            JSONObject eventJson = new JSONObject();
            try {
                // Autoplaying ads send their payload without position; every other case carries
                // list or detail.
                if (!isPlayingAt || mAdId <= 0) {
                    eventJson.put("position", position);
                }
                eventJson.put("item_id", mArticle.mItemId);
                eventJson.put("aggr_type", mArticle.mAggrType);
                eventJson.put("log_extra", mLogExtra);
            } catch (JSONException ignored) {
            }

            // Autoplay reports feed_auto_play: under embeded_ad via MobAdClickCombiner for ads,
            // and under video_play otherwise. No V3 event is sent on this path.
            if (isPlayingAt) {
                if (mAdId > 0) {
                    MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "feed_auto_play", mAdId, 0, eventJson, 2);
                } else {
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_play", "feed_auto_play", mArticle.mGroupId, 0, eventJson);
                }
            } else {
                //list play
                if (!isFirstPlay) {
                    // wendaExtra keys overwrite keys of the same name already in eventJson,
                    // including position or item_id if wendaExtra has them.
                    if (mArticle != null && mArticle.mVideoType == 4 && wendaExtra != null) {
                        Iterator<String> it = wendaExtra.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            try {
                                eventJson.put(key, wendaExtra.get(key));
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    // The position argument is passed, but eventJson normally already has one,
                    // which handleVideoPlayEventV3 keeps.
                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, position, eventJson);
                    } else {
                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, position, eventJson);
                        }

                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_play", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports a play on the detail page, or from a player that is not list autoplay. For ads,
     * isAutoplay switches the tag to detail_ad and the label to auto_play, and both play track URL
     * lists fire. When isPlayingAt is false, video_play goes out through the V3/legacy switch with
     * the wenda and search fields merged. When it is true, only a detail-mode video_auto_play with
     * version_type high is sent.
     */
    public void onPlayDetailEvent(TrackUrlInfo trackUrlInfo, boolean isPlayingAt, boolean isAutoplay) {
        if (PatchProxy.isSupport(new Object[]{trackUrlInfo, new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Byte(isAutoplay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56978, new Class[]{TrackUrlInfo.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{trackUrlInfo, new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Byte(isAutoplay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56978, new Class[]{TrackUrlInfo.class, boolean.class, boolean.class}, void.class);
            return;
        }

        onEvent(mIsListPlay ? "feed_play" : "detail_play");

        if (mAdId > 0) {
            // Example: an ad autoplayed on detail sends detail_ad with auto_play, while a manual
            // play sends embeded_ad with detail_play.
            String tag = isAutoplay ? "detail_ad" : "embeded_ad";
            String label = isAutoplay ? "auto_play" : "detail_play";
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), tag, label, mAdId, 0, mExtraJson, 0);
            if (trackUrlInfo != null) {
                AppUtil.sendAdsStats(trackUrlInfo.mPlayTrackUrl, NewMediaApplication.getInst());
                AppUtil.sendAdsStats(trackUrlInfo.mActivePlayTrackUrl, NewMediaApplication.getInst());
            }
        }

        String position = mIsListPlay ? "list" : "detail";

        // Without an article the payload stays empty. Every later send that needs a group id then
        // checks mArticle and is skipped.
        JSONObject eventJson = new JSONObject();
        if (mArticle != null) {
            try {
                eventJson.put("position", position);
                eventJson.put("item_id", mArticle.mItemId);
                eventJson.put("aggr_type", mArticle.mAggrType);
            } catch (JSONException e1) {
            }
        }
        if (!isPlayingAt) {

            if (mArticle != null && mArticle.mVideoType == 4 && wendaExtra != null) {
                Iterator<String> it = wendaExtra.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        eventJson.put(key, wendaExtra.get(key));
                    } catch (JSONException ignored) {
                    }
                }
            }

            if (AppData.inst().getAppSettings().isFixAppLog()) {
                String from = getEnterFromV3();
                // An empty enter_from would skip the V3 event here, although the getEnterFromV3
                // body shown below always returns a non-empty label.
                if (!TextUtils.isEmpty(from)) {
                    // The search fields are put before handleVideoPlayEventV3 runs, so that method
                    // finds them present and leaves them as they are.
                    if (from.equals("click_search")) {
                        try {
                            if (!eventJson.has("source")) {
                                eventJson.put("source", mSearchSource);
                            }
                            if (!eventJson.has("search_result_id")) {
                                eventJson.put("search_result_id", mSearchResultId);
                            }
                            if (!eventJson.has("query")) {
                                eventJson.put("query", mSearchQuery);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mArticle != null) {
                        handleVideoPlayEventV3(from, mArticle.mGroupId, position, eventJson);
                    }
                }
            } else {

                if (EventConfigHelper.getInstance().isSendEventV3()) {
                    String from = getEnterFromV3();
                    if (!TextUtils.isEmpty(from)) {
                        if (from.equals("click_search")) {
                            try {
                                if (!eventJson.has("source")) {
                                    eventJson.put("source", mSearchSource);
                                }
                                if (!eventJson.has("search_result_id")) {
                                    eventJson.put("search_result_id", mSearchResultId);
                                }
                                if (!eventJson.has("query")) {
                                    eventJson.put("query", mSearchQuery);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (mArticle != null) {
                            handleVideoPlayEventV3(from, mArticle.mGroupId, position, eventJson);
                        }
                    }
                }

                // The legacy event needs an article because it sends the group id; it is skipped
                // when isOnlySendEventV3 is on.
                if (!EventConfigHelper.getInstance().isOnlySendEventV3() && mArticle != null) {
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_play", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                }
            }
        } else {
            // Autoplay in list mode sends nothing beyond the player and ad events above.
            if (!mIsListPlay) {
                try {
                    eventJson.put("version_type", "high");
                } catch (JSONException e) {
                }
                if (mArticle != null) {
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_auto_play", getCategoryLabel("click"), mArticle.mGroupId, mAdId, eventJson);
                }
            }
        }
    }


    /**
     * Reports a play entered straight into detail. Position is always detail, whatever the mode.
     * Without an article nothing is sent, not even the ad event. Ads get embeded_ad detail_play
     * and fire only the play track URLs, not the active-play ones.
     */
    public void onPlayDetailDirectEvent(TrackUrlInfo trackUrlInfo) {
        if (PatchProxy.isSupport(new Object[]{trackUrlInfo}, this, changeQuickRedirect, false, 56979, new Class[]{TrackUrlInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{trackUrlInfo}, this, changeQuickRedirect, false, 56979, new Class[]{TrackUrlInfo.class}, void.class);
            return;
        }
        if (mArticle == null) {
            return;
        }
        String position = "detail";

        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("position", position);
            eventJson.put("item_id", mArticle.mItemId);
            eventJson.put("aggr_type", mArticle.mAggrType);
        } catch (JSONException e) {
        }

        if (AppData.inst().getAppSettings().isFixAppLog()) {
            // An empty position argument lets handleVideoPlayEventV3 keep the detail position
            // already in eventJson.
            handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, "", eventJson);
        } else {

            if (EventConfigHelper.getInstance().isSendEventV3()) {
                handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, "", eventJson);
            }

            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_play", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
            }
        }

        if (mAdId > 0) {
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_play", mAdId, 0, mExtraJson, 0);
            if (trackUrlInfo != null) {
                AppUtil.sendAdsStats(trackUrlInfo.mPlayTrackUrl, NewMediaApplication.getInst());
            }
        }
    }

    /**
     * Reports a switch from a feed autoplay into detail, with the elapsed duration and percent.
     * Ads go to embeded_ad and other videos to enter_detail, both labelled click_feed_auto_play.
     * Without an article the group id falls back to 0 and item_id is left out.
     */
    public void onEnterDetailEvent(long duration, int percent) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration), new Integer(percent)}, this, changeQuickRedirect, false, 56980, new Class[]{long.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), new Integer(percent)}, this, changeQuickRedirect, false, 56980, new Class[]{long.class, int.class}, void.class);
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("duration", duration);
            eventJson.put("percent", percent);
            eventJson.put("log_extra", mLogExtra);
            eventJson.put("position", mIsListPlay ? "list" : "detail");
            if (mArticle != null) {
                eventJson.put("item_id", mArticle.mItemId);
            }
        } catch (JSONException ignored) {
        }
        if (mAdId > 0) {
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "click_feed_auto_play", mAdId, 0, eventJson, 0);
        } else {
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "enter_detail", "click_feed_auto_play", mArticle != null ? mArticle.mGroupId : 0, 0, eventJson);
        }
    }

    /**
     * Reports the confirm tap on the mobile-network alert under the video tag, with no payload;
     * the group id is 0 without an article.
     */
    public void handleNoWifiPositiveClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56981, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56981, new Class[0], void.class);
            return;
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), VIDEO_EVENT, "net_alert_confirm", mArticle != null ? mArticle.mGroupId : 0, 0);
    }

    /**
     * Cancel counterpart of the alert confirm, with the same tag and fallback.
     */
    public void handleNoWifiCancelClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56982, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56982, new Class[0], void.class);
            return;
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), VIDEO_EVENT, "net_alert_cancel", mArticle != null ? mArticle.mGroupId : 0, 0);
    }

    /**
     * Works like handleOnContinueEvent without the video_play event. It sends the player play or
     * continue event and, for ads, the matching embeded_ad event, firing the play and active-play
     * track URLs on play only. Unlike that method, continue also goes through MobAdClickCombiner.
     */
    public void resumeVideoEvent(boolean isPlay, TrackUrlInfo trackUrlInfo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlay ? (byte) 1 : (byte) 0), trackUrlInfo}, this, changeQuickRedirect, false, 56983, new Class[]{boolean.class, TrackUrlInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlay ? (byte) 1 : (byte) 0), trackUrlInfo}, this, changeQuickRedirect, false, 56983, new Class[]{boolean.class, TrackUrlInfo.class}, void.class);
            return;
        }
        if (isPlay) {
            onEvent(mIsListPlay ? "feed_play" : "detail_play");

        } else {
            onEvent(mIsListPlay ? "feed_continue" : "detail_continue");
        }

        if (mAdId > 0) {
            if (isPlay) {

                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_play" : "detail_play", mAdId, 0, mExtraJson, 0);
                if (trackUrlInfo != null) {
                    AppUtil.sendAdsStats(trackUrlInfo.mPlayTrackUrl, NewMediaApplication.getInst());
                    AppUtil.sendAdsStats(trackUrlInfo.mActivePlayTrackUrl, NewMediaApplication.getInst());
                }
            } else {
                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_continue" : "detail_continue", mAdId, 0, mExtraJson, 0);
            }

        }
    }

    /**
     * Reports a tap on the play or pause control. needPause sends the pause events. Otherwise
     * isAutoPlayOrPauseFromShortVideoPause selects the continue events, and anything else sends
     * the play events. The isListPlay argument is checked separately from the mIsListPlay field,
     * so the two can disagree.
     */
    public void handlePlayClickEvent(boolean needPause,
                                     boolean isAutoPlayOrPauseFromShortVideoPause,
                                     boolean isListPlay,
                                     boolean isAutoPlay,
                                     long stopPlayTime,
                                     int percent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needPause ? (byte) 1 : (byte) 0), new Byte(isAutoPlayOrPauseFromShortVideoPause ? (byte) 1 : (byte) 0), new Byte(isListPlay ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Long(stopPlayTime), new Integer(percent)}, this, changeQuickRedirect, false, 56984, new Class[]{boolean.class, boolean.class, boolean.class, boolean.class, long.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needPause ? (byte) 1 : (byte) 0), new Byte(isAutoPlayOrPauseFromShortVideoPause ? (byte) 1 : (byte) 0), new Byte(isListPlay ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Long(stopPlayTime), new Integer(percent)}, this, changeQuickRedirect, false, 56984, new Class[]{boolean.class, boolean.class, boolean.class, boolean.class, long.class, int.class}, void.class);
            return;
        }
        if (needPause) {
            onEvent(mIsListPlay ? "feed_pause" : "detail_pause");
            if (mAdId > 0) {
                String label = mIsListPlay ? "feed_pause" : "detail_pause";
                // For pauses the tag is detail_ad only when isAutoPlay is set; the label follows
                // mIsListPlay.
                String tag = isAutoPlay ? "detail_ad" : "embeded_ad";
                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), tag, label, mAdId, 0, mExtraJson, 0);
            }
        } else {


            if (isAutoPlayOrPauseFromShortVideoPause) {
                if (mAdId > 0) {
                    // Continue ad events fire only when the isListPlay argument is false, and the
                    // detail_ad tag needs both isAutoPlay and detail mode.
                    if (!isListPlay) {
                        String tag = isAutoPlay && !mIsListPlay ? "detail_ad" : "embeded_ad";
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), tag, mIsListPlay ? "feed_continue" : "detail_continue", mAdId, 0, mExtraJson, 0);
                    }
                }
                onEvent(!mIsListPlay ? "detail_continue" : "feed_continue");

            } else {
                onEvent(mIsListPlay ? "feed_play" : "detail_play");
                // Play ad events need the isListPlay argument. In list mode they send click and
                // feed_play; on detail they send a play or auto_play event plus detail_show.
                if (mAdId > 0 && isListPlay) {
                    if (mIsListPlay) {
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "click", mAdId, 0, mExtraJson, 2);
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "feed_play", mAdId, 0, mExtraJson, 2);
                    } else {
                        String tag = isAutoPlay ? "detail_ad" : "embeded_ad";
                        String label = isAutoPlay ? "auto_play" : "detail_play";
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), tag, label, mAdId, 0, mExtraJson, 1);
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "detail_show", mAdId, 0, mExtraJson, 1);
                    }
                }
            }
        }
        // Runs on every path, pause included, whenever an article exists.
        if (mArticle != null) {
            ReadGroupRecorder.getInstance().recordLastGid(mArticle.getGroupId(), System.currentTimeMillis());
        }
    }

    /**
     * Reports a seek-bar drag: first the player move_bar event, then drag_bar with a signed drag
     * time and a percentage of the duration. Example: dragging from 10000 to 30000 gives drag_time
     * 20000, and dragging from 30000 to 10000 gives -20000 with a negated drag_pct. A zero gap
     * takes the backward branch and yields drag_time 0.
     */
    public void onStopTrackingTouchEvent(long newTime, long oldTime, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(newTime), new Long(oldTime), new Long(duration)}, this, changeQuickRedirect, false, 56985, new Class[]{long.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(newTime), new Long(oldTime), new Long(duration)}, this, changeQuickRedirect, false, 56985, new Class[]{long.class, long.class, long.class}, void.class);
            return;
        }
        onEvent(mIsListPlay ? "feed_move_bar" : "detail_move_bar");
        JSONObject eventJson = new JSONObject();
        long gap = newTime - oldTime;
        try {
            if (gap > 0) {
                eventJson.put("drag_pct", MediaHelper.timeToPercent(gap, duration));
                eventJson.put("drag_time", gap);

            } else {
                // timeToPercent receives the positive distance, and the sign is applied to its
                // result afterwards.
                eventJson.put("drag_pct", MediaHelper.timeToPercent(oldTime - newTime, duration) * -1);
                eventJson.put("drag_time", -1 * (oldTime - newTime));

            }
            eventJson.put("log_extra", mLogExtra);
            eventJson.put("position", mIsListPlay ? "list" : "detail");
            if (mArticle != null) {
                eventJson.put("item_id", mArticle.mItemId);
            }
        } catch (JSONException ignored) {
        }

        // Sent through MobClickCombiner with the ad id as the value even for non-ad videos, where
        // that id is 0 or less.
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "drag_bar", "video_bar", mArticle != null ? mArticle.mGroupId : 0, mAdId, eventJson);
    }

    /**
     * Chooses one of four player labels from whether fullscreen is entered or left and whether
     * rotation triggered it. Example: leaving by rotation in the list gives
     * feed_fullscreen_exit_gravity_sensing. Only entering fullscreen sends an ad event.
     */
    public void handleFullScreenClickEvent(boolean isFullScreen, boolean isHorizontal) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0), new Byte(isHorizontal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56986, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0), new Byte(isHorizontal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56986, new Class[]{boolean.class, boolean.class}, void.class);
            return;
        }
        if (isFullScreen) {
            if (isHorizontal) {
                onEvent(mIsListPlay ? "feed_fullscreen_gravity_sensing" : "detail_fullscreen_gravity_sensing");
            } else {
                onEvent(mIsListPlay ? "feed_fullscreen" : "detail_fullscreen");
            }
        } else if (isHorizontal) {
            onEvent(mIsListPlay ? "feed_fullscreen_exit_gravity_sensing" : "detail_fullscreen_exit_gravity_sensing");
        } else {
            onEvent(mIsListPlay ? "feed_fullscreen_exit_normal" : "detail_fullscreen_exit_normal");
        }

        if (isFullScreen && mAdId > 0) {
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_fullscreen" : "detail_fullscreen", mAdId, 0, mExtraJson, 0);
        }
    }

    /**
     * For ads only, reports ad_click and fires the landing URL wrapped in a one-element list;
     * non-ad playback sends nothing.
     */
    public void handleAdGoLandingClickEvent(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 56987, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 56987, new Class[]{String.class}, void.class);
            return;
        }
        if (mAdId <= 0) {
            return;
        }
        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "ad_click", mAdId, 0, mExtraJson, 0);
        AppUtil.sendAdsStats(Arrays.asList(new String[]{url}), NewMediaApplication.getInst(), true);
    }

    /**
     * Reports that the guide countdown was shown for a mid-patch ad, using the patch's own ad id
     * and log extra rather than the video's.
     */
    public void handleGuideCountDownShowEvent(MidPatchAD adModel) {
        if (PatchProxy.isSupport(new Object[]{adModel}, this, changeQuickRedirect, false, 56988, new Class[]{MidPatchAD.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adModel}, this, changeQuickRedirect, false, 56988, new Class[]{MidPatchAD.class}, void.class);
            return;
        }
        if (adModel == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("log_extra", adModel.logExtra);
            object.put("is_ad_event", "1");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "guide_show", adModel.adId,
                0, object, 0);
    }

    /**
     * Closing an end patch. A video patch first gets break, which is sent whenever the patch has
     * shown. Then the once-only close sequence of close plus show_over runs through
     * sendPatchCloseOrBreakEvent. A second close after hasSentEndEvent is set repeats only the
     * break.
     */
    public void handlePatchCloseEvent(EndPatchAD endPatchAD) {
        if (PatchProxy.isSupport(new Object[]{endPatchAD}, this, changeQuickRedirect, false, 56989, new Class[]{EndPatchAD.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endPatchAD}, this, changeQuickRedirect, false, 56989, new Class[]{EndPatchAD.class}, void.class);
            return;
        }
        if (endPatchAD != null && endPatchAD.isVideoAD()) {
            sendPatchEvent(endPatchAD, mIsListPlay ? "feed_break" : "detail_break");
        }
        sendPatchCloseOrBreakEvent(endPatchAD, mIsListPlay ? "feed_close" : "detail_close");
    }

    /**
     * Closing a mid patch. A video patch gets break, then close goes out with a percent computed
     * from type by the three-argument sendPatchEvent. This path neither checks nor sets
     * hasSentEndEvent and sends no show_over.
     */
    public void handlePatchCloseEvent(MidPatchAD midPatchAD, int type) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, new Integer(type)}, this, changeQuickRedirect, false, 56990, new Class[]{MidPatchAD.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, new Integer(type)}, this, changeQuickRedirect, false, 56990, new Class[]{MidPatchAD.class, int.class}, void.class);
            return;
        }
        if (midPatchAD != null && midPatchAD.isVideoAD()) {
            sendPatchEvent(midPatchAD, mIsListPlay ? "feed_break" : "detail_break");
        }
        sendPatchEvent(midPatchAD, mIsListPlay ? "feed_close" : "detail_close", type);
    }

    /**
     * Sends break for a mid patch, labelled by the listPlay argument rather than mIsListPlay and
     * without checking hasShown. It then sends show_over, which sendPatchEvent sends only if the
     * patch has shown.
     */
    public void handleMidPatchVideoBreakEvent(MidPatchAD midPatchAD, boolean listPlay) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, new Byte(listPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56991, new Class[]{MidPatchAD.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, new Byte(listPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56991, new Class[]{MidPatchAD.class, boolean.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("is_ad_event", "1");
            eventJson.put("log_extra", midPatchAD.logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", listPlay ? "feed_break" : "detail_break", midPatchAD.adId, 0, eventJson, 0);
        sendPatchEvent(midPatchAD, "show_over");
    }

    /**
     * Sends show_over once for an end patch that has shown and is an image rather than a video.
     * hasSentEndEvent is set first, so later close or break calls through
     * sendPatchCloseOrBreakEvent send nothing more.
     */
    public void handleImagePatchShowOver(EndPatchAD endPatchAD) {
        if (PatchProxy.isSupport(new Object[]{endPatchAD}, this, changeQuickRedirect, false, 56992, new Class[]{EndPatchAD.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endPatchAD}, this, changeQuickRedirect, false, 56992, new Class[]{EndPatchAD.class}, void.class);
            return;
        }
        if (endPatchAD == null) {
            return;
        }

        if (!endPatchAD.hasShown || endPatchAD.hasSentEndEvent) {
            return;
        }
        if (endPatchAD.isVideoAD() || !endPatchAD.isImageAD()) {
            return;
        }
        endPatchAD.hasSentEndEvent = true;
        sendPatchEvent(endPatchAD, "show_over");
    }

    /**
     * Once-only end of a shown mid patch: it sets hasSentEndEvent, sends the mode's over label for
     * video patches, then sends show_over.
     */
    public void handleMidPatchShowOver(MidPatchAD midPatchAD) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD}, this, changeQuickRedirect, false, 56993, new Class[]{MidPatchAD.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD}, this, changeQuickRedirect, false, 56993, new Class[]{MidPatchAD.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }

        if (!midPatchAD.hasShown || midPatchAD.hasSentEndEvent) {
            return;
        }
        midPatchAD.hasSentEndEvent = true;
        if (midPatchAD.isVideoAD()) {
            sendPatchEvent(midPatchAD, mIsListPlay ? "feed_over" : "detail_over");
        }
        sendPatchEvent(midPatchAD, "show_over");
    }

    /**
     * Sends a pause or continue patch event labelled by mIsListPlay. Nothing goes out for a null
     * patch or for one that has not shown, because sendPatchEvent checks hasShown.
     */
    public void handlePatchPauseResumeEvent(EndPatchAD endPatchAD, boolean resume) {
        if (PatchProxy.isSupport(new Object[]{endPatchAD, new Byte(resume ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56994, new Class[]{EndPatchAD.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endPatchAD, new Byte(resume ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56994, new Class[]{EndPatchAD.class, boolean.class}, void.class);
            return;
        }
        if (endPatchAD == null) {
            return;
        }
        if (resume) {
            sendPatchEvent(endPatchAD, mIsListPlay ? "feed_pause" : "detail_pause");
        } else {
            sendPatchEvent(endPatchAD, mIsListPlay ? "feed_continue" : "detail_continue");
        }
    }

    /**
     * Mid-patch counterpart, also labelled by mIsListPlay.
     */
    public void handlePatchPauseResumeEvent(MidPatchAD midPatchAD, boolean resume) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, new Byte(resume ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56995, new Class[]{MidPatchAD.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, new Byte(resume ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56995, new Class[]{MidPatchAD.class, boolean.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }
        if (resume) {
            sendPatchEvent(midPatchAD, mIsListPlay ? "feed_pause" : "detail_pause");
        } else {
            sendPatchEvent(midPatchAD, mIsListPlay ? "feed_continue" : "detail_continue");
        }
    }

    /**
     * Variant that takes the list-or-detail choice from listPlay instead of the field.
     */
    public void handlePatchPauseResumeEvent(MidPatchAD midPatchAD, boolean resume, boolean listPlay) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, new Byte(resume ? (byte) 1 : (byte) 0), new Byte(listPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56996, new Class[]{MidPatchAD.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, new Byte(resume ? (byte) 1 : (byte) 0), new Byte(listPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56996, new Class[]{MidPatchAD.class, boolean.class, boolean.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }
        if (resume) {
            sendPatchEvent(midPatchAD, listPlay ? "feed_pause" : "detail_pause");
        } else {
            sendPatchEvent(midPatchAD, listPlay ? "feed_continue" : "detail_continue");
        }
    }

    /**
     * Sends action, then show_over, for a shown end patch, at most once. hasSentEndEvent is set
     * before sending, so a second call for the same patch from any path using this guard returns
     * immediately.
     */
    private void sendPatchCloseOrBreakEvent(EndPatchAD endPatchAD, String action) {
        if (PatchProxy.isSupport(new Object[]{endPatchAD, action}, this, changeQuickRedirect, false, 56997, new Class[]{EndPatchAD.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endPatchAD, action}, this, changeQuickRedirect, false, 56997, new Class[]{EndPatchAD.class, String.class}, void.class);
            return;
        }
        if (endPatchAD == null || !endPatchAD.hasShown || endPatchAD.hasSentEndEvent) {
            return;
        }
        endPatchAD.hasSentEndEvent = true;
        sendPatchEvent(endPatchAD, action);
        sendPatchEvent(endPatchAD, "show_over");
    }

    /**
     * Same once-only sequence for a mid patch.
     */
    private void sendPatchCloseOrBreakEvent(MidPatchAD midPatchAD, String action) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, action}, this, changeQuickRedirect, false, 56998, new Class[]{MidPatchAD.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, action}, this, changeQuickRedirect, false, 56998, new Class[]{MidPatchAD.class, String.class}, void.class);
            return;
        }
        if (midPatchAD == null || !midPatchAD.hasShown || midPatchAD.hasSentEndEvent) {
            return;
        }
        midPatchAD.hasSentEndEvent = true;
        sendPatchEvent(midPatchAD, action);
        sendPatchEvent(midPatchAD, "show_over");
    }


    /**
     * Reports a drag past a mid patch. Negative durations are dropped, and the duration goes out
     * as a string under position. Example: 5000 sends position "5000"; 0 is still sent.
     */
    public void handleGuideCountDownSeekEvent(MidPatchAD midPatchAD, long duration) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, new Long(duration)}, this, changeQuickRedirect, false, 56999, new Class[]{MidPatchAD.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, new Long(duration)}, this, changeQuickRedirect, false, 56999, new Class[]{MidPatchAD.class, long.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }

        if (duration < 0) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position", String.valueOf(duration));
            jsonObject.put("log_extra", midPatchAD.logExtra);
            jsonObject.putOpt("is_ad_event", "1");
        } catch (Throwable ignored) {
        }
        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "drag_skip", midPatchAD.adId, 0, jsonObject, 0);
    }

    /**
     * Sends one embeded_ad event for a shown end patch, with its play duration as a string, its
     * log extra and is_ad_event. Patches that have not shown send nothing. hasSentEndEvent is not
     * touched, so callers that need once-only behaviour go through sendPatchCloseOrBreakEvent.
     */
    private void sendPatchEvent(EndPatchAD endPatchAD, String action) {
        if (PatchProxy.isSupport(new Object[]{endPatchAD, action}, this, changeQuickRedirect, false, 57000, new Class[]{EndPatchAD.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endPatchAD, action}, this, changeQuickRedirect, false, 57000, new Class[]{EndPatchAD.class, String.class}, void.class);
            return;
        }
        if (endPatchAD == null || !endPatchAD.hasShown) {
            return;
        }
        AbsApplication context = NewMediaApplication.getInst();
        JSONObject eventJson = new JSONObject();
        long duration = endPatchAD.getDurationMillis();

        try {
            eventJson.put("duration", String.valueOf(duration));
            eventJson.putOpt("log_extra", endPatchAD.logExtra);
            eventJson.putOpt("is_ad_event", "1");

        } catch (Throwable ignored) {

        }

        MobAdClickCombiner.onAdEvent(context, "embeded_ad", action, endPatchAD.adId, 0, eventJson, 0);
    }

    /**
     * Mid-patch counterpart with the same payload and the same hasShown rule.
     */
    private void sendPatchEvent(MidPatchAD midPatchAD, String action) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, action}, this, changeQuickRedirect, false, 57001, new Class[]{MidPatchAD.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, action}, this, changeQuickRedirect, false, 57001, new Class[]{MidPatchAD.class, String.class}, void.class);
            return;
        }
        if (midPatchAD == null || !midPatchAD.hasShown) {
            return;
        }
        AbsApplication context = NewMediaApplication.getInst();
        JSONObject eventJson = new JSONObject();
        long duration = midPatchAD.getDurationMillis();

        try {
            eventJson.put("duration", String.valueOf(duration));
            eventJson.putOpt("log_extra", midPatchAD.logExtra);
            eventJson.putOpt("is_ad_event", "1");

        } catch (Throwable ignored) {

        }

        MobAdClickCombiner.onAdEvent(context, "embeded_ad", action, midPatchAD.adId, 0, eventJson, 0);

    }

    /**
     * Mid-patch variant that also adds percent for actions containing _close. percent is type *
     * 1000 * 100 / displayTime; for example, type 3 with displayTime 6000 gives 300000 / 6000 =
     * 50. Other actions get no percent.
     */
    private void sendPatchEvent(MidPatchAD midPatchAD, String action, int type) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, action, new Integer(type)}, this, changeQuickRedirect, false, 57002, new Class[]{MidPatchAD.class, String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, action, new Integer(type)}, this, changeQuickRedirect, false, 57002, new Class[]{MidPatchAD.class, String.class, int.class}, void.class);
            return;
        }
        if (midPatchAD == null || !midPatchAD.hasShown) {
            return;
        }
        AbsApplication context = NewMediaApplication.getInst();
        JSONObject eventJson = new JSONObject();
        long duration = midPatchAD.getDurationMillis();

        try {
            if (!TextUtils.isEmpty(action) && action.contains("_close")) {
                eventJson.put("percent", String.valueOf(type * 1000 * 100 / midPatchAD.displayTime));
            }
            eventJson.put("duration", String.valueOf(duration));
            eventJson.putOpt("log_extra", midPatchAD.logExtra);
            eventJson.putOpt("is_ad_event", "1");

        } catch (Throwable ignored) {

        }

        MobAdClickCombiner.onAdEvent(context, "embeded_ad", action, midPatchAD.adId, 0, eventJson, 0);

    }

    /**
     * Reports an end patch entering fullscreen, using the patch's ad id and log extra. It is sent
     * for any non-null patch, shown or not.
     */
    public void handlePatchFullscreenEvent(EndPatchAD endPatchAD) {
        if (PatchProxy.isSupport(new Object[]{endPatchAD}, this, changeQuickRedirect, false, 57003, new Class[]{EndPatchAD.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{endPatchAD}, this, changeQuickRedirect, false, 57003, new Class[]{EndPatchAD.class}, void.class);
            return;
        }
        if (endPatchAD == null) {
            return;
        }

        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_fullscreen"
                : "detail_fullscreen", endPatchAD.adId, endPatchAD.logExtra, 0);
    }

    /**
     * Mid-patch counterpart; only entering fullscreen is reported, and leaving sends nothing.
     */
    public void handlePatchFullscreenEvent(MidPatchAD midPatchAD, boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{midPatchAD, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57004, new Class[]{MidPatchAD.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{midPatchAD, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57004, new Class[]{MidPatchAD.class, boolean.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }

        if (fullscreen) {
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_fullscreen"
                    : "detail_fullscreen", midPatchAD.adId, midPatchAD.logExtra, 0);
        }
    }

    /**
     * When the end screen appears in the list, reports that both replay and share were shown. The
     * label is "show_" plus the raw category, so a null category gives show_null.
     * onNewCoverShowEvent, by contrast, maps the category through getCategoryName.
     */
    public void onFinishInfoShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57005, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57005, new Class[0], void.class);
            return;
        }
        if (mArticle == null) {
            return;
        }
        if (mIsListPlay) {
            String label = "show_" + mCategoryName;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("position", "list_video_over");
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "replay", label, mArticle.mGroupId, 0, jsonObject);
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "share", label, mArticle.mGroupId, 0, jsonObject);
        }
    }

    /**
     * Dispatches on clarity. 3 reports clarity_show; 2 reports clarity_click plus a status-rate
     * sample of 0; 1 reports clarity_select with the definition plus a sample of 1. Any other
     * value sends nothing. num is sent in each handled case.
     */
    public void onClarityEvent(int clarity, int num, String definition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clarity), new Integer(num), definition}, this, changeQuickRedirect, false, 57006, new Class[]{int.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clarity), new Integer(num), definition}, this, changeQuickRedirect, false, 57006, new Class[]{int.class, int.class, String.class}, void.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            switch (clarity) {
                case 3: {
                    jsonObject.put("num", num);
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_show",
                            mArticle == null ? 0 : mArticle.mGroupId, 0, jsonObject);
                    break;
                }
                case 2: {
                    jsonObject.put("num", num);
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_click",
                            mArticle != null ? mArticle.mGroupId : 0, 0, jsonObject);
                    MonitorToutiao.monitorStatusRate("video_clarity", 0, null);
                    break;
                }
                case 1: {
                    jsonObject.put("num", num);
                    jsonObject.put("definition", definition);
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_select",
                            mArticle != null ? mArticle.mGroupId : 0, 0, jsonObject);
                    MonitorToutiao.monitorStatusRate("video_clarity", 1, null);
                    break;
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * For ads only, reports a click on the cover that leads to detail.
     */
    public void handleVideoCoverGodetailEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57007, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57007, new Class[0], void.class);
            return;
        }
        if (mAdId > 0) {
            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "click", mAdId, 0, mExtraJson, 0);
        }
    }

    /**
     * Reports a replay from the cover, first as a video feed_replay or detail_replay event with
     * group id 0. With an article, it then sends a fresh video_play through the V3/legacy switch.
     */
    public void handleVideoCoverReplayEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57008, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57008, new Class[0], void.class);
            return;
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), VIDEO_EVENT, mIsListPlay ? "feed_replay" : "detail_replay", 0, 0);
        try {
            JSONObject jsonObject = new JSONObject();
            if (mIsListPlay) {
                jsonObject.put("position", "list");
            } else {
                jsonObject.put("position", "detail");
            }

            if (mArticle != null) {
                jsonObject.put("item_id", mArticle.mItemId);
                jsonObject.put("aggr_type", mArticle.mAggrType);

                if (AppData.inst().getAppSettings().isFixAppLog()) {
                    handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, "", jsonObject);
                } else {
                    if (EventConfigHelper.getInstance().isSendEventV3()) {
                        handleVideoPlayEventV3(getEnterFromV3(), mArticle.mGroupId, "", jsonObject);
                    }

                    if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_play", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(jsonObject, mLogPbJsonObject));
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reports playback being released before completion. It sends break events (patch or plain,
     * and the ad one), and fires the effective-play track URL when the stop time passes the ad's
     * effective time. It then emits over events: feed_auto_over for list autoplay, otherwise
     * video_over through the V3/legacy switch, an end-patch video_over, or the detail autoplay
     * helper. doNotEvent suppresses everything except the final video_auto_over, which is sent
     * whenever currentGroupId equals the article's group id.
     */
    public void releaseMediaEvent(TrackUrlInfo trackUrlInfo, boolean isCompeleting, boolean doNotEvent, boolean isPlayingAt, long stopPlayTime, int percent, boolean hasAd, int patchAdType, MidPatchAD midPatchAD, EndPatchAD endPatchAD, boolean isClarityPlay, boolean isAutoPlayDetail, VideoAutoPlayHelperDetail autoPlayHelperDetail, long currentGroupId, int videoModelIndex, String videoModel, long changeTime, long videoDuration, long fromGId) {
        if (PatchProxy.isSupport(new Object[]{trackUrlInfo, new Byte(isCompeleting ? (byte) 1 : (byte) 0), new Byte(doNotEvent ? (byte) 1 : (byte) 0), new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Long(stopPlayTime), new Integer(percent), new Byte(hasAd ? (byte) 1 : (byte) 0), new Integer(patchAdType), midPatchAD, endPatchAD, new Byte(isClarityPlay ? (byte) 1 : (byte) 0), new Byte(isAutoPlayDetail ? (byte) 1 : (byte) 0), autoPlayHelperDetail, new Long(currentGroupId), new Integer(videoModelIndex), videoModel, new Long(changeTime), new Long(videoDuration), new Long(fromGId)}, this, changeQuickRedirect, false, 57009, new Class[]{TrackUrlInfo.class, boolean.class, boolean.class, boolean.class, long.class, int.class, boolean.class, int.class, MidPatchAD.class, EndPatchAD.class, boolean.class, boolean.class, VideoAutoPlayHelperDetail.class, long.class, int.class, String.class, long.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{trackUrlInfo, new Byte(isCompeleting ? (byte) 1 : (byte) 0), new Byte(doNotEvent ? (byte) 1 : (byte) 0), new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Long(stopPlayTime), new Integer(percent), new Byte(hasAd ? (byte) 1 : (byte) 0), new Integer(patchAdType), midPatchAD, endPatchAD, new Byte(isClarityPlay ? (byte) 1 : (byte) 0), new Byte(isAutoPlayDetail ? (byte) 1 : (byte) 0), autoPlayHelperDetail, new Long(currentGroupId), new Integer(videoModelIndex), videoModel, new Long(changeTime), new Long(videoDuration), new Long(fromGId)}, this, changeQuickRedirect, false, 57009, new Class[]{TrackUrlInfo.class, boolean.class, boolean.class, boolean.class, long.class, int.class, boolean.class, int.class, MidPatchAD.class, EndPatchAD.class, boolean.class, boolean.class, VideoAutoPlayHelperDetail.class, long.class, int.class, String.class, long.class, long.class, long.class}, void.class);
            return;
        }
        // patch ad type 2 is the end patch, 1 the mid patch
        boolean hasEndAd = hasAd && endPatchAD != null && endPatchAD.isValid() && patchAdType == 2;
        // Unlike handlePlayCompleteEvent, a mid patch counts here even when it is not a video ad.
        boolean hasMidAd = hasAd && patchAdType == 1 && midPatchAD != null && midPatchAD.isValid();
        // Skipped for list autoplay, since the condition reduces to !mIsListPlay || !isPlayingAt.
        // A patch that has shown and not yet ended gets break and show_over once. When a patch is
        // present but cannot send, no plain break is sent in its place.
        if (!doNotEvent && (!mIsListPlay || (mIsListPlay && !isPlayingAt))) {
            if (hasEndAd) {
                sendPatchCloseOrBreakEvent(endPatchAD, mIsListPlay ? "feed_break" : "detail_break");
            } else if (hasMidAd) {
                sendPatchCloseOrBreakEvent(midPatchAD, mIsListPlay ? "feed_break" : "detail_break");
            } else {
                onEvent(mIsListPlay ? "feed_break" : "detail_break");
            }
        }

        // This payload is extended in place further down, so the later list and detail events also
        // carry duration, percent, log_extra and is_ad_event.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("duration", stopPlayTime);
            eventJson.put("percent", percent);
            eventJson.put("log_extra", mLogExtra);
            if (mArticle != null && mArticle.mVideoSubjectId > 0) {
                eventJson.put("video_subject_id", mArticle.mVideoSubjectId);
            }
            if (mAdId > 0) {
                eventJson.put("is_ad_event", "1");
            }
        } catch (Exception ignored) {
        }

        // For ads the same patch calls repeat, but the first call already set hasSentEndEvent, so
        // they return without sending. Only without a patch does the embeded_ad break with
        // eventJson go out here.
        if (!doNotEvent && mAdId > 0) {
            if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {
                if (hasEndAd) {
                    sendPatchCloseOrBreakEvent(endPatchAD, mIsListPlay ? "feed_break" : "detail_break");
                } else if (hasMidAd) {
                    sendPatchCloseOrBreakEvent(midPatchAD, mIsListPlay ? "feed_break" : "detail_break");
                } else {
                    MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_break" : "detail_break", mAdId, 0, eventJson, 0);
                }
            }

            if (trackUrlInfo != null) {
                // Example: with mEffectivePlayTime 3000, a stop at 3500 fires the effective-play
                // URLs, while a stop at 3000 does not.
                if (stopPlayTime > trackUrlInfo.mEffectivePlayTime) {
                    AppUtil.sendAdsStats(trackUrlInfo.mEffectivePlayTrackUrl, NewMediaApplication.getInst());
                }

            }
        }

        if (!doNotEvent && mArticle != null) {
            try {
                eventJson.put("position", mIsListPlay ? "list" : "detail");
                eventJson.put("item_id", mArticle.mItemId);
                eventJson.put("aggr_type", mArticle.mAggrType);
                if (mArticle.mVideoSubjectId > 0) {
                    eventJson.put("video_subject_id", mArticle.mVideoSubjectId);
                }

            } catch (JSONException ignored) {
            }
            // List autoplay reports on a separate payload that has no aggr_type and no
            // is_ad_event.
            if (isPlayingAt && mIsListPlay) {
                JSONObject autoPlayEventJson = new JSONObject();
                try {
                    autoPlayEventJson.put("duration", stopPlayTime);
                    autoPlayEventJson.put("percent", percent);
                    autoPlayEventJson.put("log_extra", mLogExtra);
                    autoPlayEventJson.put("position", mIsListPlay ? "list" : "detail");
                    autoPlayEventJson.put("item_id", mArticle.mItemId);
                    if (mArticle.mVideoSubjectId > 0) {
                        autoPlayEventJson.put("video_subject_id", mArticle.mVideoSubjectId);
                    }
                } catch (JSONException e) {
                }

                if (mAdId > 0) {
                    MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad",
                            "feed_auto_over", mAdId, 0, autoPlayEventJson, 2);
                } else {
                    // Only non-ad autoplay gets the clarity keys; the ad feed_auto_over payload
                    // goes out without them.
                    appendClarityEvent(autoPlayEventJson, videoModelIndex, videoModel, changeTime, videoDuration);
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", "feed_auto_over"
                            , mArticle.mGroupId, 0, autoPlayEventJson);
                }

                // With isClarityPlay, list autoplay also sends the regular video_over, with the
                // position passed explicitly.
                if (isClarityPlay) {
                    appendClarityEvent(eventJson, videoModelIndex, videoModel, changeTime, videoDuration);

                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        handleVideoOverEventV3(getEnterFromV3(), mIsListPlay ? "list" : "detail", 0, 0, eventJson);
                    } else {
                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            handleVideoOverEventV3(getEnterFromV3(), mIsListPlay ? "list" : "detail", 0, 0, eventJson);
                        }

                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                        }
                    }

                }
            } else {
                // from_gid is added only when positive, and it stays in eventJson for every over
                // event below.
                if (fromGId > 0) {
                    try {
                        eventJson.put("from_gid", fromGId);
                    } catch (Exception e) {
                    }
                }
                // isAutoPlayDetail routes detail autoplay to the helper, which must then be
                // non-null. A list playback with isAutoPlayDetail sends no over event here.
                if (!isAutoPlayDetail) {
                    try {
                        eventJson.put("version_type", "high");
                    } catch (JSONException ignored) {
                    }
                    if (mArticle != null && mArticle.mVideoType == 4 && wendaExtra != null) {
                        Iterator<String> it = wendaExtra.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            try {
                                eventJson.put(key, wendaExtra.get(key));
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    // With an end patch, the over event describes the patch and is built by
                    // sendPatchADEvent, and no V3 event is sent.
                    if (hasEndAd) {
                        sendPatchADEvent("video_over", getCategoryLabel("click"), endPatchAD, mArticle);
                    } else {
                        appendClarityEvent(eventJson, videoModelIndex, videoModel, changeTime, videoDuration);

                        if (AppData.inst().getAppSettings().isFixAppLog()) {
                            handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                        } else {
                            if (EventConfigHelper.getInstance().isSendEventV3()) {
                                handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                            }

                            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                            }
                        }
                    }
                } else if (!mIsListPlay) {
                    // The helper receives the label, group id, ad id and the payload built so far,
                    // and sends the detail autoplay over events itself.
                    autoPlayHelperDetail.handleAutoPlayVideoOverEvents(NewMediaApplication.getInst(), getCategoryLabel("click"), mArticle.mGroupId, mAdId, eventJson);
                }
            }
        }

        // Sent even when doNotEvent is set. The item id travels as the extra value, and the label
        // joins click_ with the raw category.
        if (mArticle != null) {
            if (currentGroupId == mArticle.mGroupId) {
                JSONObject settingEventJson = new JSONObject();
                try {
                    settingEventJson.put("duration", stopPlayTime);
                    settingEventJson.put("percent", percent);
                    settingEventJson.put("version_type", "high");
                    settingEventJson.put("item_id", mArticle.mItemId);
                    settingEventJson.put("position", "list");
                } catch (Exception ignored) {
                }

                String label = "click_" + mCategoryName;
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_auto_over", label, mArticle.mGroupId, mArticle.mItemId, settingEventJson);
            }
        }
    }

    /**
     * Builds an over payload for a patch: the patch's duration, percent as that duration over the
     * patch's displayTime via timeToPercent, version_type high and the article's ids. It sends
     * with mArticle's group id and the patch's ad id, and sends nothing when mArticle is null,
     * even if an article argument is given.
     */
    private void sendPatchADEvent(String eventName, String label, EndPatchAD endPatchAD, Article article) {
        if (PatchProxy.isSupport(new Object[]{eventName, label, endPatchAD, article}, this, changeQuickRedirect, false, 57010, new Class[]{String.class, String.class, EndPatchAD.class, Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, label, endPatchAD, article}, this, changeQuickRedirect, false, 57010, new Class[]{String.class, String.class, EndPatchAD.class, Article.class}, void.class);
            return;
        }
        if (endPatchAD == null) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        long duration = endPatchAD.getDurationMillis();
        try {
            eventJson.put("duration", duration);
            eventJson.put("percent", MediaHelper.timeToPercent(duration, endPatchAD.displayTime));
            eventJson.put("log_extra", endPatchAD.logExtra);
            eventJson.put("version_type", "high");
            eventJson.put("position", mIsListPlay ? "list" : "detail");
            if (article != null) {
                eventJson.put("group_id", article.mGroupId);
                eventJson.put("item_id", article.mItemId);
            }

        } catch (Throwable ignored) {


        }
        if (mArticle != null) {
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), eventName, label, mArticle.mGroupId, endPatchAD.adId, eventJson);
        }
    }

    /**
     * Mid-patch counterpart of the patch over payload; onCallbackError uses it.
     */
    private void sendPatchADEvent(String eventName, String label, MidPatchAD midPatchAD, Article article) {
        if (PatchProxy.isSupport(new Object[]{eventName, label, midPatchAD, article}, this, changeQuickRedirect, false, 57011, new Class[]{String.class, String.class, MidPatchAD.class, Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, label, midPatchAD, article}, this, changeQuickRedirect, false, 57011, new Class[]{String.class, String.class, MidPatchAD.class, Article.class}, void.class);
            return;
        }
        if (midPatchAD == null) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        long duration = midPatchAD.getDurationMillis();
        try {
            eventJson.put("duration", duration);
            eventJson.put("percent", MediaHelper.timeToPercent(duration, midPatchAD.displayTime));
            eventJson.put("log_extra", midPatchAD.logExtra);
            eventJson.put("version_type", "high");
            eventJson.put("position", mIsListPlay ? "list" : "detail");
            if (article != null) {
                eventJson.put("group_id", article.mGroupId);
                eventJson.put("item_id", article.mItemId);
            }

        } catch (Throwable ignored) {


        }
        if (mArticle != null) {
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), eventName, label, mArticle.mGroupId, midPatchAD.adId, eventJson);
        }
    }


    /**
     * Reports the replay and share buttons shown on the end cover, with a show_ label built from
     * getCategoryName. So __all__ becomes show_headline and a missing category gives show_.
     */
    public void onNewCoverShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57012, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57012, new Class[0], void.class);
            return;
        }
        if (mArticle == null) {
            return;
        }

        String label = "show_" + getCategoryName();
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIsListPlay) {
                jsonObject.put("position", "list_video_over");
            } else {
                jsonObject.put("position", "detail_video_over");

            }
        } catch (Exception e) {
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "replay", label, mArticle.mGroupId, 0, jsonObject);
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "share", label, mArticle.mGroupId, 0, jsonObject);
    }


    /**
     * Maps live states to labels under the live tag: 1 sends waiting, 2 loadingfail and 3 over.
     * Other codes and a missing article send nothing.
     */
    public void playLiveVideoEvent(int event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(event)}, this, changeQuickRedirect, false, 57013, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event)}, this, changeQuickRedirect, false, 57013, new Class[]{int.class}, void.class);
            return;
        }
        if (mArticle == null) {
            return;
        }
        switch (event) {
            case 1: {
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "live", "waiting", mArticle != null ? mArticle.mGroupId : 0, 0);
                break;
            }
            case 2: {
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "live", "loadingfail", mArticle != null ? mArticle.mGroupId : 0, 0);
                break;
            }
            case 3: {
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "live", "over", mArticle != null ? mArticle.mGroupId : 0, 0);
                break;
            }
        }
    }

    /**
     * Reports playback reaching its end. It sends the patch or player over event, the ad over
     * event or the splash play_over, and the over track URLs. Then it sends video_over through the
     * V3/legacy switch or the detail autoplay helper, the separate autoplay over events, and
     * finally video_auto_over with percent 100. isCompletion forces percent to 100 in the main
     * payload.
     */
    public void handlePlayCompleteEvent(boolean isCompletion, boolean isPlayingAt, boolean isAutoPlay, long stopPlayTime, int percent, boolean hasAd, int patchAdType, MidPatchAD midPatchAD, EndPatchAD endPatchAD, boolean isAutoPlayByFeed, boolean isAutoPlayDetail, VideoAutoPlayHelperDetail videoAutoPlayHelperDetail, long currentGroupId, boolean isSplashAd, TrackUrlInfo trackUrlInfo, int videoModelIndex, String videoModel, long changeTime, long videoDuration, long fromGId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCompletion ? (byte) 1 : (byte) 0), new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Long(stopPlayTime), new Integer(percent), new Byte(hasAd ? (byte) 1 : (byte) 0), new Integer(patchAdType), midPatchAD, endPatchAD, new Byte(isAutoPlayByFeed ? (byte) 1 : (byte) 0), new Byte(isAutoPlayDetail ? (byte) 1 : (byte) 0), videoAutoPlayHelperDetail, new Long(currentGroupId), new Byte(isSplashAd ? (byte) 1 : (byte) 0), trackUrlInfo, new Integer(videoModelIndex), videoModel, new Long(changeTime), new Long(videoDuration), new Long(fromGId)}, this, changeQuickRedirect, false, 57014, new Class[]{boolean.class, boolean.class, boolean.class, long.class, int.class, boolean.class, int.class, MidPatchAD.class, EndPatchAD.class, boolean.class, boolean.class, VideoAutoPlayHelperDetail.class, long.class, boolean.class, TrackUrlInfo.class, int.class, String.class, long.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCompletion ? (byte) 1 : (byte) 0), new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Long(stopPlayTime), new Integer(percent), new Byte(hasAd ? (byte) 1 : (byte) 0), new Integer(patchAdType), midPatchAD, endPatchAD, new Byte(isAutoPlayByFeed ? (byte) 1 : (byte) 0), new Byte(isAutoPlayDetail ? (byte) 1 : (byte) 0), videoAutoPlayHelperDetail, new Long(currentGroupId), new Byte(isSplashAd ? (byte) 1 : (byte) 0), trackUrlInfo, new Integer(videoModelIndex), videoModel, new Long(changeTime), new Long(videoDuration), new Long(fromGId)}, this, changeQuickRedirect, false, 57014, new Class[]{boolean.class, boolean.class, boolean.class, long.class, int.class, boolean.class, int.class, MidPatchAD.class, EndPatchAD.class, boolean.class, boolean.class, VideoAutoPlayHelperDetail.class, long.class, boolean.class, TrackUrlInfo.class, int.class, String.class, long.class, long.class, long.class}, void.class);
            return;
        }
        boolean hasEndAd = hasAd && endPatchAD != null && endPatchAD.isValid() && patchAdType == 2;
        // Here a mid patch counts only when it is a video ad; image mid patches fall back to the
        // plain events.
        boolean hasMidAd = hasAd && patchAdType == 1 && midPatchAD != null && midPatchAD.isValid() && midPatchAD.isVideoAD();


        if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {

            if (hasEndAd) {
                sendPatchCloseOrBreakEvent(endPatchAD, mIsListPlay ? "feed_over" : "detail_over");
            } else if (hasMidAd) {
                sendPatchCloseOrBreakEvent(midPatchAD, mIsListPlay ? "feed_over" : "detail_over");
            } else {
                onEvent(mIsListPlay ? "feed_over" : "detail_over");
            }
        }

        // A list autoplay that came back from the feed also reports feed_over, going through the
        // patch when one can still send.
        if (mIsListPlay && isPlayingAt && isAutoPlayByFeed) {
            if (hasEndAd) {
                sendPatchCloseOrBreakEvent(endPatchAD, "feed_over");
            } else if (hasMidAd) {
                sendPatchCloseOrBreakEvent(midPatchAD, "feed_over");
            } else {
                onEvent("feed_over");
            }

        }

        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("duration", stopPlayTime);
            // Example: isCompletion with percent 97 stores 100, while without it 97 is kept.
            if (isCompletion) {
                eventJson.put("percent", 100);
            } else {
                eventJson.put("percent", percent);
            }

            eventJson.put("log_extra", mLogExtra);
            if (mArticle != null && mArticle.mVideoSubjectId > 0) {
                eventJson.put("video_subject_id", mArticle.mVideoSubjectId);
            }
            if (mAdId > 0) {
                eventJson.put("is_ad_event", "1");
            }
        } catch (Exception e) {
        }

        if (mAdId > 0) {
            if (!isSplashAd) {
                // Over ad events: with a patch the label is patch_feed_over or patch_detail_over.
                // Without one, isAutoPlay switches to detail_ad with auto_over; otherwise
                // embeded_ad carries the mode's over label.
                if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {
                    if (hasAd) {
                        if (!hasMidAd) {
                            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "patch_feed_over" : "patch_detail_over", mAdId, 0, eventJson, 0);
                        } else {
                            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "patch_feed_over" : "patch_detail_over", mAdId, 0, eventJson, 0);

                        }
                    } else {
                        String tag = isAutoPlay ? "detail_ad" : "embeded_ad";
                        String label = isAutoPlay ? "auto_over" : mIsListPlay ? "feed_over" : "detail_over";
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), tag, label, mAdId, 0, eventJson, 0);
                    }
                }
                if (mIsListPlay && isPlayingAt && isAutoPlayByFeed) {
                    if (hasAd) {
                        if (!hasMidAd) {
                            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "patch_feed_over", mAdId, 0, eventJson, 0);

                        } else {
                            MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "patch_feed_over", mAdId, 0, eventJson, 0);

                        }
                    } else {
                        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", "feed_over", mAdId, 0, eventJson, 0);
                    }
                }

                // For non-splash ads with track info, play-over URLs always fire, and
                // effective-play URLs fire only past mEffectivePlayTime.
                if (trackUrlInfo != null) {
                    AppUtil.sendAdsStats(trackUrlInfo.mPlayOverTrackUrl, NewMediaApplication.getInst());
                    if (stopPlayTime > trackUrlInfo.mEffectivePlayTime) {
                        AppUtil.sendAdsStats(trackUrlInfo.mEffectivePlayTrackUrl, NewMediaApplication.getInst());

                    }
                }
            } else {
                // Splash ads send only play_over under splash_ad. The payload is fresh, and its
                // percent is the raw argument, not forced to 100.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("log_extra", mLogExtra);
                    jsonObject.put("duration", stopPlayTime);
                    jsonObject.put("percent", percent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "splash_ad", "play_over", mAdId, 0, jsonObject, 3);
            }
        }
        try {
            // Position is added after the ad events, so the ad payloads above go out without it.
            eventJson.put("position", mIsListPlay ? "list" : "detail");
        } catch (JSONException e) {
        }
        if (mArticle != null) {
            try {
                eventJson.put("item_id", mArticle.mItemId);
                eventJson.put("aggr_type", mArticle.mAggrType);

            } catch (JSONException ignored) {
            }
            if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {

                if (!isAutoPlayDetail) {
                    try {
                        eventJson.put("version_type", "high");
                    } catch (JSONException ignored) {
                    }
                    if (mArticle != null && mArticle.mVideoType == 4 && wendaExtra != null) {
                        Iterator<String> it = wendaExtra.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            try {
                                eventJson.put(key, wendaExtra.get(key));
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    // Any valid patch suppresses video_over on this path.
                    if (!hasEndAd && !hasMidAd) {
                        appendClarityEvent(eventJson, videoModelIndex, videoModel, changeTime, videoDuration);

                        if (AppData.inst().getAppSettings().isFixAppLog()) {
                            if (fromGId > 0) {
                                try {
                                    eventJson.put("from_gid", fromGId);
                                } catch (JSONException e) {
                                }
                            }

                            handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                        } else {
                            if (EventConfigHelper.getInstance().isSendEventV3()) {
                                // from_gid is added only when the V3 event goes out. Because
                                // eventJson is shared, the legacy event sent afterwards then
                                // carries it too.
                                if (fromGId > 0) {
                                    try {
                                        eventJson.put("from_gid", fromGId);
                                    } catch (JSONException e) {
                                    }
                                }

                                handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                            }

                            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                            }
                        }
                    }
                } else if (!mIsListPlay) {
                    videoAutoPlayHelperDetail.handleAutoPlayVideoOverEvents(NewMediaApplication.getInst(), getCategoryLabel("click"), mArticle.mGroupId, mAdId, eventJson);

                }
            }

            // Autoplay over events use their own payload. For non-ad videos, the label
            // (feed_back_play_over, feed_play_over or auto_detail_play_over) also serves as
            // enter_from in V3.
            if (isPlayingAt) {
                JSONObject autoPlayEventJson = new JSONObject();
                try {
                    autoPlayEventJson.put("duration", stopPlayTime);
                    autoPlayEventJson.put("percent", percent);
                    autoPlayEventJson.put("log_extra", mLogExtra);
                    autoPlayEventJson.put("position", mIsListPlay ? "list" : "detail");
                    autoPlayEventJson.put("item_id", mArticle.mItemId);
                    if (mArticle.mVideoSubjectId > 0) {
                        autoPlayEventJson.put("video_subject_id", mArticle.mVideoSubjectId);
                    }
                } catch (Exception e) {
                }
                String label;
                if (mIsListPlay) {
                    label = isAutoPlayByFeed ? "feed_back_play_over" : "feed_play_over";
                } else {
                    label = "auto_detail_play_over";
                }

                if (mAdId > 0) {
                    MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", label, mAdId, 0, autoPlayEventJson, 0);
                } else {
                    // Ads receive the raw percent; only the non-ad path forces 100 on completion.
                    if (isCompletion) {
                        try {
                            autoPlayEventJson.put("percent", 100);
                        } catch (Exception e) {
                        }
                    }
                    appendClarityEvent(autoPlayEventJson, videoModelIndex, videoModel, changeTime, videoDuration);

                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        handleVideoOverEventV3(label, "", 0, 0, autoPlayEventJson);
                    } else {

                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            handleVideoOverEventV3(label, "", 0, 0, autoPlayEventJson);
                        }

                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", label, mArticle.mGroupId, 0, convertLogPbJSON(autoPlayEventJson, mLogPbJsonObject));
                        }
                    }
                }
                // For a list autoplay that came back from the feed, this also sends the regular
                // legacy video_over regardless of the V3 switches, adding the clarity keys to the
                // shared eventJson.
                if (mIsListPlay && isAutoPlayByFeed) {
                    appendClarityEvent(eventJson, videoModelIndex, videoModel, changeTime, videoDuration);
                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                }
            }
        }
        if (mArticle != null) {
            if (currentGroupId == mArticle.mGroupId) {
                JSONObject settingEventJson = new JSONObject();
                try {
                    settingEventJson.put("duration", stopPlayTime);
                    // Percent is always 100 here, whereas the release path sends the actual
                    // percent.
                    settingEventJson.put("percent", 100);
                    settingEventJson.put("version_type", "high");
                    settingEventJson.put("item_id", mArticle.mItemId);
                    settingEventJson.put("position", "list");
                } catch (Exception ignored) {
                }

                String label = "click_" + mCategoryName;
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_auto_over", label, mArticle.mGroupId, mArticle.mItemId, settingEventJson);
            }
        }

    }

    /**
     * Reports start-up latency as go_start_play. load_time is SystemClock.elapsedRealtime() minus
     * start, so start must come from the same clock. Example: start 1000 and a current reading of
     * 1450 give 450.
     */
    public void onCallbackOnLoadEvent(long start) {
        if (PatchProxy.isSupport(new Object[]{new Long(start)}, this, changeQuickRedirect, false, 57015, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(start)}, this, changeQuickRedirect, false, 57015, new Class[]{long.class}, void.class);
            return;
        }
        if (mArticle == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("load_time", SystemClock.elapsedRealtime() - start);
            object.put("item_id", mArticle != null ? mArticle.mItemId : "");
            object.put("position", mIsListPlay ? "list" : "detail");
        } catch (JSONException ignored) {
        }

        MobClickCombiner.onEvent(AbsApplication.getInst(), "go_start_play", getCategoryLabel("click"), mArticle.mGroupId, 0, object);

    }

    /**
     * Reports a playback error as the end of playback. Patches end with over through the once-only
     * sequence, while a plain playback gets break, and the rest returns early without an article.
     * Ads get the break event, and non-autoplay over events follow the V3/legacy switch or a patch
     * over event. List mode with isAutoPlayDetail sends only video_auto_over, when currentGroupId
     * is nonzero and matches. Autoplay sends the same over labels as handlePlayCompleteEvent.
     */
    public void onCallbackError(boolean isPlayingAt,
                                long duration,
                                int percent,
                                boolean hasAd,
                                int patchAdType,
                                MidPatchAD midPatchAD,
                                EndPatchAD endPatchAD,
                                boolean isAutoPlayByFeed,
                                boolean isAutoPlayDetail,
                                VideoAutoPlayHelperDetail autoPlayHelperDetail,
                                long currentGroupId,
                                int videoModelIndex, String videoModel, long changeTime, long videoDuration) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Long(duration), new Integer(percent), new Byte(hasAd ? (byte) 1 : (byte) 0), new Integer(patchAdType), midPatchAD, endPatchAD, new Byte(isAutoPlayByFeed ? (byte) 1 : (byte) 0), new Byte(isAutoPlayDetail ? (byte) 1 : (byte) 0), autoPlayHelperDetail, new Long(currentGroupId), new Integer(videoModelIndex), videoModel, new Long(changeTime), new Long(videoDuration)}, this, changeQuickRedirect, false, 57016, new Class[]{boolean.class, long.class, int.class, boolean.class, int.class, MidPatchAD.class, EndPatchAD.class, boolean.class, boolean.class, VideoAutoPlayHelperDetail.class, long.class, int.class, String.class, long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayingAt ? (byte) 1 : (byte) 0), new Long(duration), new Integer(percent), new Byte(hasAd ? (byte) 1 : (byte) 0), new Integer(patchAdType), midPatchAD, endPatchAD, new Byte(isAutoPlayByFeed ? (byte) 1 : (byte) 0), new Byte(isAutoPlayDetail ? (byte) 1 : (byte) 0), autoPlayHelperDetail, new Long(currentGroupId), new Integer(videoModelIndex), videoModel, new Long(changeTime), new Long(videoDuration)}, this, changeQuickRedirect, false, 57016, new Class[]{boolean.class, long.class, int.class, boolean.class, int.class, MidPatchAD.class, EndPatchAD.class, boolean.class, boolean.class, VideoAutoPlayHelperDetail.class, long.class, int.class, String.class, long.class, long.class}, void.class);
            return;
        }
        boolean hasEndAd = hasAd && endPatchAD != null && endPatchAD.isValid() && patchAdType == 2;
        boolean hasMidAd = hasAd && patchAdType == 1 && midPatchAD != null && midPatchAD.isValid();

        if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {
            if (hasEndAd) {
                sendPatchCloseOrBreakEvent(endPatchAD, mIsListPlay ? "feed_over" : "detail_over");
            } else if (hasMidAd) {
                sendPatchCloseOrBreakEvent(midPatchAD, mIsListPlay ? "feed_over" : "detail_over");
            } else {
                onEvent(mIsListPlay ? "feed_break" : "detail_break");
            }

        }

        // Patch and player events above do not need the article, but everything below does.
        if (mArticle == null) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("duration", duration);
            eventJson.put("percent", percent);
            eventJson.put("log_extra", mLogExtra);
            if (mArticle != null && mArticle.mVideoSubjectId > 0) {
                eventJson.put("video_subject_id", mArticle.mVideoSubjectId);
            }
            eventJson.put("position", mIsListPlay ? "list" : "detail");
            eventJson.put("item_id", mArticle.mItemId);
            eventJson.put("aggr_type", mArticle.mAggrType);
        } catch (JSONException ignored) {
        }
        // The ad break goes out whether or not a patch was present, skipping only list autoplay.
        if (mAdId > 0) {
            if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {
                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_break" : "detail_break", mAdId, 0, eventJson, 0);
            }
        }

        if (!mIsListPlay || (mIsListPlay && !isPlayingAt)) {
            if (!isAutoPlayDetail) {
                try {
                    eventJson.put("version_type", "high");
                } catch (JSONException ignored) {
                }

                // With an end patch, the V3 event still describes the video, while the legacy
                // event is the patch over payload from sendPatchADEvent.
                if (hasEndAd) {
                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                    } else {
                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                        }

                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            sendPatchADEvent("video_over", getCategoryLabel("click"), endPatchAD, mArticle);
                        }
                    }
                } else if (hasMidAd) {
                    // A mid patch sends its patch over payload under every configuration and no V3
                    // event.
                    sendPatchADEvent("video_over", getCategoryLabel("click"), midPatchAD, mArticle);
                } else {
                    appendClarityEvent(eventJson, videoModelIndex, videoModel, changeTime, videoDuration);
                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                    } else {

                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, eventJson);
                        }

                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over",
                                    getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(eventJson, mLogPbJsonObject));
                        }
                    }
                }
            } else if (!mIsListPlay) {
                autoPlayHelperDetail.handleAutoPlayVideoOverEvents(NewMediaApplication.getInst(), getCategoryLabel("click"), mArticle.mGroupId, mAdId, eventJson);
            } else {
                // A zero currentGroupId means no video_auto_over on this path; the release and
                // complete paths compare without that check.
                if (currentGroupId != 0) {
                    if (currentGroupId == mArticle.mGroupId) {
                        JSONObject settingEventJson = new JSONObject();
                        try {
                            settingEventJson.put("duration", duration);
                            settingEventJson.put("percent", percent);
                            settingEventJson.put("version_type", "high");
                            settingEventJson.put("item_id", mArticle.mItemId);
                            settingEventJson.put("position", "list");
                        } catch (Exception ignored) {
                        }

                        String label = "click_" + mCategoryName;
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_auto_over", label, mArticle.mGroupId, mArticle.mItemId, settingEventJson);
                    }
                }
            }
        }
        // Autoplay over events are built on ejson, which lacks aggr_type and version_type.
        if (isPlayingAt) {
            JSONObject ejson = new JSONObject();
            try {
                ejson.put("duration", duration);
                ejson.put("percent", percent);
                ejson.put("log_extra", mLogExtra);
                ejson.put("position", mIsListPlay ? "list" : "detail");
                if (mArticle != null) {
                    ejson.put("item_id", mArticle.mItemId);
                }
            } catch (JSONException ignored) {
            }
            String label;
            if (mIsListPlay) {
                label = isAutoPlayByFeed ? "feed_back_play_over" : "feed_play_over";
            } else {
                label = "auto_detail_play_over";
            }
            if (mAdId > 0) {
                MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "embeded_ad", label, mAdId, 0, ejson, 0);
            } else {
                appendClarityEvent(ejson, videoModelIndex, videoModel, changeTime, videoDuration);

                if (AppData.inst().getAppSettings().isFixAppLog()) {
                    handleVideoOverEventV3(label, "", 0, 0, ejson);
                } else {

                    if (EventConfigHelper.getInstance().isSendEventV3()) {
                        handleVideoOverEventV3(label, "", 0, 0, ejson);
                    }

                    if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", label, mArticle != null ? mArticle.mGroupId : 0, 0, convertLogPbJSON(ejson, mLogPbJsonObject));
                    }
                }
            }
            // A list autoplay that came back from the feed also sends the regular over event on
            // the same ejson. appendClarityEvent runs again and overwrites the same four keys.
            if (mIsListPlay && isAutoPlayByFeed) {
                appendClarityEvent(ejson, videoModelIndex, videoModel, changeTime, videoDuration);

                if (AppData.inst().getAppSettings().isFixAppLog()) {
                    handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, ejson);
                } else {
                    if (EventConfigHelper.getInstance().isSendEventV3()) {
                        handleVideoOverEventV3(getEnterFromV3(), "", 0, 0, ejson);
                    }

                    if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video_over", getCategoryLabel("click"), mArticle.mGroupId, mAdId, convertLogPbJSON(ejson, mLogPbJsonObject));
                    }
                }
            }
        }
    }

    /**
     * Reports a splash ad starting with the extras from reset, then fires the given track URLs.
     */
    public void onSplashAdPlayEvent(List<String> urlList) {
        if (PatchProxy.isSupport(new Object[]{urlList}, this, changeQuickRedirect, false, 57017, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{urlList}, this, changeQuickRedirect, false, 57017, new Class[]{List.class}, void.class);
            return;
        }
        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "splash_ad", "play", mAdId, 0, mExtraJson, 3);
        AppUtil.sendAdsStats(urlList, NewMediaApplication.getInst());
    }

    /**
     * Reports a try-skip tap through MobClickCombiner, passing the ad id as the value. Unlike most
     * ad events, it is not gated on mAdId > 0.
     */
    public void handleTrySkipAdClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57018, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57018, new Class[0], void.class);
            return;
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", mIsListPlay ? "feed_try_skip" : "detail_try_skip", mAdId, 0, mExtraJson);
    }

    /**
     * Builds the legacy label. On detail, a non-empty mRelatedLabel is returned as is. Otherwise
     * __all__ maps to prefix_headline, any other non-empty category to prefix_category, and no
     * category to the bare prefix. Example with prefix click: __all__ gives click_headline, video
     * gives click_video, and empty gives click.
     */
    private String getCategoryLabel(String prefix) {
        if (PatchProxy.isSupport(new Object[]{prefix}, this, changeQuickRedirect, false, 57019, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{prefix}, this, changeQuickRedirect, false, 57019, new Class[]{String.class}, String.class);
        }
        if (!mIsListPlay) {
            if (!StringUtils.isEmpty(mRelatedLabel)) {
                return mRelatedLabel;
            }
        }
        if ("__all__".equals(mCategoryName)) {
            return prefix + "_headline";
        }
        if (!StringUtils.isEmpty(mCategoryName)) {
            return prefix + "_" + mCategoryName;
        }
        return prefix;
    }

    /**
     * Returns eventJSON unchanged when either input is null. Otherwise it returns a new object
     * holding each top-level key of eventJSON plus log_pb, which replaces any log_pb already
     * present. The input object is not modified, and null is returned if copying throws.
     */
    private JSONObject convertLogPbJSON(JSONObject eventJSON, JSONObject logPb) {
        if (PatchProxy.isSupport(new Object[]{eventJSON, logPb}, this, changeQuickRedirect, false, 57020, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{eventJSON, logPb}, this, changeQuickRedirect, false, 57020, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class);
        }
        if (logPb == null || eventJSON == null) {
            return eventJSON;
        }
        JSONObject retJSON = new JSONObject();
        try {
            Iterator<String> iterator = eventJSON.keys();
            while (iterator != null && iterator.hasNext()) {
                String key = iterator.next();
                if (!retJSON.has(key)) {
                    retJSON.put(key, eventJSON.opt(key));
                }
            }
            retJSON.put("log_pb", logPb);
            return retJSON;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Category name for labels. On detail, a related label from the click_ list is returned
     * without its click_ prefix, by taking the substring from index 6; for example, click_related
     * gives related. Otherwise __all__ gives headline, a non-empty category gives itself, and no
     * category gives the empty string.
     */
    public String getCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57021, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57021, new Class[0], String.class);
        }
        if (!mIsListPlay) {
            if (!StringUtils.isEmpty(mRelatedLabel)) {
                if ("click_related".equals(mRelatedLabel) || "click_album".equals(mRelatedLabel) || "click_search".equals(mRelatedLabel) || "click_pgc".equals(mRelatedLabel)
                        || "click_subject".equals(mRelatedLabel) || "click_history".equals(mRelatedLabel)
                        || "click_push_history".equals(mRelatedLabel) || "click_weitoutiao".equals(mRelatedLabel)|| "click_favorite".equals(mRelatedLabel)
                        || "click_read_history".equals(mRelatedLabel)) {
                    return mRelatedLabel.substring(6, mRelatedLabel.length());
                }
            }
        }
        if ("__all__".equals(mCategoryName)) {
            return "headline";
        }
        if (!StringUtils.isEmpty(mCategoryName)) {
            return mCategoryName;
        }
        return "";
    }

    /**
     * V3 category name: both __all__ and headline report __all__, the reverse of getCategoryName's
     * mapping. Everything else defers to getCategoryName.
     */
    public String getCategoryNameV3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57022, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57022, new Class[0], String.class);
        }
        if (mCategoryName != null && ("__all__".equals(mCategoryName) || mCategoryName.equals("headline"))) {
            return "__all__";
        }
        return getCategoryName();
    }

    /**
     * enter_from for V3. On detail, a recognised click_ related label is returned whole. Otherwise
     * __all__ or headline map to click_headline, three special categories map to their click_
     * forms, any other non-empty category maps to click_category, and none maps to click_unknow.
     * Example: detail with click_album gives click_album, and list mode in lockscreen gives
     * click_lockscreen. The label list matches the one in getCategoryName, so the two must change
     * together.
     */
    public String getEnterFromV3() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57023, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57023, new Class[0], String.class);
        }
        if (!mIsListPlay) {
            if (!StringUtils.isEmpty(mRelatedLabel)) {
                if ("click_related".equals(mRelatedLabel) || "click_album".equals(mRelatedLabel) || "click_search".equals(mRelatedLabel) || "click_pgc".equals(mRelatedLabel)
                        || "click_subject".equals(mRelatedLabel) || "click_history".equals(mRelatedLabel)
                        || "click_push_history".equals(mRelatedLabel) || "click_weitoutiao".equals(mRelatedLabel) || "click_favorite".equals(mRelatedLabel) || "click_read_history".equals(mRelatedLabel)) {
                    return mRelatedLabel;
                }
            }
        }

        if ("__all__".equals(mCategoryName) || (!StringUtils.isEmpty(mCategoryName) && mCategoryName.equals("headline"))) {
            return "click_headline";
        } else if (!StringUtils.isEmpty(mCategoryName)){
            if (mCategoryName.equals("lockscreen")) {
                return "click_lockscreen";
            }
            else if (mCategoryName.equals("charge_lock_screen")) {
                return "click_charge_lock_screen";
            }
            else if (mCategoryName.equals("ongoing_notification")) {
                return "click_ongoing_notification";
            }
            else {
                return "click_category";
            }
        }
        else
            return "click_unknow";
    }

    /**
     * Sends a player event under the video tag with item id, aggregation type and subject id. The
     * event is dropped when there is no article or when its group id is not positive.
     */
    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 57024, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 57024, new Class[]{String.class}, void.class);
            return;
        }
        if (mArticle == null || mArticle.mGroupId <= 0) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("item_id", mArticle.mItemId);
            eventJson.put("aggr_type", mArticle.mAggrType);
            eventJson.put("video_subject_id", mSubjectId);
        } catch (JSONException e) {
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), VIDEO_EVENT, label, mArticle.mGroupId, mAdId, eventJson);
    }

    /**
     * Reports leaving fullscreen. isAutoRevert selects the gravity-sensing labels and otherwise
     * the back-button labels, while isFull chooses the feed_ forms independently of mIsListPlay.
     * Nothing is sent without an article.
     */
    public void handleFullScreenBackClickEvent(boolean isFull, boolean isAutoRevert) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFull ? (byte) 1 : (byte) 0), new Byte(isAutoRevert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57025, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFull ? (byte) 1 : (byte) 0), new Byte(isAutoRevert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57025, new Class[]{boolean.class, boolean.class}, void.class);
            return;
        }
        if (mArticle == null) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("item_id", mArticle.mItemId);
            eventJson.put("aggr_type", mArticle.mAggrType);
        } catch (JSONException e) {
        }
        if (isAutoRevert) {
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), VIDEO_EVENT, isFull ? "feed_fullscreen_exit_gravity_sensing" : "detail_fullscreen_exit_gravity_sensing", mArticle.mGroupId, mAdId, eventJson);
        } else {
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), VIDEO_EVENT, isFull ? "feed_fullscreen_exit_back_button" : "detail_fullscreen_exit_back_button", mArticle.mGroupId, mAdId, eventJson);

        }
    }

    /**
     * Reports a tap on the clarity control with the current model index and records a status-rate
     * sample of 0, as case 2 of onClarityEvent does.
     */
    public void handleVideoClarityControlAreaClickEvent(int videoModelIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoModelIndex)}, this, changeQuickRedirect, false, 57026, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoModelIndex)}, this, changeQuickRedirect, false, 57026, new Class[]{int.class}, void.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num", videoModelIndex);
            long groupId = mArticle != null ? mArticle.getGroupId() : 0;

            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_click",
                    groupId, 0, jsonObject);
            MonitorToutiao.monitorStatusRate("video_clarity", 0, null);
        } catch (JSONException e) {

        }
    }

    /**
     * Reports that the clarity control was shown, like case 3 of onClarityEvent.
     */
    public void handleVideoClarityControlAreaShowEvent(int videoModelIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoModelIndex)}, this, changeQuickRedirect, false, 57027, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoModelIndex)}, this, changeQuickRedirect, false, 57027, new Class[]{int.class}, void.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num", videoModelIndex);
            long groupId = mArticle != null ? mArticle.getGroupId() : 0;
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_show",
                    groupId, 0, jsonObject);

        } catch (JSONException e) {
        }
    }

    /**
     * Automatic switches send clarity_auto_select, with select_type set to the definition plus
     * _360P; for example, SD gives SD_360P. Manual switches send clarity_select and a status-rate
     * sample of 1 only when isPlayAfterChange is false, and otherwise send nothing.
     */
    public void handleVideoClarityChangeSelectEvent(boolean isAuto, String definition, String resolution, int videoModelIndex, boolean isPlayAfterChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAuto ? (byte) 1 : (byte) 0), definition, resolution, new Integer(videoModelIndex), new Byte(isPlayAfterChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57028, new Class[]{boolean.class, String.class, String.class, int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAuto ? (byte) 1 : (byte) 0), definition, resolution, new Integer(videoModelIndex), new Byte(isPlayAfterChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57028, new Class[]{boolean.class, String.class, String.class, int.class, boolean.class}, void.class);
            return;
        }
        try {
            long groupId = mArticle != null ? mArticle.getGroupId() : 0;
            if (isAuto) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("select_type", definition + "_360P");
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_auto_select",
                        groupId, 0, jsonObject);

            } else if (!isPlayAfterChange) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("num", videoModelIndex);
                jsonObject.put("definition", resolution);
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "clarity_select",
                        groupId, 0, jsonObject);
                MonitorToutiao.monitorStatusRate("video_clarity", 1, null);

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reports that the mobile-network alert was shown. An empty or null position drops the event,
     * and isInit is sent as is_initial.
     */
    public void handleVideoTrafficTipShowEvent(String position, int isInit) {
        if (PatchProxy.isSupport(new Object[]{position, new Integer(isInit)}, this, changeQuickRedirect, false, 57029, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, new Integer(isInit)}, this, changeQuickRedirect, false, 57029, new Class[]{String.class, int.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(position)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position", position);
            jsonObject.put("is_initial", isInit);
        } catch (Exception ignored) {
        }
        long groupId = mArticle != null ? mArticle.getGroupId() : 0;
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "net_alert_show",
                groupId, 0, jsonObject);
    }

    /**
     * Confirm tap on that alert, with the same payload keys. handleNoWifiPositiveClickEvent sends
     * the same label without a payload.
     */
    public void handleVideoTrafficTipContinuePlayClickEvent(String position, int isInit) {
        if (PatchProxy.isSupport(new Object[]{position, new Integer(isInit)}, this, changeQuickRedirect, false, 57030, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, new Integer(isInit)}, this, changeQuickRedirect, false, 57030, new Class[]{String.class, int.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(position)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_initial", isInit);
            jsonObject.put("position", position);
        } catch (Exception ignored) {

        }
        long groupId = mArticle != null ? mArticle.getGroupId() : 0;
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "net_alert_confirm", groupId, 0, jsonObject);

    }

    /**
     * Reports a brightness drag in fullscreen under the video tag, with no group id and no
     * payload.
     */
    public void handleBrightnessEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57031, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57031, new Class[0], void.class);
            return;
        }
        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "fullscreen_drag_light");
    }


}
