/*
 * Constants for sharing: a catch-all category key, image quality, a thumbnail width limit, an icon
 * URL and channel name keys. Extending AbsConstants also exposes its inherited constants through
 * this class.
 */
package com.ss.android.article.common.share.utils;

import com.ss.android.newmedia.AbsConstants;

public class ShareConstant extends AbsConstants {
    public static final String CATEGORY_ALL = "__all__";

    /**
     * This value lies within the 1 to 100 range that ImageManager.bitmap2InputStream accepts.
     */
    public static final int IMAGE_QUALITY = 85;
    public static final int THUMB_MAX_WIDTH = 114;

    public static final String TOUTIAO_ICON_URL = "http://p0.images.example/medium/6399/2275149767";
    public static final String WEIXIN_MOMENTS = "weixin_moments";
    public static final String WEIXIN = "weixin";
    public static final String MOBILE_QQ = "mobile_qq";
}
