/*
 * Shows the share and "more" dialogs for an article and carries out the share, favourite, report,
 * comment-ban, answer-delete and profile actions that the dialog reports back. Callers first
 * configure one helper with setters (source, position, category, ext json, loader, callbacks),
 * then open a dialog through shareArticle, showMenu, the shareVideoMore* methods or showAllAction,
 * or share straight away through shareArticleDirect or handleItemShare. showActionDialog stores
 * the article, ad id and display mode in fields and builds the dialog's control flags; clicks come
 * back through mArticleShareListener, which dispatches by action id to the handle* methods. Those
 * methods read the same fields and log through onEvent and onEventV3, which both write into the
 * shared mExtJson built by getExtJsonObj.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailActionDialog;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.feed.VideoPopIconListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.ShareType;
import com.ss.android.article.common.SimpleError;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.LogModel;
import com.ss.android.article.common.share.helper.CommonCopylinkHelper;
import com.ss.android.article.common.share.helper.CommonHtmlShareHelper;
import com.ss.android.article.common.share.helper.CommonQQShareHelper;
import com.ss.android.article.common.share.helper.CommonQZoneShareHelper;
import com.ss.android.article.common.share.helper.CommonSystemShareHelper;
import com.ss.android.article.common.share.helper.CommonWXShareHelper;
import com.ss.android.article.share.adapter.DetailMoreAdapter;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of the last dialog or share it started, so later clicks and log
 * events act on whatever article and display mode were set most recently.
 */
public class ArticleShareHelper {
    public static final String TAG = "ArticleShareHelper";
    Activity mAbsActivity;
    String mPgcSource;
    long mAdId;
    private VideoPopIconListener mPopIconListener;

    /**
     * Codes sent as the first element of notifyOnActionDone data: favour and unfavour come from
     * newHandleFavorClick, the profile click from action id 12.
     */
    public static final int ACTION_FAVOR = 1, ACTION_UNFAVOR = 2, ACTION_CLICK_PGC = 3;
    /**
     * Read by handleWeixinShare only when mWhereShare is 1: true selects helper position 1, false
     * selects 2.
     */
    public boolean mWhereClickToShare = false;


    /**
     * Shared log model for the video "more" entry points; it supplies the share-button label used
     * in showActionDialog's log event.
     */
    public static final LogModel sVideoMoreModel = new LogModel(null, "video_list_share_button");


    /**
     * Only the value 1 has an effect, enabling the setPosition call in handleWeixinShare.
     */
    private int mWhereShare = 0;
    private String mShareSrcLabel;
    //分享类型
    private int mShareSource;
    /**
     * Written into the "position" key of the ext json on every getExtJsonObj call and passed as
     * the position of every onEventV3 event.
     */
    private String mSharePosition = SHARE_POSITION_UNKNOWN;
    /**
     * Fixed at construction; switches the detail menu to answer flags, forces the "answer_detail"
     * event name and drops the report flag.
     */
    private boolean mIsWenda = false;
    private String mCategoryName;
    ItemActionHelper mActionHelper;
    private DetailTTAndroidObject mJsObject;
    /**
     * Created lazily by getExtJsonObj and mutated in place by it and by onEventV3, so keys written
     * for one event stay in the object and reach later events and the share helpers that receive
     * it.
     */
    private JSONObject mExtJson;
    //基于详情页的逻辑
    public DetailHelper mDetailHelper;
    private ArticleDetail mArtilceDetail;
    ArticleInfo mArticleInfo;
    private DetailLoader mDetailLoader;
    private String mApiParams;
    private ShareContentCallback mShareContentCallback;
    private AppData mAppData;
    /**
     * Holds the loading dialog shown by handleHtmlShare; it is exposed through getDialogRef and
     * nothing in this class dismisses it.
     */
    protected WeakReference<Dialog> mContentProgressDlgRef = null;
    private ImageManager mImageMgr;
    /**
     * Default event name for onEvent; onEvent logs nothing while this is empty or null.
     */
    private String mEventName;
    /**
     * When true, the hasHtmlShare flag is never added, whatever the article type.
     */
    private boolean mForceNoContentShare;

    private boolean mFromDetail;
    /**
     * Mode of the last dialog shown; onEvent and the profile action read it after the dialog has
     * been opened.
     */
    BaseActionDialog.DisplayMode mDisplayMode;

    /**
     * Flags built for the last dialog; handleCommentActionClick later passes this same set to
     * updateCtrlFlags.
     */
    EnumSet<BaseActionDialog.CtrlFlag> ctrlFlags;
    /**
     * Article of the most recent dialog or share; every action handler and log event uses it.
     */
    Article mArticle;
    //接受所有相关的更多按钮回调
    DetailActionListener mArticleShareCallBack;
    /**
     * Values stored in mSharePosition through setSharePosition or shareArticleDirect; they are
     * sent as the position field of the log events.
     */
    public final static String SHARE_POSITION_LIST_BTN = "list_share";
    public final static String SHARE_POSITION_FEED_TEXT = "list_share_text";
    public final static String SHARE_POSITION_UNKNOWN = "";
    public final static String SHARE_POSITION_DETAIL_MIDDLE_BAR = "detail_middle_bar";
    public final static String SHARE_POSITION_DETAIL_BOTTOM_BAR = "detail_bottom_bar";
    public final static String SHARE_POSITION_DETAIL_MEDIUM_BAR = "centre_button";
    public final static String SHARE_POSITION_DETAIL_MEDIUM_BAR_EXPOSED = "centre_button_exposed";
    public static final String SHARE_POSITION_LIST_MORE = "list_more";

