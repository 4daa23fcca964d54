package com.ss.android.account.model;

/**
 * A friend from a third-party platform, who can be invited to the app.
 */
public class PlatformUser extends BaseUser {
    public PlatformUser(long userId) {
        super(userId);
    }
}
