/*
 * Callback reporting whether a batch follow failed or succeeded.
 */
package com.ss.android.article.common.account;

public interface IBatchFollowCallBack {
    void onFollowFailure();

    void onFollowSuccess();
}
