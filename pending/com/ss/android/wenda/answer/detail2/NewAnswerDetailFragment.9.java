package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.bytedance.common.util.IceCreamSandwichV14Compat;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.WendaNextPage;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.AnimatorUtil;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.theme.ThemeR;
import com.ss.android.ugc.R;
import com.ss.android.wenda.ui.NextAnswerView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one answer. It binds an Article into an ArticleDetailViewHolder (web content,
 * info layer, comments, next-answer catalog) and reports analytics through MobClickCombiner under
 * the "detail" category.
 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    long mAdId;
    AppData mAppData;
    Article mArticle;
    private NextAnswerView mCatalogLayout;
    String mCategoryName;
    protected Context mContext;
    protected String mEnterFrom;
    long mFromGid;
    protected String mGdExtJson;
    long mGroupId;
    private ArticleDetailViewHolder mHolder;
    private boolean mIsCatalogShown;
    private boolean mIsPgcLayoutShown;
    private boolean mPendingScrollDownWebView;
    Resources mResource;
    ViewGroup mRootView;
    private boolean mShownPgcLayoutByJsCallback;
    protected long mTopCommentGroupId;
    boolean mUsedTopCommentGroupId;
    private WendaNextPage mWendaNextPage;
    private int mWebCatalogHeight;
    private boolean mHasSentModeEvent;

    /**
     * Does nothing without a holder or shadow view. Day mode always hides the shadow (4 is
     * INVISIBLE, 0 is VISIBLE).
     */
    void refreshNightOverlay() {
        // When a Robust patch for this method is installed, PatchProxy runs it instead of the body
        // below. The same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57973, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.night_shadow != null) {
            ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
            if (!articleDetailViewHolder.nightMode) {
                articleDetailViewHolder.night_shadow.setVisibility(4);
                return;
            }
            // In night mode the shadow only covers the page while no article is bound
            if (this.mArticle == null) {
                articleDetailViewHolder.night_shadow.setVisibility(0);
            } else {
                articleDetailViewHolder.night_shadow.setVisibility(4);
            }
        }
    }

    /**
     * Recolors only when the mode actually changes. nightMode is stored first, so repeated calls
     * with the same mode do nothing. The list dividers may be absent and are skipped.
     */
    void tryRefreshHolderTheme(ArticleDetailViewHolder holder, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{holder, Byte.valueOf(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57974, new Class[]{ArticleDetailViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Byte.valueOf(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57974, new Class[]{ArticleDetailViewHolder.class, Boolean.TYPE}, Void.TYPE);
        } else if (holder != null && holder.nightMode != nightMode) {
            holder.nightMode = nightMode;
            holder.info_holder.mSofaText.setTextColor(this.mResource.getColor(ThemeR.getId(R.color.ssxinzi3, nightMode)));
            holder.footerText.setTextColor(getResources().getColor(ThemeR.getId(R.color.list_footer_text, nightMode)));
            holder.footerText.setBackgroundResource(ThemeR.getId(R.color.ss_comment_triple_section_bg, nightMode));
            int section_color = ThemeR.getId(R.color.comment_line, nightMode);
            if (holder.listFooter.mTopDivider != null) {
                holder.listFooter.mTopDivider.setBackgroundResource(section_color);
            }
            if (holder.listFooter.mBottomDivider != null) {
                holder.listFooter.mBottomDivider.setBackgroundResource(section_color);
            }
        }
    }

    @Override
    public void setTextSize(String sizeText, int sizeValue) {
        if (PatchProxy.isSupport(new Object[]{sizeText, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57975, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sizeText, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57975, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String script = "javascript: TouTiao.setFontSize('" + sizeText + "')";
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder != null) {
            // The size is set to the base value 2 first, so the script path scales from a fixed
            // baseline. The native branch below replaces it with the mapped value.
            IceCreamSandwichV14Compat.setWebViewTextSize(holder.webview, 2);
            // Pages that support script, and anything not treated as a plain web page, get the
            // size through TouTiao.setFontSize. Plain web pages without script support fall back
            // to native text size.
            if (!holder.is_web(this.mArticle) || holder.support_js()) {
                LoadUrlUtils.loadUrl(holder.webview, script);
            } else {
                setWebViewTextSize(holder.webview, sizeValue);
            }
            holder.commentAdapter.notifyDataSetChanged();
            holder.info_holder.setRelatedTextSize(sizeValue);
        }
    }

    /**
     * Maps the app size to the WebView size: 1 stays 1, 2 becomes 3, and 3 becomes 4. Any other
     * value, including 0 or out-of-range input, becomes 2. A null webView is ignored.
     */
    private void setWebViewTextSize(WebView webView, int sizeValue) {
        int webViewSizeValue = 1;
        if (PatchProxy.isSupport(new Object[]{webView, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57976, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, Integer.valueOf(sizeValue)}, this, changeQuickRedirect, false, 57976, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
        } else if (webView != null) {
            if (sizeValue == 3) {
                webViewSizeValue = 4;
            } else if (sizeValue == 2) {
                webViewSizeValue = 3;
            } else if (sizeValue != 1) {
                webViewSizeValue = 2;
            }
            IceCreamSandwichV14Compat.setWebViewTextSize(webView, webViewSizeValue);
        }
    }

    @Override
    public void sendModeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57977, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        if (!this.mHasSentModeEvent) {
            this.mHasSentModeEvent = true;
            String modeTag = "";
            switch (article.getDisplayType()) {
                case 1:
                    modeTag = "no_comments_mode";
                    break;
                case 2:
                    modeTag = "hide_mode";
                    break;
            }
            if (!StringUtils.isEmpty(modeTag)) {
                onEvent(modeTag, article);
            }
        }
    }

    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 57978, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 57978, new Class[]{String.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(getContext(), "detail", tag);
        }
    }

    /**
     * Nothing is sent for a null item or a group id of 0 or less. If a put fails, the event still
     * goes out with whatever extras were added.
     */
    public void onEvent(String eventName, ItemIdInfo item) {
        if (PatchProxy.isSupport(new Object[]{eventName, item}, this, changeQuickRedirect, false, 57979, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, item}, this, changeQuickRedirect, false, 57979, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
        } else if (item != null && item.mGroupId > 0) {
            JSONObject extObj = new JSONObject();
            try {
                extObj.put("item_id", item.mItemId);
                extObj.put("aggr_type", item.mAggrType);
            } catch (JSONException e) {
            }
            MobClickCombiner.onEvent(getContext(), "detail", eventName, item.mGroupId, 0L, extObj);
        }
    }

    /**
     * mArticle must be non-null here, and onEventWithIds dereferences it again for the group id.
     */
    private void onEventWithItemId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 57980, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 57980, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("item_id", this.mArticle.mItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onEventWithIds(tag, extObj);
    }

    private void onEventWithIds(String event, JSONObject jo) {
        if (PatchProxy.isSupport(new Object[]{event, jo}, this, changeQuickRedirect, false, 57981, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, jo}, this, changeQuickRedirect, false, 57981, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(this.mContext, "detail", event, this.mArticle.mGroupId, this.mAdId, jo);
        }
    }

    /**
     * Returns the group id as text when an article is bound, for example 123 becomes "123", and a
     * fixed label otherwise.
     */
    private String getShareSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57982, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57982, new Class[0], String.class);
        }
        return this.mArticle != null ? "" + this.mArticle.mGroupId : "answer_detail";
    }

    public String getDetailSrcLabel() {
        return this.mEnterFrom;
    }

    /**
     * Same as the four-argument form with no extra JSON.
     */
    public void sendEventWithSrc(String eventName, ItemIdInfo item, long adId) {
        if (PatchProxy.isSupport(new Object[]{eventName, item, Long.valueOf(adId)}, this, changeQuickRedirect, false, 57983, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, item, Long.valueOf(adId)}, this, changeQuickRedirect, false, 57983, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
        } else {
            sendEventWithSrc(eventName, item, adId, null);
        }
    }

    /**
     * An empty event name sends nothing. item_id and aggr_type already in jso are kept, and
     * missing ones are filled from item, or 0 when item is null. The caller's jso is modified in
     * place. The label is mEnterFrom.
     */
    public void sendEventWithSrc(String eventName, ItemIdInfo item, long adId, JSONObject jso) {
        if (PatchProxy.isSupport(new Object[]{eventName, item, Long.valueOf(adId), jso}, this, changeQuickRedirect, false, 57984, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, item, Long.valueOf(adId), jso}, this, changeQuickRedirect, false, 57984, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String mStayTag = getDetailSrcLabel();
        if (!StringUtils.isEmpty(eventName)) {
            long itemId = item != null ? item.mItemId : 0;
            int aggrType = item != null ? item.mAggrType : 0;
            try {
                if (jso == null) {
                    jso = new JSONObject();
                }
                if (!jso.has("item_id")) {
                    jso.put("item_id", itemId);
                }
                if (!jso.has("aggr_type")) {
                    jso.put("aggr_type", aggrType);
                }
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(getContext(), eventName, mStayTag, item != null ? item.mGroupId : 0L, adId, jso);
        }
    }

    /**
     * Starts from mGdExtJson. A value that cannot be parsed is replaced by an empty object with no
     * error. from_gid is added only when positive, category_name only when non-null, and user_id
     * only with an article, each overriding a parsed key of the same name. If a put fails, the
     * object filled so far is returned.
     */
    private JSONObject getExtJsonObj() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57985, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57985, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = null;
        try {
            if (!StringUtils.isEmpty(this.mGdExtJson)) {
                try {
                    jsonObject = new JSONObject(this.mGdExtJson);
                } catch (Exception e) {
                }
            }
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (this.mFromGid > 0) {
                jsonObject.put("from_gid", this.mFromGid);
            }
            if (this.mCategoryName != null) {
                jsonObject.put("category_name", this.mCategoryName);
            }
            if (this.mArticle != null) {
                jsonObject.put("user_id", this.mArticle.getUserId());
            }
            return jsonObject;
        } catch (JSONException e2) {
            return jsonObject;
        }
    }

    /**
     * Only valid ads are reported.
     */
    private void sendShowAdEvent(BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 57986, new Class[]{BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 57986, new Class[]{BaseAd.class}, Void.TYPE);
        } else if (ad != null && ad.isValid()) {
            BaseAd.sendShowAdEvent(this.mContext, "detail_ad", ad);
        }
    }

    /**
     * App ads are not reported when their package is already installed.
     */
    private void sendShowAdEvent(AppAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 57987, new Class[]{AppAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 57987, new Class[]{AppAd.class}, Void.TYPE);
        } else if (ad != null && ad.isValid() && !ToolUtils.isInstalledApp(this.mContext, ad.mPackage)) {
            BaseAd.sendShowAdEvent(this.mContext, "detail_ad", ad);
        }
    }

    /**
     * Rebinds the shared holder to the current article, so every per-page flag from the previous
     * article is reset here. A deleted article is not bound; it is handed to the activity unless
     * the fragment is finishing.
     */
    private void bindItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57988, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57988, new Class[0], Void.TYPE);
        } else if (this.mHolder != null) {
            // A null article still goes through the full bind.
            if (this.mArticle == null || !this.mArticle.mDeleted) {
                final ArticleDetailViewHolder holder = this.mHolder;
                holder.webview_layout.setMyOnChangedListener(new DetailScrollView.OnScrollListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSwitchInfoLayer(boolean show) {
                        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58077, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58077, new Class[]{Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        Article thisArticle = NewAnswerDetailFragment.this.mArticle;
                        if (thisArticle != null) {
                            if (!NewAnswerDetailFragment.this.isFinishing()) {
                                // The info title bar is shown only for a natant article and only
                                // when show is true.
                                NewAnswerDetailFragment.this.getDetailActivity().setInfoTitleBarVisibility((!thisArticle.isNatant() || !show) ? false : true);
                            }
                        }
                    }

                    @Override
                    public void onScrollChanged(int scrollY) {
                        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(scrollY)}, this, changeQuickRedirect, false, 58078, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(scrollY)}, this, changeQuickRedirect, false, 58078, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Scrolling toggles the title-bar layout only while the page script has
                        // not already shown it. mIsPgcLayoutShown makes this fire only when
                        // scrollY crosses 340, not on every scroll event.
                        if (!NewAnswerDetailFragment.this.mShownPgcLayoutByJsCallback) {
                            if (scrollY >= 340 && !NewAnswerDetailFragment.this.mIsPgcLayoutShown) {
                                NewAnswerDetailFragment.this.showTitleBarPgcLayoutInternal(true);
                            } else if (scrollY < 340 && NewAnswerDetailFragment.this.mIsPgcLayoutShown) {
                                NewAnswerDetailFragment.this.showTitleBarPgcLayoutInternal(false);
                            }
                        }
                        // Slide the next-answer catalog in once the web content's bottom is reached
                        if (!(NewAnswerDetailFragment.this.mCatalogLayout == null || NewAnswerDetailFragment.this.mWebCatalogHeight <= 0)) {
                            // The catalog threshold is the webview height minus mWebCatalogHeight.
                            // For example, with a 3000 px webview and a 200 px catalog, it slides
                            // in at scrollY 2800 and out below that. Sliding in also needs
                            // mWendaNextPage, but sliding out does not, so a shown catalog can
                            // still be hidden after the page data is gone.
                            if (scrollY >= NewAnswerDetailFragment.this.mHolder.webview.getHeight() - NewAnswerDetailFragment.this.mWebCatalogHeight && !NewAnswerDetailFragment.this.mIsCatalogShown && NewAnswerDetailFragment.this.mWendaNextPage != null) {
                                NewAnswerDetailFragment.this.mIsCatalogShown = true;
                                AnimatorUtil.animateTopSlideIn(NewAnswerDetailFragment.this.mCatalogLayout);
                            } else if (scrollY < NewAnswerDetailFragment.this.mHolder.webview.getHeight() - NewAnswerDetailFragment.this.mWebCatalogHeight && NewAnswerDetailFragment.this.mIsCatalogShown) {
                                NewAnswerDetailFragment.this.mIsCatalogShown = false;
                                AnimatorUtil.animateTopSlideOut(NewAnswerDetailFragment.this.mCatalogLayout);
                            }
                        }
                        // This is latched once scrollY reaches the root view height, and nothing
                        // in the listener clears it again.
                        if (!NewAnswerDetailFragment.this.mPendingScrollDownWebView && scrollY >= NewAnswerDetailFragment.this.mRootView.getHeight()) {
                            NewAnswerDetailFragment.this.mPendingScrollDownWebView = true;
                        }
                        NewAnswerDetailFragment.this.onMyScrollViewScrolled(holder);
                    }

                    @Override
                    public void onScrollStop() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58079, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58079, new Class[0], Void.TYPE);
                        } else {
                            NewAnswerDetailFragment.this.handleCommentItemImpression(holder);
                        }
                    }
                });
                // Clearing history stops back and forward navigation from returning to the
                // previous article's page.
                if (holder.webview.canGoBack() || holder.webview.canGoForward()) {
                    holder.webview.clearHistory();
                }
                // These flags gate one-time events and page state, so they are reset to let the
                // new article send its own enter and finish events.
                holder.webview.setTag(R.id.webview_history_key, null);
                holder.sent_enter_comment = false;
                holder.sent_enter_ad = false;
                holder.sent_finish_comment = false;
                holder.pageFinished = false;
                holder.pageBinded = false;
                holder.view_comments = false;
                holder.commentAdapter.setList(null);
                holder.commentAdapter.notifyDataSetChanged();
                long adId = this.mAdId;
                // The comment group starts as mGroupId and is replaced by the article's group id
                // when an article is bound.
                long commentGroupId = this.mGroupId;
                holder.info_holder.bindItem(this.mArticle);
                Article thisArticle = this.mArticle;
                if (thisArticle != null) {
                    commentGroupId = thisArticle.mGroupId;
                }
                holder.webview_layout.scrollTo(0, 0);
                // The jump to comments is used at most once per fragment. It applies only when the
                // bound article's group matches a positive mTopCommentGroupId.
                if (thisArticle != null && thisArticle.mGroupId == this.mTopCommentGroupId && this.mTopCommentGroupId > 0 && !this.mUsedTopCommentGroupId) {
                    this.mUsedTopCommentGroupId = true;
                    holder.view_comments = true;
                    holder.webview_layout.setShowBottomViewOnFirstLayout(true);
                }
                tryBindContent(holder, thisArticle, commentGroupId, adId, false);
                tryRefreshHolderTheme(holder, this.mAppData.isNightModeToggled());
                handleNatantLevel(holder, thisArticle);
                handleDisplayType();
                // This must run after tryRefreshHolderTheme, because it reads holder.nightMode,
                // which that call updates.
                refreshNightOverlay();
            } else if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(this.mArticle);
            }
        }
    }
}
