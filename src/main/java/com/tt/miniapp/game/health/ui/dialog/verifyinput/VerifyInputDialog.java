package com.tt.miniapp.game.health.ui.dialog.verifyinput;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdp.AntiAddictionManager;
import com.bytedance.bdp.AntiAddictionVerifier;
import com.bytedance.bdp.ThreadUtils;
import com.ss.android.article.calendar.R;
import com.tt.miniapp.game.health.ui.AbsDialog;

/**
 * The real-name input of anti-addiction: the user's name and identity number, sent for
 * verification with the user id and where the request came from (arguments KEY_UID, KEY_FROM).
 * The left button (KEY_L_BTN_TXT) goes to the confirm listener. When the dialog goes, the verify
 * listener hears the last result: 0 verified, the failure code, or null when nothing was sent.
 */
public class VerifyInputDialog extends AbsDialog {
    /** Hears the end of the input. */
    public abstract class VerifyCallback {
        public abstract void onVerifyOver(Integer result);
    }

    private VerifyCallback verifyCallback;
    private OnButtonClickListener confirmListener;
    private Integer result;
    private boolean reported;
    private TextView errorView;

    public VerifyInputDialog() {
        setCancelable(false);
    }

    public VerifyInputDialog setOnVerifyListener(VerifyCallback callback) {
        this.verifyCallback = callback;
        return this;
    }

    public VerifyInputDialog setOnConfirmListener(OnButtonClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public VerifyInputDialog show(FragmentActivity activity) {
        super.show(activity);
        return this;
    }

    /** The keyboard opened or closed while the input shows: the input keeps it (true). */
    public boolean checkInput(boolean active, int bottomDistance) {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        View root = inflater.inflate(R.layout.microapp_g_verify_input_dialog, container, false);
        final EditText nameView = root.findViewById(R.id.microapp_g_verify_name);
        final EditText idView = root.findViewById(R.id.microapp_g_verify_id);
        errorView = root.findViewById(R.id.microapp_g_verify_error);
        TextView leftView = root.findViewById(R.id.microapp_g_verify_left);
        CharSequence leftText = args.getCharSequence("KEY_L_BTN_TXT");
        leftView.setText(leftText);
        leftView.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(VerifyInputDialog.this);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        final View submitView = root.findViewById(R.id.microapp_g_verify_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitView.setEnabled(false);
                errorView.setVisibility(View.GONE);
                submit(args.getString("KEY_UID"), nameView.getText().toString().trim(), idView.getText().toString().trim(), args.getString("KEY_FROM"), submitView);
            }
        });
        return root;
    }

    private void submit(final String uid, final String name, final String identityNumber, final String from, final View submitView) {
        final AntiAddictionVerifier.VerifyCallback callback = new AntiAddictionVerifier.VerifyCallback() {
            @Override
            public String getVerifyFrom() {
                return from;
            }

            @Override
            public void onFailed(int code, String message) {
                result = code;
                submitView.setEnabled(true);
                errorView.setText(message);
                errorView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                result = 0;
                dismissAllowingStateLoss();
            }
        };
        // The verifier waits for the server on the calling thread.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                AntiAddictionManager.getInst().requestLogin(uid, name, identityNumber, from, callback);
            }
        });
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!reported && verifyCallback != null) {
            reported = true;
            verifyCallback.onVerifyOver(result);
        }
    }
}
