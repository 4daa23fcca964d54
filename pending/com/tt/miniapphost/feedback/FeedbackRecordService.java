/*
 * Bound Android service whose binder lets a client start and stop feedback screen recording.
 * startRecord stores the client's callback in the static FeedbackRecordActivity.callback field and
 * then launches that activity in a new task from the application context. It does nothing when
 * that context is null. stopRecord asks the ScreenRecordControl holder instance to stop, then
 * reports "ok" or "fail" through the callback. onBind returns the same binder object on every
 * bind.
 */
package com.tt.miniapphost.feedback;

import appbrand.base.app.media.record.ScreenRecordControl;
import appbrand.base.app.media.record.ScreenRecordLogger;
import appbrand.base.host.AppBrandLogger;
import appbrand.base.host.feedback.FeedbackRecordManager;
import appbrand.base.host.feedback.IFeedbackRecord;
import appbrand.base.host.feedback.IFeedbackRecordCallback;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tt.miniapp.feedback.FeedbackRecordActivity;
import com.tt.miniapphost.AppbrandContext;

public class FeedbackRecordService extends Service {
    public IFeedbackRecord.Stub feedbackRecordBinder = new IFeedbackRecord.Stub() {

        @Override
        public void startRecord(final IFeedbackRecordCallback callback) {
            final ScreenRecordLogger logger = FeedbackRecordManager.logger;
            Context context = AppbrandContext.getInst().getApplicationContext();
            if (context != null) {
                context = AppbrandContext.getInst().getApplicationContext();
                // The callback has to be set before startActivity so the activity can find it.
                // Because the field is static, a second startRecord overwrites the first caller's
                // callback.
                FeedbackRecordActivity.callback = callback;
                Intent intent = new Intent(context,FeedbackRecordActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                // application context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void stopRecord(IFeedbackRecordCallback callback) {
            final ScreenRecordLogger logger = FeedbackRecordManager.logger;
            ScreenRecordControl control = ScreenRecordControl.Holder.INSTANCE;
            // A null holder instance and a false result from stopRecord both lead to "fail". A
            // RemoteException from either reply is logged and not rethrown.
            if (null == control || !control.stopRecord()) {
                try {
                    callback.onResult("fail");
                } catch (RemoteException e) {
                    AppBrandLogger.log(Log.ERROR,"ScreenRecordControl", e.getStackTrace());
                }
            } else {
                try {
                    callback.onResult("ok");
                } catch (RemoteException e) {
                    AppBrandLogger.log(Log.ERROR,"ScreenRecordControl", e.getStackTrace());
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return feedbackRecordBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
