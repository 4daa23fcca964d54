/*
 * Gives the account module one process-wide object that implements IAccountDepend by forwarding
 * each interface call to an adapter installed through setAccountDependAdapter. Each interface
 * method first asks PatchProxy.isSupport, passing its arguments, changeQuickRedirect, a distinct
 * integer constant and the parameter and return types. When that reports support, the call goes to
 * PatchProxy.accessDispatch and the adapter is skipped. Otherwise the adapter answers. With no
 * adapter set, a getter returns a fixed fallback (0, false, null or an empty InputFilter array)
 * and a void method does nothing, so setAccountDependAdapter must run before other calls can reach
 * real behaviour.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.common.dialog.AlertDialog;

import java.util.List;
import java.util.regex.Pattern;

public class AccountDependManager implements IAccountDepend {
    /**
     * Robust hot-fix redirect consulted by every interface method below; this class never assigns
     * it, so its value comes from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single delegate for all interface calls, replaced wholesale by setAccountDependAdapter.
     * It is read without locking or volatile, so a swap made on one thread is not guaranteed to be
     * seen at once by another.
     */
    private IAccountDepend mAccountDependAdapter;

    /**
     * Created eagerly when the class loads, so inst() never returns null and needs no lazy check.
     */
    private static AccountDependManager sInstance = new AccountDependManager();

    public static AccountDependManager inst() {
        return sInstance;
    }

    /**
     * Passing null is accepted and puts every method back on its fallback result; a later call
     * simply replaces the earlier adapter.
     */
    public void setAccountDependAdapter(IAccountDepend dependAdapter) {
        mAccountDependAdapter = dependAdapter;
    }

    /**
     * Hands the decision on an API exception to the adapter; with no adapter the answer is 0. On
     * the patch path the dispatched Object is cast to Integer and unboxed with intValue.
     */
    @Override
    public int checkApiException(Context context, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{context, e}, this, changeQuickRedirect, false, 32122, new Class[]{Context.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, e}, this, changeQuickRedirect, false, 32122, new Class[]{Context.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.checkApiException(context, e) : 0;
    }

    @Override
    public void onAccountRefresh(boolean hasLogin, int errorCode) {
        // A boolean is handed to PatchProxy as a Byte, 1 for true and 0 for false, while the
        // declared parameter type stays Boolean.TYPE; the same encoding is used for every boolean
        // argument in this class.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasLogin ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeQuickRedirect, false, 32123, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasLogin ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeQuickRedirect, false, 32123, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.onAccountRefresh(hasLogin, errorCode);
        }
    }


    /**
     * Returns null when no adapter is set, so a caller that chains builder methods has to check
     * the result first.
     */
    @Override
    public AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 32124, new Class[]{Context.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 32124, new Class[]{Context.class}, AlertDialog.Builder.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getThemedAlertDlgBuilder(context) : null;
    }

    /**
     * Both the context and the showTitle flag go straight to the adapter; without one the caller
     * gets a null Intent and has to guard it before starting an activity.
     */
    @Override
    public Intent getFeedBackIntent(Context context, boolean showTitle) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(showTitle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32125, new Class[]{Context.class, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Byte(showTitle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32125, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getFeedBackIntent(context, showTitle) : null;
    }

    /**
     * Returns a drawable resource id chosen by the adapter for the given platform item; without an
     * adapter it returns 0, which is not a usable resource id.
     */
    @Override
    public int getNotLoginSharePlatformDrawableId(PlatformItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 32126, new Class[]{PlatformItem.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 32126, new Class[]{PlatformItem.class}, Integer.TYPE)).intValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getNotLoginSharePlatformDrawableId(item) : 0;
    }

    /**
     * Takes no arguments, so an empty Object array and an empty Class array are passed to
     * PatchProxy; the delegate client is null without an adapter.
     */
    @Override
    public WebViewClient getWebViewClientDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32127, new Class[0], WebViewClient.class)) {
            return (WebViewClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32127, new Class[0], WebViewClient.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getWebViewClientDelegate() : null;
    }

    /**
     * Defaults to false without an adapter, so night mode reads as off until one is installed.
     */
    @Override
    public boolean isNightModeToggled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32128, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32128, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.isNightModeToggled() : false;
    }

    /**
     * Void method: with neither a patch nor an adapter the gallery request is dropped silently,
     * and no activity result will arrive for requestCode.
     */
    @Override
    public void startGalleryActivity(Activity activity, Fragment fragment, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 32129, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 32129, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.startGalleryActivity(activity, fragment, requestCode);
        }
    }

    /**
     * Forwards all five arguments unchanged; filePath and cameraPath are not checked here, so null
     * handling is left to the adapter.
     */
    @Override
    public void startCameraActivity(Activity activity, Fragment fragment, int requestCode, String filePath, String cameraPath) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode), filePath, cameraPath}, this, changeQuickRedirect, false, 32130, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode), filePath, cameraPath}, this, changeQuickRedirect, false, 32130, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.startCameraActivity(activity, fragment, requestCode, filePath, cameraPath);
        }
    }

    /**
     * convertUriToPath and convertPathToUri are independent pass-throughs. Nothing here makes one
     * reverse the other, and both yield null without an adapter.
     */
    @Override
    public String convertUriToPath(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 32131, new Class[]{Context.class, Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 32131, new Class[]{Context.class, Uri.class}, String.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.convertUriToPath(context, uri) : null;
    }

    @Override
    public Uri convertPathToUri(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, 32132, new Class[]{Context.class, String.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, false, 32132, new Class[]{Context.class, String.class}, Uri.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.convertPathToUri(context, path) : null;
    }

    /**
     * The raw Class from the patch path is cast to Class<? extends Activity> without a check; with
     * no adapter the caller gets null rather than an Activity class to start.
     */
    @Override
    public Class<? extends Activity> getUploadContactsPromptActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32133, new Class[0], Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32133, new Class[0], Class.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getUploadContactsPromptActivityClass() : null;
    }

    /**
     * Supplies the adapter's list of Pattern and String pairs. Without an adapter the result is
     * null, not an empty list, so iterating it needs a null check.
     */
    @Override
    public List<Pair<Pattern, String>> getMobileRegexPatternList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32134, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32134, new Class[0], List.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getMobileRegexPatternList() : null;
    }

    /**
     * A notification hook with no arguments and no result; without an adapter it has no effect.
     */
    @Override
    public void onFollowUserHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32135, new Class[0], Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.onFollowUserHook();
        }
    }

    /**
     * The destroy mode is an int whose meaning the adapter defines; 0 is the fallback.
     */
    @Override
    public int getWebViewDestroyMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32136, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32136, new Class[0], Integer.TYPE)).intValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getWebViewDestroyMode() : 0;
    }

    /**
     * Returns the Application held by the adapter, or null before an adapter is set, so code that
     * runs early can see null here.
     */
    @Override
    public Application getInst() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32137, new Class[0], Application.class)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32137, new Class[0], Application.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getInst() : null;
    }

    /**
     * The Wx app id comes only from the adapter; it is null otherwise, because no default is kept
     * in this class.
     */
    @Override
    public String getWxAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32138, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32138, new Class[0], String.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getWxAppId() : null;
    }

    /**
     * The only getter whose fallback is neither null nor a zero value: an empty InputFilter array,
     * which can be passed straight to setFilters and leaves input unfiltered.
     */
    @Override
    public InputFilter[] getUserNameFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32139, new Class[0], InputFilter[].class)) {
            return (InputFilter[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32139, new Class[0], InputFilter[].class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getUserNameFilter() : new InputFilter[0];
    }

    /**
     * Null without an adapter, meaning no night color filter is available.
     */
    @Override
    public ColorFilter getNightColorFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32140, new Class[0], ColorFilter.class)) {
            return (ColorFilter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32140, new Class[0], ColorFilter.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getNightColorFilter() : null;
    }

    /**
     * Loading is left entirely to the adapter, which receives the token and the WebView; without
     * one the WebView is not touched.
     */
    @Override
    public void loadWebViewUrl(String token, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{token, webView}, this, changeQuickRedirect, false, 32141, new Class[]{String.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{token, webView}, this, changeQuickRedirect, false, 32141, new Class[]{String.class, WebView.class}, Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.loadWebViewUrl(token, webView);
        }
    }

    /**
     * isUseWeiboSdk and canUseWeiBoSso are separate flags, both false by default, so an adapter
     * can turn either one on without the other.
     */
    @Override
    public boolean isUseWeiboSdk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32142, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32142, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.isUseWeiboSdk() : false;
    }

    @Override
    public boolean canUseWeiBoSso() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32143, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32143, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.canUseWeiBoSso() : false;
    }

    /**
     * The two back-button style flags are read independently and both default to false.
     */
    @Override
    public boolean useIconForBackBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32144, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32144, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.useIconForBackBtn() : false;
    }

    @Override
    public boolean useBgForBackBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32145, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32145, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.useBgForBackBtn() : false;
    }

    /**
     * Agreement state is not stored here. The getter reads from the adapter and the setter writes
     * to it, so without an adapter the value reads false and writes are lost.
     */
    @Override
    public boolean getHasAgreeProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32146, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32146, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getHasAgreeProtocol() : false;
    }

    @Override
    public void setHasAgreeProtocol(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32147, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32147, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.setHasAgreeProtocol(value);
        }
    }

    /**
     * Null without an adapter, so a caller has to check the result before calling show() on it.
     */
    @Override
    public ProgressDialog getThemedProgressDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 32148, new Class[]{Context.class}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 32148, new Class[]{Context.class}, ProgressDialog.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getThemedProgressDialog(context) : null;
    }

    @Override
    public Intent getBrowserIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 32149, new Class[]{Context.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 32149, new Class[]{Context.class}, Intent.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getBrowserIntent(context) : null;
    }

    /**
     * Like the protocol flag, the last login mobile is kept by the adapter. A save made with no
     * adapter is discarded, and a later getLastLoginMobile then returns null.
     */
    @Override
    public void saveLastLoginMobile(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, 32150, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, 32150, new Class[]{String.class}, Void.TYPE);
        } else if (mAccountDependAdapter != null) {
            mAccountDependAdapter.saveLastLoginMobile(mobile);
        }
    }

    @Override
    public String getLastLoginMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32151, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32151, new Class[0], String.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getLastLoginMobile() : null;
    }

    /**
     * Defaults to false, so without an adapter no forced Wx unbind is signalled.
     */
    @Override
    public boolean forceWxUnBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32152, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32152, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.forceWxUnBind() : false;
    }

    /**
     * The last forwarder. As with the upload-contacts prompt class, the patch result goes through
     * a raw Class cast, and null is the fallback.
     */
    @Override
    public Class<? extends Activity> getEditProfileActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32153, new Class[0], Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32153, new Class[0], Class.class);
        }
        return mAccountDependAdapter != null ? mAccountDependAdapter.getEditProfileActivityClass() : null;
    }

}
