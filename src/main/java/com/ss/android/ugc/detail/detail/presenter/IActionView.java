/*
 * Callback pair for an action result: a DetailAction on success, or the Exception on failure.
 */
package com.ss.android.ugc.detail.detail.presenter;

import com.ss.android.ugc.detail.detail.model.DetailAction;

public interface IActionView {
    void onActionSuccess(DetailAction detailAction);

    void onActionFailed(Exception exception);
}
