/*
 * Manages the comment overlay, the write-comment toolbar and the related-gallery impression
 * tracking for a picture-gallery detail page, driven by the fragment that owns it. The constructor
 * finds the comment title bar and write-comment bar in the root view, inflates the toolbar layout
 * into the bar, and wires the back, more, write-comment and emoji views to the one click listener
 * passed in. The shared flags mIsCommentListShown and mIsCommentListInAnimation are set by the
 * slide-animation listeners and onCommentListDismiss, and are read by onPageShowing and by the
 * impression visibility checks. defAnimationListener must run before showCommentList or
 * dismissCommentList, since those attach whatever listener objects exist at that moment.
 * initWapRelatedGalleryImpression must run before impressions can be paused, resumed or packed.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.model.detail.RelatedGalleryItem;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.action.impression.IImpressionAdapter;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.DetailRecomImageAd;
import com.ss.android.article.base.feature.detail.view.PictureDetailDownloadDialog;
import com.ss.android.article.base.feature.detail2.event.TitleBarAdEvent;
import com.ss.android.article.base.feature.detail2.picgroup.NewPicGroupDetailFragment;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.messagebus.BusProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集内容布局持有者
 */
public class NewPictureContentHolder implements IImpressionAdapter {

    // 评论列表是否已经显示
    public boolean mIsCommentListShown = false;
    // 是否在执行评论列表部分的动画
    public boolean mIsCommentListInAnimation = false;
    // 是否在Webview滑动播放图集时，显示上方和工具栏
    public boolean mIsToobarVisible = true;
    // 图集是否已显示 3:下方相关
    public boolean mIsWapRelatedPictureShown = false;
    // 是否点击写评论
    public boolean mIsPictureWriteCommentClicked = false;
    //图片最大播放位置
    public int mMaxViewedPictureIndex = 0;
    //图片总数
    public int mTotalPictureNum = 0;

    /**
     * Last index passed to updatePictureIndex; this holder only stores it.
     */
    public int mCurIndex;

    // 评论列表收起动画监听接口
    private Animation.AnimationListener mCommentSlideOutAnimationListener;
    // 评论列表展开动画监听接口
    private Animation.AnimationListener mCommentSlideInAnimationListener;
    // 评论页面滑入动画
    private Animation mCommentSlideInAnimation;
    // 评论页面滑出动画
    private Animation mCommentSlideOutAnimation;
    // 图片管理器
    protected BaseImageManager mImageManager;
    // 是否夜间模式
    private boolean mIsNightMode;
    /**
     * The owning fragment, not an Android Context; it supplies resources, the detail activity and
     * the finishing checks used throughout.
     */
    private NewPicGroupDetailFragment mContext;
    private AppData mAppData;
    // 评论列表父容器
    private View mBottomListviewLayout;
    // 评论标题栏
    public RelativeLayout mWebPictureCommentTitlebar;

    public TextView pictureArtilceWriteCommentTv;
    public LinearLayout writeCommentLayout;
    public PictureDetailLayout mPictureDetailLayout;
    // 评论部分titlebar分割线
    public View pictureArticleTitlebarDividerLine;
    /**
     * Divider inside the write-comment bar; resetToolBarUI always hides it.
     */
    public View pictureArticleToolbarDividerLine;
    // 评论标题栏的返回和更多按钮
    public ImageView mWebPictureCommentBackIcon;
    public ImageView mWebPictureCommentMoreIcon;
    private Resources mResources;
    /**
     * Comment page container whose background is recolored by tryRefreshTheme.
     */
    private View mPictureCommentLayout;
    /**
     * Stays null until initWapRelatedGalleryImpression receives a non-empty id, so every pause,
     * resume and pack call checks it first.
     */
    private IImpressionRecorder mImpressionRecorder;
    // 当前展示的真实图片url
    public String mCurrentWapImageUrl;
    // 是否打开过下方相关的图集列表
    public boolean mHasOpenWebPicRelated;

