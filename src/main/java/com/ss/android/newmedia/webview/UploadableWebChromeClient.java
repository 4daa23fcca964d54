package com.ss.android.newmedia.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Base of the app's web chrome clients that let a page's file input pick a file: the chooser is
 * started from the hosting fragment (or activity), and the host hands its onActivityResult on to
 * this client, which answers the page with the picked files (none when cancelled).
 */
public class UploadableWebChromeClient extends WebChromeClient {

    public static final int REQUEST_CODE_FILE_CHOOSER = 1200;

    private final Fragment mFragment;
    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public UploadableWebChromeClient(Fragment fragment) {
        mFragment = fragment;
        mActivity = null;
    }

    public UploadableWebChromeClient(Activity activity) {
        mFragment = null;
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        if (mFilePathCallback != null) {
            // Only one chooser at a time: the earlier request is answered empty.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent;
        if (fileChooserParams != null) {
            intent = fileChooserParams.createIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            } else if (mActivity != null) {
                mActivity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            } else {
                mFilePathCallback = null;
                return false;
            }
        } catch (ActivityNotFoundException | IllegalStateException e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        ValueCallback<Uri[]> callback = mFilePathCallback;
        mFilePathCallback = null;
        callback.onReceiveValue(pickedUris(resultCode, data));
    }

    /** The picked files (several in a multiple-choice pick), or null when cancelled. */
    private static Uri[] pickedUris(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
