/*
 * Presenter for a short-video feed that builds paging queries from the time bounds of the first or
 * last loaded cell, hands them to a repository, forwards the repository callbacks to the view, and
 * reports fetch timings. onCreate must run before anything else, because it reads the refer type
 * and concern id from saved state and then creates the repository, impression manager and
 * impression group that the other methods use. Impressions are paused, resumed, packed or cleared
 * across lifecycle calls, and also through a callback registered with the shared ImpressionHelper
 * and removed in onDestroy. Callers set the refresh start-time fields, statQueryResult reads them,
 * and then it zeroes them after each report.
 */
package com.ss.android.lite.huoshan.tiktok

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.monitor.MonitorToutiao
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter
import com.ss.android.action.impression.ImpressionHelper
import com.ss.android.article.base.feature.feed.presenter.ArticleListData
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj
import com.ss.android.article.base.feature.impression.FeedImpressionManager
import com.ss.android.article.base.feature.model.CellRef
import com.ss.android.article.base.utils.JsonBuilder
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener
import com.ss.android.calendar.applog.AppLogNewUtils
import com.ss.android.lite.huoshan.HuoshanEventParams
import com.ss.android.model.ImpressionSaveData
import java.util.EnumSet
import org.json.JSONException
import org.json.JSONObject

class TiktokFeedPresenter(ctx: Context) : AbsMvpPresenter<TiktokFeedView>(ctx), ArticleQueryListener {

    /**
     * Defaults to 1. statQueryResult treats 2 as keying the monitor by concern id, and the
     * impression group uses the category name only when the value is 1.
     */
    private var mReferType = 1

    val data = mutableListOf<CellRef>()
    val listData = ArticleListData()
    val huoshanEventParams = HuoshanEventParams()
    /**
     * Fallback start time for statQueryResult, used only when no pull-refresh start time is set.
     */
    var clickRefreshStartTime: Long = 0
    //手势下拉刷新开始时间（手指放开时间戳）
    var pullRefreshStartTime : Long = 0
    //手势下拉刷新
    var pullRefreshStartRefreshingTime : Long = 0
    //请求更多的开始时间
    var loadMoreStartTime : Long = 0

    /**
     * Supplies the first and last cells for paging bounds; when it is null, queryData leaves the
     * top bound at 0 and falls back to data.isEmpty() for needFresh.
     */
    var repositoryMediator: TiktokRepositoryMediator? = null

    var impressionManager: FeedImpressionManager? = null
    lateinit var mTiktokFeedRepository: TiktokRepository
    lateinit var feedImpressionGroup: ImpressionGroup
    private var mConcernId: Long = 0L
    private var mIsOnHotsoonTab : Boolean = false
    companion object {
        private val TAG = TiktokFeedPresenter::class.java.simpleName
        /**
         * Passed to FeedImpressionManager as its cache size.
         */
        private var IMPRESSION_LRU_CACHE_COUNT = 14
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // With no saved bundle, the defaults stay in place: refer type 1 and concern id 0.
        savedInstanceState?.let {
            mReferType = it.getInt("refer_type", 1)
            mConcernId = it.getLong("concern_id")
            mIsOnHotsoonTab = it.getBoolean("on_hotsoon_video_tab")
        }
        mTiktokFeedRepository = TiktokRepository(context, this)
        impressionManager = FeedImpressionManager(context, IMPRESSION_LRU_CACHE_COUNT)
        feedImpressionGroup = makeImpressionGroup()
        // Lets the helper pull impressions from this presenter at any time; onDestroy must undo it
        // so the callback stops reaching a destroyed presenter.
        ImpressionHelper.getInstance().registerOnPackImpressionsCallback(mOnPackImpressionsCallback)
    }

    override fun onResume() {
        super.onResume()
        // Impressions resume with scene "return" only when the view reports itself as the primary
        // page; a null view skips this.
        if (mvpView?.isPrimaryPage == true) {
            resumeImpressions("return")
        }
    }

