/*
 * Contract through which the account code reaches services of the host application: the
 * Application, themed dialogs, night mode and its color filter, the agreement flag, WebView
 * handling, camera and gallery launching, mobile-number patterns, activity classes to start and
 * several platform switches. The interface fixes no call order and holds no state, so the
 * implementer supplies every value and decides every behavior.
 */
package com.ss.android.account;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.account.model.PlatformItem;
import com.ss.android.common.dialog.AlertDialog;

import java.util.List;
import java.util.regex.Pattern;

public interface IAccountDepend {
    Application getInst();

    void onAccountRefresh(final boolean login, final int platform);

    void onFollowUserHook();

    ProgressDialog getThemedProgressDialog(Context context);

    AlertDialog.Builder getThemedAlertDlgBuilder(Context context);

    ColorFilter getNightColorFilter();

    boolean getHasAgreeProtocol();

    void setHasAgreeProtocol(boolean hasAgreeProtocol);

    boolean isNightModeToggled();

    WebViewClient getWebViewClientDelegate();

    int getWebViewDestroyMode();

    /**
     * Turns a failure into an int code the caller can branch on. The implementer decides what each
     * code means.
     */
    int checkApiException(Context context, Throwable e);

    void loadWebViewUrl(String url, WebView webView);

    Intent getBrowserIntent(Context context);

    void saveLastLoginMobile(String mMobile);

    String getLastLoginMobile();

    Uri convertPathToUri(Context context, String path);

    String convertUriToPath(Context context, Uri uri);

    void startCameraActivity(Activity activity, Fragment fragment, int requestCode, String folder, String fileName);

    void startGalleryActivity(Activity activity, Fragment fragment, int requestCode);

    /**
     * Each pair joins a compiled Pattern with a String, and the caller receives the whole list at
     * once.
     */
    List<Pair<Pattern, String>> getMobileRegexPatternList();

    Class<? extends Activity> getEditProfileActivityClass();

    Class<? extends Activity> getUploadContactsPromptActivityClass();

    Intent getFeedBackIntent(Context context, boolean isToEditLog);

    boolean useIconForBackBtn();

    boolean useBgForBackBtn();

    int getNotLoginSharePlatformDrawableId(PlatformItem item);

    boolean canUseWeiBoSso();

    boolean isUseWeiboSdk();

    boolean forceWxUnBind();

    String getWxAppId();

    InputFilter[] getUserNameFilter();
}
