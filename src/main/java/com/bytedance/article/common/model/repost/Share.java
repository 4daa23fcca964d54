package com.bytedance.article.common.model.repost;

import java.io.Serializable;

/**
 * How a comment is shared: the link that is shared.
 */
public class Share implements Serializable {
    public String share_url;
}
