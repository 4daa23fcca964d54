/*
 * Shows a bottom-anchored dialog where the user types or edits a free-text report comment. The
 * constructor reads timing values from resources and holds the Activity only weakly. onCreate
 * builds the views, seeds the editor from the first entry of the caller's list and, once the
 * dialog is shown, posts a delayed request for the soft keyboard. A TextWatcher keeps that first
 * list entry and the Done button's enabled state in step with the text. Done and the back area
 * each dismiss the dialog first and then call the matching caller listener, if one was set.
 */
package com.ss.android.article.base.feature.report.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.SSDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReportCommentDialog extends SSDialog implements View.OnClickListener {

    /**
     * Passed to each PatchProxy.isSupport guard in this class; when a guard returns true, the call
     * goes to PatchProxy.accessDispatch and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so the dialog does not keep the Activity alive; the delayed keyboard task checks that
     * it is still present before using it.
     */
    private WeakReference<Activity> mContextRef;
    private Resources mResources;
    private Handler mHandler;
    /**
     * The default of 250 only lasts until the constructor overwrites it with the
     * report_dialog_show_time resource.
     */
    private long mShowTime = 250;//show键盘的延时时间
    /**
     * Likewise replaced in the constructor by the report_dialog_dismiss_time resource.
     */
    private long mDismissTime = 200;

    private View mDialogBackLayout;
    private TextView mDoneTxt;
    private EditText mEditText;
    private OnItemClickListener<Void> onDoneBtnClickListener;
    private View.OnClickListener onBackBtnClickListener;
    /**
     * The caller's own list, not a copy: element 0 seeds the editor, and every text change writes
     * the trimmed text back into it, so the caller reads the final comment from its list.
     */
    private List<String> mComments;


    public ReportCommentDialog(Activity context) {
        // With no list, nothing is pre-filled and edits are not written back anywhere, so the text
        // lives only in the EditText.
        this(context, null);
    }

    public ReportCommentDialog(Activity context, List<String> comments) {
        super(context, R.style.report_dialog);
        mContextRef = new WeakReference<>(context);
        mResources = context.getResources();
        mComments = comments;
        mShowTime = mResources.getInteger(R.integer.report_dialog_show_time);
        mDismissTime = mResources.getInteger(R.integer.report_dialog_dismiss_time);
        // Bound to the main looper, so the delayed keyboard request runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39532, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39532, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_comment_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Gives a full-width, content-height window pinned to the bottom of the screen, with the
        // report dialog's own animation style.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.report_dialog_animation);
        mDialogBackLayout = findViewById(R.id.layout_dialog_back);
        mDoneTxt = (TextView) findViewById(R.id.txt_done);
        mEditText = (EditText) findViewById(R.id.edit_report_comment);

        // The watcher is attached before the pre-fill below, so setText there already fires
        // afterTextChanged, which rewrites element 0 in trimmed form and refreshes the Done
        // button.
        mEditText.addTextChangedListener(mTextWatcher);

        // Without a starting comment, the Done button keeps whatever enabled state the layout
        // gives it until the first edit.
        if( mComments != null && mComments.size() > 0) {
            setCommentContent(mComments.get(0));
            updateDoneButton();
        }

        mDialogBackLayout.setOnClickListener(this);
        mDoneTxt.setOnClickListener(this);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 39537, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 39537, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                // The keyboard request runs mShowTime milliseconds after the dialog appears, not
                // at once, and is skipped if the Activity has been collected or the editor is
                // missing.
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39538, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39538, new Class[0], Void.TYPE);
                                return;
                            }
                            if (mContextRef != null && mContextRef.get() != null && mEditText != null) {
                                InputMethodManager imm = (InputMethodManager) mContextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mEditText, 0);
                            }
                        }
                    }, mShowTime);
                }
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 39539, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 39539, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            if (mComments != null && mComments.size() > 0) {
                // Leading and trailing spaces never reach the caller; for example, typing "  spam
                // " stores "spam".
                mComments.set(0, s.toString().trim());
            }
            updateDoneButton();
        }
    };

    private void setCommentContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 39533, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 39533, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty content leaves the editor untouched and fires no text change.
        if(mEditText == null || StringUtils.isEmpty(content)) { return; }

        mEditText.setText(content);

        /* 光标移到文本末尾 */
        int selection;
        // For example, "spam" gives a selection of 4, which puts the cursor after the last
        // character; an empty editor gives 0.
        if (mEditText.getText() != null && !TextUtils.isEmpty(mEditText.getText().toString())) {
            selection = mEditText.getText().toString().length();
        } else {
            selection = 0;
        }
        mEditText.setSelection(selection);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39534, new Class[0], Void.TYPE);
            return;
        }
        // The default handling cancels the dialog first, and the back listener then gets a null
        // view, so listeners must not rely on their argument.
        super.onBackPressed();
        if (onBackBtnClickListener != null) {
            onBackBtnClickListener.onClick(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39535, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39535, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // The dialog is dismissed before the listener is notified, so the listener runs with it
        // already closed; the Done listener gets the clicked view, a null item and position 0.
        if(id == R.id.txt_done) {
            dismiss();
            if(onDoneBtnClickListener != null) {
                onDoneBtnClickListener.onItemClick(v, null, 0);
            }
        } else if(id ==R.id.layout_dialog_back) {
            dismiss();
            if (onBackBtnClickListener != null) {
                onBackBtnClickListener.onClick(v);
            }
        }
    }

    private void updateDoneButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39536, new Class[0], Void.TYPE);
            return;
        }
        // Enabled only for non-empty text. The check uses the untrimmed text, so spaces alone
        // still enable Done while element 0 holds an empty string.
        mDoneTxt.setEnabled(!TextUtils.isEmpty(mEditText.getText()));
    }

    public void setOnBackBtnClickListener(View.OnClickListener onBackBtnClickListener) {
        this.onBackBtnClickListener = onBackBtnClickListener;
    }

    public void setOnDoneBtnClickListener(OnItemClickListener<Void> onDoneBtnClickListener) {
        this.onDoneBtnClickListener = onDoneBtnClickListener;
    }

}
