package com.tt.miniapp.game.health.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.game.health.ui.AbsDialog;

/**
 * A prompt of the game-health rules: a title, a message, and one or two buttons. Without a left
 * text only the right button shows. A button with no listener closes the prompt.
 */
public class PromptDialog extends AbsDialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;
    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;

    public static PromptDialog newInst(CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, byte style) {
        PromptDialog dialog = new PromptDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.leftText = leftText;
        dialog.rightText = rightText;
        dialog.setCancelable(false);
        return dialog;
    }

    public static PromptDialog newInstance(CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, byte style) {
        return newInst(title, message, leftText, rightText, style);
    }

    public static PromptDialog create(CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, byte style) {
        return newInst(title, message, leftText, rightText, style);
    }

    public PromptDialog setNegativeClickListener(OnButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public PromptDialog setPositiveClickListener(OnButtonClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public PromptDialog setRefuseListener(OnButtonClickListener listener) {
        return setNegativeClickListener(listener);
    }

    public PromptDialog setResumeListener(OnButtonClickListener listener) {
        return setPositiveClickListener(listener);
    }

    public PromptDialog clickLeft(final BtnListener listener) {
        return setNegativeClickListener(listener == null ? null : new OnButtonClickListener() {
            @Override
            public void onClick(AbsDialog dialog) {
                listener.onBtnClick(dialog);
            }
        });
    }

    public PromptDialog clickRight(final BtnListener listener) {
        return setPositiveClickListener(listener == null ? null : new OnButtonClickListener() {
            @Override
            public void onClick(AbsDialog dialog) {
                listener.onBtnClick(dialog);
            }
        });
    }

    public PromptDialog setOnConfirmListener(final OnConfirmListener listener) {
        return setPositiveClickListener(listener == null ? null : new OnButtonClickListener() {
            @Override
            public void onClick(AbsDialog dialog) {
                listener.onConfirm(dialog);
            }
        });
    }

    @Override
    public PromptDialog runOnDismiss(DismissCallback callback) {
        super.runOnDismiss(callback);
        return this;
    }

    @Override
    public PromptDialog setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public PromptDialog show(FragmentActivity activity) {
        super.show(activity);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.microapp_g_prompt_dialog, container, false);
        bindText(root.findViewById(R.id.microapp_g_prompt_title), title);
        bindText(root.findViewById(R.id.microapp_g_prompt_message), message);
        bindButton((TextView) root.findViewById(R.id.microapp_g_prompt_left), leftText, leftListener);
        bindButton((TextView) root.findViewById(R.id.microapp_g_prompt_right), rightText, rightListener);
        return root;
    }

    private static void bindText(View view, CharSequence text) {
        ((TextView) view).setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, CharSequence text, final OnButtonClickListener listener) {
        bindText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(PromptDialog.this);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
