/*
 * Provides an abstract comment-input dialog that moves among three states: keyboard shown, emoji
 * board shown, and both hidden. It sizes the emoji board to the last measured keyboard height.
 * Subclasses supply the layout and views through the abstract getters. onCreate sets the content,
 * binds listeners and installs a layout listener that recomputes mImeHeight from where the
 * window's decor view ends on screen. onStart applies the initial state and registers for bus
 * events, and onStop undoes the registration. Switching from emoji back to keyboard defers hiding
 * the board through mHideEmojiBoardView until the measured keyboard height is close to its earlier
 * value.
 */
package com.ss.android.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.emoji.view.EmojiBoard;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import com.ss.android.newmedia.app.DailyRemindHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的基类dialog
 * <p/>
 * 1）高度管理
 * <p/>
 * dialog可作为输入框，处于键盘显示、Emoji显示以及两者均隐藏三种状态之一，目前三种状态分别定义如下：
 * <p/>
 * KEYBOARD_SHOW=1;表示键盘显示
 * EMOJI_SHOW=2;表示Emoji显示
 * KEYBOARD_EMOJI_HIDE=3;表示键盘和emoji均隐藏
 * <p/>
 * 模块中均使用上述形式来管理状态，切换方式有    1）点击emoji图标
 * 2）点击键盘图标
 * 3）点击输入框（键盘弹出场景
 * <p/>
 * <p/>
 * 2）键盘高度
 * 本类根据窗口位置和屏幕高度获取并缓存键盘高度，
 * 切换状态时按该高度设定Emoji面板高度
 *
 */
