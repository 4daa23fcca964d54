package com.ss.android.article.common.vedio;

/**
 * A media item that the user uploads (a short video being published); view holders bind it in
 * place of a feed cell while the upload runs.
 */
public interface IMediaEntity {
}
