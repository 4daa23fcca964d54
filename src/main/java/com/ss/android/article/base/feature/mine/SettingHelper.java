/*
 * Runs settings-screen actions: opening the feedback screen, sharing a recommendation text,
 * checking for a new version and clearing caches. The version check and the cache clear each show
 * a non-cancelable progress dialog, do their work on a background thread, then post one message
 * code to mHandler. handleMsg then dismisses whichever progress dialogs are still reachable, shows
 * the outcome and tells the optional listener. Progress dialogs are held only through weak
 * references. Results are ignored when the component's view is no longer valid.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.ad.video.BaseVideoManager;
import com.ss.android.article.base.R;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.update.UpdateChecker;

import java.lang.ref.WeakReference;

public class SettingHelper implements WeakHandler.IHandler{

    /**
     * Message codes sent by the worker threads and dispatched in handleMsg: codes 1 to 3 report
     * the version check outcome, and 4 reports that the cache clear finished.
     */
    private static final int MSG_UPDATE_ERROR = 1;
    private static final int MSG_UPDATE_NONE = 2;
    private static final int MSG_UPDATE_AVAIL = 3;
    private static final int MSG_CLEAR_PIC = 4;

    /**
     * Also read from the worker threads started in checkNewVersion and clearCache.
     */
    final Context mContext;
    private final BaseAppData mAppData;
    private final IComponent mComponent;
    private final SettingHelperListener mListener;

    /**
     * Holds the checker from the most recent checkNewVersion call, so that MSG_UPDATE_AVAIL can
     * show that checker's dialog; each call replaces it.
     */
    private UpdateChecker mUpdateChecker;

    /**
     * Delivers the worker threads' messages to handleMsg.
     */
    final WeakHandler mHandler = new WeakHandler(this);

    /**
     * Both references are null until the first check or clear. handleMsg dismisses both whenever
     * they are still reachable, whatever the message code.
     */
    private WeakReference<AlertDialog> mCheckUpdateDialogRef = null;
    private WeakReference<AlertDialog> mClearCacheDialogRef = null;

    /**
     * onUpdateFinished fires only for MSG_UPDATE_NONE and MSG_UPDATE_AVAIL, not for
     * MSG_UPDATE_ERROR; onClearCacheFinished fires after MSG_CLEAR_PIC.
     */
    public interface SettingHelperListener {
        void onUpdateFinished();
        void onClearCacheFinished();
    }

    public SettingHelper(Context context, IComponent component) {
        // The listener stays null, so handleMsg skips every listener callback.
        this(context, component, null);
    }

    public SettingHelper(Context context, IComponent component, SettingHelperListener listener) {
        mContext = context;
        // The shared BaseAppData supplies the feedback app key and new update checkers.
        mAppData = BaseAppData.inst();
        mComponent = component;
        mListener = listener;
    }
    public void startFeedbackActivity() {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("key_appkey", mAppData.getAppContext().getFeedbackAppKey());
        mContext.startActivity(intent);
    }

    public void startFeedbackActivityWithAnim() {
        startFeedbackActivityWithAnim(false);
    }

    /**
     * "use_swipe" is always set. "slide_out_left" is added only when animLeft is true, and is
     * simply absent otherwise.
     */
    public void startFeedbackActivityWithAnim(boolean animLeft) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("key_appkey", mAppData.getAppContext().getFeedbackAppKey());
        intent.putExtra("use_swipe", true);
        if (animLeft) {
            intent.putExtra("slide_out_left", true);
        }
        mContext.startActivity(intent);
    }

    public void recommandApp() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The inner share intent is marked NEW_TASK and wrapped in a chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.recommendation));
        intent.setType("text/plain");
        final Intent chooser = Intent.createChooser(intent, mContext
                .getString(R.string.title_recommend));
        mContext.startActivity(chooser);
    }

    public void checkNewVersion() {
        // A fresh checker is made on every call. It is kept in the field for handleMsg and in the
        // local variable captured by the worker thread.
        UpdateChecker checker = mUpdateChecker = mAppData.newUpdateChecker();
        // Checks run in order: a download already in progress gives an info dialog, then no
        // network gives a network dialog, and only after both pass are the progress dialog and
        // thread started.
        if (checker.isUpdating()) {
            ThemeConfig.getThemedAlertDlgBuilder(mContext).setTitle(R.string.tip)
                    .setMessage(R.string.info_downloading)
                    .setPositiveButton(R.string.confirm, null).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ThemeConfig.getThemedAlertDlgBuilder(mContext).setTitle(R.string.tip)
                    .setMessage(R.string.network_unavailable)
                    .setPositiveButton(R.string.confirm, null).show();
            return;
        }

        // 网络可用,显示版本检测框
        AlertDialog dlg = ThemeConfig.getThemedAlertDlgBuilder(mContext).setTitle(R.string.tip)
                .setMessage(R.string.checking_update)
                .setCancelable(false).show();
        mCheckUpdateDialogRef = new WeakReference<AlertDialog>(dlg);

        // Outcome rules: if checkUpdate fails, a second network check tells ERROR (network now
        // gone) apart from NONE. If it succeeds but isRealCurrentVersionOut is false, the result
        // is NONE; otherwise it is AVAIL. For example, checkUpdate false with the network still up
        // gives MSG_UPDATE_NONE.
        new AbsApiThread("CheckVersionUpdate") {
            @Override
            public void run() {
                if (!checker.checkUpdate()) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_ERROR);
                    } else {
                        mHandler.sendEmptyMessage(MSG_UPDATE_NONE);
                    }
                } else if (!checker.isRealCurrentVersionOut()) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_NONE);
                } else {
                    mHandler.sendEmptyMessage(MSG_UPDATE_AVAIL);
                }
            }
        }.start();
    }

    /**
     * 显示清缓存确认框
     */
    public void showConfirmClearCache() {
        // Cancel only closes the dialog. The clear button goes through mClearListener, which
        // dismisses this dialog and then calls clearCache.
        final AlertDialog.Builder dlg = ThemeConfig.getThemedAlertDlgBuilder(mContext);
        dlg.setTitle(R.string.tip);
        dlg.setMessage(R.string.hint_confirm_clear);

        dlg.setNegativeButton(R.string.cancel, null);
        dlg.setPositiveButton(R.string.label_clear, mClearListener);
        dlg.setCancelable(true);

        dlg.show();
    }

    /**
     * 显示清除中对话框并开启清缓存线程
     */
    public void clearCache() {
        // Asks for no confirmation itself, so calling it directly clears at once.
        final AlertDialog dlg = ThemeConfig.getThemedAlertDlgBuilder(mContext).setTitle(R.string.tip)
                .setMessage(R.string.clearing_cache)
                .setCancelable(false).show();

        mClearCacheDialogRef = new WeakReference<AlertDialog>(dlg);

        new ThreadPlus(){
            @Override
            public void run()
            {
                // clear all the caches
                final long start = System.currentTimeMillis();
                // Clears the image, video, video-module and Fresco disk caches in this order on
                // the worker thread.
                new BaseImageManager(mContext).clearAllCache();
                new BaseVideoManager(mContext).clearAllCache();
                VideoDependManager.getInstance().clearCache();
                FrescoUtils.clearDiskCaches();

                final long end = System.currentTimeMillis();
                // keep the clearing dialog visible a little while when clearing was fast
                long interval = 500;
                // The full interval is slept, not the remainder. If clearing took 120 ms, the
                // thread sleeps 500 ms, about 620 ms in all; if it took 700 ms, there is no sleep.
                if (end - start < interval) {
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        // Interruption is only logged, and the finished message is still sent.
                        e.printStackTrace();
                    }
                }
                // Reached only when all four clear calls return normally.
                mHandler.sendEmptyMessage(MSG_CLEAR_PIC);
            }
        }.start();
    }

    /**
     * Dismisses the confirm dialog before clearCache shows the progress dialog.
     */
    DialogInterface.OnClickListener mClearListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            clearCache();
        }
    };

    @Override
    public void handleMsg(Message msg) {
        // Returning here also leaves any progress dialogs showing, because the dismissals below
        // are skipped.
        if (!mComponent.isViewValid()) {
            return;
        }
        AlertDialog checkDlg = null;
        AlertDialog clearDlg = null;
        if (mCheckUpdateDialogRef != null) {
            checkDlg = mCheckUpdateDialogRef.get();
        }
        if (mClearCacheDialogRef != null) {
            clearDlg = mClearCacheDialogRef.get();
        }

        // Both progress dialogs are dismissed for every message, so a finishing clear also closes
        // a check dialog that is still showing.
        if (checkDlg != null) {
            checkDlg.dismiss();
        }
        if (clearDlg != null) {
            clearDlg.dismiss();
        }

        switch(msg.what) {
        // Only a network error dialog is shown; the listener is not called in this case.
        case MSG_UPDATE_ERROR: {
            // 网络不可用
            ThemeConfig.getThemedAlertDlgBuilder(mContext).setTitle(R.string.tip)
                    .setMessage(R.string.network_error)
                    .setPositiveButton(R.string.confirm, null).show();
        }break;
        case MSG_UPDATE_NONE: {
            // 没有找到更新
            ThemeConfig.getThemedAlertDlgBuilder(mContext).setTitle(R.string.tip)
                    .setMessage(R.string.no_update_version)
                    .setPositiveButton(R.string.confirm, null).show();
            if (mListener != null) {
                mListener.onUpdateFinished();
            }
        }break;
        case MSG_UPDATE_AVAIL: {
            // 有更新的版本
            if (mUpdateChecker != null && mContext != null) {
                // Uses the checker from the latest checkNewVersion call, passing two fixed tag
                // strings.
                mUpdateChecker.showUpdateAvailDialog(mContext,
                        "more_tab", "update_version_confirm");
            }
            if (mListener != null) {
                mListener.onUpdateFinished();
            }
        }break;
        case MSG_CLEAR_PIC: {

            UIUtils.displayToastWithIcon(mContext, R.drawable.doneicon_popup_textpage,
                                         R.string.toast_finish_clear);
            if (mListener != null) {
                mListener.onClearCacheFinished();
            }
        } break;
        // Unknown codes only dismiss the progress dialogs.
        default: {
        }break;
        }

    }
}
