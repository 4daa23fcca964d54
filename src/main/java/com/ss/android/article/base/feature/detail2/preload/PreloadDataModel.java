/*
 * Plain holder for the article, its detail, body text, gallery flag and base extra string that
 * ArticleDetailUtils reads.
 */
package com.ss.android.article.base.feature.detail2.preload;

import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.model.Article;

public class PreloadDataModel {
    public boolean isGallery;
    public Article mArticle;
    public ArticleDetail mArticleDetail;
    public String content;
    public String extraStr;
}
