/*
 * Builds a bottom-anchored input dialog for editing either a user name or a signature, with limits
 * chosen in the constructor from the modify type and the user type. A TextWatcher re-measures the
 * text on every edit with calculateLength, enables confirm only once the minimum is reached, shows
 * the remaining allowance through mTipsFormat, and trims text that is longer than mMaxCount.
 * Callers set the tips format and the confirm listener, and can also set the initial text and the
 * title, before calling show(). Cancel hides the dialog, confirm only forwards to the listener,
 * and both record an analytics event. After onDestroy() drops the dialog, show() does nothing.
 */
package com.ss.android.article.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.mine.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 编辑用户信息dialog
 */
public class InputUserInfoDialog {
    /**
     * 修改名字
     */
    public static final int MODIFY_NAME_TYPE = 0;
    /**
     * 修改个性签名
     */
    public static final int MODIFY_DESC_TYPE = 1;
    /**
     * 用户昵称允许输入的最大长度
     */
    public static final int MAX_USER_NAME_LENGTH = 10;
    /**
     * 允许输入的最大字数
     */
    public static final int MAX_USER_DESC_LENGTH = 30;
    // 最小字数限制
    private static final int MIN_USER_NAME_LENGTH = 2;
    // 最小字数限制
    private static final int MIN_PGC_USER_DESC_LENGTH = 10;
    // 最小字数限制
    private static final int MIN_UGC_USER_DESC_LENGTH = 1;
    /**
     * Held weakly, so the keyboard and analytics code skip their work once the context has been
     * cleared.
     */
    private WeakReference<Context> mContextRef;
    private Dialog mDialog;
    private EditText mEditContent;
    private TextView mBtnConfirm;
    private TextView mNumberTips;
    private TextView mBtnCancel;
    private TextView mDialogTitle;
    private TextView mBottomTips;
    /**
     * Upper bound used for trimming. The constructor resets both limits, and setMaxCount can raise
     * this one above the per-type constant until the text next fits within that constant.
     */
    private int mMaxCount = MAX_USER_NAME_LENGTH;
    private int mMinCount = MIN_USER_NAME_LENGTH;
    private View.OnClickListener mClickConfirmListener;
    /**
     * Format taking one long, the remaining count. It must be set before the first text change or
     * an empty setEditContent call, because String.format throws on a null format.
     */
    private String mTipsFormat;
    // 修改类型
    private int mCurrentModifyType = MODIFY_NAME_TYPE;
    // 用户类型
    private int mCurrentUserType = 2;

