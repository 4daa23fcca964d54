/*
 * Renders one short-video card in a feed. bindData takes a UGCVideoEntity and fills a cover image,
 * title, author name, location label and a comment or digg count inside a layout that init
 * inflates once from a ViewStub. updateCoverView sizes the cover from the screen width and a
 * configured aspect ratio before the image is requested, and refreshTheme recolours the views for
 * night mode and the configured cover type. Construction also registers three SSCallback listeners
 * with CallbackCenter, and removeCallbacks takes them away and hides the cover. The listeners act
 * only while the static HuoShanFeedPresenter.isOriginalInDetailPlugin flag is true; the scroll and
 * sync listeners further require that the event's id equals this card's mVideoID.
 */
package com.ss.android.lite.huoshan.feed.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.impression.ImpressionLinearLayout;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.uiconfig.ShortVideoCoverUiConfig;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.model.ShortVideoDataSyncModel;
import com.ss.android.article.common.model.ShortVideoExitModel;
import com.ss.android.article.common.model.ShortVideoTransInfoOutModel;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.image.AsyncImageView;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.feed.HuoShanFeedPresenter;
import com.ss.android.lite.huoshan.vh.StaggerListViewHolderManager;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.util.FrescoHelper;

public class HuoshanCardVideoView extends ImpressionLinearLayout {
    public final static int TYPE_ORIGIN = 1;
    public final static int TYPE_U11 = 16;
    public final static int TYPE_U12_WITH_TITLE = 17;
    public final static int TYPE_U12_WITHOUT_TITLE = 18;
    public final static int TYPE_ORIGIN_NEW = 15;
    public final static int CARD_STYLE_ONE_AND_HALF_IMAGE = 1;
    public final static int CARD_STYLE_TWO_IMAGE = 2;
    public final static int CARD_STYLE_THREE_IMAGE = 3;
    public final static int CARD_STYLE_FOUR_IMAGE = 4;

    public final static int TYPE_THREE_IMAGE = 22;
    public final static int TYPE_FOUR_IMAGE = 23;

    /**
     * Static hook read by PatchProxy.isSupport at the start of the methods that begin with that
     * check; when support is reported, the call goes through accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String TAG = HuoshanCardVideoView.class.getSimpleName();

    private TextView mTitleTv;
    private TextView mNameTv;
    private AsyncImageView mCoverView;
    private TextView mCommentOrDiggCountTv;
    private ImageView mPlayIcon;
    private View mLocationInfo;
    private ImageView mLocationIcon;
    private TextView mLocationDesTv;
    private ImageView mShadowView;

    private int mMaxNameWith = -1;
    /**
     * -1 marks a size that has not been measured yet. updateCoverView overwrites both values on
     * every bind, and bindData uses them to choose between a sized image request and a plain
     * setUrl.
     */
    private int mCoverWidth = -1;
    private int mCoverHeight = -1;
    private long mVideoID;
    /**
     * Bottom margin of the location row as the layout defines it. bindData restores it on each
     * bind because the no-title branch may have replaced it with 12dp on an earlier bind.
     */
    private int mLocationBottomMargin;

    /**
     * First thumbnail of the bound video, kept so the scroll callback can pass it to
     * UGCVideoUtils.getTabImageUrlJsonString together with the cover view.
     */
    private UGCVideoEntity.ImageUrl mImageUrl;

    private UGCVideoEntity mHuoshanVideo;
    private String mHuoshanVideoString;
    /**
     * Index of this card's video inside mCell.mVideos; the sync callback uses this pair to fetch
     * the entity it saves.
     */
    private int mPosition;
    private HuoshanCardCell mCell;
    /**
     * Height passed into bindData, forwarded unchanged by the scroll callback.
     */
    private int bottom;

    /**
     * Non-null once the ViewStub has been inflated. inflateOriginLayout checks it because an
     * inflated stub is removed from the hierarchy, so a second lookup of the stub would return
     * null.
     */
    private View mOriginRootLayout;
    private View mTitleInnerRootLayout;
    private View mAllInnerRootLayout;
    private View mBottomLayout;
    private View mCoverBottomInfo;

    /**
     * The other constructors all end here, so init runs once per instance. That single call
     * inflates the layout and registers the callbacks.
     */
    public HuoshanCardVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HuoshanCardVideoView(Context context) {
        this(context, null, 1);
    }

    public HuoshanCardVideoView(Context context, int defStyleAttr) {
        this(context, null, defStyleAttr);
    }

