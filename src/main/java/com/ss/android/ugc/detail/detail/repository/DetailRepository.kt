/*
 * Loads a page of video entities through a Retrofit service and passes the outcome to a
 * LoadmoreHelper. requestList sends the paging fields held in DetailParams. On a successful reply,
 * it writes the server's sort type, sequence and cursors back into that same object, so the next
 * call continues from where this one stopped. Network failures and unsuccessful replies are
 * reported as a null list with has-more left true.
 */
package com.ss.android.ugc.detail.detail.repository

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttnet.utils.RetrofitUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity
import com.ss.android.ugc.detail.detail.api.DetailRequestApi
import com.ss.android.ugc.detail.detail.api.RequestResult
import com.ss.android.ugc.detail.detail.ui.DetailParams
import com.ss.android.ugc.detail.util.LoadmoreHelper

class DetailRepository(loadmoreHelper: LoadmoreHelper) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val api: DetailRequestApi

    private val mLoadMoreHelper: LoadmoreHelper

    init {
        // The service is built once per repository, against a fixed base URL.
        api = RetrofitUtils.createOkService("https://service.example",
                DetailRequestApi::class.java)
        mLoadMoreHelper = loadmoreHelper
    }

    fun requestList(detailParams: DetailParams) {
        if (PatchProxy.isSupport(arrayOf(detailParams), this, changeQuickRedirect, false, 54147, arrayOf<Class<*>>(DetailParams::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(detailParams), this, changeQuickRedirect, false, 54147, arrayOf<Class<*>>(DetailParams::class.java), Void.TYPE)
            return
        }

        api.requestList(detailParams.forumId, detailParams.sortType, detailParams.cursor, detailParams.topCursor, detailParams.seq).enqueue(object : Callback<RequestResult> {
            override fun onFailure(call: Call<RequestResult>, throwable: Throwable) {

                if (PatchProxy.isSupport(arrayOf(call, throwable), this, changeQuickRedirect, false, 54148, arrayOf<Class<*>>(Call::class.java, Throwable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(call, throwable), this, changeQuickRedirect, false, 54148, arrayOf<Class<*>>(Call::class.java, Throwable::class.java), Void.TYPE)
                    return
                }
                mLoadMoreHelper.notifyResult(null, true)
            }

            override fun onResponse(call: Call<RequestResult>, response: SsResponse<RequestResult>?) {
                if (PatchProxy.isSupport(arrayOf(call, response), this, changeQuickRedirect, false, 54149, arrayOf<Class<*>>(Call::class.java, SsResponse::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(call, response), this, changeQuickRedirect, false, 54149, arrayOf<Class<*>>(Call::class.java, SsResponse::class.java), Void.TYPE)
                    return
                }
                // Stays true unless a success body says otherwise, so an HTTP error or a message
                // other than success never ends paging.
                var hasMore = true
                var dataList: List<UGCVideoEntity>? = null

                if (response != null && response.isSuccessful) {
                    val result = response.body()
                    // Only the exact message string success is accepted; a body with any other
                    // message is treated like a failed call.
                    if ("success" == result.message) {
                        // The server sends has-more as a number: 0 gives false, and any other
                        // value, such as 1, gives true.
                        hasMore = result.data.hasMore != 0

                        dataList = result.data.videoList
                        // Sort type and seq are copied even when the list is empty, while the
                        // cursors are updated only from a non-empty list.
                        detailParams.sortType = result.data.sortType
                        detailParams.seq = result.data.seq

                        if (dataList != null)
                            if (!dataList.isEmpty()) {
                                // Both cursors are taken from the first entity of the page.
                                detailParams.cursor = dataList.first().cursor
                                detailParams.topCursor = dataList.first().topCursor
                            }
                    }
                }
                mLoadMoreHelper.notifyResult(dataList, hasMore)
            }
        })
    }
}