    //===================视频相关================
    public static final String SHARE_POSITION_DETAIL_FULLSCREEN_EXPOSED = "share_position_detail_fullscreen_exposed";
    public static final String SHARE_POSITION_DETAIL_FULLSCREEN_SHARE = "detail_video_fullscreen_share";
    public static final String SHARE_POSITION_DETAIL_FULLSCREEN_MORE = "detail_video_fullscreen_more";
    public static final String SHARE_POSITION_LIST_FULLSCREEN_SHARE = "list_video_fullscreen_share";
    public static final String SHARE_POSITION_LIST_FULLSCREEN_EXPOSED = "share_position_list_fullscreen_exposed";
    public static final String SHARE_POSITION_LIST_FULLSCREEN_MORE = "list_video_fullscreen_more";


    //视频播完后分享
    public static final String SHARE_POSITION_DETAIL_VIDEO_OVER = "detail_video_over";
    //视频播完后分享曝光
    public static final String SHARE_POSITION_DETAIL_VIDEO_OVER_EXPOSED = "detail_video_over_exposed";
    public static final String SHARE_POSITION_LIST_VIDEO_OVER = "list_video_over";
    public static final String SHARE_POSITION_LIST_VIDEO_OVER_EXPOSED = "list_video_over_exposed";

    //视频右上角的更多
    public static final String SHARE_POSITION_DETAIL_TOP_MORE = "detail_video_top_more";


    /**
     * Convenience form for non-answer pages; delegates with isWenda set to false.
     */
    public ArticleShareHelper(Activity activity, ItemActionHelper actionHelper,
                              DetailHelper detailHelper, int shareSource) {
        this(activity, actionHelper, detailHelper, shareSource, false);
    }

    /**
     * Share source 200 picks the "detail_share" event name, any other value "list_share".
     */
    public ArticleShareHelper(Activity activity, ItemActionHelper actionHelper,
                              DetailHelper detailHelper, int shareSource, boolean isWenda) {
        mIsWenda = isWenda;
        this.mAbsActivity = activity;
        this.mActionHelper = actionHelper;
        this.mDetailHelper = detailHelper;
        this.mShareSource = shareSource;
        mAppData = AppData.inst();
        mImageMgr = new ImageManager(mAbsActivity);
        // Chosen once here; updateShareSource changes mShareSource only, so this name keeps the
        // value picked from the constructor's source.
        mEventName = mShareSource == 200 ? "detail_share" : "list_share";
    }

    /**
     * True from dialog.show() until that dialog's dismiss listener runs.
     */
    public boolean isDialogShowing() {
        return isDialogShowing;
    }

    /**
     * 直接分享
     */
    public void shareArticleDirect(ShareType.Share share, Article article, long adId, boolean fromDetail, String position) {
        // Skips the dialog: stores the article, ad id and position, then calls the platform
        // handler at once.
        this.mFromDetail = fromDetail;
        mArticle = article;
        mAdId = adId;
        this.mSharePosition = position;
        // WX maps to type 0 and WX_TIMELINE to type 1 of handleWeixinShare; any other Share value
        // is ignored without logging.
        switch (share) {
            case WX:
                handleWeixinShare(0);
                break;
            case WX_TIMELINE:
                handleWeixinShare(1);
                break;
            case QQ:
                handleQQShare();
                break;
            case QZONE:
                handleQZoneShare();
                break;
        }
    }

    public void setWhereClickToShare(boolean whereClickToShare) {
        this.mWhereClickToShare = whereClickToShare;
    }

    public void setWhereShare(int whereShare) {
        this.mWhereShare = whereShare;
    }

    public void setForceNoContentShare(boolean forceNoContentShare) {
        this.mForceNoContentShare = forceNoContentShare;
    }


    /**
     * Affects the tag chosen by showActionDialog and the source passed to the share helpers, not
     * mEventName.
     */
    public void updateShareSource(int shareSource) {
        mShareSource = shareSource;
    }

    public void setShareSrcLabel(String label) {
        mShareSrcLabel = label;
    }


    public void setSharePosition(String position) {
        mSharePosition = position;
    }

    public void setCategoryName(String category) {
        mCategoryName = category;
    }

    public void setJsObject(DetailTTAndroidObject jsObject) {
        mJsObject = jsObject;
    }

    public void setExtJson(JSONObject extJson) {
        mExtJson = extJson;
    }

    /**
     * The listener set here is asked first for every dialog click and for the font and brightness
     * actions.
     */
    public void setCallBack(DetailActionListener call) {
        this.mArticleShareCallBack = call;
    }

    /**
     * When a loader is set, handleHtmlShare shows a loading dialog and loads the article locally
     * instead of using the content callback.
     */
    public void setDetailLoader(DetailLoader loader) {
        mDetailLoader = loader;
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        mArtilceDetail = articleDetail;
    }

    public void setArtilceInfo(ArticleInfo articleInfo) {
        mArticleInfo = articleInfo;
    }


    public void setApiParams(String apiParams) {
        mApiParams = apiParams;
    }

    /**
     * Fallback for handleHtmlShare when no DetailLoader is set; it receives the article's group
     * id.
     */
    public static interface ShareContentCallback {
        public void onShareContent(long groupId);
    }

    public void setShareContentCallback(ShareContentCallback callback) {
        mShareContentCallback = callback;
    }


    /**
     * 普通News Feed分享
     */
    public void shareArticle(Article article, long adId, boolean fromDetail) {
        shareArticle(article, adId, fromDetail, null);
    }

    /**
     * A null article is ignored; an article with valid video info opens the dialog in
     * SHARE_VIDEO_DETAIL mode, any other in SHARE mode, always with the display setting hidden.
     */
    public void shareArticle(Article article, long adId, boolean fromDetail, LogModel logModel) {
        if (article == null) {
            return;
        }
        // Both modes go through the same branch in showActionDialog, so the two differ only in the
        // mode given to the dialog.
        if(article.isVideoInfoValid()) {
            showActionDialog(article, adId, fromDetail, BaseActionDialog.DisplayMode.SHARE_VIDEO_DETAIL, true, logModel);
        } else {
            showActionDialog(article, adId, fromDetail, BaseActionDialog.DisplayMode.SHARE, true, logModel);
        }
    }

