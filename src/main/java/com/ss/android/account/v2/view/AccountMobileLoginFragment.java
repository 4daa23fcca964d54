/*
 * Drives a phone-number and verification-code login screen as the view half of an MVP pair: it
 * finds the input fields, watches their text and the agreement checkbox to restyle the confirm
 * button, and passes send-code and login taps to AccountMobileLoginPresenter. The presenter calls
 * back through the AccountMobileLoginMvpView methods to show field errors, the resend countdown, a
 * loading dialog, captcha dialogs and toasts. initViews reads views that bindView looks up, so
 * bindView must run before it. A WeakHandler polls every 50 ms until the soft keyboard is up, then
 * gives focus to the field the user touched. An arrow tap animates the hidden third-party login
 * icons into view.
 */
package com.ss.android.account.v2.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.R;
import com.ss.android.account.bus.event.AccountStartInputEvent;
import com.ss.android.account.customview.dialog.CaptchaDialogHelper;
import com.ss.android.account.mvp.AbsMvpFragment;
import com.ss.android.account.utils.AccountUtils;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.account.utils.ThirdPartyLoginUtil;
import com.ss.android.account.v2.presenter.AccountMobileLoginPresenter;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.theme.ThemeConfig;

import im.quar.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountMobileLoginFragment extends
        AbsMvpFragment<AccountMobileLoginPresenter>
        implements WeakHandler.IHandler, AccountMobileLoginMvpView {

    /**
     * Message code for the keyboard poll; handleMsg reposts it every 50 ms until the keyboard is
     * detected.
     */
    private static final int MSG_REQUEST_FOCUS = 1000;
    private static final int EDIT_TYPE_MOBILE = 0;
    private static final int EDIT_TYPE_AUTH_CODE = 1;
    TextView mMobileNumErrorTv;
    EditText mMobileNumEdt;
    EditText mAuthCodeEdt;
    TextView mAuthCodeErrorTv;
    private Button mConfirmBtn;
    private TextView mSendAuthCodeTv;
    View mFirstImg;
    ImageView mArrowImg; // 方框里面的箭头图标
    /**
     * Filled by ThirdPartyLoginUtil.inflateThirdPartyList in initViews. The arrow handler later
     * makes the hidden list visible and animates both lists.
     */
    List<ImageView> mShownThirdPartyIcons = new ArrayList<>();
    List<ImageView> mHiddenThirdPartyIcons = new ArrayList<>();
    View mMobileNumLayout;
    private TextView mAutoRegisterTipsTv;
    private TextView mTitleTv;
    AnimatorSet mAnimatorSet;
    private RelativeLayout mThirdPartyLoginLayout;
    /**
     * True while the confirm button shows its disabled background. The button itself stays
     * enabled, so taps still reach the presenter. The flag lets updateConfirmBtnState swap the
     * background only when the state flips.
     */
    private boolean mFakeDisabled;
    private ProgressDialog mLoadingDialog;
    private String mSource;
    WeakHandler mHandler;
    private View mActivityRootView;
    private ImageView mCheckAgreement;
    /**
     * Records which field was touched last, so requestEditTextFocus can focus it once the keyboard
     * is up.
     */
    int mEditType = EDIT_TYPE_MOBILE;
    private LinearLayout mLlAgreement;
    private CaptchaDialogHelper mCaptchaDialogHelper;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.account_mobile_login_fragment;
    }

    @Override
    public void bindView(View contentView) {
        mMobileNumLayout = contentView.findViewById(R.id.mobile_num_layout);
        mTitleTv = contentView.findViewById(R.id.tv_title);
        mSendAuthCodeTv = contentView.findViewById(R.id.tv_send_auth_code);
        mMobileNumEdt = contentView.findViewById(R.id.edt_mobile_num);
        mAuthCodeEdt = contentView.findViewById(R.id.edt_auth_code);
        mMobileNumErrorTv = contentView.findViewById(R.id.tv_mobile_num_error);
        mAuthCodeErrorTv = contentView.findViewById(R.id.tv_auth_code_error);
        mAutoRegisterTipsTv = contentView.findViewById(R.id.tv_auto_register_tips);
        mConfirmBtn = contentView.findViewById(R.id.btn_confirm);
        // The activity's content root rather than this fragment's view;
        // KeyboardController.isKeyboardShown checks it to detect the keyboard.
        mActivityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mCheckAgreement = (ImageView) contentView.findViewById(R.id.check_agreement);
        mLlAgreement = (LinearLayout)contentView.findViewById(R.id.ll_agreement);
        // The agreement text gets its link spans here, during binding.
        initAgreement(contentView);
    }

    @Override
    public void initData() {
        mHandler = new WeakHandler(this);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mSource = getArguments().getString("extra_source");
        mCaptchaDialogHelper = new CaptchaDialogHelper(getActivity());
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        mThirdPartyLoginLayout = contentView.findViewById(R.id.third_party_login_layout);
        // inflateThirdPartyList fills both icon lists and returns the first icon, which is kept so
        // the expand animation can measure how far it moves.
        mFirstImg = ThirdPartyLoginUtil.inflateThirdPartyList(getActivity(),
                mThirdPartyLoginLayout, mShownThirdPartyIcons, mHiddenThirdPartyIcons, getPresenter());

        mTitleTv.setText(getPresenter().getLoginTitle(getArguments().getString("extra_title_type")));
        mArrowImg = (ImageView) mThirdPartyLoginLayout.findViewById(R.id.img_arrow);
        // Sets the starting button background from whatever text the fields hold, so the button
        // looks disabled before any input.
        updateConfirmBtnState(mMobileNumEdt.getText(), mAuthCodeEdt.getText());
    }

    @Override
    public void initActions(View contentView) {
        mMobileNumEdt.setOnTouchListener(mOnEditTextTouchListener);
        mAuthCodeEdt.setOnTouchListener(mOnEditTextTouchListener);
        mLlAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is held in the view's selected flag, which isAgree and the
                // login call read later; the background is swapped by hand to match.
                if (mCheckAgreement.isSelected()) {
                    mCheckAgreement.setSelected(false);
                    mCheckAgreement.setBackgroundResource(R.drawable.auth_normal);
                } else {
                    mCheckAgreement.setSelected(true);
                    mCheckAgreement.setBackgroundResource(R.drawable.auth_selected);
                }
                updateConfirmBtnState(mMobileNumEdt.getText(), mAuthCodeEdt.getText());
            }
        });
        mSendAuthCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed number without checking it here; the presenter validates it
                // and can call showMobileNumError.
                getPresenter().requestAuthCode(mMobileNumEdt.getText().toString().trim());
                onEvent("mobile_login_send_auth");
            }
        });
        mMobileNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears a shown error on the first edit. Swapping the background can reset
                // padding from the new drawable, so the right padding is set again, scaled through
                // AutoUtils.
                if (mMobileNumErrorTv.getVisibility() == View.VISIBLE) {
                    mMobileNumErrorTv.setVisibility(View.GONE);
                    mMobileNumLayout.setBackgroundResource(R.drawable.account_round_input_bg);
                    mMobileNumLayout.setPadding(mMobileNumLayout.getPaddingLeft(),
                            mMobileNumLayout.getPaddingTop(),
                            AutoUtils.scaleValue(getResources().getDimensionPixelSize(R.dimen.account_password_padding)),
                            mMobileNumLayout.getPaddingBottom());
                }
                updateConfirmBtnState(s, mAuthCodeEdt.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAuthCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the number field, only the background is restored here; no padding is set
                // again.
                if (mAuthCodeErrorTv.getVisibility() == View.VISIBLE) {
                    mAuthCodeErrorTv.setVisibility(View.GONE);
                    mAuthCodeEdt.setBackgroundResource(R.drawable.account_round_input_bg);
                }
                updateConfirmBtnState(mMobileNumEdt.getText(), s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 登录或者注册
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("mobile_login_click_confirm");
                // The agreement flag is passed along even when the button looks disabled. The
                // presenter decides between logging in and calling showAgreeTip or an error
                // callback.
                getPresenter().login(mMobileNumEdt.getText().toString().trim(),
                        mAuthCodeEdt.getText().toString().trim(), mCheckAgreement.isSelected());
                KeyboardController.hideKeyboard(getActivity());
            }
        });

        // 点击箭头后展开隐藏的第三方登录图标
        if (null != mArrowImg) {
            mArrowImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first icon's left edge is read before the hidden icons become visible.
                    // After the next layout pass, the listener reads it again, and the difference
                    // becomes the animation distance. For example, a left edge of 100 before and
                    // 40 after gives a distance of -60.
                    final Rect rect = new Rect();
                    mFirstImg.getGlobalVisibleRect(rect);
                    final int weixinImgLeftPos = rect.left;
                    mFirstImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so it runs for one layout pass only.
                            // removeOnGlobalLayoutListener exists only from API 16; older releases
                            // use the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mFirstImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mFirstImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            mFirstImg.getGlobalVisibleRect(rect);
                            int distance = rect.left - weixinImgLeftPos;
                            mAnimatorSet = ThirdPartyLoginUtil.animateExpandThirdPartyIcon(distance, mShownThirdPartyIcons, mHiddenThirdPartyIcons);
                            mAnimatorSet.start();
                        }
                    });
                    // Making the hidden icons visible is what triggers the layout pass the
                    // listener waits for.
                    mArrowImg.setVisibility(View.GONE);
                    for (final ImageView icon : mHiddenThirdPartyIcons) {
                        icon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 根据手机号、验证码和协议勾选状态切换确认按钮的背景
     */
    void updateConfirmBtnState(CharSequence mobileNumText, CharSequence authCodeText) {
        // notEmpty is true if either field has any text, and the event is posted on every call.
        // This happens even when the agreement view is missing and the method returns early.
        boolean notEmpty = !TextUtils.isEmpty(mobileNumText) || !TextUtils.isEmpty(authCodeText);
        BusProvider.post(new AccountStartInputEvent(notEmpty));
        if (mCheckAgreement ==null) {
            return;
        }
        // The background turns red only when the number length check, the code check and the
        // agreement tick all pass. Any single failure shows the disabled background.
        if (!AccountUtils.checkMobileNumLength(mobileNumText) || !AccountUtils.checkAuthCode(authCodeText)
                || !mCheckAgreement.isSelected()) {
            if (!mFakeDisabled) {
                mFakeDisabled = true;
                mConfirmBtn.setBackgroundResource(R.drawable.account_btn_disable_bg);
            }
        } else {
            if (mFakeDisabled) {
                mFakeDisabled = false;
                mConfirmBtn.setBackgroundResource(R.drawable.account_btn_red_selector);
            }
        }
    }

    private View.OnTouchListener mOnEditTextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On a touch-down, the fragment remembers the field and opens the keyboard. It also
            // turns off focusability in touch mode for both fields, so this touch cannot focus one
            // yet. Returning false still lets the EditText handle the touch. For example, if the
            // keyboard takes about 120 ms to appear, the polls at 50 and 100 ms repost, and the
            // one at 150 ms focuses the field.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v.getId() == R.id.edt_mobile_num) {
                    mEditType = EDIT_TYPE_MOBILE;
                } else if (v.getId() == R.id.edt_auth_code) {
                    mEditType = EDIT_TYPE_AUTH_CODE;
                }
                KeyboardController.showKeyboard(getActivity());
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS, 50);
                mMobileNumEdt.setFocusableInTouchMode(false);
                mAuthCodeEdt.setFocusableInTouchMode(false);
            }
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The expand animation is stopped when the views go away, so it does not keep animating
        // detached icons.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public AccountMobileLoginPresenter createPresenter(Context context) {
        return new AccountMobileLoginPresenter(context);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and reused. Its dismiss listener cancels the presenter's
        // request on any dismissal, including calls to dismissLoadingDialog as well as the user
        // closing it.
        if (mLoadingDialog == null) {
            mLoadingDialog = ThemeConfig.getThemedProgressDialog(getActivity());
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    getPresenter().cancelRequest();
                }
            });
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMobileNumError() {
        mMobileNumLayout.setBackgroundResource(R.drawable.account_round_input_error_bg);
        mMobileNumErrorTv.setVisibility(View.VISIBLE);
        AnimationUtils.animateShake(mMobileNumErrorTv).start();
    }

    @Override
    public void showAuthCodeError(String errorMsg) {
        mAuthCodeEdt.setBackgroundResource(R.drawable.account_round_input_error_bg);
        mAuthCodeErrorTv.setText(errorMsg);
        mAuthCodeErrorTv.setVisibility(View.VISIBLE);
        AnimationUtils.animateShake(mAuthCodeErrorTv).start();
    }

    @Override
    public void showError(String errorMsg) {
        UIUtils.displayToast(getActivity(), R.drawable.close_popup_textpage, errorMsg);
    }

    @Override
    public void updateWaitTime(int resendWaitTime) {
        // A wait time of 0 re-enables the send link with the resend text. Any other value disables
        // it and formats the remaining seconds into the countdown string. The isEnabled checks
        // skip redundant setEnabled calls on each tick.
        if (resendWaitTime == 0) {
            if (!mSendAuthCodeTv.isEnabled()) {
                mSendAuthCodeTv.setEnabled(true);
            }
            mSendAuthCodeTv.setText(getString(R.string.resend_info));
        } else {
            if (mSendAuthCodeTv.isEnabled()) {
                mSendAuthCodeTv.setEnabled(false);
            }
            mSendAuthCodeTv.setText(getString(R.string.resend_info_time, resendWaitTime));
        }
    }

    @Override
    public void updateMobileNum(String mobileNum) {
        mMobileNumEdt.setText(mobileNum);
        // Puts the caret after the filled-in number. setText also fires the text watcher, which
        // restyles the confirm button.
        mMobileNumEdt.setSelection(mobileNum.length());
        // Only a number that AccountUtils.isMobileNum accepts enables the button; otherwise its
        // enabled state is left as it was.
        if (AccountUtils.isMobileNum(mobileNum)) {
            mConfirmBtn.setEnabled(true);
        }
    }

    @Override
    public void updateAuthCode(String code) {
        mAuthCodeEdt.setText(code);
        mAuthCodeEdt.setSelection(code.length());
    }

    @Override
    public void showAgreeTip() {
        ToastUtils.showToast(getActivity(),"请先同意用户协议与隐私政策");
        AnimationUtils.animateShake(mLlAgreement).start();
    }

    @Override
    public boolean isAgree() {
        // Reports false when the checkbox view has not been bound.
        return mCheckAgreement != null ? mCheckAgreement.isSelected() : false;
    }

    void onEvent(String eventName) {
        getPresenter().onEvent(eventName);
    }

    @Override
    public void showOrUpdateCaptchaDialog(String key, String verifyCode, int delayTime, CaptchaDialogHelper.OnConfirmCaptchaCallback callback) {
        // Shows the captcha dialog, or updates the one already shown, through the helper created
        // in initData.
        mCaptchaDialogHelper.showOrUpdateCaptchaFragment(key, verifyCode, delayTime, callback);
    }

    @Override
    public void dismissCaptchaDialog() {
        mCaptchaDialogHelper.dismissCaptchaFragment();
    }

    @Override
    public void handleMsg(Message msg) {
        Activity activity = getActivity();
        // Stops the focus polling once the activity is gone or finishing, which also ends the
        // repost chain.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_REQUEST_FOCUS:
                if (KeyboardController.isKeyboardShown(mActivityRootView)) {
                    requestEditTextFocus();
                    // Clears any other queued focus messages, for example a second chain started
                    // by a quick second touch, so focus is requested only once.
                    mHandler.removeMessages(MSG_REQUEST_FOCUS);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_FOCUS, 50);
                }

                break;
            default:
                break;
        }
    }

    private void requestEditTextFocus() {
        // Focusability is restored before requestFocus, because a view that cannot take focus in
        // touch mode ignores the request.
        mMobileNumEdt.setFocusableInTouchMode(true);
        mAuthCodeEdt.setFocusableInTouchMode(true);
        if (mEditType == EDIT_TYPE_MOBILE) {
            mMobileNumEdt.requestFocus();
        } else if (mEditType == EDIT_TYPE_AUTH_CODE) {
            mAuthCodeEdt.requestFocus();
        }
    }

    private void initAgreement(View contentView) {
        TextView tvAgreement = contentView.findViewById(R.id.tv_agreement);
        SpannableString ss = new SpannableString(getString(R.string.agreement_info));
        LinkClickableSpan userAgreement = new LinkClickableSpan(getActivity(), "https://legal.example/calendar/user_agreement",
                getString(R.string.user_agreement_title));
        LinkClickableSpan privateAgreement = new LinkClickableSpan(getActivity(), "https://legal.example/calendar/privacy_agreement",
                getString(R.string.user_privacy_title));
        try {
            // Spans are set from the end of the string. With a length of 30, the user-agreement
            // link covers indices 21–24 and the privacy link covers 26–29, leaving index 25
            // unlinked. If the string is shorter than nine characters, setSpan throws, the
            // exception is swallowed, and the text shows without links.
            ss.setSpan(userAgreement, ss.length() - 9, ss.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(privateAgreement, ss.length() - 4, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(ss);

    }

    /**
     * A clickable text span that opens its link in BrowserActivity with a title, drawn in a fixed
     * colour.
     */
    private class LinkClickableSpan extends ClickableSpan {

        private String clickLink;
        private String linkTitle;
        private Context linkContext;
        private final static int TEXT_COLOR = 0xff406599;
        public LinkClickableSpan(Context context, String clickLink, String title){
            this.clickLink = clickLink;
            this.linkContext = context;
            this.linkTitle = title;
        }
        @Override
        public void onClick(View widget) {
            // The link travels as the intent data and the title as an extra, along with the swipe
            // flag, for BrowserActivity to read.
            Intent intent = new Intent(linkContext, BrowserActivity.class);
            intent.setData(Uri.parse(clickLink));
            intent.putExtra("use_swipe", true);
            intent.putExtra("title", linkTitle);
            linkContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the span is drawn without the
            // default link underline.
            ds.setColor(TEXT_COLOR);
        }
    }
}
