/*
 * Declares what a short-video detail fragment view must offer its presenter: access to its
 * activities and user-info holder, comment-count updates, callbacks for detail-query and action
 * results, and a video save that checks storage permission first.
 */
package com.ss.android.ugc.detail.detail.ui.v2.view

import android.support.v4.app.FragmentActivity
import com.bytedance.frameworks.base.mvp.MvpView
import com.ss.android.ugc.detail.detail.model.DetailAction
import com.ss.android.ugc.detail.detail.model.Media
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder

interface ITikTokDetailFragmentView: MvpView {

    fun getActivity(): FragmentActivity

    fun updateCommentView(count: Long)

    fun updateCommentNumView(count: Long)

    fun getDetailActivity(): TikTokDetailActivity

    fun onQueryDetailSuccess(media: Media)

    fun onQueryDetailFailed(ex: Exception)

    fun onActionSuccess(actionResult: DetailAction)
    fun onActionFailed(result:Exception)

    fun getUserInfoHolder(): TikTokUserInfoViewHolder?

    fun saveVideoWithCheckWriteStoragePermission()
}
