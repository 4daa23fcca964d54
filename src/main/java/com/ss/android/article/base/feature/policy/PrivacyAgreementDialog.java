/*
 * Shows a modal, fixed-size dialog whose text carries two tappable agreement links, with agree and
 * disagree buttons inflated from a stub. The constructor sets the content view and then wires the
 * views, sizes the root frame and builds the link text. Agreeing stores a preference, dismisses
 * the dialog and notifies the listener; disagreeing dismisses it and shows a DetainmentDialog
 * instead. Back presses and outside touches are blocked, so the dialog closes only through a
 * button.
 */
package com.ss.android.article.base.feature.policy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.policy.PrivacyAgreementManager.PrivacyAgreementListener;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;

public class PrivacyAgreementDialog extends Dialog {

    private static final String TAG = "PrivacyAgreementDialog";
    private static final String MOBICLICK_EVENT_NAME = "pop";
    private static final int TEXT_COLOR = 0xFF406599;

    /**
     * Wired only by handleCommonView, which also reveals it and the gradient view.
     */
    private Button mCommonDialogConfirm;
    private TextView mContentText;
    private Drawable mDrawable;
    private FrameLayout mRoot;
    Context mContext;
    String mChannel;

    private TextView mTengxunConfirmText;
    private TextView mTengxunDisAgreeText;
    private LinearLayout mTengxunLLBtn;
    private View mTengxunDivideLine;
    /**
     * Created on the first disagree tap and reused afterwards.
     */
    private DetainmentDialog mDetainmentDialog;
    private PrivacyAgreementListener mListener;
    private View mCommonGradientView;



    /**
     * The content view must be set before initViews, because every findViewById there reads that
     * layout.
     */
    public PrivacyAgreementDialog(Context context, String channel, PrivacyAgreementListener listener) {
        super(context, R.style.PermissionCustomDialog);
        setContentView(R.layout.dialog_privacy_agreement);
        mContext = context;
        mListener = listener;
        mChannel = channel;
        initViews();
    }

    private void initViews() {
        mRoot = (FrameLayout) findViewById(R.id.root);
        mContentText = (TextView) findViewById(R.id.content_text);
        mCommonDialogConfirm = (Button) findViewById(R.id.common_dialog_confirm);
        mCommonGradientView = findViewById(R.id.common_gradient_view);
        initDialogParams();
        initAgreement(mContentText);

        ViewStub mBottomStub = (ViewStub) findViewById(R.id.privacy_tengxun_bottom_stub);
        handleTengxunView(mBottomStub.inflate());

        // Together with the back-key override, this leaves the buttons as the only way out.
        setCanceledOnTouchOutside(false);
    }

    private void initDialogParams() {
        // With no window there is nothing to style or size, so the root keeps its layout size.
        if (null == getWindow()){
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = 0;
        int screenHeight = 0;
        // On API 17 and later the real metrics include system bars; older devices use UIUtils.
        // Both branches compute the size the same way, and screenHeight is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;

            // The width is 304/375 of the screen and the height keeps a 304:360 ratio. For
            // example, a 1080 px screen gives 875 px wide (875.52 truncated) and 1036 px tall.
            int dialogWidth = (int)(((double)screenWidth) * 304 / 375);
            int dialogHeight = (int)(((double)dialogWidth) * 360 / 304);
            Logger.d(TAG, screenWidth + " " + screenHeight + " "  + dialogWidth + " " + dialogHeight + " " );
            layoutParams.height = dialogHeight;
            layoutParams.width = dialogWidth;
        } else {
            screenWidth = UIUtils.getScreenWidth(mContext);
            screenHeight = UIUtils.getScreenHeight(mContext);

            int dialogWidth = (int)(((double)screenWidth) * 304 / 375);
            int dialogHeight = (int)(((double)dialogWidth) * 360 / 304);
            Logger.d(TAG, screenWidth + " " + screenHeight + " "  + dialogWidth + " " + dialogHeight + " " );
            layoutParams.height = dialogHeight;
            layoutParams.width = dialogWidth;
        }

    }

