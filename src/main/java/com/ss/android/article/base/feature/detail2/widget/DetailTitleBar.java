/*
 * Builds the top bar of an article detail screen: it inflates one layout into itself, finds the
 * child views, and sends their clicks through one shared listener to three optional callback
 * interfaces. Callers switch its look with setTitleBarStyle, setShareBtnStyle and refreshTheme,
 * which read flags from AppData's AbSettings and the night-mode setting. A publisher block
 * (mPgcLayout) can be faded, slid in or out, and moved by margins; a tips popup can hang under the
 * more button. A mid-bar ad image is loaded through Fresco; the mHasSetMidAdUrlSuccess and
 * mHasSendMidAdShowEvent flags link that load to setUserAvatar and setVisibility, so the ad's show
 * event goes out at most once. Almost every method first asks PatchProxy.isSupport and, when it
 * returns true, hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.feature.detail.model.DetailImageTitleBarAd;
import com.ss.android.article.base.ui.SafetyEditText;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.image.Image;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 文章detail页面标题栏
 */
public class DetailTitleBar extends RelativeLayout {

    /**
     * Style values that setTitleBarStyle switches on: normal article, picture group with a mask
     * background, picture group with a transparent background, and deleted content.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_PIC_NATIVE = 1;
    public static final int STYLE_PIC_WEB = 2;
    public static final int STYLE_DELETED = 3;

    /**
     * Passed to every PatchProxy check in this class; each anonymous inner class declares its own
     * field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source-only marker put on the int parameter of setTitleBarStyle; its body is empty, so no
     * value range is enforced at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_BAR_STYLE {
    }

    /**
     * Receives most child clicks from mOnClickListener; while null, those clicks are ignored.
     */
    IDetailTitleBarChildViewClickCallback mCallback;

    OnUserAvatarClickListener mUserAvatarClickListener;

    OnFollowQuestionClickListener mFollowQuestionClickListener;

    /**
     * Starts as an empty string so setUserAvatar can call equals on it without a null check; the
     * first non-empty URL always differs and triggers a load.
     */
    private String mUserAvatarUrl = "";
    private TextView mBackView;
    private TextView mRightBtn;
    NightModeAsyncImageView mAuthorAvatar;
    private TextView mPictureTitle;
    ImageView mCloseAllWebpageBtn;
    private Context mContext;
    NightModeAsyncImageView mMidAdView;
    private DetailImageTitleBarAd mTitleBarAd;
    private long mAdId;
    private String mLogExtra;
    private List<String> mTrackUrl;
    /**
     * Weak, so holding the popup here does not keep it alive; showMoreTips, mDelayDismissAction
     * and onDestroy all read it to dismiss the same popup.
     */
    WeakReference<PopupWindow> mPopupWindowRef;
    /**
     * The view inside the current popup; it also carries the posted auto-dismiss runnable, so
     * removeCallbacks must be called on this same view.
     */
    View mTipsView;
    private View mTitleBarDivider;
    private SafetyEditText mAddressEdit;
    private View mInfoTitleBar;
    private TextView mFollowQuestionBtn;
    private ImageView mWdlogo;
    private AlphaImageView mWechatShareImg;
    private AlphaImageView mWxTimeShareImg;
    private AlphaImageView mQQShareImg;
    private TextView mShareTv;
    private TextView mInfoTitle;
    private TextView mInfoBack;
    View mPgcLayout;
    private NightModeAsyncImageView mPgcAvatarImg;
    private ImageView mUserVerifiedIcon;
    private TextView mPgcNameTxt;
    private ImageView mSearchIcon;
    /**
     * Set once the mid ad image has been set; after that setUserAvatar hides the author avatar and
     * setVisibility(VISIBLE) may send the ad show event.
     */
    boolean mHasSetMidAdUrlSuccess = false;
    private boolean mHasFlipping = false;
    boolean mHasPgcAvatarLoaded = false;

    public interface IDetailTitleBarChildViewClickCallback {
        void onAddressEditClicked(View view);

        void onBackBtnClicked();

        void onCloseAllWebpageBtnClicked();

        void onInfoBackBtnClicked();

        void onMoreBtnClicked();

        void onQQShareClicked();

        void onWeChatShareClicked();

        void onWxTimeShareClicked();
    }

    public interface OnUserAvatarClickListener {
        void onUserAvatarClick();
    }

    public interface OnFollowQuestionClickListener {
        void onFollowQuestionClick(View view);
    }

    public DetailTitleBar(Context context) {
        this(context, null);
    }

