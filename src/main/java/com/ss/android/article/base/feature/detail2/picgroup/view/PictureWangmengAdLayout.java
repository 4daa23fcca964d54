/*
 * Shows one feed ad from the ad SDK as a page of a picture-group detail view. init inflates the
 * page layout and, when a stub is present, the creative area holding the source text, action
 * button, progress bar and button label. bindAd stores the ad in mAd and fills it by interaction
 * type: title and first image always, plus the creative area for types 5 and 4. A failed bind
 * hides the whole view; a successful one registers the views with the ad so the SDK reports clicks
 * and shows, and for type 4 a download listener drives the button through updateButtonState.
 * onMove and onAnimateMove shift and fade the children, and read mAd's type to decide whether the
 * creative area moves too.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.detail.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class PictureWangmengAdLayout extends RelativeLayout {
    /**
     * Passed to every PatchProxy call in this class. When PatchProxy.isSupport returns true for a
     * method's number, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as the position value of every event logged from the interaction listener.
     */
    private static final String TAG = "PictureWangmengAdLayout";
    private TextView adBtnTv;
    private RelativeLayout adCreativeArea;
    /**
     * Root view produced by inflating the creative-area stub. The creative fields below are looked
     * up inside it, so all of them stay null when the stub is absent.
     */
    private ViewGroup adCreativeAreaLayout;
    private FrameLayout adCreativeBtn;
    private AsyncImageView adPic;
    /**
     * Set only when init gets isCreateAd true, otherwise null. onMove and onAnimateMove skip it
     * while it is null.
     */
    PictureNewAdBorderLayout adBorderLayout;
    private ProgressBar adProgressBar;
    private TextView adSource;
    private TextView adTitle;
    /**
     * The ad bound last. It is null until bindAd receives a non-null ad, and it is read by
     * setItemClickListener and isCreativeType.
     */
    private TTFeedAd mAd;

    /**
     * Goes through init(), so the border layout is never looked up for views built this way.
     */
    public PictureWangmengAdLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Used when the view is inflated from XML; like the one-argument constructor, it leaves
     * adBorderLayout null.
     */
    public PictureWangmengAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only isCreateAd changes what init looks up; it decides whether adBorderLayout is fetched
     * from the layout.
     */
    public PictureWangmengAdLayout(Context context, boolean border, boolean isCreateAd) {
        super(context);
        init(border, isCreateAd);
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36084, new Class[0], Void.TYPE);
            return;
        }
        // Both flags default to false, so adBorderLayout stays null.
        init(false, false);
    }

    public void init(boolean border, boolean isCreateAd) {
        if (PatchProxy.isSupport(new Object[]{new Byte(border ? (byte) 1 : 0), new Byte(isCreateAd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36085, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(border ? (byte) 1 : 0), new Byte(isCreateAd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 36085, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Inflates into this view as parent, so the ids below are searched among this layout's own
        // children.
        inflate(getContext(), R.layout.picture_detail_ad_page, this);
        this.adTitle = (TextView) findViewById(R.id.ad_title);
        this.adPic = (AsyncImageView) findViewById(R.id.ad_pic);
        this.adBorderLayout = isCreateAd ? (PictureNewAdBorderLayout) findViewById(R.id.picture_recom_border) : null;
        // If the layout has no such stub, the creative-area views stay null and later calls on
        // them go through UIUtils or null checks.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_ad_creative_area);
        if (stub != null) {
            this.adCreativeAreaLayout = (ViewGroup) stub.inflate();
            this.adCreativeArea = (RelativeLayout) this.adCreativeAreaLayout.findViewById(R.id.ad_creative_area);
            this.adSource = (TextView) this.adCreativeAreaLayout.findViewById(R.id.ad_source);
            this.adCreativeBtn = (FrameLayout) this.adCreativeAreaLayout.findViewById(R.id.ad_creative_btn);
            this.adProgressBar = (ProgressBar) this.adCreativeAreaLayout.findViewById(R.id.ad_progress_bar);
            this.adBtnTv = (TextView) this.adCreativeAreaLayout.findViewById(R.id.ad_btn_tv);
        }
    }

    /**
     * Binding a null ad does nothing and keeps whatever was bound before. Otherwise the ad is
     * stored first, so isCreativeType sees it even when the bind fails.
     */
    public void bindAd(TTFeedAd feedAd) {
        if (PatchProxy.isSupport(new Object[]{feedAd}, this, changeQuickRedirect, false, 36086, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedAd}, this, changeQuickRedirect, false, 36086, new Class[]{TTFeedAd.class}, Void.TYPE);
        } else if (feedAd != null) {
            this.mAd = feedAd;
            boolean isAdShow = false;
            // Type 5 goes to bindPhone, type 4 to bindApp, and every other type to bindMix. Each
            // of them returns false when the ad has no usable image.
            if (feedAd.getInteractionType() == 5) {
                isAdShow = bindPhone(feedAd);
            } else if (feedAd.getInteractionType() == 4) {
                isAdShow = bindApp(feedAd);
            } else {
                isAdShow = bindMix(feedAd);
            }
            // Only a successful bind registers the views with the ad. A failed bind sets GONE (8)
            // and registers nothing, so no click or show callbacks arrive for it.
            if (isAdShow) {
                setItemClickListener();
            } else {
                setVisibility(8);
            }
        }
    }

    /**
     * Shows the title and picture and hides the creative area (GONE). The visibilities change
     * before the image check, so they stay changed even when false is returned.
     */
    private boolean bindMix(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36087, new Class[]{TTFeedAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36087, new Class[]{TTFeedAd.class}, Boolean.TYPE)).booleanValue();
        } else if (ad == null) {
            return false;
        } else {
            this.mAd = ad;
            UIUtils.setViewVisibility(this.adTitle, 0);
            UIUtils.setViewVisibility(this.adPic, 0);
            UIUtils.setViewVisibility(this.adCreativeArea, 8);
            List<ImageInfo> list = TTWangMengAdManager.getTTFeedImageList(ad);
            // A null or empty image list ends the bind with false. The title text is then never
            // set.
            if (list == null || list.isEmpty()) {
                return false;
            }
            // Only the first image is shown. The 15 dp value is converted to pixels for the
            // current display density, giving 30 pixels at density 2.
            ImageUtils.bindImage(getContext(), this.adPic, list.get(0), (int) UIUtils.dip2Px(getContext(), 15.0f));
            UIUtils.setText(this.adTitle, ad.getTitle());
            return true;
        }
    }

    /**
     * Same steps as bindMix, but the creative area is made visible and also gets the source text
     * and a fixed action label.
     */
    private boolean bindPhone(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36088, new Class[]{TTFeedAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36088, new Class[]{TTFeedAd.class}, Boolean.TYPE)).booleanValue();
        } else if (ad == null) {
            return false;
        } else {
            this.mAd = ad;
            UIUtils.setViewVisibility(this.adTitle, 0);
            UIUtils.setViewVisibility(this.adPic, 0);
            UIUtils.setViewVisibility(this.adCreativeArea, 0);
            List<ImageInfo> list = TTWangMengAdManager.getTTFeedImageList(ad);
            if (list == null || list.isEmpty()) {
                return false;
            }
            ImageUtils.bindImage(getContext(), this.adPic, list.get(0), (int) UIUtils.dip2Px(getContext(), 15.0f));
            UIUtils.setText(this.adTitle, ad.getTitle());
            UIUtils.setText(this.adSource, ad.getSource());
            // The one-argument updateButtonState passes showProgressNum false, so the progress bar
            // is hidden and the label uses the non-progress colors and background.
            updateButtonState(getResources().getString(R.string.actionad_action_text));
            return true;
        }
    }

    /**
     * Like bindPhone, except the button label is not set here. It is left to the download
     * listener, which updates it as the SDK reports download states.
     */
    private boolean bindApp(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36089, new Class[]{TTFeedAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36089, new Class[]{TTFeedAd.class}, Boolean.TYPE)).booleanValue();
        } else if (ad == null) {
            return false;
        } else {
            this.mAd = ad;
            UIUtils.setViewVisibility(this.adTitle, 0);
            UIUtils.setViewVisibility(this.adPic, 0);
            UIUtils.setViewVisibility(this.adCreativeArea, 0);
            List<ImageInfo> list = TTWangMengAdManager.getTTFeedImageList(ad);
            if (list == null || list.isEmpty()) {
                return false;
            }
            ImageUtils.bindImage(getContext(), this.adPic, list.get(0), (int) UIUtils.dip2Px(getContext(), 15.0f));
            UIUtils.setText(this.adTitle, ad.getTitle());
            UIUtils.setText(this.adSource, ad.getSource());
            // Attached only after the image check passes. An ad without images therefore never
            // gets this listener.
            bindAppAdDownloadHandler(ad);
            return true;
        }
    }

    /**
     * Each SDK download callback maps to one button state: the idle, failed, installed and
     * finished states hide the progress bar, while the active and paused states show it at the
     * current percent. A null ad is ignored.
     */
    private void bindAppAdDownloadHandler(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36090, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36090, new Class[]{TTFeedAd.class}, Void.TYPE);
        } else if (ad != null) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Always returns true, so every callback below reaches updateButtonState.
                private boolean isValid() {
                    return true;
                }

                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36101, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36101, new Class[0], Void.TYPE);
                    } else if (isValid()) {
                        PictureWangmengAdLayout.this.updateButtonState(false, 0, PictureWangmengAdLayout.this.getResources().getString(R.string.feed_appad_download));
                    }
                }

                @Override
                public void onDownloadActive(final long totalLength, final long currentLength, final String fileName, final String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalLength), new Long(currentLength), fileName, appName}, this, changeQuickRedirect, false, 36102, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalLength), new Long(currentLength), fileName, appName}, this, changeQuickRedirect, false, 36102, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        // Percent is computed in double and then truncated. For example,
                        // currentLength 30 and totalLength 120 give 30 × 100 / 120 = 25, which
                        // fills the bar to 25 and is formatted into the downloading label.
                        int percentNum = (int) ((((double) currentLength) * 100.0d) / ((double) totalLength));
                        PictureWangmengAdLayout.this.updateButtonState(true, percentNum, PictureWangmengAdLayout.this.getResources().getString(R.string.feed_appad_downloading_percent, new Object[]{Integer.valueOf(percentNum)}));
                    }
                }

                @Override
                public void onDownloadPaused(long totalLength, long currentLength, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalLength), new Long(currentLength), fileName, appName}, this, changeQuickRedirect, false, 36103, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalLength), new Long(currentLength), fileName, appName}, this, changeQuickRedirect, false, 36103, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        // Keeps the progress bar visible at the paused percent and shows the
                        // resume label instead of a percentage.
                        PictureWangmengAdLayout.this.updateButtonState(true, (int) ((((double) currentLength) * 100.0d) / ((double) totalLength)), PictureWangmengAdLayout.this.getResources().getString(R.string.feed_appad_resume));
                    }
                }

                @Override
                public void onDownloadFailed(long totalLength, long currentLength, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalLength), new Long(currentLength), fileName, appName}, this, changeQuickRedirect, false, 36104, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalLength), new Long(currentLength), fileName, appName}, this, changeQuickRedirect, false, 36104, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        // A failure resets the progress to 0 with the bar hidden and offers the
                        // restart label.
                        PictureWangmengAdLayout.this.updateButtonState(false, 0, PictureWangmengAdLayout.this.getResources().getString(R.string.feed_appad_restart));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 36105, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 36105, new Class[]{String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        // After installation the bar is hidden and the label becomes the open
                        // text.
                        PictureWangmengAdLayout.this.updateButtonState(false, 0, PictureWangmengAdLayout.this.getResources().getString(R.string.feed_appad_open));
                    }
                }

                @Override
                public void onDownloadFinished(long totalLength, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalLength), fileName, appName}, this, changeQuickRedirect, false, 36106, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalLength), fileName, appName}, this, changeQuickRedirect, false, 36106, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                    } else if (isValid()) {
                        // A finished download shows the completion label with the bar hidden.
                        PictureWangmengAdLayout.this.updateButtonState(false, 0, PictureWangmengAdLayout.this.getResources().getString(R.string.feed_appad_action_complete));
                    }
                }
            });
        }
    }

    /**
     * Needs mAd to be non-null. bindAd calls this only after a bind that set mAd and returned
     * true.
     */
    private void setItemClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36091, new Class[0], Void.TYPE);
            return;
        }
        List<View> clickViews = new ArrayList<>();
        if (this.adCreativeArea != null) {
            clickViews.add(this.adTitle);
        }
        if (this.adCreativeArea != null) {
            clickViews.add(this.adPic);
        }
        // The creative area becomes the only creative view. When the stub was missing, null is
        // passed instead of an empty list.
        List<View> creativeViews = new ArrayList<>();
        if (this.adCreativeArea != null) {
            creativeViews.add(this.adCreativeArea);
        } else {
            creativeViews = null;
        }
        // This whole layout is registered as the ad's container. The SDK then reports clicks,
        // creative clicks and shows through the listener below.
        this.mAd.registerViewForInteraction(this, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 36107, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 36107, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                // Every click is logged. The toast appears only when Logger.debug() is on and the
                // ad is non-null.
                PictureWangmengAdLayout.this.logAdEvent(ad, PictureWangmengAdLayout.TAG, "onAdClicked");
                if (ad != null && Logger.debug()) {
                    Toast.makeText(PictureWangmengAdLayout.this.getContext(), "广告" + ad.getTitle() + "被点击", 0).show();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 36109, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 36109, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                // The show event is logged the same way as a click; its debug toast shows the ad
                // title.
                PictureWangmengAdLayout.this.logAdEvent(ad, PictureWangmengAdLayout.TAG, "onAdShow");
                if (ad != null && Logger.debug()) {
                    Toast.makeText(PictureWangmengAdLayout.this.getContext(), "广告" + ad.getTitle() + "展示", 0).show();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 36108, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 36108, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                // Clicks on the creative view arrive here, separate from ordinary clicks, and are
                // logged with their own action name.
                PictureWangmengAdLayout.this.logAdEvent(ad, PictureWangmengAdLayout.TAG, "onAdCreativeClick");
                if (ad != null && Logger.debug()) {
                    Toast.makeText(PictureWangmengAdLayout.this.getContext(), "广告" + ad.getTitle() + "被创意按钮被点击", 0).show();
                }
            }
        });
    }

    /**
     * Sends one event with the ad's title, image mode and interaction type, plus the given
     * position and action. A null ad sends nothing.
     */
    public void logAdEvent(TTNativeAd ad, String position, String action) {
        if (PatchProxy.isSupport(new Object[]{ad, position, action}, this, changeQuickRedirect, false, 36092, new Class[]{TTNativeAd.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, position, action}, this, changeQuickRedirect, false, 36092, new Class[]{TTNativeAd.class, String.class, String.class}, Void.TYPE);
        } else if (ad != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", ad.getTitle());
            bundle.putInt("ad_image_model", ad.getImageMode());
            bundle.putInt("ad_Interaction", ad.getInteractionType());
            bundle.putString("position", position);
            bundle.putString("action", action);
            AppLogNewUtils.onEventV3Bundle("wang_memg_ad_event", bundle);
        }
    }

    /**
     * Shortcut for a label change without progress; the bar is hidden and the non-progress styling
     * is applied.
     */
    private void updateButtonState(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 36093, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 36093, new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            updateButtonState(false, 0, text);
        }
    }

    private void updateButtonState(boolean showProgressNum, int percentNum, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showProgressNum ? (byte) 1 : 0), new Integer(percentNum), text}, this, changeQuickRedirect, false, 36094, new Class[]{Boolean.TYPE, Integer.TYPE, CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showProgressNum ? (byte) 1 : 0), new Integer(percentNum), text}, this, changeQuickRedirect, false, 36094, new Class[]{Boolean.TYPE, Integer.TYPE, CharSequence.class}, Void.TYPE);
            return;
        }
        // An empty or null text leaves the previous label in place, while the progress and styling
        // below still change.
        if (!TextUtils.isEmpty(text)) {
            UIUtils.setText(this.adBtnTv, text);
        }
        // The progress branch returns early, so the non-progress text color and begin background
        // are not applied on top of it.
        if (showProgressNum) {
            UIUtils.setViewVisibility(this.adProgressBar, 0);
            this.adProgressBar.setProgress(percentNum);
            this.adBtnTv.setTextColor(getResources().getColorStateList(R.color.ssxinzi8_selector));
            UIUtils.setViewBackgroundWithPadding(this.adCreativeBtn, getResources(), R.color.transparent);
            return;
        }
        // With no progress showing, the bar is hidden and the button gets the begin background
        // drawable and the other color selector.
        UIUtils.setViewVisibility(this.adProgressBar, 8);
        this.adBtnTv.setTextColor(getResources().getColorStateList(R.color.ssxinzi6_selector));
        UIUtils.setViewBackgroundWithPadding(this.adCreativeBtn, getResources().getDrawable(R.drawable.ad_action_btn_begin_bg));
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36095, new Class[0], Void.TYPE);
            return;
        }
        // Only adds the PatchProxy check before the normal attach handling.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36096, new Class[0], Void.TYPE);
            return;
        }
        // Only adds the PatchProxy check before the normal detach handling.
        super.onDetachedFromWindow();
    }

    /**
     * Animated version of onMove. The whole view's alpha animates at the default duration, and the
     * children move over 200 ms by the absolute offset, so an offset of -40 moves them down by 40
     * just as 40 would. The picture moves but keeps its alpha.
     */
    public void onAnimateMove(float alpha, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha), new Integer(offset)}, this, changeQuickRedirect, false, 36097, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha), new Integer(offset)}, this, changeQuickRedirect, false, 36097, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        animate().alpha(alpha);
        if (this.adTitle != null) {
            this.adTitle.animate().setDuration(200).translationY((float) Math.abs(offset)).alpha(alpha);
        }
        if (this.adPic != null) {
            this.adPic.animate().setDuration(200).translationY((float) Math.abs(offset));
        }
        if (this.adBorderLayout != null) {
            // Casting alpha to int truncates it, and the bitwise AND with 1 keeps only its lowest
            // bit. Alpha 0.7 gives 0 (fully transparent), while alpha 1.0 gives 1, so the border
            // shows only at full alpha.
            this.adBorderLayout.setAlpha(((int) alpha) & 1);
        }
        // Only ads of type 5 or 4 move their creative area. For other types it was hidden in
        // bindMix and is left untouched.
        if (isCreativeType() && this.adCreativeArea != null) {
            this.adCreativeArea.animate().setDuration(200).translationY((float) Math.abs(offset)).alpha(alpha);
        }
    }

    public boolean isCreativeType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36098, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36098, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns false when nothing has been bound yet. It returns true for types 5 and 4, the
        // two that bindAd routes to bindPhone and bindApp.
        return this.mAd != null && (this.mAd.getInteractionType() == 5 || this.mAd.getInteractionType() == 4);
    }

    /**
     * Immediate version of onAnimateMove. It uses the signed offset, so a negative value moves the
     * children up, and it leaves the whole view's alpha unchanged.
     */
    public void onMove(float alpha, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha), new Integer(offset)}, this, changeQuickRedirect, false, 36099, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha), new Integer(offset)}, this, changeQuickRedirect, false, 36099, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.adTitle != null) {
            this.adTitle.setAlpha(alpha);
            this.adTitle.setTranslationY((float) offset);
        }
        if (this.adBorderLayout != null) {
            // Uses the same truncation as onAnimateMove: any alpha below 1.0 hides the border
            // completely.
            this.adBorderLayout.setAlpha(((int) alpha) & 1);
        }
        if (isCreativeType() && this.adCreativeArea != null) {
            this.adCreativeArea.setAlpha(alpha);
            this.adCreativeArea.setTranslationY((float) offset);
        }
        // The picture follows the offset but keeps its alpha, unlike the title and creative area.
        if (this.adPic != null) {
            this.adPic.setTranslationY((float) offset);
        }
    }

    /**
     * Adds nothing beyond the PatchProxy check; touch handling is otherwise the standard
     * RelativeLayout dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 36100, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 36100, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }
}
