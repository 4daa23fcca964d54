/*
 * Renders the gray strip under a large video feed item: a source line plus one call-to-action
 * button for a button ad, with taps routed by the ad's button type. bindData(CellRef) keeps the
 * cell and passes its article's ad to bindData(BaseAd), which fills in default button text and
 * calls initButtonLayout to set the source text and the button's first state. For "app" ads an
 * AppAdDownloadHandler is built once, and its status listener drives updateButtonState as the
 * download changes state. Clicks go through onCreativeClick to app, phone-call or web handlers,
 * which log events under the name getEventName picks.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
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

public class LargeVideoGrayAreaLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LargeVideoGrayAreaLayout";
    /**
     * Ad last accepted by bindData(BaseAd). It is null until then, and onCreativeClick returns
     * early while it is null.
     */
    ButtonAd mBtnAd;
    protected ProgressBar mProgressBar;
    /**
     * Weak handle to the inflating context. It is read through contextRef(), which falls back to
     * the strong mContext when this reference is unset or cleared.
     */
    protected WeakReference<Context> mContextRef;
    Context mContext;
    /**
     * Theme last applied by refreshButtonTheme, first read from AppData in initViews.
     * refreshButtonTheme compares against it so it can skip repeat work.
     */
    protected boolean mIsNightMode = false;
    protected TextView mTvCreative = null;
    private EllipsisTextView mTvSource;
    /**
     * Shared click handler for the creative button. It is attached once in initViews, so rebinding
     * the layout never stacks listeners.
     */
    final View.OnClickListener mCreativeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41573, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41573, new Class[]{View.class}, Void.TYPE);
            } else {
                onCreativeClick();
            }
        }
    };
    /**
     * Created lazily by onBindAppAd, only for "app" ads, and reused across rebinds. It stays null
     * for other button types, which is why onAppClick and hideLayout null-check it.
     */
    private AppAdDownloadHandler mAppAdDownloadHandler;
    private RelativeLayout mAdProgressLayout;
    /**
     * Set only by bindData(CellRef). When it is null, initButtonLayout shows the ad's own source
     * instead of a cell subtitle.
     */
    private CellRef mCellRef;


    public LargeVideoGrayAreaLayout(Context context) {

        super(context);
        // All three constructors end in initViews, so the child views exist before any bindData
        // call reaches them.
        initViews(context);
    }

    public LargeVideoGrayAreaLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews(context);
    }

    public LargeVideoGrayAreaLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates feed_large_video_below_gray into this layout and caches the button text, progress
     * bar, source text and progress container that the other methods write to.
     */
    private void initViews(Context context) {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // with the same arguments and the body is skipped. Every method in this class starts with
        // this same check.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 41553, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 41553, new Class[]{Context.class}, Void.TYPE);
        } else {
            mContext = context;
            mContextRef = new WeakReference<Context>(mContext);
            inflate(context, R.layout.feed_large_video_below_gray, this);
            mProgressBar = (ProgressBar) findViewById(R.id.btn_ad_progress_bar);
            mTvCreative = (TextView) findViewById(R.id.btn_ad_tv);
            mTvCreative.setOnClickListener(mCreativeClickListener);
            mTvSource = (EllipsisTextView) findViewById(R.id.large_image_text);
            mAdProgressLayout = (RelativeLayout) findViewById(R.id.ad_progress_layout);
            mIsNightMode = AppData.inst().isNightModeToggled();
        }
    }

    /**
     * Ignores a null cell or a cell with no article, leaving any earlier binding in place.
     * Otherwise the cell is stored before the ad is bound, because initButtonLayout reads its
     * subtitle.
     */
    public void bindData(CellRef cellRef) {

        if (PatchProxy.isSupport(new Object[]{cellRef}, this, changeQuickRedirect, false, 41554, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef}, this, changeQuickRedirect, false, 41554, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        if (cellRef != null && cellRef.article != null) {
            mCellRef = cellRef;
            bindData(cellRef.article.mBaseBtnAd);
        }
    }

    /**
     * Prefers the weakly held context while it is still alive and otherwise returns mContext. The
     * phone and web click paths launch through this context.
     */
    private Context contextRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41555, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41555, new Class[0], Context.class);
        }
        if (mContextRef != null && mContextRef.get() != null) {
            return mContextRef.get();
        }
        return mContext;
    }

    /**
     * Returns true only for a ButtonAd with a positive id. A null ad, a non-button ad, or an id of
     * 0 or below returns false and leaves mBtnAd and the views unchanged.
     */
    public boolean bindData(BaseAd baseBtnAd) {
        if (PatchProxy.isSupport(new Object[]{baseBtnAd}, this, changeQuickRedirect, false, 41556, new Class[]{BaseAd.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{baseBtnAd}, this, changeQuickRedirect, false, 41556, new Class[]{BaseAd.class}, Boolean.TYPE);
        }
        if (baseBtnAd != null && baseBtnAd instanceof ButtonAd) {
            if (baseBtnAd.mId <= 0) {
                return false;
            }
            mBtnAd = (ButtonAd) baseBtnAd;
            // Missing button text is filled in by button type and written into the ad object
            // itself, so later reads see it. For example, an "action" ad with empty text gets
            // call_now. Types other than app, action and web keep their empty text.
            if (StringUtils.isEmpty(mBtnAd.mBtnAdText)) {
                if ("app".equals(mBtnAd.mBtnType)) {
                    mBtnAd.mBtnAdText = mContext.getResources().getString(R.string.download_now);
                } else if ("action".equals(mBtnAd.mBtnType)) {
                    mBtnAd.mBtnAdText = mContext.getResources().getString(R.string.call_now);
                } else if ("web".equals(mBtnAd.mBtnType)) {
                    mBtnAd.mBtnAdText = mContext.getResources().getString(R.string.ad_label_detail);
                }
            }
            initButtonLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects mBtnAd to be set, which bindData(BaseAd) ensures before calling. Picks the source
     * line first, then the button's starting state.
     */
    void initButtonLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41557, new Class[0], Void.TYPE);
            return;
        }
        if (mCellRef != null) {
            // Text made only of spaces counts as empty. A subtitle of "  " therefore falls back to
            // the ad's source.
            if (!StringUtils.isEmpty(mCellRef.mSubTitle) && !StringUtils.isEmpty(mCellRef.mSubTitle.trim())) {
                UIUtils.setText(mTvSource, mCellRef.mSubTitle);
            } else {
                UIUtils.setText(mTvSource, mBtnAd.mSource);
            }
        } else {
            UIUtils.setText(mTvSource, mBtnAd.mSource);
        }

        // App ads get their button state from the download handler's callbacks. Every other type
        // shows its text with no progress bar.
        if ("app".equals(mBtnAd.mBtnType)) {
            onBindAppAd();
        } else {
            updateButtonState(false, 0, mBtnAd.mBtnAdText);
        }

    }

    /**
     * The handler and its listener are built once. Each later call only rebinds that handler to a
     * fresh download model built from the current ad, so a reused view can switch ads.
     */
    private void onBindAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41558, new Class[0], Void.TYPE);
            return;
        }
        if (mAppAdDownloadHandler == null) {
            mAppAdDownloadHandler = new AppAdDownloadHandler().
                    setStatusChangeListener(new AdDownloadStatusChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onIdle() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41567, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41567, new Class[0], Void.TYPE);
                                return;
                            }
                            // Idle shows the download label with the bar hidden and reset to 0.
                            updateButtonState(false, 0, getResources().getString(R.string.feed_appad_download));
                        }

                        @Override
                        public void onDownloadActive(DownloadShortInfo info, int progress) {
                            if (PatchProxy.isSupport(new Object[]{info, new Integer(progress)}, this, changeQuickRedirect, false, 41568, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info, new Integer(progress)}, this, changeQuickRedirect, false, 41568, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // The same progress value fills the bar and is formatted into the
                            // downloading_percent text. For example, 40 sets the bar to 40 and
                            // passes 40 to the format string.
                            updateButtonState(true, progress, getResources().getString(R.string.downloading_percent, new Integer(progress)));
                        }

                        @Override
                        public void onDownloadPaused(DownloadShortInfo info, int progress) {
                            if (PatchProxy.isSupport(new Object[]{info, new Integer(progress)}, this, changeQuickRedirect, false, 41569, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info, new Integer(progress)}, this, changeQuickRedirect, false, 41569, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // A paused download keeps the bar at its last progress but shows the
                            // resume label.
                            updateButtonState(true, progress, getResources().getString(R.string.feed_appad_resume));
                        }

                        @Override
                        public void onDownloadFailed(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 41570, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 41570, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }
                            // On failure the bar is hidden and reset, and the button shows the
                            // restart label.
                            updateButtonState(false, 0, getResources().getString(R.string.feed_appad_restart));
                        }

                        @Override
                        public void onInstalled(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 41571, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 41571, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }
                            // Install and download completion both show a full bar at 100. They
                            // differ only in the label.
                            updateButtonState(true, 100, getResources().getString(R.string.feed_appad_open));
                        }

                        @Override
                        public void onDownloadFinished(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 41572, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 41572, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }
                            updateButtonState(true, 100, getResources().getString(R.string.feed_appad_action_complete));
                        }
                    });
        }
        // The model and event settings are rebuilt on every bind, using the tags embeded_ad and
        // feed_download_ad. The latter matches what getEventName returns for app ads.
        AdDownloadModel model = AdDownloadModelFactory.createDownloadModel(mBtnAd);
        mAppAdDownloadHandler
                .setContext(mContext)
                .setAdData(model, AdDownloadEventFactory.createEventConfigure(mContext, model, "embeded_ad", "feed_download_ad"));
    }

    /**
     * The only place that sets the button's text, bar and colors. The text view is made visible on
     * every call, and colors follow the night-mode flag read from AppData on each call.
     */
    public void updateButtonState(boolean showProgress, int progress, String btnText) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0), new Integer(progress), btnText}, this, changeQuickRedirect, false, 41559, new Class[]{boolean.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0), new Integer(progress), btnText}, this, changeQuickRedirect, false, 41559, new Class[]{boolean.class, int.class, String.class}, Void.TYPE);
            return;
        }
        boolean mIsNightMode = AppData.inst().isNightModeToggled();
        UIUtils.setText(mTvCreative, btnText);
        UIUtils.setViewVisibility(mTvCreative, View.VISIBLE);
        // With progress, the bar shows over a transparent container and the text uses ssxinzi8.
        // Without it, the bar is hidden and set to 0, the container gets ad_action_btn_begin_bg,
        // and the text uses ssxinzi6.
        if (showProgress) {
            UIUtils.setViewVisibility(mProgressBar, View.VISIBLE);
            mProgressBar.setProgress(progress);
            mTvCreative.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, mIsNightMode)));
            UIUtils.setViewBackgroundWithPadding(mAdProgressLayout, ThemeR.getId(R.color.transparent, mIsNightMode));
        } else {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            mProgressBar.setProgress(0);
            mTvCreative.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi6, mIsNightMode)));
            UIUtils.setViewBackgroundWithPadding(mAdProgressLayout, ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
        }
    }

    /**
     * Dispatches on the button type. Web and form share the web path, and any other type does
     * nothing.
     */
    void onCreativeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41560, new Class[0], Void.TYPE);
            return;
        }
        if (mBtnAd == null) {
            return;
        }
        if ("app".equals(mBtnAd.mBtnType)) {
            onAppClick(2);
        } else if ("action".equals(mBtnAd.mBtnType)) {
            onActionClick();
        } else if ("web".equals(mBtnAd.mBtnType)) {
            onBtnWebClick();
        } else if ("form".equals(mBtnAd.mBtnType)) {
            onBtnWebClick();
        }
    }

    private void onAppClick(int clickType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 41561, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 41561, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // With no network, a toast is shown and nothing else happens; the click time is not
        // recorded.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            UIUtils.displayToast(mContext, R.string.ss_error_no_connections);
            return;
        }
        // The click time is stored on the ad before the handler acts. If onBindAppAd never ran,
        // the handler is null and the click is only timestamped.
        mBtnAd.mClickTimeStamp = System.currentTimeMillis();
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.handleAdClick(clickType);
        }
    }

    private void onActionClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41562, new Class[0], Void.TYPE);
            return;
        }
        // log_extra is added only when it is non-empty, so the logged event may carry an empty
        // extra object.
        JSONObject extra = new JSONObject();
        try {
            if (!StringUtils.isEmpty(mBtnAd.mLogExtra)) {
                extra.put("log_extra", mBtnAd.mLogExtra);
            }
        } catch (Exception e) {

        }

        // action type 1 places a phone call
        if (mBtnAd.mActionType == 1) {
            // Without a phone number the click is neither logged nor dialed. Otherwise the event
            // is sent before the dialer screen opens, and action types other than 1 do nothing.
            if (StringUtils.isEmpty(mBtnAd.mPhoneNumber)) {
                return;
            }
            //stat
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click_call", mBtnAd.mId,
                    mBtnAd.mActionType, extra, 2);
            ToolUtils.startPhoneScreen(contextRef(), mBtnAd.mPhoneNumber);
        }
    }

    private void onBtnWebClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41563, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Sends two events, click and ad_click, with is_ad_event set to "1". A failure while
            // building or sending them is caught, so the page below still opens.
            JSONObject extra = new JSONObject();
            if (!StringUtils.isEmpty(mBtnAd.mLogExtra)) {
                extra.put("log_extra", mBtnAd.mLogExtra);
            }
            extra.put("is_ad_event", "1");
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "click", mBtnAd.mId, 0L, extra, 2);
            MobAdClickCombiner.onAdEvent(mContext, getEventName(), "ad_click", mBtnAd.mId, 0L, extra, 2);
        } catch (Exception e) {

        }

        // Opening goes through AdsAppItem with the ad's open URL, web URL, title and orientation.
        // It uses contextRef() so a still-live weak context is preferred over mContext.
        AdsAppItem.AppItemEventConfigure eventConfigure = new AdsAppItem.AppItemEventConfigure(mContext, "embeded_ad", null, mBtnAd.mId, mBtnAd.mLogExtra);
        AdsAppItem.handleWebItemAd(contextRef(), mBtnAd.mOpenUrl, mBtnAd.mWebUrl, mBtnAd.mWebTitle,
                mBtnAd.mOrientation, true, eventConfigure);
    }

    /**
     * Maps the button type to an event name. Web and form share embeded_ad, and unknown types give
     * an empty string. It reads mBtnAd directly, so an ad must already be bound.
     */
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41564, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41564, new Class[0], String.class);
        }
        if ("app".equals(mBtnAd.mBtnType)) {
            return "feed_download_ad";
        } else if ("action".equals(mBtnAd.mBtnType)) {
            return "feed_call";
        } else if ("web".equals(mBtnAd.mBtnType)) {
            return "embeded_ad";
        } else if ("form".equals(mBtnAd.mBtnType)) {
            return "embeded_ad";
        }
        return "";
    }

    /**
     * Applies the day or night theme to the background, button text and progress bar.
     *
     * @param mNightModeToggled
     */
    public void refreshButtonTheme(boolean mNightModeToggled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41565, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41565, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Returns early when the requested theme matches the one last applied, so repeated calls
        // with the same flag change nothing. The container background set by updateButtonState is
        // not touched here.
        if (mIsNightMode == mNightModeToggled) {
            return;
        }
        mIsNightMode = mNightModeToggled;

        // The strip's own background and the button text color are switched to the variant for the
        // new theme.
        UIUtils.setViewBackgroundWithPadding(this, ThemeR.getId(R.color.ssxinmian3, mIsNightMode));
        if (mTvCreative != null) {
            mTvCreative.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi8, mIsNightMode));
        }
        if (mProgressBar != null) {
            Resources resources = getResources();
            // The progress drawable is replaced with the themed video_ad_button_progress_bg
            // variant so the bar matches the new theme.
            Drawable drawable = resources.getDrawable(ThemeR.getId(R.drawable.video_ad_button_progress_bg, mIsNightMode));
            mProgressBar.setProgressDrawable(drawable);
            Rect bounds = mProgressBar.getProgressDrawable().getBounds();
            mProgressBar.getProgressDrawable().setBounds(bounds);
        }

    }

    /**
     * Only pauses the download handler, when one exists. The views themselves stay as they are.
     */
    public void hideLayout() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41566, new Class[0], Void.TYPE);
            return;
        }
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }
}
