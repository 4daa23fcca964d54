package com.ss.android.article.base.feature.detail2.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.utils.BannerUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.AppUtil;
import java.net.MalformedURLException;
import java.net.URL;
import org.json.JSONObject;

public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {

    protected Context mContext;
    long mGroupId;
    private Pair<TabCommentQueryObj, Boolean> pendingCommentResponse;
    private ThirdVideoPartnerData mThirdVideoPartnerData;

    /**
     * Delivers a comment response that was held back, then clears it so the same response is never
     * rendered twice.
     */
    private void renderCommentsIfNeed() {

        if (pendingCommentResponse != null) {
            onCommentLoaded(pendingCommentResponse.first, pendingCommentResponse.second);
            pendingCommentResponse = null;
        }
    }

    /**
     * Legacy events pass mGroupId as the event value, while v3 events carry it as "group_id"
     * inside extras. Nothing is sent unless the partner data is present and valid.
     */
    public void onThirdVideoEvent(String tag, boolean isV3Event) {
        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
            JSONObject extras = new JSONObject();
            // A failed put is ignored, so the event still goes out, just without that field.
            try {
                extras.put("app", mThirdVideoPartnerData.partnerName);
            } catch (Exception e) {
            }
            if (!isV3Event) {
                MobClickCombiner.onEvent(getContext(), "video_banner", tag, mGroupId, 0, extras);
            } else {
                try {
                    extras.put("group_id", mGroupId);
                } catch (Exception e) {
                }
                AppLogNewUtils.onEventV3(tag, extras);
            }
        }
    }

    /**
     * The branch order sets the precedence: an H5 page wins over an installed app, and downloading
     * is the last resort. isFromVideo only picks which event name is logged.
     */
    private void handleThirdPartnerClick(final boolean isFromVideo) {
        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
            // This branch logs a v3 event. The app-jump and download branches log legacy events.
            if (BannerUtils.isOpenH5(mThirdVideoPartnerData.androidH5Url)) {
                onThirdVideoEvent(isFromVideo ? "video_banner_player_click_h5page" : "video_banner_subscribe_click_h5page", true);
                // If the URL is malformed, host stays empty and the page is still opened.
                String host = "";
                try {
                    URL url = new URL(mThirdVideoPartnerData.androidH5Url);
                    host = url.getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                AdsAppItem.handleWebItemAd(mContext, "", mThirdVideoPartnerData.androidH5Url, host, 0, true, null);
            } else if (BannerUtils.isHuoShan(mThirdVideoPartnerData.packageName) && BannerUtils.isInstalledHuoShan(mContext)) {
                onThirdVideoEvent(isFromVideo ? "player_click_jump" : "subscribe_click_jump", false);
                AdsAppActivity.startAdsAppActivity(getContext(), mThirdVideoPartnerData.androidOpenUrl, mThirdVideoPartnerData.packageName);
            } else if (!BannerUtils.isHuoShan(mThirdVideoPartnerData.packageName) && ToolUtils.isInstalledApp(getContext(), mThirdVideoPartnerData.packageName)) {
                onThirdVideoEvent(isFromVideo ? "player_click_jump" : "subscribe_click_jump", false);
                AdsAppActivity.startAdsAppActivity(getContext(), mThirdVideoPartnerData.androidOpenUrl, mThirdVideoPartnerData.packageName);
            } else {
                final JSONObject extraJsonObject = new JSONObject();
                // mContext must be an Activity here, or the cast throws ClassCastException.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        DownloadShortInfo downloadShortInfo = null;
                        // The field is checked again because the grant callback runs later and the
                        // field may have changed by then.
                        if (mThirdVideoPartnerData != null) {
                            downloadShortInfo = DownloadManager.inst().queryDownloadInfo(mContext, mThirdVideoPartnerData.androidDownloadUrl);
                        }
                        // An id above 0 means a download record already exists for this URL, so no
                        // new download is started.
                        if (downloadShortInfo != null && downloadShortInfo.id > 0) {
                            // Statuses 1 and 2 only show the toast. Status 8 skips the toast.
                            // Every other status gets both the toast and handleStatusClick.
                            if (downloadShortInfo.status != 1 && downloadShortInfo.status != 2) {
                                if (downloadShortInfo.status != 8){
                                    UIUtils.displayToastWithIcon(mContext, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
                                }
                                DownloadManager.inst().handleStatusClick(mContext, downloadShortInfo.status, downloadShortInfo.id, null);

                            } else {
                                UIUtils.displayToastWithIcon(mContext, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
                            }
                        } else {
                            if (mThirdVideoPartnerData != null) {
                                onThirdVideoEvent(isFromVideo ? "player_click_download" : "subscribe_click_download", false);
                                // extraJsonObject is always empty at this point.
                                AppUtil.downloadUrlLink(mThirdVideoPartnerData.androidDownloadUrl, mThirdVideoPartnerData.packageName, mContext, true, extraJsonObject);

                            }
                        }
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
            }
        }
    }
}
