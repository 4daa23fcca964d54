package com.bytedance.article.common.model.repost;

import java.io.Serializable;

/**
 * The server's parameters for reposting a comment, kept with the comment as they came.
 */
public class RepostParam implements Serializable {
}
