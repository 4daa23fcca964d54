package com.ss.android.article.common.dex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.bytedance.retrofit2.Callback;
import com.ss.android.article.common.impl.TopicConfiguration;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.UGCVideoActionResponse;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.List;

/**
 * Contract for topic features whose implementation is loaded by class name at runtime.
 * TopicDependManager forwards every call to it and returns a fallback value when no implementation
 * is loaded.
 */
public interface ITopicDepend {

    /**
     * 初始化
     * @param context
     * @param configConfiguration
     */
     void initialize(Context context, TopicConfiguration configConfiguration);


    /**
     * 获取话题架构类型
     * @param concernId
     * @return
     */
    int getTopicArchitectureType(String concernId);


    /**
     * 是否显示关心架构
     * @param concernId
     * @return
     */
    boolean isShowConcernArchitecture(String concernId);


    /**
     * 获取图文贴举报类型
     * @return
     */
    List<ReportItem> getPostReportOptions(String concernId);

    /**
     * 获取话题搜索接口
     * @return
     */
    String getTopicSearchUrl();

    /**
     * 帖子点赞
     * @param groupId
     * @param responseCallback
     */
    void diggPost(long groupId, Callback<ActionResponse> responseCallback);


    /**
     * The result arrives through the callback as UGCVideoActionResponse, not ActionResponse as
     * with posts.
     */
    void diggUGCVideo(long groupId, Callback<UGCVideoActionResponse> responseCallback);

    /**
     * Counterpart of diggUGCVideo, taking the same groupId and callback types.
     */
    void cancelDiggUGCVideo(long groupId, Callback<UGCVideoActionResponse> responseCallback);
    /**
     * 删除帖子
     * @param groupId
     * @param responseCallback
     */
    void deletePost(long groupId, Callback<ActionResponse> responseCallback);


    /**
     * The manager forwards these arguments by position, so the order int, long, long, int, String
     * must stay the same in every implementation.
     */
    void operatePost(int actionId,long groupId,long itemId,int forumId,String message, Callback<ActionResponse> responseCallback);
    /**
     * 生成图片选择adapter
     * @return
     */
    BaseAdapter createImageSelectedAdapter();

    /**
     * 更新图片选择adapter的列表
     * @param adapter
     * @param paths
     */
    void updateImageSelectAdapterList(BaseAdapter adapter, List<String> paths);


    /**
     * 创建回答列表intent
     * @param context
     * @return
     */
    Intent createAnswerListIntent(Context context);


    /**
     * 创建折叠的回答列表intent
     * @param context
     * @return
     */
    Intent createFoldAnswerListIntent(Context context);


    /**
     * 回答点赞
     * @param groupId
     * @param answerId
     * @param userName
     * @param responseCallback
     */
    void diggAnswer(String groupId, String answerId, String userName, Callback<ActionResponse> responseCallback);

    /**
     * 删除回答
     * @param groupId
     * @param stockId
     * @param responseCallback
     */
    void deleteAnswer(String groupId,String stockId, Callback<ActionResponse> responseCallback);


    /**
     * 回答踩
     * @param groupId
     * @param answerId
     * @param userName
     * @param responseCallback
     */
    void buryAnswer(String groupId, String answerId, String userName, Callback<ActionResponse> responseCallback);


    /**
     * 回答评论操作
     * @param clickType
     * @param commentId
     * @param groupId
     * @param responseCallback
     */
    void answerCommentAction(int clickType, String commentId, String groupId, Callback<ActionResponse> responseCallback);

    /**
     * The manager returns null here when no implementation is loaded, so callers must check the
     * intent before starting it.
     */
    Intent createAnswerDetailIntent2(Context context,Bundle bundle);
}
