package com.bytedance.article.common.model.detail;

/**
 * comment tab query params
 *
 */
public interface ITabCommentQueryObj extends ITabCommentCommonQueryObj {
    /**
     * Each getter supplies one field of the comment tab request.
     */
    long getMsgId();

    int getAggrType();

    int getCount();

    int getOffset();

    int getSortType();

    int getFoldType();

    long getForumId();

    int getGroupType();

    boolean forceUseOldApi();

    long getGroupId();

    long getItemId();

    long getTopCommentId();

    long getServiceId();

    /**
     * Kept alongside haveZZComments.
     */
    long[] getZZCommentIds();

    boolean haveZZComments();

    /**
     * the comment tab is from a post
     *
     * @return true if the comment tab is from a post
     */
    boolean fromPost();

    /**
     * the comment tab is from a item
     *
     * @return true if the comment tab is from a item
     */
    boolean fromItem();
}
