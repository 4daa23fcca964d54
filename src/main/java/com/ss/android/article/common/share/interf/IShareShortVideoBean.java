/*
 * Short-video share data; CommonSystemShareHelper calls these with type -1 and with an empty from
 * string.
 */
package com.ss.android.article.common.share.interf;

import android.content.Context;

public interface IShareShortVideoBean extends IShareDataBean {
    String getFinalTitle(Context context, int type);
    String getFinalDesc(Context context, int type);
    String getMediaShareUrl(Context context, String from);
    String getMediaImageUrl();
}
