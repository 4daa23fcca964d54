/*
 * Gson-mapped payload of one list page: the paging values plus the video entries.
 */
package com.ss.android.ugc.detail.detail.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity

/**
 * hasMore and the other paging values arrive as integers, not booleans.
 */
class RequestData(@SerializedName("has_more") var hasMore: Int,
                  @SerializedName("seq") var seq: Int,
                  @SerializedName("sort_type") var sortType: Int,
                  videoList: List<UGCVideoEntity>) {
    companion object {
        @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    @SerializedName("video_list")
    var videoList: List<UGCVideoEntity> = videoList
        set(value) {
            // Only assignments made after construction reach this check; the initializer and
            // Gson's reflective field writes set the backing field directly. If a patch is
            // registered under 54084, the assignment below is skipped.
            if (PatchProxy.isSupport(arrayOf<Any>(value), this,
                            changeQuickRedirect, false, 54084,
                            arrayOf(List::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this,
                        changeQuickRedirect, false, 54084,
                        arrayOf(
                                List::class
                                        .java), Void.TYPE)
                return
            }
            field = value
        }
}
