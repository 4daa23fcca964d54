/*
 * Shows a login screen offering WeChat and mobile login in one of two looks, chosen by the
 * key_hide_redpacket extra: a red-packet variant when it is false, or a plain variant with a close
 * button and a remote header image. onCreate copies the launch extras into fields. initView then
 * builds the screen from those fields, and initData sets up the WeChat API and subscribes to
 * SpipeData account changes. Clicks, the account callback and back presses later branch on the
 * same fields. When SpipeData reports a login, the activity returns RESULT_OK, echoing the polaris
 * label, and finishes.
 */
package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.AppLogCompat;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.activity.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class RedPacketLoginActivity extends BaseActivity implements View.OnClickListener, OnAccountRefreshListener{

    /**
     * Shared account state; this activity registers itself as a listener in initData and
     * unregisters in onDestroy.
     */
    private SpipeData mSpipeData;
    /**
     * Stays null when no WeChat app id is configured or API creation throws; onClick then treats
     * WeChat as not installed.
     */
    private IWXAPI mWXApi;

    private View mWXLoginView;
    private View mMobileLoginView;
    private View mArrowTopView;
    private View mMoreLoginWayView;
    private View mDividerView;
    private View mBottomTextView;
    private View mRedPacketView;
    private View mRMBView;
    private TextView mHintView;
    private TextView mHintTitleView;
    private AsyncImageView mHeadImageView;
    private ImageView mBackView;
    private String mHintTitleText;
    private String mLoginFrom;
    private String mLoginDetailFrom;

    /**
     * Defaults to true, so a launch without extras gets the plain look; false shows the red
     * packet.
     */
    private boolean mIsHideRedPacket = true;
    /**
     * Starts as Integer 0, so the login result carries a label unless the extras map
     * key_polaris_label to null; onAccountRefresh echoes it back.
     */
    private Object mPolarisLabel = 0;
    /**
     * From key_full_screen; it adds the window fullscreen flag and zeroes the top margins of the
     * back button and title.
     */
    private boolean mFullScreen;

    /**
     * Picks the status bar colour from mIsHideRedPacket: white over the plain layout, transparent
     * over the red-packet one; both variants are fullscreen and leave the content view without an
     * inset.
     */
    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        // When PatchProxy reports that a patch in changeQuickRedirect supports this method's
        // number, the call is handed to the patch and the local body is skipped; every method here
        // opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32785, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32785, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        if (mIsHideRedPacket) {
            return new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColorRes(R.color.status_bar_color_white).setUseOldStatusWay(true).setIsSetContentViewInset(false).setIsFullScreen(true);
        }
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColorRes(R.color.status_bar_color_transparent).setUseOldStatusWay(true).setIsSetContentViewInset(false).setIsFullScreen(true);

    }

    /**
     * Robust hot-patch hook consulted by every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True while the more-login-ways panel is open; onClick flips it after starting the show or
     * hide animation, and the hide listener checks it when that animation ends.
     */
    private boolean mIsMoreLoginWayShowing = false;
    /**
     * Extras are copied into fields before super.onCreate and before the layout is inflated,
     * because the window flag, initView and initData all read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32786, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32786, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // A missing intent or extras bundle leaves every field at its default: plain look, label
        // 0, not fullscreen, null texts.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                mIsHideRedPacket = b.getBoolean("key_hide_redpacket", true);
                // The default label is replaced only when the key exists; b.get keeps its runtime
                // type, which onAccountRefresh inspects.
                if (b.containsKey("key_polaris_label")) {
                    mPolarisLabel = b.get("key_polaris_label");
                }
                mFullScreen = b.getBoolean("key_full_screen",false);
                mHintTitleText = b.getString("key_hint_text");
                mLoginFrom = b.getString("key_login_from");
                mLoginDetailFrom = b.getString("key_login_detail_from");
            }
        }

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Applied before setContentView, together with the margin changes in initView.
        if (mFullScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_redpacket_login);
        initView();
        initData();

        // The show event is logged only for the red-packet variant.
        if (!mIsHideRedPacket) {
            AppLogCompat.onEventV3("red_packet_login_show","red_packet_position","feed");
        }
    }

    /**
     * Binds views and switches them between the two variants; setContentView must already have
     * run, since every lookup uses the inflated layout.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false, 32787, new Class[0], Void.TYPE);
            return;
        }
        mWXLoginView = findViewById(R.id.btn_weixin_login);
        mMobileLoginView = findViewById(R.id.mobile_btn);
        mArrowTopView = findViewById(R.id.img_arrow_top);
        mMoreLoginWayView = findViewById(R.id.more_login_way_layout);
        mDividerView = findViewById(R.id.divider_layout);
        mBottomTextView = findViewById(R.id.bottom_text);
        mHintView = (TextView) findViewById(R.id.redpacket_login_hint);
        mHintTitleView = (TextView) findViewById(R.id.redpacket_title);
        mRedPacketView = findViewById(R.id.img_redpacket);
        mRMBView = findViewById(R.id.img_rmb);
        mBackView = (ImageView) findViewById(R.id.img_back);

        // Without the status bar, the top margins above the back button and title are removed; the
        // back button cast assumes margin layout params, while the title is null-checked.
        if (mFullScreen) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBackView.getLayoutParams();
            layoutParams.topMargin = 0;

            View title = findViewById(R.id.title);
            if (title != null) {
                ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin = 0;
            }
        }

        // Plain variant: close icon instead of a back arrow, the title swapped for
        // redpacket_title, optional hint text from the extras, and a header image loaded from a
        // fixed remote address.
        if (mIsHideRedPacket) {
            mBackView.setImageResource(R.drawable.account_login_close);
            mHintView.setText(R.string.get_cash_from_weixin);
            UIUtils.setViewVisibility(findViewById(R.id.title), View.GONE);
            UIUtils.setViewVisibility(findViewById(R.id.redpacket_title), View.VISIBLE);
            // An empty or missing key_hint_text keeps the layout's default title text.
            if (!TextUtils.isEmpty(mHintTitleText)) {
                mHintTitleView.setText(mHintTitleText);
            }
            mHeadImageView = (AsyncImageView) findViewById(R.id.redpacket_login_image);
            mHeadImageView.setUrl("http://images.example/obj/bg_mine_unlogin_header.png");
            UIUtils.setViewVisibility(mHeadImageView, View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the space of the red packet and coin images in the
        // layout.
        UIUtils.setViewVisibility(mRedPacketView, mIsHideRedPacket? View.INVISIBLE : View.VISIBLE);
        UIUtils.setViewVisibility(mRMBView, mIsHideRedPacket? View.INVISIBLE : View.VISIBLE);

        // All four clickable views route to onClick, which tells them apart by identity.
        mWXLoginView.setOnClickListener(this);
        mMobileLoginView.setOnClickListener(this);
        mArrowTopView.setOnClickListener(this);
        mBackView.setOnClickListener(this);

    }

    /**
     * Creates the WeChat API when an app id is configured and subscribes to account changes; the
     * listener added here is removed in onDestroy.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32788, new Class[0], Void.TYPE);
            return;
        }
        String weixinAppId =  AccountDependManager.inst().getWxAppId();
        if (!StringUtils.isEmpty(weixinAppId)){
            // Any throwable from the SDK is swallowed and leaves mWXApi null, so the screen still
            // opens and WeChat taps fall back to the not-installed toast.
            try {
                mWXApi = WXAPIFactory.createWXAPI(this, weixinAppId, true);
                mWXApi.registerApp(weixinAppId);
            } catch (Throwable t) {
                t.printStackTrace();
                mWXApi = null;
            }
        }

        mSpipeData = SpipeData.instance();
        mSpipeData.addAccountListener(this);
    }

    /**
     * Dispatches by view identity. Both login buttons log before acting, so a WeChat tap is
     * counted even when WeChat turns out to be missing.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 32789, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 32789, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if(view == null){
            return;
        }

        if(view == mWXLoginView){
            onEventLogin("weixin");
            sendLoginEvent("weixin");
            // A null API (no app id or failed setup) and an uninstalled WeChat app both end in the
            // same toast; otherwise AuthorizeActivity starts with platform weixin.
            if (mWXApi == null || (!mWXApi.isWXAppInstalled())) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                        R.string.toast_weixin_not_install_redpacket);
            } else {
                Intent intent = new Intent(this, AuthorizeActivity.class);
                intent.putExtra("platform", "weixin");
                startActivity(intent);
            }
        }else if(view == mMobileLoginView){
            onEventLogin("mobile");
            sendLoginEvent("mobile");
            // Mobile login is delegated to AccountManager; this screen closes only when the
            // resulting login reaches onAccountRefresh.
            AccountManager.getInstance().login(this);
        }else if(view == mArrowTopView){
            // The flag flips after the animation starts, so show runs when it was false and hide
            // when it was true; on the first tap, false leads to showMoreLoginWay and the flag
            // becomes true.
            if (mIsMoreLoginWayShowing) {
                hideMoreLoginWay();
            }
            else {
                showMoreLoginWay();
            }
            mIsMoreLoginWayShowing = !mIsMoreLoginWayShowing;
        }else if(view == mBackView){
            onBackPressed();
        }
    }

    /**
     * Red-packet-only click event, sent in addition to the user_login event that sendLoginEvent
     * sends for both variants.
     */
    private void onEventLogin(String platform){
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 32790, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 32790, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!mIsHideRedPacket) {
            AppLogCompat.onEventV3("red_packet_click_login", "red_packet_position","feed", "login_platform", platform);
        }
    }

    /**
     * Unregisters from SpipeData before the base teardown, so account refreshes stop reaching this
     * activity; the null check covers an activity that never reached initData.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false, 32791, new Class[0], Void.TYPE);
            return;
        }
        if(mSpipeData != null){
            mSpipeData.removeAccountListener(this);
        }
        super.onDestroy();
    }

    /**
     * Finishes only when the event reports login and SpipeData agrees. The label is echoed as an
     * int or String extra; a label of any other type yields an intent with no extra, and a null
     * label yields a bare RESULT_OK.
     */
    @Override
    public void onAccountRefresh(boolean login, int eventType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(login?(byte)1:(byte)0), new Integer(eventType)}, this, changeQuickRedirect, false, 32792, new Class[]{boolean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(login ?(byte)1:(byte)0), new Integer(eventType)}, this, changeQuickRedirect, false, 32792, new Class[]{boolean.class, int.class}, Void.TYPE);
            return;
        }
        if(login && mSpipeData.isLogin() ){
            if (mPolarisLabel == null) {
                setResult(RESULT_OK);
            }
            else {
                Intent intent = new Intent();
                if (mPolarisLabel instanceof Integer) {
                    intent.putExtra("key_polaris_label", ((Integer)mPolarisLabel).intValue());
                }
                else if(mPolarisLabel instanceof String) {
                    intent.putExtra("key_polaris_label", (String)mPolarisLabel);
                }
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * The red-packet variant returns an explicit RESULT_CANCELED before finishing; the plain
     * variant uses the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false, 32793, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsHideRedPacket) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Slides the divider and bottom text up 200 pixels and turns the arrow 180 degrees together,
     * then fades the panel in; each animator in the set runs 300 ms.
     */
    private void showMoreLoginWay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false, 32794, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator divderAnimator = ObjectAnimator.ofFloat(mDividerView, "translationY", 0, -200);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mBottomTextView, "translationY", 0, -200);
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(mArrowTopView, "rotation", 0, 180);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(mMoreLoginWayView, "alpha", 0, 1);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);


        // The panel is made visible at alpha 0 when the set starts, so it takes its space but
        // stays clear until its fade follows the slide.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 32797, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect,false, 32797, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationStart(animator);
                mMoreLoginWayView.setAlpha(0);
                UIUtils.setViewVisibility(mMoreLoginWayView, View.VISIBLE);
            }
        });
        animatorSet.play(divderAnimator).with(arrowAnimator).with(bottomAnimator).before(showAnimator);
        animatorSet.start();
    }

    /**
     * Reverses showMoreLoginWay in the opposite order: the panel fades out first, and only then do
     * the divider, bottom text and arrow return to their rest positions.
     */
    private void hideMoreLoginWay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false, 32795, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator divderAnimator = ObjectAnimator.ofFloat(mDividerView, "translationY", -200, 0);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mBottomTextView, "translationY", -200, 0);
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(mArrowTopView, "rotation", 180, 0);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(mMoreLoginWayView, "alpha", 1, 0);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);


        // At the end the panel is set to GONE, unless the activity's views are no longer valid or
        // the user reopened the panel mid-animation; in that case the flag is already true and the
        // panel is left as is.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 32798, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect,false, 32798, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                if (!isViewValid() || mIsMoreLoginWayShowing) {
                    return;
                }
                super.onAnimationStart(animator);
                mMoreLoginWayView.setAlpha(0);
                UIUtils.setViewVisibility(mMoreLoginWayView, View.GONE);
            }
        });
        animatorSet.play(divderAnimator).with(arrowAnimator).with(bottomAnimator).after(hideAnimator);
        animatorSet.start();
    }

    /**
     * Builds the user_login event from the launch extras and the tapped platform; in org.json a
     * null login_from or login_detail_from removes that key, so it is absent from the event. JSON
     * errors are printed and the event is dropped.
     */
    private void sendLoginEvent(String platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 32796, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect,false, 32796, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("login_from", mLoginFrom);
            params.put("login_detail_from", mLoginDetailFrom);
            params.put("login_platform", platform);
            AppLogNewUtils.onEventV3("user_login", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
