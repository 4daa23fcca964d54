package com.tt.miniapp.game.health.ui;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the game-health dialogs (prompts, verification): a dialog fragment shown over the game's
 * activity, that tells its dismiss listeners when it goes.
 */
public abstract class AbsDialog extends DialogFragment {
    /** A button of the dialog was pressed. */
    public interface BtnListener {
        void onBtnClick(AbsDialog dialog);
    }

    public interface OnButtonClickListener {
        void onClick(AbsDialog dialog);
    }

    public interface OnClickListener extends OnButtonClickListener {
    }

    public interface OnConfirmListener {
        void onConfirm(AbsDialog dialog);
    }

    /** The dialog went away. */
    public interface DismissCallback {
        void onDismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final List<Runnable> dismissActions = new ArrayList<>();

    public AbsDialog runOnDismiss(final DismissCallback callback) {
        if (callback != null) {
            dismissActions.add(new Runnable() {
                @Override
                public void run() {
                    callback.onDismiss();
                }
            });
        }
        return this;
    }

    public AbsDialog setOnDismissListener(final OnDismissListener listener) {
        if (listener != null) {
            dismissActions.add(new Runnable() {
                @Override
                public void run() {
                    listener.onDismiss();
                }
            });
        }
        return this;
    }

    public AbsDialog setDismissListener(OnDismissListener listener) {
        return setOnDismissListener(listener);
    }

    /** Shows the dialog over the activity; nothing happens once the activity is going. */
    public AbsDialog show(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
            show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        }
        return this;
    }

    /** Hides the dialog without dismissing it. */
    public void hide() {
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    /** Shows the dialog again after hide(). */
    public void showAgain() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (Runnable action : dismissActions) {
            action.run();
        }
    }
}
