package com.ss.android.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * The profile sent to the page for review: the user's current name, avatar and description.
 */
public class UserAuditModel {
    @SerializedName("current_info")
    private UserModel mCurrentModel;

    public void setCurrentModel(UserModel currentModel) {
        mCurrentModel = currentModel;
    }
}