    /**
     * 详情页菜单
     */
    public void showMenu(Article article, ArticleInfo articleInfo, long adId, boolean showDisplay) {
        // Stored before the dialog is built because the answer flags and the PGC user shown in the
        // dialog are read from this field.
        mArticleInfo = articleInfo;
        showActionDialog(article, adId, true, BaseActionDialog.DisplayMode.DETAIL_MENU, showDisplay);
    }

    /**
     * 详情页菜单
     */
    public void showMenu(Article article, ArticleInfo articleInfo, long adId) {
        // Same as the four-argument form with showDisplay true, so no display-setting entry is
        // added.
        mArticleInfo = articleInfo;
        showActionDialog(article, adId, true, BaseActionDialog.DisplayMode.DETAIL_MENU, true);
    }

    /**
     * 小视频更多
     */
    public void shareVideoMore(Article article, long adId) {
        // Not from detail, so the DETAIL_ALL favour check does not apply; the VIDEO_MORE branch
        // adds hasFavor from mUserRepin directly.
        showActionDialog(article, adId, false, BaseActionDialog.DisplayMode.VIDEO_MORE, true, sVideoMoreModel);
    }
    /**
     * 小视频更多,不显示关注
     */
    public void shareVideoMoreNoPgc(Article article, long adId) {
        showActionDialog(article, adId, false, BaseActionDialog.DisplayMode.VIDEO_MORE_NO_PGC, true, sVideoMoreModel);
    }

    /**
     * Also makes the dialog show the favourite cancel text and receive the article.
     */
    public void shareVideoMoreWithDigg(Article article, long adId) {
        showActionDialog(article, adId, false, BaseActionDialog.DisplayMode.VIDEO_MORE_WITH_DIGG, true, sVideoMoreModel);
    }

    /**
     * The listener is stored after the dialog is shown; it is first read when the user picks
     * action 38, which calls handleVideoDislike.
     */
    public void shareVideoMoreWithDislike(Article article, long adId, VideoPopIconListener popIconListener) {
        mSharePosition = "list";
        showActionDialog(article, adId, false, BaseActionDialog.DisplayMode.VIDEO_MORE_WITH_DIGG, true, sVideoMoreModel);
        mPopIconListener = popIconListener;
    }

    /**
     * VIDEO_SUBJECT matches no case in showActionDialog's switch, so only the display-setting and
     * report flags can be set and no share-button event is logged.
     */
    public void shareVideoMoreSubject(Article article, long adId, VideoPopIconListener popIconListener) {
        mSharePosition = "list";
        showActionDialog(article, adId, false, BaseActionDialog.DisplayMode.VIDEO_SUBJECT, true, sVideoMoreModel);
        mPopIconListener = popIconListener;
    }

    /**
     * Full detail dialog: favourite state, sharing targets, report entry and a share-button log
     * event.
     */
    public void showAllAction(Article article, ArticleInfo articleInfo, long adId) {
        mArticleInfo = articleInfo;
        showActionDialog(article, adId, true, BaseActionDialog.DisplayMode.DETAIL_ALL, true);
    }

    /**
     * Passes no log model, so tags and labels fall back to the defaults in each branch.
     */
    private void showActionDialog(Article article, long adId, boolean fromDetail, BaseActionDialog.DisplayMode mode, boolean showDisplay) {
        showActionDialog(article, adId, fromDetail, mode, showDisplay, null);
    }

