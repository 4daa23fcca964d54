package com.ss.android.lite.huoshan.tiktok

import com.bytedance.frameworks.base.mvp.MvpView
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj

/**
 * Feed流View
 */
interface TiktokFeedView: MvpView {

    /**
     * 是否在首页
     */
    val isPrimaryPage: Boolean

    /**
     * 数据查询的回调
     */
    fun onQueryNetwork(queryObj: ArticleQueryObj)

    /**
     * 刷新
     */
    fun refreshingWithoutListener()

    /**
     * 获得Query结果
     * @param hasMoreData 是否有更多数据
     * @param queryObj 查询的对象
     */
    fun onArticleListReceived(hasMoreData: Boolean, queryObj: ArticleQueryObj)
}
