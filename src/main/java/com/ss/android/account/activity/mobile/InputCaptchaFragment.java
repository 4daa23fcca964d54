package com.ss.android.account.activity.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.account.R;

/**
 * Asks for the picture captcha the server sent (a base64 image): shows it with a field for the
 * answer and a message line. Tapping the picture asks for a new one; OK hands the answer back.
 */
public class InputCaptchaFragment extends DialogFragment {
    public interface Callback {
        void onOk(String captcha, int scene);

        void onRefreshCaptcha();
    }

    private String mCaptcha;
    private int mScenario;
    private Callback mCallback;
    private ImageView mCaptchaImage;
    private TextView mMessage;

    public static InputCaptchaFragment newInstance(String captcha, int scenario, Callback callback) {
        InputCaptchaFragment fragment = new InputCaptchaFragment();
        fragment.mCaptcha = captcha;
        fragment.mScenario = scenario;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        mCaptchaImage = new ImageView(getActivity());
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onRefreshCaptcha();
                }
            }
        });
        final EditText input = new EditText(getActivity());
        mMessage = new TextView(getActivity());
        layout.addView(mCaptchaImage);
        layout.addView(input);
        layout.addView(mMessage);
        updateCaptcha(mCaptcha, null);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onOk(input.getText().toString().trim(), mScenario);
                        }
                    }
                })
                .setNegativeButton(R.string.expire_platform_dlg_cancel, null)
                .create();
    }

    public void updateCaptcha(String captcha, String msg) {
        mCaptcha = captcha;
        if (mCaptchaImage != null && captcha != null) {
            try {
                byte[] data = Base64.decode(captcha, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                mCaptchaImage.setImageBitmap(bitmap);
            } catch (IllegalArgumentException ignored) {
                mCaptchaImage.setImageBitmap(null);
            }
        }
        if (mMessage != null) {
            mMessage.setText(msg);
        }
    }
}
