package com.ss.android.account.model;

import android.net.Uri;

/**
 * An uploaded picture: the local file it came from and the uri the server gave it.
 */
public class ImageModel {
    private Uri mLocalUri;
    private String mUriStr;

    public Uri getLocalUri() {
        return mLocalUri;
    }

    public void setLocalUri(Uri localUri) {
        mLocalUri = localUri;
    }

    public String getUriStr() {
        return mUriStr;
    }

    public void setUriStr(String uriStr) {
        mUriStr = uriStr;
    }
}
