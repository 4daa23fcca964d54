/*
 * Implements the account module's IAccountDepend by forwarding each call to app-level helpers:
 * BaseAppData, TTUtils, ThemeConfig, AppUtil, NewMediaApplication and ProviderManager. The class
 * holds no mutable state of its own. One instance is created when the class loads, and inject()
 * hands that instance to AccountDependManager. Most methods first ask PatchProxy.isSupport whether
 * a replacement is registered on changeQuickRedirect. If one is, PatchProxy.accessDispatch runs it
 * and its result is returned in place of the normal body. Each method passes its own constant id
 * with its argument values and argument types. Three methods return fixed values and have no such
 * check.
 */
package com.ss.android.newmedia.depend;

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

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ProviderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IWebViewProvider;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.IAccountDepend;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;

import java.util.List;
import java.util.regex.Pattern;

public class AccountDependAdapter implements IAccountDepend {

    /**
     * This field is public and static and is never assigned in this class. Every PatchProxy check
     * below passes it along with the calling method's own constant id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so every call to inject() registers this same object.
     */
    private static AccountDependAdapter sInstance = new AccountDependAdapter();

    /**
     * inject() is static, so its patch check passes null as the target and true as the static
     * flag, unlike the instance methods below.
     */
    public static void inject() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49488, new Class[0], Void.TYPE);
            return;
        }
        AccountDependManager.inst().setAccountDependAdapter(sInstance);
    }

    @Override
    public int checkApiException(Context context, Throwable th) {
        // If the call is dispatched, the Object result is cast to Integer and unboxed. Otherwise
        // TTUtils.checkApiException decides the int code for the given throwable.
        return PatchProxy.isSupport(new Object[]{context, th}, this, changeQuickRedirect, false, 49489, new Class[]{Context.class, Throwable.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{context, th}, this, changeQuickRedirect, false, 49489, new Class[]{Context.class, Throwable.class}, Integer.TYPE)).intValue() : TTUtils.checkApiException(context, th);
    }

    @Override
    public void onAccountRefresh(boolean z, int i) {
        // Booleans are boxed as a Byte of 1 or 0 for the patch check, while the type array
        // declares Boolean.TYPE. Every boolean parameter in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 49490, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 49490, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // BaseAppData is updated before callbacks are fired. Any listener that reads BaseAppData
        // therefore already sees the refreshed account state.
        BaseAppData.inst().onAccountRefresh(z, i);
        // The same TYPE_ACCOUNT_REFRESH constant is passed both as the callback type and as its
        // argument.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_ACCOUNT_REFRESH, BaseAppData.TYPE_ACCOUNT_REFRESH);
    }

    @Override
    public AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49491, new Class[]{Context.class}, AlertDialog.Builder.class) ? (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49491, new Class[]{Context.class}, AlertDialog.Builder.class) : ThemeConfig.getThemedAlertDlgBuilder(context);
    }

    @Override
    public Intent getFeedBackIntent(Context context, boolean z) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49492, new Class[]{Context.class, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49492, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        }
        // The result is an explicit intent for FeedbackActivity, with the feedback app key read
        // from BaseAppData's app context.
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("key_appkey", BaseAppData.inst().getAppContext().getFeedbackAppKey());
        // Only the use_swipe extra depends on the caller. tab_name and anchor below are fixed, so
        // every caller gets the same tab and anchor.
        intent.putExtra("use_swipe", z);
        intent.putExtra("tab_name", 2);
        intent.putExtra("anchor", "faq-76");
        return intent;
    }

    @Override
    public int getNotLoginSharePlatformDrawableId(PlatformItem platformItem) {
        return PatchProxy.isSupport(new Object[]{platformItem}, this, changeQuickRedirect, false, 49493, new Class[]{PlatformItem.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{platformItem}, this, changeQuickRedirect, false, 49493, new Class[]{PlatformItem.class}, Integer.TYPE)).intValue() : BaseAppData.inst().getNotLoginSharePlatformDrawableId(platformItem);
    }

    @Override
    public WebViewClient getWebViewClientDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49494, new Class[0], WebViewClient.class)) {
            return (WebViewClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49494, new Class[0], WebViewClient.class);
        }
        // The web view client comes from whichever IWebViewProvider is registered with
        // ProviderManager. If none is found, this method returns null, so callers get no delegate
        // client in that case.
        IWebViewProvider iWebViewProvider = ProviderManager.getProvider(IWebViewProvider.class);
        if (iWebViewProvider != null) {
            return iWebViewProvider.getWebViewClientDelegate();
        }
        return null;
    }

    @Override
    public boolean isNightModeToggled() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49495, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49495, new Class[0], Boolean.TYPE)).booleanValue() : ThemeConfig.isNightModeToggled();
    }

    @Override
    public void startGalleryActivity(Activity activity, Fragment fragment, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 49496, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 49496, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Passes activity, fragment and requestCode straight to TTUtils. The request code comes
        // back in the caller's own result handling.
        TTUtils.startGalleryActivity(activity, fragment, requestCode);
    }

    @Override
    public void startCameraActivity(Activity activity, Fragment fragment, int requestCode, String folder, String fileName) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode), folder, fileName}, this, changeQuickRedirect, false, 49497, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode), folder, fileName}, this, changeQuickRedirect, false, 49497, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        // The camera request also passes folder and fileName to TTUtils unchanged. No checks are
        // made here on empty or null names.
        TTUtils.startCameraActivity(activity, fragment, requestCode, folder, fileName);
    }

    @Override
    public String convertUriToPath(Context context, Uri uri) {
        // Uri-to-path goes through TTUtils, while the reverse direction in convertPathToUri uses
        // AppUtil. The two conversions come from different helpers.
        return PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 49498, new Class[]{Context.class, Uri.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 49498, new Class[]{Context.class, Uri.class}, String.class) : TTUtils.convertUriToPath(context, uri);
    }

    @Override
    public Uri convertPathToUri(Context context, String str) {
        return PatchProxy.isSupport(new Object[]{context, str}, this, changeQuickRedirect, false, 49499, new Class[]{Context.class, String.class}, Uri.class) ? (Uri) PatchProxy.accessDispatch(new Object[]{context, str}, this, changeQuickRedirect, false, 49499, new Class[]{Context.class, String.class}, Uri.class) : AppUtil.convertPathToUri(context, str);
    }

    /**
     * This fixed answer has no patch check, so it cannot be redirected through
     * changeQuickRedirect. Together with useBgForBackBtn returning false, the back button uses an
     * icon rather than a background.
     */
    @Override
    public boolean useIconForBackBtn() {
        return true;
    }

    @Override
    public boolean useBgForBackBtn() {
        return false;
    }

    @Override
    public Class<? extends Activity> getUploadContactsPromptActivityClass() {
        // Returns whatever activity class BaseAppData configures. The cast from the dispatched
        // Object is unchecked.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49500, new Class[0], Class.class) ? (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49500, new Class[0], Class.class) : BaseAppData.inst().getUploadContactsPromptActivityClass();
    }

    @Override
    public List<Pair<Pattern, String>> getMobileRegexPatternList() {
        // The list of pattern and string pairs is returned exactly as BaseAppData gives it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49501, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49501, new Class[0], List.class) : BaseAppData.inst().getMobileRegexPatternList();
    }

    @Override
    public void onFollowUserHook() {
        // Uses if/else instead of an early return. The effect is the same: the BaseAppData hook
        // runs only when no replacement was dispatched.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49502, new Class[0], Void.TYPE);
        } else {
            BaseAppData.inst().onFollowUserHook();
        }
    }

    @Override
    public int getWebViewDestroyMode() {
        // Fixed value with no patch check. Changing it changes the destroy mode every account web
        // view receives.
        return 1;
    }

    @Override
    public Application getInst() {
        // The application comes from NewMediaApplication.getInst(), not from BaseAppData.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49503, new Class[0], Application.class) ? (Application) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49503, new Class[0], Application.class) : NewMediaApplication.getInst();
    }

    @Override
    public String getWxAppId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49504, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49504, new Class[0], String.class) : BaseAppData.inst().getWxAppId();
    }

    @Override
    public InputFilter[] getUserNameFilter() {
        // getUserNameFilter is called statically on BaseAppData, unlike most forwards here, which
        // go through BaseAppData.inst().
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49505, new Class[0], InputFilter[].class) ? (InputFilter[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49505, new Class[0], InputFilter[].class) : BaseAppData.getUserNameFilter();
    }

    @Override
    public ColorFilter getNightColorFilter() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49506, new Class[0], ColorFilter.class) ? (ColorFilter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49506, new Class[0], ColorFilter.class) : TTUtils.getNightColorFilter();
    }

    @Override
    public void loadWebViewUrl(String url, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{url, webView}, this, changeQuickRedirect, false, 49507, new Class[]{String.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, webView}, this, changeQuickRedirect, false, 49507, new Class[]{String.class, WebView.class}, Void.TYPE);
        } else {
            // Note the argument order: url first, then webView. It is passed unchanged to TTUtils.
            TTUtils.loadWebViewUrl(url, webView);
        }
    }

    @Override
    public boolean isUseWeiboSdk() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49508, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49508, new Class[0], Boolean.TYPE)).booleanValue() : BaseAppData.inst().isUseWeiboSdk();
    }

    @Override
    public boolean canUseWeiBoSso() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49509, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49509, new Class[0], Boolean.TYPE)).booleanValue() : BaseAppData.inst().canUseWeiBoSso();
    }

    @Override
    public boolean getHasAgreeProtocol() {
        // This is a get/set pair with setHasAgreeProtocol below. Both read and write the same flag
        // in BaseAppData, so the value persists however BaseAppData keeps it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49510, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49510, new Class[0], Boolean.TYPE)).booleanValue() : BaseAppData.inst().getHasAgreeProtocol();
    }

    @Override
    public void setHasAgreeProtocol(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49511, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49511, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        BaseAppData.inst().setHasAgreeProtocol(z);
    }

    @Override
    public ProgressDialog getThemedProgressDialog(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49512, new Class[]{Context.class}, ProgressDialog.class) ? (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49512, new Class[]{Context.class}, ProgressDialog.class) : ThemeConfig.getThemedProgressDialog(context);
    }

    @Override
    public Intent getBrowserIntent(Context context) {
        // Builds a bare explicit intent for BrowserActivity. No extras are set here.
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49513, new Class[]{Context.class}, Intent.class) ? (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49513, new Class[]{Context.class}, Intent.class) : new Intent(context, BrowserActivity.class);
    }

    @Override
    public void saveLastLoginMobile(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, 49514, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, 49514, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // This is paired with getLastLoginMobile: the value saved here is what that method reads
        // back from BaseAppData.
        BaseAppData.inst().saveLastLoginMobile(mobile);
    }

    @Override
    public String getLastLoginMobile() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49515, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49515, new Class[0], String.class) : BaseAppData.inst().getLastLoginMobile();
    }

    @Override
    public Class<? extends Activity> getEditProfileActivityClass() {
        // Forwards to BaseAppData, which decides which activity handles profile editing.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49516, new Class[0], Class.class) ? (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49516, new Class[0], Class.class) : BaseAppData.inst().getEditProfileActivityClass();
    }

    @Override
    public boolean forceWxUnBind() {
        // The interface method is forceWxUnBind, with a capital B, but it forwards to
        // BaseAppData.forceWxUnbind, with a lowercase b. Search for both spellings when renaming.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49517, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49517, new Class[0], Boolean.TYPE)).booleanValue() : BaseAppData.inst().forceWxUnbind();
    }
}
