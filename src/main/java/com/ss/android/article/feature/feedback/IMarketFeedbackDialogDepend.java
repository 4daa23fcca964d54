/*
 * Defines the contract for asking a host to show a market feedback dialog from an activity. The
 * int constants name which user action triggered the request, with -1 marking an invalid source. A
 * video controller lets an implementation ask whether video is playing.
 */
package com.ss.android.article.feature.feedback;

import android.app.Activity;

public interface IMarketFeedbackDialogDepend {
    int MARKET_FEEDBACK_DIALOG_SHOW_INVALID = -1;
    int MARKET_FEEDBACK_DIALOG_SHOW_FROM_FAVORITE = 0;
    int MARKET_FEEDBACK_DIALOG_SHOW_FROM_DIG = 1;
    int MARKET_FEEDBACK_DIALOG_SHOW_FROM_SHARE = 2;
    int MARKET_FEEDBACK_DIALOG_SHOW_FROM_HUANGLI = 3;
    int MARKET_FEEDBACK_DIALOG_SHOW_FROM_AD = 4;

    void setDebugMode(boolean debugMode);

    void setVideoController(IMarketFeedbackVideoController controller);

    void tryShowMarketFeedbackDialog(Activity hostActivity, int from);

    interface IMarketFeedbackVideoController {
        boolean isVideoPlaying();
    }
}
