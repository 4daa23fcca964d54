package com.ss.android.article.common.model;

/**
 * Kind of a group's media (server value 1 or 2). Parcelled by ordinal.
 */
public enum MediaType {
    NORMAL_ARTICLE, VIDEO_ARTICLE
}
