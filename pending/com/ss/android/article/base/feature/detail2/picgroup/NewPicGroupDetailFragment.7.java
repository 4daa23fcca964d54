package com.ss.android.article.base.feature.detail2.picgroup;
import android.content.Context;
import android.os.Message;
import android.view.View;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.polaris.adapter.ArticleAwardHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail fragment for a picture group: it shows the web page or picture pager, the comment drawer
 * and download handling, and it serves as the callback target for the loader, JS bridge, title
 * bar, subscriptions and comment posting.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener,
        IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback,
        PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener,
        CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();

    protected Context mContext;
    private NewPicGroupDetailViewHolder mHolder;
    private final WeakHandler mHandler;
    AppData mAppData;

    private DetailLoader mDetailLoader;

    private ArticleAwardHelper mPicAwardHelper;
    private DetailHelper mDetailHelper;

    long mItemId;
    long mGroupId;
    long mAdId;
    int mAggrType;
    boolean mViewSingleId;
    boolean mIsBackupType;
    Article mArticle;
    private ScrollDurationRecoder mCommentDurationRecorder;
    protected boolean mFromApn;
    private int mSwipeHeight;
    private int mCurImageIndex;
    private int mScreenHeight;
    private boolean isWebRelatePic;

    private boolean shouldHideComment() {
        // Every method here starts with this guard. When a Robust patch is registered for the
        // method, the patched body runs instead, and its result is returned without running the
        // code below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35751, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35751, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Display types 1 and 2 hide the comment area. Every other value, including 0, shows it.
        int showType = getCurrentDisplayType();
        return showType == 1 || showType == 2;
    }

    void tryHandleDownload(String url, String userAgent, String contentDisposition,
                           String mimetype, long contentLength) {
        if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 35752, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 35752, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        String refer = null;
        if (mHolder != null && mHolder.webview != null) {
            refer = mHolder.webview.getUrl();
        }
        // A non-ad download is blocked and only reported when the page it came from is not allowed
        // to download. An empty or unknown referer skips this check, so the download goes ahead.
        if (mAdId <= 0 && !StringUtils.isEmpty(refer) && !mAppData.allowToDownloadFile(refer)) {
            JSONObject item = new JSONObject();
            JSONObject ext = new JSONObject();
            try {
                ext.put("url", url);
                ext.put("referer_url", refer);
                item.put("label", "browser");
                item.put("ext_json", ext);
            } catch (JSONException e) {
            }
            // The forbid report is sent even if filling the JSON failed. It then carries whatever
            // fields were set before the exception.
            AppUtil.onForbidEvent(getContext(), item);
            return;
        }
        try {
            JSONObject item = new JSONObject();
            JSONObject ext = new JSONObject();
            try {
                ext.put("url", url);
                ext.put("ad_id", mAdId);

                if (!StringUtils.isEmpty(refer)) {
                    ext.put("referer_url", refer);
                }

                if (mArticle != null) {
                    ext.put("group_id", mArticle.mGroupId);
                    ext.put("item_id", mArticle.mItemId);
                    ext.put("aggr_type", mArticle.mAggrType);
                    // The article URL is added only when the web view has moved to a different
                    // page, so the report shows where browsing started.
                    if (!StringUtils.isEmpty(refer) && !MediaAppUtil.isSameUrl(refer, mArticle.mArticleUrl)) {
                        ext.put("init_url", mArticle.mArticleUrl);
                    }
                }

                if (mAdId <= 0) {
                    // 增加非广告下载时候的白名单上报
                    ext.put("in_white_list", 1);
                }
                item.put("label", "browser");
                item.put("ext_json", ext);
            } catch (JSONException e) {
            }
            AppUtil.onWebViewDownloadStart(mContext, mAppData, url, userAgent,
                    mimetype, contentDisposition, contentLength, item, new long[1]);
        } catch (Exception e) {
            // Any failure while starting the download is logged and swallowed. The caller never
            // sees it.
            Logger.w(TAG, "handleDownload exception " + url + " : " + e);
        }
    }

    void transcodeLoadDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35753, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }

        // Outside single-id mode there must be an article to load. In single-id mode a bare
        // article is built from the stored ids instead.
        if (!mViewSingleId && mArticle == null) {
            return;
        }

        mHolder.progress.setVisibility(View.VISIBLE);
        mHolder.progress.startAnim();

        String key;
        Article article;

        if (mArticle != null) {
            key = mArticle.getItemKey();
            article = mArticle;
        } else {
            key = Article.buildKey(mGroupId, mItemId, getCurrentAdId());
            article = new Article(mGroupId, mItemId, mAggrType);
        }
        // The possibly null mArticle is passed next to the article being filled. This tells the
        // loader whether an existing article is being reloaded.
        mDetailLoader.loadDetail(key, mArticle, article);
    }

    private void updatePictureType(int type, String str) {
        if (PatchProxy.isSupport(new Object[]{type, str}, this, changeQuickRedirect, false, 35754, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, str}, this, changeQuickRedirect, false, 35754, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // If the holder is not ready for web pictures, nothing changes, including isWebRelatePic
        // and mSwipeHeight.
        if (ensurePictureWeb(mHolder)) {
            mHolder.pictureContentHolder.onPageShowing(type, str);
            if (type == 3) {
                // show swipe-back guide
                showSwipeBackGuide();

                // For page type 3 the swipe height is pinned to the largest int and the
                // related-pictures flag is set. Every other type clears the flag and leaves
                // mSwipeHeight unchanged.
                mSwipeHeight = Integer.MAX_VALUE;
                isWebRelatePic = true;
            } else {
                isWebRelatePic = false;
            }
        }
    }

    @Override
    public void onPictureScale(boolean isScaleLarge) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isScaleLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35755, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isScaleLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35755, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        setImageZoom(isScaleLarge);
    }

    @Override
    public void onPictureRetryClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35756, new Class[0], Void.TYPE);
            return;
        }
        // Without a network connection only a toast is shown and nothing is reloaded.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            showToast(R.drawable.close_popup_textpage, R.string.network_unavailable);
        } else {
            // reload detail
            if (mGroupId > 0) {
                // The reload builds a fresh article from the ids and passes null as the existing
                // one. The spinner and retry view change only when the picture layout exists.
                Article article = new Article(mGroupId, mItemId, mAggrType);
                mDetailLoader.loadDetail(article.getItemKey(), null, article);
                if (ensurePictureArticle(mHolder)) {
                    mHolder.pictureContentHolder.mPictureDetailLayout.showProgressBar(true);
                    mHolder.pictureContentHolder.mPictureDetailLayout.showRetryView(false);
                }
            }
        }
    }

    @Override
    public void onPageChanged(int imagePosition, boolean isScaleLarge) {
        if (PatchProxy.isSupport(new Object[]{new Integer(imagePosition), new Byte(isScaleLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35757, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(imagePosition), new Byte(isScaleLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35757, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mCurImageIndex = imagePosition;
        setImageZoom(isScaleLarge);

        // Whether the activity may slide is re-evaluated on every page change.
        boolean swipeable = canSlide();
        getDetailActivity().setSlideable(swipeable);

        if (mPicAwardHelper != null) {
            // The award helper is told about every page change, not only the last page.
            mPicAwardHelper.onScrollToEnd(mArticle.getGroupId(), mFromApn);
        }
    }

    @Override
    public void onLastPageSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35758, new Class[0], Void.TYPE);
        } else {
            // show swipe-back guide
            showSwipeBackGuide();
        }
    }

    public void handlePictureViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35759, new Class[0], Void.TYPE);
            return;
        }
        if (!checkPictureHolder(mHolder)) {
            return;
        }
        // Taps during the drawer animation are ignored, so the drawer cannot be toggled halfway
        // through.
        if (mHolder.bottomCommentListview == null || mHolder.pictureContentHolder.mIsCommentListInAnimation) {
            return;
        }
        // Cancels a pending message 17, so the delayed transcode fallback will not fire once the
        // user has worked the drawer.
        mHandler.removeMessages(17);
        // Toggles the drawer. The adapter is paused or resumed, and the duration recorder marks
        // exit or enter, so only time with the list open is counted.
        if (mHolder.pictureContentHolder.mIsCommentListShown) {
            mHolder.commentAdapter.onPause();
            if (mCommentDurationRecorder != null) {
                mCommentDurationRecorder.markExit();
            }
            mHolder.pictureContentHolder.dismissCommentList();
            onPictureEvent("handle_close_drawer");
        } else {
            mHolder.commentAdapter.onResume();
            if (mCommentDurationRecorder != null) {
                mCommentDurationRecorder.markEnter();
            }
            mHolder.pictureContentHolder.tryShowCommentList(this);
            onPictureEvent("handle_open_drawer");
        }
    }

    /**
     * Only opens the drawer and does nothing if it is already open or animating. Unlike the
     * toggle, it neither records duration nor logs an event.
     */
    private void doShowPictureViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35760, new Class[0], Void.TYPE);
            return;
        }
        if (!checkPictureHolder(mHolder)) {
            return;
        }
        if (mHolder.bottomCommentListview == null || mHolder.pictureContentHolder.mIsCommentListInAnimation || mHolder.pictureContentHolder.mIsCommentListShown) {
            return;
        }
        mHolder.commentAdapter.onResume();
        mHolder.pictureContentHolder.tryShowCommentList(this);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 35761, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 35761, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Messages arriving after the view is gone are dropped. The detail helper gets the first
        // chance to consume each message.
        if (!isViewValid()) {
            return;
        }
        if (mDetailHelper != null && mDetailHelper.handleMsg(msg)) {
            return;
        }
        mAppData.isNightModeToggled();
        switch (msg.what) {
            case 10011:
                // While the fragment is inactive, the web view stops network loads. Errors from
                // the web view settings are ignored.
                if (!isActive()) {
                    // 阻止图片加载
                    if (null != mHolder) {
                        try {
                            mHolder.webview.getSettings().setBlockNetworkLoads(true);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
            case 17: {
                // Falls back to transcoded content only if the page DOM has still not become ready
                // when the delayed message arrives.
                if (mHolder != null && !mHolder.stat_helper.isDomReady()) {
                    setWebTransContent();
                }
            }
            break;

            case 1003:
                // 1003 and 1004 both deliver loaded comments. They differ only in the flag passed
                // on.
                if (msg.obj instanceof TabCommentQueryObj) {
                    onCommentLoaded((TabCommentQueryObj) msg.obj,
                            true);
                }
                break;

            case 1004:
                if (msg.obj instanceof TabCommentQueryObj) {
                    onCommentLoaded((TabCommentQueryObj) msg.obj,
                            false);
                }
                break;
            case 10001:
                showToast(R.drawable.doneicon_popup_textpage, R.string.toast_report_ok);
                break;

            case 10002:
                showToast(R.drawable.close_popup_textpage, R.string.toast_report_fail);
                break;
        }
    }

    private boolean startWebTransContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35762, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35762, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Transcoding starts only for non-ad articles when it is enabled globally and for this
        // article. The return value tells whether it started.
        if (!mAppData.isWebTransDisable()
                && mAdId <= 0
                && mArticle != null
                && !mArticle.mDisAllowWebTrans) {
            // The delayed fallback is cancelled because transcoding is starting now.
            mHandler.removeMessages(17);
            setWebTransContent();
            return true;
        }
        return false;
    }

    private void setWebTransContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35763, new Class[0], Void.TYPE);
            return;
        }
        if (mArticle != null && !mArticle.mDisAllowWebTrans) {
            // The backup flag and article type 0 are set before loading, so the load runs in
            // transcoded form. The start event is logged afterwards.
            mIsBackupType = true;
            mArticle.mArticleType = 0;
            transcodeLoadDetail();
            JSONObject extJsonObj = new JSONObject();
            try {
                extJsonObj.put("item_id", mArticle.mItemId);
                extJsonObj.put("aggr_type", mArticle.mAggrType);
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(mContext, "detail", "transcode_start", mArticle.mGroupId, 0, extJsonObj);
        }
    }

    private void resetWebTransStatus() {
        // Undoes setWebTransContent: article type 1 is restored only if this fragment had switched
        // it. mIsBackupType is only set while mArticle is non-null.
        if (mIsBackupType && !mArticle.mDisAllowWebTrans) {
            mArticle.mArticleType = 1;
            mIsBackupType = false;
        }
    }


    private void toggleInfo(boolean showKeyBoard, int selectId, boolean top) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showKeyBoard ? (byte) 1 : (byte) 0), new Integer(selectId), new Byte(top ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35764, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showKeyBoard ? (byte) 1 : (byte) 0), new Integer(selectId), new Byte(top ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35764, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (mHolder == null) {
            return;
        }

        // The default selection is the first row after the list headers. Select id 4 jumps to
        // position 1 instead.
        int position = mHolder.bottomCommentListview.getHeaderViewsCount();

        Article article = getCurrentItem();
        // Forcing select id 2 here means a natant article opened at the top never takes the jump
        // to position 1.
        if (null != article && article.isNatant() && top) {
            selectId = 2;
        }

        if (selectId == 4) {
            position = 1;
        }

        try {
            // Selection failures are ignored, so the keyboard step below still runs.
            mHolder.bottomCommentListview.setSelection(position);
        } catch (Exception e) {

        }

        if (showKeyBoard) {
            // The drawer opens 500 ms later on the fragment's handler, after the selection above.
            mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35889, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35889, new Class[0], Void.TYPE);
                        return;
                    }
                    mHolder.commentAdapter.onResume();
                    mHolder.pictureContentHolder.tryShowCommentList(NewPicGroupDetailFragment.this);
                    onEvent("handle_open_drawer");
                }
            }, 500);
        }
    }

    @Override
    public long getCurrentAdId() {
        return mAdId;
    }

    public void reloadItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35765, new Class[0], Void.TYPE);
            return;
        }
        final Article article = getCurrentItem();
        if (article == null) {
            return;
        }

        int displayType = getCurrentDisplayType();
        // The favourite icon is updated only for display type 0. Comment count and write access
        // are updated for every type, unless finishing.
        if (displayType == 0) {
            if (!isFinishing()) {
                getDetailActivity().setFavorIconSelected(article.mUserRepin);
            }
        }

        if (!isFinishing()) {
            getDetailActivity().setCommentCount(article.mCommentCount);
            getDetailActivity().setWriteCommentEnabled(true);
            if (null != mHolder && null != mHolder.pictureContentHolder) {
                mHolder.pictureContentHolder.updateCommentCount(article.mCommentCount);
            }
        }

    }

    public int getToolbarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35766, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35766, new Class[0], Integer.TYPE)).intValue();
        }
        int toolHeight = 0;
        // Reports 0 when the fragment is finishing or the toolbar is not visible, so a hidden bar
        // takes no space.
        if (!isFinishing() && getDetailActivity().getToolBarVisibility() == View.VISIBLE) {
            toolHeight = getDetailActivity().getToolBarHeight();
        }
        return toolHeight;
    }

    public int getTitlebarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35767, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35767, new Class[0], Integer.TYPE)).intValue();
        }
        int titleHeight = 0;
        if (!isFinishing() && getDetailActivity().getTitleBarVisibility() == View.VISIBLE) {
            titleHeight = getDetailActivity().getTitleBarHeight();
        }
        return titleHeight;
    }

    public int getWebWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35768, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35768, new Class[0], Integer.TYPE)).intValue();
        }
        // Visible web area, e.g. a 1920 screen minus a 72 status bar, a 144 title bar and a hidden
        // toolbar (0) gives 1704.
        return mScreenHeight - UIUtils.getStatusBarHeight(mContext) - getTitlebarHeight() - getToolbarHeight();
    }

    public int getPageHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35769, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35769, new Class[0], Integer.TYPE)).intValue();
        }
        int pageHeight = 0;
        if (null != mHolder && null != mHolder.webview) {
            // Content height is in unscaled page units, so it is multiplied by the current scale,
            // e.g. 3000 × 2.0 = 6000. The result is 0 when there is no web view.
            pageHeight = (int) (JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview) * mHolder.webview.getContentHeight());
        }
        return pageHeight;
    }

}
