/*
 * Contract for the per-cell more-actions menu: shows a dialog for a CellRef, reports the outcome
 * through an SSCallback, positions the dialog against an anchor view, and performs report and
 * follow actions directly.
 */
package com.ss.android.article.base.feature.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.callback.SSCallback;

public interface IMoreActionsManager {

    /**
     * Int action codes; the values 3 and 5 are not declared in this interface.
     */
    int ACTION_CLICK_DISLIKE_BTN = 0;

    int ACTION_DISLIKE = 1;

    int ACTION_DISLIKE_DETAIL = 2;

    int ACTION_FOLLOW_USER = 4;

    int ACTION_FOLLOW_ENTITY = 6;

    int ACTION_SHARE = 7;

    int ACTION_BLOCK_USER = 8;

    int ACTION_REPORT = 9;

    int ACTION_DEL = 10;

    void setActionArrowRightMargin(int dp);

    void adjustDialogPosition(Context context, IFeedActionDialog dialog,
                              View anchorView);

    void showDialog(Activity activity, CellRef cellRef, SSCallback callback,
                    IDislikeDialog.WindowFocusChangeListener callback2);

    void onDestroy();

    void doReportArticle(Context context, CellRef cellRef);
    void doReportUser(Context context, CellRef cellRef);
    void doFollowEntity(Context context, Article article);

}
