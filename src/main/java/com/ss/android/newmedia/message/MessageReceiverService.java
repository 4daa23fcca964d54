package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service a push message is delivered to: an intent with ACTION_MESSAGE carries the message's
 * type, its JSON text, whether it passes through, and the channel's extra; each goes to
 * onHandMessage.
 */
public abstract class MessageReceiverService extends Service {
    public static final String ACTION_MESSAGE = "com.ss.android.message";
    public static final String EXTRA_TYPE = "message_type";
    public static final String EXTRA_OBJ = "message_obj";
    public static final String EXTRA_PASS = "message_pass_through";
    public static final String EXTRA_EXTRA = "message_extra";

    public abstract void onHandMessage(Context context, int type, String msg, int pass, String extra);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onHandMessage(this, intent.getIntExtra(EXTRA_TYPE, 0), intent.getStringExtra(EXTRA_OBJ),
                    intent.getIntExtra(EXTRA_PASS, 1), intent.getStringExtra(EXTRA_EXTRA));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
