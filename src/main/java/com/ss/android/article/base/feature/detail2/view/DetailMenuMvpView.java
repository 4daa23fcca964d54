package com.ss.android.article.base.feature.detail2.view;

import android.app.Activity;

import com.bytedance.frameworks.base.mvp.MvpView;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.common.app.IComponent;

/**
 * What the detail page's menu (share, favorite, font size) reads from and shows on its page.
 */
public interface DetailMenuMvpView extends MvpView {
    Activity getActivity();

    IComponent getIComponent();

    ArticleInfo getArticleInfo();

    DetailTTAndroidObject getJsObject();

    IDetailFragment getDetailFragment();

    int getCurrentDisplayType();

    String getLoginSource();

    void onFontSizePrefChanged(int fontSize);

    void clearFavorIconAnim();

    void setFavorIconSelected(boolean isSelected);
}
