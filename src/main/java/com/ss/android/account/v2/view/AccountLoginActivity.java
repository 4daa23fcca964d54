/*
 * Runs the account login screen inside a sliding drawer that opens shortly after creation and ends
 * the activity when it closes. onCreate reads the intent extras and registers with the message
 * bus. It then builds the drawer and puts the mobile login fragment in the content area, passing
 * those extras on as arguments. Fragments talk back over the bus: one event says whether a confirm
 * dialog is needed on exit, another asks to finish. onDestroy removes the bus registration and
 * dismisses any confirm dialog that is still open.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.android.account.R;
import com.ss.android.account.bus.event.AccountBackEvent;
import com.ss.android.account.bus.event.AccountCloseEvent;
import com.ss.android.account.bus.event.AccountFinishEvent;
import com.ss.android.account.bus.event.AccountModifyProfileEvent;
import com.ss.android.account.bus.event.AccountStartInputEvent;
import com.ss.android.account.customview.dialog.AccountAlertDialog;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.utils.AccountUtils;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.account.utils.TraceHelper;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.SSActivity;

import im.quar.autolayout.utils.AutoLayoutHelper;
import im.quar.autolayout.utils.AutoUtils;

public class AccountLoginActivity extends SSActivity {

    private static final float MAX_DIM_AMOUNT = 0.5f;
    Handler mHandler;
    SuperSlidingDrawer mDrawer;
    private ImageView mCloseImg;
    private View mContent;
    /**
     * Copied from AccountStartInputEvent.hasInput. While true, the close button and a back press
     * with an empty back stack show the give-up dialog instead of closing. Choosing give-up in
     * that dialog clears it.
     */
    boolean mShowConfirmDialogWhenExit;
    private FragmentManager mFragmentManager;
    /**
     * Read once in onCreate. It only sets the last argument of the mobile_login_show trace event:
     * 1 with a SIM card, 0 without.
     */
    private boolean mHasSimCard;
    /**
     * Set only by the close button click. Once set, the drawer's scroll start stops hiding the
     * keyboard, because the click hides it itself after a delay.
     */
    boolean mIsClosing;
    private AccountAlertDialog mConfirmDialog;

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColorRes(R.color.status_bar_color_white);
    }

    public enum AccountAction {
        LOGIN
    }

    private AccountAction mType;

    private String fromType;
    String mSource; // 页面来源的标志位
    private String mTitleType; // 展示title文案的标志位

    private boolean mIsFromDialog;

    /**
     * Keeps the mobile_login_show event from being traced more than once for this activity
     * instance.
     */
    private boolean mIsMobileLoginShown = false;
    private boolean mIsPasswordLoginShown = false;

    /**
     * Argument key. It is set to true for the fragment that initWidgets creates.
     */
    public static final String IS_LAST_FRAGMENT = "is_last_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class already sees the value while its
        // onCreate runs.
        mActivityAnimType = 1;
        super.onCreate(savedInstanceState);
        // Registering lets the @Subscriber methods below receive bus events. onDestroy removes the
        // registration again.
        BusProvider.register(this);
        mType = (AccountAction) getIntent().getSerializableExtra("extra_account_type");
        // A missing extra falls back to LOGIN, the only value of AccountAction.
        if (mType == null) {
            mType = AccountAction.LOGIN;
        }
        mTitleType = getIntent().getStringExtra("extra_title_type");
        mSource = getIntent().getStringExtra("extra_source");
        mIsFromDialog = getIntent().getBooleanExtra("extra_from_dialog", false);
        fromType = getIntent().getStringExtra("from");
        // Worked out before initWidgets, which needs it to trace the fragment being shown.
        mHasSimCard = AccountUtils.hasSimCard(AccountLoginActivity.this);

        // Created before the listeners are installed, because the close click posts a delayed
        // keyboard hide to it.
        mHandler = new Handler();
        initWidgets();
        initWidgetsActions();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The helper can build an auto-layout version of the tag. Null means it does not handle
        // the tag, so normal inflation is used.
        View autoLayoutView = AutoLayoutHelper.createAutoLayoutView(name, context, attrs);
        return autoLayoutView == null ? super.onCreateView(name, context, attrs) : autoLayoutView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }


    /**
     * 初始化控件
     */
    private void initWidgets() {
        setContentView(R.layout.account_login_activity);

        // Both dimensions of the window are set to MATCH_PARENT so the drawer can span the whole
        // window.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        mDrawer = findViewById(R.id.drawer);
        mCloseImg = findViewById(R.id.img_close);
        mContent = findViewById(R.id.content);
        mDrawer.setExpandedOffset(AutoUtils.scaleValue(0));
        mDrawer.setClosedOnTouchOutside(true);

        mFragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the restored fragment is found here and reused as is.
        // Only a newly created fragment is traced and given arguments. The replace below runs in
        // both cases.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.content);

        if (fragment == null) {

            fragment = new AccountMobileLoginFragment();
            if (!mIsMobileLoginShown) {
                if (mHasSimCard) {
                    TraceHelper.onEventRegisterNew(this,"mobile_login_show",mSource,1);
                } else {
                    TraceHelper.onEventRegisterNew(this,"mobile_login_show",mSource,0);
                }
            }
            mIsMobileLoginShown = true;
            Bundle bundle = new Bundle();
            bundle.putString("extra_title_type", mTitleType);
            bundle.putString("extra_source", mSource);
            bundle.putString("from", fromType);
            bundle.putBoolean(IS_LAST_FRAGMENT, true);

            fragment.setArguments(bundle);
        }


        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment);

        ft.commit();

        // The open animation is posted to the decor view with a 100 ms delay, so it starts after
        // the current setup has finished rather than inside onCreate.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawer.animateOpen();
            }
        }, 100);
    }

    /**
     * 初始化动作
     */
    private void initWidgetsActions() {


        // Every animated close ends here. The listener posts AccountCloseEvent and then finishes,
        // using finishAfterTransition on API 21 and later.
        mDrawer.setOnDrawerCloseListener(new SuperSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                BusProvider.post(new AccountCloseEvent());
                if (Build.VERSION.SDK_INT>=21){
                    finishAfterTransition();
                }else {
                    finish();
                }
            }
        });


        mDrawer.setOnDrawerScrollListener(new SuperSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                // Skipped after a close click, which already schedules its own keyboard hide.
                if (!mIsClosing) {
                    KeyboardController.hideKeyboard(AccountLoginActivity.this);
                }
            }

            @Override
            public void onScroll(int offsetY, float percentage) {
            }

            @Override
            public void onScrollEnded() {

            }
        });

        // On touch down, the close image stops its parent from intercepting, so a tap reaches the
        // click listener. Once the finger has moved down by more than the touch slop, interception
        // is allowed again so the parent can take over the drag. Returning false leaves click
        // handling in place.
        View.OnTouchListener closeTouchListener = new View.OnTouchListener() {
            private float mLastDownY;
            private int mTouchSlop = ViewConfiguration
                    .get(AccountLoginActivity.this).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastDownY = event.getY();
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only downward movement counts. For example, with a slop of 8, a down
                        // event at y=100 followed by a move to 109 gives 9 > 8 and releases the
                        // parent, but a move to 95 does not.
                        if (event.getY() - mLastDownY > mTouchSlop) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        };
        mCloseImg.setOnTouchListener(closeTouchListener);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowConfirmDialogWhenExit) {
                    showConfirmDialog();
                } else {
                    mIsClosing = true;
                    mDrawer.animateClose();
                    // Called right after the close animation starts, while the fragment is still
                    // in the content area, so the mobile_login_close event can still be traced.
                    AccountLoginActivity.this.onCloseEvent();
                    // 因为上一步有动画
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardController.hideKeyboard(AccountLoginActivity.this);
                        }
                    }, 300);
                }
            }
        });

        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch down anywhere in the content area hides the keyboard. Returning false
                // lets the touch go on to the view's normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardController.hideKeyboard(AccountLoginActivity.this);
                }
                return false;
            }
        });
    }


    @Subscriber
    public void onStartInputEvent(AccountStartInputEvent event) {
        mShowConfirmDialogWhenExit = event.hasInput;
    }

    @Subscriber
    public void onFinishEvent(AccountFinishEvent event) {
        // RESULT_OK is set only when "from" matches one of these two values, ignoring case.
        // Otherwise no result is set here.
        if (("tab_task".equalsIgnoreCase(fromType)
                || "tab_mini".equalsIgnoreCase(fromType))) {
            setResult(Activity.RESULT_OK);
        }

        // With animation, finishing happens later in the drawer's close listener. Without it, the
        // activity finishes at once and no AccountCloseEvent is posted.
        if (event.withAnimation) {
            mDrawer.animateClose();
        } else {
            if (Build.VERSION.SDK_INT >= 21){
                finishAfterTransition();
            }else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // When a back stack entry was popped, fragments are told through AccountBackEvent. Only an
        // empty back stack leads to the exit path below.
        if (mFragmentManager.popBackStackImmediate()) {
            BusProvider.post(new AccountBackEvent());
        } else {
            if (mShowConfirmDialogWhenExit) {
                showConfirmDialog();
            } else {
                mDrawer.animateClose();
                onCloseEvent();
            }
        }
    }

    /**
     * Hides the keyboard first so it does not cover the dialog. The dialog is kept in a field so
     * onDestroy can dismiss it if it is still showing.
     */
    void showConfirmDialog() {
        onEvent("cancel_register_dialog_show", mSource);
        KeyboardController.hideKeyboard(AccountLoginActivity.this);
        mConfirmDialog = new AccountAlertDialog.Builder(AccountLoginActivity.this).setMessage(getString(R.string.account_confirm_give_up_register))
                .setPositiveButton(getString(R.string.account_continue_register), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onEvent("cancel_register_click_continue", mSource);
                    }
                })
                .setNegativeButton(getString(R.string.account_give_up), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onEvent("cancel_register_click_confirm", mSource);
                        dialog.dismiss();
                        // Cleared before the close starts, so a later back press no longer brings
                        // up the dialog again.
                        mShowConfirmDialogWhenExit = false;
                        mDrawer.animateClose();
                    }
                }).build();
        mConfirmDialog.show();
    }

    public void onEvent(String tag, String label) {

        // Forwards to the two-argument-plus-label form of onEventRegisterNew. Unlike
        // mobile_login_show, it carries no SIM flag.
        TraceHelper.onEventRegisterNew(this,tag,label);
    }

    void onCloseEvent() {
        // Returns without tracing if initWidgets has not yet set up the fragment manager.
        if (mFragmentManager == null) {
            return;
        }

        Fragment fragment = mFragmentManager.findFragmentById(R.id.content);
        // The close is traced only when the mobile login fragment is the one in the content area.
        if (fragment instanceof AccountMobileLoginFragment) {
            onEvent("mobile_login_close", mSource);
        }
    }

    @Subscriber
    public void onModifyProfileEvent(AccountModifyProfileEvent event) {
    }
}
