package com.ss.android.article.common.share.helper;

import android.content.Context;

/** The QQ share helper aimed at Qzone: the paths that can go to Qzone go there. */
public class CommonQZoneShareHelper extends CommonQQShareHelper {

    public CommonQZoneShareHelper(Context context) {
        super(context);
        isQzone = true;
    }
}
