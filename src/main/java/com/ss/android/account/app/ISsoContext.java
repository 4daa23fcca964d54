package com.ss.android.account.app;

/**
 * A screen that takes part in third-party sign-in: whether it may suggest the platform's own
 * app (SSO) instead of the web login.
 */
public interface ISsoContext {
    boolean allowSsoRecommendation();
}
