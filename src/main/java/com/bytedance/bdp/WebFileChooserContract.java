package com.bytedance.bdp;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** A web view's file chooser: it picks files for a page's file input and takes the picker's result. */
public interface WebFileChooserContract {
    void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