    /**
     * One holder per related gallery item, in list order, built once and handed to the recorder as
     * this adapter's list.
     */
    private List<ImpressionItemHolder> mImpressionItemHolder;
    /**
     * Id the recorder was created with, used again to pack and clear impressions on destroy.
     */
    private String mImpressionKey;
    /**
     * Consulted only for the recommendation ad label on page 2.
     */
    private ArticleInfo mArticleInfo;
    /**
     * Supplies author info for the title bar and the ids for the follow event.
     */
    private Article mArticle;
    public ImageView mEmojiIv;

    public NewPictureContentHolder(NewPicGroupDetailFragment fragment, Resources res, View rootView,
                                   View bottomListviewLayout, BaseImageManager imageManager, View.OnClickListener clickListener) {
        mContext = fragment;
        mAppData = AppData.inst();
        mImageManager = imageManager;
        mBottomListviewLayout = bottomListviewLayout;
        mResources = res;
        mWebPictureCommentTitlebar = rootView.findViewById(R.id.picture_article_comment_titlebar);
        mPictureCommentLayout = rootView.findViewById(R.id.layout_picture_article_comment);
        writeCommentLayout = rootView.findViewById(R.id.picture_article_write_comment_layout);
        // Inflating with attachToRoot true places the toolbar children inside writeCommentLayout,
        // which is why the lookups below search that layout; they must come after this call.
        LayoutInflater.from(mContext.getContext()).inflate(R.layout.picture_article_write_comment_layout_v2, writeCommentLayout, true);
        pictureArticleTitlebarDividerLine = rootView.findViewById(R.id.bottom_listview_layout_title_dividerline);
        pictureArticleToolbarDividerLine = writeCommentLayout.findViewById(R.id.commentlist_write_comment_divider);

        pictureArtilceWriteCommentTv = writeCommentLayout.findViewById(R.id.commentlist_write_comment_tv);
        mEmojiIv = writeCommentLayout.findViewById(R.id.iv_emoji);


        mWebPictureCommentBackIcon = mWebPictureCommentTitlebar.findViewById(R.id.picture_article_comment_back_icon);
        mWebPictureCommentMoreIcon = mWebPictureCommentTitlebar.findViewById(R.id.picture_article_comment_more);


        mWebPictureCommentBackIcon.setOnClickListener(clickListener);
        mWebPictureCommentMoreIcon.setOnClickListener(clickListener);
        pictureArtilceWriteCommentTv.setOnClickListener(clickListener);
        mEmojiIv.setOnClickListener(clickListener);

        // Runs last because it styles the views found above; calling it earlier would dereference
        // null fields.
        resetToolBarUI();
    }

    /**
     * True hides the emoji button completely (GONE), false shows it.
     */
    public void banFace(boolean isBan) {
        if (isBan) {
            UIUtils.setViewVisibility(mEmojiIv, View.GONE);
        } else {
            UIUtils.setViewVisibility(mEmojiIv, View.VISIBLE);
        }
    }

    /**
     * 初始化PictureDetailLayout
     *
     * @param rootView
     * @param callback
     * @param goDetailLabel
     * @return
     */
    public PictureDetailLayout inflatePictureDetailLayout(View rootView, PictureDetailLayout.PictureDetailCallback callback, String goDetailLabel) {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated layout is cached and the stub is looked up only on the first call.
        if (mPictureDetailLayout == null) {
            ViewStub detailView = rootView.findViewById(R.id.picture_detail_layout_viewstub);
            mPictureDetailLayout = (PictureDetailLayout) detailView.inflate();
        }

        if (mPictureDetailLayout == null) {
            return null;
        }
        // The callback and label are applied on every call, so a later call replaces the ones set
        // earlier even when the layout was already inflated.
        mPictureDetailLayout.setCallback(callback);
        mPictureDetailLayout.setGoDetailLabel(goDetailLabel);
        return mPictureDetailLayout;
    }

