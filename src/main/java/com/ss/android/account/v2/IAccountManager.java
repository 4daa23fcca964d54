/*
 * Contract that other code uses to set and read the account configuration and to open the normal,
 * smart and red-packet login screens. It also defines string keys for Bundle entries.
 */
package com.ss.android.account.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.account.v2.config.IAccountConfig;

/**
 * Interface for upper logic to call
 */
public interface IAccountManager {
    /**
     * The keys are only names for Bundle entries. AccountManager copies a caller's Bundle into the
     * login intent with putExtras, so entries under these keys reach the started screen unchanged.
     */
    String KEY_HINT_TEXT = "key_hint_text";
    String KEY_LOGIN_FROM = "key_login_from";
    String KEY_FULL_SCREEN = "key_full_screen";
    String KEY_POLARIS_LABEL = "key_polaris_label";
    String KEY_LOGIN_DETAIL_FROM = "key_login_detail_from";
    String KEY_HIDE_REDPACKET = "key_hide_redpacket";

    void setAccountConfig(IAccountConfig config);

    IAccountConfig getAccountConfig();

    Intent getAccountLoginIntent(Context context);

    Intent getAccountLoginIntent(Context context, String platform);

    void login(Context context);

    void login(Context context, Bundle extra);

    /**
     * In AccountManager a negative requestCode, or a non-Activity context, starts the screen
     * without waiting for a result.
     */
    void login(Context context, Bundle extra, int requestCode);

    void smartLogin(Activity activity);

    void smartLogin(Activity activity, Bundle args);

    void smartLogin(Activity activity, Bundle args, int reqCode);

    void redpacketLogin(Context context, Bundle extra);

    void redpacketLogin(Context context, Bundle extra, int reqCode);

    /**
     * The result comes back to the fragment. AccountManager does nothing when the fragment has no
     * Activity.
     */
    void redpacketLogin(Fragment fragment, Bundle extra, int reqCode);
}
