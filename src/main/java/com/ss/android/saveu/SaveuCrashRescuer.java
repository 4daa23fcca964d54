package com.ss.android.saveu;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.saveu.iespatch.EssayFileUtils;

import java.io.File;

/**
 * Guards against a hot-fix patch that makes the app crash: each crash is counted, and the third
 * within ten minutes removes the downloaded patches so the next start runs without them.
 */
public class SaveuCrashRescuer {
    private static final String SP_NAME = "saveu_crash_rescuer";
    private static final String KEY_COUNT = "crash_count";
    private static final String KEY_FIRST = "first_crash_time";
    private static final int MAX_CRASHES = 3;
    private static final long WINDOW_MILLIS = 10 * 60 * 1000L;

    private static volatile SaveuCrashRescuer sInstance;
    private final Context mContext;

    private SaveuCrashRescuer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SaveuCrashRescuer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SaveuCrashRescuer.class) {
                if (sInstance == null) {
                    sInstance = new SaveuCrashRescuer(context);
                }
            }
        }
        return sInstance;
    }

    /** Counts this crash; true when the patches were removed. */
    public synchronized boolean rescueIfNeeded() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long first = sp.getLong(KEY_FIRST, 0);
        int count = sp.getInt(KEY_COUNT, 0);
        if (first <= 0 || now - first > WINDOW_MILLIS) {
            first = now;
            count = 0;
        }
        count++;
        if (count < MAX_CRASHES) {
            sp.edit().putLong(KEY_FIRST, first).putInt(KEY_COUNT, count).commit();
            return false;
        }
        sp.edit().remove(KEY_FIRST).remove(KEY_COUNT).commit();
        File[] patches = new File(EssayFileUtils.getPatchDir(mContext)).listFiles();
        if (patches != null) {
            for (File patch : patches) {
                patch.delete();
            }
        }
        return true;
    }
}
