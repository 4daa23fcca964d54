/*
 * Contract for a detail-page ad view: bind an ad, show download status (DetailAdPresenter passes a
 * percent, 0 or 100 as status), refresh on resume, and take an image and its size.
 */
package com.ss.android.article.base.feature.detail2.ad.view;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.image.Image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDetailAdLayout {
    public static final int STYLE_ARTICLE = 0;
    public static final int STYLE_VIDEO = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface AD_STYLE {
    }

    ;

    void bindAd(BaseAd ad);

    void refreshDownloadStatusFromShortInfo(DownloadShortInfo info, int status);

    void tryRefreshStatusOnResume();

    void setAdImage(Image image);

    void setAdImageSize(int width, int height);


}
