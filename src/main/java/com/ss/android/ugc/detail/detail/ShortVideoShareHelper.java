/*
 * Shows the detail action dialog for a short-video Media and carries out whatever item the user
 * picks in it. onClickBottomShare or onClickMoreShare stores the activity, media, ad id and extra
 * JSON in fields, then builds a DetailActionDialog whose control flags depend on the display mode,
 * and hands it mVideoShareListener. That listener later reads the same fields to route a clicked
 * item to a weixin, qq, qzone, system share, copy-link, report, favor or dislike handler. One of
 * the two entry methods must therefore run before any item click, and each new call replaces the
 * state that the earlier dialog's callbacks will see. Share picks and cancels are reported as
 * BusProvider events, and favor and dislike results are shown as toasts.
 */
package com.ss.android.ugc.detail.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.detail.view.DetailActionDialog;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.common.share.helper.CommonQQShareHelper;
import com.ss.android.article.common.share.helper.CommonQZoneShareHelper;
import com.ss.android.article.common.share.helper.CommonSystemShareHelper;
import com.ss.android.article.common.share.helper.CommonWXShareHelper;
import com.ss.android.article.share.adapter.DetailMoreAdapter;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.helper.ShareActionBuilder;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.presenter.DislikePresenter;
import com.ss.android.ugc.detail.detail.presenter.FavorPresenter;
import com.ss.android.ugc.detail.detail.presenter.IDislikeView;
import com.ss.android.ugc.detail.detail.presenter.IFavorView;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.event.DislikeStatisticEvent;
import com.ss.android.ugc.detail.event.ShareStatisticEvent;
import com.ss.android.ugc.detail.util.DetailEventUtil;

import java.util.EnumSet;

import org.json.JSONObject;

/**
 * Nearly every method here opens with the same guard. When PatchProxy.isSupport accepts the
 * arguments and the static changeQuickRedirect, the call is routed to PatchProxy.accessDispatch
 * under the method's own number and the body below is skipped. The anonymous listeners declare
 * their own changeQuickRedirect for the same guard.
 */
public class ShortVideoShareHelper {
    public static final String WEITOUTIAO = "weitoutiao";
    public static final String TAG = "ShortVideoShareHelper";
    public static final String DETAIL_TOP_BAR = "detail_top_bar";
    /**
     * Static field read by every guard in the outer class. The anonymous listeners shadow it with
     * their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ItemActionHelper mActionHelper;
    Activity mAbsActivity;
    /**
     * Set to true only after dialog.show() returns, and back to false only in the dismiss
     * listeners, so it tracks the dialog that was opened most recently.
     */
    boolean isDialogShowing = false;
    DetailActionListener mVideoShareCallBack;
    /**
     * Cancel reason sent by mobShareCancel on dismiss. The bottom dialog starts it at "shadow",
     * and its cancel button or back key overwrites it. The more dialog sets "default" and
     * registers no listener that changes it.
     */
    private String mCancelType;
    /**
     * Fixed at construction and passed to the dialog and to every share helper. The value 215 also
     * switches the more-share event name to "detail_more_share".
     */
    private int mShareSource;
    /**
     * Always 0 after onClickBottomShare. Otherwise it holds the adId given to onClickMoreShare,
     * and it is passed to the report screen and the share helpers.
     */
    private long mAdId;
    private String mCategoryName;
    private Media mMedia;
    BaseActionDialog.DisplayMode mDisplayMode;
    /**
     * Rebuilt empty on every dialog open, so flags from a previous dialog never carry over.
     */
    EnumSet<BaseActionDialog.CtrlFlag> ctrlFlags;
    private JSONObject mExtJson;
    private AppData mAppData;
    /**
     * Event name for more-share clicks when the source is not 215.
     */
    private String mEventName;

    /**
     * The resources lookup result is discarded. Only the source, the AppData instance and the
     * default "detail_share" event name are kept.
     */
    public ShortVideoShareHelper(int source) {
        AbsApplication.getInst().getResources();
        mShareSource = source;
        mAppData = AppData.inst();
        mEventName = "detail_share";
    }

    public void setCallBack(DetailActionListener callBack) {
        mVideoShareCallBack = callBack;
    }

    public void setActionHelper(ItemActionHelper helper) {
        mActionHelper = helper;
    }

