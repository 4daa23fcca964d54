/*
 * Carries only the media id whose like count changed.
 */
package com.ss.android.ugc.detail.event;

/**
 * Desc:同步视频Create点赞数的变化
 */
public class SyncLikeNumEvent {
    public long mediaId;

    public SyncLikeNumEvent(long id) {
        this.mediaId = id;
    }
}
