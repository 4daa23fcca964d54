package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.ILogEventContext;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.ugc.R;
import com.ss.android.wenda.WDStatistics;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler,
        ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext,
        ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ArticleDetailViewHolder mHolder;
    ViewGroup mRootView;

    // Detail resources
    Article mArticle;
    protected Context mContext;
    AppData mAppData;
    protected SpipeData mSpipe;
    Resources mResource;
    ArticleDetail mDetail;

    private AnswerDetailLoader mDetailLoader;
    ItemActionHelper mActionHelper;
    private DetailHelper mDetailHelper;
    public ArticleShareHelper mArticleShareHelper; // 分享
    DetailTTAndroidObject mJsObject;

    // Status
    boolean mFirstResume;
    boolean mNightMode;

    // Flags
    protected boolean mShowWriteCommentDialog;
    protected boolean mIsJumpComment;
    private boolean mPendingScrollDownWebView;

    // Values read from the arguments
    String mSource;
    String mQuery;
    long mSearchResultId;
    long mGroupId;
    long mItemId;
    int mAggrType;
    int mGroupFlags;
    int mArticleType;
    long mAdId;
    boolean mViewSingleId;
    JSONObject mLogPb;
    protected boolean mFromApn;
    long mFromGid;
    int mListType;
    String mLogExtra;
    String mCategoryName;

    protected int mStayTt;
    protected int mPreviousTaskId;
    protected String mPreviousTaskIntent;

    protected String mGdExtJson;
    protected String mApiParams;
    protected String mEnterFrom;
    private String mGrowthFrom;
    private String mAdArticleUrl;

    private final WeakHandler mHandler;

    // Listener
    private SSCallback mOnCommentAddListener;

    protected boolean mNoHwAcceleration;

    DBHelper mDBHelper;
    private View.OnClickListener mWendaClickListener;

    protected String mDetailSrcLabel;

    protected long mTopCommentGroupId;

    protected long mTopCommentId;

    /**
     * A null host counts as finishing, so callbacks arriving after detach do no work.
     */
    private boolean isFinishing() {
        // Every method first asks PatchProxy whether a replacement is registered under its numeric
        // id. If so, the dispatched result is returned and the body is skipped. The id and the
        // parameter type list passed to isSupport and accessDispatch must match.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57905, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57905, new Class[0], Boolean.TYPE)).booleanValue();
        }
        NewAnswerDetailActivity activity = getDetailActivity();
        return (activity == null) || activity.isFinishing();
    }

    private void internalOnCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57906, new Class[0], Void.TYPE);
            return;
        }
        // mAppData must be set before extractParams runs, because setArticle caches the article
        // through it.
        mAppData = AppData.inst();
        CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);

        mActionHelper = new ItemActionHelper(getContext(), null, null);
        mContext = getContext();
        mResource = mContext.getResources();
        mSpipe = SpipeData.instance();
        mNightMode = mAppData.isNightModeToggled();
        mFirstResume = true;

        mDBHelper = DBHelper.getInstance(getContext());
        // When extraction fails the host activity is finished and the rest of setup is skipped, so
        // mDetailHelper, mDetailLoader and mArticleShareHelper stay null for this view.
        if (!extractParams()) {
            getActivity().finish();
            return;
        }

        mDetailHelper = new DetailHelper(getDetailActivity(), ItemType.ARTICLE, mHandler, mActionHelper, "detail");

        // Either source can turn hardware acceleration off. The app-wide setting is read only when
        // the argument left the flag false, and nothing here turns it back on.
        if (!mNoHwAcceleration) {
            mNoHwAcceleration = mAppData.getForceNoHwAcceleration();
        }

        initCommentImpressionManager();

        init();
        initArticleAdapter();
        initViewHolder(findViewById(R.id.detail_page));
        // mRootView was inflated in onCreateView, which runs before onViewCreated, so it is set
        // here.
        mRootView.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));
        mHolder.webview.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));
        mDetailLoader = new AnswerDetailLoader(this, mHandler, mEnterFrom, mApiParams, mGdExtJson);
        DetailActionListener listener = new DetailActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
                if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 58092, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 58092, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)).booleanValue();
                } else if (item == null) {
                    return false;
                } else {
                    boolean result = true;
                    Article article;
                    // Only ids 13, 14 and 16 return true. Share items, 12, 15, unknown ids and a
                    // null item return false. Ids 3 and 4 both refresh the share button with 3.
                    switch (item.actionId) {
                        case 1:
                            getDetailActivity().refreshShareBtn(1);
                            result = false;
                            break;
                        case 2:
                            getDetailActivity().refreshShareBtn(2);
                            result = false;
                            break;
                        case 3:
                        case 4:
                            getDetailActivity().refreshShareBtn(3);
                            result = false;
                            break;
                        case 12:
                            NewAnswerDetailFragment.this.onEvent("pgc_button");
                            if (!(item.extra instanceof PgcUser)) {
                            }
                            result = false;
                            break;
                        case 13:
                            article = NewAnswerDetailFragment.this.mArticle;
                            if (article != null) {
                                // The event is chosen from the favourite state before
                                // handleFavorClick toggles it, so the log names the action about
                                // to happen. Keep the logging above the call.
                                if (article.mUserRepin) {
                                    NewAnswerDetailFragment.this.onEvent("unfavorite_button", article);
                                } else {
                                    NewAnswerDetailFragment.this.onEvent("favorite_button", article);
                                }
                                NewAnswerDetailFragment.this.handleFavorClick();
                            }
                            break;
                        case 14:
                            // The new mode is stored in AppData and NightModeManager before the
                            // theme callback fires, so listeners read the new value. The open
                            // dialog is then restyled and asked not to dismiss.
                            boolean nightMode = !NewAnswerDetailFragment.this.mAppData.isNightModeToggled();
                            NewAnswerDetailFragment.this.mAppData.setNightMode(nightMode);
                            NightModeManager.setNightMode(NewAnswerDetailFragment.this.mContext, nightMode);
                            CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
                            NewAnswerDetailFragment.this.onEvent(nightMode ? "click_to_night" : "click_to_day");
                            if (dialog != null) {
                                dialog.tryRefreshTheme();
                                dialog.requestInterruptDissmiss();
                            }
                            break;
                        case 15:
                            NewAnswerDetailFragment.this.onEvent("display_setting");
                            result = false;
                            break;
                        case 16:
                            NewAnswerDetailFragment.this.onEvent("report_button");
                            NewAnswerDetailFragment.this.handleReportClick();
                            break;
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
            }

            @Override
            public void fontAction(int ss) {
                if (PatchProxy.isSupport(new Object[]{new Integer(ss)}, this, changeQuickRedirect, false, 58093, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(ss)}, this, changeQuickRedirect, false, 58093, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                NewAnswerDetailFragment.this.onFontSizePrefChanged(ss);
                // The preference is applied for any value; only 0 to 3 are logged (0 middle, 1
                // small, 2 big, 3 ultra big).
                if (ss == 0) {
                    NewAnswerDetailFragment.this.onEvent("font_middle");
                } else if (ss == 1) {
                    NewAnswerDetailFragment.this.onEvent("font_small");
                } else if (ss == 2) {
                    NewAnswerDetailFragment.this.onEvent("font_big");
                } else if (ss == 3) {
                    NewAnswerDetailFragment.this.onEvent("font_ultra_big");
                }
            }

            @Override
            public void brightAction(int dir) {
                if (PatchProxy.isSupport(new Object[]{new Integer(dir)}, this, changeQuickRedirect, false, 58094, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(dir)}, this, changeQuickRedirect, false, 58094, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (dir > 0) {
                    NewAnswerDetailFragment.this.onEvent("intensity_up");
                } else if (dir < 0) {
                    NewAnswerDetailFragment.this.onEvent("intensity_down");
                }
            }
        };
        mArticleShareHelper = new ArticleShareHelper(getDetailActivity(), mActionHelper, mDetailHelper, 200, true);
        mArticleShareHelper.setWhereShare(1);
        mArticleShareHelper.setJsObject(mJsObject);
        mArticleShareHelper.setApiParams(mApiParams);
        mArticleShareHelper.setShareContentCallback(new ArticleShareHelper.ShareContentCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareContent(long bitmapId) {
                if (PatchProxy.isSupport(new Object[]{new Long(bitmapId)}, this, changeQuickRedirect, false, 58095, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(bitmapId)}, this, changeQuickRedirect, false, 58095, new Class[]{Long.TYPE}, Void.TYPE);
                } else if (!isFinishing()) {
                    String content = NewAnswerDetailFragment.this.mDetail != null ? NewAnswerDetailFragment.this.mDetail.mContent : null;
                    NewAnswerDetailFragment.this.shareContentBySDK(bitmapId, content);
                }
            }
        });
        mArticleShareHelper.setCallBack(listener);
        mArticleShareHelper.setExtJson(getExtJsonObj());
        mArticleShareHelper.setCategoryName(mCategoryName);
        mArticleShareHelper.setShareSrcLabel(getShareSrcLabel());
        // The listener is built once and reused if setup runs again for a recreated view.
        if (mWendaClickListener == null) {
            mWendaClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58096, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58096, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (NewAnswerDetailFragment.this.getContext() instanceof ILogEventContext) {
                        MobClickCombiner.onEvent(NewAnswerDetailFragment.this.getContext(), ((ILogEventContext) NewAnswerDetailFragment.this.getContext()).getEventName(), "header_clicked");
                    }
                    String enterFrom = NewAnswerDetailFragment.this.getExtJsonObj().optString("enter_from");
                    // An answer opened from an answer list returns to that list by finishing.
                    // Otherwise the question list opens only when a question id is known, and the
                    // click does nothing without one.
                    if ("click_answer".equals(enterFrom) || "click_answer_fold".equals(enterFrom)) {
                        NewAnswerDetailFragment.this.getActivity().finish();
                    } else if (NewAnswerDetailFragment.this.mDetail != null && !StringUtils.isEmpty(NewAnswerDetailFragment.this.mDetail.mQuestionId)) {
                        AdsAppActivity.startAdsAppActivity(NewAnswerDetailFragment.this.getActivity(), NewAnswerDetailFragment.this.generateSchema(), (String) null);
                    }
                }
            };
        }
        ActivityStackManager.addActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getDetailActivity());
        showSearchTitleBar();
    }

    /**
     * Requires mDetail with a question id; the only caller checks both. For question id 123 the
     * schema carries qid 123, gd_ext_json holding {"enter_from":"click_header"}, and api_param
     * only when the derived value is non-empty.
     */
    private String generateSchema() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57907, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57907, new Class[0], String.class);
        }
        UrlBuilder urlBuilder = new UrlBuilder("sslocal://wenda_list");
        urlBuilder.addParam("qid", this.mDetail.mQuestionId);
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("enter_from", "click_header");
        urlBuilder.addParam("gd_ext_json", jsonBuilder.create().toString());
        String str = WDStatistics.getNextPageApiParams(mApiParams, "answer_detail");
        if (!StringUtils.isEmpty(str)) {
            urlBuilder.addParam("api_param", str);
        }
        return urlBuilder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57908, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57908, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Registration happens per created view and is undone in onDestroyView, keeping the bus
        // balanced across view recreation.
        BusProvider.register(this);
        mRootView = (ViewGroup)inflater.inflate(R.layout.answer_detail_fragment2, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 57909, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 57909, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Setup runs on every view creation, not once per fragment, so it repeats if the view is
        // recreated.
        internalOnCreate();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57910, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        BusProvider.unregister(this);
    }

    /**
     * Returns false when there are no arguments or the host activity has no article. Everything
     * else is optional and falls back to defaults. The host activity must be non-null here, as it
     * is used unguarded.
     */
    boolean extractParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57911, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57911, new Class[0], Boolean.TYPE);
        }
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        // The article and detail come from the host activity, not the arguments. The ids below are
        // copied from it.
        setArticle(getDetailActivity().getArticle());
        if (mArticle == null) {
            return false;
        }
        mNoHwAcceleration = args.getBoolean("bundle_no_hw_acceleration", false);
        mDetail = getDetailActivity().getArticleDetail();
        mFromApn = args.getBoolean("from_notification", false);
        mGdExtJson = args.getString("gd_ext_json");
        mApiParams = args.getString("api_param");
        // mEnterFrom is assigned from gd_ext_json two lines below, so this call sees whatever
        // mEnterFrom held before extractParams ran.
        mApiParams = WDStatistics.getApiParams(mApiParams, mEnterFrom, "answer_detail");
        mCategoryName = args.getString("category");
        mEnterFrom = JsonUtil.parseValueByName(mGdExtJson, "enter_from");

        boolean isViewComments = args.getBoolean("view_comments", false);
        mIsJumpComment = args.getBoolean("is_jump_comment", false);

        mPendingScrollDownWebView = mIsJumpComment;
        mShowWriteCommentDialog = args.getBoolean("show_write_comment_dialog", false);

        mGrowthFrom = args.getString("growth_from");
        // An explicit detail_source wins over the notification label. With neither, the label
        // stays null.
        if (args.containsKey("detail_source")) {
            mDetailSrcLabel = args.getString("detail_source");
        } else if (mFromApn) {
            mDetailSrcLabel = "click_apn";
        }

        // The previous task fields are read only when stay_tt is present and equals 0.
        if (args.containsKey("stay_tt")) {
            mStayTt = args.getInt("stay_tt");
            if (mStayTt == 0) {
                mPreviousTaskId = args.getInt("previous_task_id");
                mPreviousTaskIntent = args.getString("previous_task_intent");
            }
        }

        if (!StringUtils.isEmpty(mGdExtJson)) {
            try {
                JSONObject jsonObj = new JSONObject(mGdExtJson);
                if (jsonObj.has("log_pb")) {
                    String logPb = jsonObj.optString("log_pb");
                    if (!StringUtils.isEmpty(logPb)) {
                        mLogPb = new JSONObject(logPb);
                    }
                }
            } catch (JSONException e) {
            }
        }

        mViewSingleId = args.getBoolean("view_single_id", false);

        mGroupId = mArticle.mGroupId;
        mItemId = mArticle.mItemId;
        mAggrType = mArticle.mAggrType;
        mGroupFlags = mArticle.mGroupFlags;
        mArticleType = mArticle.mArticleType;
        mAdId = args.getLong("ad_id", 0L);
        mLogExtra = args.getString("bundle_download_app_extra");
        if (!StringUtils.isEmpty(mGdExtJson)) {
            // A parse failure leaves source, query and search id at their defaults. A failure in
            // log_pb keeps the fields already read.
            try {
                JSONObject jsonObj = new JSONObject(mGdExtJson);
                mSource = jsonObj.optString("source");
                mQuery = jsonObj.optString("query");
                mSearchResultId = jsonObj.optLong("search_result_id");

                if (jsonObj.has("log_pb")) {
                    String logPb = jsonObj.optString("log_pb");
                    if (!StringUtils.isEmpty(logPb)) {
                        mLogPb = new JSONObject(logPb);
                    }
                }
            } catch (JSONException e) {
            }
        }

        // Single-id mode reads from_gid and the lock-screen list type, and keeps the article URL
        // only for a positive ad id. Otherwise the plain list type and top-comment ids apply.
        if (mViewSingleId) {
            mFromGid = args.getLong("from_gid", 0L);
            mListType = args.getInt("list_type_lock_screen", 0);
            if (mAdId > 0) {
                mAdArticleUrl = args.getString("article_url");
            }
        } else {
            mListType = args.getInt("list_type", 0);
            // When called from internalOnCreate, initViewHolder has not yet run, so this branch
            // acts only if a holder already exists.
            if (mHolder != null && mHolder.commentAdapter != null) {
                mHolder.commentAdapter.mAdId = mAdId;
            }

            // The group id is taken whenever comments are requested. The comment id stays 0 if the
            // article carries no comment.
            if (isViewComments && mArticle != null) {
                mTopCommentGroupId = mArticle.mGroupId;
                if (mArticle.mComment != null) {
                    mTopCommentId = mArticle.mComment.mId;
                }
            }
        }
        return true;
    }

    private void setArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 57912, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 57912, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        mArticle = article;
        // Only articles with a positive group id are cached; a null article is stored without
        // caching.
        if (article != null && article.mGroupId > 0) {
            mAppData.addArticleToCache(mArticle);
        }
    }

}
