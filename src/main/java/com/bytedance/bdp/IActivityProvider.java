package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

/**
 * Hands the app context (AppContextImpl) the activity the mini app shows in at the moment of asking.
 */
public interface IActivityProvider {
    FragmentActivity getCurrentActivity();
}
