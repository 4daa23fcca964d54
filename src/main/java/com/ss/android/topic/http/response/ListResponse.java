package com.ss.android.topic.http.response;

import com.ss.android.article.common.http.ApiResponse;

import java.util.List;

/**
 * One page of a paged list API: its items and whether another page follows.
 */
public interface ListResponse<T> extends ApiResponse {
    boolean hasMore();

    List<T> getItems();
}
