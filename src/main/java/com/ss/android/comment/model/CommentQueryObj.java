/*
 * Holds the request parameters and parsed results for one page of comments or replies: hot, normal
 * and pinned lists, plus the paging flags and totals.
 */
package com.ss.android.comment.model;

import com.ss.android.article.base.feature.update.model.UpdateComment;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  * 查询评论或评论的回复的信息对象， 对应 服务器返回的 data结构
 *  
 */
public class CommentQueryObj {

    public long mId; //评论的id或者回复评论的id
    public int mOffset; // 从哪一条开始读
    public int mCount; // 读多少条
    public boolean mFirst; // 是否第一次读
    public boolean mHasMore; //是否有 更多的东西

    public int mError; // 服务器返回的错误代码

    public boolean mStickHasMore; //是否有 更多置顶评论
    public int mStickTotalNumber; // 总共有几条 置顶评论不受分页影响

    /**
     * Stays -1 until a total has been set.
     */
    public long totalCount = -1; // 一共有多少条评论 (无论置顶的和不置顶的)

    public CopyOnWriteArrayList<UpdateComment> mHotComments;
    public CopyOnWriteArrayList<UpdateComment> mComments;
    public CopyOnWriteArrayList<UpdateComment> mStickComments;

    /**
     * The page size is fixed at 20 here. The three lists start empty and are copy-on-write, so a
     * reader iterates a snapshot while another thread appends.
     */
    public CommentQueryObj(long id, int offset, boolean first) {
        mHotComments = new CopyOnWriteArrayList<>();
        mComments = new CopyOnWriteArrayList<>();
        mStickComments = new CopyOnWriteArrayList<>();
        mId = id;
        mOffset = offset;
        mCount = 20;
        mFirst = first;
    }
}
