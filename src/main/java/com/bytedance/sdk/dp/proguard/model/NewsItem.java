package com.bytedance.sdk.dp.proguard.model;

import java.util.List;

import org.json.JSONObject;

/**
 * One item of a content feed (article, video or small video), as NewsItemParser reads it; the
 * original JSON is kept for the detail page.
 */
public class NewsItem {
    private long id;
    private long groupId;
    private String title;
    private String source;
    private String category;
    private String tag;
    private int cellType;
    private int commentCount;
    private int coverMode;
    private int coverStyle;
    private long publishTime;
    private long videoDuration;
    private long duration;
    private List<ImageInfo2> coverImages;
    private List<ImageInfo2> imageList;
    private ImageInfo2 cover;
    private Author author;
    private JSONObject feedOriginal;
    private long videoSize;
    private JSONObject streamInfo;
    private boolean hasVideo;
    private boolean stick;
    private boolean restricted;
    private boolean favor;
    private boolean like;
    private boolean read;
    private boolean checked;
    private boolean expanded;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCoverMode() {
        return coverMode;
    }

    public void setCoverMode(int coverMode) {
        this.coverMode = coverMode;
    }

    public int getCoverStyle() {
        return coverStyle;
    }

    public void setCoverStyle(int coverStyle) {
        this.coverStyle = coverStyle;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<ImageInfo2> getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(List<ImageInfo2> coverImages) {
        this.coverImages = coverImages;
    }

    public List<ImageInfo2> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageInfo2> imageList) {
        this.imageList = imageList;
    }

    public ImageInfo2 getCover() {
        return cover;
    }

    public void setCover(ImageInfo2 cover) {
        this.cover = cover;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public JSONObject getFeedOriginal() {
        return feedOriginal;
    }

    public void setFeedOriginal(JSONObject feedOriginal) {
        this.feedOriginal = feedOriginal;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    /** The live stream's info, for a live item's preview. */
    public JSONObject getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(JSONObject streamInfo) {
        this.streamInfo = streamInfo;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    /** The user who published the item. */
    public static class Author {
        private final String name;
        private final String avatarUrl;

        public Author(String name, String avatarUrl) {
            this.name = name;
            this.avatarUrl = avatarUrl;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
