/*
 * Shares to QZone through the QQ helper's flow by setting isQzone to true after the parent
 * constructor has run.
 */
package com.ss.android.article.share.helper;

import android.content.Context;

public class QQZoneShareHelper extends QQShareHelper {

    public static String TAG = "QZoneShareHelper";

    public QQZoneShareHelper(Context context) {
        super(context);
        isQzone = true;
    }
}
