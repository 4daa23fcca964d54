/*
 * Stand-in for the maker's in-app download manager (not served by any registry), written from
 * the app's callers. The work is handed on to the system DownloadManager, whose requests,
 * statuses (1 pending, 2 running, 4 paused, 8 successful, 16 failed) and notifications it shares;
 * the URL each download was made for is kept so that a download can be found again by its URL.
 */
package com.ss.android.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.ss.android.common.download.DownloadShortInfo;

import java.io.File;

public class DownloadManager {
    private static final String SP_NAME = "ss_download_ids";
    private static volatile DownloadManager sInstance;

    private final Context mContext;
    private final android.app.DownloadManager mSystem;

    public static class Request extends android.app.DownloadManager.Request {
        public Request(Uri uri) {
            super(uri);
        }
    }

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSystem = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownloadManager inst(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences ids() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public long enqueue(Request request) {
        long id = mSystem.enqueue(request);
        String url = uriOf(id);
        if (url != null) {
            ids().edit().putLong(url, id).apply();
        }
        return id;
    }

    /** The latest download made for this URL, or null when there is none. */
    public DownloadShortInfo queryDownloadInfo(String url) {
        long id = url == null ? -1 : ids().getLong(url, -1);
        return id < 0 ? null : query(id);
    }

    /** The download finished, but its file is gone (deleted after the download). */
    public boolean isDownloadSuccessAndFileNotExist(DownloadShortInfo info) {
        return info != null && info.status == android.app.DownloadManager.STATUS_SUCCESSFUL
                && (info.fileName == null || !new File(info.fileName).exists());
    }

    /** Starts a failed download again from its URL; a paused one resumes by itself. */
    public void resumeDownload(long id) {
        DownloadShortInfo info = query(id);
        String url = uriOf(id);
        if (info == null || url == null || info.status != android.app.DownloadManager.STATUS_FAILED) {
            return;
        }
        mSystem.remove(id);
        enqueue(new Request(Uri.parse(url)));
    }

    /** A tap on a download: a finished one is opened (an APK installs), a failed one restarts. */
    public static void handleStatusClick(Context context, int status, long id, String packageName) {
        DownloadManager manager = inst(context);
        if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
            Uri file = manager.mSystem.getUriForDownloadedFile(id);
            if (file == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(file, manager.mSystem.getMimeTypeForDownloadedFile(id));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (status == android.app.DownloadManager.STATUS_FAILED) {
            manager.resumeDownload(id);
        }
    }

    DownloadShortInfo query(long id) {
        try (Cursor c = mSystem.query(new android.app.DownloadManager.Query().setFilterById(id))) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            DownloadShortInfo info = new DownloadShortInfo();
            info.id = id;
            info.status = c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS));
            info.totalBytes = c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            info.currentBytes = c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            String local = c.getString(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_LOCAL_URI));
            info.fileName = local == null ? null : Uri.parse(local).getPath();
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String uriOf(long id) {
        try (Cursor c = mSystem.query(new android.app.DownloadManager.Query().setFilterById(id))) {
            return c != null && c.moveToFirst()
                    ? c.getString(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_URI)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
