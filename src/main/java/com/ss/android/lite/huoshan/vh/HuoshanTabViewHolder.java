/*
 * Binds one short-video feed cell into a staggered-grid card. The card layout is inflated once in
 * the constructor, and every bind copies the cell's video entity into the cover image, title,
 * label, party name, user fields, play and like counts and the dislike icon, then records a show
 * event. When the cover UI type is 1 and the entity has cell controls, the bottom section is
 * inflated from a ViewStub on the first bind, and its child views are looked up into fields that
 * the rest of bindCellRef reads; until then those fields are null, so each use is null-guarded.
 * The cover URL is kept as the image view's tag, so rebinding the same URL skips reloading. A root
 * click pushes the cell JSON, cover image info and cover height into ParamsManager before handing
 * the click to the feed context.
 */
package com.ss.android.lite.huoshan.vh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.app.ShortVideoEventHelper;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.app.uiconfig.ShortVideoCoverUiConfig;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.lite.huoshan.R;
import com.ss.android.ugc.detail.util.FrescoHelper;

import org.json.JSONObject;

public class HuoshanTabViewHolder extends StaggerBaseViewHolder {

    /**
     * The only layout this holder inflates, returned by getTabLayoutId.
     */
    public static final int LAYOUT_ID_ORIGIN = R.layout.tab_huoshan_video_origin;
    /**
     * Static, so one redirect target is shared by every instance and passed to each PatchProxy
     * check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static because it is evaluated inside the super(...) call, before the instance exists.
     */
    private static int getTabLayoutId() {
        return LAYOUT_ID_ORIGIN;
    }

    public HuoshanTabViewHolder(ViewGroup viewGroup, Context context,
            FeedListContext feedContext) {
        // Passing the parent with attachToRoot false gives the view its layout params but leaves
        // attaching to the list.
        super(LayoutInflater.from(context)
                .inflate(getTabLayoutId(), viewGroup, false), context, feedContext);
    }

    private TextView mTiktokPartyNameTxt;
    private int mLayoutType;

