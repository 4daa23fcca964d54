package com.ss.android.article.browser.constants;

import android.os.Environment;

/** Defaults of the browser settings. */
public class BrowserDefaults {
    /** Downloads go to the public Download folder unless the user chose another one. */
    public static final String DEFAULT_DOWNLOAD_LOCATION =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
}
