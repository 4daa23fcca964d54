/*
 * Holds the listener only weakly, so a pending message cannot keep it alive; once it is collected,
 * every message is dropped.
 */
package com.ss.android.article.common.article;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;

import java.lang.ref.WeakReference;

/**
 * 在主线程把文章查询结果分发给 ArticleQueryListener 的 Handler；
 */
public class ArticleQueryHandler extends Handler {

    private final WeakReference<ArticleQueryListener> mListenerRef;

    public ArticleQueryHandler(ArticleQueryListener listener) {
        super(Looper.getMainLooper());
        mListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        ArticleQueryListener listener = mListenerRef.get();
        if (null == listener) {
            return;
        }
        switch (msg.what) {
            case 10:
            case 11: {
                // Both 10 and 11 deliver the list, but only 10 passes showTip as true. obj must be
                // an ArticleQueryObj, or the cast throws.
                ArticleQueryObj queryObj = (ArticleQueryObj) msg.obj;
                boolean showTip = (msg.what == 10);
                listener.onArticleListReceived(showTip, queryObj);
                break;
            }
            case 10012:
                listener.onQueryNetwork((ArticleQueryObj) msg.obj);
                break;
            // Other what values are ignored.
            default:
                break;

        }
    }
}
