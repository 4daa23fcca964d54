/*
 * Contract for a share target: check availability, then share content.
 */
package com.ss.android.article.share.interf;

import com.ss.android.article.share.entity.BaseShareContent;

public interface IShareHelper {

    boolean doAction(BaseShareContent content);
    boolean isAvailable();

}