    override fun onPause() {
        super.onPause()
        pauseImpressions()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImpressionHelper.getInstance().unregisterOnPackImpressionsCallback(mOnPackImpressionsCallback)
        impressionManager?.let {
            // Packs and clears whatever is still pending so it is saved before the presenter goes
            // away.
            ImpressionHelper.getInstance().saveImpressionData(it.packAndClearImpressions())
        }
    }

    /**
     * A null scene keeps whatever ad impression scene was set before.
     */
    fun resumeImpressions(scene: String?) {
        scene?.let {
            impressionManager?.setFeedAdImpressionScene(scene)
        }
        impressionManager?.resumeImpressions()
    }

    fun pauseImpressions() {
        impressionManager?.pauseImpressions()
    }

    fun resetImpressions() {
        // Pausing first stops new impressions from arriving while the pending ones are packed,
        // saved and cleared, and only then is the manager reset.
        impressionManager?.apply {
            pauseImpressions()
            ImpressionHelper.getInstance().saveImpressionData(impressionManager?.packAndClearImpressions())
            impressionManager?.reset()
        }
    }

    /**
     * A top query asks for items newer than the first cell, 20 at a time; any other query asks for
     * items older than the last cell, 14 at a time.
     */
    fun queryData(type: Int, fromCache: Boolean, hasMore: Boolean, action: String?, extra1: String?,
                  extra2: String?, isTop: Boolean, isFirstPage: Boolean) {
        var minBehotTime = 0L
        var maxBehotTime = 0L
        var needFresh = false
        var count = 14

        var cellRef: CellRef?
        if (isTop) {
            minBehotTime = 0L
            count = 20
            cellRef = repositoryMediator?.firstCellRef
            // The bound is the later of the first cell's time and listData.mTopTime, e.g. cell
            // 1000 and mTopTime 1200 give 1200. A dirty list or a missing cell leaves it at 0.
            if (cellRef != null && !listData.mDirty) {
                var time = cellRef.behotTime
                if (listData.mTopTime > time) {
                    time = listData.mTopTime
                }
                Logger.v(TAG, "query top: " + listData.mTopTime + " " + cellRef.behotTime)
                minBehotTime = time
            }
        } else {
            cellRef = repositoryMediator?.lastCellRef
            maxBehotTime = if (cellRef == null) 0L else cellRef.behotTime
            var time = maxBehotTime
            // mBottomTime replaces the cell time when it is positive and either earlier or the
            // cell time is unusable. For example, cell 5000 and mBottomTime 4800 give 4800, and a
            // null cell with mBottomTime 4800 also gives 4800.
            if (listData.mBottomTime > 0 && (listData.mBottomTime < time || time <= 0)) {
                time = listData.mBottomTime
            }
            Logger.v(TAG, "query bottom: " + listData.mBottomTime + " " + maxBehotTime)
            maxBehotTime = time

            // The load-more timer starts only when a positive lower bound exists, so a first-page
            // bottom query is not timed as load-more.
            if (time > 0) {
                loadMoreStartTime = System.currentTimeMillis()
            }
        }

        if (!fromCache) {
            if (isTop) {
                // Only network top queries can ask for a fresh load, and only when no cells are
                // loaded yet.
                needFresh = repositoryMediator?.hasNoneCellRef() ?: run { data.isEmpty() }
            }
        }

        //如果顶部已经有数据了，就不要更新数据了
        if (listData.mTopTime > 0) {
            // This runs after the line above, so a known top time always wins over the empty-list
            // check.
            needFresh = false
        }

        var flag: EnumSet<ArticleQueryObj.CtrlFlag>
        flag = EnumSet.of(ArticleQueryObj.CtrlFlag.onHotSoonVideoTab)
        // Only "pre_load_more_draw" selects onMoreShortVideo; every other action, null included,
        // selects onHotSoonVideoTab.
        if (TextUtils.equals("pull", action) || TextUtils.equals("pre_load_more", action)) {
            flag = EnumSet.of(ArticleQueryObj.CtrlFlag.onHotSoonVideoTab)
        } else if(TextUtils.equals("pre_load_more_draw",action)){
            flag = EnumSet.of(ArticleQueryObj.CtrlFlag.onMoreShortVideo)
        }
        else {
            flag = EnumSet.of(ArticleQueryObj.CtrlFlag.onHotSoonVideoTab)
        }
        val categoryName = huoshanEventParams.mCategoryName
        // The category is read from huoshanEventParams at call time, so changes made to it before
        // this call take effect.
        mTiktokFeedRepository.queryData(type, categoryName, fromCache, minBehotTime, maxBehotTime,
                count, needFresh, hasMore, action, extra1, extra2, flag, mReferType, mConcernId,
                isTop, isFirstPage)
        if (isTop) {
            // The refreshing state is shown without firing the refresh listener, and only when
            // needTryLocal returns false.
            if (!mTiktokFeedRepository.needTryLocal()) {
                mvpView?.refreshingWithoutListener()
            }
        }
    }

