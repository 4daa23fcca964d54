/*
 * Navigation contract for opening detail screens from an article, from an article with an ad id
 * and log extra, or from group and item ids, and for building article or video detail Intents from
 * a Bundle.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.feature.model.Article;

public interface IDetailMediator {

    public void startActivity(Context context, Article article);

    public void startActivity(Context context, Article article, long adId, String logExtra);

    public void startActivity(Context context, long groupId, long itemId,
            int goDetailCount, String gdExtJson, boolean jumpCmt);

    public Intent getDetailIntent(Context context, Bundle bundle);

    public Intent getVideoDetailIntent(Context context, Bundle bundle);
}
