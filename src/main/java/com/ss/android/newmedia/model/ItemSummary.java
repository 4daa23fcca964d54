/*
 * Plain holder for an item's comment, digg, bury and favorite counts, the matching digg, bury and
 * favorite flags, and its comments.
 */
package com.ss.android.newmedia.model;

import com.ss.android.action.comment.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class ItemSummary {

    public int mCommentCount;   //评论数目

    public int mDiggCount;   //顶数目

    public int mBuryCount;   //踩数目

    public int mFavoriteCount;   //收藏数目

    public boolean mFlagDigg;   //顶标志

    public boolean mFlagBury;   //踩标志

    public boolean mFlagFavorite;   //收藏OR取消收藏标志

    /**
     * Starts as an empty list, so readers need no null check.
     */
    public List<CommentItem> mComments = new ArrayList<CommentItem>();   //CommentItem

}
