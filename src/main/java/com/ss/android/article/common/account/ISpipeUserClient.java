/*
 * Callback receiving a loaded user, or an action's result with its error code.
 */
package com.ss.android.article.common.account;

import com.ss.android.account.model.BaseUser;

/**
 * SpipeUser 相关的回调接口
 */

public interface ISpipeUserClient {

    void onUserLoaded(int action, BaseUser baseUser);

    void onUserActionDone(int errorCode, int action, BaseUser baseUser);

}
