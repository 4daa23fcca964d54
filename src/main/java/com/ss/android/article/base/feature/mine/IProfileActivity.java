/*
 * Contract for filling a profile from a UserModel and handling a share request.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.account.model.UserModel;

public interface IProfileActivity {
    void initProfile(UserModel userModel);
    void handlePgcShare(long mUserId);
}