    public boolean isDialogShowing() {
        return isDialogShowing;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    /**
     * Opens the bottom share dialog in SHORT_VIDEO mode.
     */
    public void onClickBottomShare(Activity activity, Media media, JSONObject extJsonObject) {

        if (PatchProxy.isSupport(new Object[]{activity, media, extJsonObject}, this, changeQuickRedirect, false, 53968, new Class[]{Activity.class, Media.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, media, extJsonObject}, this, changeQuickRedirect, false, 53968, new Class[]{Activity.class, Media.class, JSONObject.class}, Void.TYPE);
            return;
        }
        onClickBottomShare(activity, media, BaseActionDialog.DisplayMode.SHORT_VIDEO, extJsonObject);
    }

    public void onClickBottomShare(Activity activity, Media media, BaseActionDialog.DisplayMode displayMode, JSONObject extJsonObject) {
        if (PatchProxy.isSupport(new Object[]{activity, media, displayMode, extJsonObject}, this, changeQuickRedirect, false, 53969, new Class[]{Activity.class, Media.class, BaseActionDialog.DisplayMode.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, media, displayMode, extJsonObject}, this, changeQuickRedirect, false, 53969, new Class[]{Activity.class, Media.class, BaseActionDialog.DisplayMode.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // These fields are read later by mVideoShareListener and the handle methods, so they must
        // be set before the dialog can deliver any click.
        mAbsActivity = activity;
        mMedia = media;
        mExtJson = extJsonObject;
        mAdId = 0;

        ctrlFlags = EnumSet.noneOf(BaseActionDialog.CtrlFlag.class);
        mDisplayMode = displayMode;
        // Starting cancel reason for this dialog. Touching outside leaves it as is, and the
        // listeners below overwrite it for the button and the back key.
        mCancelType = "shadow";
        // Stays empty for the bottom dialog in every mode, unlike the more dialog.
        String eventType = "";
        switch (mDisplayMode) {
            case SHORT_VIDEO:
                // In SHORT_VIDEO mode the bottom dialog offers neither dislike nor favor. Any
                // other mode passes an empty flag set.
                ctrlFlags.add(BaseActionDialog.CtrlFlag.disableDislike);
                ctrlFlags.add(BaseActionDialog.CtrlFlag.disableFavor);

                break;
            default:
                break;
        }

        DetailActionDialog dialog = new DetailActionDialog(mAbsActivity, mVideoShareListener, mShareSource, eventType, mDisplayMode, ctrlFlags);
        // Lets the dialog window size itself to its content instead of filling the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setAdId(mAdId);
        dialog.setCancelBtnText(R.string.label_cancel_share);
        dialog.setExtJsonObj(mExtJson);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 53985, new Class[]{DialogInterface.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 53985, new Class[]{DialogInterface.class}, void.class);
                    return;
                }
                // Reports whichever cancel reason the button or key listener last stored, or
                // "shadow" if neither fired.
                mobShareCancel(mCancelType, mAbsActivity);
                isDialogShowing = false;
            }
        });
        dialog.setCancelBtnListener(new DetailActionDialog.CancelBtnListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53986, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53986, new Class[0], void.class);
                    return;
                }
                // Runs before the dialog is dismissed, so the dismiss listener then reports
                // "button".
                mCancelType = "button";
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 53987, new Class[]{DialogInterface.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 53987, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Any back key event marks the reason. Both the press and the release set the same
                // value.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    mCancelType = "android_back_button";
                }
                // Returning false leaves the key unconsumed, so the dialog still closes on back
                // and the dismiss listener still fires.
                return false;
            }
        });
        dialog.show();
        isDialogShowing = true;
    }

    /**
     * Opens the more dialog in SHORT_VIDEO mode.
     */
    public void onClickMoreShare(Activity activity, Media media, long adId, JSONObject extJsonObject) {

        if (PatchProxy.isSupport(new Object[]{activity, media, new Long(adId), extJsonObject}, this, changeQuickRedirect, false, 53970, new Class[]{Activity.class, Media.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, media, new Long(adId), extJsonObject}, this, changeQuickRedirect, false, 53970, new Class[]{Activity.class, Media.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        onClickMoreShare(activity, media, adId, BaseActionDialog.DisplayMode.SHORT_VIDEO, extJsonObject);
    }

    public void onClickMoreShare(Activity activity, Media media, long adId, BaseActionDialog.DisplayMode displayMode, JSONObject extJsonObject) {
        if (PatchProxy.isSupport(new Object[]{activity, media, new Long(adId), displayMode, extJsonObject}, this, changeQuickRedirect, false, 53971, new Class[]{Activity.class, Media.class, Long.TYPE, BaseActionDialog.DisplayMode.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, media, new Long(adId), displayMode, extJsonObject}, this, changeQuickRedirect, false, 53971, new Class[]{Activity.class, Media.class, Long.TYPE, BaseActionDialog.DisplayMode.class, JSONObject.class}, Void.TYPE);
            return;
        }
        mAbsActivity = activity;
        mMedia = media;
        mExtJson = extJsonObject;
        // The ad id is kept for the report screen and the share helpers that later read mAdId.
        mAdId = adId;

        ctrlFlags = EnumSet.noneOf(BaseActionDialog.CtrlFlag.class);
        mDisplayMode = displayMode;
        // Nothing on this dialog changes the reason, so every dismiss is reported as "default".
        mCancelType = "default";
        String eventType = "";
        switch (mDisplayMode) {
            case SHORT_VIDEO:
                // Example: source 215 logs "detail_more_share", while any other source logs
                // mEventName, which is "detail_share".
                if (mShareSource == 215) {
                    eventType = "detail_more_share";
                } else {
                    eventType = mEventName;
                }
                // A null media gets neither hasFavor nor disableDislike, but the report entry and
                // the click event are still added.
                if (media != null) {
                    // A userRepin of 1 means the media is already favored, so the dialog is told
                    // to show the favored state.
                    if (media.getUserRepin() == 1) {
                        ctrlFlags.add(BaseActionDialog.CtrlFlag.hasFavor);
                    }
                    if (media.getLogInfo() != null && media.getLogInfo().isNotShowDislke()) {
                        ctrlFlags.add(BaseActionDialog.CtrlFlag.disableDislike);
                    }
                }
                // Report is offered for every SHORT_VIDEO media. The click event for the share
                // button is logged here, before the dialog is built.
                ctrlFlags.add(BaseActionDialog.CtrlFlag.hasReport);
                MobClickCombiner.onEvent(mAbsActivity, eventType, "share_button", mAdId, 0, mExtJson);
                break;
            // Outside SHORT_VIDEO the dialog gets no flags and an empty event type, and no click
            // event is logged.
            default:
                break;
        }

        // The bottom dialog and the more dialog share the same listener, so both route item clicks
        // through mVideoShareListener.
        DetailActionDialog dialog = new DetailActionDialog(mAbsActivity, mVideoShareListener, mShareSource, eventType, mDisplayMode, ctrlFlags);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setAdId(mAdId);
        dialog.setCancelBtnText(R.string.favorite_btn_cancel);
        dialog.setExtJsonObj(mExtJson);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 53988, new Class[]{DialogInterface.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 53988, new Class[]{DialogInterface.class}, void.class);
                    return;
                }
                // Reports the cancel reason and clears isDialogShowing.
                mobShareCancel(mCancelType, mAbsActivity);
                isDialogShowing = false;
            }
        });
        dialog.show();
        isDialogShowing = true;
    }

    /**
     * Listener handed to every dialog opened here. Font and brightness actions go straight to
     * mVideoShareCallBack when one is set. Item clicks may be taken over by that callback first;
     * otherwise they are dispatched on item.actionId.
     */
    public DetailActionListener mVideoShareListener = new DetailActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void fontAction(int fontSize) {

            if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 53989, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 53989, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (mVideoShareCallBack == null) {
                return;
            }
            // Without a callback the font size change is dropped.
            mVideoShareCallBack.fontAction(fontSize);
        }

        @Override
        public void brightAction(int type) {

            if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 53990, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 53990, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (mVideoShareCallBack == null) {
                return;
            }
            // Without a callback the brightness change is dropped.
            mVideoShareCallBack.brightAction(type);

        }

        @Override
        public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {

            if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 53991, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 53991, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)).booleanValue();
            }
            // Returns false, and does nothing, before either entry method has stored an activity
            // and media.
            if (item == null || mAbsActivity == null || mMedia == null) {
                return false;
            }
            boolean intercept = false;
            if (mVideoShareCallBack != null) {
                // When the outside callback claims the click, no share event is logged and no
                // handler below runs.
                intercept = mVideoShareCallBack.onMoreActionItemClick(item, view, dialog);
                if (intercept) {
                    return true;
                }
            }
            int actionId = item.actionId;
            // Only ids 1 to 4 have a platform name. Favor, report, dislike, system share and copy
            // link therefore post no share event.
            String shareType = getPlatformName(actionId);

            if (!TextUtils.isEmpty(shareType)) {
                mobShareAction(shareType, mAbsActivity);
            }
            switch (actionId) {
                case 1:
                    // Action 1, logged as "weixin_moments", passes 1 to the helper. Action 2,
                    // logged as "weixin", passes 0.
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
                case 13:
                    // The favor handler itself calls requestInterruptDissmiss on this dialog.
                    handleFavorClick(item, view, dialog);
                    break;
                case 10:
                    handleSystemShare();
                    break;
                case 16:
                    handleReport();
                    break;
                case 38:
                    handleDislikeClick();
                    break;
                case 17:
                    handleCopyLink();
                    // fall through: copy link is not reported as handled
                default:
                    // Any id not listed above also lands here and returns false. Listed cases
                    // other than 17 return true.
                    dialog.requestInterruptDissmiss();
                    return false;
            }
            return true;
        }

    };

    /**
     * Copies the media share URL for the stored activity, with an empty second argument. It relies
     * on mMedia being set, which the listener's null check ensures.
     */
    private void handleCopyLink() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53972, new Class[0], Void.TYPE);
            return;
        }
        String mediaUrl = mMedia.getMediaShareUrl(mAbsActivity, "");
        new ShareActionBuilder(mAbsActivity).withTargetUrl(mediaUrl).setShareAction(ShareAction.copy_link).share();
    }

    /**
     * Hands the stored media to a new system share helper created for the current activity.
     */
    private void handleSystemShare() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53973, new Class[0], Void.TYPE);
            return;
        }
        CommonSystemShareHelper systemShareHelper = new CommonSystemShareHelper(mAbsActivity);
        systemShareHelper.doAction(mMedia);
    }

    /**
     * Opens the report screen with the media id in both id slots, the stored ad id and content
     * type 4.
     */
    private void handleReport() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53974, new Class[0], Void.TYPE);
            return;
        }
        ReportActivity.startActivityForContent(mAbsActivity, mMedia.getId(), mMedia.getId(), mAdId, 4);
    }

    /**
     * Public variant for callers that have no open dialog. It uses the given context and media
     * with ad id 0 and does not touch the stored fields.
     */
    public void handleReport(Context context, Media item) {

        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, false, 53975, new Class[]{Context.class, Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, false, 53975, new Class[]{Context.class, Media.class}, Void.TYPE);
            return;
        }

        ReportActivity.startActivityForContent(context, item.getId(), item.getId(), 0, 4);
    }

    /**
     * The to value comes from the listener: 1 for action 1 and 0 for action 2. The call is skipped
     * when no activity or media has been stored.
     */
    void handleWeixinShare(int to) {

        if (PatchProxy.isSupport(new Object[]{new Integer(to)}, this, changeQuickRedirect, false, 53976, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(to)}, this, changeQuickRedirect, false, 53976, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mAbsActivity == null || mMedia == null) {
            return;
        }
        try {
            // getInstance returns a shared helper, so reset() runs before it is configured. This
            // way the ad id, source, JSON and activity from an earlier share do not leak into this
            // one.
            CommonWXShareHelper wxShareHelper = CommonWXShareHelper.getInstance(mAbsActivity, AppData.inst(), to);
            wxShareHelper.reset();
            wxShareHelper.setExtJsonObj(mExtJson);
            wxShareHelper.setAdid(mAdId);
            wxShareHelper.setActionHelper(mActionHelper);
            wxShareHelper.setShareSource(mShareSource);
            wxShareHelper.setCurActivity(mAbsActivity);
            wxShareHelper.doAction(mMedia, to);
        } catch (Exception e) {
            Logger.d(TAG, "weixin share exception: " + e.toString());
        }
    }

    /**
     * Builds a fresh helper on each click with the stored ad id, category, action helper, extra
     * JSON and source.
     */
    void handleQQShare() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53977, new Class[0], Void.TYPE);
            return;
        }
        CommonQQShareHelper qqShareHelper = new CommonQQShareHelper(mAbsActivity);
        qqShareHelper.setAdid(mAdId);
        qqShareHelper.setCategoryName(mCategoryName);
        qqShareHelper.setActionHelper(mActionHelper);
        qqShareHelper.setExtJsonObj(mExtJson);
        qqShareHelper.setShareSource(mShareSource);
        qqShareHelper.doAction(mMedia);
    }

    /**
     * Same setup as handleQQShare. CommonQZoneShareHelper is a subtype of CommonQQShareHelper, so
     * it is configured through the same setters.
     */
    private void handleQZoneShare() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53978, new Class[0], Void.TYPE);
            return;
        }
        CommonQQShareHelper qqShareHelper = new CommonQZoneShareHelper(mAbsActivity);
        qqShareHelper.setAdid(mAdId);
        qqShareHelper.setCategoryName(mCategoryName);
        qqShareHelper.setActionHelper(mActionHelper);
        qqShareHelper.setExtJsonObj(mExtJson);
        qqShareHelper.setShareSource(mShareSource);
        qqShareHelper.doAction(mMedia);
    }

    /**
     * Toggles favor for the stored media. It sets a static forward flag in FeedHelper and logs the
     * top-bar favorite event before the request is sent. When the request succeeds, it updates the
     * media, the menu item and its view holder.
     */
    public void handleFavorClick(final MoreItem item, final View view, BaseDialog dialog) {

        if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 53979, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 53979, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Void.TYPE);
            return;
        }
        final AbsApplication app = AbsApplication.getInst();

        // With no network it returns at once, showing the toast without calling
        // requestInterruptDissmiss.
        if (!NetworkUtils.isNetworkAvailable(app)) {
            showToast(Toast.LENGTH_SHORT, R.string.network_unavailable);
            return;
        }
        final String forwardStr;
        if (mMedia != null) {
            // Example: userRepin 1 sends "unrepin" and sets the static flag to false. Any other
            // value sends "repin" and sets the flag to true.
            if (mMedia.getUserRepin() == 1) {
                FeedHelper.sForwardDetailItemIsFavored = false;
                forwardStr = "unrepin";
                // The favorite statistic event is logged only when the host is a
                // TikTokDetailActivity, using its detail params and media.
                if (mAbsActivity instanceof TikTokDetailActivity) {
                    TikTokDetailActivity tikTokDetailActivity = (TikTokDetailActivity) mAbsActivity;
                    DetailEventUtil.mocVideoFavoriteEvent(tikTokDetailActivity.mDetailParams.getMedia(), tikTokDetailActivity.mDetailParams, DETAIL_TOP_BAR, false);
                }
            } else {
                FeedHelper.sForwardDetailItemIsFavored = true;
                forwardStr = "repin";
                if (mAbsActivity instanceof TikTokDetailActivity) {
                    TikTokDetailActivity tikTokDetailActivity = (TikTokDetailActivity) mAbsActivity;
                    DetailEventUtil.mocVideoFavoriteEvent(tikTokDetailActivity.mDetailParams.getMedia(), tikTokDetailActivity.mDetailParams, DETAIL_TOP_BAR, true);
                }
            }
            FavorPresenter favor = new FavorPresenter(new IFavorView() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFavorFailed(Exception e) {

                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 53992, new Class[]{Exception.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 53992, new Class[]{Exception.class}, Void.TYPE);
                        return;
                    }
                    // userRepin is still the pre-request value at this point, because only a
                    // success flips it. A value of 0 therefore means a favor attempt failed.
                    if (mMedia.getUserRepin() == 0) {
                        showToast(Toast.LENGTH_SHORT, R.string.action_detail_favor_fail);
                    } else {
                        showToast(Toast.LENGTH_SHORT, R.string.action_detail_unfavor_fail);
                    }
                }

                @Override
                public void onFavorSuccess(Long mediaId) {

                    if (PatchProxy.isSupport(new Object[]{mediaId}, this, changeQuickRedirect, false, 53993, new Class[]{Long.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mediaId}, this, changeQuickRedirect, false, 53993, new Class[]{Long.class}, Void.TYPE);
                        return;
                    }
                    // mMedia may have been replaced by a later dialog open, so a result for a
                    // different media id is ignored.
                    if (mMedia.getId() != mediaId) {
                        return;
                    }
                    if (mMedia.getUserRepin() == 0) {
                        // Flips the stored state to favored. The item's status goes to false and
                        // its label becomes the unfavor text.
                        mMedia.setUserRepin(1);
                        showToast(Toast.LENGTH_SHORT, R.string.action_detail_favor_success);
                        item.status = false;
                        item.textStr = BaseApplication.getInst().getString(R.string.action_mz_unfavor);
                        Object tag = view.getTag();
                        // The row view is updated only when its tag is a DetailMoreViewHolder.
                        // Otherwise only the MoreItem fields change.
                        if (tag instanceof DetailMoreAdapter.DetailMoreViewHolder) {
                            DetailMoreAdapter.DetailMoreViewHolder holder = (DetailMoreAdapter.DetailMoreViewHolder) tag;
                            holder.text.setText(item.textStr);
                            holder.itemView.setSelected(true);
                        }
                    } else {
                        // Flips back to not favored and restores the favor label and the
                        // unselected row.
                        mMedia.setUserRepin(0);
                        showToast(Toast.LENGTH_SHORT, R.string.action_detail_unfavor_success);
                        item.status = true;
                        item.textStr = BaseApplication.getInst().getString(R.string.action_favor);
                        Object tag = view.getTag();
                        if (tag instanceof DetailMoreAdapter.DetailMoreViewHolder) {
                            DetailMoreAdapter.DetailMoreViewHolder holder = (DetailMoreAdapter.DetailMoreViewHolder) tag;
                            holder.text.setText(item.textStr);
                            holder.itemView.setSelected(false);
                        }
                    }
                    // Event 52 is posted after either direction of the toggle succeeds.
                    BusProvider.post(new DetailEvent(52));

                }
            });
            // The direction string is fixed here, from the state before the request.
            favor.favorAction(mMedia.getId(), forwardStr);

        }
        // Called whether or not a media was stored.
        dialog.requestInterruptDissmiss();
    }

    /**
     * Sends a dislike for the stored media from the "detail" source, along with its action extra.
     */
    public void handleDislikeClick() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53980, new Class[0], Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
            showToast(Toast.LENGTH_SHORT, R.string.network_unavailable);
            return;
        }


        // The statistic event is posted before the request is made, so it is sent whether the
        // dislike later succeeds or fails.
        BusProvider.post(new DislikeStatisticEvent(null));

        DislikePresenter dislike = new DislikePresenter(new IDislikeView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDislikeSuccess(long mediaId) {

                if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53994, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53994, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                showToast(Toast.LENGTH_SHORT, R.string.dislike_video_success);
            }

            // Errors are ignored: a failed dislike shows no toast.
            @Override
            public void onDislikeError(Exception e) {

            }
        });
        // mMedia is not checked here. The listener's guard only ensures it for clicks that arrive
        // through the dialog.
        dislike.dislikeMedia(mMedia.getId(), "detail", mMedia.getActionExtra());
    }

    /**
     * Takes the duration first and passes it last to ToastUtils. It does nothing until an activity
     * has been stored.
     */
    public void showToast(int duration, int message) {

        if (PatchProxy.isSupport(new Object[]{new Integer(duration), new Integer(message)}, this, changeQuickRedirect, false, 53981, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(duration), new Integer(message)}, this, changeQuickRedirect, false, 53981, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mAbsActivity != null)
            ToastUtils.showToast(mAbsActivity, message, duration);
    }

    /**
     * Forwards the given values to every callback registered under the feed-article type in
     * BaseAppData.
     */
    void notifyOnActionDone(Object... params) {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 53982, new Class[]{Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 53982, new Class[]{Object[].class}, Void.TYPE);
            return;
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, params);
    }

    /**
     * Posts a ShareStatisticEvent with code 2 and the cancel reason.
     */
    private void mobShareCancel(String cancelType, Activity activity) {

        if (PatchProxy.isSupport(new Object[]{cancelType, activity}, this, changeQuickRedirect, false, 53983, new Class[]{String.class, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelType, activity}, this, changeQuickRedirect, false, 53983, new Class[]{String.class, Activity.class}, Void.TYPE);
            return;
        }
        BusProvider.post(new ShareStatisticEvent(2, cancelType, activity));
    }

    /**
     * Posts a ShareStatisticEvent with code 3 and the platform name. Empty names are skipped,
     * repeating the listener's own check.
     */
    private void mobShareAction(String shareType, Activity activity) {

        if (PatchProxy.isSupport(new Object[]{shareType, activity}, this, changeQuickRedirect, false, 53984, new Class[]{String.class, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType, activity}, this, changeQuickRedirect, false, 53984, new Class[]{String.class, Activity.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        BusProvider.post(new ShareStatisticEvent(3, shareType, activity));
    }

    /**
     * Maps dialog action ids to the platform names used in share events. Example: 2 gives
     * "weixin", 1 gives "weixin_moments", 3 gives "qq" and 4 gives "qzone". Any other id, such as
     * 13 for favor, gives an empty string.
     */
    public static String getPlatformName(int actionId) {
        String platformName = "";
        if (actionId == 2) {
            platformName = "weixin";
        } else if (actionId == 1) {
            platformName = "weixin_moments";
        } else if (actionId == 3) {
            platformName = "qq";
        } else if (actionId == 4) {
            platformName = "qzone";
        }
        return platformName;
    }
}
