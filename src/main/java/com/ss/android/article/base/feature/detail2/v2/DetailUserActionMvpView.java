/*
 * View contract for detail pages: follow-status updates and access to the host Activity.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;

public interface DetailUserActionMvpView {
    void setUserFollowStatusChange(boolean newStatus);
    Activity getActivity();
}
