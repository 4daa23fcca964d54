package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.helper.ShareSortUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.download.addownload.WebViewAdDownloadManager;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.report.event.DialogCancelClickEvent;
import com.ss.android.article.base.feature.report.event.DialogDoneClickEvent;
import com.ss.android.article.base.feature.report.event.DislikeFooterClickEvent;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.helper.monitor.ClickMonitor;
import com.ss.android.article.base.helper.monitor.ClickMonitorImpl;
import com.ss.android.article.base.utils.AbsEventSubscriber;
import com.ss.android.article.common.ShareType;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.model.HttpResponseData;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page fragment for an article. Many interface callbacks here are empty or return fixed
 * values. The logic with real rules is the ad download progress, video share routing and event
 * forwarding.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {


    /**
     * Stays null until a patch installs a redirect. Each nested class declares its own field, so
     * patching one class leaves the others untouched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;

    private ArticleDetailViewHolder mHolder;
    private DetailParams mParams;
    private long mAdId;
    private AdDownloadStatusChangeListener mDownloadStatusChangeListener;
    private ClickMonitor mClickMonitor;
    private CommentCell replyComment;

    @Override
    public void onSubscribeDataChanged(SubscribeResult result) {
        if (mHolder != null && mHolder.info_holder != null) {
            ArticleInfo info = mHolder.info_holder.mInfo;
        }
    }

    @Override
    public void onUserActionDone(int action, int entry, BaseUser user) {
        // Only action codes 0 and 1009 get past this check. Any other code, or a null user,
        // returns before the holder is read.
        if (action != 0 && action != 1009) {
            return;
        }
        if (user == null)
            return;
        if (mHolder != null && mHolder.info_holder != null) {
            ArticleInfo info = mHolder.info_holder.mInfo;
        }
    }

    public void setReplyComment(CommentCell cell) {
        // When a Robust patch has installed a redirect for this method, isSupport returns true and
        // the call goes to the patch, skipping the body below. The Object array carries the
        // arguments and the Class array the parameter types, so both must change with the
        // signature. The same guard opens every patchable method in this file.
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false,
                36589, new Class[]{CommentCell.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false,
                    36589, new Class[]{CommentCell.class}, void.class);
            return;
        }
        // The cell is kept in this field and also handed on to the host activity, but only when
        // that activity is a NewDetailActivity. When the fragment is detached, getActivity() is
        // null and instanceof is false, so only the field changes.
        this.replyComment = cell;
        if (getActivity() instanceof NewDetailActivity)
            ((NewDetailActivity) getActivity()).setReplyComment(cell);
    }

    private class EventSubscriber extends AbsEventSubscriber {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Subscriber
        public void onPayCallback(PayCallbackEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36649, new Class[]{PayCallbackEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36649, new Class[]{PayCallbackEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onPayCallback(event);
        }

        @Subscriber
        public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36650, new Class[]{ThumbPreviewStatusEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36650, new Class[]{ThumbPreviewStatusEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onThumbPreviewStatusChanged(event);
        }

        @Subscriber
        public void onDislikeFooterClick(DislikeFooterClickEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36651, new Class[]{DislikeFooterClickEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36651, new Class[]{DislikeFooterClickEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onDislikeFooterClick(event);
        }

        @Subscriber
        public void onDialogDoneClick(DialogDoneClickEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36652, new Class[]{DialogDoneClickEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36652, new Class[]{DialogDoneClickEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onDialogDoneClick(event);
        }

        @Subscriber
        public void onDialogCancelClick(DialogCancelClickEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                    36653, new Class[]{DialogCancelClickEvent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                        36653, new Class[]{DialogCancelClickEvent.class}, void.class);
                return;
            }
            NewArticleDetailFragment.this.onDialogCancelClick(event);
        }
    }

    /**
     * index defaults to 0 and is not included in toString.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int screencount;
        public float percentage;
        public int maxscrollheight;
        public String url;
        public int index = 0;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36654, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        false, 36654, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage + ", maxscrollheight = " + maxscrollheight;
        }
    }


    @Override
    public boolean tryReloadVideoPage(Article article, int shareType, JSONObject logPbJson) {
        return false;
    }

    private void
    resumeVideoAdLayout() {}

    private void
    tryVideoAdAutoPlay() {}

    private void initTitleLogo() {}

    private void
    sendTitleLogoShownEvent() {}

    private void onPushTagEvent(boolean isShowCount) {
        // The boolean argument is boxed as a Byte of 1 or 0 for patch dispatch, while the declared
        // parameter type stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                36590, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    36590, new Class[]{boolean.class}, void.class);
            return;
        }
        // value is always 1, and both flags are sent as 1 or 0 integers. If any put throws
        // JSONException, the event is not sent and the exception is dropped.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", 1);
            jsonObject.put("is_show_count", isShowCount ? 1 : 0);
            jsonObject.put("push_tips_enable", AppData.inst().getAbSettings().isDetailPushTipsEnable() ? 1 : 0);
            AppLogNewUtils.onEventV3("push_page_back_to_feed", jsonObject);
        } catch (JSONException e) {
        }
    }

    private void
    tryResumeDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36591, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36591, new Class[0], void.class);
            return;
        }
        // The ad id is copied into mAdId here, and tryDestroyDownload reads only mAdId. A download
        // is therefore destroyed only if this method ran earlier with a positive id.
        // tryPauseDownload reads mParams.mAdId directly and does not depend on this copy.
        mAdId = mParams.mAdId;
        // When the id is zero or negative, or no download record exists for it, nothing happens at
        // all and the progress view keeps whatever visibility it had.
        if (mParams.mAdId > 0 && WebViewAdDownloadManager.inst().isDownloadInfoExisted(mParams.mAdId)) {
            // The progress view is shown only when tryResume returns true and the landing page
            // progress bar setting is on. A failed resume or a disabled setting hides it with
            // GONE.
            if (WebViewAdDownloadManager.inst().tryResume(getContext(),
                    mParams.mAdId, mParams.mLogExtra,
                    getDownloadStatusChangeListener())
                    && AppData.inst().getAbSettings().isLandingPageProgressBarVisible()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
            } else {
                getDownloadProgressView().setVisibility(View.GONE);
            }
        }
    }

    private void
    tryPauseDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36592, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36592, new Class[0], void.class);
            return;
        }
        if (mParams.mAdId > 0) {
            WebViewAdDownloadManager.inst().tryPause(mParams.mAdId);
        }
    }

    private void
    tryDestroyDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36593, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36593, new Class[0], void.class);
            return;
        }
        if (mAdId > 0) {
            WebViewAdDownloadManager.inst().tryDestroy(mAdId);
        }
    }

    private AdDownloadStatusChangeListener getDownloadStatusChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36594, new Class[0], AdDownloadStatusChangeListener.class)) {
            return (AdDownloadStatusChangeListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    36594, new Class[0], AdDownloadStatusChangeListener.class);
        }
        // Built once and then reused, so every tryResume call is handed the same listener
        // instance.
        if (mDownloadStatusChangeListener == null) {
            mDownloadStatusChangeListener = new WebviewDownloadStatusChangeListener();
        }

        return mDownloadStatusChangeListener;
    }

    /**
     * Maps each download callback to its own state on the progress view and makes the view visible
     * first. A percent value is passed through only for the active and paused states.
     */
    private class WebviewDownloadStatusChangeListener implements AdDownloadStatusChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36655, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36655, new Class[0], void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(0);
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo info, int percent) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                    36656, new Class[]{DownloadShortInfo.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                        36656, new Class[]{DownloadShortInfo.class, int.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setStateAndProgress(1, percent);
            }
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo info, int percent) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                    36657, new Class[]{DownloadShortInfo.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info, new Integer(percent)}, this, changeQuickRedirect, false,
                        36657, new Class[]{DownloadShortInfo.class, int.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setStateAndProgress(2, percent);
            }
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                    36658, new Class[]{DownloadShortInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                        36658, new Class[]{DownloadShortInfo.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(5);
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                    36659, new Class[]{DownloadShortInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                        36659, new Class[]{DownloadShortInfo.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(4);
            }
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                    36660, new Class[]{DownloadShortInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                        36660, new Class[]{DownloadShortInfo.class}, void.class);
                return;
            }
            if (isUpdateViewStateEnabled()) {
                getDownloadProgressView().setVisibility(View.VISIBLE);
                getDownloadProgressView().setState(3);
            }
        }

        private boolean isUpdateViewStateEnabled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36661, new Class[0], boolean.class)) {
                // The patch result comes back as an Object and is unboxed to a primitive boolean
                // here.
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36661, new Class[0], boolean.class)).booleanValue();
            }
            // Views are touched only while the fragment is added and the same progress bar setting
            // used by tryResumeDownload is on. When either is false, every callback below does
            // nothing.
            return isAdded() && AppData.inst().getAbSettings().isLandingPageProgressBarVisible();
        }
    }

    public ClickMonitor getClickMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                36595, new Class[0], ClickMonitor.class)) {
            return (ClickMonitor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 36595, new Class[0], ClickMonitor.class);
        }
        // Built on the first call with whatever mContext holds at that moment. It is then cached
        // and reused for every later call.
        if (mClickMonitor == null) {
            mClickMonitor = new ClickMonitorImpl(mContext);
        }

        return mClickMonitor;
    }

    private static class ArticlePlayCompleteListener implements IVideoController.IPlayCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so the listener does not keep the fragment reachable. Every callback checks
         * get() and does nothing once the reference has been cleared.
         */
        private WeakReference<NewArticleDetailFragment> fragment;

        public ArticlePlayCompleteListener(NewArticleDetailFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onShare(int index, boolean isFullScreen){
            if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    36645, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                        36645, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // When no share type matches the index, this falls back to onShareVideo with
            // "detail_video_over". Otherwise the chosen channel is shared directly, with a
            // position label that depends on whether the player is fullscreen.
            ShareType.Share shareType = ShareSortUtils.getInstance().getVideoControllerShareType(index);
            if (shareType == null) {
                if (fragment != null && fragment.get() != null) {
                    ((NewArticleDetailFragment) fragment.get()).getDetailActivity().onShareVideo(false, false, false,"detail_video_over");
                }
            } else {
                if (fragment != null && fragment.get() != null) {
                    if (isFullScreen){
                        ((NewArticleDetailFragment) fragment.get()).getDetailActivity().onDirectShare(shareType, "share_position_detail_fullscreen_exposed");
                    } else {
                        ((NewArticleDetailFragment) fragment.get()).getDetailActivity().onDirectShare(shareType, "detail_video_over_exposed");
                    }
                }
            }
        }

        @Override
        public boolean onReplay() {
            return false;
        }
    }

    private static class ArticlePlayShareListener implements IVideoController.IShareListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly for the same reason as in ArticlePlayCompleteListener. Each handler does
         * nothing once the fragment has been cleared.
         */
        private WeakReference<NewArticleDetailFragment> fragment;

        public ArticlePlayShareListener(NewArticleDetailFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        /**
         * The three share entry points differ only in the three boolean flags and the position
         * label passed to onShareVideo. Keep each label matched to its own button.
         */
        @Override
        public void onFullScreenMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36646, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36646, new Class[0], void.class);
                return;
            }
            if (fragment != null && fragment.get() != null) {
                ((NewArticleDetailFragment) fragment.get()).getDetailActivity().onShareVideo(true, true, true, "detail_video_fullscreen_more");
            }
        }

        @Override
        public void onFullScreenShareClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36647, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36647, new Class[0], void.class);
                return;
            }
            if (fragment != null && fragment.get() != null) {
                ((NewArticleDetailFragment) fragment.get()).getDetailActivity().onShareVideo(true, true, false,"detail_video_fullscreen_share");
            }
        }

        @Override
        public void onTopMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    36648, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        36648, new Class[0], void.class);
                return;
            }
            if (fragment != null && fragment.get() != null) {
                ((NewArticleDetailFragment) fragment.get()).getDetailActivity().onShareVideo(false, false, true, "detail_video_top_more");
            }
        }

    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no runtime presence
     * and no effect on behaviour.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface APPEAR_STATUS {
    }

    class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }

    @Override
    public void handleShareBtnClicked(int entrance) {

    }

    @Override
    public void handleWxShareBtnClicked(String desc, JSONObject obj) {

    }

    @Override
    public void handleMomentShareBtnClicked(String desc, JSONObject obj) {

    }

    @Override
    public void handleQQShareBtnClicked(String desc, JSONObject obj) {

    }

    @Override
    public void handleFavorBtnClicked() {

    }

    @Override
    public void handleMoreBtnClicked() {

    }

    @Override
    public String getLoginSource() {
        // A fixed source string is reported for every login started from this fragment.
        return "article_detail_favor";
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    /**
     * The fragment itself serves as the detail fragment, the plain Fragment and the component for
     * these lookups.
     */
    @Override
    public IDetailFragment getDetailFragment() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public IComponent getIComponent() {
        return this;
    }

    @Override
    public DetailTTAndroidObject getJsObject() {
        // Always null here, so callers of getJsObject must handle a missing bridge object from
        // this fragment.
        return null;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, JSONObject jsonObject) {
        return false;
    }

    @Override
    public void onUserLoaded(int requestId, BaseUser user) {

    }

    @Override
    public void onWapContentLoaded(String s, long l, HttpResponseData httpResponseData) {

    }

    @Override
    public void onLocalDetailLoaded(Article article, SpipeItem spipeItem, ArticleDetail articleDetail) {

    }
}