public abstract class EmojiImeDialog extends Dialog {
    /**
     * Fallback emoji board height in dp. init() converts it to px to seed mImeHeight before any
     * keyboard height has been measured.
     */
    public static final int DEFAULT_EMOJI_BOARD_HEIGHT_IN_DP = 263;
    public static final int STATUS_KEYBOARD_SHOW = 1;
    public static final int STATUS_EMOJI_SHOW = 2;
    public static final int STATUS_KEYBOARD_EMOJI_HIDE = 3;
    /**
     * Passed to PatchProxy.isSupport at the top of most methods; when that call returns true, the
     * method's own body is skipped in favour of PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay in ms between checks of whether the keyboard height has settled before the emoji board
     * is hidden.
     */
    private static final int IME_HEIGHT_DELAY = 200;
    /**
     * Debounce window in ms given to the listener shared by the emoji and keyboard buttons, so
     * repeated taps within it do not toggle states again.
     */
    private static final int DEBOUNCE_DELAY = 700;
    /**
     * State that onStart applies each time the dialog starts; setInitShowEmoji chooses between the
     * keyboard and emoji values.
     */
    public int mInitStatus = STATUS_KEYBOARD_SHOW;
    protected boolean mBanFace;
    /**
     * Current state, one of the three STATUS constants. It starts as hidden and only setStatus
     * writes it.
     */
    private int mStatus = STATUS_KEYBOARD_EMOJI_HIDE;
    /**
     * State held before the last change made by setStatus. The keyboard branch of setStatus and
     * onKeyBoardShown read it to tell where a switch came from.
     */
    private int mOldStatus = STATUS_KEYBOARD_EMOJI_HIDE;
    /**
     * Seeded by init() and then updated by the decor layout listener as screen height minus the
     * window's bottom edge; for example, a 2000 px screen with the window ending at 1250 gives
     * 750.
     */
    private int mImeHeight; //键盘高度
    /**
     * Snapshot of mImeHeight taken in handleImeBtnClick. The keyboard height counts as settled
     * once the measured height is within 20 px of it again.
     */
    private int mOldImeHeight;
    /**
     * Handler bound to the thread that builds the dialog; it schedules mHideEmojiBoardView, and
     * onStop removes any pending post.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by the emoji and keyboard buttons; the tapped view decides whether to switch to the
     * keyboard or to the emoji board, and which analytics event is logged.
     */
    private DebouncingOnClickListener mOnClickListener = new DebouncingOnClickListener(DEBOUNCE_DELAY) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 44096, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 44096, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Going through handleImeBtnClick snapshots the current height before switching, so
            // the delayed hide can later compare the remeasured height against it.
            if (view == getImeBtn()) {
                handleImeBtnClick();
                JSONObject params = new JSONObject();
                try {
                    params.put("source", "comment");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("emoticon_keyboard", params);

            } else if (view == getEmojiBtn()) {
                Bundle bundle = new Bundle();
                Window window = getWindow();
                bundle.putString("source", "comment");
                // Without a window, the status key is left out but the event is still sent.
                if (window != null) {
                    if (KeyboardController.isKeyboardShown(window.getDecorView())) {
                        bundle.putString("status", "keyboard");
                    } else {
                        bundle.putString("status", "no_keyboard");
                    }
                }
                AppLogNewUtils.onEventV3Bundle("emoticon_click", bundle);
                // Logging comes first, so the recorded keyboard status reflects the state before
                // this switch hides the keyboard.
                setStatus(STATUS_EMOJI_SHOW);
            }
        }
    };
    /**
     * Hides the emoji board and restores a full-height window, but only once mImeHeight is within
     * 20 px of the snapshot. Until then it reposts itself every IME_HEIGHT_DELAY ms. It stops when the board is
     * null or the dialog is no longer showing.
     */
    private Runnable mHideEmojiBoardView = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44100, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44100, new Class[0], Void.TYPE);
                return;
            }
            if (getEmojiBoardView() != null && isShowing()) {
                if (Math.abs(mImeHeight - mOldImeHeight) < 20) {
                    Window window = getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        // setAttributes is called only when the height differs from MATCH_PARENT,
                        // i.e. when the fixed emoji-state height is still in place.
                        if (params.height != WindowManager.LayoutParams.MATCH_PARENT) {
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(params);
                        }
                    }
                    UIUtils.setViewVisibility(getEmojiBoardView(), View.GONE);
                } else {
                    //保证延迟到键盘高度不再改变了再隐藏emoji面板
                    mHandler.postDelayed(mHideEmojiBoardView, IME_HEIGHT_DELAY);

                }
            }
        }
    };

    public EmojiImeDialog(Context context) {
        super(context);
        init();
    }

    public EmojiImeDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public EmojiImeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Seeds mImeHeight so the first switch to emoji has a size before any layout is measured; for
     * example, 263 dp at density 3 gives 789 px.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44081, new Class[0], Void.TYPE);
            return;
        }
        mImeHeight = (int) (UIUtils.dip2Px(getContext(), DEFAULT_EMOJI_BOARD_HEIGHT_IN_DP));
    }

    /**
     * Makes the dialog window fill the screen in both directions; onCreate calls it after the
     * views are bound.
     */
    public void initWindowParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44082, new Class[0], Void.TYPE);
            return;
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Sets the starting visibility when the content is created. With faces banned, both toggle
     * buttons and the common emoji board are hidden. Otherwise one toggle is visible: the emoji
     * button in the keyboard or hidden state, and the keyboard button in the emoji state.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44083, new Class[0], Void.TYPE);
            return;
        }
        if (mBanFace) {
            UIUtils.setViewVisibility(getImeBtn(), View.GONE);
            UIUtils.setViewVisibility(getEmojiBtn(), View.GONE);
            UIUtils.setViewVisibility(getCommonEmojiBoardView(), View.GONE);
        } else {
            if (mStatus == STATUS_KEYBOARD_SHOW || mStatus == STATUS_KEYBOARD_EMOJI_HIDE) {
                UIUtils.setViewVisibility(getImeBtn(), View.GONE);
                UIUtils.setViewVisibility(getEmojiBtn(), View.VISIBLE);
            } else if (mStatus == STATUS_EMOJI_SHOW) {
                UIUtils.setViewVisibility(getImeBtn(), View.VISIBLE);
                UIUtils.setViewVisibility(getEmojiBtn(), View.GONE);
            }
            // The common emoji row appears only when the AB setting enables it, whereas
            // banFace(false) shows it unconditionally.
            UIUtils.setViewVisibility(getCommonEmojiBoardView(), AppData.inst().getAbSettings().showOftenEmoji() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reached from the keyboard button and from a touch on the input field. The snapshot taken
     * here is what onKeyBoardShown and mHideEmojiBoardView compare with the remeasured height.
     */
    public void handleImeBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44084, new Class[0], Void.TYPE);
            return;
        }
        mOldImeHeight = mImeHeight;
        setStatus(STATUS_KEYBOARD_SHOW);
    }

    /**
     * Stores the flag that initView and setStatus consult, and applies visibility at once using
     * initView's rules. The difference is that allowing faces here always shows the common emoji
     * board.
     */
    public void banFace(boolean banFace) {
        if (PatchProxy.isSupport(new Object[]{new Byte(banFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44085, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(banFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44085, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        this.mBanFace = banFace;
        if (banFace) {
            UIUtils.setViewVisibility(getImeBtn(), View.GONE);
            UIUtils.setViewVisibility(getEmojiBtn(), View.GONE);
            UIUtils.setViewVisibility(getCommonEmojiBoardView(), View.GONE);
        } else {
            if (mStatus == STATUS_KEYBOARD_SHOW || mStatus == STATUS_KEYBOARD_EMOJI_HIDE) {
                UIUtils.setViewVisibility(getImeBtn(), View.GONE);
                UIUtils.setViewVisibility(getEmojiBtn(), View.VISIBLE);
            } else if (mStatus == STATUS_EMOJI_SHOW) {
                UIUtils.setViewVisibility(getImeBtn(), View.VISIBLE);
                UIUtils.setViewVisibility(getEmojiBtn(), View.GONE);
            }
            UIUtils.setViewVisibility(getCommonEmojiBoardView(), View.VISIBLE);
        }
    }

    /**
     * 触摸其他区域消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the root view never arrive here because its listener consumes them, so only
        // touches outside it hide the keyboard and dismiss.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 44086, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 44086, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        onBackPressed();
        return true;
    }

    /**
     * Copies the string map into a JSONObject and logs it under the event name. Any failure in
     * that branch is swallowed. A null map logs the event with no parameters.
     */
    public void onEvent(String event, Map<String, String> mapParams) {
        if (PatchProxy.isSupport(new Object[]{event, mapParams}, this, changeQuickRedirect, false, 44087, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, mapParams}, this, changeQuickRedirect, false, 44087, new Class[]{String.class, Map.class}, Void.TYPE);
            return;
        }
        if (mapParams != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                AppLogNewUtils.onEventV3(event, jsonObject);
            } catch (Throwable e) {
            }
        } else {
            AppLogNewUtils.onEventV3(event, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44088, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44088, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // In either lock-screen context, the window gets flags to show above the keyguard and
        // dismiss it.
        if (ChargeLockScreenHelper.getInstance().isInLockScreenState() || DailyRemindHelper.inst().isShowOnLockScreen()) {
            //当前是锁屏界面, 让dialog显示在锁屏界面之上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before bindView lets the subclass find its views,
        // and initView and the listeners below use those views.
        setContentView(getLayoutId());
        bindView();
        initView();

        getInputEdtTxt().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 44097, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 44097, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                // Only ACTION_DOWN triggers the switch. Returning false lets the EditText still
                // handle the touch itself, for example focus and cursor placement.
                if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
                    //点击输入框时切换到键盘
                    handleImeBtnClick();
                }
                return false;
            }
        });

        getEmojiBtn().setOnClickListener(mOnClickListener);
        getImeBtn().setOnClickListener(mOnClickListener);
        // Consumes every touch on the root content, so taps inside the panel do not fall through
        // to onTouchEvent and dismiss the dialog.
        getDialogRootView().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initWindowParam();
        final Window window = getWindow();
        if (window != null) {
            // Returns false, so the decor view handles touches as it would with no listener.
            window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        if (window != null) {
            // Runs after each layout of the decor view. The gap between the window's bottom edge
            // and the screen bottom is taken as the keyboard height, and a visible keyboard
            // triggers onKeyBoardShown.
            window.getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 44098, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 44098, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    int screenHeight = UIUtils.getScreenHeight(getContext());
                    View decorView = window.getDecorView();
                    int height = decorView.getHeight();
                    int[] location = new int[2];
                    decorView.getLocationOnScreen(location);
                    int bottomY = location[1] + height;
                    // Only a bottom edge strictly inside the screen updates the height. For
                    // example, a 2000 px screen with the window ending at 1200 sets 800, while a
                    // window ending at 2000 keeps the last value.
                    if (bottomY > 0 && bottomY < screenHeight) {
                        mImeHeight = screenHeight - bottomY;
                    }
                    if (KeyboardController.isKeyboardShown(getWindow().getDecorView())) {
                        onKeyBoardShown();
                    }
                }
            });
        }
    }

    /**
     * Called from onCreate right after setContentView, so subclasses can resolve the views that
     * the getters below return.
     */
    public abstract void bindView();

    public abstract int getLayoutId();

    public abstract EditText getInputEdtTxt();

    public abstract View getImeBtn();

    /**
     * setStatus sizes this board to mImeHeight: through setHeight when it is an EmojiBoard,
     * otherwise through its layout params.
     */
    public abstract View getEmojiBoardView();

    public abstract View getCommonEmojiBoardView();

    public abstract View getDialogRootView();

    public abstract View getEmojiBtn();

    /**
     * Takes effect on the next onStart, which applies mInitStatus.
     */
    public void setInitShowEmoji(boolean initShowEmoji) {
        if (initShowEmoji) {
            mInitStatus = STATUS_EMOJI_SHOW;
        } else {
            mInitStatus = STATUS_KEYBOARD_SHOW;
        }
    }

    /**
     * Runs from onStart and on each detail-page resume event. Outside the emoji state, it posts to
     * the input field so the focus and keyboard requests run later, and skips them if the dialog
     * has closed by then. In the emoji state, it marks soft input as always hidden so the keyboard
     * stays down over the board.
     */
    public void reSetSoftInputMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44089, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44089, new Class[0], Void.TYPE);
            return;
        }
        if (getWindow() != null) {
            if (mStatus != STATUS_EMOJI_SHOW) {
                getInputEdtTxt().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44099, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44099, new Class[0], Void.TYPE);
                            return;
                        }
                        if (!isShowing()) {
                            return;
                        }
                        try {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            getInputEdtTxt().requestFocus();
                            KeyboardController.showKeyboard(getContext(), getInputEdtTxt());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * Bus callback, delivered only between the register call in onStart and the unregister call in
     * onStop.
     */
    @Subscriber
    public void onResume(DetailPageOnResumeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 44090, new Class[]{DetailPageOnResumeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 44090, new Class[]{DetailPageOnResumeEvent.class}, Void.TYPE);
            return;
        }
        reSetSoftInputMode();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44091, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Resetting to hidden first clears the state left from a previous showing. That way,
        // setStatus(mInitStatus) runs its full switch for the keyboard or emoji state instead of
        // returning early on a match.
        setStatus(STATUS_KEYBOARD_EMOJI_HIDE);
        setStatus(mInitStatus);
        reSetSoftInputMode();
        BusProvider.register(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44092, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Drops any pending settle check so it cannot run after the dialog stops.
        mHandler.removeCallbacks(mHideEmojiBoardView);
        BusProvider.unregister(this);
        KeyboardController.hideKeyboard(getContext(), getWindow());
    }

    /**
     * Central state switch. A request for the current state returns immediately; otherwise the old
     * state is saved to mOldStatus before the new one is applied. Each branch sets the window
     * height, the board size and visibility, the toggle buttons and the keyboard together.
     */
    private void setStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 44093, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 44093, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.mStatus == status) {
            return;
        }
        this.mOldStatus = mStatus;
        this.mStatus = status;
        if (status == STATUS_KEYBOARD_EMOJI_HIDE) {
            // Hidden state: the window is restored to MATCH_PARENT, the keyboard is closed, and
            // the board is removed unless faces are banned.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
            KeyboardController.hideKeyboard(getContext(), getWindow());
            if (!mBanFace) {
                UIUtils.setViewVisibility(getEmojiBoardView(), View.GONE);
                UIUtils.setViewVisibility(getEmojiBtn(), View.VISIBLE);
                UIUtils.setViewVisibility(getImeBtn(), View.GONE);
            }
        } else if (status == STATUS_EMOJI_SHOW) {
            WindowManager.LayoutParams window_params = getWindow().getAttributes();
            // The window gets a fixed height instead of MATCH_PARENT; for example, a 2000 px
            // screen minus a 60 px status bar gives 1940.
            window_params.height = UIUtils.getScreenHeight(getContext()) - UIUtils.getStatusBarHeight(getContext());//占满屏幕
            getWindow().setAttributes(window_params);
            // The board is sized to mImeHeight, which is the last measured keyboard height or the
            // default from init.
            int emojiBoardHeight = this.mImeHeight;
            if (getEmojiBoardView() instanceof EmojiBoard) {
                ((EmojiBoard) getEmojiBoardView()).setHeight(emojiBoardHeight);
            } else {
                ViewGroup.LayoutParams layoutParams = getEmojiBoardView().getLayoutParams();
                layoutParams.height = emojiBoardHeight;
                getEmojiBoardView().setLayoutParams(layoutParams);
            }
            UIUtils.setViewVisibility(getEmojiBoardView(), View.VISIBLE);
            UIUtils.setViewVisibility(getEmojiBtn(), View.GONE);
            UIUtils.setViewVisibility(getImeBtn(), View.VISIBLE);
            KeyboardController.hideKeyboard(getContext(), getWindow());
        } else if (status == STATUS_KEYBOARD_SHOW) {
            // Coming from hidden, the board is removed and the window restored at once. Coming
            // from the emoji state, the board and the fixed window height stay until
            // mHideEmojiBoardView finds the keyboard height settled.
            if (mOldStatus == STATUS_KEYBOARD_EMOJI_HIDE) {
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(windowParams);
                UIUtils.setViewVisibility(getEmojiBoardView(), View.GONE);
            }
            int emojiBoardHeight = this.mImeHeight;
            if (getEmojiBoardView() instanceof EmojiBoard) {
                ((EmojiBoard) getEmojiBoardView()).setHeight(emojiBoardHeight);
            } else {
                ViewGroup.LayoutParams layoutParams = getEmojiBoardView().getLayoutParams();
                layoutParams.height = emojiBoardHeight;
                getEmojiBoardView().setLayoutParams(layoutParams);
            }

            // With faces banned, both toggles stay hidden, so only the focus and keyboard steps
            // below apply.
            if (!mBanFace) {
                UIUtils.setViewVisibility(getEmojiBtn(), View.VISIBLE);
                UIUtils.setViewVisibility(getImeBtn(), View.GONE);
            }
            getInputEdtTxt().requestFocus();
            KeyboardController.showKeyboard(getContext(), getInputEdtTxt());
        }
    }

    public int getStatus() {
        return this.mStatus;
    }


    /**
     * Called by the layout listener whenever the keyboard is detected. For a switch from emoji to
     * keyboard whose height is within 20 px of the snapshot, it restarts the delayed hide; for
     * example, snapshot 789 and measured 800 qualifies, while 789 and 600 does not. It then sets
     * soft input to always hidden.
     */
    private void onKeyBoardShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44094, new Class[0], Void.TYPE);
            return;
        }
        if (mStatus == STATUS_KEYBOARD_SHOW && mOldStatus == STATUS_EMOJI_SHOW && isShowing() && Math.abs(mImeHeight - mOldImeHeight) < 20) {
            // Removing first keeps at most one pending check, even when many layout passes arrive
            // in a row.
            mHandler.removeCallbacks(mHideEmojiBoardView);
            //延迟隐藏emoji面板，等键盘高度稳定后再处理
            mHandler.postDelayed(mHideEmojiBoardView, IME_HEIGHT_DELAY);
        }

        Window window = getWindow();
        if (window != null && window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44095, new Class[0], Void.TYPE);
            return;
        }
        // The keyboard is hidden before dismissing; touches outside the root view also end up here
        // through onTouchEvent.
        KeyboardController.hideKeyboard(getContext(), getWindow());
        dismiss();
    }
}
