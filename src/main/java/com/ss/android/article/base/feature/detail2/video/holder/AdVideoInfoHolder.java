/*
 * Binds an ad card on the video detail page to an AdVideoInfo and an optional ButtonAd, and routes
 * taps on the card. The card shows an icon or a source initial, a title, a description and an
 * optional action button. initViews must run with the inflated view before bindData, because
 * bindData uses the found views directly. bindData hides the card when there is no info, or when
 * the button ad reports it should be hidden, in which case it also logs a "hide" event. Otherwise
 * it shows the card and attaches mRootViewClickListener, which logs a "click_card" event and then
 * opens a detail page, a web ad or the ads activity.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.AdVideoInfo;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.ui.AdButtonDetailLayout;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import org.json.JSONObject;

public class AdVideoInfoHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AdButtonDetailLayout detail_ad_button;
    public TextView detail_btn_ad_desc;
    public NightModeAsyncImageView detail_btn_ad_image;
    public TextView detail_btn_ad_image_tv;
    public RelativeLayout detail_btn_ad_root;
    public TextView detail_btn_ad_title;
    /**
     * Set by bindData only on the path that shows the card; the click listener does nothing while
     * this or its url is null.
     */
    AdVideoInfo mAdVideoInfo;
    /**
     * Null when the bound ad is not a ButtonAd; the card tap then falls through to the ads
     * activity.
     */
    public ButtonAd mBtnAd;
    Context mContext;
    /**
     * Last theme applied to the initial badge; because it starts false, a first tryRefreshTheme in
     * day mode leaves the layout's own badge styling untouched.
     */
    private boolean mIsNightMode = false;

    final View.OnClickListener mRootViewClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37256, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37256, new Class[]{View.class}, Void.TYPE);
            } else if (AdVideoInfoHolder.this.mAdVideoInfo != null && AdVideoInfoHolder.this.mAdVideoInfo.url != null) {
                JSONObject jSONObject = null;
                try {
                    jSONObject = new JSONObject();
                    if (!StringUtils.isEmpty(AdVideoInfoHolder.this.mBtnAd.mLogExtra)) {
                        jSONObject.put("log_extra", AdVideoInfoHolder.this.mBtnAd.mLogExtra);
                    }
                } catch (Exception e) {
                }
                // The event name depends on the button type; e.g. "app" logs under
                // "detail_download_ad" and an unknown type logs under "".
                if (AdVideoInfoHolder.this.mBtnAd != null) {
                    MobClickCombiner.onEvent(AdVideoInfoHolder.this.mContext, AdVideoInfoHolder.this.getEventName(), "click_card", AdVideoInfoHolder.this.mBtnAd.mId, 0, jSONObject);
                }
                if (AdVideoInfoHolder.this.mBtnAd != null) {
                    if ("app".equals(AdVideoInfoHolder.this.mBtnAd.mBtnType)) {
                        // An app ad with no web URL of its own takes the card url before its
                        // detail page opens; the value is written onto the ButtonAd, so later taps
                        // reuse it.
                        if (TextUtils.isEmpty(AdVideoInfoHolder.this.mBtnAd.mWebUrl)) {
                            AdVideoInfoHolder.this.mBtnAd.mWebUrl = AdVideoInfoHolder.this.mAdVideoInfo.url;
                        }
                        AdVideoInfoHolder.this.mBtnAd.openDetailPage(AdVideoInfoHolder.this.mContext, 1);
                        return;
                    }
                    // Every non-"app" button type, "action" and "web" included, opens the card url
                    // as a web ad, tagged "detail_ad" with the ad id and log extra.
                    AdsAppItem.AppItemEventConfigure appItemEventConfigure = new AdsAppItem.AppItemEventConfigure(AdVideoInfoHolder.this.mContext, "detail_ad", null, AdVideoInfoHolder.this.mBtnAd.mId, AdVideoInfoHolder.this.mBtnAd.mLogExtra);
                    AdsAppItem.handleWebItemAd(AdVideoInfoHolder.this.mContext, "", AdVideoInfoHolder.this.mAdVideoInfo.url, "", AdVideoInfoHolder.this.mBtnAd.mOrientation, true, appItemEventConfigure);
                    return;
                }
                AppUtil.startAdsAppActivity(AdVideoInfoHolder.this.mContext, AdVideoInfoHolder.this.mAdVideoInfo.url);
            }
        }
    };

    public AdVideoInfoHolder(Context context) {
        this.mContext = context;
    }

    /**
     * A null view leaves every view field null, and bindData then dereferences them.
     */
    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37250, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37250, new Class[]{View.class}, Void.TYPE);
        } else if (view != null) {
            this.detail_btn_ad_root = (RelativeLayout) view.findViewById(R.id.detail_btn_ad_root);
            this.detail_btn_ad_image = (NightModeAsyncImageView) view.findViewById(R.id.detail_btn_ad_image);
            this.detail_btn_ad_image_tv = (TextView) view.findViewById(R.id.detail_btn_ad_image_tv);
            this.detail_btn_ad_title = (TextView) view.findViewById(R.id.detail_btn_ad_title);
            this.detail_btn_ad_desc = (TextView) view.findViewById(R.id.detail_btn_ad_desc);
            this.detail_ad_button = (AdButtonDetailLayout) view.findViewById(R.id.detail_ad_button);
        }
    }

    public void bindData(BaseAd baseAd, AdVideoInfo adVideoInfo) {
        if (PatchProxy.isSupport(new Object[]{baseAd, adVideoInfo}, this, changeQuickRedirect, false, 37251, new Class[]{BaseAd.class, AdVideoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAd, adVideoInfo}, this, changeQuickRedirect, false, 37251, new Class[]{BaseAd.class, AdVideoInfo.class}, Void.TYPE);
        } else if (adVideoInfo == null) {
            this.mBtnAd = null;
            this.mAdVideoInfo = null;
            UIUtils.setViewVisibility(this.detail_btn_ad_root, 8);
            UIUtils.setClickListener(false, this.detail_btn_ad_root, null);
        } else {
            // Only a ButtonAd is kept in mBtnAd; any other baseAd clears it.
            if (baseAd != null && (baseAd instanceof ButtonAd)) {
                this.mBtnAd = (ButtonAd) baseAd;
            } else {
                this.mBtnAd = null;
            }
            // When checkHide is true, the hide event is always logged as "detail_download_ad",
            // whatever the button type, and the method returns before mAdVideoInfo is updated.
            if (this.mBtnAd != null && this.mBtnAd.checkHide(this.mContext)) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    if (!StringUtils.isEmpty(this.mBtnAd.mLogExtra)) {
                        jSONObject.put("log_extra", this.mBtnAd.mLogExtra);
                    }
                    MobAdClickCombiner.onAdEvent(this.mContext, "detail_download_ad", "hide", this.mBtnAd.mId, 0, jSONObject, 2);
                } catch (Exception e) {
                }
                UIUtils.setViewVisibility(this.detail_btn_ad_root, 8);
                UIUtils.setClickListener(false, this.detail_btn_ad_root, null);
                return;
            }
            this.mAdVideoInfo = adVideoInfo;
            // Visibility 0 is VISIBLE; the listener is attached only here, after the hide checks
            // pass.
            UIUtils.setViewVisibility(this.detail_btn_ad_root, 0);
            UIUtils.setClickListener(true, this.detail_btn_ad_root, this.mRootViewClickListener);
            // If there is neither an icon_url nor an mSource, the image keeps its layout space but
            // is not shown, and the initial is hidden.
            if (!StringUtils.isEmpty(adVideoInfo.icon_url)) {
                this.detail_btn_ad_image.setVisibility(0);
                this.detail_btn_ad_image.setUrl(adVideoInfo.icon_url);
                this.detail_btn_ad_image_tv.setVisibility(8);
            } else if (!StringUtils.isEmpty(adVideoInfo.mSource)) {
                // Visibility 4 (INVISIBLE) keeps the image's space while the badge shows the first
                // character of the source, e.g. "News" shows "N".
                this.detail_btn_ad_image.setVisibility(4);
                this.detail_btn_ad_image_tv.setVisibility(0);
                this.detail_btn_ad_image_tv.setText(adVideoInfo.mSource.substring(0, 1));
            } else {
                this.detail_btn_ad_image.setVisibility(4);
                this.detail_btn_ad_image_tv.setVisibility(8);
            }
            this.detail_btn_ad_image.setUrl(adVideoInfo.icon_url);
            if (!StringUtils.isEmpty(adVideoInfo.name)) {
                this.detail_btn_ad_title.setText(adVideoInfo.name);
                UIUtils.setViewVisibility(this.detail_btn_ad_title, 0);
            } else {
                UIUtils.setViewVisibility(this.detail_btn_ad_title, 8);
            }
            if (!StringUtils.isEmpty(adVideoInfo.desc)) {
                this.detail_btn_ad_desc.setText(adVideoInfo.desc);
                UIUtils.setViewVisibility(this.detail_btn_ad_desc, 0);
            } else {
                UIUtils.setViewVisibility(this.detail_btn_ad_desc, 8);
            }
            // The button is made visible only when its own bindData returns true; on false its
            // visibility is left as it was.
            if (this.mBtnAd != null) {
                if (this.detail_ad_button.bindData(this.mBtnAd)) {
                    UIUtils.setViewVisibility(this.detail_ad_button, 0);
                }
            } else {
                UIUtils.setViewVisibility(this.detail_ad_button, 8);
            }
            // Runs on every shown bind, so the badge picks up a night mode change made since the
            // previous bind.
            tryRefreshTheme();
        }
    }

    /**
     * Expects mBtnAd to be non-null; the click listener calls it only after that check. Returns ""
     * for any button type other than app, action or web.
     */
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37252, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37252, new Class[0], String.class);
        }
        if ("app".equals(this.mBtnAd.mBtnType)) {
            return "detail_download_ad";
        }
        if ("action".equals(this.mBtnAd.mBtnType)) {
            return "detail_call";
        }
        if ("web".equals(this.mBtnAd.mBtnType)) {
            return "embeded_ad";
        }
        return "";
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37253, new Class[0], Void.TYPE);
            return;
        }
        boolean isNightModeToggled = AppData.inst().isNightModeToggled();
        // Restyles the badge only when the global mode differs from the last mode applied, so
        // repeated calls in the same mode cost nothing.
        if (this.mIsNightMode != isNightModeToggled) {
            this.mIsNightMode = isNightModeToggled;
            if (this.detail_btn_ad_image_tv != null) {
                this.detail_btn_ad_image_tv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian1, this.mIsNightMode));
                this.detail_btn_ad_image_tv.setTextColor(ThemeR.getColor(this.mContext, R.color.ssxinzi12, this.mIsNightMode));
            }
        }
    }

    /**
     * Only "app" buttons refresh their status; a card bound without a button ad has none.
     */
    public void refreshAppAdStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37254, new Class[0], Void.TYPE);
        } else if (this.detail_ad_button != null && this.mBtnAd != null && "app".equals(this.mBtnAd.mBtnType)) {
            this.detail_ad_button.onBindAppAd();
        }
    }

    /**
     * Only the action button releases its binding; mBtnAd and mAdVideoInfo keep their values.
     */
    public void unbindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37255, new Class[0], Void.TYPE);
        } else if (this.detail_ad_button != null) {
            this.detail_ad_button.unbindData();
        }
    }
}
