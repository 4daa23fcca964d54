/*
 * Decides whether to show an in-app popup for an incoming push message over the current foreground
 * activity, and which kind. showNotifyInternal chooses between three forms: the older two-button
 * dialog when PushDialogConfig enables it, a centered strong dialog for strong messages that are
 * not red packets, and a sliding FloatDialog for everything else. Before showing, it checks
 * AlertManager and FloatDialog.hasDialogShow for a popup already on screen, and it returns false
 * whenever nothing was shown. Every show, click, close and dismiss is reported through
 * MessageShowHandler.onEvent, tagged with one of the three flag constants.
 */
package com.ss.android.newmedia.message.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.helper.AlertManager;
import com.ss.android.newmedia.message.MessageEntity;
import com.ss.android.newmedia.message.MessageShowHandler;

public class NotifyServiceWindow {

    /**
     * These flags are passed to MessageShowHandler.onEvent to mark which popup form produced an
     * event: 1 for the strong dialog, 2 for the float dialog and -1 for the old dialog.
     */
    public static final int STRONG_MESSAGE_FLAG = 1;
    public static final int NORMAL_MESSAGE_FLAG = 2;
    public static final int OLD_DIALOG_FLAG = -1;

    private static final String TAG = "NotifyServiceWindow";

    private static String sScreenName;

    public static void setScreenName(String screenName) {
        sScreenName = screenName;
    }

    private NotifyServiceWindow() {

    }

    /**
     * Returns true only when a popup was actually shown. It returns false when there is no current
     * activity, the current activity is a splash screen, another alert or float dialog is up, the
     * normal popup is turned off in config, FloatDialog.show() declines, or any exception is
     * thrown. The title parameter is not read; titles come from messageEntity.
     */
    public static boolean showNotifyInternal(final MessageEntity messageEntity,
                                             final String title,
                                             final Intent intent) {
        try {
            BaseAppData appData = BaseAppData.inst();
            Activity activity = appData.getCurrentActivity();
            if (activity == null || activity instanceof AbsSplashActivity) {
                return false;
            }

            AlertManager alertManager = appData.getAlertManager();
            // The old-dialog switch takes precedence over both newer forms, and in this mode only
            // AlertManager is checked, not FloatDialog.
            if (PushDialogConfig.inst(activity).isShowOldPushDialog()) {
                if (!alertManager.hasAlertShowing()) {
                    Dialog dialog = buildOldNotifyDialog(activity, messageEntity.title, messageEntity.text, intent, messageEntity.id);
                    // Registering the dialog with AlertManager is what lets later hasAlertShowing
                    // checks see it and refuse a second popup.
                    alertManager.setAlertDialog(dialog);
                    dialog.show();
                    MessageShowHandler.onEvent(activity.getApplicationContext(), "news_alert_show", messageEntity.id, OLD_DIALOG_FLAG, false);
                } else {
                    return false;
                }
            } else {
                // Strong messages get a centered dialog, except red packets which use the float dialog like normal ones
                if (messageEntity.extraStrData.ruleDesc.isStrong) {
                    if (messageEntity.extraStrData.isRedPacket) {
                        // Red packets pass through exactly the same checks as the normal branch
                        // below, including the isShowNormalPushPopDialog switch.
                        if (!FloatDialog.hasDialogShow() && !alertManager.hasAlertShowing() && PushDialogConfig.inst(activity).isShowNormalPushPopDialog()) {
                            FloatDialog floatDialog = showNormalNotifyDialog(activity, intent, messageEntity);
                            // The show event is logged only when FloatDialog accepted the show;
                            // otherwise the call reports failure.
                            if (floatDialog.show()) {
                                MessageShowHandler.onEvent(activity.getApplicationContext(), "news_alert_show", messageEntity.id, NORMAL_MESSAGE_FLAG, false);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        // The strong dialog ignores isShowNormalPushPopDialog and only requires
                        // that no alert or float dialog is on screen.
                        if (alertManager.hasAlertShowing() || FloatDialog.hasDialogShow()) {
                            return false;
                        }
                        Dialog dialog = buildNotifyDialog(activity, intent, messageEntity);
                        alertManager.setAlertDialog(dialog);
                        dialog.show();
                        MessageShowHandler.onEvent(activity.getApplicationContext(), "news_alert_show", messageEntity.id, STRONG_MESSAGE_FLAG, false);
                    }
                } else {
                    if (!FloatDialog.hasDialogShow() && !alertManager.hasAlertShowing() && PushDialogConfig.inst(activity).isShowNormalPushPopDialog()) {
                        FloatDialog floatDialog = showNormalNotifyDialog(activity, intent, messageEntity);
                        if (floatDialog.show()) {
                            MessageShowHandler.onEvent(activity.getApplicationContext(), "news_alert_show", messageEntity.id, NORMAL_MESSAGE_FLAG, false);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds and wires the float dialog but does not show it; the caller calls show() and checks
     * its result. Only the message text and an optional image are displayed, with no title.
     */
    private static FloatDialog showNormalNotifyDialog(final Activity activity, final Intent intent, final MessageEntity messageEntity) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View floatView = layoutInflater.inflate(R.layout.alert_notify_normal_dialog, null);
        final View closeBtn = floatView.findViewById(R.id.btn_close);
        ImageView closeIV = (ImageView) floatView.findViewById(R.id.close_image);
        View containerView = floatView.findViewById(R.id.content_box);
        TextView contentTV = (TextView) floatView.findViewById(R.id.content);
        contentTV.setText(messageEntity.text);
        final Drawable mCloseDrawable = VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_push_dialog_close_svg, null);
        closeIV.setImageDrawable(mCloseDrawable);


        final AsyncImageView asyncImageView = (AsyncImageView) floatView.findViewById(R.id.image);
        // An empty or null URL hides the image view, so the text takes its space.
        if (TextUtils.isEmpty(messageEntity.imageUrl)) {
            asyncImageView.setVisibility(View.GONE);
        } else {
            asyncImageView.setVisibility(View.VISIBLE);
            asyncImageView.setUrl(messageEntity.imageUrl);
        }

        final FloatDialog floatDialog = new FloatDialog(activity, floatView);
        final Context context = activity.getApplicationContext();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatDialog.dismiss(true);
                MessageShowHandler.onEvent(context, "news_alert_close", messageEntity.id, NORMAL_MESSAGE_FLAG, false);
            }
        });

        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatDialog.dismiss(false);
                MessageShowHandler.onEvent(context, "news_alert_click", messageEntity.id, NORMAL_MESSAGE_FLAG, false);
                // Because this starts from the application context, Android requires the intent to
                // carry FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                context.startActivity(intent);
            }
        });

        floatDialog.setFloatDialogListener(new FloatDialog.FloatDialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss(boolean complete, boolean flippedPan) {
                // A completed dismissal is logged as an auto-dismiss. The message is then passed
                // to MessageShowHandler.proxyShowWithNotification with fromLiteDialog set to true.
                // A pan dismissal is only logged, and any other dismissal logs nothing.
                if (complete) {
                    MessageShowHandler.onEvent(context, "news_alert_auto_dismiss", messageEntity.id, NORMAL_MESSAGE_FLAG, false);
                    messageEntity.fromLiteDialog = true;
                    MessageShowHandler.proxyShowWithNotification(activity, BaseAppData.inst(), messageEntity);
                } else if (flippedPan) {
                    MessageShowHandler.onEvent(context, "news_alert_pan_dismiss", messageEntity.id, NORMAL_MESSAGE_FLAG, false);
                }
            }
        });