    private TextWatcher mTextWatcher = new TextWatcher() {
        // Selection saved at the start of afterTextChanged, used as the point to delete back from
        // and as the cursor to restore afterwards.
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditContent.getSelectionStart();
            editEnd = mEditContent.getSelectionEnd();
            // Detached while it edits the text, so its own delete and setText calls do not
            // re-enter this method. It is re-attached at the end.
            mEditContent.removeTextChangedListener(mTextWatcher);
            long letterLength = calculateLength(s.toString());
            // Measured on the normalized text, so newlines and leading or trailing spaces never
            // count toward the minimum. For example, the name "a中" measures 0.5 + 1 = 1.5, which
            // rounds to 2 and enables confirm at a minimum of 2.
            mBtnConfirm.setEnabled(letterLength >= mMinCount);
            if (mCurrentModifyType == MODIFY_NAME_TYPE) {
                // 改名
                if (mMaxCount > MAX_USER_NAME_LENGTH && letterLength <= MAX_USER_NAME_LENGTH) {
                    mMaxCount = MAX_USER_NAME_LENGTH;
                }
                // The tip is measured against the constant, not against mMaxCount, and is clamped
                // at zero. For example, text measuring 7 against a limit of 10 shows 3.
                long remaining = MAX_USER_NAME_LENGTH - letterLength >= 0 ?
                        MAX_USER_NAME_LENGTH - letterLength : 0;
                mNumberTips.setText(String.format(mTipsFormat, remaining));
            } else if (mCurrentModifyType == MODIFY_DESC_TYPE) {
                // 改描述
                if (mMaxCount > MAX_USER_DESC_LENGTH && letterLength <= MAX_USER_DESC_LENGTH) {
                    mMaxCount = MAX_USER_DESC_LENGTH;
                }
                long remaining = MAX_USER_DESC_LENGTH - letterLength >= 0 ?
                        MAX_USER_DESC_LENGTH - letterLength : 0;

                mNumberTips.setText(String.format(mTipsFormat, remaining));
            }

            // 若字符长度大于最大字数限制，则将字符删除
            if (calculateLength(s.toString()) > mMaxCount) {
                while (calculateLength(s.toString()) > mMaxCount) {
                    // Drops the character just before the cursor (the last one when the cursor is
                    // at the start or unset), one at a time, until the text fits, moving the cursor
                    // back to match.
                    if (editStart <= 0) {
                        editStart = s.length();
                        editEnd = s.length();
                    }
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
                // Written back so the field shows the trimmed text. For example, with a limit of
                // 10, eleven CJK characters and the cursor at 11, one pass deletes [10,11),
                // leaving ten characters and the cursor at 10.
                mEditContent.setText(s);
            }
            // Restores the saved cursor, which has moved back by one for each character the loop
            // deleted.
            mEditContent.setSelection(editStart);
            mEditContent.addTextChangedListener(mTextWatcher);
        }
    };

