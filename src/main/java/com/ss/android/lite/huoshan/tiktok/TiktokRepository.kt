/*
 * Starts feed queries on background threads and keeps track of the latest one, so that an older
 * query can be cancelled or asked about local data. queryData builds an ArticleQueryObj and starts
 * an ArticleQueryThread with one shared handler built from the constructor's listener. It then
 * cancels the previous thread and stores the new one. needTryLocal and tryCancelPrevQuery act only
 * on the thread held in mQueryRef. Each method first asks PatchProxy whether a replacement is
 * registered under its numeric id; if one is, it dispatches there and skips its own body.
 */
package com.ss.android.lite.huoshan.tiktok

import android.content.Context
import com.bytedance.article.common.monitor.MonitorToutiao
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread
import com.ss.android.article.common.article.ArticleQueryHandler
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener
import java.lang.ref.WeakReference
import java.util.EnumSet
import org.json.JSONObject

class TiktokRepository(val context: Context, listener: ArticleQueryListener) {
    companion object {
        /**
         * Static slot shared by all instances and passed to every PatchProxy check in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Weak, so this class does not keep an old thread alive; once that thread is collected, get()
     * yields null and the methods below treat it as no query.
     */
    private var mQueryRef: WeakReference<ArticleQueryThread>? = null
    /**
     * Created once from the constructor listener and given to every query thread this repository
     * starts.
     */
    private val mQueryHandler: ArticleQueryHandler = ArticleQueryHandler(listener)

    /**
     * 查询数据
     */
    fun queryData(
        action: Int,
        categoryName: String,
        viewOnly: Boolean,
        minBehotTime: Long,
        maxBehotTime: Long,
        spipe: Int,
        hasMore: Boolean,
        flush: Boolean,
        concerns: String?,
        fromCategory: String?,
        excludeGroupIds: String?,
        ctrlFlags: EnumSet<ArticleQueryObj.CtrlFlag>?,
        version: Int,
        userRepinTime: Long,
        mIsPullingRefresh:Boolean,
        fromDetail:Boolean
    ) {
        // Both arrays list the sixteen parameters in declaration order, with id 48095; they must
        // change together with the signature, here and in the dispatch call below.
        if (PatchProxy.isSupport(
                arrayOf(
                    action,
                    categoryName,
                    viewOnly,
                    minBehotTime,
                    maxBehotTime,
                    spipe,
                    hasMore,
                    flush,
                    concerns,
                    fromCategory,
                    excludeGroupIds,
                    ctrlFlags,
                    version,
                    userRepinTime,
                    mIsPullingRefresh,
                    fromDetail
                ),
                this,
                changeQuickRedirect,
                false,
                48095,
                arrayOf(
                    Int::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Long::class.java,
                    Long::class.java,
                    Int::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    EnumSet::class.java,
                    Int::class.java,
                    Long::class.java,
                    Boolean::class.java,
                    Boolean::class.java
                ),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(
                    action,
                    categoryName,
                    viewOnly,
                    minBehotTime,
                    maxBehotTime,
                    spipe,
                    hasMore,
                    flush,
                    concerns,
                    fromCategory,
                    excludeGroupIds,
                    ctrlFlags,
                    version,
                    userRepinTime,
                    mIsPullingRefresh,
                    fromDetail
                ),
                this,
                changeQuickRedirect,
                false,
                48095,
                arrayOf(
                    Int::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Long::class.java,
                    Long::class.java,
                    Int::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    EnumSet::class.java,
                    Int::class.java,
                    Long::class.java,
                    Boolean::class.java,
                    Boolean::class.java
                ),
                Void.TYPE
            )
            // Returning here means no query object is built and no thread is started.
            return
        }
        val queryObj = ArticleQueryObj(
            action,
            categoryName,
            viewOnly,
            minBehotTime,
            maxBehotTime,
            spipe,
            hasMore,
            false,
            false,
            concerns,
            fromCategory,
            excludeGroupIds,
            ctrlFlags,
            version,
            userRepinTime
        )
        // These two flags are not constructor arguments here, so they are set on the object before
        // the thread is created and started with it.
        queryObj.mIsPullingRefresh = mIsPullingRefresh
        queryObj.fromDetail = fromDetail
        //上报数据查询监控
        MonitorToutiao.monitorStatusRate("hotsoon_video_querydata", 0, JSONObject())
        //数据获取逻辑
        val queryThread = ArticleQueryThread(context, mQueryHandler, queryObj)
        // The new thread starts before the previous one is cancelled, so for a short time both may
        // run, and both were given the same handler.
        queryThread.start()
        //取消上一次查询
        tryCancelPrevQuery()
        // tryCancelPrevQuery ran while mQueryRef still held the previous thread, and it nulled the
        // field; assigning only now keeps the new thread from being cancelled. For example, with A
        // running, B starts, A is cancelled, and mQueryRef then points to B.
        mQueryRef = WeakReference(queryThread)
    }

    /**
     * 当前查询是否需要尝试本地数据
     */
    fun needTryLocal(): Boolean {
        // Id 48096; a patched result is cast to Boolean.
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 48096, arrayOf(), Boolean::class.java)) {
            return PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                48096,
                arrayOf(),
                Boolean::class.java
            ) as Boolean
        }
        // False when no query was started, the last one was cancelled, or the thread was
        // collected.
        return mQueryRef?.get()?.needTryLocal() ?: false
    }

    /**
     * 尝试取消上次查询
     */
    fun tryCancelPrevQuery() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                48097,
                arrayOf(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                48097,
                arrayOf(),
                Void.TYPE
            )
            return
        }
        // Does nothing if no thread is stored or it was collected; clearing the field makes
        // needTryLocal return false until the next queryData.
        mQueryRef?.get()?.cancel()
        mQueryRef = null
    }
}
