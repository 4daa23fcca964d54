/*
 * Converts JSON strings handed over from elsewhere into the detail page's models and writes them
 * into shared state. Cover info is parsed straight into a TTCoverInfo. A list of video JSON
 * strings becomes Media objects wrapped in FeedItems, which are set on the DetailParams and
 * registered with FeedDataManager under the page's detail type. A mutable-field JSON taken from
 * DetailHelper patches flags and counts on the page's current Media. One shared instance is
 * reached through inst().
 */
package com.ss.android.ugc.detail.detail.utils

import com.bytedance.article.dex.impl.GsonDependManager
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity
import com.ss.android.ugc.detail.DetailHelper
import com.ss.android.ugc.detail.detail.model.Media
import com.ss.android.ugc.detail.detail.model.TTCoverInfo
import com.ss.android.ugc.detail.detail.ui.DetailParams
import com.ss.android.ugc.detail.feed.FeedDataManager
import com.ss.android.ugc.detail.feed.model.FeedItem
import com.ss.android.ugc.detail.feed.model.FeedList
import org.json.JSONException
import org.json.JSONObject

class DetailDataTransferManager {

    /**
     * Holder whose instance is created the first time inst() reads it; JVM class initialization
     * makes that creation happen once.
     */
    private object Inner {
        val single = DetailDataTransferManager()
    }

    fun transferCoverInfo(imageJsonStr: String): TTCoverInfo {
        val coverInfo: TTCoverInfo = GsonDependManager.inst().fromJson(imageJsonStr, TTCoverInfo::class.java)
        return coverInfo
    }

    fun transferUGCVideoEntity(ttVideos: ArrayList<String>, mDetailParams: DetailParams) {
        val feedList = FeedList()
        val feedItems = ArrayList<FeedItem>()
        for (itemEntity in ttVideos) {
            // Entries that parse to null, or that have no raw_data, are skipped, so the resulting
            // list can be shorter than ttVideos or even empty.
            val ugcVideoEntity: UGCVideoEntity? = GsonDependManager.inst().fromJson(itemEntity, UGCVideoEntity::class.java)
            if (ugcVideoEntity == null || ugcVideoEntity.raw_data == null) {
                continue
            }
            val media = Media()
            media.transfer(DetailHelper.useFirstFrame(), ugcVideoEntity)

            val item = FeedItem()
            item.type = 3
            item.`object` = media
            feedItems.add(item)
        }
        feedList.feedItems = feedItems
        // The same list object is held by the DetailParams and by the FeedList given to
        // FeedDataManager, so a later change to one shows in the other.
        mDetailParams.rawItems = feedItems
        FeedDataManager.inst().addFeedItemAndExtra(mDetailParams.getDetailType(), feedList, true)
        FeedDataManager.inst().storeToMap(mDetailParams.getDetailType(), feedList.feedItems, true)
    }

    fun transferMutableField(position: Long, mDetailParams: DetailParams) {
        // 更新video上的数据
        val mutableField = DetailHelper.getMutableField()
        // Nothing is patched unless position is exactly 3 and DetailHelper holds a non-empty
        // string; malformed JSON is only logged, leaving any fields set before the failure in
        // place.
        if (!StringUtils.isEmpty(mutableField) && position == 3L) {
            var itemObject: JSONObject
            try {
                itemObject = JSONObject(mutableField)
                if (itemObject.has("user_digg")) {
                    mDetailParams.getMedia().userDigg = itemObject.optInt("user_digg")
                }
                if (itemObject.has("is_following")) {
                    mDetailParams.getMedia()?.userIsFollowing = itemObject.optInt("is_following")
                }
                if (itemObject.has("digg_count") && mDetailParams.getMedia()?.itemStats != null) {
                    val diggCount = itemObject.optInt("digg_count")
                    val media = mDetailParams.getMedia()?.itemStats
                    if (media != null) {
                        // 差值小于-1时保留原有的diggCount
                        if (diggCount - media.diggCount < -1) {
                            // ignore this update
                        } else {
                            // Reached for any difference of -1 or more: a stored 10 accepts 9 or
                            // 15, but an incoming 8 (difference -2) leaves 10 in place.
                            media.diggCount = diggCount
                        }
                    }
                }
                // user_repin is read as an int and widened to Long for the Media field.
                if (itemObject.has("user_repin")) {
                    mDetailParams.getMedia()?.userRepin = itemObject.optInt("user_repin").toLong()
                }
            } catch (e: JSONException) {
                Logger.d(TAG, "parse mutable field error")
            }

        }
    }

    companion object {
        private val TAG = DetailDataTransferManager::class.java!!.getName()

        fun inst(): DetailDataTransferManager {
            return Inner.single
        }
    }
}
