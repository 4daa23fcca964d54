package com.ss.android.newmedia.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

/**
 * An in-app alert the server sends: shown once the user has been active for latency seconds,
 * with its title, text and image (downloaded first), and a button that opens its URL.
 */
public class Alert {
    private final long mRuleId;
    private final int mLatency;
    private final String mTitle;
    private final String mContent;
    private final String mImageUrl;
    private final String mOpenUrl;
    private final String mButtonText;
    private boolean mHasDownloadImage;

    public Alert(JSONObject json) {
        mRuleId = json.optLong("rule_id");
        mLatency = json.optInt("latency");
        mTitle = json.optString("title");
        mContent = json.optString("content");
        mImageUrl = json.optString("image_url");
        mOpenUrl = json.optString("open_url");
        mButtonText = json.optString("button_text");
    }

    /** An alert needs an id and something to say. */
    public boolean isValid() {
        return mRuleId > 0 && (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mContent) || !TextUtils.isEmpty(mImageUrl));
    }

    public long getRuleId() {
        return mRuleId;
    }

    /** Seconds of use before it shows. */
    public int getLatency() {
        return mLatency;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean getHasDownloadImage() {
        return mHasDownloadImage;
    }

    public void setHasDownloadImage(boolean hasDownloadImage) {
        mHasDownloadImage = hasDownloadImage;
    }

    /** Shows the alert over the activity; null when it has nothing to show there. */
    public Dialog showAlert(final Activity activity, ImageLoader imageLoader, LayoutInflater inflater) {
        if (activity == null || activity.isFinishing() || !isValid()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            builder.setMessage(mContent);
        }
        if (!TextUtils.isEmpty(mImageUrl) && imageLoader != null) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            imageLoader.bindImage(image, new ImageInfo(mImageUrl, null), true);
            builder.setView(image);
        }
        if (!TextUtils.isEmpty(mOpenUrl)) {
            builder.setPositiveButton(TextUtils.isEmpty(mButtonText) ? activity.getString(android.R.string.ok) : mButtonText,
                    (dialog, which) -> {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mOpenUrl)));
                        } catch (Exception ignored) {
                        }
                    });
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.show();
    }
}
