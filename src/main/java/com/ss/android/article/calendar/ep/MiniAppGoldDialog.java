/*
 * Shows a fixed-size, non-cancelable dialog offering a reward, scaled from a 375-wide design to
 * the screen. The constructor inflates the layout, finds the views and then sizes them in
 * initDialogParams, which also attaches the click handlers. The close image dismisses the dialog,
 * and the confirm button builds a request and asks AdHub to load a rewarded video.
 * showRewardVideoAd shows a loaded ad by its id on the activity the dialog was created with.
 */
package com.ss.android.article.calendar.ep;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.ad.AdHub;
import com.ss.android.article.calendar.ad.OneAd;

import org.json.JSONObject;

public class MiniAppGoldDialog extends Dialog {

    private static final String TAG = "MiniAppGoldDialog";

    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRoot;
    private View mRootView;
    private View mCloseImg;
    private Button mConfirmButton;

    private Context mContext;

    private ImageView mTreasureTop;

    /**
     * Takes an Activity so that mContext can later be cast back for AdHub.showRewardVideo.
     */
    public MiniAppGoldDialog(Activity context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        init();
    }

    private void init() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42276, new Class[0], Void.TYPE);
            return;
        }

        setContentView(R.layout.dialog_mini_gold);

        // Back presses and outside taps do not close the dialog, so the close image is the only
        // way to dismiss it from the UI.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mRoot = findViewById(R.id.root);
        mRootView = findViewById(R.id.root_view);

        mCloseImg = findViewById(R.id.dialog_redpacket_close);
        mConfirmButton = (Button) findViewById(R.id.common_dialog_confirm);
        mTreasureTop = (ImageView) findViewById(R.id.treasure_top);
        // Must run after setContentView and the findViewById calls, since it reads and edits the
        // layout params of those views.
        initDialogParams();
    }

    private void initDialogParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42277, new Class[0], Void.TYPE);
            return;
        }
        if (getWindow() == null) return;

        int screenHeight = 0;
        int screenWidth = 0;
        /* 获取屏幕尺寸 */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // API 17 and later read the real display size, including system bars; older versions read
        // only the width and leave screenHeight at 0.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        } else {
            screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }

        /* 动态获取各部分高度 */
        int dialogWidth = (int) (304.0 * screenWidth / 375);
        // Each size scales from dialogWidth. For example, screenWidth 1080 gives dialogWidth
        // (int)(304*1080/375)=875, then dialogHeight 1220.39, discardRootView 1036.18 and closeWH
        // 92.11.
        double dialogHeight = 424.0 * dialogWidth / 304;
        double discardRootView = 360.0 * dialogWidth / 304;
        double closeWH = 32.0 * dialogWidth / 304;
        // The arithmetic here is done on ints before widening, so the fraction is dropped: with
        // dialogWidth 875, 720*875/608 gives 1036, not 1036.18.
        double treasure_top_wh = 720 * dialogWidth / 608 ;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The decor view's bottom padding is half the height left after the dialog and four
        // close-button sizes; with screenHeight 2340 and the numbers above,
        // (int)(2340-1220-368.42)=751, then 751/2=375.
        getWindow().getDecorView().setPadding(0, 0, 0, (int) (screenHeight - (int) dialogHeight - closeWH * 4) / 2);

        ViewGroup.LayoutParams rootParam = mRoot.getLayoutParams();
        ViewGroup.LayoutParams rootViewParam = mRootView.getLayoutParams();
        // These casts depend on the close image sitting in a LinearLayout and the treasure image
        // in a RelativeLayout; any other parent type throws ClassCastException here.
        LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) mCloseImg.getLayoutParams();

        RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) mTreasureTop.getLayoutParams();

        topParam.height = (int) treasure_top_wh;
        topParam.width =  dialogWidth;

        rootViewParam.width = dialogWidth;
        rootViewParam.height = (int) (discardRootView);

        rootParam.height = (int) (dialogHeight);
        rootParam.width = dialogWidth;

        closeParams.width = (int) closeWH;
        closeParams.height = (int) closeWH;

        // The close button's top margin equals its own width and height.
        closeParams.topMargin = (int) closeWH;

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42280, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42280, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                MiniAppGoldDialog.this.dismiss();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42281, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42281, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // 请求广告
                JSONObject mReqParamJson = new JSONObject();
                // An exception from put or from loading the ad is caught and printed here, and the
                // dialog stays open; the JSON returned by loadRewardVideoAd is not used.
                try {
                    mReqParamJson.put("codeId", "945450008");
                    mReqParamJson.put("orientation", 1);
                    mReqParamJson.put("adCount", 1);
                    mReqParamJson.put("supportDeepLink", true);
                    mReqParamJson.put("userID", SpipeData.instance().getUserId());
                    loadRewardVideoAd(mReqParamJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns a JSON object that holds "adId" only when AdHub returns an ad, and is empty
     * otherwise; status events from AdHub are received and ignored.
     */
    private JSONObject loadRewardVideoAd(JSONObject mReqParamJson) throws Exception {

        if (PatchProxy.isSupport(new Object[]{mReqParamJson}, this, changeQuickRedirect, false, 42278, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{mReqParamJson}, this, changeQuickRedirect, false, 42278, new Class[]{JSONObject.class}, JSONObject.class);
        }

        JSONObject result = new JSONObject();
        OneAd ad = AdHub.inst().loadRewardVideo(mReqParamJson, new AdHub.AdStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEvent(String method, int code, JSONObject bodyJson) {
            }
        });
        if (ad != null) {
            result.put("adId", ad.getId());
        }
        return result;
    }

    private JSONObject showRewardVideoAd(JSONObject params) throws Exception {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42279, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42279, new Class[]{JSONObject.class}, JSONObject.class);
        }

        // optString returns an empty string for a missing key, so any absent value fails the check
        // below.
        String adId = params.optString("adId");
        String ritScenes = params.optString("ritScenes");
        String scenes = params.optString("scenes");
        // If any of the three values is missing, an error is logged and nothing is shown.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(ritScenes) || TextUtils.isEmpty(scenes)) {
            Log.e(TAG, "showRewardVideoAd params error");
            return null;
        }
        // The ad is shown only when the dialog was built with an Activity; this path and the error
        // path above both return null.
        if (mContext instanceof Activity) {
            AdHub.inst().showRewardVideo((Activity) mContext, adId, ritScenes, scenes);
        }
        return null;
    }
}
