package com.ss.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A small log file in the app's files (push_log.txt), for what happened to the push messages;
 * it starts over once it passes MAX_SIZE.
 */
public class Log2File {
    static final String FILE_NAME = "push_log.txt";
    static final long MAX_SIZE = 256 * 1024;

    public static synchronized void writeLog(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        boolean append = file.length() < MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
