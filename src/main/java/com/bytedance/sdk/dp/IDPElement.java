package com.bytedance.sdk.dp;

import android.view.View;

/**
 * A card the host places in its own list: its view and what it shows.
 */
public interface IDPElement {
    View getView();

    void destroy();

    String getTitle();

    long getPublishTime();

    int getCommentCount();

    String getUserName();
}
