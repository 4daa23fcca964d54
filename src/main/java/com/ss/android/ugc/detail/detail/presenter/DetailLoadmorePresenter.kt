/*
 * Fetches more short-video items for a detail screen and hands them to a load-more listener.
 * queryData bumps a request counter, starts an ArticleQueryThread whose results come back as
 * messages through a main-looper WeakHandler, and then cancels the previously started thread.
 * handleMsg drops any reply whose request id no longer matches the counter. It converts each
 * usable cell into a Media-backed FeedItem, stores the batch in FeedDataManager under the detail
 * type, and reports success or error to the listener. Every method first lets a registered Robust
 * patch take over the call.
 */
package com.ss.android.ugc.detail.detail.presenter

import android.content.Context
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.bytedance.article.dex.impl.GsonDependManager
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.feature.category.model.CategoryManager
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread
import com.ss.android.ugc.detail.DetailHelper
import com.ss.android.ugc.detail.detail.DetailManager
import com.ss.android.ugc.detail.detail.model.Media
import com.ss.android.ugc.detail.detail.ui.DetailParams
import com.ss.android.ugc.detail.feed.FeedDataManager
import com.ss.android.ugc.detail.feed.model.FeedItem
import com.ss.android.ugc.detail.feed.model.FeedList
import java.lang.ref.WeakReference
import java.util.EnumSet

class DetailLoadmorePresenter(private val mILoadMoreListener: ILoadMoreListener?, context: Context, private val mDetailParams: DetailParams) : WeakHandler.IHandler {
    private var mContext: Context

    /**
     * Chooses between the onHotSoonVideoTab and onMoreShortVideo control flags when queryData
     * builds a query.
     */
    private var mIsOnHotsoonTab: Boolean = false
    private val mHandler: WeakHandler

    /**
     * Incremented on each queryData call and sent as the query's request id. handleMsg accepts
     * only replies carrying the current value, so after two quick calls (ids 1 and 2) a late reply
     * for id 1 is discarded.
     */
    private var mQueryId = 0
    /**
     * Weak handle to the most recent query thread, used only to cancel it when the next query
     * starts; if the thread has already been collected, nothing is cancelled.
     */
    private var mQueryRef: WeakReference<ArticleQueryThread>? = null

    init {
        mContext = context
        // Bound to the main looper, so replies posted by the background query thread reach
        // handleMsg on the main thread.
        mHandler = WeakHandler(Looper.getMainLooper(), this)
    }

    override fun handleMsg(msg: Message) {
        // If a patch is set in changeQuickRedirect and PatchProxy reports support for this method,
        // the patch handles the call and the body below is skipped; the other methods use the same
        // guard.
        if (PatchProxy.isSupport(arrayOf(msg), this, changeQuickRedirect, false, 54125, arrayOf<Class<*>>(Message::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(msg), this, changeQuickRedirect, false, 54125, arrayOf<Class<*>>(Message::class.java), Void.TYPE)
            return
        }
        // 10: load more succeeded, 11: load more failed
        if (msg.what == 10 || msg.what == 11) {
            val queryObj = msg.obj as ArticleQueryObj

            val isSucc = msg.what == 10

            if (mQueryId != queryObj.mReqId) {
                return
            }

            if (!isSucc) {
                mILoadMoreListener?.onLoadMoreError(Exception("load more error"),false,false,false)
            } else {
                try {
                    // A null or empty result still counts as success: the listener gets a null
                    // list together with the server's has-more flag.
                    if (queryObj.mData != null && queryObj.mData.size > 0) {
                        val feedList = FeedList()
                        val feedItems = ArrayList<FeedItem>()
                        for (cellRef in queryObj.mData) {
                            // Cells without JSON are skipped, and so are entities whose raw_data
                            // is null, so the batch can be shorter than the query result, or even
                            // empty.
                            if (cellRef != null && !StringUtils.isEmpty(cellRef.jsonData)) {
                                val entity = GsonDependManager.inst().fromJson<UGCVideoEntity>(cellRef.jsonData, UGCVideoEntity::class.java)
                                if (entity?.raw_data != null) {
                                    val media = Media()
                                    media.transfer(DetailHelper.useFirstFrame(), entity)
                                    val feedItem = FeedItem()
                                    feedItem.type = 3
                                    feedItem.setObject(media)
                                    feedItems.add(feedItem)
                                }
                            }
                        }

                        feedList.feedItems = feedItems

                        // The batch is appended and mapped under the detail type before the
                        // listener is notified, so the store already holds the new items when the
                        // listener runs.
                        FeedDataManager.inst().addFeedItemAndExtra(mDetailParams.detailType, feedList, false)
                        FeedDataManager.inst().storeToMap(mDetailParams.detailType, feedList.feedItems,false)

                        // The listener receives DetailManager's filtered view of the new items,
                        // while FeedDataManager received the unfiltered list.
                        mILoadMoreListener?.onLoadMoreSuccess(DetailManager.inst().filterDataFromFeedList(feedList.feedItems), true, queryObj.outHasMoreDataToRefresh, false,false)
                    } else {
                        mILoadMoreListener?.onLoadMoreSuccess(null, true, queryObj.outHasMoreDataToRefresh, false,false)
                    }
                } catch (t: Throwable) {
                    mILoadMoreListener?.onLoadMoreError(Exception("load more error"),false,false,false)
                }

            }
        }
    }

    fun queryData(categoryName: String) {
        if (PatchProxy.isSupport(arrayOf(categoryName), this, changeQuickRedirect, false, 54126, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(categoryName), this, changeQuickRedirect, false, 54126, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        ++mQueryId

        var queryThread: ArticleQueryThread? = null // 异步执行

        try {
            val ctrlFlag = EnumSet.of(ArticleQueryObj.CtrlFlag.onMoreShortVideo)
            val ctrlFlags = if (mIsOnHotsoonTab) {
                // 如果是火山小视频tab 则使用对应的Flag
                EnumSet.of(ArticleQueryObj.CtrlFlag.onHotSoonVideoTab)
            } else {
                ctrlFlag
            }

            // Asks for 20 items tagged load_more_draw. The concern id comes from the category
            // manager's Huoshan tab: an empty id is sent as 0, and a non-numeric one throws
            // NumberFormatException. The catch below only logs that exception, so no thread is
            // started for the already-incremented id and the previous thread is not cancelled.
            val query = ArticleQueryObj(mQueryId, categoryName, false, 0, 0, 20, false, false, false,
                    "load_more_draw", null, null, ctrlFlags, 1,
                    if (TextUtils.isEmpty(CategoryManager.getInstance(mContext).categoryHuoshanTab.concernId)) 0L else java.lang.Long.valueOf(CategoryManager.getInstance(mContext).categoryHuoshanTab.concernId))
            queryThread = ArticleQueryThread(mContext, mHandler, query)
            // The new thread is started before the previous one is cancelled; any reply the old
            // one still posts is rejected by the id check in handleMsg.
            queryThread.start()
            tryCancelPrevQuery()
            mQueryRef = WeakReference(queryThread)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Cancels the thread from the previous queryData call if it is still reachable and clears the
     * reference; queryData then stores the new thread.
     */
    private fun tryCancelPrevQuery() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 54127, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 54127, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val ref = mQueryRef
        val t = ref?.get()
        t?.cancel()
        mQueryRef = null
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