    /**
     * 图集上下元素及隐藏(进入详情状态)
     *
     * @param isVisible
     */
    public void setPictureTopBottomVisible(boolean isVisible, boolean isGoneDetailLayout) {
        UIUtils.setViewVisibility(writeCommentLayout, isVisible ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mWebPictureCommentTitlebar, isVisible ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(pictureArticleTitlebarDividerLine, isVisible ? View.VISIBLE : View.GONE);
        // The detail layout exists only after inflatePictureDetailLayout has run.
        if (mPictureDetailLayout != null) {
            UIUtils.setViewVisibility(mPictureDetailLayout, isVisible && isGoneDetailLayout ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 评论列表弹出/消失 动画的监听器
     */
    public void defAnimationListener() {
        // Each listener is created once; repeated calls keep the existing instances.
        if (mCommentSlideInAnimationListener == null) {
            mCommentSlideInAnimationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Marks the list as moving so onPageShowing keeps the title and tool bars
                    // hidden during the slide.
                    mIsCommentListInAnimation = true;
                    if (!mContext.isFinishing()) {
                        // Fades the status bar to white over 300 ms as the list slides in, skipped
                        // when the fragment is finishing.
                        mContext.getDetailActivity().getImmersedStatusBarHelper().animStatusBarColor(
                                R.color.status_bar_color_white, 300);
                    }

                    // 评论列表出来时应该为可见状态
                    mContext.setCommentVisible(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsCommentListInAnimation = false;
                    mIsCommentListShown = true;
                    // A write-comment tap made before the list was open is handled only after the
                    // slide ends; clearing the flag makes it fire once.
                    if (mIsPictureWriteCommentClicked) {
                        mContext.handleWriteComment(false);
                        mIsPictureWriteCommentClicked = false;
                    }
                    // 评论列表出来时应该为可见状态
                    mContext.setCommentVisible(true);
                    // The open list covers the related gallery, so impressions are paused and the
                    // detail layout's related-gallery impression check is called with false.
                    onPauseWebPicture();
                    if (mPictureDetailLayout != null) {
                        mPictureDetailLayout.checkRelatedGalleryImpression(false);
                    }

                }
            };
        }

        if (mCommentSlideOutAnimationListener == null) {
            mCommentSlideOutAnimationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Restores the gallery status bar color at the start of the slide-out, which
                    // is why the end handler passes animate false.
                    if (!mContext.isFinishing()) {
                        mContext.getDetailActivity().getImmersedStatusBarHelper().animStatusBarColor(
                                R.color.status_bar_color_gallery, 300);
                    }
                    mIsCommentListInAnimation = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // All state reset on dismissal happens in onCommentListDismiss, shared with
                    // callers that close the list directly.
                    onCommentListDismiss(false);
                }
            };

        }
    }

    /**
     * Does nothing while the fragment is finishing, leaving the flags as they were; otherwise it
     * clears both flags, hides the list, resumes impressions, and recolors the status bar only
     * when animate is true.
     */
    public void onCommentListDismiss(boolean animate) {
        if (mContext.isFinishing()) {
            return;
        }
        mIsCommentListInAnimation = false;
        mIsCommentListShown = false;
        // 评论列表释放时应该设置不可见状态
        mContext.setCommentVisible(false);
        UIUtils.setViewVisibility(mBottomListviewLayout, View.GONE);
        mContext.getDetailActivity().toggleBars(false);
        onResumeWebPicture();

        if (mPictureDetailLayout != null) {
            // Passes true so the detail layout rechecks related-gallery impressions now that the
            // list no longer covers them.
            mPictureDetailLayout.checkRelatedGalleryImpression(true);
        }
        if (animate) {
            mContext.getDetailActivity().getImmersedStatusBarHelper().animStatusBarColor(
                    R.color.status_bar_color_gallery, 300);
        }
    }

    /**
     * Does work only when the night-mode setting differs from the last value seen; mIsNightMode
     * starts false, so a first call in day mode returns at once.
     */
    public void tryRefreshTheme() {
        boolean newMode = mAppData.isNightModeToggled();
        if (mIsNightMode == newMode) {
            return;
        }

        mIsNightMode = newMode;
        // Colors and drawables are reloaded from resources so they pick up the newly active theme.
        int bgColor = mContext.getResources().getColor(R.color.ssxinmian4);
        mPictureCommentLayout.setBackgroundColor(bgColor);
        pictureArticleTitlebarDividerLine.setBackgroundColor(
                mContext.getResources().getColor(R.color.ssxinxian7));
        mWebPictureCommentTitlebar.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.detail_bg_titlebar));