        return floatDialog;
    }

    /**
     * The strong dialog shows the title, text and image, and touches outside it do not cancel it.
     * Its show and dismiss listeners are empty.
     */
    private static Dialog buildNotifyDialog(final Activity activity,
                                            final Intent intent,
                                            final MessageEntity messageEntity) {
        final Context context = activity.getApplicationContext();
        StrongNotifyDialog dialog = new StrongNotifyDialog(activity);
        dialog.setTitle(messageEntity.title);
        dialog.setContent(messageEntity.text);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setImage(messageEntity.imageUrl);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClickPositive(View v) {
                // The launch is wrapped so that a failing startActivity does not escape the click
                // handler; the click event is logged before the launch is attempted.
                try {
                    MessageShowHandler.onEvent(context, "news_alert_click", messageEntity.id, STRONG_MESSAGE_FLAG, false);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickNegative(View v) {
                MessageShowHandler.onEvent(context, "news_alert_close", messageEntity.id,STRONG_MESSAGE_FLAG, false);
            }
        });
        return dialog;
    }

    /**
     * The old dialog uses only the title, content and id of the message, and has no image.
     */
    private static Dialog buildOldNotifyDialog(final Activity activity,
                                               final String title,
                                               final String content,
                                               final Intent intent,
                                               final int messageId) {
        final Context context = activity.getApplicationContext();
        NotifyDialog dialog = new NotifyDialog(activity);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setBtnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the switch, so either button closes it. The
                // positive button opens the intent without logging a click event, unlike the other
                // two forms.
                dialog.dismiss();
                switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    MessageShowHandler.onEvent(context, "news_alert_close", messageId, OLD_DIALOG_FLAG, false);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        });
        return dialog;
    }

    /**
     * Title, content and listener are kept in fields and applied only in onCreate, which Dialog
     * runs on the first show(). The setters must therefore be called before showing; later calls
     * do not update views that already exist.
     */
    private static class NotifyDialog extends Dialog {

        private String mTitle;
        private String mContent;
        private OnClickListener mListener;

        public NotifyDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView, or it
            // throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.alert_notify_dialog);

            TextView titleView = (TextView)this.findViewById(R.id.title);
            titleView.setText(mTitle);
            TextView contentView = (TextView)this.findViewById(R.id.content);
            contentView.setText(mContent);

            View negativeBtn = this.findViewById(R.id.btn_left);
            View positiveBtn = this.findViewById(R.id.btn_right);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, the buttons do nothing and the dialog stays open.
                    if (mListener != null) {
                        mListener.onClick(NotifyDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(NotifyDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public void setBtnClickListener(OnClickListener listener) {
            mListener = listener;
        }
    }

    /**
     * Button callbacks for the strong dialog: the positive button logs a click and opens the
     * target intent, and the negative button only logs a close.
     */
    public interface DialogClickListener {
        void onClickPositive(View v);
        void onClickNegative(View v);
    }
}
