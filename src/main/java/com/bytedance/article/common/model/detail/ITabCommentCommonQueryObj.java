/*
 * Supplies the key/value query parameters shared by comment tab requests.
 */
package com.bytedance.article.common.model.detail;

import java.util.HashMap;

public interface ITabCommentCommonQueryObj {
    HashMap<String, String> getQueryParams();
}