    fun tryCancelPrevQuery() {
        mTiktokFeedRepository.tryCancelPrevQuery()
    }

    /**
     * Both callbacks are dropped silently when no view is attached.
     */
    override fun onArticleListReceived(isSuccess: Boolean, query: ArticleQueryObj) {
        mvpView?.onArticleListReceived(isSuccess, query)
    }

    override fun onQueryNetwork(query: ArticleQueryObj) {
        mvpView?.onQueryNetwork(query)
    }

    private fun makeImpressionGroup() : ImpressionGroup {
        return object : ImpressionGroup {
            override fun getKeyName(): String {
                // The key is the category name for refer type 1 and the concern id as text for any
                // other type.
                return if (mReferType == 1) { huoshanEventParams.mCategoryName } else { mConcernId.toString() };
            }

            override fun getExtra(): JSONObject {
                val builder = JsonBuilder().put("refer", mReferType)
                // For refer type 1, concern_id is added only when positive; for other types,
                // category_id is added only when the category name is non-empty.
                if (mReferType == 1) {
                    if (mConcernId > 0) {
                        builder.put("concern_id", mConcernId.toString())
                    }
                } else if (!StringUtils.isEmpty(huoshanEventParams.mCategoryName)) {
                    builder.put("category_id", huoshanEventParams.mCategoryName)
                }
                return builder.create()
            }

            override fun getListType(): Int {
                return 25
            }
        }
    }
    /**
     * 请求接口的结果统计
     */
    fun statQueryResult(query: ArticleQueryObj?, refreshType: String?) {
        if (null == query) return
        // total and db_to_show are measured up to the current time plus 200 ms.
        val curTime = System.currentTimeMillis() + 200
        var total: Long = 0
        // A positive mMaxBehotTime marks a load-more query timed from loadMoreStartTime. Otherwise
        // the pull start is used, then the click start, then 0; e.g. no pull, click at 10000 and
        // curTime 10500 give a total of 500.
        if (query.mMaxBehotTime > 0) {
            total = if (loadMoreStartTime <= 0) 0 else curTime - loadMoreStartTime
        } else {
            total = if (pullRefreshStartTime <= 0) {
                if (clickRefreshStartTime <= 0) 0 else curTime - clickRefreshStartTime
            } else {
                curTime - pullRefreshStartTime
            }
        }
        // The name switches to the local-fetch monitor whenever mLocalLoadDuration is positive,
        // even if the query also went to the network.
        var monitorName = "hotsoon_video_channel_fetch"
        val monitorParams = JSONObject()
        val evnetParams = JSONObject()
        try {
            // Refer type 2 reports the concern id under both keys.
            if (mReferType == 2) {
                monitorParams.put("concern_id", mConcernId)
                monitorParams.put("category", mConcernId)
            } else {
                monitorParams.put("category", huoshanEventParams.mCategoryName)
            }

            evnetParams.put("category_name", huoshanEventParams.mCategoryName)

            if (query.mMaxBehotTime > 0) {
                monitorParams.put("is_refresh", 0)
            } else {
                monitorParams.put("is_refresh", 1)
            }

            if (query.mHasRetry) {
                monitorParams.put("has_retryed", 1)
            } else {
                monitorParams.put("has_retryed", 0)
            }
            monitorParams.put("total", total)

            // The event duration prefers the network time and falls back to the local load time.
            if (query.mNetRequestDuration > 0) {
                evnetParams.put("duration", query.mNetRequestDuration)
            } else {
                evnetParams.put("duration", query.mLocalLoadDuration)
            }
            evnetParams.put("refresh_type",refreshType)

            //手势下拉刷新专用
            if(query.mMaxBehotTime <= 0 && pullRefreshStartTime > 0
                    && pullRefreshStartRefreshingTime > pullRefreshStartTime){
                //手势下拉刷新等待时间 =  开始执行刷新 - 手指触发放开时间
                monitorParams.put("gesture_duration",pullRefreshStartRefreshingTime - pullRefreshStartTime)
            }

            // The stage breakdown is only reported for queries that hit the network; each value is
            // a difference between timestamps recorded on the query.
            if (query.mNetRequestDuration > 0) {
                //请求开始节点 （从执行刷新的时间点算起 pullRefreshStartRefreshingTime）

                //手势到网络请求时间差 = 网络请求开始时间 - 开始刷新时间
                if (pullRefreshStartRefreshingTime > 0) {
                    // This is skipped when no refreshing timestamp was recorded, which avoids a
                    // difference taken against 0.
                    monitorParams.put("gesture_to_net", query.mNetRequestStartTime - pullRefreshStartRefreshingTime)
                }
                //网络耗时时间为 mNetRequestDuration
                monitorParams.put("network", query.mNetRequestDuration)
                //网络到数据解析时间
                monitorParams.put("net_to_parse", query.mParseDataStartTime - query.mNetRequestEndTime)
                //数据解析耗时时间
                monitorParams.put("parse_data_duration", query.mParseDataTime)
                //解析到数据库操作时间
                monitorParams.put("parse_to_db", query.mDbOperationStratTime - query.mParseDataEndTime)
                //数据库操作耗时时间
                monitorParams.put("db_duration", query.mDbOperationTime)
            }

            if (query.mLocalLoadDuration > 0) {
                monitorName = "hotsoon_video_fetch_local"
                //just local db time cost
                monitorParams.put("local", query.mLocalLoadDuration)
            }
            // db_to_show is reported only for load-more queries.
            if (query.mMaxBehotTime > 0) {
                monitorParams.put("db_to_show", curTime - query.mDbOperationEndTime)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        MonitorToutiao.monitorLogSend(monitorName, monitorParams)
        AppLogNewUtils.onEventV3("channel_fetch",evnetParams)
        if (Logger.debug()) {
            Logger.d(monitorName, monitorParams.toString())
        }
        //reset
        pullRefreshStartTime = 0
        // The start times are cleared so that the next report cannot reuse a stale start time.
        clickRefreshStartTime = 0
        pullRefreshStartRefreshingTime = 0
        loadMoreStartTime = 0
    }


    private val mOnPackImpressionsCallback = object : ImpressionHelper.OnPackImpressionsCallback{
        // clearImpressions chooses between pack-and-clear and pack only; with no manager the
        // result is null.
        override fun onPackImpressions(timeout: Long, clearImpressions: Boolean): MutableList<ImpressionSaveData>? {
            if (clearImpressions) {
                return impressionManager?.packAndClearImpressions()
            }
            return impressionManager?.packImpressions()
        }

    }
}