        if (mWebPictureCommentBackIcon != null) {
            mWebPictureCommentBackIcon.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.btn_back));
        }
        if (mWebPictureCommentMoreIcon != null) {
            mWebPictureCommentMoreIcon.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.btn_more_title_detail));
        }
        // The toolbar's drawables and text colors are reloaded as well, through the same routine
        // the constructor uses.
        resetToolBarUI();
    }

    /**
     * Applies the write-comment bar styling; it reads the views found in the constructor, so it
     * requires them to be non-null.
     */
    private void resetToolBarUI() {
        writeCommentLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.detail_tool_bar_bg));
        pictureArticleToolbarDividerLine.setVisibility(View.GONE);
        pictureArtilceWriteCommentTv.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1_selector));
        pictureArtilceWriteCommentTv.setCompoundDrawablesWithIntrinsicBounds(
                mContext.getResources().getDrawable(R.drawable.ic_new_write_svg),
                null,
                null,
                null);
        pictureArtilceWriteCommentTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_detail_comment_btn_v2));
        mEmojiIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_emoji_svg));
    }

    /**
     * A positive count shows the app-wide write-comment hint; zero or a negative count shows the
     * comment_hint_sofa string, for example 0 gives the sofa hint.
     */
    public void updateCommentCount(int commentCounts) {
        if (!mContext.isFinishing()) {
            if (pictureArtilceWriteCommentTv != null) {
                pictureArtilceWriteCommentTv.setText(
                        commentCounts > 0 ? AppData.inst().getWriteCommentHint() :
                                mContext.getResources().getString(R.string.comment_hint_sofa));

            }
        }
    }

    /**
     * Does nothing before the recorder exists.
     */
    public void onResumeWebPicture() {
        if (mImpressionRecorder != null) {
            mImpressionRecorder.resumeAllImpression(this);
        }
    }

    public void onPauseWebPicture() {
        if (mImpressionRecorder != null) {
            mImpressionRecorder.pauseAllImpression(this);
        }
    }

    /**
     * Packs and clears only when both the recorder and its key were set by
     * initWapRelatedGalleryImpression.
     */
    public void onDestroyWebPicture() {
        if (mImpressionRecorder != null && !StringUtils.isEmpty(mImpressionKey)) {
            ImpressionHelper.getInstance().packAndClearImpression(mImpressionRecorder, mImpressionKey);
        }
    }

    /**
     * @param currentWapPageIndex 上方图集0、1,推荐广告2,下方相关3
     * @param currentRealImageUrl 当前展示的真实图片url
     */
    public void onPageShowing(int currentWapPageIndex, String currentRealImageUrl) {
        // Stored before the finishing check, so impression visibility follows the current page
        // even while the fragment closes.
        mIsWapRelatedPictureShown = currentWapPageIndex == 3;
        mCurrentWapImageUrl = currentRealImageUrl;
        if (mContext.isFinishing()) {
            return;
        }

        if (currentWapPageIndex == 0 || currentWapPageIndex == 1) { // 上方
            // The bars appear only when the toolbar flag is set and the comment list is neither
            // shown nor sliding.
            if (mIsToobarVisible && !mIsCommentListShown && !mIsCommentListInAnimation) {
                // 上下栏显示
                mContext.getDetailActivity().setTitleBarVisibility(true);
                mContext.getDetailActivity().setToolBarVisibility(true);
            } else { // 上下栏隐藏
                mContext.getDetailActivity().setTitleBarVisibility(false);
                mContext.getDetailActivity().setToolBarVisibility(false);
            }

            if (mContext.getDetailActivity() != null) {
                mContext.getDetailActivity().setPicGroupPgcUserInfo(getUserInfoModel());
            }

            // Related items are off screen on gallery pages, so their impressions are paused.
            this.onPauseWebPicture();
        } else if (currentWapPageIndex == 2) { // 推荐广告
            // 工具栏隐藏
            mContext.getDetailActivity().setToolBarVisibility(false);

            // Uses the ad's own label when the ad and a non-empty label exist, otherwise the
            // default ad_label_new string.
            if (mArticleInfo != null && mArticleInfo.recomImageAd != null && !StringUtils.isEmpty(
                    mArticleInfo.recomImageAd.mLabel)) {
                mContext.getDetailActivity().setPictureTitleText(
                        mArticleInfo.recomImageAd.mLabel);
            } else {
                mContext.getDetailActivity().setPictureTitleText(mContext.getString(R.string.ad_label_new));
            }

            mContext.sendRecomAdShowEvent();
            this.onPauseWebPicture();
        } else if (currentWapPageIndex == 3) { // 下方相关图集
            // On the related page the toolbar is shown, the title becomes the recommend_picture
            // string, and impressions resume.
            mContext.getDetailActivity().setToolBarVisibility(true);
            mContext.getDetailActivity().setPictureTitleText(
                    mContext.getString(R.string.recommend_picture));

            this.onResumeWebPicture();
        }
        // Posted for every page index unless the fragment was finishing.
        BusProvider.post(new TitleBarAdEvent(
                1, currentWapPageIndex));
    }

    /**
     * Returns null when there is no article or no PGC user; the UGC user's verification data
     * overrides the converted model only when its user_auth_info is non-empty.
     */
    public UserInfoModel getUserInfoModel() {
        UserInfoModel userInfo = null;
        if (mArticle != null && mArticle.mPgcUser != null) {
            userInfo = mArticle.mPgcUser.convertUserInfoModel();
            if (mArticle.mUgcUser != null && !TextUtils.isEmpty(mArticle.mUgcUser.user_auth_info)) {
                userInfo.setUserAuthType(mArticle.mUgcUser.authType);
                userInfo.setVerifiedInfo(mArticle.mUgcUser.authInfo);
                userInfo.setVerifiedViewVisible(mArticle.mUgcUser.isUserVerified());
            }
        }
        return userInfo;
    }


    public void onShowPictureFollowEvent() {
        if (this.mArticle == null || mContext == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("item_id", this.mArticle.mItemId);
            // The media user id falls back to the UGC user's id when it is zero or negative and a
            // UGC user exists.
            long mediaUserId = this.mArticle.mediaUserId;
            if (mediaUserId <= 0 && this.mArticle.mUgcUser != null) {
                mediaUserId = this.mArticle.mUgcUser.user_id;
            }
            // Logs the follow-button show event with the item id in the extra JSON; any exception
            // while building it is swallowed so logging cannot interrupt paging.
            MobClickCombiner.onEvent(mContext.getDetailActivity(), "slide_detail", "show_follow_button",
                    mediaUserId, 0, obj);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏评论列表
     */
    public void dismissCommentList() {
        // The slide-out animation is loaded once and reused on later dismissals.
        if (mCommentSlideOutAnimation == null) {
            mCommentSlideOutAnimation =
                    AnimationUtils.loadAnimation(mContext.getActivity(), R.anim.comment_list_slide_out);
        }

        if (mCommentSlideOutAnimation == null) {
            return;
        }

        // Attaches whatever listener defAnimationListener created; the dismissal state is applied
        // from that listener's end callback, not here.
        mCommentSlideOutAnimation.setAnimationListener(mCommentSlideOutAnimationListener);
        mBottomListviewLayout.startAnimation(mCommentSlideOutAnimation);
    }

    /**
     * Returns without action when the fragment or app data is null; the fragment argument serves
     * only this check.
     */
    public void tryShowCommentList(NewPicGroupDetailFragment fragment) {
        if (fragment == null || mAppData == null) {
            return;
        }
        showCommentList();
    }

    public void showCommentList() {
        // The slide-in animation is loaded once and reused.
        if (mCommentSlideInAnimation  == null) {
            mCommentSlideInAnimation =
                    AnimationUtils.loadAnimation(mContext.getActivity(), R.anim.comment_list_slide_in);
        }

        // The list is made visible and the bars hidden before the null check, so the list still
        // appears if the animation failed to load, though the listener then never updates the
        // shown flag.
        UIUtils.setViewVisibility(mBottomListviewLayout, View.VISIBLE);
        mContext.getDetailActivity().setTitleBarVisibility(false);
        mContext.getDetailActivity().setToolBarVisibility(false);

        if (mCommentSlideInAnimation == null) {
            return;
        }

        mCommentSlideInAnimation.setAnimationListener(mCommentSlideInAnimationListener);
        mBottomListviewLayout.startAnimation(mCommentSlideInAnimation);
    }

    public void showSavePictureBottomDialog(String imageUrl) {
        if (mContext != null && mContext.isViewValid() && !StringUtils.isEmpty(imageUrl)) {
            PictureDetailDownloadDialog dialog = new PictureDetailDownloadDialog(
                    mContext.getActivity(), imageUrl);
            dialog.show();
        }
    }

    public void bindInfo(ArticleInfo articleInfo) {
        mArticleInfo = articleInfo;
    }

    public void setArticle(Article article) {
        mArticle = article;
    }

    /**
     * Keeps the highest index reached: viewing indices 0 to 4 and then returning to 2 leaves
     * mCurIndex at 2 and mMaxViewedPictureIndex at 4.
     */
    public void updatePictureIndex(int picNum, int currentIndex) {
        mCurIndex = currentIndex;
        mMaxViewedPictureIndex = mMaxViewedPictureIndex <= currentIndex ? currentIndex : mMaxViewedPictureIndex;
        mTotalPictureNum = picNum;

        if (mContext != null && mContext.getDetailActivity() != null &&
            mContext.getDetailActivity().isShowPictureFollow() &&
            AppData.inst().getAbSettings().isGalleryDetailShowFollow()) {
            // Fires on each arrival at the last picture, for example index 9 when picNum is 10,
            // provided the activity and the AB setting both allow the follow button.
            if (currentIndex == picNum - 1) {
                onShowPictureFollowEvent();
            }
        }

    }

    /**
     * Reports how far the user got before leaving the gallery, with quitType as the event label
     * and quitTime as the event value.
     */
    public void sendWebSlideOver(String quitType, long quitTime) {
        JSONObject obj = new JSONObject();
        try {
            // Counts pictures seen plus one for the related page if it was opened: a max index of
            // 4 with the related page opened gives 4 + 1 + 1 = 6.
            obj.put("show_pic", mMaxViewedPictureIndex + 1 + (mHasOpenWebPicRelated ? 1 : 0));
            obj.put("all_pic", mTotalPictureNum);
        } catch (JSONException e) {
        }

        MobClickCombiner.onEvent(mContext.getActivity(), "slide_over", quitType, quitTime, 0,
                obj);
    }

    /**
     * 初始化下方相关图集的展现统计
     *
     * @param impressionId
     */
    public void initWapRelatedGalleryImpression(String impressionId, List<RelatedGalleryItem> galleryItemList) {
        // The recorder is created only once and only for a non-empty id; ids passed on later calls
        // are ignored.
        if (mImpressionRecorder == null && !StringUtils.isEmpty(impressionId)) {
            mImpressionKey = impressionId;
            mImpressionRecorder = ImpressionHelper.getInstance().newImpressionRecorder(
                    12,
                    impressionId);
        }

        // Holders are built only on the first call, so later lists are ignored; galleryItemList
        // must be non-null then, and each item must have an article for its group and item ids.
        if (mImpressionItemHolder == null) {
            mImpressionItemHolder = new ArrayList<>();
            for (RelatedGalleryItem item : galleryItemList) {
                ImpressionItemHolder holder = new ImpressionItemHolder();
                holder.initImpression(37, Tools.buildImpressionKey(
                        item.mArticle.mGroupId, item.mArticle.mItemId));
                mImpressionItemHolder.add(holder);
            }
        }
    }

    /**
     * Each item shares the list's visibility, so all related items count as shown or hidden
     * together.
     */
    @Override
    public boolean isImpressionItemVisible(int index, ImpressionItemHolder holder) {
        return isImpressionListVisible();
    }

    @Override
    public boolean isImpressionListVisible() {
        // True only while the fragment is alive and visible, the related page is the current page,
        // and the comment list is not covering it.
        return !mContext.isFinishing() && mContext.isVisible() && mIsWapRelatedPictureShown && !mIsCommentListShown;
    }

    @Override
    public List<ImpressionItemHolder> getImpressionHolderList() {
        return mImpressionItemHolder;
    }

    @Override
    public IImpressionRecorder getImpressionRecorder() {
        return mImpressionRecorder;
    }

}