    public InputUserInfoDialog(final Context context,
                               @MODIFY_TYPE final int modifyType,
                               final int userType) {
        // The modify type picks the layout and the limits. A name uses a maximum of 10 and a
        // minimum of 2. A signature uses a maximum of 30, with a minimum of 10 when userType is 0
        // and 1 otherwise.
        mCurrentUserType = userType;
        mCurrentModifyType = modifyType;
        mContextRef = new WeakReference<>(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        if (modifyType == MODIFY_NAME_TYPE) {
            view = layoutInflater.inflate(R.layout.dialog_input_user_rename, null);
            mMaxCount = MAX_USER_NAME_LENGTH;
            mMinCount = MIN_USER_NAME_LENGTH;
        } else {
            view = layoutInflater.inflate(R.layout.dialog_input_user_info, null);
            if (userType == 0) {
                mMaxCount = MAX_USER_DESC_LENGTH;
                mMinCount = MIN_PGC_USER_DESC_LENGTH;
            } else {
                mMaxCount = MAX_USER_DESC_LENGTH;
                mMinCount = MIN_UGC_USER_DESC_LENGTH;
            }
        }

        mDialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        mEditContent = (EditText) view.findViewById(R.id.edit_user_info);
        mBtnConfirm = (TextView) view.findViewById(R.id.confirm_user_info);
        mNumberTips = (TextView) view.findViewById(R.id.number_tips);
        mBottomTips = (TextView) view.findViewById(R.id.txt_bottom_tips);
        // Stays disabled until the watcher sees the measured text reach mMinCount.
        mBtnConfirm.setEnabled(false);
        mBtnCancel = (TextView) view.findViewById(R.id.cancel_user_info);

        if (modifyType == MODIFY_NAME_TYPE) {
            mBottomTips.setVisibility(View.VISIBLE);
        } else {
            // 只有PGC 用户 才显示 tips
            mBottomTips.setVisibility(userType == 0 ? View.VISIBLE : View.GONE);
        }

        mDialog = new Dialog(context, R.style.edit_user_info_dialog);
        mDialog.setContentView(view);
        // The window is set up after setContentView: full width, anchored to the bottom, and
        // asking for the keyboard to stay visible.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                onEvent("cancel");
            }
        });
        // Confirm does not dismiss the dialog. The caller's listener handles that and can read the
        // input through getContent().
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickConfirmListener != null) {
                    mClickConfirmListener.onClick(view);
                }
                onEvent("confirm");
            }
        });
        // Attached last, so text set later through setEditContent runs the limit checks and the
        // tip update.
        mEditContent.addTextChangedListener(mTextWatcher);
    }

    /**
     * The event name follows the modify type and the label names the button pressed. Nothing is
     * logged once the context is gone or when the type is neither constant.
     */
    public void onEvent(String eventLabel) {
        if (mContextRef == null || mContextRef.get() == null) {
            return;
        }
        if (mCurrentModifyType == MODIFY_NAME_TYPE) {
            MobClickCombiner.onEvent(mContextRef.get(), "account_setting_username", eventLabel);
        } else if (mCurrentModifyType == MODIFY_DESC_TYPE) {
            MobClickCombiner.onEvent(mContextRef.get(), "account_setting_signature", eventLabel);
        }
    }

    /**
     * Overrides the per-type limit after construction. A value above the constant is lowered again
     * by the watcher once the text fits.
     */
    public void setMaxCount(int countZh) {
        mMaxCount = countZh;
    }

    public void show() {
        if (mDialog == null) {
            return;
        }
        try {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);

            // The keyboard is requested for the edit field on each show, once the window exists.
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (mContextRef != null && mContextRef.get() != null) {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) mContextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mEditContent, 0);
                    }
                }
            });

            mDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 设置输入框中的内容
     *
     * @param content 内容
     */
    public void setEditContent(String content) {
        if (mEditContent != null) {
            // Non-empty content goes through setText, which runs the watcher for trimming and the
            // tip update, and the cursor then moves to the end.
            if (!StringUtils.isEmpty(content)) {
                mEditContent.setText(content);
                int length = 0;
                if (mEditContent.getText() != null && mEditContent.getText().toString() != null) {
                    length = mEditContent.getText().toString().length();
                }
                mEditContent.setSelection(length);
            } else {
                // Empty content leaves the field unchanged and shows the full allowance for the
                // type as remaining.
                if (mNumberTips != null) {
                    if (mCurrentModifyType == MODIFY_NAME_TYPE) {
                        mNumberTips.setText(String.format(mTipsFormat, MAX_USER_NAME_LENGTH));
                    } else if (mCurrentModifyType == MODIFY_DESC_TYPE) {
                        mNumberTips.setText(String.format(mTipsFormat, MAX_USER_DESC_LENGTH));
                    }
                }
            }
        }
    }

    /**
     * 获取输入的内容
     *
     * @return 输入的内容
     */
    public String getContent() {
        // Returns the raw text, not the normalized form that calculateLength measures.
        return mEditContent != null ? mEditContent.getText().toString() : null;
    }

    public void setPositiveButton(View.OnClickListener listener) {
        mClickConfirmListener = listener;
    }

    public void setDynamicNumberTipsFormat(String tipsFormat) {
        mTipsFormat = tipsFormat;
    }

    public void setDialogTitle(String title) {
        if (mDialogTitle != null && title != null) {
            mDialogTitle.setText(title);
        }
    }

    public void onDestroy() {
        hide();
        // Cleared after hiding, so later show() calls return early. hide() also tolerates a null
        // dialog.
        mDialog = null;
    }

    public void hide() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 统计字符串字符长度 ASCII字符占半个字 其他字符占一个
     */
    private long calculateLength(CharSequence c) {
        // Characters 1 to 126 count 0.5 and every other character counts 1, and Math.round rounds
        // halves up. For example, "abc" gives 1.5, which rounds to 2, a single "a" gives 1, and
        // empty text gives 0.
        double len = 0;
        // 去掉换行和首尾空格，合并连续空格
        c = c.toString().replaceAll("\n", "").trim();
        c = c.toString().replaceAll(" +", " ");

        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Source-only annotation that lets lint check that the constructor's modify type is one of the
     * two constants.
     */
    @IntDef ({MODIFY_NAME_TYPE, MODIFY_DESC_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MODIFY_TYPE {
    }
}
