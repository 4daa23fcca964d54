/*
 * Holds one shared CallbackCenter type, keyed by the string profile_update_action, for profile
 * update callbacks.
 */
package com.ss.android.article.common.module;

import com.ss.android.common.callback.CallbackCenter;

/**
 * 个人信息引导弹窗
 */

public class IProfileGuideLayout {

    public static final CallbackCenter.TYPE PROFILE_UPDATE_ACTION =
            new CallbackCenter.TYPE("profile_update_action");

}
