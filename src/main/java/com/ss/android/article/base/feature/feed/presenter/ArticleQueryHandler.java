/*
 * Delivers feed query results on the main thread to a listener held through a weak reference.
 * Messages 10 and 11 both carry an ArticleQueryObj and reach onArticleListReceived, with the flag
 * true only for 10. Message 10012 goes to onQueryNetwork, and any other code is ignored.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ArticleQueryHandler extends Handler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak so that a pending message does not keep the listener alive; once it has been collected,
     * messages are dropped silently.
     */
    private final WeakReference<ArticleQueryListener> mListenerRef;
    
    public ArticleQueryHandler(ArticleQueryListener listener) {
        // Bound to the main looper whatever thread constructs it, so listener callbacks always run
        // on the UI thread.
        super(Looper.getMainLooper());
        mListenerRef = new WeakReference<ArticleQueryListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 38855, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 38855, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        final ArticleQueryListener listener = mListenerRef.get();
        if (listener == null) {
            return;
        }

        switch (msg.what) {
        case 10:
        case 11:
            ArticleQueryObj obj = (ArticleQueryObj)msg.obj;
            listener.onArticleListReceived(msg.what == 10, obj);
            break;
        case 10012:
            listener.onQueryNetwork((ArticleQueryObj)msg.obj);
            break;
        }
    }

}
