/*
 * Declares one shared key string, "allow_network_image", and no methods.
 */
package com.ss.android.article.base.feature.detail2;

public interface ICommentActivity {
    public static final String KEY_ALLOW_NETWORK_IMAGE = "allow_network_image";
}
