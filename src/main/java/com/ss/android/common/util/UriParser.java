package com.ss.android.common.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Turns a file into the Uri handed to other apps (the camera's output). */
public class UriParser {

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
