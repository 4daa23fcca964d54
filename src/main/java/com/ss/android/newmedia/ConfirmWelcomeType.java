package com.ss.android.newmedia;

/**
 * How the first start greets the user: no welcome, or a full-screen welcome.
 */
public enum ConfirmWelcomeType {
    NO_WELCOME, FULL_SCREEN_WELCOME
}
