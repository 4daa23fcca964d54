/*
 * Plain shared holder for one article detail page's views, adapters, loading flags and statistics
 * flags. Fragments and interactors read and write its public fields directly. Three helpers read
 * boolean tags stored on the web view to decide how the page is rendered.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.comment.CommentFooter;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleInfoHolder;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.pendant.FloatRecordView;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.helper.WapStatHelper;

public class ArticleDetailViewHolder {

    /**
     * The helper methods below dereference webview, so they must not be called before it is set.
     */
    public ScrollWebView webview;
    public ListFooter listFooter;
    public ListView listview;
    public TextView footerText;
    public DetailScrollView webview_layout;
    public boolean nightMode = false;
    public boolean pageBinded;       // whether page has binded to web view
    public boolean pageFinished;     // whether page has finished loading
    public boolean view_comments = false;
    public View night_shadow;
    public NewCommentAdapter commentAdapter;
    /**
     * Created with the holder, so stat_helper is non-null from the start; onDomReady in the JS
     * callback interactor calls it directly.
     */
    public WapStatHelper stat_helper = new WapStatHelper();
    public int token = 0;
    public TabCommentInfo commentInfo;
    public CommentFooter commentFooter;
    public ArticleInfoHolder info_holder;

    /**
     * Boolean flags with no logic in this class; other code sets and reads them.
     */
    public boolean sent_enter_ad = false;
    public boolean sent_enter_comment = false;
    public boolean sent_finish_comment = false;
    public boolean send_enter_like_share = false;
    public boolean send_enter_tag = false;
    public boolean send_enter_related_news = false;


    public FloatRecordView floatRecordView;

    /**
     * A transform tag equal to Boolean.TRUE forces false even for web-type articles; otherwise the
     * result is the article's own isWebType, and false when the article is null.
     */
    public boolean is_web(Article mArticle) {
        // The tag is compared by identity with Boolean.TRUE, which matches a tag stored as
        // autoboxed true. A missing tag reads as null and does not match.
        if (webview.getTag(R.id.webview_transform_key) == Boolean.TRUE) {
            return false;
        }
        return mArticle != null && mArticle.isWebType();
    }

    /**
     * True only when the client-transform tag on the web view is Boolean.TRUE; an unset tag gives
     * false.
     */
    public boolean isClientTransform() {
        return webview.getTag(R.id.webview_client_transform_key) == Boolean.TRUE;
    }

    /**
     * JavaScript support is reported only when the matching tag was set to Boolean.TRUE; a null
     * tag means false.
     */
    public boolean support_js() {
        return webview.getTag(R.id.webview_support_js) == Boolean.TRUE;
    }

}
