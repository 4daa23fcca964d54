package com.ss.android.article.base.feature.detail2.picgroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.browser.BaseBrowser;
import com.ss.android.newmedia.browser.BrowserFactory;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.theme.ThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集详情页详情页fragment, 里面嵌入WebView
 */
public class NewPicGroupDetailFragment extends AbsFragment
        implements IRecodCommentDurationView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IWebClientCallback,
        NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback,
        PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener,
        SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    AppData mAppData;


    /**
     * 评论缓存，按groupId索引
     */
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;

    long mAdId;//广告id
    long mGroupId;//文章groupId
    long mItemId;//文章itemId
    int mAggrType;//聚合类型
    String mLogExtra;//log extra
    Article mArticle;
    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();
    private DetailLoader mDetailLoader;
    private NewPicGroupDetailViewHolder mHolder;
    private DetailTTAndroidObject mJsObject;
    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    boolean mUsedTopCommentId;
    int mTransformChoice;
    private long commentRequestStart;

    /**
     * Returns the comment state for groupId and binds it to the holder. The cache is checked
     * first. On a miss, the holder's own state is reused only when its mItemId equals groupId,
     * otherwise a fresh one is made. Either way it is cached under groupId. holder must be
     * non-null.
     */
    private TabCommentInfo instanceCommentInfo(long groupId, NewPicGroupDetailViewHolder holder) {
        // If a patch is registered for this method, the call goes to it and the body below is
        // skipped. Every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[] { new Long(groupId), holder }, this, changeQuickRedirect, false, 35828,
                new Class[] { Long.TYPE, NewPicGroupDetailViewHolder.class }, TabCommentInfo.class)) {
            return (TabCommentInfo) PatchProxy.accessDispatch(new Object[] { new Long(groupId), holder }, this,
                    changeQuickRedirect, false, 35828,
                    new Class[] { Long.TYPE, NewPicGroupDetailViewHolder.class }, TabCommentInfo.class);
        }
        TabCommentInfo commentInfo = mCommentCache.get(groupId);
        if (commentInfo == null) {
            commentInfo = holder.commentInfo;
            // A holder that last showed another group keeps that group's state, so the id test
            // stops it from being filed under the new groupId.
            if (commentInfo == null || groupId != commentInfo.mItemId) {
                commentInfo = new TabCommentInfo(groupId);
            }
            mCommentCache.put(groupId, commentInfo);
        }
        // The holder always ends up pointing at the cached instance, so later reads through
        // mHolder.commentInfo see the same lists and loading flags.
        if (holder.commentInfo != commentInfo) {
            holder.commentInfo = commentInfo;
        }
        return commentInfo;
    }

    /**
     * 尝试加载评论, 如果大于UPDATE_INTERVAL(大于10分钟更新评论)
     *
     * @param article
     *            文章数据
     * @param holder
     *            view holder
     */
    void tryLoadComments(Article article, NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[] { article, holder }, this, changeQuickRedirect, false, 35829,
                new Class[] { Article.class, NewPicGroupDetailViewHolder.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { article, holder }, this, changeQuickRedirect, false, 35829,
                    new Class[] { Article.class, NewPicGroupDetailViewHolder.class }, void.class);
            return;
        }
        // A null article or hidden comments means no request and no change to the cache.
        if (article == null || shouldHideComment()) {
            return;
        }
        TabCommentInfo commentInfo = instanceCommentInfo(article.mGroupId, holder);

        long now = System.currentTimeMillis();
        // 10 * 60 * 1000 = 600000 ms. Only tab 0's fetch time is checked, so tab 1 is never
        // refreshed on its own from here.
        final long UPDATE_INTERVAL = 10 * 60 * 1000;//10分钟
        if (now - commentInfo.mTabCommentList[0].mFetchTime > UPDATE_INTERVAL) {
            long topCommentId = 0l;
            // The top comment id is sent once, and only for the group it belongs to. After the
            // first matching load, later loads pass 0 even for the same group.
            if (article.mGroupId > 0 && article.mGroupId == mTopCommentGroupId
                    && !mUsedTopCommentId) {
                mUsedTopCommentId = true;
                topCommentId = mTopCommentId;
            }
            // 只加载第一页
            TabCommentQueryObj queryObj = new TabCommentQueryObj(
                    commentInfo.mTabCommentList[0].increaseAndGetRequestId(), article, 0, 0, 20, topCommentId);
            // msgId is attached to every comment query, in this method and in preLoadComments.
            queryObj.setMsgId(msgId);
            // Taken just before the request is queued, so it marks when the request started.
            commentRequestStart = System.currentTimeMillis();
            mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
            commentInfo.mLoadingComments[0] = true;
            // Tab 1 is prefetched with the same top comment id, gated inside preLoadComments.
            preLoadComments(1, topCommentId);
            // The loading footer is shown only when there is a network and nothing is listed yet,
            // so comments already on screen are not covered.
            if (holder != null && NetworkUtils.isNetworkAvailable(mContext)
                    && holder.commentAdapter.getCount() == 0) {
                holder.commentFooter.showLoading();
            }
        }
    }

    /**
     * Uses mHolder and mArticle rather than the caller's arguments. It does nothing unless the
     * multi-tab setting is on and the tab has not been initialised, so it fires at most until that
     * tab's data is set up.
     */
    private void preLoadComments(int tabIndex, long topCommentId) {
        if (PatchProxy.isSupport(new Object[] { new Integer(tabIndex), new Long(topCommentId) }, this,
                changeQuickRedirect, false, 35830, new Class[] { Integer.TYPE, Long.TYPE }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(tabIndex), new Long(topCommentId) }, this,
                    changeQuickRedirect, false, 35830, new Class[] { Integer.TYPE, Long.TYPE }, void.class);
            return;
        }
        if (mHolder != null && mHolder.commentInfo != null && mAppData.getCommentLoadMultiTab()) {
            TabCommentListData commentListData = mHolder.commentInfo.mTabCommentList[tabIndex];
            if (!commentListData.isHasInited()) {
                TabCommentQueryObj queryObj = new TabCommentQueryObj(commentListData.increaseAndGetRequestId(),
                        mArticle, tabIndex, 0, 20, topCommentId);
                queryObj.setMsgId(msgId);
                mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
                mHolder.commentInfo.mLoadingComments[tabIndex] = true;
            }
        }
    }

    private long msgId;

    /**
     * mHolder is read once into a local, so the null check and the call see the same holder.
     */
    public void hideNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35831, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35831, new Class[0], void.class);
            return;
        }
        NewPicGroupDetailViewHolder holder = mHolder;
        if (holder != null && holder.commentFooter != null) {
            holder.commentFooter.hideNoNetViewComment();
        }
    }

    public void showNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35832, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35832, new Class[0], void.class);
            return;
        }
        NewPicGroupDetailViewHolder holder = mHolder;
        if (holder != null && holder.commentFooter != null) {
            holder.commentFooter.showNoNetViewComment();
        }
    }

    /**
     * Dispatches an in-page link by its host. Unknown hosts go to the JS bridge object when it
     * accepts the URI. A URL that cannot be parsed is ignored.
     */
    void handleAppHref(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[] { view, url }, this, changeQuickRedirect, false, 35833,
                new Class[] { WebView.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { view, url }, this, changeQuickRedirect, false, 35833,
                    new Class[] { WebView.class, String.class }, void.class);
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return;
        }
        String host = uri.getHost();
        Article article = mArticle;
        long adId = mAdId;
        if ("domReady".equals(host)) {
            onDomReady(view);
        } else if ("origin_image".equals(host)) {
            onEvent("enlarger_image");
        } else if ("show_image".equals(host)) {
            onEvent("show_one_image");
        } else if ("video".equals(host)) {
            String codeRate = uri.getQueryParameter("play_url");
            String videoOption = uri.getQueryParameter("json");
            String webUrl = view.getUrl();
            Bundle args = null;
            // With no article, the ids come from the fragment's own fields.
            long groupId = article != null ? article.mGroupId : mGroupId;
            long itemId = article != null ? article.mItemId : mItemId;
            int aggrType = article != null ? article.mAggrType : mAggrType;
            // The id bundle is attached only for a positive group id. Otherwise the player gets
            // null args.
            if (groupId > 0) {
                args = new Bundle();
                args.putLong("group_id", groupId);
                args.putLong("item_id", itemId);
                args.putInt("aggr_type", aggrType);
            }
            MediaHelper.startActivity(NewPicGroupDetailFragment.this.getDetailActivity(), codeRate, videoOption,
                    webUrl, AppUtil.getWebViewDefaultUserAgent(getContext(), view), args);
            JSONObject json = new JSONObject();
            // A failed put still sends the play event, with whatever fields were set.
            try {
                json.put("item_id", itemId);
                json.put("aggr_type", aggrType);
            } catch (JSONException e) {
            }
            MobClickCombiner.onEvent(getContext(), "video", "play", groupId, 0L,
                    json);
        } else if ("contentchanged".equals(host)) {
            int height = view.getHeight();
            int contentHeight = view.getContentHeight();
            if (Logger.debug()) {
                Logger.d(TAG, "content changed " + url + " " + height
                        + " " + contentHeight);
            }
        } else if ("toggle_image".equals(host)) {
            // The large-image hint counter goes 0 -> 1 with no dialog, then 1 -> 2 with the
            // dialog. From 2 on it stays put, so the dialog appears once, on the second tap. The
            // show_image event fires every time.
            int count = mAppData.getClickShowLargeImageBtn();
            if (count == 1) {
                mAppData.saveClickShowLargeImageBtn(count + 1);
                AlertDialog.Builder builder = ThemeConfig
                        .getThemedAlertDlgBuilder(getDetailActivity());
                builder.setTitle(R.string.ss_hint);
                builder.setMessage(R.string.detail_show_large_image_dlg);
                builder.setPositiveButton(getString(R.string.ss_confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (PatchProxy.isSupport(new Object[] { dialog, new Integer(which) },
                                        this, changeQuickRedirect, false, 35906,
                                        new Class[] { DialogInterface.class, Integer.TYPE }, void.class)) {
                                    PatchProxy.accessDispatch(new Object[] { dialog, new Integer(which) },
                                            this, changeQuickRedirect, false, 35906,
                                            new Class[] { DialogInterface.class, Integer.TYPE }, void.class);
                                    return;
                                }
                                // Only the confirm button changes the image preference. Cancel
                                // just dismisses.
                                mAppData.saveLoadImagePref(1);
                            }
                        });
                builder.setNegativeButton(
                        getDetailActivity().getString(R.string.ss_cancel), null);
                builder.show();
            } else if (count < 1) {
                mAppData.saveClickShowLargeImageBtn(count + 1);
            }
            onEvent("show_image");
        } else if ("finish_content".equals(host)) {
            onEvent("finish_content");
            if (article != null) {
                sendEventWithSrc("finish_content", article, adId);
            }
        } else if ("finish_comment".equals(host)) {
            if (article != null) {
                sendEventWithSrc("finish_comment", article, adId);
            }
        } else if ("read_content".equals(host)) {
            if (article != null) {
                sendEventWithSrc("read_content", article, adId);
            }
        } else if ("user_profile".equals(host)) {
            try {
                // A missing or non-numeric user_id throws and is logged. An id of 0 or below is
                // ignored.
                long userId = Long.parseLong(uri.getQueryParameter("user_id"));
                if (userId > 0) {
                    String action = uri.getQueryParameter("action");
                    // The action only chooses which event is logged. The profile opens the same
                    // way for every action.
                    if ("digg".equals(action)) {
                        onEvent("click_digg_users");
                    } else if ("bury".equals(action)) {
                        onEvent("click_bury_users");
                    } else if ("repin".equals(action)) {
                        onEvent("click_favorite_users");
                    }
                    NewDetailActivity detailActivity = getDetailActivity();
                    mAppData.startProfileActivity(detailActivity, userId, "", "", "com", true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url user_profile exception: " + url + " " + e);
            }
        } else if ("click_source".equals(host)) {
            onEvent("click_source");
        } else if ("keywords".equals(host)) {
            try {
                String keyword = uri.getQueryParameter("keyword");
                String index = uri.getQueryParameter("index");
                if (!StringUtils.isEmpty(keyword)) {
                    // A missing index query parameter gives the event name "click_keyword_null".
                    onEvent("click_keyword_" + index);
                    NewDetailActivity activity = getDetailActivity();
                    Intent intent = new Intent();
                    intent.setClassName(activity,
                            "com.ss.android.article.base.feature.search.SearchActivity");
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("from", "content");
                    // Without a current item, the search gets 0 for all three ids.
                    long groupId = 0l;
                    long itemId = 0l;
                    int aggrType = 0;
                    SpipeItem item = getCurrentItem();
                    if (item != null) {
                        groupId = item.mGroupId;
                        itemId = item.mItemId;
                        aggrType = item.mAggrType;
                    }
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("aggr_type", aggrType);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url search excepton: " + url + " " + e);
            }
        } else if ("media_account".equals(host)) {
            try {
                long media_id = Long.parseLong(uri.getQueryParameter("media_id"));
                onEvent("click_pgc_profile");
                int location = 0;
                String loc = uri.getQueryParameter("loc");
                if (!StringUtils.isEmpty(loc)) {
                    location = Integer.parseInt(loc);
                }
                String fromLocation;
                // loc above 0 means the bottom author link. A missing, zero or negative loc means
                // the top one. A non-numeric loc throws and is logged.
                if (location > 0) {
                    fromLocation = "article_bottom_author";
                } else {
                    fromLocation = "article_top_author";
                }
                // The click event is logged even when profiles are disabled and nothing opens.
                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    ProfileManager.getInstance().goToProfileActivity(mContext, media_id, fromLocation);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url pgc's media_account excepton: " + url + " " + e);
            }
        } else if ("open_origin_url".equals(host)) {
            try {
                String originUrl = uri.getQueryParameter("url");
                // Only http URLs are opened. Other schemes are dropped silently.
                if (TTUtils.isHttpUrl(originUrl)) {
                    openUrlWithBrowser(view, originUrl, true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "open_origin_url exception: " + url + " " + e);
            }
        } else if ("article_impression".equals(host)) {
            try {
                // Missing or bad parameters parse to 0. The impression is reported only when both
                // the page's group id and the linked group id are positive.
                long groupId = MiscUtils.parseLong(uri.getQueryParameter("groupid"), 0);
                long itemId = MiscUtils.parseLong(uri.getQueryParameter("item_id"), 0);
                int aggrType = MiscUtils.parseInt(uri.getQueryParameter("aggr_type"), 0);
                if (article != null && article.mGroupId > 0 && groupId > 0) {
                    mAppData.onSubjectImpression(article.mGroupId, groupId, itemId, aggrType);
                }
            }
            catch (Exception e) {
            }
        } else if ("transcode_error".equals(host)) {
            // 转码失败，清除WebView上的转码标记
            NewPicGroupDetailViewHolder holder = mHolder;
            // The web view's transform tags are cleared only for a live, web-transformed article.
            // The toast and the reset of mTransformChoice to 0 happen under the same check.
            if (holder != null && article != null && !article.mDeleted && article.getTransformWeb()) {
                mTransformChoice = 0;
                showToast(R.drawable.close_popup_textpage, R.string.detail_transform_failed);
                holder.webview.setTag(R.id.webview_transform_key, null);
                holder.webview.setTag(R.id.webview_client_transform_key, null);
                holder.webview.setTag(R.id.webview_support_js, null);
            }
        } else {
            DetailTTAndroidObject jsObject = mJsObject;
            if (jsObject != null && jsObject.canHandleUri(uri)) {
                try {
                    mJsObject.handleUri(uri);
                } catch (Exception exc) {
                    Logger.w(TAG, "TTAndroidObj handleUri exception: " + exc);
                }
            }
        }
    }

    @Override
    public void onDomReady(WebView view) {
        if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 35834,
                new Class[] { WebView.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 35834,
                    new Class[] { WebView.class }, void.class);
            return;
        }
        if (Logger.debug())
            Logger.d(TAG, "onDomReady");
        // The page can report ready after the screen is closing, and then nothing is sent or
        // appended.
        if (isFinishing()) {
            return;
        }
        Article article = mArticle;
        if (view == null || article == null || mHolder == null) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("article_type", article.mArticleType);
            // log_extra is added only when it has content. An empty value leaves the key out.
            if (!StringUtils.isEmpty(mLogExtra)) {
                jsonObject.put("log_extra", mLogExtra);
            }
        } catch (JSONException e) {
        }
        NewPicGroupDetailViewHolder holder = mHolder;
        // The dom-ready stat is sent only for web-type articles. Related content below is appended
        // for every article.
        if (holder != null && article.isWebType()) {
            holder.stat_helper.trySendDomReadyStat(view, article, mAdId, null, jsonObject);
        }

        appendRecomAdAndRelatedGallery(mHolder);

    }

    /**
     * 打开url, 优先尝试配置的外部浏览器, 否则使用内置浏览器
     *
     * @param view
     *            当前网页
     * @param url
     *            要打开的网页
     */
    void openUrlWithBrowser(WebView view, String url, boolean useBrowserOpenSrc) {
        if (PatchProxy.isSupport(new Object[] { view, url, new Byte((byte) (useBrowserOpenSrc ? 1 : 0)) }, this,
                changeQuickRedirect, false, 35835, new Class[] { WebView.class, String.class, boolean.class },
                void.class)) {
            PatchProxy.accessDispatch(new Object[] { view, url, new Byte((byte) (useBrowserOpenSrc ? 1 : 0)) }, this,
                    changeQuickRedirect, false, 35835, new Class[] { WebView.class, String.class, boolean.class },
                    void.class);
            return;
        }
        try {
            boolean handleThis = false;
            if (Logger.debug()) {
                Logger.d(TAG, view.getUrl() + " " + url);
            }
            BaseBrowser browser = null;
            int[] browserOpenSrcList = mAppData.getOpenSrcWithBrowserList();
            // External browsers are tried only when useBrowserOpenSrc is set and the list is
            // non-empty.
            if (useBrowserOpenSrc && browserOpenSrcList != null && browserOpenSrcList.length > 0) {
                for (int id : browserOpenSrcList) {
                    browser = BrowserFactory.createBrowser(id);
                    if (browser == null) {
                        continue;
                    }
                    if (browser.openUrl(mContext, url)) {
                        onEvent(browser.getEventLable());
                        handleThis = true;
                        break;
                    }
                }
            }

            if (!handleThis) {
                // The event name records whether the built-in browser is handling a source link or
                // a plain link.
                if (useBrowserOpenSrc) {
                    onEvent("open_src_url");
                } else {
                    onEvent("open_url");
                }
                String referer = view.getUrl();
                // The current page is sent as referer only when it is an http URL. Otherwise no
                // referer is passed.
                if (!TTUtils.isHttpUrl(referer)) {
                    referer = null;
                }

                NewDetailActivity activity = getDetailActivity();
                URLUtil.startWebBrowserActivity(activity, url, true, referer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
