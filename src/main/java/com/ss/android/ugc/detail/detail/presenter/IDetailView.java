package com.ss.android.ugc.detail.detail.presenter;

import com.ss.android.ugc.detail.detail.model.Media;

/**
 * A view that shows one short video's detail and hears how its query ends.
 */
public interface IDetailView {
    void onQueryDetailSuccess(Media media);

    void onQueryDetailFailed(Exception e);
}