    public DetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end up here, so init runs exactly once per instance whichever way the
     * view is created.
     */
    public DetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37492, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so every findViewById below searches them.
        inflate(getContext(), R.layout.new_detail_title_bar, this);
        mContext = getContext();
        mBackView = (TextView) findViewById(R.id.back);
        // mOnClickListener is a field initializer, which Java runs after super() returns and
        // before init(), so it is already non-null when handed out here.
        mBackView.setOnClickListener(mOnClickListener);
        mRightBtn = (TextView) findViewById(R.id.top_more_title);
        mRightBtn.setOnClickListener(mOnClickListener);
        mFollowQuestionBtn = (TextView) findViewById(R.id.question_follow_btn);
        mFollowQuestionBtn.setOnClickListener(mOnClickListener);
        mAuthorAvatar = (NightModeAsyncImageView) findViewById(R.id.original_author_avatar);
        mAuthorAvatar.setOnClickListener(mOnClickListener);
        mTitleBarDivider = findViewById(R.id.title_bar_divider);
        mCloseAllWebpageBtn = (ImageView) findViewById(R.id.close_all_webpage);
        mCloseAllWebpageBtn.setOnClickListener(mOnClickListener);
        mAddressEdit = (SafetyEditText) findViewById(R.id.address_edit);
        mAddressEdit.setOnClickListener(mOnClickListener);
        mInfoTitleBar = findViewById(R.id.info_title_bar);
        // The info title and info back button are looked up inside mInfoTitleBar rather than the
        // whole bar.
        mInfoTitle = (TextView) mInfoTitleBar.findViewById(R.id.info_title);
        mInfoBack = (TextView) mInfoTitleBar.findViewById(R.id.info_back);
        mInfoBack.setOnClickListener(mOnClickListener);
        mWdlogo = (ImageView) findViewById(R.id.wenda_logo);
        mWechatShareImg = (AlphaImageView) findViewById(R.id.share_wechat);
        mWechatShareImg.setOnClickListener(mOnClickListener);
        mWxTimeShareImg = (AlphaImageView) findViewById(R.id.share_wxtimeline);
        mWxTimeShareImg.setOnClickListener(mOnClickListener);
        mQQShareImg = (AlphaImageView) findViewById(R.id.share_qq);
        mQQShareImg.setOnClickListener(mOnClickListener);
        mShareTv = (TextView) findViewById(R.id.share_tv);
        mPgcLayout = findViewById(R.id.pgc_layout);
        mPgcAvatarImg = (NightModeAsyncImageView) findViewById(R.id.img_pgc_avatar);
        mUserVerifiedIcon = (ImageView) findViewById(R.id.user_verified_icon);
        mPgcNameTxt = (TextView) findViewById(R.id.txt_pgc_name);
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mMidAdView = (NightModeAsyncImageView) findViewById(R.id.title_bar_mid_ad);
        // Applies the day or night look right away, so a new bar shows the normal article
        // background, icons and divider before any style is chosen.
        refreshTheme();
    }

    /**
     * VISIBLE (0) or GONE (8); when gone the follow button takes no layout space.
     */
    public void setFollowQuestionBtnShow(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37493, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37493, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isShow) {
            mFollowQuestionBtn.setVisibility(0);
        } else {
            mFollowQuestionBtn.setVisibility(8);
        }
    }

    public void setWdlogoShow(boolean isShow) {
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37494, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37494, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ImageView imageView = mWdlogo;
        if (!isShow) {
            i = 8;
        }
        imageView.setVisibility(i);
    }

    /**
     * Keeps the button's text and selected state in step: the followed string with selected true,
     * the follow string with selected false.
     */
    public void setFollowQuestionBtnSeleted(boolean isSeleted) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isSeleted ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37495, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isSeleted ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37495, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isSeleted) {
            mFollowQuestionBtn.setText(mContext.getString(R.string.video_detail_pgc_followed));
            mFollowQuestionBtn.setSelected(true);
        } else {
            mFollowQuestionBtn.setText(mContext.getString(R.string.video_detail_pgc_follow));
            mFollowQuestionBtn.setSelected(false);
        }
    }

    public void setOnFollowQuestionListener(OnFollowQuestionClickListener listener) {
        mFollowQuestionClickListener = listener;
    }

    /**
     * One listener shared by every clickable child; doClick picks the target by view id.
     */
    private DebouncingOnClickListener mOnClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37525, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37525, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Back, more, close-all, both share buttons, the address box, the info back button and
            // the QQ-named share button go to mCallback; only the address box passes the clicked
            // view on.
            int id = v.getId();
            if (id == R.id.back) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onBackBtnClicked();
                }
            } else if (id == R.id.top_more_title) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onMoreBtnClicked();
                }
            } else if (id == R.id.original_author_avatar) {
                // The avatar uses its own listener rather than mCallback, so setting only the
                // child callback leaves avatar taps unhandled.
                if (DetailTitleBar.this.mUserAvatarClickListener != null) {
                    DetailTitleBar.this.mUserAvatarClickListener.onUserAvatarClick();
                }
            } else if (id == R.id.close_all_webpage) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onCloseAllWebpageBtnClicked();
                }
            } else if (id == R.id.share_wechat) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onWeChatShareClicked();
                }
            } else if (id == R.id.share_wxtimeline) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onWxTimeShareClicked();
                }
            } else if (id == R.id.address_edit) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onAddressEditClicked(v);
                }
            } else if (id == R.id.info_back) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onInfoBackBtnClicked();
                }
            } else if (id == R.id.share_qq) {
                if (DetailTitleBar.this.mCallback != null) {
                    DetailTitleBar.this.mCallback.onQQShareClicked();
                }
            } else if (id == R.id.question_follow_btn && DetailTitleBar.this.mFollowQuestionClickListener != null) {
                DetailTitleBar.this.mFollowQuestionClickListener.onFollowQuestionClick(v);
            }
        }
    };

    public void setOnChildViewClickCallback(IDetailTitleBarChildViewClickCallback callback) {
        mCallback = callback;
    }

    public void setOnUserAvatarClickListener(OnUserAvatarClickListener listener) {
        mUserAvatarClickListener = listener;
    }

    /**
     * The style decides background, icons and which children show; it only changes what the chosen
     * case touches, so calling style 0 after style 3 does not bring back the views style 3 hid.
     */
    public void setTitleBarStyle(@TITLE_BAR_STYLE int style) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(style)}, this, changeQuickRedirect, false, 37496, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(style)}, this, changeQuickRedirect, false, 37496, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (style) {
            case 0:
                // Uses the base drawable ids directly, without the ThemeR day/night mapping that
                // refreshTheme applies.
                setBackgroundResource(R.drawable.detail_bg_titlebar);
                mBackView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);
                mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more_title_detail, 0);
                UIUtils.setViewVisibility(mTitleBarDivider, 0);
                return;
            // Styles 1 and 2 share setPicGroupTitleBarStyle and differ only in the background: a
            // mask color for 1, transparent for 2.
            case 1:
                setBackgroundResource(R.color.gallery_top_bottom_mask);
                setPicGroupTitleBarStyle();
                return;
            case 2:
                setBackgroundResource(R.color.transparent);
                setPicGroupTitleBarStyle();
                return;
            // The deleted style keeps only the back button and divider; every other control and
            // block is set to GONE (8). Values other than 0 to 3 fall to default and change
            // nothing.
            case 3:
                setBackgroundResource(R.drawable.detail_bg_titlebar);
                mBackView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);
                UIUtils.setViewVisibility(mTitleBarDivider, 0);
                UIUtils.setViewVisibility(mCloseAllWebpageBtn, 8);
                UIUtils.setViewVisibility(mRightBtn, 8);
                UIUtils.setViewVisibility(mPgcLayout, 8);
                UIUtils.setViewVisibility(mAuthorAvatar, 8);
                UIUtils.setViewVisibility(mPictureTitle, 8);
                UIUtils.setViewVisibility(mInfoTitleBar, 8);
                UIUtils.setViewVisibility(mWxTimeShareImg, 8);
                UIUtils.setViewVisibility(mWechatShareImg, 8);
                UIUtils.setViewVisibility(mQQShareImg, 8);
                UIUtils.setViewVisibility(mShareTv, 8);
                return;
            default:
                return;
        }
    }

    /**
     * Applies the picture-group icons; it is also the only place mPictureTitle is assigned, so a
     * style of 1 or 2 must be set before setPictureTitleText is called.
     */
    private void setPicGroupTitleBarStyle() {
        int backResourceId;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37497, new Class[0], Void.TYPE);
            return;
        }
        // The back icon depends on whether swipe-back is enabled in AbSettings, read at the moment
        // the style is applied.
        if (AppData.inst().getAbSettings().isSwipeBackEnabled()) {
            backResourceId = R.drawable.picture_detail_back_icon_bg;
        } else {
            backResourceId = R.drawable.picture_detail_back_icon_bg_old;
        }
        mBackView.setCompoundDrawablesWithIntrinsicBounds(backResourceId, 0, 0, 0);
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.picture_detail_titlebar_more, 0);
        mPictureTitle = (TextView) findViewById(R.id.picture_recommend_title);
        mShareTv.setTextColor(getResources().getColor(R.color.update_content_empty_text_night));
        // Picture styles hide the divider that the normal and deleted styles show.
        UIUtils.setViewVisibility(mTitleBarDivider, 8);
    }

    /**
     * Depends on mPictureTitle, which setPicGroupTitleBarStyle fills in.
     */
    public void setPictureTitleVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37498, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37498, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            UIUtils.setViewVisibility(mPictureTitle, 0);
        } else {
            UIUtils.setViewVisibility(mPictureTitle, 8);
        }
    }

    /**
     * mPictureTitle is dereferenced directly here, so a picture style must have been applied
     * first.
     */
    public void setPictureTitleText(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 37499, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 37499, new Class[]{String.class}, Void.TYPE);
        } else {
            mPictureTitle.setText(title);
        }
    }

    /**
     * Re-reads the night-mode flag on each call and maps each resource through ThemeR.getId for
     * that mode; call it again after the mode changes.
     */
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37500, new Class[0], Void.TYPE);
            return;
        }
        // One read of the flag is used for every resource below so all children switch together.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        int backId = ThemeR.getId(R.drawable.btn_back, isNightMode);
        mBackView.setCompoundDrawablesWithIntrinsicBounds(backId, 0, 0, 0);
        int moreId = ThemeR.getId(R.drawable.btn_more_title_detail, isNightMode);
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, moreId, 0);
        int titlebarBgId = ThemeR.getId(R.drawable.detail_bg_titlebar, isNightMode);
        mTitleBarDivider.setBackgroundResource(ThemeR.getId(R.color.detail_divider, isNightMode));
        setBackgroundResource(titlebarBgId);
        int urlColorId = ThemeR.getId(R.color.detail_title_bar_url, isNightMode);
        mInfoTitle.setTextColor(getContext().getResources().getColor(urlColorId));
        mInfoBack.setTextColor(getContext().getResources().getColorStateList(ThemeR.getId(R.drawable.btn_detail_title_bar_back, isNightMode)));
        mInfoTitleBar.setBackgroundResource(ThemeR.getId(R.drawable.detail_bg_titlebar, isNightMode));
        // The verified icon, publisher name color, follow button background and question logo use
        // fixed resources and do not follow the night flag.
        mUserVerifiedIcon.setImageResource(R.drawable.all_newv_small);
        mPgcNameTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
        mPgcAvatarImg.onNightModeChanged(isNightMode);
        mMidAdView.onNightModeChanged(isNightMode);
        // The border color keeps the theme color's RGB and forces alpha to 0x80: for example
        // 0xFFE8E8E8 becomes 0x80E8E8E8, about 50 percent opaque; the width is 1 converted with
        // unit 1, which is COMPLEX_UNIT_DIP.
        RoundingParams roundingParams = mPgcAvatarImg.getHierarchy().getRoundingParams();
        // half-transparent border of 1dp around the avatar
        roundingParams.setBorder((getResources().getColor(R.color.ssxinxian1) & 0xffffff) | 0x80000000, TypedValue.applyDimension(1, 1.0f, getResources().getDisplayMetrics()));
        // The edited rounding params are set back on the hierarchy so the new border takes effect.
        mPgcAvatarImg.getHierarchy().setRoundingParams(roundingParams);
        mSearchIcon.setImageResource(ThemeR.getId(R.drawable.search_topic, isNightMode));
        mFollowQuestionBtn.setTextColor(getResources().getColorStateList(ThemeR.getId(R.color.follow_question_text_color, isNightMode)));
        mFollowQuestionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow_question_bg));
        mWdlogo.setImageResource(R.drawable.ic_ask_logo_list_page);
    }

    public void setMoreBtnVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37501, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37501, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hides with INVISIBLE (4), not GONE, so the button keeps its space and the views laid out
        // around it do not move.
        UIUtils.setViewVisibility(mRightBtn, visible ? 0 : 4);
    }

    /**
     * Chooses where share buttons live from AbSettings flags, checked in a fixed order: normal
     * share, then top share, then bottom share, then the QQ-named top share.
     */
    public void setShareBtnStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37502, new Class[0], Void.TYPE);
            return;
        }
        AbSettings abSettings = AppData.inst().getAbSettings();
        // The more button is hidden first; branches that want it put it back, and the normal-share
        // branch and the no-flag path leave it hidden.
        UIUtils.setViewVisibility(mRightBtn, 8);
        // Normal share wins over every other flag: the top share icons are hidden and the info
        // title shown, then the method returns.
        if (abSettings.isNormalShare()) {
            UIUtils.setViewVisibility(mWechatShareImg, 8);
            UIUtils.setViewVisibility(mWxTimeShareImg, 8);
            UIUtils.setViewVisibility(mInfoTitle, 0);
            return;
        }
        // Top share shows both share icons and the more button and hides the info title and
        // publisher name and avatar; bottom share does the reverse for those views.
        boolean isTopShareEnable = abSettings.isTopShare();
        if (isTopShareEnable) {
            UIUtils.setViewVisibility(mWechatShareImg, 0);
            UIUtils.setViewVisibility(mWxTimeShareImg, 0);
            UIUtils.setViewVisibility(mRightBtn, 0);
            UIUtils.setViewVisibility(mInfoTitle, 8);
            UIUtils.setViewVisibility(mPgcNameTxt, 8);
            UIUtils.setViewVisibility(mPgcAvatarImg, 8);
        } else if (abSettings.isBottomShare()) {
            UIUtils.setViewVisibility(mWechatShareImg, 8);
            UIUtils.setViewVisibility(mWxTimeShareImg, 8);
            UIUtils.setViewVisibility(mInfoTitle, 8);
            UIUtils.setViewVisibility(mRightBtn, 0);
            UIUtils.setViewVisibility(mPgcNameTxt, 0);
            UIUtils.setViewVisibility(mPgcAvatarImg, 0);
        } else if (abSettings.isQQTopShare()) {
            UIUtils.setViewVisibility(mWechatShareImg, 0);
            UIUtils.setViewVisibility(mWxTimeShareImg, 0);
            UIUtils.setViewVisibility(mRightBtn, 8);
            UIUtils.setViewVisibility(mInfoTitle, 8);
            UIUtils.setViewVisibility(mShareTv, 0);
            UIUtils.setViewVisibility(mPgcNameTxt, 8);
            UIUtils.setViewVisibility(mPgcAvatarImg, 8);
            // If it is installed, the third share icon is shown and the timeline icon gets rule 0
            // (LEFT_OF) that icon; otherwise the timeline icon gets rule 11 (ALIGN_PARENT_RIGHT).
            // Both rules are added to the icon's existing layout params.
            if (ToolUtils.isInstalledApp(mContext, "com.tencent.mobileqq")) {
                UIUtils.setViewVisibility(mQQShareImg, 0);
                ((RelativeLayout.LayoutParams) mWxTimeShareImg.getLayoutParams()).addRule(0, R.id.share_qq);
                return;
            }
            ((RelativeLayout.LayoutParams) mWxTimeShareImg.getLayoutParams()).addRule(11);
        }
    }

    /**
     * Shows the author avatar for a URL, but hides it and the verified icon when the URL is empty
     * or the mid ad image has already been set, since the avatar and ad share the bar.
     */
    public void setUserAvatar(String userAvatarUrl) {
        boolean isTopShare = true;
        if (PatchProxy.isSupport(new Object[]{userAvatarUrl}, this, changeQuickRedirect, false, 37503, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userAvatarUrl}, this, changeQuickRedirect, false, 37503, new Class[]{String.class}, Void.TYPE);
        } else if (StringUtils.isEmpty(userAvatarUrl) || mHasSetMidAdUrlSuccess) {
            UIUtils.setViewVisibility(mAuthorAvatar, 8);
            showUserVerified(false);
        } else {
            UIUtils.setViewVisibility(mAuthorAvatar, 0);
            // The local isTopShare holds the isQQTopShare flag, and the more button hides exactly
            // when that flag is on.
            if (!AppData.inst().getAbSettings().isQQTopShare()) {
                isTopShare = false;
            }
            UIUtils.setViewVisibility(mRightBtn, isTopShare ? 8 : 0);
            // With either top-share flag on, the avatar just made visible is hidden again together
            // with the verified icon and publisher name and avatar; the image below still loads.
            if (AppData.inst().getAbSettings().isTopShare() || isTopShare) {
                UIUtils.setViewVisibility(mAuthorAvatar, 8);
                UIUtils.setViewVisibility(mUserVerifiedIcon, 8);
                UIUtils.setViewVisibility(mPgcNameTxt, 8);
                UIUtils.setViewVisibility(mPgcAvatarImg, 8);
            }
            // A URL equal to the last one skips the reload, so calling again with the same URL
            // does not rebuild the Fresco controller.
            if (!mUserAvatarUrl.equals(userAvatarUrl)) {
                mUserAvatarUrl = userAvatarUrl;
                Image avatarImage = new Image();
                avatarImage.url = userAvatarUrl;
                avatarImage.type = 0;
                // When Fresco sets the final image, mHasPgcAvatarLoaded is set to true; a failed
                // load never calls this method, so the flag stays false.
                BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 37526, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 37526, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
                            return;
                        }
                        super.onFinalImageSet(id, imageInfo, animatable);
                        DetailTitleBar.this.mHasPgcAvatarLoaded = true;
                    }
                };
                // The builder sets only the listener and URI, with no old controller, so each new
                // URL gets a new controller.
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setControllerListener(listener);
                mAuthorAvatar.setController(builder.setUri(Uri.parse(userAvatarUrl)).build());
            }
        }
    }

    /**
     * VISIBLE (0) when true, GONE (8) when false.
     */
    public void showUserVerified(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37504, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37504, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ImageView imageView = mUserVerifiedIcon;
        int i = 0;
        if (!show) {
            i = 8;
        }
        UIUtils.setViewVisibility(imageView, i);
    }

    public void setInfoTitle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 37505, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 37505, new Class[]{String.class}, Void.TYPE);
        } else {
            mInfoTitle.setText(text);
        }
    }

    /**
     * VISIBLE (0) when true, GONE (8) when false.
     */
    public void setInfoTitleBarVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37506, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37506, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        View view = mInfoTitleBar;
        int i = 0;
        if (!show) {
            i = 8;
        }
        UIUtils.setViewVisibility(view, i);
    }

    public void showCloseWebPageBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37507, new Class[0], Void.TYPE);
        } else if (mCloseAllWebpageBtn != null && mCloseAllWebpageBtn.getVisibility() != 0) {
            // Runs only while the button exists and is not yet visible, and shows it 300 ms later;
            // several calls inside that window each post a runnable, all of which set the same
            // visible state.
            mCloseAllWebpageBtn.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37527, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37527, new Class[0], Void.TYPE);
                    } else {
                        DetailTitleBar.this.mCloseAllWebpageBtn.setVisibility(0);
                    }
                }
            }, 300);
        }
    }

    public void setSearchClickListener(OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 37508, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 37508, new Class[]{OnClickListener.class}, Void.TYPE);
        } else {
            mSearchIcon.setOnClickListener(l);
        }
    }

    /**
     * Takes a raw visibility value; margins depend only on whether it equals VISIBLE (0).
     */
    public void setSearchIconVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 37509, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 37509, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mSearchIcon, visibility);
        // With the search icon shown, the publisher block gets 88 dp side margins, otherwise 50
        // dp; INVISIBLE and GONE both take the 50 dp path, each value converted by UIUtils.dip2Px.
        if (visibility == 0) {
            ((MarginLayoutParams) mPgcLayout.getLayoutParams()).leftMargin = (int) UIUtils.dip2Px(mContext, 88.0f);
            ((MarginLayoutParams) mPgcLayout.getLayoutParams()).rightMargin = (int) UIUtils.dip2Px(mContext, 88.0f);
            // Editing the margin fields on the existing params does not relayout by itself, so
            // requestLayout is called in both branches.
            mPgcLayout.requestLayout();
            return;
        }
        ((MarginLayoutParams) mPgcLayout.getLayoutParams()).leftMargin = (int) UIUtils.dip2Px(mContext, 50.0f);
        ((MarginLayoutParams) mPgcLayout.getLayoutParams()).rightMargin = (int) UIUtils.dip2Px(mContext, 50.0f);
        mPgcLayout.requestLayout();
    }

    /**
     * Shrinks the TextView's own paint by 1 px steps until the whole text measures no wider than
     * lineWidth, then sets the text.
     */
    private static void setTextWithSizeAdjust(TextView txt, CharSequence text, int lineWidth) {
        if (PatchProxy.isSupport(new Object[]{txt, text, Integer.valueOf(lineWidth)}, null, changeQuickRedirect, true, 37510, new Class[]{TextView.class, CharSequence.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{txt, text, Integer.valueOf(lineWidth)}, null, changeQuickRedirect, true, 37510, new Class[]{TextView.class, CharSequence.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TextPaint p = txt.getPaint();
        int len = text.length();
        float textSize = p.getTextSize();
        // For example, at size 20 with text measuring wider than lineWidth, sizes 19, 18 and so on
        // are tried; the loop also stops when the next size would be 0 or less, leaving the last
        // positive size in place even if the text still overflows.
        while (p.measureText(text, 0, len) > ((float) lineWidth)) {
            textSize -= 1.0f;
            if (textSize <= 0.0f) {
                break;
            }
            p.setTextSize(textSize);
        }
        txt.setText(text);
    }

    public void setPgcName(CharSequence pgcName) {
        if (PatchProxy.isSupport(new Object[]{pgcName}, this, changeQuickRedirect, false, 37511, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pgcName}, this, changeQuickRedirect, false, 37511, new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            mPgcNameTxt.setText(pgcName);
        }
    }

    /**
     * The low-res request points at a local default-head drawable, which Fresco shows until the
     * image at uri arrives; passing the old controller lets Fresco reuse it.
     */
    public void setPgcAvatar(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 37512, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 37512, new Class[]{Uri.class}, Void.TYPE);
        } else {
            mPgcAvatarImg.setController(Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(Uri.parse("res:///" + R.drawable.big_defaulthead_head))).setUri(uri)
                    .setOldController(mPgcAvatarImg.getController()).build());
        }
    }

    public void setPgcLayoutVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 37513, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 37513, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mPgcLayout.setVisibility(visibility);
    }

    public void setPgcClickListener(OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 37514, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 37514, new Class[]{OnClickListener.class}, Void.TYPE);
        } else {
            mPgcLayout.setOnClickListener(l);
        }
    }

    /**
     * Starts the block at alpha 0 straight away, then fades it to 1 after a 50 ms delay using the
     * animator's default duration.
     */
    public void animateFadeInPgcLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37515, new Class[0], Void.TYPE);
            return;
        }
        mPgcLayout.setAlpha(0.0f);
        // The block is made visible as the fade starts, so it can fade in from GONE or INVISIBLE.
        mPgcLayout.animate().alpha(1.0f).setStartDelay(50).setListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37528, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37528, new Class[]{Animator.class}, Void.TYPE);
                } else if (DetailTitleBar.this.mPgcLayout.getVisibility() != 0) {
                    DetailTitleBar.this.mPgcLayout.setVisibility(0);
                }
            }
        }).start();
    }

    /**
     * Slides the block down from one full height above its place to its place while it fades in,
     * over 360 ms with a decelerate curve.
     */
    public void showPgcLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37516, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37516, new Class[0], Void.TYPE);
            return;
        }
        // Whatever animation was running is handed to AnimationUtils.cancelAnimation first, so
        // show and hide can be called back to back.
        AnimationUtils.cancelAnimation(mPgcLayout);
        AnimatorSet aset = new AnimatorSet();
        // For example, with a height of 120 px the translation goes from -120 to 0; with a height
        // of 0, before layout, there is no slide and only the fade runs.
        Animator transYAnim = AnimationUtils.animateTransY(mPgcLayout, -mPgcLayout.getHeight(), 0);
        Animator alphaAnim = AnimationUtils.animateFadeIn(mPgcLayout);
        aset.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37529, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37529, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    DetailTitleBar.this.mPgcLayout.setVisibility(0);
                }
            }
        });
        aset.playTogether(new Animator[]{transYAnim, alphaAnim});
        aset.setDuration(360);
        aset.setInterpolator(sInterpolator);
        aset.start();
        // The running set is stored as the view's tag and is replaced on every show or hide.
        mPgcLayout.setTag(aset);
    }

    /**
     * Mirror of showPgcLayout: slides the block up by its height while fading it out over 360 ms.
     */
    public void hidePgcLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37517, new Class[0], Void.TYPE);
            return;
        }
        AnimationUtils.cancelAnimation(mPgcLayout);
        AnimatorSet aset = new AnimatorSet();
        Animator transYAnim = AnimationUtils.animateTransY(mPgcLayout, 0, -mPgcLayout.getHeight());
        Animator alphaAnim = AnimationUtils.animateFadeOut(mPgcLayout);
        aset.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37530, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37530, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    // INVISIBLE (4) is set only at the end, so the block stays drawn during the
                    // slide and then keeps its layout space.
                    DetailTitleBar.this.mPgcLayout.setVisibility(4);
                }
            }
        });
        aset.playTogether(new Animator[]{transYAnim, alphaAnim});
        aset.setDuration(360);
        aset.setInterpolator(sInterpolator);
        aset.start();
        mPgcLayout.setTag(aset);
    }

    /**
     * Each call inflates a new tips view and popup, replacing mTipsView and mPopupWindowRef;
     * nothing here dismisses a popup that is already showing.
     */
    public void showMoreTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37518, new Class[0], Void.TYPE);
            return;
        }
        Context context = mRightBtn.getContext();
        mTipsView = LayoutInflater.from(context).inflate(R.layout.new_detail_title_bar_tips, null);
        // -2 is WRAP_CONTENT for both sides; false makes the popup not focusable, and the
        // transparent background draws nothing behind the tips view.
        PopupWindow popupWindow = new PopupWindow(mTipsView, -2, -2, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        View anchor = mRightBtn;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup's corner is placed at the center of the more button plus 2 dp down; for
        // example, a 96 x 88 px button at screen (600, 40) gives x = 648 and y = 84 plus 2 dp.
        popupWindow.showAtLocation(anchor, 0, location[0] + (anchor.getWidth() / 2), location[1] + (anchor.getHeight() / 2) + ((int) UIUtils.dip2Px(context, 2.0f)));
        // Queues the auto-dismiss 10000 ms after showing; it runs on the tips view's handler.
        mTipsView.postDelayed(mDelayDismissAction, 10000);
        mTipsView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37531, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37531, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap on the tip drops the queued auto-dismiss first, so it cannot fire later
                // against a cleared reference, then dismisses the popup while the weak reference
                // still holds it.
                if (DetailTitleBar.this.mTipsView != null) {
                    DetailTitleBar.this.mTipsView.removeCallbacks(DetailTitleBar.this.mDelayDismissAction);
                }
                if (!(DetailTitleBar.this.mPopupWindowRef == null | (DetailTitleBar.this.mPopupWindowRef.get() == null))) {
                    DetailTitleBar.this.mPopupWindowRef.get().dismiss();
                    DetailTitleBar.this.mPopupWindowRef.clear();
                }
            }
        });
        // Set after the listener is attached; the listener reads the field only when tapped, by
        // which time it holds this popup.
        mPopupWindowRef = new WeakReference<>(popupWindow);
    }

    /**
     * Auto-dismiss run 10 seconds after showMoreTips; it dismisses the popup while the weak
     * reference still holds it, then clears the reference.
     */
    Runnable mDelayDismissAction = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37524, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37524, new Class[0], Void.TYPE);
            } else if (!(DetailTitleBar.this.mPopupWindowRef == null | (DetailTitleBar.this.mPopupWindowRef.get() == null))) {
                DetailTitleBar.this.mPopupWindowRef.get().dismiss();
                DetailTitleBar.this.mPopupWindowRef.clear();
            }
        }
    };
    /**
     * Once true, sendAdShowEvent returns at once, so the show event goes out at most once per bar
     * instance.
     */
    boolean mHasSendMidAdShowEvent;

    /**
     * Dismisses the popup if it still shows, clears its reference and drops the pending
     * auto-dismiss, so neither dismiss path acts after this.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37519, new Class[0], Void.TYPE);
            return;
        }
        if (mPopupWindowRef != null) {
            if (mPopupWindowRef.get() != null) {
                mPopupWindowRef.get().dismiss();
            }
            mPopupWindowRef.clear();
        }
        if (mTipsView != null) {
            mTipsView.removeCallbacks(mDelayDismissAction);
        }
    }

    /**
     * Loads the ad image for mTitleBarAd into the mid view and sizes the view from the ad's
     * reported pixel size; with no ad set it does nothing.
     */
    private void loadTitleBarMidAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37520, new Class[0], Void.TYPE);
        } else if (mTitleBarAd != null) {
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 37532, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 37532, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
                        return;
                    }
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // The show event is sent here only if both the bar and the ad view are visible
                    // when the image arrives; otherwise setVisibility sends it later when the bar
                    // becomes visible.
                    if (DetailTitleBar.this.getVisibility() == 0 && DetailTitleBar.this.mMidAdView.getVisibility() == 0 && !DetailTitleBar.this.mHasSendMidAdShowEvent) {
                        DetailTitleBar.this.sendAdShowEvent();
                    }
                    // The author avatar is made INVISIBLE so the ad takes its place, and the
                    // success flag makes later setUserAvatar calls keep the avatar hidden.
                    DetailTitleBar.this.mAuthorAvatar.setVisibility(4);
                    DetailTitleBar.this.mHasSetMidAdUrlSuccess = true;
                }
            };
            mMidAdView.setController(Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(mTitleBarAd.mImageUrl)).build());
            ViewGroup.LayoutParams menuParams = mMidAdView.getLayoutParams();
            int imageWidth = mTitleBarAd.mImageWidth;
            int imageHeight = mTitleBarAd.mImageHeight;
            // With a missing or zero width or height, the view's size and scale type stay as they
            // are.
            if (imageWidth > 0 && imageHeight > 0) {
                // half of the image size in dp, capped at 180x24
                int width = (int) UIUtils.dip2Px(mContext, imageWidth > 360 ? 180.0f : imageWidth / 2);
                // Integer halves, e.g. 300 x 40 becomes 150 x 20 dp, 301 becomes 150, and 720 x 96
                // is capped to 180 x 24 dp; a width of 360 is not capped and also gives 180.
                int height = (int) UIUtils.dip2Px(mContext, imageHeight > 48 ? 24.0f : imageHeight / 2);
                // The new size is applied only when the view already has layout params.
                if (menuParams != null) {
                    menuParams.width = width;
                    menuParams.height = height;
                    mMidAdView.setLayoutParams(menuParams);
                }
                // FIT_XY stretches the image to the computed box, so an aspect ratio different
                // from 180 x 24 is distorted rather than cropped.
                mMidAdView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Reports one show of the mid ad: the log extra goes into a JSON object, the tracking URLs are
     * pinged when there are any, and the event is sent under the title_bar tag with the show
     * label.
     */
    void sendAdShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37521, new Class[0], Void.TYPE);
        } else if (!mHasSendMidAdShowEvent) {
            JSONObject extraJson = new JSONObject();
            try {
                // If putting the value fails, the stack trace is printed and the event is still
                // sent with whatever the JSON holds.
                extraJson.put("log_extra", mLogExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mTrackUrl != null && !mTrackUrl.isEmpty()) {
                AppUtil.sendAdsStats(mTrackUrl, mContext);
            }
            MobAdClickCombiner.onAdEvent(getContext(), "title_bar", "show", mAdId, 0, extraJson, 1);
            // The flag is set only after both sends are issued.
            mHasSendMidAdShowEvent = true;
        }
    }

    /**
     * Covers the case where the ad image loaded while the bar was hidden: showing the bar sends
     * the still-pending show event before the visibility change is applied.
     */
    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 37522, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 37522, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (visibility == 0 && !mHasSendMidAdShowEvent && mHasSetMidAdUrlSuccess) {
            sendAdShowEvent();
        }
        super.setVisibility(visibility);
    }

    private static final Interpolator sInterpolator = new DecelerateInterpolator();
    private boolean mNeedAnimEnter = false;

    /**
     * Only records that the next animateEnter should run; it starts no animation itself.
     */
    public void animateExit() {
        this.mNeedAnimEnter = true;
    }

    /**
     * Slides each visible child in from 15 dp to the left over 200 ms, but only once after each
     * animateExit; without a preceding exit it does nothing.
     */
    public void animateEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37523, new Class[0], Void.TYPE);
        } else if (this.mNeedAnimEnter) {
            // The loop stops at getChildCount() - 1, so the last child is never moved; children
            // hidden at this moment are skipped.
            for (int i = 0; i < getChildCount() - 1; i++) {
                if (getChildAt(i).getVisibility() == 0) {
                    getChildAt(i).setTranslationX(-UIUtils.dip2Px(mContext, 15.0f));
                    getChildAt(i).animate().translationX(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                }
            }
            // Cleared after the loop so a second animateEnter without another animateExit is a
            // no-op.
            this.mNeedAnimEnter = false;
        }
    }
}
