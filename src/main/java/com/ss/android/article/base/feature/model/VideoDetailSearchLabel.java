/*
 * Holds tag data from a video detail response: one source tag and a list of related tags, each a
 * link plus its display word.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.util.Keepable;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情页网络请求解析的标签信息
 */
public class VideoDetailSearchLabel implements Keepable, Serializable {
    public SearchLabel source_tag;
    public List<SearchLabel> related_tags;

    public static class SearchLabel implements Keepable, Serializable {
        public String link;
        public String word;
    }
}