    @Override
    public void initView(View rootView) {
        // When PatchProxy.isSupport returns true, accessDispatch handles the call with this
        // method's id and signature and the body is skipped; every instance method here opens the
        // same way.
        if (PatchProxy.isSupport(new Object[] {rootView}, this, changeQuickRedirect, false, 48160, new Class[] {View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {rootView}, this, changeQuickRedirect, false, 48160, new Class[] {View.class}, void.class);
            return;
        }
        super.initView(rootView);
        // Cover and dislike views come from the root, unlike the bottom-section views, which only
        // exist after the stub is inflated.
        mCoverView = (AsyncImageView) rootView.findViewById(R.id.cover_image_view);
        mDislikeIcon = (ImageView) rootView.findViewById(R.id.dislike_icon);
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48161, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48161, new Class[0], void.class);
            return;
        }
        // Runs after the superclass defaults, so these source and refer values are the ones this
        // card uses.
        super.initData();
        mSource = "hotsoon_video";
        mRefer = "refer";
    }

    @Override
    public void bindCellRef(CellRef cellRef, int position) {
        if (PatchProxy.isSupport(new Object[] {cellRef, new Integer(position)}, this, changeQuickRedirect, false, 48162, new Class[] {CellRef.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {cellRef, new Integer(position)}, this, changeQuickRedirect, false, 48162, new Class[] {CellRef.class, int.class}, void.class);
            return;
        }
        // Returns before assigning anything, so the previously bound cell's fields and views stay
        // as they were.
        if (cellRef == null || cellRef.ugcVideoEntity == null || cellRef.ugcVideoEntity.raw_data == null) {
            return;
        }
        this.mCellRef = cellRef;
        this.mUGCVideo = cellRef.ugcVideoEntity;
        this.mPosition = position;

        // Read from global config on every bind: type 1 takes the stub path, and type 5 later
        // drops the text suffixes on the counts.
        mLayoutType = ShortVideoCoverUiConfig.getInstance().getShortVideoTabUICoverType();
        if (mLayoutType == 1) {
            // With type 1 and no cell_ctrls, neither the bottom section is inflated nor the label
            // set.
            if (mUGCVideo.cell_ctrls != null) {
                mCellLayoutType = mUGCVideo.cell_ctrls.cell_layout_style;
                inflateOriginBottomLayout();
                setLabelText(mUGCVideo.raw_data.label_for_list);
            }
        } else {
            // mLabelText is only assigned by inflateOriginBottomLayout, so on this path the label
            // changes only if an earlier bind inflated it.
            setLabelText(mUGCVideo.raw_data.label_for_list);
        }

        if (mTiktokPartyNameTxt != null) {
            // Shown only when activityInfo is non-empty and showOnList is positive; the text
            // displayed is the party name.
            if (mUGCVideo.raw_data.party != null
                    && !TextUtils.isEmpty(mUGCVideo.raw_data.party.activityInfo)
                    && mUGCVideo.raw_data.party.showOnList > 0) {
                mTiktokPartyNameTxt.setVisibility(View.VISIBLE);
                mTiktokPartyNameTxt.setText(mUGCVideo.raw_data.party.name);
            } else {
                mTiktokPartyNameTxt.setVisibility(View.GONE);
            }
        }

        // With no usable first thumbnail, the cover view and mImageUrl keep the values from the
        // previous bind.
        if (mUGCVideo.raw_data.thumb_image_list != null && mUGCVideo.raw_data.thumb_image_list.size() > 0 && mUGCVideo.raw_data.thumb_image_list.get(0) != null) {
            updateCoverView(mCoverView, 1.61F);
            // Reloads when the tag is missing, is not a String, or is a different URL; the same
            // URL string skips the load.
            if (mCoverView != null && (mCoverView.getTag() == null
                    || (mCoverView.getTag() != null && !(mCoverView.getTag() instanceof String)) || (mCoverView.getTag() instanceof String && !mUGCVideo.raw_data.thumb_image_list.get(0).url
                    .equals(mCoverView.getTag())))) {
                // A value of -1 in either cover dimension sends the load to setUrl without an
                // explicit size.
                if (mCoverHeight != -1 && mCoverWidth != -1) {
                    int dpi = 1;
                    if (mContext != null) {
                        // Density is truncated to an int, e.g. 2.75 becomes 2, which then falls to
                        // the else branch below.
                        dpi = (int) mContext.getResources().getDisplayMetrics().density;
                    }
                    // Only scale the requested size down on screens denser than 2x
                    if (dpi > 2 && dpi > 0) {
                        dpi = dpi;
                    } else {
                        dpi = 1;
                    }
                    // For example, a 540x870 cover at density 3.0 is requested at 180x290, while
                    // at density 2.75 the divisor is 1 and it is requested at 540x870.
                    FrescoHelper
                            .bindImage(mCoverView, mUGCVideo.raw_data.thumb_image_list.get(0).url,
                                    mCoverWidth / dpi, mCoverHeight / dpi);
                } else {
                    mCoverView.setUrl(mUGCVideo.raw_data.thumb_image_list.get(0).url);
                }
                // Tagged after the load is started so the next bind can compare against this URL.
                mCoverView.setTag(mUGCVideo.raw_data.thumb_image_list.get(0).url);
            }
            mImageUrl = mUGCVideo.raw_data.thumb_image_list.get(0);
        }

        if (mVideoDesc != null) {
            // Sets mTitle from the raw title, so it must run before mTitle is read below.
            checkTiktokActivity();

            if (!TextUtils.isEmpty(mTitle)) {
                UIUtils.setViewVisibility(mVideoDesc, View.VISIBLE);
                mVideoDesc.setText(mTitle);
            } else {
                UIUtils.setViewVisibility(mVideoDesc, View.GONE);
            }
        }

        // mBottomLayout is null until the stub has been inflated.
        if (mBottomLayout != null) {
            UIUtils.setViewVisibility(mBottomLayout, View.VISIBLE);
        }

        // User fields are only overwritten when user info exists; otherwise the previous cell's
        // avatar and name feed the views below.
        if (mUGCVideo.raw_data.user != null && mUGCVideo.raw_data.user.info != null) {
            mAvatarUrl = mUGCVideo.raw_data.user.info.avatar_url;
            mUserId = mUGCVideo.raw_data.user.info.user_id;
            mUserNameStr = mUGCVideo.raw_data.user.info.name;
            // INVISIBLE keeps the icon's space in the layout for the viewer's own videos.
            if (mUserId == SpipeData.instance().getUserId()) {
                UIUtils.setViewVisibility(mDislikeIcon, View.INVISIBLE);
            } else {
                UIUtils.setViewVisibility(mDislikeIcon, View.VISIBLE);
            }
        }

        if (mUserAvatar != null) {
            mUserAvatar.setUrl(mAvatarUrl);
        }

        if (mUserNameTv != null) {
            mUserNameTv.setText(mUserNameStr);
        }

        if (mPlayCount != null) {
            // A negative or missing play count hides the view; otherwise the formatted count gets
            // the play_count_des suffix unless the layout type is 5.
            if (mUGCVideo.raw_data.action != null && mUGCVideo.raw_data.action.play_count >= 0) {
                UIUtils.setViewVisibility(mPlayCount, View.VISIBLE);
                String text = ViewUtils.getDisplayCount(mUGCVideo.raw_data.action.play_count);
                if (mLayoutType != 5) {
                    text += mContext.getResources().getString(R.string.play_count_des);
                }
                mPlayCount.setText(text);
            } else {
                UIUtils.setViewVisibility(mPlayCount, View.GONE);
            }
        }

        // The like count follows the same rule as the play count, with the dig_count_des suffix.
        if (mUGCVideo.raw_data.action != null && mUGCVideo.raw_data.action.digg_count >= 0 && mDiggOrCommentCount != null) {
            UIUtils.setViewVisibility(mDiggOrCommentCount, View.VISIBLE);
            String text = ViewUtils.getDisplayCount(mUGCVideo.raw_data.action.digg_count);
            if (mLayoutType != 5) {
                text += mContext.getResources().getString(R.string.dig_count_des);
            }
            mDiggOrCommentCount.setText(text);
        } else {
            UIUtils.setViewVisibility(mDiggOrCommentCount, View.GONE);
        }

        if (mDiggOrCommentView != null) {
            mDiggOrCommentView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.short_video_like_line));
        }

        // The show event is skipped while the LocalSettings flag for being in the hotsoon detail
        // is set.
        if (!LocalSettings.getInstance().getIsInHotsoonDetail()) {
            sendEvent("huoshan_video_show");
        }

        // Reports status 0 with an empty payload on every bind that reaches this point.
        MonitorToutiao.monitorStatusRate("hotsoon_video_video_show", 0, new JSONObject());

    }

    private void setLabelText(String text) {
        if (PatchProxy.isSupport(new Object[] {text}, this, changeQuickRedirect, false, 48163, new Class[] {String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {text}, this, changeQuickRedirect, false, 48163, new Class[] {String.class}, void.class);
            return;
        }
        // Null or empty text hides the label rather than showing an empty view.
        if (mLabelText != null) {
            if (!TextUtils.isEmpty(text)) {
                mLabelText.setText(text);
                UIUtils.setViewVisibility(mLabelText, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(mLabelText, View.GONE);
            }
        }
    }

    private void sendEvent(String tag) {
        if (PatchProxy.isSupport(new Object[] {tag}, this, changeQuickRedirect, false, 48164, new Class[] {String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {tag}, this, changeQuickRedirect, false, 48164, new Class[] {String.class}, void.class);
            return;
        }
        if (mUGCVideo != null && mUGCVideo.raw_data != null && mCellRef != null) {
            // Falls back to an empty list entrance when eventParams is null or has none.
            if (eventParams != null && !TextUtils.isEmpty(eventParams.mListEntrance)) {
                ShortVideoEventHelper.mocHuoshanVideoShowEvent(tag, mCellRef, mUGCVideo, eventParams.mListEntrance);
            } else {
                ShortVideoEventHelper.mocHuoshanVideoShowEvent(tag, mCellRef, mUGCVideo, "");
            }
        }
    }

    @Override
    public void handleRootViewClick(View view) {
        if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, 48165, new Class[] {View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, 48165, new Class[] {View.class}, void.class);
            return;
        }
        // With nothing bound, a click does nothing; all handoffs below also require
        // mFeedListContext.
        if (mUGCVideo == null) {
            return;
        }
        if (mFeedListContext != null) {
            if (mCellRef != null) {
                ParamsManager.inst().setVideoInfo(mCellRef.jsonData);
            }
            if (mUGCVideo != null && mUGCVideo.raw_data != null && mUGCVideo.raw_data.thumb_image_list != null && mUGCVideo.raw_data.thumb_image_list.size() > 0) {
                // Passes the first thumbnail, the avatar URL and 1dp converted to pixels for the
                // current display.
                ParamsManager.inst().setImageInfo(getImageUrlJsonString(mCoverView, mUGCVideo.raw_data.thumb_image_list.get(0), mAvatarUrl, (int) UIUtils.dip2Px(mContext, 1)));
            }
            // Uses the cover's current laid-out height, which is 0 if it has not been laid out
            // yet.
            ParamsManager.inst().setViewHeight(mCoverView.getHeight());
            Bundle bundle = new Bundle();
            // Hands over an empty bundle; the detail info travels through ParamsManager set just
            // above.
            mFeedListContext.handleItemClick(mPosition, view, bundle);
        }
    }

    private View mOriginBottomLayout;
    private View mOriginBottomOneLayout;
    private View mOriginBottomTwoLayout;
    /**
     * Copied from cell_ctrls.cell_layout_style on the type-1 bind path.
     */
    private int mCellLayoutType;

    private void inflateOriginBottomLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48166, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48166, new Class[0], void.class);
            return;
        }
        // ViewStub.inflate replaces the stub in the hierarchy, so it can run only once; the null
        // check on mOriginBottomLayout keeps later binds from looking up the removed stub.
        if (mOriginBottomLayout == null && mRootView != null) {
            ViewStub bottomStub = ((ViewStub) mRootView.findViewById(R.id.tab_huoshan_video_origin_bottom));
            mOriginBottomLayout = bottomStub.inflate();
        }

        if (mOriginBottomLayout != null) {
            // Lookups repeat on each type-1 bind and fill the fields bindCellRef reads next.
            mVideoDesc = (TextView) mOriginBottomLayout.findViewById(R.id.video_desc);
            mBottomLayout = (RelativeLayout) mOriginBottomLayout.findViewById(R.id.video_bottom_layout);
            mPlayView = (ImageView) mOriginBottomLayout.findViewById(R.id.play_icon);
            mPlayCount = (TextView) mOriginBottomLayout.findViewById(R.id.play_count);
            mDiggOrCommentCount = (TextView) mOriginBottomLayout.findViewById(R.id.digg_or_comment_count);
            mLabelText = (TextView) mOriginBottomLayout.findViewById(R.id.label_text);
            mTiktokPartyNameTxt = (TextView) mOriginBottomLayout.findViewById(R.id.txt_tiktok_activity_name);
            // Registers touch delegates on the root for the dislike icon and, below, the play
            // icon, and wires the dislike click listener.
            TouchDelegateHelper.getInstance(mDislikeIcon, mRootView).delegate(16);
            mDislikeIcon.setOnClickListener(mDislikeListener);
            mCoverView.setPlaceHolderImage(mContext.getResources().getDrawable(R.drawable.simple_image_holder_listpage));
            TouchDelegateHelper.getInstance(mPlayView, mRootView).delegate(8);
        }
        // Shows the origin bottom section and hides the alternate bottom sections on every call.
        UIUtils.setViewVisibility(mOriginBottomLayout, View.VISIBLE);
        UIUtils.setViewVisibility(mOriginBottomOneLayout, View.GONE);
        UIUtils.setViewVisibility(mOriginBottomTwoLayout, View.GONE);
    }

    private void checkTiktokActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48167, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48167, new Class[0], void.class);
            return;
        }
        // On this early return mTitle keeps the previous cell's value.
        if (mUGCVideo == null || mUGCVideo.raw_data == null) {
            return;
        }

        // Past the null check, every path leaves mTitle equal to the raw title.
        mTitle = mUGCVideo.raw_data.title;

        if (TextUtils.isEmpty(mUGCVideo.raw_data.title) || TextUtils
                .isEmpty(mUGCVideo.raw_data.title_rich_span)) {
            return;
        }

        if (mUGCVideo.raw_data.party != null && mUGCVideo.raw_data.party.showOnList > 0) {
            mTitle = mUGCVideo.raw_data.title;
            if (TextUtils.isEmpty(mUGCVideo.raw_data.party.name)) {
                return;
            }
        }
    }

    private RelativeLayout mBottomLayout;
    private ImageView mDislikeIcon;
    private TextView mVideoDesc;
    private ImageView mPlayView;
    private TextView mPlayCount;
    private TextView mDiggOrCommentCount;
    private ImageView mDiggOrCommentView;
    private ImageView mPlayIcon;
    private TextView mLabelText;
    private AsyncImageView mUserAvatar;
    private TextView mUserNameTv;

    /**
     * Set in bindCellRef and read by sendEvent, checkTiktokActivity and handleRootViewClick.
     */
    private UGCVideoEntity mUGCVideo;
    /**
     * Filled by checkTiktokActivity and shown in mVideoDesc when non-empty.
     */
    private String mTitle;
}
