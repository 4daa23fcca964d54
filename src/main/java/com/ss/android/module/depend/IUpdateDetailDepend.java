/*
 * Declares one call that takes a context and update action data and starts an update action
 * thread.
 */
package com.ss.android.module.depend;

import android.content.Context;

import com.ss.android.article.base.feature.update.model.UpdateActionData;

public interface IUpdateDetailDepend {
    void startUpdateActionThread(Context context, UpdateActionData updateActionData);
}
