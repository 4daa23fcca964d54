/*
 * Shows a call-to-action button for an ad inside a RelativeLayout and handles taps on it according
 * to the ad's button type. bindData checks the ad, fills in default button text, and then either
 * hooks up an AppAdDownloadHandler for "app" ads or shows a plain button, before logging a show
 * event. A tap goes to a download handler, a phone call or a web landing page, and each path
 * reports events through MobAdClickCombiner under the name from getEventName. Download state
 * callbacks drive updateButtonState, and refreshButtonTheme re-themes the text and progress bar
 * for night mode.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdButtonLayout extends RelativeLayout {

    /**
     * Created the first time an "app" ad is bound and reused by later binds; hideLayout pauses it.
     */
    protected AppAdDownloadHandler mAppAdDownloadHandler;
    protected Context mContext;
    /**
     * Set only through setContextRef; contextRef() prefers its referent over mContext while it is
     * still alive.
     */
    protected WeakReference<Context> mContextRef;
    protected boolean mIsNightMode = false;
    /**
     * Records whether the progress bar is showing, so refreshButtonTheme can pick the matching
     * text background.
     */
    protected boolean mIsProgressShow = false;
    protected ButtonAd mBtnAd;
    /**
     * Because inflate attaches to this layout and returns the root it was given, this refers to
     * the AdButtonLayout itself, so the click listener covers the whole view.
     */
    protected RelativeLayout btn_ad_root = null;
    protected ProgressBar btn_ad_progress_bar = null;
    protected TextView btn_ad_tv = null;
    /**
     * Copied from CellRef.isReusedItemView; when true, onShowEvent logs nothing, so a recycled
     * item view does not report a second show.
     */
    private boolean isReused = false;
    /**
     * Once set, onShowEvent logs nothing for this instance; nothing shown here clears it.
     */
    private boolean isInMediaViewLayout = false;

    public AdButtonLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * mBtnAdClickListener is already non-null here, because instance field initializers run right
     * after super() and before the constructor body that calls this method. The null check stops a
     * second call from inflating the layout again.
     */
    private void initViews(Context context) {
        mContext = context;
        if (btn_ad_root == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            btn_ad_root = (RelativeLayout) inflater.inflate(getInflateLayoutId(), this);
            btn_ad_root.setOnClickListener(mBtnAdClickListener);
            btn_ad_progress_bar = (ProgressBar) btn_ad_root.findViewById(R.id.btn_ad_progress_bar);
            btn_ad_tv = (TextView) btn_ad_root.findViewById(R.id.btn_ad_tv);
        }
    }

    public void setContextRef(WeakReference<Context> contextRef) {
        // The flag is set before the reference is checked, so show events stay off even when a
        // null or cleared reference is rejected.
        isInMediaViewLayout = true;
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        mContextRef = contextRef;
    }

    /**
     * This is called from the constructors, so an override must not rely on subclass fields that
     * are not yet initialized.
     */
    public int getInflateLayoutId() {
        return R.layout.button_ad_layout;
    }

    /**
     * A null cell or article hides the layout. Otherwise the reuse flag is copied first, because
     * the delegated overload passes a null CellRef and leaves isReused as it is.
     */
    public void bindData(CellRef cellRef) {
        if(null != cellRef && cellRef.article != null) {
            isReused = cellRef.isReusedItemView;
            bindData(cellRef.article.mBaseBtnAd);
        } else {
            hideLayout();
        }
    }

    public boolean bindData(BaseAd ad) {
        // Binds as non-big-image style. With isFeed() true, an ad whose mUiType is 1 is therefore
        // hidden and false is returned.
        return bindData(null, ad, false);
    }

    /**
     * Returns true only when the button is shown. Any null, non-ButtonAd, non-positive id, or
     * style mismatch hides the layout and returns false.
     */
    public boolean bindData(CellRef cellRef, BaseAd ad, boolean isBigImgStyle){
        if(null == ad || !(ad instanceof ButtonAd)) {
            hideLayout();
            return false;
        }
        final BaseAd buttonAd = ad;
        if(buttonAd.mId <= 0){ // is not valid ad
            hideLayout();
            return false;
        }
        // A null cellRef keeps whatever isReused value an earlier bind left.
        if (null != cellRef) {
            isReused = cellRef.isReusedItemView;
        }
        mBtnAd = (ButtonAd) buttonAd;
        // In the feed, ui type 1 is shown only in big-image style. For example, isBigImgStyle
        // false with mUiType 1 is hidden here, and isBigImgStyle true with mUiType 2 is hidden by
        // the next check.
        if (isFeed() && !isBigImgStyle && mBtnAd.mUiType == 1) {
            //not show, return
            hideLayout();
            return false;
        }

        if (isFeed() && isBigImgStyle && mBtnAd.mUiType != 1) {
            //not show, return
            hideLayout();
            return false;
        }

        // The default text is written back onto the ad object, so later binds of the same ad keep
        // it. An unrecognized button type leaves the text empty.
        if(StringUtils.isEmpty(mBtnAd.mBtnAdText)) {
            if("app".equals(mBtnAd.mBtnType)) {
                mBtnAd.mBtnAdText = mContext.getResources().getString(R.string.download_now);
            } else if("action".equals(mBtnAd.mBtnType)) {
                mBtnAd.mBtnAdText = mContext.getResources().getString(R.string.call_now);
            } else if("web".equals(mBtnAd.mBtnType)) {
                mBtnAd.mBtnAdText = mContext.getResources().getString(R.string.ad_label_detail);
            }
        }

        if(mBtnAd.mUiType == 1) {
            btn_ad_tv.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi6, this.mIsNightMode));
        }
        // Adds a 6sp end padding for non-type-1 feed buttons; hideLayout resets it to 0.
        if (isFeed() && mBtnAd.mUiType != 1) {
            int paddingEnd = (int) UIUtils.sp2px(mContext, 6f);
            setPadding(getPaddingLeft(), getPaddingTop(), paddingEnd, getPaddingBottom());
        }

        // "app" ads get their text and visibility from the download handler's callbacks rather
        // than from initButtonLayout.
        if("app".equals(mBtnAd.mBtnType)) {
            onBindAppAd();
        } else {
            initButtonLayout();
        }

        // Runs after every successful bind; onShowEvent decides on its own whether anything is
        // logged.
        onShowEvent();

        return true;
    }


    void initButtonLayout(){
        UIUtils.setText(btn_ad_tv, mBtnAd.mBtnAdText);
        UIUtils.setViewVisibility(btn_ad_root, View.VISIBLE);
        // Reads the global night-mode toggle from AppData instead of the mIsNightMode field.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        if (!isFeed() || mBtnAd.mUiType == 1) {
            btn_ad_root.setBackgroundResource(ThemeR.getId(R.drawable.ad_action_btn_begin_bg, isNightMode));  // night mode bg
        }
        UIUtils.setViewVisibility(btn_ad_tv, View.VISIBLE);
    }

    public void hideLayout() {
        // INVISIBLE keeps the root's space in the parent layout, while the text and progress bar
        // are removed with GONE.
        UIUtils.setViewVisibility(btn_ad_root, View.INVISIBLE);
        UIUtils.setViewVisibility(btn_ad_tv, View.GONE);
        UIUtils.setViewVisibility(btn_ad_progress_bar, View.GONE);
        setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
        if (null != mAppAdDownloadHandler) {
            mAppAdDownloadHandler.onPause();
        }
    }

    public void showOrHideBtnAd(Boolean show) {
        if (show) {
            UIUtils.setViewVisibility(btn_ad_tv, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(btn_ad_tv, View.GONE);
        }
    }

    /**
     * Does nothing before an ad has been bound. Any exception is printed and swallowed, which
     * leaves the button in its previous state.
     */
    public void onBindAppAd() {
        try
        {
            if(null == mBtnAd) {
                return;
            }
            if(mAppAdDownloadHandler == null) {
                // Each download state maps to a text and a progress value. For example,
                // onDownloadActive at 40 shows the progress bar at 40 with the downloading-percent
                // text, and onIdle hides the bar and resets it to 0.
                mAppAdDownloadHandler = new AppAdDownloadHandler().setStatusChangeListener(new AdDownloadStatusChangeListener() {
                            @Override
                            public void onIdle() {
                                updateButtonState(false, 0, getResources().getString(R.string.feed_appad_download));
                            }

                            @Override
                            public void onDownloadActive(DownloadShortInfo info, int percent) {
                                updateButtonState(true, percent, getResources().getString(R.string.downloading_percent, percent));
                            }

                            @Override
                            public void onDownloadPaused(DownloadShortInfo info, int percent) {
                                updateButtonState(true, percent, getResources().getString(R.string.feed_appad_resume));
                            }

                            @Override
                            public void onDownloadFailed(DownloadShortInfo info) {
                                updateButtonState(false, 0, getResources().getString(R.string.feed_appad_restart));
                            }

                            @Override
                            public void onInstalled(DownloadShortInfo info) {
                                updateButtonState(true, 100, getResources().getString(R.string.feed_appad_open));
                            }

                            @Override
                            public void onDownloadFinished(DownloadShortInfo info) {
                                updateButtonState(true, 100, getResources().getString(R.string.feed_appad_action_complete));
                            }
                        });
            }
            // A fresh model is built on every bind and handed to the existing handler together
            // with its event configuration.
            AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(mBtnAd);

            String refer;
            String downloadEventTag;
            if (isFeed()) {
                refer = "embeded_ad";
                downloadEventTag = "feed_download_ad";
            } else {
                refer = "detail_ad";
                downloadEventTag = "detail_download_ad";
            }

            // contextRef() lets a media-view host supply its own context instead of the view's.
            mAppAdDownloadHandler.setContext(contextRef()).setAdData(downloadModel, AdDownloadEventFactory
                    .createEventConfigure(contextRef(), downloadModel, refer, downloadEventTag, isFeed()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final View.OnClickListener mBtnAdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBtnAdRootClick();
        }
    };

    /**
     * Returns early if no ad has been bound yet; a button type it does not recognize is ignored.
     */
    void onBtnAdRootClick() {
        if(null == mBtnAd) {
            return;
        }
        if("app".equals(mBtnAd.mBtnType)) {
            // Scene 2 marks a click that came from this button's root view.
            onBtnAppClick(2);
        } else if("action".equals(mBtnAd.mBtnType)) {
            onBtnActionClick();
        } else if("web".equals(mBtnAd.mBtnType)) {
            onBtnWebClick();
        }
    }

    private void onBtnAppClick(int reportScene) {
        // Without a network connection it only shows a toast. The click timestamp is recorded
        // before the handler is asked to act, and with no handler nothing further happens.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {
            UIUtils.displayToast(mContext, R.string.ss_error_no_connections);
            return;
        }
        mBtnAd.mClickTimeStamp = System.currentTimeMillis();

        if (null != mAppAdDownloadHandler ) {
            mAppAdDownloadHandler.handleAdClick(reportScene);
        }
    }

    private void onBtnActionClick() {
        JSONObject obj = new JSONObject();
        try {
            if (!StringUtils.isEmpty(mBtnAd.mLogExtra)) {
                obj.put("log_extra", mBtnAd.mLogExtra);
            }
        } catch (Exception e) {
            // no op
        }

        // In the feed the click event is logged before the phone number is checked, so it is
        // reported even when no call follows. Outside the feed it is logged only when the call
        // goes ahead.
        if (isFeed()) {
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click", mBtnAd.mId, 2L, obj, 2);
        }

        // Only action type 1 leads to the dialer, and its click_call event passes the action type
        // as its numeric value.
        if (mBtnAd.mActionType == 1) {
            if (StringUtils.isEmpty(mBtnAd.mPhoneNumber)) {
                return;
            }
            if (!isFeed()) {
                MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click", mBtnAd.mId, 2L, obj, 2);
            }
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click_call", mBtnAd.mId, mBtnAd.mActionType, obj, 2);
            ToolUtils.startPhoneScreen(contextRef(), mBtnAd.mPhoneNumber);
        }
    }

    private void onBtnWebClick() {
        // Any logging exception is swallowed, so navigation below still happens. The feed logs
        // both click and ad_click, while other contexts log click_landingpage.
        try{
            JSONObject obj = new JSONObject();
            if(!StringUtils.isEmpty(mBtnAd.mLogExtra))
                obj.put("log_extra", mBtnAd.mLogExtra);
            if(isFeed()) {
                 MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click", mBtnAd.mId, 0, obj, 2);
                MobAdClickCombiner.onAdEvent(mContext, getEventName(), "ad_click", mBtnAd.mId, 0, obj, 2);
            } else {
                 MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click_landingpage", mBtnAd.mId, 0, obj, 1);
            }
        } catch (Exception e){

        }
        // The event configuration always uses the "embeded_ad" tag, whatever isFeed() returns.
        AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(mContext, "embeded_ad", null, mBtnAd.mId, mBtnAd.mLogExtra);
        AdsAppItem.handleWebItemAd(contextRef(), mBtnAd.mOpenUrl, mBtnAd.mWebUrl, mBtnAd.mWebTitle, mBtnAd.mOrientation, true, configure);
    }

    /**
     * Falls back to the view's own context when no weak reference was set or its referent has been
     * collected.
     */
    private Context contextRef() {
        if (mContextRef != null && mContextRef.get() != null) {
            return mContextRef.get();
        }
        return mContext;
    }

    public void updateButtonState(boolean isProgressShow, int progress, String btnText) {
        mIsProgressShow = isProgressShow;
        UIUtils.setText(btn_ad_tv, btnText);
        UIUtils.setViewVisibility(btn_ad_tv, View.VISIBLE);
        // While progress shows, the text background is made transparent so the bar behind it shows
        // through. Otherwise the button background comes back and the bar is reset to 0 and
        // hidden.
        if (isProgressShow) {
            btn_ad_tv.setBackgroundResource(ThemeR.getId(R.drawable.transparent, this.mIsNightMode));
            btn_ad_progress_bar.setProgress(progress);
            UIUtils.setViewVisibility(btn_ad_progress_bar, View.VISIBLE);
        } else {
            btn_ad_tv.setBackgroundResource(ThemeR.getId(R.drawable.video_ad_button_bg, this.mIsNightMode));
            btn_ad_progress_bar.setProgress(0);
            UIUtils.setViewVisibility(btn_ad_progress_bar, View.GONE);
        }

    }

    /**
     * 切换夜间模式
     */
    public void refreshButtonTheme(boolean isNightMode) {
        // Returns early when the mode is unchanged, so repeated calls do not reload drawables.
        if (mIsNightMode == isNightMode) {
            return;
        }
        mIsNightMode = isNightMode;

        if (btn_ad_tv != null) {
            btn_ad_tv.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi8, this.mIsNightMode));
            // Picks the background from mIsProgressShow so that it matches what updateButtonState
            // last drew.
            if (mIsProgressShow) {
                btn_ad_tv.setBackgroundResource(ThemeR.getId(R.drawable.transparent, this.mIsNightMode));
            } else {
                btn_ad_tv.setBackgroundResource(ThemeR.getId(R.drawable.video_ad_button_bg, this.mIsNightMode));
            }

        }


        if (btn_ad_progress_bar != null) {
            // The progress drawable is replaced with the themed variant for the new mode.
            Drawable progressDrawable = getResources().getDrawable(ThemeR.getId(R.drawable.video_ad_button_progress_bg, this.mIsNightMode));
            btn_ad_progress_bar.setProgressDrawable(progressDrawable);
            Rect bounds = btn_ad_progress_bar.getProgressDrawable().getBounds();
            btn_ad_progress_bar.getProgressDrawable().setBounds(bounds);
        }

    }

    /**
     * Expects a bound ad. An unrecognized button type yields an empty name.
     */
    public String getEventName() {
        if ("app".equals(mBtnAd.mBtnType)) {
            return "feed_download_ad";
        } else if ("action".equals(mBtnAd.mBtnType)) {
            return "feed_call";
        } else if ("web".equals(mBtnAd.mBtnType)) {
            return "embeded_ad";
        }
        return "";
    }

    /**
     * Always true here, which sends every feed/detail branch in this class to the feed side; a
     * subclass that overrides it switches them to the detail side.
     */
    public boolean isFeed() {
        return true;
    }

    public void onShowEvent() {
        // Logging is skipped for non-feed use, for instances placed in a media view layout, and
        // for reused item views.
        if (!isFeed()) {
            return;
        }

        if (isInMediaViewLayout) {
            return;
        }
        // Maybe this button has show before
        if (isReused) {
            return;
        }
        JSONObject extraObj = null;
        try {
            extraObj = new JSONObject();
            if(!StringUtils.isEmpty(mBtnAd.mLogExtra)) {
                extraObj.put("log_extra", mBtnAd.mLogExtra);
            }
        } catch (Exception e) {
            // no op
        }

        // Only "app" and "action" buttons log card_show; "web" buttons log no show event here.
        if("app".equals(mBtnAd.mBtnType))
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "card_show", mBtnAd.mId, 0, extraObj, 2);
        else if("action".equals(mBtnAd.mBtnType))
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "card_show", mBtnAd.mId, 0, extraObj, 2);
    }
}
