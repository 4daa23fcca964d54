package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.article.common.helper.AlertDialogHelper;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.WeakReferenceWrapper;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.detail.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import java.util.List;
import java.util.Stack;
import org.json.JSONObject;

/**
 * Video detail screen. Setup is spread over the lifecycle: onCreate registers on the bus,
 * onCreateView inflates mRootView, and onViewCreated runs internalOnCreate(), which needs both the
 * view and the arguments.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    Resources mResource;
    boolean mFirstResume;
    public ArticleShareHelper mArticleShareHelper;
    long mAdId;
    AppData mAppData;
    JSONObject mHttpHeaders;
    protected SpipeData mSpipe;
    protected Context mContext;
    ViewGroup mRootView;
    boolean mNightMode;
    DBHelper mDBHelper;
    private final WeakHandler mHandler;
    private VideoDetailViewHolder mHolder;
    NewCommentAdapter mCommentAdapter;
    private ArticleDetail mDetail;
    private DetailLoader mDetailLoader;
    private DetailHelper mDetailHelper;
    private ImpressionGroup mCommentImpressionGroup;
    private ImpressionGroup mRecommendImpressionGroup;
    private TTImpressionManager mImpressionManager;
    private Article mArticle;
    ItemActionHelper mActionHelper;
    private Stack<Article> mArticleLastStack;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    private long msgId;
    private String mCategoryName;
    private VideoWebviewAdHelper mWebviewAdHelper;
    private int mAdImageWidth;
    private NetworkStatusMonitor networkMonitor;
    private boolean mIsplayFinished;
    private boolean mIsplayError;
    private boolean mIsScrolledToTop;
    private boolean mWillScrollToTop;
    private int mScreenHeight;
    IVideoFullscreen mVideoFullscreenListener;
    private ScaleVideoCallback scaleVideoCallback;
    private SSCallback commentDeletedCallback;
    private SSCallback mOnCommentAddListener;
    private SSCallback mOnSpipeItemStateListener;

    // Resets divider styles: the cell before a non-type-1 cell gets style 1 if it is type 1, the last cell gets style 2.
    public static void adjustCommentCellAttributes(List<CommentCell> list) {
        // If PatchProxy reports a replacement for this method, it runs instead and the body below
        // is skipped. The same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 36873, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 36873, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            // A null or empty list is left untouched. A single-cell list ends up with style 2.
            if (list.size() != 0) {
                for(int i = 0; i < list.size(); ++i) {
                    CommentCell cell = list.get(i);
                    cell.dividerStyle = 0;
                    CommentCell otherCell;
                    // Only the cell directly before a non-type-1 cell is marked. That cell was
                    // reset on the previous pass, so style 1 is not overwritten. Example: types
                    // [1, 1, 0] give styles [0, 1, 2].
                    if (cell.cellType != 1 && i > 0) {
                        otherCell = list.get(i - 1);
                        if (otherCell.cellType == 1) {
                            otherCell.dividerStyle = 1;
                        }
                    }

                    // This runs after the style-1 check, so the last cell always ends with 2, even
                    // when it is type 1.
                    if (i == list.size() - 1) {
                        otherCell = list.get(i);
                        otherCell.dividerStyle = 2;
                    }
                }

            }
        }
    }

    @Override
    public void setIsPlayFinished(boolean isPlayFinished) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayFinished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36874, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayFinished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36874, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The flag is always stored. Only a finished playback expands the web ad, and only
            // when the ad helper exists.
            this.mIsplayFinished = isPlayFinished;
            if (isPlayFinished && this.mWebviewAdHelper != null) {
                this.mWebviewAdHelper.expandFullScreen();
            }

        }
    }

    @Override
    public void setIsPlayError(boolean isPlayError) {
        this.mIsplayError = isPlayError;
    }

    @Override
    public void handleEmptyVideoDataContainerOnPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36875, new Class[0], Void.TYPE);
        } else {
            this.switchVideoPlayStatus(1, this.mHolder);
        }
    }

    NewDetailActivity getDetailActivity() {
        // Returns null when detached. Throws ClassCastException if the host activity is not a
        // NewDetailActivity.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36876, new Class[0], NewDetailActivity.class) ? (NewDetailActivity)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36876, new Class[0], NewDetailActivity.class) : (NewDetailActivity)this.getActivity();
    }

    private View findViewById(int id) {
        // Depends on mRootView, which is set in onCreateView; calling this before then throws
        // NullPointerException.
        return PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 36877, new Class[]{Integer.TYPE}, View.class) ? (View)PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 36877, new Class[]{Integer.TYPE}, View.class) : this.mRootView.findViewById(id);
    }

    private boolean isFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36878, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36878, new Class[0], Boolean.TYPE);
        } else {
            NewDetailActivity detailActivity = this.getDetailActivity();
            // A detached fragment counts as finishing, so callers stop instead of touching a null
            // activity.
            return detailActivity == null || detailActivity.isFinishing();
        }
    }

    private void showVideoDeleteDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36879, new Class[0], Void.TYPE);
        } else {
            AlertDialogHelper.showAttentionDialog(this.getActivity(), WeakReferenceWrapper.wrap(new AlertDialogHelper.CallBackListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void confirm() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37129, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37129, new Class[0], Void.TYPE);
                    } else {
                        // Only confirm acts. Cancel and mobEvent are empty.
                        NewVideoDetailFragment.this.handleUgcVideoDeleteActionClick();
                    }
                }

                @Override
                public void cancel() {
                }

                @Override
                public void mobEvent() {
                }
            }), R.string.delete_post_dialog, R.string.tip_delete_update, R.string.label_ok, R.string.label_cancel);
        }
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen listener) {
        // Null is ignored and keeps the earlier listener. A non-null listener replaces it, since
        // only one is held.
        if (listener != null) {
            this.mVideoFullscreenListener = listener;
        }
    }

    private void internalOnCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36880, new Class[0], Void.TYPE);
        } else {
            // Must come first: mAppData is read below for night mode and later by the share menu.
            this.mAppData = AppData.inst();
            // These two registrations run on every onViewCreated, before extractParams() is
            // checked, so they happen even when the activity is then finished.
            CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, this.mOnCommentAddListener);
            CallbackCenter.addCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, this.mOnSpipeItemStateListener);
            this.networkMonitor = new NetworkStatusMonitor(this.getContext());
            this.mActionHelper = new ItemActionHelper(this.getContext(), null, null);
            this.mContext = this.getContext();
            // mContext has to be assigned on the line above, or this call throws.
            this.mResource = this.mContext.getResources();
            this.mSpipe = SpipeData.instance();
            this.mNightMode = this.mAppData.isNightModeToggled();
            this.mFirstResume = true;
            this.mDBHelper = DBHelper.getInstance(this.getContext());
            this.mArticleLastStack = new Stack<>();
            this.mVideoAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
            // On failed extraction the activity finishes and everything below stays unset:
            // mDetailHelper, mDetailLoader, mArticleShareHelper. Code reached later must cope with
            // those being null.
            if (!this.extractParams()) {
                this.getActivity().finish();
            } else {
                this.mDetailHelper = new DetailHelper(this.getDetailActivity(), ItemType.ARTICLE, this.mHandler, this.mActionHelper, "detail");
                Bundle arguments = this.getArguments();
                if (arguments != null) {
                    this.msgId = arguments.getLong("msg_id", 0L);
                }

                // This runs before initArticleAdapter() below. Sticky comments are requested only
                // for a positive msg_id; a missing argument leaves msgId at 0.
                if (this.msgId > 0L && this.mCommentAdapter != null) {
                    this.mCommentAdapter.setNeedShowStickComments(true);
                }

                this.mScreenHeight = this.mResource.getDisplayMetrics().heightPixels;
                // The ternary binds the margins to the portrait branch only. Landscape uses the
                // raw height. Example: 1080x1920 with 30 px margins gives 1020; 1920x1080 gives
                // 1080.
                this.mAdImageWidth = this.mResource.getDisplayMetrics().widthPixels > this.mResource.getDisplayMetrics().heightPixels ? this.mResource.getDisplayMetrics().heightPixels : this.mResource.getDisplayMetrics().widthPixels - this.mResource.getDimensionPixelOffset(R.dimen.detail_image_ad_margin_left) - this.mResource.getDimensionPixelOffset(R.dimen.detail_image_ad_margin_right);
                this.mImpressionManager = new TTImpressionManager();
                this.mCommentImpressionGroup = this.makeCommentImpressionGroup();
                this.mRecommendImpressionGroup = this.makeRecommendImpressionGroup();
                this.init();
                this.initArticleAdapter();
                this.initViewHolder(this.getView());
                this.mDetailLoader = new DetailLoader(this.mCategoryName, "", this.mHttpHeaders, this.mAdId, this, this.mHandler, 64);
                this.mDetailLoader.setArticlePage(1);
                this.mDetailLoader.setUseNewInfoApi(true);
                DetailActionListener actionListener = new DetailActionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
                        if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 37071, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
                            return (Boolean)PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 37071, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE);
                        } else if (item == null) {
                            return false;
                        } else {
                            boolean handled = false;
                            // Menu ids 1 and 2 refresh the share button with the same id; 3 and 4
                            // both map to 3. Only 13, 14 and 16 report handled; every other id
                            // returns false.
                            switch(item.actionId) {
                            case 1:
                                if (NewVideoDetailFragment.this.getDetailActivity() != null) {
                                    NewVideoDetailFragment.this.getDetailActivity().refreshShareBtn(1);
                                }
                                break;
                            case 2:
                                if (NewVideoDetailFragment.this.getDetailActivity() != null) {
                                    NewVideoDetailFragment.this.getDetailActivity().refreshShareBtn(2);
                                }
                                break;
                            case 3:
                            case 4:
                                if (NewVideoDetailFragment.this.getDetailActivity() != null) {
                                    NewVideoDetailFragment.this.getDetailActivity().refreshShareBtn(3);
                                }
                                break;
                            default:
                                break;
                            case 12:
                                NewVideoDetailFragment.this.onPGCEvent("pgc_button");
                                break;
                            case 13:
                                if (NewVideoDetailFragment.this.mArticle != null) {
                                    // The event name is picked from mUserRepin before
                                    // handleFavorClick() runs, so it names the action taken, not
                                    // the resulting state.
                                    NewVideoDetailFragment.this.onEvent(NewVideoDetailFragment.this.mArticle.mUserRepin ? "unfavorite_button" : "favorite_button", NewVideoDetailFragment.this.mArticle);
                                    NewVideoDetailFragment.this.handleFavorClick();
                                }

                                // Reported as handled even when mArticle is null and nothing
                                // happened.
                                handled = true;
                                break;
                            case 14:
                                boolean nightMode = !NewVideoDetailFragment.this.mAppData.isNightModeToggled();
                                // Order matters: app data, then NightModeManager, then the
                                // broadcast. Listeners of TYPE_NIGHT_MODE_CHANGED see the new
                                // value.
                                NewVideoDetailFragment.this.mAppData.setNightMode(nightMode);
                                NightModeManager.setNightMode(NewVideoDetailFragment.this.mContext, nightMode);
                                CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
                                if (nightMode) {
                                    NewVideoDetailFragment.this.onEvent("click_to_night");
                                } else {
                                    NewVideoDetailFragment.this.onEvent("click_to_day");
                                }

                                // Re-themes the open dialog in place and asks it not to dismiss,
                                // so the user sees the switch at once.
                                if (dialog != null) {
                                    dialog.tryRefreshTheme();
                                    dialog.requestInterruptDissmiss();
                                }

                                handled = true;
                                break;
                            case 15:
                                NewVideoDetailFragment.this.onEvent("display_setting");
                                break;
                            case 16:
                                NewVideoDetailFragment.this.handleReportClick();
                                handled = true;
                            }

                            return handled;
                        }
                    }

                    @Override
                    public void fontAction(int fontSize) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 37072, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 37072, new Class[]{Integer.TYPE}, Void.TYPE);
                        } else {
                            // The preference changes for any value. Only 0 to 3 are logged: 0 is
                            // middle, 1 small, 2 big, 3 ultra big.
                            NewVideoDetailFragment.this.onFontSizePrefChanged(fontSize);
                            if (fontSize == 0) {
                                NewVideoDetailFragment.this.onEvent("font_middle");
                            } else if (fontSize == 1) {
                                NewVideoDetailFragment.this.onEvent("font_small");
                            } else if (fontSize == 2) {
                                NewVideoDetailFragment.this.onEvent("font_big");
                            } else if (fontSize == 3) {
                                NewVideoDetailFragment.this.onEvent("font_ultra_big");
                            }

                        }
                    }

                    @Override
                    public void brightAction(int change) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(change)}, this, changeQuickRedirect, false, 37073, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(change)}, this, changeQuickRedirect, false, 37073, new Class[]{Integer.TYPE}, Void.TYPE);
                        } else {
                            // A change of zero logs nothing.
                            if (change > 0) {
                                NewVideoDetailFragment.this.onEvent("intensity_up");
                            } else if (change < 0) {
                                NewVideoDetailFragment.this.onEvent("intensity_down");
                            }

                        }
                    }
                };
                // Created after actionListener because setCallBack below needs it.
                this.mArticleShareHelper = new ArticleShareHelper(this.getDetailActivity(), this.mActionHelper, this.mDetailHelper, 200);
                if (this.mVideoAutoPlayHelperDetail != null) {
                    // The auto-play helper comes from getInst() and keeps only the latest share
                    // helper, so a newer fragment replaces this one.
                    this.mVideoAutoPlayHelperDetail.setArticleShareHelper(this.mArticleShareHelper);
                }

                this.mArticleShareHelper.setArticleDetail(this.mDetail);
                this.mArticleShareHelper.setForceNoContentShare(true);
                this.mArticleShareHelper.setCallBack(actionListener);
                this.mArticleShareHelper.setExtJson(this.getExtJsonObj());
                this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                this.mArticleShareHelper.setShareSrcLabel(this.getShareSrcLabel());
            }
        }
    }

    private void onRepostEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36881, new Class[0], Void.TYPE);
        } else {
            try {
                JSONObject extJsonObj;
                // The share helper's extra JSON is preferred. Without it, a minimal object with
                // item_id and source is built.
                if (this.mArticleShareHelper != null) {
                    extJsonObj = this.mArticleShareHelper.getExtJsonObj();
                } else {
                    extJsonObj = new JSONObject();
                    extJsonObj.put("item_id", this.mArticle.mItemId);
                    extJsonObj.put("source", this.getDetailSrcLabel());
                }

                MobClickCombiner.onEvent(this.getContext(), "detail_share", "share_weitoutiao", this.mArticle.mGroupId, 0L, extJsonObj);
            } catch (Exception e) {
                // Any exception, including one from a null mArticle, is printed and the event is
                // dropped. The method never throws.
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 36882, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 36882, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Paired with the removal in onDestroyView, so a recreated view registers once per
            // view.
            CallbackCenter.addCallback(VideoDetailCommentFragment.ACTION_COMMENT_DELETED, this.commentDeletedCallback);
            // The scroll state resets with each new view.
            this.mIsScrolledToTop = true;
            this.mWillScrollToTop = false;
            this.mVideoAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
            if (this.getActivity() != null && this.getActivity().getWindow() != null) {
                // Set before inflation and only while a window exists; a detached fragment skips
                // it.
                this.getActivity().getWindow().setSoftInputMode(48);
            }

            // mRootView is assigned here, and findViewById() and internalOnCreate() depend on it.
            // The A/B setting picks one of two layouts.
            return this.mRootView = (ViewGroup)inflater.inflate(AppData.inst().getAbSettings().isVideoDetailShowCommodityList() ? R.layout.new_video_detail_fragment : R.layout.video_detail_fragment, container, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36883, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36883, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            BusProvider.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36884, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36884, new Class[0], Void.TYPE);
        } else {
            // Must mirror the registration in onCreateView, or a destroyed view keeps receiving
            // callbacks.
            CallbackCenter.removeCallback(VideoDetailCommentFragment.ACTION_COMMENT_DELETED, this.commentDeletedCallback);
            CallbackCenter.removeCallback(DetailHelper.SCALE_VIDEO_WHEN_DIALOG_SHOW, this.scaleVideoCallback);
            IMarketFeedbackDialogDepend module = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
            // The feedback module may be absent, so it is checked before its video controller is
            // cleared.
            if (module != null) {
                module.setVideoController(null);
            }

            super.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 36885, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 36885, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Runs after super and after onCreateView, so getView() inside internalOnCreate() is
            // non-null. It runs again whenever the view is recreated.
            this.internalOnCreate();
        }
    }
}