    private void handleTengxunView(View view) {

        mTengxunConfirmText = (TextView) view.findViewById(R.id.dialog_confirm);
        mTengxunDisAgreeText = (TextView) view.findViewById(R.id.dialog_disagree);
        mTengxunLLBtn = (LinearLayout) view.findViewById(R.id.tengxun_ll_btn);
        mTengxunDivideLine = view.findViewById(R.id.tengxun_divide_line);
        // Disagreeing writes no preference; it closes this dialog and shows the detainment dialog
        // once, even after repeated taps.
        mTengxunDisAgreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null == mDetainmentDialog) {
                    mDetainmentDialog = new DetainmentDialog(mContext);
                }
                if (! mDetainmentDialog.isShowing()) {
                    mDetainmentDialog.show();
                }
            }
        });

        mTengxunConfirmText.setOnClickListener(agreeListener);
    }

    private void handleCommonView() {
        mCommonDialogConfirm.setOnClickListener(agreeListener);
        mCommonDialogConfirm.setVisibility(View.VISIBLE);
        mCommonGradientView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the bottom-stub confirm text and the common confirm button, so both take the same
     * agree path.
     */
    private View.OnClickListener agreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            agreePrivacyAndUserAgreement();
        }
    };

    private void agreePrivacyAndUserAgreement() {
        // The preference is written before dismissing, so it is stored even when tryDismiss does
        // nothing.
        SharePrefHelper.getInstance().setPref("privacy_agreement_show", false);
        tryDismiss();
    }

    void tryDismiss() {
        // Dismisses only for a live Activity context and a showing dialog. Otherwise nothing
        // happens and the listener is not called.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (isShowing()) {
                dismiss();
                if (mListener != null) {
                    mListener.agreePrivacyDismiss();
                }
            }
        }
    }

    private void initAgreement(TextView textView) {
        String text = getContext().getResources().getString(
                R.string.policy_agreement_dialog_content);
        SpannableString spannableString = new SpannableString(text);
        LinkClickableSpan userAgreement =
                new LinkClickableSpan(getContext(), "https://policy.example/calendar/user_agreement",
                        getContext().getString(com.ss.android.account.R.string.user_agreement_title), mListener);
        LinkClickableSpan privacyAgreement =
                new LinkClickableSpan(getContext(), "https://policy.example/calendar/privacy_agreement",
                        getContext().getString(com.ss.android.account.R.string.user_privacy_title), mListener);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                getContext().getResources().getColor(R.color.privacy_agreement_color));


        // indexOf returns -1 when a marker is missing from the string resource.
        int userAgreementIndex = text.indexOf("\u300a\u7528\u6237\u534f\u8bae\u300b");
        int privacyAgreementIndex = text.indexOf("\u300a\u9690\u79c1\u653f\u7b56\u300b");

        Logger.d(TAG,"agreementIndex:" +userAgreementIndex + "  policyIndex:" + privacyAgreementIndex );

        // Each span covers six characters, the length of each searched string. A missing marker
        // gives a negative start, which setSpan rejects. The exception is caught and the text is
        // shown without links; if the first span fails, the second is never set.
        try {
            spannableString.setSpan(userAgreement, userAgreementIndex,
                    userAgreementIndex + 6,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(privacyAgreement, privacyAgreementIndex,
                    privacyAgreementIndex + 6,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod is what makes the ClickableSpans react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Forwards tag as an analytics event under the "more_tab" category.
     */
    public void onEvent(String tag, Context context) {
        MobClickCombiner.onEvent(context, "more_tab", tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the dialog from being cancelled without a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Starts the drawable animation only when one is set and not already running.
        if (mDrawable != null && mDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    @Override
    public void dismiss() {
        // Stops the animation before the window goes away; the disagree path uses this override
        // too.
        if (mDrawable != null && mDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        super.dismiss();
    }

    /**
     * Leaves what a link tap does to the listener, passing it the link's title and URL.
     */
    private static class LinkClickableSpan extends ClickableSpan {

        private String clickLink;
        private String linkTitle;
        private Context linkContext;
        private PrivacyAgreementListener listener;

        public LinkClickableSpan(Context context, String url, String title, PrivacyAgreementListener privacyAgreementListener) {
            clickLink = url;
            linkContext = context;
            linkTitle = title;
            listener = privacyAgreementListener;
        }

        @Override
        public void onClick(View view) {
            // With no listener, a tap on the link does nothing.
            if (listener != null) {
                listener.click(linkTitle, clickLink);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(TEXT_COLOR);
        }
    }
}
