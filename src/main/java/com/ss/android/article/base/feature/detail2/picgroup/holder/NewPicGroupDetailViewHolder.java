/*
 * Holds the views, adapters and per-page flags of a picture-group detail screen: a web view with
 * its loading and night-shade views, a swipe-back comment list with its footer, adapter and
 * comment info, and two content holders. Callers assign and read the public fields directly. The
 * three query methods each read a Boolean tag that other code stores on webview under a resource
 * id, so webview must be assigned before any of them runs. A tag counts only when it is the same
 * object as Boolean.TRUE; an autoboxed true also qualifies.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.view.View;
import android.widget.ListView;

import com.bytedance.article.common.comment.CommentFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.detail.R;
import com.ss.android.newmedia.helper.WapStatHelper;

/**
 * 组图新详情页view holder
 */
public class NewPicGroupDetailViewHolder {

    /**
     * Must be non-null before is_web, isClientTransform or support_js is called, because each
     * reads a tag from it.
     */
    public ScrollWebView webview;
    public View night_shadow;
    public LoadingFlashView progress;
    public View closeHintView;

    public SwipeBackLayout bottomListviewLayout;
    public ListView bottomCommentListview;
    public CommentFooter commentFooter;
    public NewCommentAdapter commentAdapter;
    public TabCommentInfo commentInfo;

    public NewPicGroupInfoHolder info_holder;
    public NewPictureContentHolder pictureContentHolder;

    public boolean nightMode = false;

    public boolean pageBinded;
    public boolean pageFinished;

    public boolean view_comments = false;
    public WapStatHelper stat_helper = new WapStatHelper();

    public int token = 0;

    public boolean sent_enter_ad = false;
    public boolean sent_enter_comment = false;
    public boolean sent_finish_comment = false;

    /**
     * Static, so it is shared by every instance; when PatchProxy reports support through it, each
     * method forwards its call and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否web形式的文章
     */
    public boolean is_web(Article article)
    {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35925, new Class[]{Article.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35925, new Class[]{Article.class}, Boolean.TYPE);
        }
        // The transform tag takes priority over the article: with the tag set to TRUE, a web-type
        // article still yields false.
        if (webview.getTag(R.id.webview_transform_key) == Boolean.TRUE)
            return false;
        // A null article yields false. Otherwise the result is whatever the article's own web-type
        // check returns.
        return article != null && article.isWebType();
    }

    public boolean isClientTransform() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35926, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35926, new Class[0], Boolean.TYPE);
        }
        return this.webview.getTag(R.id.webview_client_transform_key) == Boolean.TRUE;
    }

    /**
     * 当前webview是否支持NativeJS
     * return true if 支持
     */
    public boolean support_js()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35927, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35927, new Class[0], Boolean.TYPE);
        }
        return this.webview.getTag(R.id.webview_support_js) == Boolean.TRUE;
    }

}
