package com.ss.android.article.base.feature.report.model;

import com.ss.android.article.base.feature.feed.model.FilterWord;

import org.json.JSONObject;

import java.util.List;

/**
 * What a dislike or report dialog is about (the item, user, comment or update and how it is
 * reported) and how it was closed. getKey() names the reported thing, so that the reasons chosen
 * for it are kept while the dialogs switch back and forth.
 */
public class DialogParamsModel {
    private long groupId;
    private long itemId;
    private long adId;
    private int aggrType;
    private long userId;
    private long commentId;
    private long updateId;
    private long postId;
    private long mediaId;
    private int targetType;
    private String vid;
    private String contentType;
    private String reportFrom;
    private int reportType;
    private int reportSource;
    private String reportMessages;
    private String gdExtJson;
    private JSONObject param;
    private List<FilterWord> dislikeItems;
    private boolean showBackArrow;
    private boolean dislikeOnly;
    private int clickType;
    private int doneType;

    public String getKey() {
        // An article's key is its group id and item id joined as text, the key
        // DialogHelper.postDislikeAndReport reads the picked dislike reasons under.
        String rest = reportType + "_" + adId + "_" + userId + "_" + commentId + "_" + updateId + "_" + postId;
        return "" + groupId + itemId + ("0_0_0_0_0_0".equals(rest) ? "" : "_" + rest);
    }

    public long getGroupId() { return groupId; }

    public void setGroupId(long groupId) { this.groupId = groupId; }

    public long getItemId() { return itemId; }

    public void setItemId(long itemId) { this.itemId = itemId; }

    public long getAdId() { return adId; }

    public void setAdId(long adId) { this.adId = adId; }

    public int getAggrType() { return aggrType; }

    public void setAggrType(int aggrType) { this.aggrType = aggrType; }

    public long getUserId() { return userId; }

    public void setUserId(long userId) { this.userId = userId; }

    public long getCommentId() { return commentId; }

    public void setCommentId(long commentId) { this.commentId = commentId; }

    public long getUpdateId() { return updateId; }

    public void setUpdateId(long updateId) { this.updateId = updateId; }

    public long getPostId() { return postId; }

    public long getMediaId() { return mediaId; }

    public int getTargetType() { return targetType; }

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getContentType() { return contentType; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public String getReportFrom() { return reportFrom; }

    public void setReportFrom(String reportFrom) { this.reportFrom = reportFrom; }

    public int getReportType() { return reportType; }

    public void setReportType(int reportType) { this.reportType = reportType; }

    public int getReportSource() { return reportSource; }

    public void setReportSource(int reportSource) { this.reportSource = reportSource; }

    public String getReportMessages() { return reportMessages; }

    public void setReportMessages(String reportMessages) { this.reportMessages = reportMessages; }

    public String getGdExtJson() { return gdExtJson; }

    public JSONObject getParam() { return param; }

    public void setParam(JSONObject param) { this.param = param; }

    public List<FilterWord> getDislikeItems() { return dislikeItems; }

    public void setDislikeItems(List<FilterWord> dislikeItems) { this.dislikeItems = dislikeItems; }

    public boolean isShowBackArrow() { return showBackArrow; }

    public void setShowBackArrow(boolean showBackArrow) { this.showBackArrow = showBackArrow; }

    public boolean isDislikeOnly() { return dislikeOnly; }

    public void setDislikeOnly(boolean dislikeOnly) { this.dislikeOnly = dislikeOnly; }

    public int getClickType() { return clickType; }

    public void setClickType(int clickType) { this.clickType = clickType; }

    public int getDoneType() { return doneType; }

    public void setDoneType(int doneType) { this.doneType = doneType; }
}
