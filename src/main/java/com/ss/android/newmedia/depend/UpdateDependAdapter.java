package com.ss.android.newmedia.depend;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.bytedance.applog.AppLog;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.update.IUpdateDepend;
import com.ss.android.update.UpdateHelper;

import org.json.JSONObject;

/**
 * What the update checker needs from the app: the device id, dialogs, downloads through the
 * system download manager, and the app data told of a found version.
 */
public class UpdateDependAdapter implements IUpdateDepend {

    public static void inject() {
        UpdateHelper helper = UpdateHelper.getInstance();
        helper.setUpdateDepend(new UpdateDependAdapter());
        helper.setOnVersionRefreshListener(new UpdateHelper.OnVersionRefreshListener() {
            @Override
            public void onVersionRefreshed() {
                BaseAppData appData = BaseAppData.inst();
                if (appData != null) {
                    appData.onVersionRefreshed();
                }
            }
        });
    }

    @Override
    public boolean checkDidValid() {
        return !StringUtils.isEmpty(AppLog.getDid());
    }

    /** 0: the error is no API error the app knows. */
    @Override
    public int checkApiException(Context context, Throwable throwable) {
        return 0;
    }

    @Override
    public AlertDialog.Builder getBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    /** Queues the download with the system; its id, or -1 when it could not be queued. */
    @Override
    public long downloadUrlLink(String url, String name, Context context, boolean showNotification, boolean flag2,
                                boolean flag3, boolean flag4, JSONObject extra) {
        if (context == null || StringUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(showNotification ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        try {
            return manager.enqueue(request);
        } catch (Exception e) {
            return -1;
        }
    }
}
