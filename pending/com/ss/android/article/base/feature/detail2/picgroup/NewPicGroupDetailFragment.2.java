package com.ss.android.article.base.feature.detail2.picgroup;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.article.common.comment.CommentImpressionHelper;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.jsbridge.annotations.JsBridgeMethod;
import com.bytedance.article.common.jsbridge.annotations.JsParam;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.detail.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.WebHistoryTrackerHelper;
import com.ss.android.night.NightModeManager;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.theme.ThemeConfig;
import org.json.JSONObject;

public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener,
        IDetailFragment, IWebClientCallback,
        NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback,
        PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener,
        SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {
    /**
     * Each method below checks PatchProxy.isSupport first; when it returns true, the call goes to
     * accessDispatch and the method's own body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View findViewById(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 35696, new Class[]{int.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 35696, new Class[]{int.class}, View.class);
        }
        // Valid only after onCreateView has assigned mRootView.
        return mRootView.findViewById(id);
    }

    public boolean isFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35697, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35697, new Class[0], Boolean.TYPE)).booleanValue();
        }
        NewDetailActivity detailActivity = getDetailActivity();
        // A missing host activity counts as finishing.
        return detailActivity == null || detailActivity.isFinishing();
    }

    Resources mResource;
    protected SpipeData mSpipe;
    ViewGroup mRootView;
    AppData mAppData;
    DBHelper mDBHelper;

    public ArticleShareHelper mArticleShareHelper; // 处理分享
    @Override
    public void handleWxShareBtnClicked(String sharePosition, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{sharePosition, extJson}, this, changeQuickRedirect, false, 35698, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharePosition, extJson}, this, changeQuickRedirect, false, 35698, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Position and extra JSON are set on the helper before handleItemShare so this share
        // carries them.
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(2, mArticle);
    }

    @Override
    public void handleQQShareBtnClicked(String sharePosition, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{sharePosition, extJson}, this, changeQuickRedirect, false, 35699, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharePosition, extJson}, this, changeQuickRedirect, false, 35699, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(3, mArticle);
    }

    @Override
    public void handleMomentShareBtnClicked(String sharePosition, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{sharePosition, extJson}, this, changeQuickRedirect, false, 35700, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharePosition, extJson}, this, changeQuickRedirect, false, 35700, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(1, mArticle);
    }

    @Override
    public void handleShareBtnClicked(int shareType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 35701, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 35701, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Negative share types are ignored, and nothing is logged or shared.
        if (shareType < 0) {
            return;
        }
        // Always overwrites any position left on the helper by an earlier share.
        mArticleShareHelper.setSharePosition("detail_bottom_bar_out");
        mArticleShareHelper.handleItemShare(shareType, mArticle);
    }

    boolean mFirstResume;
    protected String mEnterFrom;

    Article mArticle;
    String mCategoryName;
    long mAdId;
    int mAggrType;

    private DetailParams mDetalParams;
    long mGroupId;
    int mGroupFlags;

    private boolean mIsArticleTypeKnown;
    int mArticleType;
    long mItemId;
    ItemActionHelper mActionHelper;

    private DetailHelper mDetailHelper;

    private boolean mPannable;
    boolean mNightMode;
    protected boolean mNoHwAcceleration;
    NewCommentAdapter mCommentAdapter;
    private DetailTTAndroidObject mJsObject;

    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mCommentImpressionGroup;

    JSONObject mHttpHeaders;
    String mUserAgent;
    private NewPicGroupDetailViewHolder mHolder;
    private DetailLoader mDetailLoader;
    protected Context mContext;
    private int mSwipeHeight;
    private int mScreenHeight;
    private int mScreenWidth;
    private ArticleAwardHelper mPicAwardHelper;
    long mFromGid;
    boolean mHasAppendRecomAdAndRelatedGallery;
    private WebHistoryTrackerHelper mWebHistoryTrackerHelper;
    private boolean showGalleryDetailFollow;

    private SSCallback mOnCommentAddListener;
    private long msgId;
    private final WeakHandler mHandler;

    private void internalOnCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35702, new Class[0], Void.TYPE);
            return;
        }
        mAppData = AppData.inst();

        if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            mPicAwardHelper = new ArticleAwardHelper(mHandler, 3);
        }

        // These three registrations run before the params check, so they are in place even when
        // the early return below finishes the activity.
        CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);

        SubscribeManager.instance().addWeakListener(this);

        SpipeUserMgr.getInstance(getContext()).addWeakClient(this);

        mActionHelper = new ItemActionHelper(getContext(), null, null);
        // mContext is assigned inside this expression; later code that reads mContext relies on
        // it.
        mResource = (mContext = getContext()).getResources();
        mSpipe = SpipeData.instance();
        mNightMode = mAppData.isNightModeToggled();
        mFirstResume = true;
        mDBHelper = DBHelper.getInstance(getContext());

        // On failure the activity is finished and the rest is skipped, so mDetalParams,
        // mDetailHelper, mHolder, mDetailLoader and mArticleShareHelper stay null. Methods
        // reachable after this must tolerate that.
        if (!extractParams()) {
            getActivity().finish();
            return;
        }
        mDetalParams = getDetailActivity().getDetailParams();
        mDetailHelper = new DetailHelper(getDetailActivity(), ItemType.ARTICLE, mHandler, mActionHelper, "detail");

        showGalleryDetailFollow = AppData.inst().getAbSettings().isGalleryDetailShowFollow();

        sendClickRelatedGalleryEvent(mEnterFrom, mFromGid);

        // The type counts as known only when flags are nonzero and the type is valid; otherwise
        // mIsArticleTypeKnown keeps its default of false.
        if (mGroupFlags != 0 && Article.isArticleTypeValid(mArticleType)) {
            mIsArticleTypeKnown = true;
        }

        // This can only switch hardware acceleration off; a true value already set is never
        // cleared here.
        if (!mNoHwAcceleration) {
            mNoHwAcceleration = mAppData.getForceNoHwAcceleration();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            msgId = bundle.getLong("msg_id", 0);
        }
        // Sticky comments are enabled only for a positive msg_id and only if the comment adapter
        // already exists at this point; a missing argument leaves msgId at 0.
        if (msgId > 0 && mCommentAdapter != null) {
            mCommentAdapter.setNeedShowStickComments(true);
        }
        mScreenHeight = mResource.getDisplayMetrics().heightPixels;
        mScreenWidth = mResource.getDisplayMetrics().widthPixels;
        mImpressionManager = new TTImpressionManager();

        mCommentImpressionGroup = new ImpressionGroup() {
            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35914, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35914, new Class[0], String.class);
                }
                // Falls back to mGroupId while no article is loaded, so the key stays stable
                // before and after loading when both ids match.
                return String.valueOf(mArticle != null ? mArticle.mGroupId : mGroupId);
            }

            @Override
            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35915, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35915, new Class[0], JSONObject.class);
                }
                // Without an article the item_id and aggr_type fields are left out.
                if (mArticle != null) {
                    JsonBuilder extraBuilder = new JsonBuilder();
                    extraBuilder.put("item_id", mArticle.mItemId);
                    extraBuilder.put("aggr_type", mArticle.mAggrType);
                    return CommentImpressionHelper.fillArticleCommentExtra(extraBuilder.create());
                } else {
                    return CommentImpressionHelper.fillArticleCommentExtra(null);
                }
            }

            @Override
            public int getListType() {
                return 2;
            }
        };

        // Order matters: initViewHolder must run before the next line dereferences
        // mHolder.webview.
        init();
        initArticleAdapter();
        initViewHolder();

        mHolder.webview.setBackgroundColor(mResource.getColor(R.color.gallery_detail_item_bg));
        mDetailLoader = new DetailLoader(mCategoryName, mUserAgent, mHttpHeaders, mAdId, this, mHandler, 0);
        mDetailLoader.setArticlePage(2);

        tryBindWapHeaders(mArticle);

        DetailActionListener detailActionListener = new DetailActionListener() {

            @Override
            public boolean onMoreActionItemClick(MoreItem moreItem, View view, BaseDialog dialog) {
                if (PatchProxy.isSupport(new Object[]{moreItem, view, dialog}, this, changeQuickRedirect, false, 35916, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{moreItem, view, dialog}, this, changeQuickRedirect, false, 35916, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)).booleanValue();
                }

                if (moreItem == null) {
                    return false;
                }
                boolean handled = false;
                // Only actions 13, 14 and 16 return true. All others, including unknown ids,
                // report the click as unhandled after any side effect.
                switch (moreItem.actionId) {
                    case 1:
                        getDetailActivity().refreshShareBtn(1);
                        break;
                    case 2:
                        getDetailActivity().refreshShareBtn(2);
                        break;
                    // Actions 3 and 4 both refresh the share button with the same value.
                    case 3:
                    case 4:
                        getDetailActivity().refreshShareBtn(3);
                        break;
                    case 12:
                        onPictureEvent("pgc_button");
                        break;
                    // The block has no break, so after the favorite handling it falls into the
                    // shared handled = true below.
                    case 13: {
                        Article article = mArticle;
                        // Reads the field once into a local so the null check and both uses see
                        // the same article.
                        if (article != null) {
                            onEvent(article.mUserRepin ? "unfavorite_button" : "favorite_button", article);
                            handleFavorClick();
                        }
                    }
                    handled = true;
                    break;
                    case 14:
                        // The new mode is the inverse of the stored toggle. It is saved in app
                        // data before NightModeManager and the theme callbacks run, so listeners
                        // read the new value.
                        boolean mode = !mAppData.isNightModeToggled();
                        mAppData.setNightMode(mode);
                        NightModeManager.setNightMode(mContext, mode);
                        CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
                        onPictureEvent(mode ? "click_to_night" : "click_to_day");
                        // The dialog may be null. When present, it is re-themed in place instead
                        // of being left in the old theme.
                        if (dialog != null) {
                            dialog.tryRefreshTheme();
                            dialog.requestInterruptDissmiss();
                        }
                        handled = true;
                        break;
                    case 15:
                        onEvent("display_setting");
                        break;
                    case 16:
                        handleReportClick();
                        handled = true;
                        break;
                    default:
                        break;
                }

                return handled;
            }

            @Override
            public void fontAction(int fontSize) {
                if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 35917, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 35917, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The preference changes for any value, but only 0 to 3 log an event: 0 is middle,
                // 1 small, 2 big, 3 ultra big.
                onFontSizePrefChanged(fontSize);
                if (fontSize == 0) {
                    onEvent("font_middle");
                } else if (fontSize == 1) {
                    onEvent("font_small");
                } else if (fontSize == 2) {
                    onEvent("font_big");
                } else if (fontSize == 3) {
                    onEvent("font_ultra_big");
                }
            }

            @Override
            public void brightAction(int brightType) {
                if (PatchProxy.isSupport(new Object[]{new Integer(brightType)}, this, changeQuickRedirect, false, 35918, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(brightType)}, this, changeQuickRedirect, false, 35918, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Only the sign matters; zero logs nothing.
                if (brightType > 0) {
                    onEvent("intensity_up");
                } else if (brightType < 0) {
                    onEvent("intensity_down");
                }
            }

        };
        // Built after detailActionListener exists, because that listener is handed to the helper
        // as its callback.
        mArticleShareHelper = new ArticleShareHelper(getDetailActivity(), mActionHelper, mDetailHelper, 200);
        mArticleShareHelper.setArticleDetail(getDetailActivity().getArticleDetail());
        mArticleShareHelper.setJsObject(mJsObject);
        mArticleShareHelper.setForceNoContentShare(true);
        mArticleShareHelper.setCallBack(detailActionListener);
        mArticleShareHelper.setExtJson(getExtJsonObj());
        mArticleShareHelper.setCategoryName(mCategoryName);
        mArticleShareHelper.setShareSrcLabel(getShareSrcLabel());

        mWebHistoryTrackerHelper = new WebHistoryTrackerHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 35703, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 35703, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Registration happens on every view creation, not once per fragment instance.
        BusProvider.register(this);
        mRootView = (ViewGroup) inflater.inflate(R.layout.new_picture_detail_page,
                container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 35704, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 35704, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because setup needs mRootView, which onCreateView has
        // just set. It repeats whenever the view is recreated.
        internalOnCreate();
    }

    @JsBridgeMethod("setupFollowButton")
    private void setFollowButtonPos(@JsParam(value = "percent", defaultDouble = -1) double percent) {
        if (PatchProxy.isSupport(new Object[]{new Double(percent)}, this, changeQuickRedirect, false, 35705, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(percent)}, this, changeQuickRedirect, false, 35705, new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }
        if (percent >= 0 && showGalleryDetailFollow) {
            // Percent is a fraction of screen width, e.g. 0.5 on a 1080 px screen gives 540.
            getDetailActivity().movePicturePgcLayout((int) ((double) mScreenWidth * percent));
        }
    }

    @JsBridgeMethod("slideShow")
    private void onSlideShow(@JsParam("image_url") String imgUrl, @JsParam("cur_index") int curImageIndex,
                             @JsParam("all_pic") int allPic, @JsParam("text_offset_top") int textOffsetTop) {
        if (PatchProxy.isSupport(new Object[]{imgUrl, new Integer(curImageIndex), new Integer(allPic), new Integer(textOffsetTop)}, this, changeQuickRedirect, false, 35706, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgUrl, new Integer(curImageIndex), new Integer(allPic), new Integer(textOffsetTop)}, this, changeQuickRedirect, false, 35706, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A negative index leaves the picture type unchanged; index 0 and later indexes use
        // different types.
        if (curImageIndex > 0) {
            updatePictureType(1, imgUrl);
        } else if (curImageIndex == 0) {
            updatePictureType(0, imgUrl);
        }

        // If the holder check fails, index, zoom, swipe height and page change are all skipped.
        if (checkPictureHolder(mHolder)) {
            mHolder.pictureContentHolder.updatePictureIndex(allPic, curImageIndex);
            // Every slide turns panning off and resets zoom, so a new image never keeps the
            // previous one's zoom.
            mPannable = false;
            setImageZoom(false);

            // textOffsetTop is in dp, e.g. 100 dp at density 3 gives 300 px. Zero or negative sets
            // Integer.MAX_VALUE so the height never limits a swipe.
            if (textOffsetTop > 0) {
                mSwipeHeight = (int) UIUtils.dip2Px(mContext, textOffsetTop);
            } else {
                mSwipeHeight = Integer.MAX_VALUE;
            }
            // Only the last image triggers the guide, e.g. index 4 of 5. It is skipped once
            // recommended ads and related galleries have been appended.
            if (curImageIndex == allPic - 1 && !mHasAppendRecomAdAndRelatedGallery) {
                showSwipeBackGuide();
            }

            // Receives mPannable after it was set to false above, so it always reports a
            // non-pannable page.
            onPageChanged(curImageIndex, mPannable);
        }
    }
}
