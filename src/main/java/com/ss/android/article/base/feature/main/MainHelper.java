package com.ss.android.article.base.feature.main;

import android.app.Activity;

import com.ss.android.article.base.R;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.newmedia.helper.BaseMainHelper;

/**
 * The main screen's helper: the app start and quit work of BaseMainHelper, and the back key,
 * which quits only when pressed twice within two seconds (or at once when set to quit by one
 * press).
 */
public class MainHelper extends BaseMainHelper {
    static final long BACK_PRESS_INTERVAL = 2000;

    public MainHelper(Activity context) {
        super(context);
    }

    @Override
    public void onBackPressedContinuous() {
        long now = System.currentTimeMillis();
        if (sExitByOnePress || (mLastBackPressedFlag && now - mLastBackPressedTime < BACK_PRESS_INTERVAL)) {
            mLastBackPressedFlag = false;
            doQuit();
            return;
        }
        mLastBackPressedFlag = true;
        mLastBackPressedTime = now;
        ToastUtils.showToast(mContext, R.string.back_pressed_continuous_tip);
    }
}
