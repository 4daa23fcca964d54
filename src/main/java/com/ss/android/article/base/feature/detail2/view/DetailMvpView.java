package com.ss.android.article.base.feature.detail2.view;

import android.content.Intent;

import com.ss.android.article.base.feature.model.Article;

/**
 * The detail activity as its presenter drives it: loading and retry views, the detail fragment,
 * a deleted article, and leaving the page.
 */
public interface DetailMvpView extends DetailMenuMvpView {
    void breakInit();

    void showLoadingView();

    void showRetryView();

    void loadFragment(boolean isReload);

    void handleArticleDeleted(Article article);

    boolean isDetailInvocaByOuter();

    boolean isTaskRoot();

    String getPackageName();

    void startActivity(Intent intent);

    void setResult(int resultCode, Intent data);

    void finish();
}
