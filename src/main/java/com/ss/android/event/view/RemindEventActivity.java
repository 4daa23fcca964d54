/*
 * Shows a reminder for a calendar event that arrives as the "event" parcelable extra of the
 * launching intent. onResume takes that intent and showDialog builds one confirm/cancel dialog
 * around the event's content; confirm, cancel and back all finish the activity. When the
 * events-ring setting is on, onCreate plays a raw ring resource and falls back to playing a copy
 * of it on disk if MediaPlayer.create throws. onDestroy cancels the notification whose id is the
 * event's id and releases the player, so mEvent and mMediaPlayer carry state from creation to
 * teardown.
 */
package com.ss.android.event.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.article.base.utils.BaseFileUtils;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.feed.main.MyEventsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RemindEventActivity extends Activity {
    /**
     * Intent read in onResume; showDialog takes the event extra from it.
     */
    private Intent mCurrentIntent;
    /**
     * Built once by showDialog; while it is non-null a later intent does not rebuild it, so the
     * dialog keeps the first event's text.
     */
    private Dialog mDialog;
    /**
     * Set from the intent extra; onDestroy uses its eventId to cancel the notification.
     */
    private CalendarEventItem mEvent;
    private static final String TAG = "RemindEventActivity";
    private MediaPlayer mMediaPlayer;
    /**
     * Patch hook checked by the PatchProxy guard at the top of every method in this class,
     * including the dialog listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the guard reports a patch for this method, the call is handed to it and the body
        // below is skipped; every method here opens the same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47103, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47103, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is added, so this comes straight
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the reminder turn the screen on and appear over the lock screen, dismissing the
        // keyguard when it is not secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD //解锁
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 锁屏显示activity
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); //亮屏
        // The ring plays once at creation, before any dialog exists, and only when the user
        // setting allows it.
        if (AppData.inst().getAppSettings().isEventsRingEnable()) {
            initMediaPlayer();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 47104, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 47104, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows reads it; without this getIntent
        // would still return the old one.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47105, new Class[0], Void.TYPE);
            return;
        }
        try {
            super.onResume();
            // The intent is cleared after being read, so a later resume with no new intent skips
            // showDialog; only onNewIntent supplies a fresh one.
            mCurrentIntent = getIntent();
            if (null != mCurrentIntent) {
                setIntent(null);
                showDialog();
            }
            // Covers a resume where the dialog exists but is hidden; a dialog just built by
            // showDialog is already showing and is skipped.
            if (null != mDialog && !mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void showDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47106, new Class[0], Void.TYPE);
            return;
        }
        // Builds at most one dialog per activity, and only when there is an intent to read.
        if (mDialog == null && mCurrentIntent != null) {
            mEvent = mCurrentIntent.getParcelableExtra("event");
            // With no event or empty content nothing is built and mDialog stays null, so onResume
            // has nothing to re-show.
            if (mEvent == null || TextUtils.isEmpty(mEvent.content)) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.remind_title);
            builder.setMessage(mEvent.content);
            // finish runs even when starting MyEventsActivity throws, so confirming always closes
            // the reminder.
            builder.setPositiveButton(R.string.remind_confirm, new DialogInterface.OnClickListener () {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int id) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(id)}, this, changeQuickRedirect, false, 47111, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(id)}, this, changeQuickRedirect, false, 47111, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    try {
                        Intent intent = new Intent(RemindEventActivity.this, MyEventsActivity.class);
                        RemindEventActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RemindEventActivity.this.finish();
                }
            });
            builder.setNegativeButton(R.string.remind_cancel, new DialogInterface.OnClickListener () {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int id) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(id)}, this, changeQuickRedirect, false, 47112, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(id)}, this, changeQuickRedirect, false, 47112, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    RemindEventActivity.this.finish();
                }
            });
            // Back-press cancellation finishes too, so all three ways out of the dialog end the
            // activity.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener () {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 47113, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 47113, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    RemindEventActivity.this.finish();
                }
            });
            mDialog = builder.create();
            // Touches outside the dialog do not dismiss it; the user must pick a button or press
            // back.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * Cancels the notification whose id equals the event id; this only matches if the notification
     * was posted under that same id.
     */
    private void clearNotification(int eventId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eventId)}, this, changeQuickRedirect, false, 47107, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(eventId)}, this, changeQuickRedirect, false, 47107, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(eventId);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47108, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // mEvent is null when no valid event was read, and then no notification is cancelled.
        if (mEvent != null) {
            clearNotification(mEvent.eventId);
        }
        if (null != mMediaPlayer) {
            // Releasing frees the player's native resources; setting the field to null keeps it
            // from being used after release.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void initMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47109, new Class[0], Void.TYPE);
            return;
        }
        try {
            // MediaPlayer.create can return null instead of throwing; then nothing plays and no
            // retry runs, because only a thrown error reaches retryPlay.
            mMediaPlayer = MediaPlayer.create(this, R.raw.push_ring_1);
            if (null != mMediaPlayer) {
                mMediaPlayer.start();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "initMediaPlayer5: ");
            Logger.e(TAG, "initMediaPlayer5-1: ", e);
            // Errors from the fallback are swallowed, so a failed ring never stops the reminder.
            try {
                retryPlay();
            } catch (Throwable e1) {
                //do nothing
            }
        }
    }

    private void retryPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47110, new Class[0], Void.TYPE);
            return;
        }
        // Copies the ring resource into files/push_rings, creating the folder first if needed.
        File dir = new File(getFilesDir(), "push_rings");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "p_r_1.mp3");
        // The copy runs only when the file is absent; an existing file is reused as is on later
        // calls.
        if (!file.exists()) {
            FileOutputStream fos = null;
            try {
                InputStream is = getResources().openRawResource(R.raw.push_ring_1);
                fos = new FileOutputStream(file);
                BaseFileUtils.copyWithoutOutputClosing(is, fos);
            } catch (Exception e) {
                Logger.e(TAG, "catch", e);
            } finally {
                // The copy helper leaves the output stream open, so the finally block closes fos,
                // also when opening or copying throws.
                BaseFileUtils.closeStream(fos);
            }
        }
        try {
            // A new player replaces the field; reset, setDataSource and a blocking prepare must
            // all come before start.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(file.getPath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Throwable ee) {
            Logger.e(TAG, "initMediaPlayer7: ");
            Logger.e(TAG, "initMediaPlayer7-1: ", ee);
        }
    }
}
