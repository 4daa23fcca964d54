/*
 * Builds analytics payloads for the short-video detail page and hands each one to
 * AppLogNewUtils.onEventV3 under a named event. Most public methods follow one path. They return
 * silently when the media item, the detail params or a required string is missing. Next they call
 * getCommonParams to fill the shared keys from the item's log info and the detail params, add
 * their own keys such as position or share platform, and send. A JSONException from a put is
 * caught and printed, so in most methods a partial payload is still sent. The class keeps no
 * state; list position and display mode are read from DetailHelper at call time, so the same call
 * can yield different keys depending on when it runs.
 */
package com.ss.android.ugc.detail.util

import android.text.TextUtils
import com.ss.android.article.base.app.AppData
import com.ss.android.calendar.applog.AppLogNewUtils
import com.ss.android.ugc.detail.DetailHelper
import com.ss.android.ugc.detail.detail.model.Media
import com.ss.android.ugc.detail.detail.ui.DetailParams
import org.json.JSONException
import org.json.JSONObject

class DetailEventUtil {
    companion object {
        /*************埋点事件********************/
        const val EVENT_ICON_CLICK = "icon_click"
        /**
         * Public names other than EVENT_CATEGORY_REFRESH and EVENT_DRAW_GUIDE_SHOW, which methods
         * below send themselves, reach the log only when a caller passes them as eventName. That
         * happens through mocNormalEvent, mocCommentEventWithID, mocUserInfoFloatLayerEvent,
         * mocTypeIconEvent or mocInstallAppEvent. The private names are fixed inside the methods
         * that send them.
         */
        const val EVENT_POST_COMMENT = "rt_post_comment"
        const val EVENT_SHORT_VIDEO_APP_DOWNLOAD_POPUP = "shortvideo_app_download_popup"
        const val EVENT_SHORT_VIDEO_APP_DOWNLOAD_CANCEL = "shortvideo_app_download_cancel"
        const val EVENT_SHORT_VIDEO_APP_DOWNLOAD_CLICK = "shortvideo_app_download_click"
        const val EVENT_SHORT_VIDEO_DOWNLOAD_BANNER_CLICK = "shortvideo_download_banner_click"
        const val EVENT_COMMENT_LIST_SHOW = "comment_list_show"
        const val EVENT_COMMENT_WRITE_BUTTON = "comment_write_button"
        const val EVENT_COMMENT_WRITE_CONFIRM = "comment_write_confirm"
        const val EVENT_COMMENT_DIGG = "comment_digg"
        const val EVENT_COMMENT_UNDIGG = "comment_undigg"
        const val EVENT_COMMENT_REPLY = "comment_reply"
        const val EVENT_COMMENT_CLICK_AVATAR = "comment_click_avatar"
        const val EVENT_COMMENT_CLICK_NICK_NAME = "comment_click_nick_name"
        const val EVENT_DRAW_GUIDE_SHOW = "detail_draw_guide_show"
        const val EVENT_DRAW_PROFILE = "draw_profile"
        const val EVENT_CATEGORY_REFRESH = "category_refresh"
        const val EVENT_PROFILE_FLOAT_CANCEL = "profile_float_cancel"
        /**
         * go_detail, stay_page, video_play and video_over each come as a plain name and a _draw
         * variant. The type argument of the matching method picks between them.
         */
        private const val EVENT_GO_DETAIL = "go_detail"
        private const val EVENT_GO_DETAIL_DRAW = "go_detail_draw"
        private const val EVENT_STAY_PAGE = "stay_page"
        /**
         * Sent by mocVideoStayPageEvent when its type argument equals TYPE_DRAW.
         */
        private const val EVENT_STYA_PAGE_DRAW = "stay_page_draw"
        private const val EVENT_VIDEO_PLAY = "video_play"
        private const val EVENT_VIDEO_PLAY_DRAW = "video_play_draw"
        private const val EVENT_VIDEO_OVER = "video_over"
        private const val EVENT_VIDEO_OVER_DRAW = "video_over_draw"
        private const val EVENT_VIDEO_CACHE = "video_cache"
        private const val EVENT_SHARE_TO_PLATFORM = "rt_share_to_platform"
        private const val EVENT_SHARE_TO_PLATFORM_OUT = "share_to_platform_out"
        private const val EVENT_FOLLOW = "rt_follow"
        private const val EVENT_UNFOLLOW = "rt_unfollow"
        private const val EVENT_DISLIKE = "rt_dislike"
        private const val EVENT_LIKE = "rt_like"
        private const val EVENT_UNLIKE = "rt_unlike"
        private const val EVENT_FAVORITE = "rt_favorite"
        private const val EVENT_UNFAVORITE = "rt_unfavorite"
        private const val EVENT_CLICK_AVATAR = "rt_click_avatar"
        private const val EVENT_CLICK_NICK_NAME = "rt_click_nickname"
        private const val EVENT_CLICK_MORE = "click_more"
        private const val EVENT_PROFILE_DELETE = "profile_delete"
        /**
         * Sent by mocGuideFlowDownloadEvent with position fixed to detail_app_download_video.
         */
        private const val EVENT_GUIDE_FLOW_DOWNLOAD = "shortvideo_app_download_video_detail_click"
        /**
         * mocShareCancelEvent picks click_more_cancel or share_button_cancel from the display
         * mode, and uses the same test for the position it reports.
         */
        private const val EVENT_CLICK_MORE_CANCEL = "click_more_cancel"
        private const val EVENT_SHARE_BUTTON = "share_button"
        private const val EVENT_SHARE_BUTTON_CANCEL = "share_button_cancel"
        private const val EVENT_SHARE_DONE = "share_done"
        private const val EVENT_SHARE_FAIL = "share_fail"
        private const val EVENT_COMMENT_CANCEL = "comment_cancel"
        private const val EVENT_DETAIL_BACK = "detail_back"
        /**
         * Sent by mocPageBackToFeed, which builds its payload by hand instead of through
         * getCommonParams.
         */
        private const val EVENT_PUSH_BACK_TO_FEED = "push_page_back_to_feed"
        /**
         * Sent by mocVideoShowEvent, whose source, enter_from, category and list entrance are
         * fixed values rather than read from log info.
         */
        private const val EVENT_HUOSHAN_VIDEO_SHOW = "huoshan_video_show"

        const val Event_ENTER_COMMENT = "enter_comment"

        /*************事件参数********************/
        private const val VALUE_POSITION_DETAIL = "detail"
        /**
         * VALUE_PROFILE, VALUE_DRAW_PROFILE, VALUE_CLICK_PGC and VALUE_VIDEO_FEED are written only
         * by mocVideoShowEvent. VALUE_FROM_GROUP is written only as follow_type in mocFollowEvent.
         */
        private const val VALUE_PROFILE = "profile"
        private const val VALUE_DRAW_PROFILE = "draw_profile"
        private const val VALUE_FROM_GROUP = "from_group"
        private const val VALUE_CLICK_PGC = "click_pgc"
        private const val VALUE_VIDEO_FEED = "video_feed"

        /**
         * Methods choose between the top and bottom bar values in two ways. Some read
         * DetailHelper.getDisplayMode(), where 0 means top bar. Others take an explicit code,
         * where 1 means top and 2 means bottom. The _OUT value is used when a share method is
         * called with isOut set.
         */
        private const val VALUE_DETAIL_TOP_BAR = "detail_top_bar"
        private const val VALUE_DETAIL_BOTTOM_BAR = "detail_bottom_bar"
        private const val VALUE_DETAIL_BOTTOM_BAR_OUT = "detail_bottom_bar_out"
        private const val VALUE_DETAIL_APP_DOWNLOAD_VIDEO = "detail_app_download_video"

        /**
         * These strings are the field names written into every payload that uses them, so renaming
         * a value changes the wire format for all those events at once.
         */
        private const val KEY_ENTER_FROM = "enter_from"
        private const val KEY_CATEGORY_NAME = "category_name"
        private const val KEY_HASH_TAG_NAME = "hashtag_name"
        private const val KEY_LIST_ENTRANCE = "list_entrance"
        private const val KEY_REFRESH_TYPE = "refresh_type"

        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_GROUP_SOURCE = "group_source"
        private const val KEY_ITEM_ID = "item_id"
        private const val KEY_CONCERN_ID = "concern_id"
        private const val KEY_LOG_PB = "log_pb"
        private const val KEY_IMPR_ID = "impr_id"
        private const val KEY_CARD_ID = "card_id"
        private const val KEY_CARD_POSITION = "card_position"
        private const val KEY_COMMENT_ID = "comment_id"
        /**
         * rule_id and msg_t are written only by mocPageBackToFeed.
         */
        private const val KEY_PUSH_MSG_RULE_ID = "rule_id"
        private const val KEY_PUSH_MSG_TYPE = "msg_t"

        private const val KEY_FOLLOW_TYPE = "follow_type"
        private const val KEY_FOLLOW_STATUS = "follow_status"
        private const val KEY_CANCEL_TYPE = "cancel_type"
        private const val KEY_BACK_TYPE = "back_type"
        private const val KEY_IS_FOLLOW = "is_follow"
        private const val KEY_IS_FRIEND = "is_friend"
        private const val KEY_SOURCE = "source"
        private const val KEY_POSITION = "position"
        private const val KEY_SHARE_PLATFORM = "share_platform"

        private const val KEY_PERCENT = "percent"
        private const val KEY_DURATION = "duration"
        private const val KEY_STAY_TIME = "stay_time"
        private const val KEY_PLAY_COUNT = "play_count"

        const val EVENT_VIDEO_DRAW_FAIL = "video_draw_fail"
        const val EVENT_VIDEO_DRAW_RETRY = "video_draw_retry"
        /*************埋点类型********************/
        const val TYPE_NORMAL = 0x111
        /**
         * Methods compare their type argument only against TYPE_DRAW. TYPE_NORMAL, or any other
         * integer, selects the plain event name.
         */
        const val TYPE_DRAW = 0x112

        /**
         * 通用类型的埋点事件
         *
         * @param item 详情页视频参数
         * @param params 详情页参数
         */
        @JvmStatic
        @JvmOverloads
        fun mocNormalEvent(item: Media?, params: DetailParams?, eventName: String?,
                           position: String? = null) {
            // Unlike most methods here, position is optional: a missing item, params or eventName
            // drops the event, but an empty position only leaves the key out. The like, favorite,
            // avatar, nickname, click-more, guide-download and bottom-share methods all delegate
            // here.
            if (item == null
                    || TextUtils.isEmpty(eventName)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                if (!TextUtils.isEmpty(position)) {
                    // The isEmpty check just above guarantees position is non-null, which the !!
                    // relies on.
                    json.put(KEY_POSITION, position!!)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The event is sent even if adding position failed, carrying whatever getCommonParams
            // had filled.
            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        /**
         * 进入详情页插入的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param type TYPE_NORMAL 或 TYPE_DRAW
         */
        @JvmOverloads
        @JvmStatic
        fun mocVideoGoDetailEvent(item: Media?, params: DetailParams?, type: Int = TYPE_NORMAL) {
            if (item == null) {
                return
            }

            if (params == null) {
                return
            }

            // The payload is the common keys plus the follow and friend flags of the item, then
            // article_type fixed to short_video.
            val json = getCommonParams(item, params)
            try {
                json.put(KEY_IS_FOLLOW, item.userIsFollowing)
                json.put(KEY_IS_FRIEND, item.isFriend)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val event = if (type == TYPE_DRAW) EVENT_GO_DETAIL_DRAW else EVENT_GO_DETAIL
            // This put sits after the try. With a constant key and a string value, org.json has
            // nothing to reject here.
            json.put("article_type", "short_video")
            AppLogNewUtils.onEventV3(event, json)
        }

        /**
         * 详情页停留时长事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param type TYPE_NORMAL 或 TYPE_DRAW
         */
        @JvmOverloads
        @JvmStatic
        fun mocVideoStayPageEvent(item: Media?, params: DetailParams?, stayTime: Long,
                                  type: Int = TYPE_NORMAL): JSONObject? {
            // Returns the same JSONObject that was passed to onEventV3, so a caller can read the
            // stay time and common keys it carried. A null return means nothing was sent because
            // item or params was null.
            if (item == null) {
                return null
            }

            if (params == null) {
                return null
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_STAY_TIME, stayTime)
                // Unlike go_detail, stay_page also carries position=detail and stay_time, and puts
                // article_type inside the try.
                json.put(KEY_POSITION, VALUE_POSITION_DETAIL)
                json.put(KEY_IS_FOLLOW, item.userIsFollowing)
                json.put(KEY_IS_FRIEND, item.isFriend)
                json.put("article_type", "short_video")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val event = if (type == TYPE_DRAW) EVENT_STYA_PAGE_DRAW else EVENT_STAY_PAGE
            AppLogNewUtils.onEventV3(event, json)
            return json
        }

        /**
         * 进入详情页准备播放时插入的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param type TYPE_NORMAL 或 TYPE_DRAW
         */
        @JvmOverloads
        @JvmStatic
        fun mocVideoPlayEvent(item: Media?, params: DetailParams?, type: Int = TYPE_NORMAL) {
            if (item == null) {
                return
            }

            if (params == null) {
                return
            }

            // The payload matches go_detail's follow and friend fields plus position=detail, but
            // has no article_type.
            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, VALUE_POSITION_DETAIL)
                json.put(KEY_IS_FOLLOW, item.userIsFollowing)
                json.put(KEY_IS_FRIEND, item.isFriend)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val event = if (type == TYPE_DRAW) EVENT_VIDEO_PLAY_DRAW else EVENT_VIDEO_PLAY
            AppLogNewUtils.onEventV3(event, json)
        }

        /**
         * 进入详情页播放结束时插入的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param type TYPE_NORMAL 或 TYPE_DRAW
         */
        @JvmOverloads
        @JvmStatic
        fun mocVideoOverEvent(item: Media?, params: DetailParams?, time: Long, pos: Int, type: Int = TYPE_NORMAL) {
            if (item == null) {
                return
            }

            if (params == null) {
                return
            }

            // Unlike the other video events, pos comes from the caller and goes straight into
            // getCommonParams instead of DetailHelper.getCurrentPos(). This makes card_position
            // and the enter_from choices reflect the position of the video that finished.
            val event = if (type == TYPE_DRAW) EVENT_VIDEO_OVER_DRAW else EVENT_VIDEO_OVER
            val json = getCommonParams(item, params, pos)
            try {
                val output = item.videoModel
                // percent and play_count are written only when the media has a video model with a
                // positive duration. That check also keeps the division below from dividing by
                // zero.
                if (output != null && output.duration > 0) {
                    // 播放进度百分比，四舍五入
                    val progress = (time.toFloat() / output.duration).toFloat() / 1000 * 100
                    // Rounds half up, then caps at 100. Example: time 45000 and duration 30 give
                    // progress 150, so percent is 100.0. Progress 49.5 becomes 50.0.
                    json.put(KEY_PERCENT, Math.min(Math.round(progress).toFloat(), 100f).toDouble())
                    // play_count is not capped: progress 150 gives 1.5 and progress 50 gives 0.5,
                    // so it exceeds 1 whenever time runs past the duration.
                    json.put(KEY_PLAY_COUNT, Math.round(progress) / 100f)
                }
                // duration records the raw time argument, not the video model's length.
                json.put(KEY_DURATION, time)
                json.put(KEY_POSITION, VALUE_POSITION_DETAIL)
                json.put(KEY_IS_FOLLOW, item.userIsFollowing)
                json.put(KEY_IS_FRIEND, item.isFriend)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(event, json)
        }

        /**
         * 视频缓存埋点
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocVideoCacheEvent(item: Media?, params: DetailParams?) {
            if (item == null) {
                return
            }

            if (params == null) {
                return
            }

            // Sends only the common keys. For an item without logInfo, that is an empty object.
            val json = getCommonParams(item, params)
            AppLogNewUtils.onEventV3(EVENT_VIDEO_CACHE, json)
        }

        /**
         * 详情页点击分享按钮埋点
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocVideoShareToPlatform(item: Media?, params: DetailParams?, platform: String?, isOut: Boolean) {
            if (item == null
                    || TextUtils.isEmpty(platform)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                // isOut forces detail_bottom_bar_out. Otherwise display mode 0 reports the top bar
                // and any other mode reports the bottom bar.
                if (isOut) {
                    json.put(KEY_POSITION, VALUE_DETAIL_BOTTOM_BAR_OUT)

                } else {
                    val isTopBar = DetailHelper.getDisplayMode() == 0
                    json.put(KEY_POSITION, if (isTopBar) VALUE_DETAIL_TOP_BAR else VALUE_DETAIL_BOTTOM_BAR)
                }
                json.put(KEY_SHARE_PLATFORM, platform!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_SHARE_TO_PLATFORM, json)
        }

        /**
         * 关注
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param isFollow 用户当前关注状态
         * @param position 关注入口
         */
        @JvmStatic
        fun mocFollowEvent(item: Media?, params: DetailParams?, isFollow: Boolean, position: String?) {
            // An empty position drops the event here, unlike mocNormalEvent, which only omits the
            // key.
            if (item == null
                    || TextUtils.isEmpty(position)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
                json.put(KEY_FOLLOW_TYPE, VALUE_FROM_GROUP)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // isFollow is read as the state before the action: true sends rt_unfollow and false
            // sends rt_follow.
            AppLogNewUtils.onEventV3(if (isFollow) EVENT_UNFOLLOW else EVENT_FOLLOW, json)
        }

        /**
         * dislike
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocVideoDislikeEvent(item: Media?, params: DetailParams?, position: String?) {
            // Requires position, unlike the like and favorite methods that go through
            // mocNormalEvent.
            if (item == null
                    || TextUtils.isEmpty(position)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AppLogNewUtils.onEventV3(EVENT_DISLIKE, json)
        }

        /**
         * like
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocVideoLikeEvent(item: Media?, params: DetailParams?, position: String?, isLike: Boolean) {
            // isLike true sends rt_like and false sends rt_unlike. An empty position is just left
            // out, because mocNormalEvent treats it as optional.
            mocNormalEvent(item, params, if (isLike) EVENT_LIKE else EVENT_UNLIKE, position)
        }

        /**
         * favorite
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocVideoFavoriteEvent(item: Media?, params: DetailParams?, position: String?, isFavorite: Boolean) {
            // isFavorite true sends rt_favorite and false sends rt_unfavorite, with the same
            // optional position as the like event.
            mocNormalEvent(item, params, if (isFavorite) EVENT_FAVORITE else EVENT_UNFAVORITE, position)
        }

        /**
         * click_avatar
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocClickAvatarEvent(item: Media?, params: DetailParams?, position: String?) {
            mocNormalEvent(item, params, EVENT_CLICK_AVATAR, position)
        }

        /**
         * click_nickname
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocClickNickNameEvent(item: Media?, params: DetailParams?, position: String?) {
            mocNormalEvent(item, params, EVENT_CLICK_NICK_NAME, position)
        }

        /**
         * click_more
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocClickMoreEvent(item: Media?, params: DetailParams?, position: String?) {
            // Logs click_more with the caller's position. The matching cancel is sent by
            // mocShareCancelEvent when the display mode is 0.
            mocNormalEvent(item, params, EVENT_CLICK_MORE, position)
        }

        /**
         * profile删除事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param position 位置
         */
        @JvmStatic
        fun mocProfileDeleteEvent(item: Media?, params: DetailParams?, position: String?) {
            if (item == null
                    || TextUtils.isEmpty(position)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
                // 增加hashtag name
                val party = item.tiktokParty
                if (party != null) {
                    json.put(KEY_HASH_TAG_NAME, party.name)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_PROFILE_DELETE, json)
        }

        /**
         * Builds its payload from scratch rather than through getCommonParams, so it needs no
         * Media and carries no group, user or log_pb keys. The send sits inside the try, so a
         * JSONException from any put means no event is logged at all.
         */
        @JvmStatic
        fun mocCategoryRefreshEvent(params: DetailParams?, categoryName: String?, refreshType: String?) {
            if (TextUtils.isEmpty(categoryName)
                    || TextUtils.isEmpty(refreshType)
                    || params == null) {
                return
            }

            val json = JSONObject()
            try {
                json.put(KEY_CATEGORY_NAME, categoryName)
                json.put(KEY_REFRESH_TYPE, refreshType)

                var listEntrance: String? = null
                // The hotsoon tab takes precedence over the feed card. When neither holds,
                // listEntrance stays null and the key is left out.
                if (params.isOnHotsoonTab) {
                    listEntrance = "main_tab"
                } else if (params.isFeedCard) {
                    // For feed cards, the entrance comes from DetailHelper's url info, which must
                    // be non-null at this point for the !! to pass.
                    val urlInfo = DetailHelper.getsUrlInfo()!!
                    listEntrance = urlInfo.listEntrance
                }

                if (!TextUtils.isEmpty(listEntrance)) {
                    json.put(KEY_LIST_ENTRANCE, listEntrance!!)
                }
                AppLogNewUtils.onEventV3(EVENT_CATEGORY_REFRESH, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * 详情页下载按钮点击事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocGuideFlowDownloadEvent(item: Media?, params: DetailParams?) {
            mocNormalEvent(item, params, EVENT_GUIDE_FLOW_DOWNLOAD, VALUE_DETAIL_APP_DOWNLOAD_VIDEO)
        }

        /**
         * 点击关闭按钮事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param backType 返回方式
         */
        @JvmStatic
        fun mocCloseEvent(item: Media?, params: DetailParams?, backType: String?) {
            // An empty backType drops the event. Otherwise back_type carries the caller's string
            // unchanged next to the common keys.
            if (item == null
                    || TextUtils.isEmpty(backType)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_BACK_TYPE, backType!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_DETAIL_BACK, json)
        }

        /**
         * 点击左下角分享按钮或右上角"..."按钮后取消事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         * @param cancelType 取消方式
         */
        @JvmStatic
        fun mocShareCancelEvent(item: Media?, params: DetailParams?, cancelType: String?) {
            if (item == null
                    || TextUtils.isEmpty(cancelType)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            // Display mode is read once, so position and event name always agree. Mode 0 gives
            // detail_top_bar with click_more_cancel; any other mode gives detail_bottom_bar with
            // share_button_cancel.
            val isTopBar = DetailHelper.getDisplayMode() == 0
            try {
                json.put(KEY_CANCEL_TYPE, cancelType!!)
                json.put(KEY_POSITION, if (isTopBar) VALUE_DETAIL_TOP_BAR else VALUE_DETAIL_BOTTOM_BAR)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(
                    if (isTopBar) EVENT_CLICK_MORE_CANCEL else EVENT_SHARE_BUTTON_CANCEL, json)
        }

        /**
         * 左下角“分享”按钮 埋点
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocBottomShareClickEvent(item: Media?, params: DetailParams?) {
            // Position is fixed to the bottom bar whatever the display mode, unlike the cancel
            // event above.
            mocNormalEvent(item, params, EVENT_SHARE_BUTTON, VALUE_DETAIL_BOTTOM_BAR)
        }

        /**
         * 分享结果 埋点
         *
         * @param eventName 埋点名
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        private fun mocSharePlatformResult(item: Media?, params: DetailParams?,
                                           platform: String?, isOut: Boolean, eventName: String?) {
            // Shared body of the share-done and share-fail events. The payload is built exactly as
            // in mocVideoShareToPlatform, but the event name comes from the caller. eventName is
            // not checked for emptiness; both callers pass a constant.
            if (item == null
                    || TextUtils.isEmpty(platform)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                if (isOut) {
                    json.put(KEY_POSITION, VALUE_DETAIL_BOTTOM_BAR_OUT)
                } else {
                    val isTopBar = DetailHelper.getDisplayMode() == 0
                    json.put(KEY_POSITION, if (isTopBar) VALUE_DETAIL_TOP_BAR else VALUE_DETAIL_BOTTOM_BAR)
                }
                json.put(KEY_SHARE_PLATFORM, platform!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        /**
         * 分享失败 埋点
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocShareToPlatformFailEvent(item: Media?, params: DetailParams?, platform: String?, isOut: Boolean) {
            mocSharePlatformResult(item, params, platform, isOut, EVENT_SHARE_FAIL)
        }

        /**
         * 分享成功 埋点
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocShareToPlatformDoneEvent(item: Media?, params: DetailParams?, platform: String?, isOut: Boolean) {
            mocSharePlatformResult(item, params, platform, isOut, EVENT_SHARE_DONE)
        }

        /**
         * 气泡里被分享渠道的展示
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocBottomShareChannelShowEvent(item: Media?, params: DetailParams?, platform: String?) {
            if (item == null
                    || TextUtils.isEmpty(platform)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                // Always reports the out position; there is no display-mode check here.
                json.put(KEY_POSITION, VALUE_DETAIL_BOTTOM_BAR_OUT)
                json.put(KEY_SHARE_PLATFORM, platform!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_SHARE_TO_PLATFORM_OUT, json)
        }

        /**
         * 评论区该关闭、取消评论相关的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocCommentHideEvent(item: Media?, params: DetailParams?, position: String?, cancelType: String?) {
            // Both position and cancelType are required, and either one empty drops the event.
            if (item == null
                    || TextUtils.isEmpty(position)
                    || TextUtils.isEmpty(cancelType)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
                json.put(KEY_CANCEL_TYPE, cancelType!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_COMMENT_CANCEL, json)
        }

        /**
         * 评论区带commentID相关的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocCommentEventWithID(item: Media?, params: DetailParams?,
                                  position: String?, eventName: String?, commentId: String?) {
            // Three overloads share this name. This one adds comment_id, the next adds comment_id
            // and user_id, and the third adds user_id without a comment id. Callers select one by
            // argument count and types.
            if (item == null
                    || TextUtils.isEmpty(position)
                    || TextUtils.isEmpty(eventName)
                    || TextUtils.isEmpty(commentId)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
                json.put(KEY_COMMENT_ID, commentId!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        /**
         * 评论区带commentID相关的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocCommentEventWithID(item: Media?, params: DetailParams?,
                                  position: String?, eventName: String?, commentId: String?, userId: Long) {
            if (item == null
                    || TextUtils.isEmpty(position)
                    || TextUtils.isEmpty(eventName)
                    || TextUtils.isEmpty(commentId)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
                json.put(KEY_COMMENT_ID, commentId!!)
                // Overwrites the user_id that getCommonParams set from item.userId, so the payload
                // carries the caller's userId instead.
                json.put(KEY_USER_ID, userId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        /**
         * 评论区带user_id相关的事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocCommentEventWithID(item: Media?, params: DetailParams?,
                                  position: String?, eventName: String?, userId: Long) {
            if (item == null
                    || TextUtils.isEmpty(position)
                    || TextUtils.isEmpty(eventName)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
                // This overload needs no commentId. The userId argument again replaces the item's
                // user_id set by getCommonParams.
                json.put(KEY_USER_ID, userId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        /**
         * 点击尾部用户关注层事件
         *
         * @param item 详情页视频数据
         * @param params 详情页参数
         */
        @JvmStatic
        fun mocUserInfoFloatLayerEvent(item: Media?, params: DetailParams?, eventName: String?, position: String?) {
            // Same checks as mocNormalEvent, except that position is required and an empty one
            // drops the event.
            if (item == null
                    || TextUtils.isEmpty(eventName)
                    || TextUtils.isEmpty(position)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_POSITION, position!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        @JvmStatic
        fun mocTypeIconEvent(item: Media?, params: DetailParams?,
                             iconType: Int, followStatus: Int, eventName: String?) {
            if (item == null
                    || TextUtils.isEmpty(eventName)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                // iconType 2 maps to the bottom bar, 1 to the top bar, and any other value,
                // including 0, to detail.
                when (iconType) {
                    2 -> json.put(KEY_POSITION, VALUE_DETAIL_BOTTOM_BAR)
                    1 -> json.put(KEY_POSITION, VALUE_DETAIL_TOP_BAR)
                    else -> json.put(KEY_POSITION, VALUE_POSITION_DETAIL)
                }

                // follow_status is written as the raw integer the caller passes, with no mapping.
                json.put(KEY_FOLLOW_STATUS, followStatus)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        @JvmStatic
        fun mocInstallAppEvent(item: Media?, params: DetailParams?,
                               type: Int, followStatus: Int, eventName: String?, cancelType: String?) {
            if (item == null
                    || TextUtils.isEmpty(eventName)
                    || params == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                // Uses the same 1/2 mapping as mocTypeIconEvent. cancel_type below is optional and
                // left out when empty, unlike in mocCommentHideEvent.
                when (type) {
                    1 -> json.put(KEY_POSITION, VALUE_DETAIL_TOP_BAR)
                    2 -> json.put(KEY_POSITION, VALUE_DETAIL_BOTTOM_BAR)
                    else -> json.put(KEY_POSITION, VALUE_POSITION_DETAIL)
                }

                json.put(KEY_FOLLOW_STATUS, followStatus)
                if (!TextUtils.isEmpty(cancelType)) {
                    json.put(KEY_CANCEL_TYPE, cancelType!!)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(eventName!!, json)
        }

        @JvmStatic
        fun mocPageBackToFeed(params: DetailParams?) {
            // Accepts a null params. The item is then null too, so only rule_id and msg_t are
            // attempted.
            val json = JSONObject()
            try {
                val item = params?.media
                val logInfo = item?.logInfo
                if (logInfo != null) {
                    json.put("enter_from", logInfo.enterFrom)
                }

                if (item != null) {
                    // Here item_id is filled from groupID, not from item.id as getCommonParams
                    // does.
                    json.put("group_id", item.groupID)
                    json.put("item_id", item.groupID)
                    json.put(KEY_ITEM_ID, item.groupID)
                }

                // org.json's put with a null value removes the key, so with null params or a null
                // messageId rule_id is absent rather than written as null.
                json.put(KEY_PUSH_MSG_RULE_ID, params?.messageId)
                json.put(KEY_PUSH_MSG_TYPE, "hotsoon")

                // Sent inside the try, so a JSONException from any put means no event.
                AppLogNewUtils.onEventV3(EVENT_PUSH_BACK_TO_FEED, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        /**
         * Takes params before item, unlike the other methods. The payload is the common keys plus
         * is_follow and is_friend.
         */
        @JvmStatic
        fun mocDetailDrawGuideShowEvent(params: DetailParams?, item: Media?) {
            if (params == null || item == null) {
                return
            }

            val json = getCommonParams(item, params)
            try {
                json.put(KEY_IS_FOLLOW, item.userIsFollowing)
                json.put(KEY_IS_FRIEND, item.isFriend)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_DRAW_GUIDE_SHOW, json)
        }

        @JvmStatic
        fun mocVideoShowEvent(item: Media?) {
            // Requires logInfo but builds every key itself. Source, enter_from, category_name and
            // list_entrance are fixed profile values, and no user_id is written.
            if (item == null || item.logInfo == null) {
                return
            }

            val json = JSONObject()
            val logInfo = item.logInfo
            try {
                json.put(KEY_SOURCE, VALUE_VIDEO_FEED)
                json.put(KEY_GROUP_ID, item.groupID)
                json.put(KEY_ITEM_ID, item.id)
                // Falls back to item.groupSource only when logInfo.groupSource is 0.
                json.put(KEY_GROUP_SOURCE, if (logInfo.groupSource == 0) item.groupSource else logInfo.groupSource)
                json.put(KEY_ENTER_FROM, VALUE_CLICK_PGC)
                json.put(KEY_CATEGORY_NAME, VALUE_PROFILE)
                json.put(KEY_LIST_ENTRANCE, VALUE_DRAW_PROFILE)
                json.put(KEY_IS_FOLLOW, item.userIsFollowing)
                json.put(KEY_IS_FRIEND, item.isFriend)

                val logPb = item.log_pb
                // log_pb is always written: it holds impr_id when the item has a log_pb, and is an
                // empty object otherwise.
                val logPbJson = JSONObject()
                if (logPb != null) {
                    logPbJson.put(KEY_IMPR_ID, logPb.impr_id)
                }
                json.put(KEY_LOG_PB, logPbJson)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            AppLogNewUtils.onEventV3(EVENT_HUOSHAN_VIDEO_SHOW, json)
        }

        /**
         * 获取通用参数
         *
         * @param item 详情页视频参数
         * @param params 详情页参数
         * @param pos 列表位置
         * @param json 方便外面灌入其它值
         * @return json 灌入各个key的json
         */
        @JvmStatic
        @JvmOverloads
        fun getCommonParams(item: Media, params: DetailParams, pos: Int = DetailHelper.getCurrentPos(),
                            json: JSONObject = JSONObject()): JSONObject {
            // pos defaults to DetailHelper.getCurrentPos(), evaluated on each call, and is
            // compared with params.rawItems.size in the branches below. json lets a caller supply
            // an object that already holds keys, and the same object is returned. Without logInfo,
            // nothing is added.
            if (item.logInfo == null) {
                return json
            }

            val logInfo = item.logInfo
            try {
                val size = params.rawItems.size
                val cardPosition = logInfo.cardPosition
                // detailType 5 always writes card_id. outsideFull is pos <= 2 for slideable feeds
                // and pos <= size otherwise. Example: a slideable feed at pos 3 gives false, so
                // enter_from click_category and category hotsoon_video are written instead of the
                // values in logInfo.
                if (params.detailType == 5L) {
                    json.put(KEY_CARD_ID, logInfo.cardID)
                    val outsideFull = if (params.isFeedSlideable) pos <= 2 else pos <= size

                    if (!outsideFull) {
                        json.put(KEY_ENTER_FROM, "click_category")
                        json.put(KEY_CATEGORY_NAME, "hotsoon_video")
                    } else {
                        json.put(KEY_ENTER_FROM, logInfo.enterFrom)
                        json.put(KEY_CATEGORY_NAME, logInfo.categoryName)
                        // When logInfo says click_headline and AppData reports the full feed is
                        // not shown, enter_from is rewritten to click_homepage.
                        if (TextUtils.equals(logInfo.enterFrom, "click_headline") && !AppData.inst().isShowFullFeed) {
                            json.put(KEY_ENTER_FROM, "click_homepage")
                        }
                    }

                    // Runs after both branches above, so the charge_lock_screen category overrides
                    // enter_from whichever one ran.
                    if (!TextUtils.isEmpty(params.categoryName) && params.categoryName.equals("charge_lock_screen")) {
                        json.put(KEY_ENTER_FROM, "click_charge_lockscreen")
                    }

                    // Without a slideable feed, card_position needs both pos and
                    // logInfo.cardPosition within size; with one, it needs outsideFull. Example:
                    // not slideable, size 4, pos 3, cardPosition 2 writes card_position 3; pos 6
                    // writes nothing.
                    if (!params.isFeedSlideable && pos <= size && logInfo.cardPosition <= size || params.isFeedSlideable && outsideFull) {
                        json.put(KEY_CARD_POSITION, pos)
                    }

                    // list_entrance is written when pos is past size, or on a slideable feed when
                    // cardPosition is above 2. A category name containing video selects
                    // more_shortvideo_video. Example: slideable, size 10, pos 3, cardPosition 1
                    // matches neither, so no list_entrance is written.
                    if (pos > size || params.isFeedSlideable && cardPosition > 2) {
                        if (!TextUtils.isEmpty(params.categoryName)) {
                            if (params.categoryName.contains("video")) {
                                json.put(KEY_LIST_ENTRANCE, "more_shortvideo_video")
                            } else {
                                json.put(KEY_LIST_ENTRANCE, "more_shortvideo")
                            }
                        } else {
                            json.put(KEY_LIST_ENTRANCE, "more_shortvideo")
                        }
                    }

                } else if (params.detailType != 7L && params.detailType != 8L) {
                    //普通详情页
                    json.put(KEY_ENTER_FROM, logInfo.enterFrom)
                    json.put(KEY_CATEGORY_NAME, logInfo.categoryName)

                    // The list entrance from logInfo wins. main_tab fills in only when that is
                    // empty and the page is on the hotsoon tab.
                    if (!TextUtils.isEmpty(logInfo.listEntrance)) {
                        json.put(KEY_LIST_ENTRANCE, logInfo.listEntrance)
                    } else if (params.isOnHotsoonTab) {
                        json.put(KEY_LIST_ENTRANCE, "main_tab")
                    }

                    // The lockscreen category replaces the enter_from that was just copied from
                    // logInfo.
                    if (TextUtils.equals(logInfo.categoryName, "lockscreen")) {
                        json.put(KEY_ENTER_FROM, "click_lockscreen")
                    }
                } else {
                    // detailType 7 or 8. Items past size, or a url info entrance of
                    // more_shortvideo_guanzhu, get the fixed click_category, hotsoon_video and
                    // more_shortvideo_guanzhu triple. Otherwise logInfo's enter_from and
                    // category_name are used, with no list_entrance.
                    if (pos <= size) {
                        val urlInfo = DetailHelper.getsUrlInfo()
                        if ("more_shortvideo_guanzhu" == urlInfo.listEntrance) {
                            json.put(KEY_ENTER_FROM, "click_category")
                            json.put(KEY_CATEGORY_NAME, "hotsoon_video")
                            json.put(KEY_LIST_ENTRANCE, "more_shortvideo_guanzhu")
                        } else {
                            json.put(KEY_ENTER_FROM, logInfo.enterFrom)
                            json.put(KEY_CATEGORY_NAME, logInfo.categoryName)
                        }
                    } else {
                        json.put(KEY_ENTER_FROM, "click_category")
                        json.put(KEY_CATEGORY_NAME, "hotsoon_video")
                        json.put(KEY_LIST_ENTRANCE, "more_shortvideo_guanzhu")
                    }
                }

                // The keys from here on are written for every detailType branch.
                json.put(KEY_GROUP_ID, item.groupID)
                json.put(KEY_USER_ID, item.userId)
                // Example: logInfo.groupSource 0 with item.groupSource 19 writes 19, while
                // logInfo.groupSource 4 writes 4 regardless of the item.
                json.put(KEY_GROUP_SOURCE, if (logInfo.groupSource == 0) item.groupSource else logInfo.groupSource)
                json.put(KEY_ITEM_ID, item.id)
                // concern_id is written only when the party exists and its concernId is nonzero.
                if (item.tiktokParty != null
                        && item.tiktokParty.concernId != 0L) {
                    json.put(KEY_CONCERN_ID, item.tiktokParty.concernId)
                }
                val logPb = item.log_pb
                // A log_pb object on the item takes precedence. impr_id is always copied, and the
                // repost fields only when non-empty. Otherwise, logInfo's logPb string is parsed;
                // a malformed string throws JSONException, caught below, which leaves every key
                // except log_pb in place.
                if (logPb != null) {
                    val logPbJson = JSONObject()
                    logPbJson.put(KEY_IMPR_ID, logPb.impr_id)
                    if (!TextUtils.isEmpty(logPb.is_reposted)) {
                        logPbJson.put("is_reposted", logPb.is_reposted)
                    }
                    if (!TextUtils.isEmpty(logPb.repost_gid)) {
                        logPbJson.put("repost_gid", logPb.repost_gid)
                    }
                    json.put(KEY_LOG_PB, logPbJson)
                } else if (!TextUtils.isEmpty(logInfo.logPb)) {
                    json.put(KEY_LOG_PB, JSONObject(logInfo.logPb))
                }
            } catch (e: JSONException) {
                // A JSONException stops filling at the failing put. Keys written before it remain,
                // and the partly filled object is still returned to the caller, who sends it.
                e.printStackTrace()
            }

            return json
        }
    }
}