    public HuoshanCardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters: the outer layout must be attached before inflateOriginLayout can find its
     * ViewStub. Each construction adds three CallbackCenter registrations, and only
     * removeCallbacks takes them away.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47907, new Class[0], Void.TYPE);
            return;
        }

        inflate(getContext(), R.layout.feed_huoshan_card_video, this);

        inflateOriginLayout();

        addCallbacks();
    }

    private void inflateOriginLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47908, new Class[0], Void.TYPE);
            return;
        }
        if (mOriginRootLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.huoshan_card_new_origin_layout_stub);
            mOriginRootLayout = viewStub.inflate();
            mCoverView = (AsyncImageView) mOriginRootLayout.findViewById(R.id.cover_view);
            mTitleTv = (TextView) mOriginRootLayout.findViewById(R.id.title);
            mNameTv = (TextView) mOriginRootLayout.findViewById(R.id.name);
            mCommentOrDiggCountTv = (TextView) mOriginRootLayout.findViewById(R.id.comment_or_digg_count);
            mPlayIcon = (ImageView) mOriginRootLayout.findViewById(R.id.play_icon);
            mLocationInfo = mOriginRootLayout.findViewById(R.id.location_info);
            // The cast assumes the location row sits in a RelativeLayout; the margin read here is
            // the baseline that bindData restores.
            if (mLocationInfo != null) {
                mLocationBottomMargin = ((RelativeLayout.LayoutParams) mLocationInfo.getLayoutParams()).bottomMargin;
            }
            mLocationIcon = (ImageView) mOriginRootLayout.findViewById(R.id.location_icon);
            mLocationDesTv = (TextView) mOriginRootLayout.findViewById(R.id.location_desc);
            mShadowView = (ImageView) mOriginRootLayout.findViewById(R.id.shadow_view);
            // Font size and bold style come from ShortVideoCoverUiConfig once at inflation and are
            // not re-read on later binds.
            mTitleTv.setTextSize(ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUIFontSize());
            mTitleTv.getPaint().setFakeBoldText(ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUIFontBold());
        }

    }

    /**
     * Binds one video. It does nothing unless the entity, its raw_data and cell_ctrls are all
     * present, so a card given incomplete data keeps whatever it showed before.
     */
    public void bindData(String packedData, final UGCVideoEntity huoshanVideo, HuoshanCardCell cell, int index, int height) {
        if (PatchProxy.isSupport(new Object[]{packedData, huoshanVideo, cell, new Integer(index), new Integer(height)}, this, changeQuickRedirect, false, 47909, new Class[]{String.class, UGCVideoEntity.class, HuoshanCardCell.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packedData, huoshanVideo, cell, new Integer(index), new Integer(height)}, this, changeQuickRedirect, false, 47909, new Class[]{String.class, UGCVideoEntity.class, HuoshanCardCell.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (huoshanVideo != null && huoshanVideo.raw_data != null && huoshanVideo.cell_ctrls != null) {

            mCell = cell;
            mPosition = index;
            this.mHuoshanVideo = huoshanVideo;
            this.mHuoshanVideoString = packedData;

            this.bottom = height;
            // Must run before the image request, because the sized request below divides the
            // mCoverWidth and mCoverHeight values that this call computes.
            updateCoverView(mCoverView);
            if (huoshanVideo.raw_data.thumb_image_list != null
                    && huoshanVideo.raw_data.thumb_image_list.size() > 0
                    && huoshanVideo.raw_data.thumb_image_list.get(0) != null) {

                mImageUrl = huoshanVideo.raw_data.thumb_image_list.get(0);
                // The cover's tag holds the URL last requested. The image is reloaded only when
                // the tag is missing, is not a String, or differs from the new URL, so rebinding
                // the same video skips the reload.
                if (mCoverView != null && (mCoverView.getTag() == null
                        || (!(mCoverView.getTag()
                        instanceof String))
                        || (mCoverView.getTag() instanceof String
                        && !huoshanVideo.raw_data.thumb_image_list
                        .get(0).url
                        .equals(mCoverView.getTag())))) {
                    if (mCoverHeight != -1 && mCoverWidth != -1) {
                        // The decode size is the cover's pixel size divided by an integer factor.
                        // The factor is 1 when the truncated density is 2 or less (2.75 truncates
                        // to 2). Above that it is the getShortVideoDensityControl setting, or 1 if
                        // that setting is zero or negative. Example: density 3.0 and a setting of
                        // 2 turn a 530x707 cover into a 265x353 request.
                        int density = 1;
                        if (getContext() != null) {
                            density = (int) getContext().getResources().getDisplayMetrics().density;
                        }
                        if (density > 2) {
                            density = AppData.inst().getAppSettings().getShortVideoDensityControl();
                            if (density <= 0) {
                                density = 1;
                            }
                        } else {
                            density = 1;
                        }

                        FrescoHelper.bindImage(mCoverView,
                                huoshanVideo
                                        .raw_data.thumb_image_list.get(0).url,
                                mCoverWidth / density,
                                mCoverHeight / density);
                    } else {
                        // Without a measured size, the URL is loaded with no target dimensions.
                        mCoverView.setUrl(huoshanVideo.raw_data.thumb_image_list
                                .get(0).url);
                    }

                    // The tag is recorded after the request so the check above can recognise the
                    // same URL on the next bind.
                    mCoverView.setTag(huoshanVideo.raw_data.thumb_image_list.get(0).url);
                }

                // Needed because removeCallbacks sets the cover to GONE; a video without a first
                // thumbnail leaves the cover's visibility unchanged.
                UIUtils.setViewVisibility(mCoverView, VISIBLE);
            }

            mVideoID = 0;
            if (!StringUtils.isEmpty(huoshanVideo.raw_data.detail_schema)) {
                Uri uri = Uri.parse(huoshanVideo.raw_data.detail_schema);
                // mVideoID is reset on each bind and set only when the schema carries a group_id.
                // The callbacks match incoming events against it, and it stays 0 until one is
                // parsed.
                if (!TextUtils.isEmpty(uri.getQueryParameter("group_id"))) {
                    // A group_id that is not numeric makes Long.parseLong throw
                    // NumberFormatException out of bindData, after the cover has already been
                    // updated.
                    mVideoID = Long.parseLong(uri.getQueryParameter("group_id"));
                }
            }

            if (mTitleTv != null) {
                // The bottom margin is reset first because the view is reused, and an earlier bind
                // without a title may have left the 12dp margin behind.
                if (mLocationInfo != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocationInfo.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, mLocationBottomMargin);
                    mLocationInfo.setLayoutParams(params);
                }
                if (!TextUtils.isEmpty(huoshanVideo.raw_data.title)) {
                    mTitleTv.setText(huoshanVideo.raw_data.title);
                    UIUtils.setViewVisibility(mTitleTv, VISIBLE);
                } else {
                    // With cover type 2, a missing title is kept INVISIBLE rather than GONE so it
                    // still reserves its space, and the location row gets a 12dp bottom margin.
                    // Other cover types collapse the title entirely.
                    if (ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUICoverType() == 2) {
                        UIUtils.setViewVisibility(mTitleTv, View.INVISIBLE);//占位作用
                        if (mLocationInfo != null) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocationInfo.getLayoutParams();
                            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int) UIUtils.dip2Px(getContext(), 12));
                            mLocationInfo.setLayoutParams(params);
                        }
                    } else {
                        UIUtils.setViewVisibility(mTitleTv, GONE);
                    }

                }
            }
            // If the user or its info is missing, the name view keeps the text and visibility from
            // the previous bind.
            if (huoshanVideo.raw_data.user != null && huoshanVideo.raw_data.user.info != null && mNameTv != null) {
                if (!TextUtils.isEmpty(huoshanVideo.raw_data.user.info.name)) {
                    UIUtils.setViewVisibility(mNameTv, VISIBLE);
                    mNameTv.setText(huoshanVideo.raw_data.user.info.name);
                } else {
                    UIUtils.setViewVisibility(mNameTv, GONE);
                }
            }
            if (mLocationDesTv != null && mLocationInfo != null) {
                if (!TextUtils.isEmpty(huoshanVideo.raw_data.label)) {
                    mLocationDesTv.setText(huoshanVideo.raw_data.label);
                    UIUtils.setViewVisibility(mLocationInfo, VISIBLE);
                } else {
                    UIUtils.setViewVisibility(mLocationInfo, GONE);
                }
            }
            // Bit 0 of cell_flag picks the counter. When it is set, comment_count is shown with
            // the comment suffix; when it is clear, digg_count is shown with the digg suffix. For
            // example, cell_flag 5 (binary 101) shows comments and 4 shows diggs. A null action
            // leaves the old text in place.
            if (mHuoshanVideo.cell_ctrls != null && (mHuoshanVideo.cell_ctrls.cell_flag & 1) > 0) {
                if (mHuoshanVideo.raw_data.action != null && mCommentOrDiggCountTv != null) {
                    String commentAndDigg = ViewUtils.getDisplayCount(mHuoshanVideo.raw_data.action
                            .comment_count) + getContext().getResources().getString(R.string.comment_count_des);
                    mCommentOrDiggCountTv.setText(commentAndDigg);
                }
            } else {
                if (mHuoshanVideo.raw_data.action != null && mCommentOrDiggCountTv != null) {
                    String commentAndDigg = ViewUtils.getDisplayCount(mHuoshanVideo.raw_data.action
                            .digg_count) + getContext().getResources().getString(R.string.dig_count_des);
                    mCommentOrDiggCountTv.setText(commentAndDigg);
                }
            }

            // Applied last so colours match the current night mode and cover type, even for a
            // recycled view.
            refreshTheme();
        }
    }

    /**
     * Width is half of what remains after subtracting 10dp and twice 15dp from the screen width,
     * plus 1, truncated. Height is that width times the configured ratio, rounded. Example: a
     * 1080px screen at density 3 gives (1080 - 30 - 90) / 2 + 1 = 481, and a ratio of 1.333 gives
     * 641.
     */
    public void updateCoverView(View coverView) {
        if (PatchProxy.isSupport(new Object[]{coverView}, this, changeQuickRedirect, false, 47910, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverView}, this, changeQuickRedirect, false, 47910, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (coverView == null) {
            return;
        }

        mCoverWidth = (int) ((UIUtils.getScreenWidth(getContext()) - UIUtils.dip2Px(getContext(), 10) - UIUtils.dip2Px(getContext(), 15) * 2) / 2.0f + 1);
        mCoverHeight = (int) (((double)mCoverWidth) * ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUIRatio() + 0.5);
        UIUtils.updateLayout(coverView, mCoverWidth, mCoverHeight);
        if (ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUICoverType() == 2) {
            if (mCoverBottomInfo != null) {
                UIUtils.updateLayout(mCoverBottomInfo, mCoverWidth, -3);
            }
        }
        // The shadow spans the cover's full width with a fixed 64dp height, and its gradient is
        // reassigned on every resize.
        if (mShadowView != null) {
            UIUtils.updateLayout(mShadowView, mCoverWidth, (int) UIUtils.dip2Px(getContext(), 64));
            mShadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hs_gradient));
        }
    }

    /**
     * Night mode and cover type are read on each call, so this can be called again after either
     * one changes. In day mode the cover's colour filter is cleared by passing null.
     */
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47911, new Class[0], Void.TYPE);
            return;
        }
        boolean nightMode = AppData.inst().isNightModeToggled();
        if (mCoverView != null) {
            ColorFilter colorFilter = nightMode ? TTUtils.getNightColorFilter() : null;
            mCoverView.setColorFilter(colorFilter);
            mCoverView.setPlaceHolderImage(getResources().getDrawable(R.color.ssxinmian3_shortvideo));
            // Square corners with a 0.5dp border in ssxinxian1.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
            roundingParams.setBorder(getResources().getColor(R.color.ssxinxian1), UIUtils.dip2Px(getContext(), 0.5f));
            mCoverView.getHierarchy().setRoundingParams(roundingParams);
            mCoverView.invalidate();
        }
        if (mTitleTv != null) {
            // Cover types 2 and 3 use ssxinzi10 for the title, but only type 3 also switches the
            // count colour below.
            int shortVideoFeedUITitleType = ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUICoverType();
            if (shortVideoFeedUITitleType == 2 || shortVideoFeedUITitleType == 3) {
                mTitleTv.setTextColor(getResources().getColor(R.color.ssxinzi10));
            } else {
                mTitleTv.setTextColor(getResources().getColor(R.color.ssxinzi1));
            }
        }

        if (mNameTv != null) {
            mNameTv.setTextColor(getResources().getColor(R.color.ssxinzi3));
        }
        if (mCommentOrDiggCountTv != null) {
            int shortVideoFeedUITitleType = ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUICoverType();
            if (shortVideoFeedUITitleType != 3) {
                mCommentOrDiggCountTv.setTextColor(getResources().getColor(R.color.ssxinzi3));
            } else {
                mCommentOrDiggCountTv.setTextColor(getResources().getColor(R.color.ssxinzi10));
            }
        }
        if (mLocationDesTv != null) {
            mLocationDesTv.setTextColor(getResources().getColor(R.color.ssxinzi10));
        }
        if (mPlayIcon != null) {
            mPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.playicon_video_textpage));
        }
    }

    public ImageView getImageView() {
        return mCoverView;
    }


    /**
     * Passes the same three listener instances that removeCallbacks later hands to
     * CallbackCenter.removeCallback, so these fields are what ties registration to removal.
     */
    public void addCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47912, new Class[0], Void.TYPE);
            return;
        }
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit);

    }

    public void removeCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47913, new Class[0], Void.TYPE);
            return;
        }
        // Hiding the cover here relies on bindData setting it VISIBLE again when the next video
        // has a thumbnail.
        UIUtils.setViewVisibility(mCoverView, GONE);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit);

    }

    /**
     * Handles a data-sync event. params[0] must be a ShortVideoDataSyncModel, the shared flag must
     * be on, and the event's id must equal mVideoID. When all three hold, the entity at mPosition
     * in mCell.mVideos is saved together with the sync data. At least one argument is expected,
     * since params[0] is read before any check.
     */
    private SSCallback mShortVideoSyncData = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 47914, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 47914, new Class[]{Object[].class}, Object.class);
            }
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoSyncData");
            }
            if (!ShortVideoDataSyncModel.class.isInstance(params[0])) {
                return null;
            }
            if (!isCurrentTransData()) {
                return null;
            }
            ShortVideoDataSyncModel syncData = (ShortVideoDataSyncModel) params[0];
            // The positive-id test keeps an unset mVideoID of 0 from ever matching.
            if (syncData.getVideoID() > 0 && syncData.getVideoID() == mVideoID) {
                UGCVideoEntity entity = mCell.mVideos.get(mPosition);
                UGCVideoUtils.saveTikTokCardDataIntoDB(getContext(), mCell, entity, syncData);
            }
            return null;
        }
    };

    /**
     * Handles an exit event without any id check, so whichever card sees it first clears the
     * shared flag. After that, every card's listeners ignore events until the flag is set true
     * again.
     */
    private SSCallback mShortVideoExit = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 47915, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 47915, new Class[]{Object[].class}, Object.class);
            }
            if (!ShortVideoExitModel.class.isInstance(params[0])) {
                return null;
            }
            if (!isCurrentTransData()) {
                return null;
            }
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoExit = ");
            }
            HuoShanFeedPresenter.isOriginalInDetailPlugin = false;

            return null;
        }
    };

    /**
     * Handles a scroll event in two ways. A position above 1 sends "error" without checking ids.
     * Otherwise, a matching group id with a nonzero offset sends the cover's image description, a
     * zero offset under tab strategy 1 sends null, and any other zero offset sends nothing.
     * Exceptions are printed and swallowed.
     */
    private SSCallback mShortVideoDoScroll = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 47916, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 47916, new Class[]{Object[].class}, Object.class);
            }
            if (!ShortVideoTransInfoOutModel.class.isInstance(params[0])) {
                return null;
            }
            if (!isCurrentTransData()) {
                return null;
            }
            ShortVideoTransInfoOutModel model = (ShortVideoTransInfoOutModel) params[0];
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoDoScroll = ");
            }
            long groupId = model.getGroupID();
            try {
                // This branch runs before the id comparison, so every registered card with the
                // flag on sends "error" for the same event.
                if (model.getPosition() > 1) {
                    UGCVideoUtils.sendLocationToShortVideoDetail("error");
                } else {
                    if (groupId <= 0 || groupId != mVideoID) {
                        return null;
                    }

                    int tabStrategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();
                    int offset = model.getOffset();
                    // The offset == 0 test in the else branch is always true there; what actually
                    // decides that case is tabStrategy.
                    if (offset != 0) {
                        UGCVideoUtils.sendLocationToShortVideoDetail(
                                UGCVideoUtils.getTabImageUrlJsonString(
                                        mCoverView,
                                        mImageUrl,
                                        null,
                                        bottom,
                                        StaggerListViewHolderManager.sRecyclerViewHeight,
                                        0));
                    } else if (offset == 0 && tabStrategy == 1) {
                        UGCVideoUtils.sendLocationToShortVideoDetail(null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Reads a static shared by all cards, so it says nothing about this card in particular. The
     * per-card match is the group-id comparison inside the callbacks.
     */
    private boolean isCurrentTransData() {

        return HuoShanFeedPresenter.isOriginalInDetailPlugin;
    }
}
