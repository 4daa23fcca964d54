/*
 * Places a dislike dialog relative to an anchor view and follows resume and destroy.
 */
package com.ss.android.article.base.feature.feed;

import android.app.Activity;
import android.view.View;

public interface IDislikeDialogManager {

    void onResume();

    void onDestroy();

    void adjustDialogPosition(Activity activity, IDislikeDialog dialog,
                              View anchorView);

}