    /**
     * Builds the control flags for the mode, logs the share-button event for most modes, then
     * creates and shows the dialog and records that it is showing.
     */
    private void showActionDialog(Article article, long adId, boolean fromDetail, BaseActionDialog.DisplayMode mode, boolean showDisplay, LogModel logModel) {
        // A deleted article or a missing activity opens nothing, and none of the fields below are
        // changed.
        if (article == null || article.mDeleted || mAbsActivity == null) {
            return;
        }
        // Stops when the activity is no longer in a state to show views.
        if (!ComponentUtil.isViewValid(mAbsActivity)) {
            return;
        }
        // Broadcasts false for the mini-video share type to registered listeners before any dialog
        // is built.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHARE_MINI_VIDEO, false);
        mFromDetail = fromDetail;
        mArticle = article;
        mAdId = adId;

        // Fresh set on every call, so flags from a previous dialog never carry over.
        ctrlFlags = EnumSet.noneOf(BaseActionDialog.CtrlFlag.class);
        mDisplayMode = mode;
        String tagName = "";
        boolean showTencent = false;
        // Example for SHARE with mShareSource 208, article type 0, the share app available and no
        // forced block: tag becomes "slide_detail" and flags become hasWeixin, hasHtmlShare and,
        // below, hasReport.
        switch (mDisplayMode) {
            case SHARE_VIDEO_DETAIL:
            case SHARE:
                tagName = "detail";
                showTencent = true;
                boolean showWeixin = CommonWXShareHelper.getInstance(mAbsActivity, mAppData).isWxAvailable();
                // Content (HTML) sharing is only offered for article type 0.
                showTencent = showTencent && mArticle.mArticleType == 0;
                int source = mShareSource;
                // Source 200 keeps "detail", 208 gives "slide_detail", any other value
                // "list_share".
                if (source != 200) {
                    if (source == 208) {
                        tagName = "slide_detail";
                    } else {
                        tagName = "list_share";
                    }
                }
                // A log model can replace the tag and label; without one the label is
                // "share_button".
                if (logModel != null) {
                    tagName = logModel.getTagNameIfNotNull(tagName);
                }
                String labelName = logModel == null ? "share_button" : logModel.getLabelNameIfNotNull("share_button");
                MobClickCombiner.onEvent(mAbsActivity, tagName, labelName, mArticle.mGroupId, mAdId, getExtJsonObj());
                if (showWeixin) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasWeixin);
                }
                if (showTencent && !mForceNoContentShare) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasHtmlShare);
                }
                break;
            case VIDEO_MORE:
            case VIDEO_MORE_WITH_DIGG:
            case VIDEO_MORE_NO_PGC:
                tagName = "detail";
                // The favour entry is shown here only when the user has already saved the article.
                if (mArticle.mUserRepin) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasFavor);
                }
                if (mShareSource != 200) {
                    tagName = "list_share";
                }
                if (logModel != null) {
                    tagName = logModel.getTagNameIfNotNull(tagName);
                }
                labelName = logModel == null ? "share_button" : logModel.getLabelNameIfNotNull("share_button");
                MobClickCombiner.onEvent(mAbsActivity, tagName, labelName, mArticle.mGroupId, mAdId, getExtJsonObj());
                break;
            case DETAIL_MENU:
                // This mode logs no share-button event here; its tag stays empty unless a log
                // model supplies one.
                showWeixin = CommonWXShareHelper.getInstance(mAbsActivity, mAppData).isWxAvailable();
                showTencent = mArticle.mArticleType == 0;
                // Answer pages offer allow-comment when comments are banned and ban-comment
                // otherwise, but only if the answer data says banning is permitted.
                if (mIsWenda) {
                    if (mArticleInfo != null && mArticleInfo.mWendaData != null && mArticleInfo.mWendaData.isCanBanComment) {
                        if (mArticleInfo.mWendaData.isBanComment) {
                            ctrlFlags.add(BaseActionDialog.CtrlFlag.hasAskAllowComment);
                        } else {
                            ctrlFlags.add(BaseActionDialog.CtrlFlag.hasAskBanComment);
                        }

                    }
                }

                // The delete entry needs both answer mode and permission in the answer data.
                if (mIsWenda) {
                    if (mArticleInfo != null && mArticleInfo.mWendaData != null && mArticleInfo.mWendaData.isCanDeleteAnswer) {
                        ctrlFlags.add(BaseActionDialog.CtrlFlag.hasAskDeleteAnswer);
                    }
                }
                if (logModel != null) {
                    tagName = logModel.getTagNameIfNotNull(tagName);
                }

                // Answer pages turn two sharing targets off through disable flags.
                if (mIsWenda) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.disableWeiBo);
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.disableTencent);
                }
                if (showWeixin) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasWeixin);
                }
                if (showTencent && !mForceNoContentShare) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasHtmlShare);
                }
                break;

            case DETAIL_ALL:
                tagName = "detail";
                showWeixin = CommonWXShareHelper.getInstance(mAbsActivity, mAppData).isWxAvailable();
                showTencent = mArticle.mArticleType == 0;
                // Unlike VIDEO_MORE, favour needs both mFromDetail and a saved article;
                // showAllAction always passes fromDetail true.
                if (mFromDetail && mArticle.mUserRepin) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasFavor);
                }
                if (mShareSource != 200) {
                    tagName = "list_share";
                }
                if (logModel != null) {
                    tagName = logModel.getTagNameIfNotNull(tagName);
                }
                labelName = logModel == null ? "share_button" : logModel.getLabelNameIfNotNull("share_button");
                MobClickCombiner.onEvent(mAbsActivity, tagName, labelName, mArticle.mGroupId, mAdId, getExtJsonObj());
                if (showWeixin) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasWeixin);
                }
                if (showTencent && !mForceNoContentShare) {
                    ctrlFlags.add(BaseActionDialog.CtrlFlag.hasHtmlShare);
                }
                break;
        }
        // The flag is added when showDisplay is false, so passing true hides the display settings.
        if (!showDisplay) {
            ctrlFlags.add(BaseActionDialog.CtrlFlag.hasDisplaySetting);
        }
        // Answer pages never get a report entry and switch mEventName to "answer_detail" for every
        // later onEvent call of this helper.
        if (!mIsWenda) {
            ctrlFlags.add(BaseActionDialog.CtrlFlag.hasReport);
        } else {
            mEventName = "answer_detail";
        }
        // mArticleShareListener receives every click from this dialog; tagName is the same tag
        // used for the log event above.
        final DetailActionDialog dialog = new DetailActionDialog(mAbsActivity, mArticleShareListener, mShareSource, tagName, mode, ctrlFlags);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setAdId(this.mAdId);
        // Only the digg variant gets the favourite cancel text and the article itself.
        if (mDisplayMode == BaseActionDialog.DisplayMode.VIDEO_MORE_WITH_DIGG) {
            dialog.setCancelBtnText(R.string.favorite_btn_cancel);
            dialog.setArticle(article);
        }

        // PGC user from mArticleInfo wins over the article's own; with neither, no PGC user is set
        // on the dialog.
        if (mArticleInfo != null && mArticleInfo.mPgcUser != null) {
            PgcUser pgcUser = mArticleInfo.mPgcUser;
            dialog.setPgcUser(pgcUser.name, pgcUser.entry.isSubscribed(), pgcUser.avatarUrl);
        } else if (mArticle != null && mArticle.mPgcUser != null) {
            // This branch is entered only when mArticle.mPgcUser is non-null, so the subscription
            // state always comes from its entry.
            dialog.setPgcUser(mArticle.mPgcUser.name, mArticle.mPgcUser != null ? mArticle.mPgcUser.entry.isSubscribed() : mArticle.isSubscribed(),
                    mArticle.mPgcUser.avatarUrl);
        }

        if (mArticle != null) {
            dialog.setGroupId(mArticle.mGroupId);
        }
        dialog.setExtJsonObj(getExtJsonObj());

        // Clears the showing state on any dismissal, whether by an action, cancel or back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isDialogShowing = false;
            }
        });

        // The state is set after show(), so isDialogShowing is false while show() itself runs.
        dialog.show();
        isDialogShowing = true;
        // When the Polaris foundation is enabled, a share award is requested for the article's
        // group as soon as the dialog opens.
        if (Polaris.getFoundationDepend().isEnable()) {
            Polaris.getShareAward(article.getGroupId(), null);
        }
    }

    boolean isDialogShowing = false;

    /**
     * Does nothing unless a listener was passed through shareVideoMoreWithDislike or
     * shareVideoMoreSubject; the current category is handed on.
     */
    public void handleVideoDislike() {
        if (mPopIconListener != null) {
            mPopIconListener.showPopDialog(mCategoryName);
        }
    }

    /**
     * Toggles the saved state of mArticle, sends the matching item action, shows a toast, notifies
     * listeners and updates the tapped row's text and selection in place.
     */
    public void newHandleFavorClick(MoreItem moreItem, View view, BaseDialog dialog) {
        // Example: saved with count 3 becomes unsaved with 2, action code 5, toast_unfavor and the
        // favour label; unsaved with 3 becomes saved with 4, action code 4, toast_favor and the
        // unfavour label.
        if (mArticle.mUserRepin) {
            mArticle.mUserRepin = false;
            mArticle.mRepinCount--;
            // Keeps the count from going negative when it was already 0.
            if (mArticle.mRepinCount < 0) {
                mArticle.mRepinCount = 0;
            }

            mActionHelper.sendItemAction(5, mArticle, mAdId);
            showToast(0, R.string.toast_unfavor);
            this.notifyOnActionDone(ACTION_UNFAVOR, mArticle, this);
            moreItem.status = false;
            moreItem.textStr = BaseApplication.getInst().getString(R.string.action_favor);
            // The row is updated only when its tag holds a DetailMoreViewHolder; otherwise only
            // the MoreItem changes.
            Object userInfo = view.getTag();
            if(userInfo instanceof DetailMoreAdapter.DetailMoreViewHolder) {
                DetailMoreAdapter.DetailMoreViewHolder viewHolder = (DetailMoreAdapter.DetailMoreViewHolder)userInfo;
                viewHolder.text.setText(moreItem.textStr);
                viewHolder.itemView.setSelected(false);
            }
        } else {
            mArticle.mUserRepin = true;
            mArticle.mRepinCount++;
            // The favour toast uses the done icon resolved for the current night-mode setting.
            mActionHelper.sendItemAction(4, mArticle, mAdId);
            showToast(ThemeR.getId(R.drawable.doneicon_popup_textpage, AppData.inst().isNightModeToggled()), R.string.toast_favor);
            this.notifyOnActionDone(ACTION_FAVOR, mArticle, this);
            moreItem.status = true;
            moreItem.textStr = BaseApplication.getInst().getString(R.string.action_mz_unfavor);
            Object userInfo = view.getTag();
            if(userInfo instanceof DetailMoreAdapter.DetailMoreViewHolder) {
                DetailMoreAdapter.DetailMoreViewHolder viewHolder = (DetailMoreAdapter.DetailMoreViewHolder)userInfo;
                viewHolder.text.setText(moreItem.textStr);
                viewHolder.itemView.setSelected(true);
            }
        }
        // Called on both paths after the item and row have been updated.
        dialog.requestInterruptDissmiss();
    }

    /**
     * Logs "report_button" and opens the report screen; does nothing without a current article.
     */
    public void handleReportClick() {

        if (mArticle == null)
            return;

        onEvent("report_button");

        tryStartReportActivity();

    }

    /**
     * banComent true sends action 0 to the answer API, false sends 1; without answer data no
     * request is made.
     */
    public void handleCommentActionClick(final boolean banComent, final BaseDialog dialog) {
        if (mArticleInfo != null && mArticleInfo.mWendaData != null) {
            TopicDependManager.getInstance().answerCommentAction(banComent ? 0 : 1, mArticleInfo.mWendaData.mAnswerId, mApiParams, new Callback<ActionResponse>() {
                @Override
                public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
                    // The local ban state is updated only in onResponse, so a failed request
                    // leaves it and the dialog unchanged.
                    mArticleInfo.mWendaData.isBanComment = banComent;
                    // Only a BaseActionDialog gets its flags refreshed; the set passed is the one
                    // built when the dialog opened.
                    if (dialog != null && dialog instanceof BaseActionDialog) {
                        ((BaseActionDialog) dialog).updateCtrlFlags(ctrlFlags, false, true);
                    }
                    showToast(0, banComent ? R.string.wenda_baned_comment : R.string.wenda_allowed_comment);
                }

                @Override
                public void onFailure(Call<ActionResponse> call, Throwable throwable) {
                    // Server errors show their own tip text; any other failure shows the generic
                    // network error.
                    if (throwable instanceof ApiError) {
                        UIUtils.displayToast(mAbsActivity, R.drawable.close_popup_textpage, ((ApiError) throwable).mErrorTips);
                    } else {
                        UIUtils.displayToastWithIcon(mAbsActivity, R.drawable.close_popup_textpage, R.string.network_error);
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation; only the OK button reaches handleAnswerDeleteActionClick through
     * mDeleteAnswerListener.
     */
    public void showDeleteDialog(Context activity) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(activity);
        builder.setMessage(R.string.tip_delete_answer);
        builder.setNegativeButton(R.string.label_cancel, null);
        builder.setPositiveButton(R.string.label_ok, mDeleteAnswerListener);
        builder.show();
    }

    /**
     * Ignores which button was pressed because it is only attached as the positive button.
     */
    DialogInterface.OnClickListener mDeleteAnswerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            handleAnswerDeleteActionClick();
        }
    };

    /**
     * Deletes the current answer; on success it marks the answer deleted, broadcasts its id and
     * finishes the activity.
     */
    public void handleAnswerDeleteActionClick() {
        if (mArticleInfo != null && mArticleInfo.mWendaData != null) {
            TopicDependManager.getInstance().deleteAnswer(mArticleInfo.mWendaData.mAnswerId, mApiParams, new Callback<ActionResponse>() {
                @Override
                public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
                    // Listeners receive the answer id before the activity is closed.
                    mArticleInfo.mWendaData.isAnswerDelete = true;
                    CallbackCenter.notifyCallback(BaseAppData.TYPE_DELETE_ANSWER, mArticleInfo.mWendaData.mAnswerId);
                    if (mAbsActivity != null) {
                        mAbsActivity.finish();
                    }
                }

                @Override
                public void onFailure(Call<ActionResponse> call, Throwable throwable) {
                    new SimpleError(mAbsActivity, R.string.network_error).onErrorResponse(throwable);
                }
            });
        }
    }

    /**
     * Needs both a current article and a DetailHelper; otherwise the report click is only logged.
     */
    private void tryStartReportActivity() {
        if (mArticle != null && mDetailHelper != null) {
            mDetailHelper.startReportActivity(mArticle, null, mAdId);
        }
    }

    /**
     * All data items are broadcast as one payload under the feed article event type.
     */
    void notifyOnActionDone(Object...data) {
        CallbackCenter.notifyCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, data);
    }

    /**
     * Does nothing once the activity field is null; iconId 0 is passed through as given.
     */
    public void showToast(int iconId, int textId) {
        if (mAbsActivity != null) {
            ToastUtils.showToast(mAbsActivity, textId, iconId);
        }
    }

    /**
     * Dialog callback: font and brightness actions are only forwarded, while item clicks are
     * handled here unless the outside callback claims them.
     */
    public DetailActionListener mArticleShareListener = new DetailActionListener() {

        @Override
        public void fontAction(int action) {
            if (mArticleShareCallBack == null) {
                return;
            }
            mArticleShareCallBack.fontAction(action);
        }

        @Override
        public void brightAction(int action) {
            if (mArticleShareCallBack == null){
                return;
            }
            mArticleShareCallBack.brightAction(action);
        }

        // Returns true when the click was handled; false for a missing item, activity or article,
        // an unknown id, or a PGC click with no PGC user.
        @Override
        public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
            if (item == null || mAbsActivity == null || mArticle == null)
                return false;

            // The outside callback gets first pick; when it returns true none of the handling
            // below runs.
            if (mArticleShareCallBack != null) {
                if (mArticleShareCallBack.onMoreActionItemClick(item, view, dialog))
                    return true;
            }
            // Ids 1 and 2 map to handleWeixinShare types 1 and 0, the same mapping handleItemShare
            // uses.
            switch (item.actionId) {
                case 1:
                    handleWeixinShare(1);
                    break;
                case 2:
                    handleWeixinShare(0);
                    break;
                case 3:
                    handleQQShare();
                    break;
                case 4:
                    handleQZoneShare();
                    break;

                // 13 toggles favour, 21 bans and 22 allows comments, 23 asks before deleting the
                // answer, 16 reports.
                case 13:
                    newHandleFavorClick(item, view, dialog);
                    break;
                case 22:
                    handleCommentActionClick(false, dialog);
                    break;
                case 21:
                    handleCommentActionClick(true, dialog);
                    break;
                case 23:
                    showDeleteDialog(mAbsActivity);
                    break;
                case 16:
                    handleReportClick();
                    break;
                case 11:
                    handleHtmlShare();
                    break;
                case 12:
                    // Position sent to the profile screen unless setPgcSource supplied a non-empty
                    // one.
                    String position = "article_more";
                    // The article's own PGC user is preferred; the ArticleInfo user is used only
                    // when the article has none.
                    if (mArticle == null || mArticle.mPgcUser == null) {
                        if (mArticleInfo != null && mArticleInfo.mPgcUser != null) {
                            // Profile page source is 0 for VIDEO_MORE dialogs and -1 for every
                            // other mode.
                            int fromPage = -1;
                            if (mDisplayMode == BaseActionDialog.DisplayMode.VIDEO_MORE) {
                                fromPage = 0;
                            }
                            // mArticle is non-null here because of the check at the top of this
                            // method, so the article's item id is used.
                            long itemId;
                            if (mArticle != null) {
                                itemId = mArticle.mItemId;
                            } else {
                                itemId = mArticleInfo.itemId;
                            }
                            // The profile screen opens only when the app settings enable it, but
                            // the notification below is sent either way.
                            if (AppData.inst().getAppSettings().isEnableProfile()) {
                                ProfileManager.getInstance().goToProfileActivity(
                                        mAbsActivity,
                                        mArticleInfo.mPgcUser.id,
                                        itemId,
                                        StringUtils.isEmpty(mPgcSource) ? position : mPgcSource,
                                        fromPage);
                            }
                            notifyOnActionDone(ACTION_CLICK_PGC, item.extra, ArticleShareHelper.this);
                        } else {
                            // Without any PGC user the click counts as unhandled.
                            return false;
                        }
                    } else {
                        int fromPage = -1;
                        if (mDisplayMode == BaseActionDialog.DisplayMode.VIDEO_MORE) {
                            fromPage = 0;
                        }
                        if (AppData.inst().getAppSettings().isEnableProfile()) {
                            ProfileManager.getInstance().goToProfileActivity(
                                    mAbsActivity,
                                    mArticle.mPgcUser.id,
                                    mArticle.mItemId,
                                    StringUtils.isEmpty(mPgcSource) ? position : mPgcSource,
                                    fromPage);
                        }
                        notifyOnActionDone(ACTION_CLICK_PGC, item.extra, ArticleShareHelper.this);
                    }
                    break;
                case 10:
                    handleSystemShare();
                    break;
                //不感兴趣
                case 38:
                    handleVideoDislike();
                    break;
                //复制链接
                case 17:
                    // Copies the article link and logs a platform event only; no "rt_share" event
                    // is sent for this action.
                    new CommonCopylinkHelper(mAbsActivity).doAction(mArticle);
                    onEventV3("rt_share_to_platform", mSharePosition, "copy");
                    break;
                // Unknown ids leave the click unhandled after calling requestInterruptDissmiss on
                // the dialog.
                default:
                    dialog.requestInterruptDissmiss();
                    return false;
            }
            return true;
        }
    };

    /**
     * Configures a fresh helper with the ad id, category, action helper, ext json and source,
     * shares mArticle, then logs one old-style and two new-style events.
     */
    void handleQQShare() {
        // When the JS bridge reports it handled the "qq" share, nothing else happens and nothing
        // is logged.
        if (mJsObject != null && mJsObject.checkSystemShare("qq")) {
            return;
        }
        CommonQQShareHelper helper = new CommonQQShareHelper(mAbsActivity);
        helper.setAdid(mAdId);
        helper.setCategoryName(mCategoryName);
        helper.setActionHelper(mActionHelper);
        helper.setExtJsonObj(mExtJson);
        helper.setShareSource(mShareSource);
        helper.doAction(mArticle);
        onEvent("share_qq");
        onEventV3("rt_share", mSharePosition, "qq");
        onEventV3("rt_share_to_platform", mSharePosition, "qq");
    }

    private void  handleQZoneShare() {
        if (mJsObject != null && mJsObject.checkSystemShare("qzone")) {
            return;
        }

        // The QZone helper is held through the QQ helper type, so it is set up exactly like
        // handleQQShare.
        CommonQQShareHelper helper = new CommonQZoneShareHelper(mAbsActivity);

        helper.setAdid(mAdId);
        helper.setCategoryName(mCategoryName);
        helper.setActionHelper(mActionHelper);
        helper.setExtJsonObj(mExtJson);
        helper.setShareSource(mShareSource);
        helper.doAction(mArticle);
        onEvent("share_qzone");
        onEventV3("rt_share", mSharePosition, "qzone");
        onEventV3("rt_share_to_platform", mSharePosition, "qzone");
    }

    /**
     * type 0 is the "weixin" target and any other value "weixin_moments"; events are logged before
     * the share runs.
     */
    void handleWeixinShare(int type) {
        if (mAbsActivity == null || mArticle == null) {
            return;
        }
        try {
            if (mJsObject != null) {
                String paramType = "weixin";
                // Example: type 1 checks the bridge with "weixin_moments"; if the bridge handles
                // it, the method returns before logging.
                if (type != 0) {
                    paramType = "weixin_moments";
                }
                if (mJsObject.checkSystemShare(paramType)) {
                    return;
                }
            }
            // The old-style label comes from WeixinShareHelper for the same type.
            onEvent(WeixinShareHelper.getWeiXinShareLabel(type));
            onEventV3("rt_share_to_platform", mSharePosition, type == 0 ? "weixin" : "weixin_moments");
            onEventV3("rt_share", mSharePosition, type == 0 ? "weixin" : "weixin_moments");
            // The helper is obtained by getInstance, so reset() clears state left from an earlier
            // share before it is reconfigured.
            CommonWXShareHelper helper = CommonWXShareHelper.getInstance(mAbsActivity, AppData.inst(), type);
            helper.reset();
            helper.setCurActivity(mAbsActivity);
            helper.setExtJsonObj(mExtJson);
            helper.setAdid(mAdId);
            helper.setActionHelper(mActionHelper);
            helper.setShareSource(mShareSource);
            // Helper position is set only for mWhereShare 1: 1 when the share was started by a
            // click, otherwise 2.
            if (mWhereShare == 1) {
                helper.setPosition(mWhereClickToShare  ?  1 : 2);
            }
            // Answer name and digg count are attached only when answer mode, answer data, the
            // article detail and its answer user are all present.
            if (mIsWenda && mArticleInfo != null && mArticleInfo.mWendaData != null && mArtilceDetail != null && mArtilceDetail.mAnswerUser != null) {
                helper.setWendaData(mArtilceDetail.mAnswerUser.mScreenName, mArticleInfo.mWendaData.mDiggCount);
            }
            helper.doAction(mArticle, type);
        } catch (Exception ex) {
            // Any exception during setup or sharing is only logged at debug level; the caller sees
            // nothing.
            Logger.d(TAG, "weixin share exception: " + ex.toString());
        }
    }

    /**
     * Shares without a dialog: negative types and null articles are ignored, 1 to 4 match the
     * dialog ids, and other values share nothing.
     */
    public void handleItemShare(int type, Article article) {
        if (type < 0) {
            return;
        }
        if (article == null) {
            return;
        }
        // Replaces the current article so the handlers and log events below use it.
        mArticle = article;
        switch (type) {
            case 1:
                handleWeixinShare(1);
                break;
            case 2:
                handleWeixinShare(0);
                break;
            case 3:
                handleQQShare();
                break;
            case 4:
                handleQZoneShare();
                break;
        }
        // The share award is requested for every accepted call, even when the type matched no
        // handler.
        if (Polaris.getFoundationDepend().isEnable()) {
            Polaris.getShareAward(article.getGroupId(), null);
        }
    }


    /**
     * The system share sheet needs an activity, an article and a non-empty title; otherwise
     * nothing is logged or shared.
     */
    void handleSystemShare() {
        if (mAbsActivity == null ||  mArticle == null || StringUtils.isEmpty(mArticle.mTitle) )
            return;
        onEvent("share_system");
        onEventV3("rt_share_to_platform", mSharePosition, "system");
        onEventV3("rt_share", mSharePosition, "system");
        CommonSystemShareHelper helper = new CommonSystemShareHelper(mAbsActivity);
        helper.doAction(mArticle);
    }

    /**
     * Content share needs either a DetailLoader or a ShareContentCallback; with neither the method
     * returns before logging.
     */
    void handleHtmlShare() {
        if (mAbsActivity == null || mArticle == null || (mDetailLoader == null && mShareContentCallback == null)) {
            return;
        }
        // With a loader, a cancelable centred loading dialog is shown and the article is loaded
        // locally; the callback path shows no dialog.
        if (mDetailLoader != null) {
            final Dialog dialog = new Dialog(mAbsActivity, R.style.detail_loading_dialog);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.detail_loading_dlg);
            // Only a weak reference is kept, so the dialog itself is owned by the window it was
            // shown in.
            mContentProgressDlgRef = new WeakReference<Dialog>(dialog);
            dialog.show();
            mDetailLoader.loadLocal(mArticle.getItemKey(), mArticle, mArticle);
        } else {
            mShareContentCallback.onShareContent(mArticle.mGroupId);
        }
        // The HTML helper runs right after the load has been started or the callback has been
        // called, not after the content arrives.
        CommonHtmlShareHelper helper = new CommonHtmlShareHelper(mAbsActivity);
        helper.doAction(mArticle);
        onEvent("share_content");
        onEventV3("rt_share", mSharePosition, "html");
        onEventV3("rt_share_to_platform", mSharePosition, "content");
    }

    /**
     * Returns null until handleHtmlShare has shown its loading dialog with a loader.
     */
    public WeakReference<Dialog> getDialogRef() {
        return mContentProgressDlgRef;
    }

    /**
     * Refreshes and returns the shared mExtJson rather than a copy: source and position are
     * rewritten on each call, item id and aggregation type only while an article is set.
     */
    public JSONObject getExtJsonObj() {
        if (mExtJson == null) {
            mExtJson = new JSONObject();
        }
        // A put failure is printed and the object is returned with whatever keys were written
        // before it.
        try {
            mExtJson.put("source", mShareSrcLabel);
            mExtJson.put("position", mSharePosition);
            if (mArticle != null) {
                mExtJson.put("item_id", mArticle.mItemId);
                mExtJson.put("aggr_type", mArticle.mAggrType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mExtJson;
    }

    /**
     * Sends an old-style event with the given label, the article's group id (0 without an article)
     * and the ad id.
     */
    private void onEvent(String label) {
        if (StringUtils.isEmpty(mEventName) || mAbsActivity == null) {
            return;
        }
        long groupId = mArticle != null ? mArticle.mGroupId : 0;
        String eventName = mEventName;
        // Example: a detail menu on an answer page first becomes "detail_more_share" and then
        // "answer_detail", because the answer check runs last.
        if (mDisplayMode == BaseActionDialog.DisplayMode.DETAIL_MENU) {
            eventName = "detail_more_share";
        }
        if (mIsWenda) {
            eventName = "answer_detail";
        }
        MobClickCombiner.onEvent(mAbsActivity, eventName, label, groupId, mAdId, getExtJsonObj());
    }

    /**
     * Sends a new-style event whose parameters are the shared ext json plus group id, position,
     * platform, entry point, category and user id.
     */
    private void onEventV3(String event, String position, String platform) {
        if (StringUtils.isEmpty(mEventName) || mAbsActivity == null) {
            return;
        }
        long groupId = 0;
        if (mArticle != null) {
            groupId = mArticle.mGroupId;
        }
        // The keys put below go into mExtJson itself, so they remain for the following events and
        // share helpers.
        JSONObject extJsonObj = getExtJsonObj();
        // optString yields a non-null string even when the key is absent, so the equals calls
        // below are made on a real object.
        String source = extJsonObj.optString("source");
        // Source "headline" gives "click_headline", a source equal to the category gives
        // "click_category", anything else gets a "click_" prefix.
        String enterFrom = source.equals("headline") ? "click_headline" : source.equals(mCategoryName) ? "click_category" : ("click_" + source);
        try {
            extJsonObj.put("group_id", groupId);
            extJsonObj.put("position", position);
            extJsonObj.put("share_platform", platform);
            extJsonObj.put("enter_from", enterFrom);
            extJsonObj.put("category_name", mCategoryName);
            if (mArticle != null) {
                extJsonObj.put("user_id", mArticle.getUserId());
            }
            // Staging flag is added only when the A/B settings turn staging logging on.
            if (AppData.inst().getAbSettings().isApplogStaging()) {
                extJsonObj.put("_staging_flag", 1);
            }
        } catch (JSONException e) {
        }
        // Puts that fail are ignored, so the event is still sent with the keys already written.
        AppLogNewUtils.onEventV3(event, extJsonObj);
    }

    /**
     * 需要时设置，用于区分pgc source
     */
    public void setPgcSource(String source) {
        // An empty or null value makes the profile action fall back to "article_more".
        mPgcSource = source;
    }

    /**
     * Merges the caller's keys into the ext json; a null argument leaves it unchanged.
     */
    public void addEventExtJson(JSONObject extJson) {
        if (extJson == null) {
            return;
        }
        JSONObject json = getExtJsonObj();
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        // The current ext json is added first and the caller's object second, and the merged
        // result replaces mExtJson through setExtJson.
        builder.paramObj(json);
        builder.paramObj(extJson);
        setExtJson(builder.toJsonObj());
    }

    /**
     * A null article is ignored so the current one is kept.
     */
    public void setArticle(Article article) {
        if (article != null) {
            mArticle = article;
        }
    }
}
