/*
 * Renders a comment-list ad cell. It inflates the banner layout, binds a mixed banner ad from a
 * CommentCell, can send an ad show event, and routes taps on the ad area to app or web handling
 * depending on the ad's type. initViewOfCommentAdBanner must run before bindCommentCell, because
 * binding writes to the divider and ad views that it looks up. mEventName, set while binding,
 * labels both the show event and the click events. The night-mode state is cached in mIsNightMode
 * and re-applied only when the app flag changes.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.model.DetailMixBannerAd;
import com.ss.android.article.base.feature.detail.model.DetailTaobaoAd;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.ui.AdjustImageView;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

public class CommentMixBannerViewHolder implements View.OnClickListener, RecyclableHolder {

    /**
     * Values for mCommentAdType; onClick acts only on AD_TYPE_BANNER.
     */
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_TAOBAO = 2;
    public static final int MODE_TYPE_COMMENT_AD = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    public int mCommentAdType;
    public DetailMixBannerAd mMixBannerAd;
    public View mRoot;
    private AdjustImageView mAdImage;
    private TextView mAdImageLable;
    private TextView mAdDesc;
    private View mAdLayout;
    private boolean mIsNightMode = false;
    public View mDivider;
    private ImageLoader mAdImageLoader;
    protected final Resources mRes;
    protected AppData mAppData;
    private int mModelType;
    public DetailTaobaoAd mTaobaoAd;
    public SSCallback mCallback;
    private boolean mSendShowAction;
    private String mEventName;

    public CommentMixBannerViewHolder(Context context, ImageLoader mAdLoader) {
        mContext = context;
        mRes = context.getResources();
        mAppData = AppData.inst();
        mAdImageLoader = mAdLoader;
    }

    public void setOnClickCallback(SSCallback callback) {
        mCallback = callback;
    }

    /**
     * Looks up the ad subviews inside any given view, so it also works on a view inflated
     * elsewhere. It does not look up the divider.
     */
    public void initView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 34996, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 34996, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mAdLayout = convertView.findViewById(R.id.ad_layout);
        mAdImage = (AdjustImageView) convertView.findViewById(R.id.ad_image);
        mAdImageLable = (TextView) convertView.findViewById(R.id.ad_image_lable);
        mAdDesc = (TextView) convertView.findViewById(R.id.ad_desc);
    }

    public void initViewOfCommentAdBanner(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 34997, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 34997, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // The caller adds mRoot to the parent, since attachToRoot is false. The divider is looked
        // up here because initView skips it.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.comment_ad_banner, parent, false);
        mRoot.setTag(this);
        initView(mRoot);
        mDivider = mRoot.findViewById(R.id.divider);
    }

    /**
     * Binds only cells whose cellType is 3; a null cell or any other type leaves the views
     * untouched. The previous ads are cleared first. With subAdType 3 but no mixBannerAd, it
     * returns before the divider is updated. With any other subAdType, no ad data is filled and
     * only the divider changes. showFlag is stored so that fillMixBannerData can decide on the
     * show event.
     */
    public void bindCommentCell(CommentCell commentCell, boolean showFlag) {
        if (PatchProxy.isSupport(new Object[]{commentCell, new Byte(showFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34998, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentCell, new Byte(showFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34998, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (commentCell != null) {
            if (commentCell.cellType == 3) {
                mSendShowAction = showFlag;
                mMixBannerAd = null;
                mTaobaoAd = null;
                mModelType = MODE_TYPE_COMMENT_AD;
                mEventName = "comment_ad";
                if (commentCell.subAdType == 3) {
                    if (commentCell.mixBannerAd != null) {
                        mMixBannerAd = commentCell.mixBannerAd;
                        // The theme is refreshed before filling, so colours match the current mode
                        // when the ad appears; this happens only on the banner path.
                        tryRefreshTheme();
                        mCommentAdType = AD_TYPE_BANNER;
                        fillMixBannerData(mMixBannerAd);
                    } else {
                        return;
                    }
                }
                // Divider style 2 hides the divider but keeps its space; every other style shows
                // it.
                mDivider.setVisibility(commentCell.dividerStyle == 2 ? View.INVISIBLE : View.VISIBLE);
            } else {
                return;
            }
        }
        return;
    }

    /**
     * A null ad or one whose isValid is false hides the whole ad layout. Otherwise it fills the
     * description, image and label and registers the tap listener. The show event is sent last,
     * and only when the bind asked for it.
     */
    private void fillMixBannerData(DetailMixBannerAd adData) {
        if (PatchProxy.isSupport(new Object[]{adData}, this, changeQuickRedirect, false, 34999, new Class[]{DetailMixBannerAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adData}, this, changeQuickRedirect, false, 34999, new Class[]{DetailMixBannerAd.class}, Void.TYPE);
        } else if (adData == null || !adData.isValid()) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            mAdLayout.setVisibility(View.VISIBLE);
            UIUtils.setTxtAndAdjustVisible(mAdDesc, adData.mTitle);
            if (mAdImageLoader != null) {
                mAdImageLoader.bindImage(mAdImage, new ImageInfo(adData.mImage, null), false);
            }
            mAdLayout.setOnClickListener(this);
            // An empty label falls back to a string resource.
            String labelText = adData.mLabel;
            if (StringUtils.isEmpty(labelText)) {
                labelText = mContext.getString(R.string.ad_label_info);
            }
            mAdImageLable.setText(labelText);
            if (mSendShowAction) {
                BaseAd.sendShowAdEvent(mContext, mEventName, adData);
            }
        }
    }

    /**
     * mCommentAdType is set only on the banner path, so a tap before any banner has been bound
     * does nothing.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35000, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35000, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (mCommentAdType) {
            case AD_TYPE_BANNER:
                handleAdClick(mContext, mMixBannerAd);
                return;
            default:
                return;
        }
    }

    /**
     * With mType 1 the ad goes to app handling with its package, download URL and alert text. With
     * mType 2 it goes to web handling with a click-event configuration labeled by mEventName. A
     * null ad or any other type is ignored.
     */
    public void handleAdClick(Context context, BaseAd ad) {
        if (PatchProxy.isSupport(new Object[]{context, ad}, this, changeQuickRedirect, false, 35001, new Class[]{Context.class, BaseAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ad}, this, changeQuickRedirect, false, 35001, new Class[]{Context.class, BaseAd.class}, Void.TYPE);
        } else if (ad != null) {
            if (ad.mType == 1) {
                AdsAppItem.handleAppItemAd(context, ad.mOpenUrl, ad.mPackage, ad.mDownloadUrl, ad.mWebUrl, ad.mId, ad.mAppName, true, true, mEventName, null, "download_confirm", ad.mAppName, "", ad.mAlertText, true, ad.mLogExtra);
            } else if (ad.mType == 2) {
                AdsAppItem.AppItemEventConfigure eventConfigure = new AdsAppItem.AppItemEventConfigure(mContext, mEventName, "click", ad.mId, ad.mLogExtra);
                AdsAppItem.handleWebItemAd(context, ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, eventConfigure);
            }
        }
    }

    /**
     * Compares the cached state with the app's night flag and restyles only on change. The divider
     * is null-checked because initView alone never sets it.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35002, new Class[0], Void.TYPE);
        } else if (mIsNightMode != mAppData.isNightModeToggled()) {
            mIsNightMode = mAppData.isNightModeToggled();
            mAdImage.setBackgroundResource(ThemeR.getId(R.drawable.detail_ad_banner_bg, mIsNightMode));
            mAdImageLable.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi8, mIsNightMode));
            mAdImageLable.setBackgroundResource(ThemeR.getId(R.drawable.detail_ad_taobao_image_lable, mIsNightMode));
            mAdDesc.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi3, mIsNightMode));
            if (mDivider != null) {
                mDivider.setBackgroundResource(ThemeR.getId(R.color.ssxinxian1, mIsNightMode));
            }
        }
    }

    public void onMovedToRecycle() {
    }
}
