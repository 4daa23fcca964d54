package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.bytedance.article.common.jsbridge.annotations.JsBridgeMethod;
import com.bytedance.article.common.jsbridge.annotations.JsParam;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.DetailRecomImageAd;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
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
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.detail.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.InfoLRUCache;
import org.json.JSONObject;

/**
 * Detail screen for a picture group. Besides the listener roles it implements, the methods tagged
 * with JsBridgeMethod are reached by name from the page's JS bridge, so renaming a tag breaks the
 * page call.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback,
        BaseTTAndroidObject.IJsDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mAdArticleUrl;
    long mAdId;
    int mBgColor;
    String mCategoryName;
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;
    float mDensity;
    private DetailHelper mDetailHelper;
    DiggAnimationView mDiggAnimationView;
    boolean mDisableInfoLayer;
    int mFontSizePref;
    long mGroupId;
    private String mGrowthFrom;
    private NewPicGroupDetailViewHolder mHolder;
    protected BaseImageManager mImageManager;
    protected LayoutInflater mInflater;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    boolean mIsUgcStyle;
    long mItemId;
    int mListType;
    String mLogExtra;
    String mLogPbStr;
    private boolean mPannable;
    ViewGroup mRootView;
    String mSource;
    DateTimeFormat mTimeFormat;
    int mArticleType;
    AppData mAppData;
    Article mArticle;
    protected boolean mIsJumpComment;
    protected boolean mShowWriteCommentDialog;
    protected String mDetailSrcLabel;
    protected int mStayTt;
    protected String mGdExtJson;
    protected String mEnterFrom;
    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    int mAggrType;
    protected boolean mFromApn;
    protected boolean mNoHwAcceleration;
    protected int mPreviousTaskId;
    protected String mPreviousTaskIntent;
    int mGroupFlags;
    int mReqId;
    ShareHelper mShareHelper;
    boolean mViewSingleId;
    long mFromGid;

    @JsBridgeMethod("relatedShow")
    private void relatedShow() {
        // When a Robust patch is installed for this method, the call is handed to the patch and
        // the body below is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35707, new Class[0], Void.TYPE);
            return;
        }
        updatePictureType(3, null);
    }

    @JsBridgeMethod("adImageShow")
    private void adImageShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35708, new Class[0], Void.TYPE);
            return;
        }
        updatePictureType(2, null);
    }

    @JsBridgeMethod("slideDownload")
    private void showSavePictureBottomDialog(@JsParam("image_url") String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 35709, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 35709, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(url)) {
            if (checkPictureHolder(this.mHolder)) {
                this.mHolder.pictureContentHolder.showSavePictureBottomDialog(url);
            }
        }
    }

    @JsBridgeMethod("toggleGalleryBars")
    private void toggleBars() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35710, new Class[0], Void.TYPE);
        } else if (checkPictureHolder(this.mHolder) && !this.mHolder.pictureContentHolder.mIsCommentListShown && !isFinishing()) {
            // The activity gets the visibility as it was before the flip. The flag is inverted
            // afterwards, so the logged event names the new state: hiding visible bars logs
            // "hide_content".
            getDetailActivity().toggleBars(this.mHolder.pictureContentHolder.mIsToobarVisible);
            this.mHolder.pictureContentHolder.mIsToobarVisible = !this.mHolder.pictureContentHolder.mIsToobarVisible;
            onEvent(this.mHolder.pictureContentHolder.mIsToobarVisible ? "show_content" : "hide_content");
        }
    }

    @JsBridgeMethod("adImageClick")
    public void onAdImageClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35711, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.info_holder != null && this.mHolder.info_holder.mInfo != null && this.mHolder.info_holder.mInfo.recomImageAd != null) {
            DetailRecomImageAd recomAd = this.mHolder.info_holder.mInfo.recomImageAd;
            AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(getContext(), "embeded_ad", "click", recomAd.mId, recomAd.mLogExtra);
            AdsAppItem.handleWebItemAd(getContext(), recomAd.mOpenUrl, recomAd.mWebUrl, recomAd.mWebTitle, recomAd.mOrientation, true, configure);
        }
    }

    @JsBridgeMethod("adImageLoadFinish")
    private void onRecomAdImageLoadFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35712, new Class[0], Void.TYPE);
        } else {
            sendRecomAdEvent("load_finish");
        }
    }

    @JsBridgeMethod("zoomStatus")
    private void onPanChanged(@JsParam("value") String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 35713, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 35713, new Class[]{String.class}, Void.TYPE);
            return;
        }
        boolean zoomed = false;
        // Only the exact string "zoomIn" enables panning. Any other value, null included, clears
        // it and turns zoom off.
        this.mPannable = "zoomIn".equals(value);
        if (this.mPannable) {
            zoomed = true;
        }
        setImageZoom(zoomed);
    }

    /**
     * Reads launch arguments and the article into fields. Returns false when there are no
     * arguments or the activity has no article, and in that case the remaining fields are left
     * unchanged.
     */
    boolean extractParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35714, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35714, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        // The article comes from the hosting detail activity, not from the bundle, and is stored
        // through setArticle so it may also be cached.
        setArticle(getDetailActivity().getArticle());
        if (this.mArticle == null) {
            return false;
        }
        boolean viewComment = false;
        this.mNoHwAcceleration = args.getBoolean("bundle_no_hw_acceleration", false);
        this.mFromApn = args.getBoolean("from_notification", false);
        this.mGdExtJson = args.getString("gd_ext_json");
        this.mCategoryName = args.getString("category");
        this.mEnterFrom = args.getString("enter_from");
        viewComment = args.getBoolean("view_comments", false);
        this.mIsJumpComment = args.getBoolean("is_jump_comment", false);
        this.mShowWriteCommentDialog = args.getBoolean("show_write_comment_dialog", false);
        this.mGrowthFrom = args.getString("growth_from");
        // An explicit detail_source wins over the notification flag. With neither present, the
        // label keeps its previous value.
        if (args.containsKey("detail_source")) {
            this.mDetailSrcLabel = args.getString("detail_source");
        } else if (this.mFromApn) {
            this.mDetailSrcLabel = "click_apn";
        }
        // mStayTt is assigned only when the key exists. If the key is absent, the previous value
        // stays and the task fields are not read. The previous task id and intent are read only
        // when stay_tt is 0.
        if (args.containsKey("stay_tt") && (this.mStayTt = args.getInt("stay_tt")) == 0) {
            this.mPreviousTaskId = args.getInt("previous_task_id");
            this.mPreviousTaskIntent = args.getString("previous_task_intent");
        }
        this.mIsUgcStyle = args.getBoolean("is_ugc_style");
        this.mViewSingleId = args.getBoolean("view_single_id", false);
        // Ids and flags always come from the article, never from the arguments.
        this.mGroupId = this.mArticle.mGroupId;
        this.mItemId = this.mArticle.mItemId;
        this.mAggrType = this.mArticle.mAggrType;
        this.mGroupFlags = this.mArticle.mGroupFlags;
        this.mArticleType = this.mArticle.mArticleType;
        this.mAdId = args.getLong("ad_id", 0L);
        this.mLogExtra = args.getString("bundle_download_app_extra");
        this.mSource = args.getString("bundle_source");
        this.mLogPbStr = args.getString("log_pb");
        // In single-id mode, only the source gid and, for a positive ad id, the article URL are
        // read. List type and top-comment ids keep their old values.
        if (this.mViewSingleId) {
            this.mFromGid = args.getLong("from_gid", 0L);
            if (this.mAdId > 0) {
                this.mAdArticleUrl = args.getString("article_url");
            }
        } else {
            this.mListType = args.getInt("list_type", 0);
            // The comment adapter may not be built yet. The ad id reaches it here only if the
            // holder and adapter already exist.
            if (!(this.mHolder == null || this.mHolder.commentAdapter == null)) {
                this.mHolder.commentAdapter.mAdId = this.mAdId;
            }
            if (viewComment && this.mArticle != null) {
                // The top comment group is set even when the article has no comment. The comment
                // id then stays at its previous value, 0 by default.
                this.mTopCommentGroupId = this.mArticle.mGroupId;
                if (this.mArticle.mComment != null) {
                    this.mTopCommentId = this.mArticle.mComment.mId;
                }
            }
        }
        return true;
    }

    public void sendClickRelatedGalleryEvent(String modelName, long groupId) {
        if (PatchProxy.isSupport(new Object[]{modelName, new Long(groupId)}, this, changeQuickRedirect, false, 35715, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{modelName, new Long(groupId)}, this, changeQuickRedirect, false, 35715, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else if (modelName != null && modelName.equals("related") && groupId > 0) {
            MobClickCombiner.onEvent(getContext(), "slide_detail", "click_related", groupId, 0L);
        }
    }

    private void onRepostEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35716, new Class[0], Void.TYPE);
            return;
        }
        // Any exception here, including a missing article, is caught and printed, and the share
        // event is then not sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("item_id", this.mArticle.mItemId);
            jsonObject.put("source", getDetailSrcLabel());
            MobClickCombiner.onEvent(getContext(), "detail_share", "share_weitoutiao", this.mArticle.mGroupId, 0L, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPictureFollowEvent(String followSourse) {
        if (PatchProxy.isSupport(new Object[]{followSourse}, this, changeQuickRedirect, false, 35717, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followSourse}, this, changeQuickRedirect, false, 35717, new Class[]{String.class}, Void.TYPE);
        } else if (this.mArticle != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_id", this.mArticle.mItemId);
                long publisherId = this.mArticle.mediaUserId;
                // Fall back to the UGC author when there is no media user
                if (publisherId <= 0 && this.mArticle.mUgcUser != null) {
                    publisherId = this.mArticle.mUgcUser.user_id;
                }
                // If building the JSON fails, the exception is swallowed silently and no follow
                // event is logged.
                MobClickCombiner.onEvent(getContext(), "slide_detail", followSourse, publisherId, 0L, jsonObject);
            } catch (Exception exp) {
            }
        }
    }

    private void setArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35718, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35718, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        this.mArticle = article;
        // The field is always replaced, even with null. Only articles with a positive group id go
        // into the shared app cache.
        if (this.mArticle != null && this.mArticle.mGroupId > 0) {
            this.mAppData.addArticleToCache(this.mArticle);
        }
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35719, new Class[0], Void.TYPE);
            return;
        }
        // This calls into mDetailHelper directly, so the helper must be assigned before init runs.
        this.mDetailHelper.init();
        this.mShareHelper = new ShareHelper(getContext(), this, this.mAppData, false);
        this.mTimeFormat = new DateTimeFormat(getContext());
        this.mReqId++;
        this.mImageManager = new BaseImageManager(getContext());
        this.mDiggAnimationView = DiggAnimationView.addDiggAnimationView(this.mRootView);
    }

    private void initArticleAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35720, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        // Needs an attached context, since the inflater and display density both come from it.
        this.mInflater = LayoutInflater.from(context);
        this.mFontSizePref = this.mAppData.getFontSizePref();
        this.mDensity = context.getResources().getDisplayMetrics().density;
        // This stores the color resource id, not a resolved color value, so it must be resolved
        // before painting.
        this.mBgColor = R.color.detail_activity_bg_color;
        this.mInfoCache = new InfoLRUCache<>(8, 8);
        this.mCommentCache = new InfoLRUCache<>(8, 8);
        this.mDisableInfoLayer = this.mAppData.getDisableInfoLayer();
    }
}
