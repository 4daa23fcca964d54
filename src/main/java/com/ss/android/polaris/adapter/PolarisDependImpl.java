/*
 * Adapts the host app's services to the Polaris module's business and foundation depend
 * interfaces, mostly by forwarding each call to one app helper: login and account state, feedback,
 * settings, event logging, networking, permissions, toasts and app identity. Polaris code gets the
 * single shared object from inst() and calls its methods in any order, as no instance fields are
 * kept. Every method except the last four first asks PatchProxy whether the static
 * changeQuickRedirect takes over that method. If it does, accessDispatch runs the replacement and
 * its result is returned, and the body below is skipped. Otherwise the body runs.
 */
package com.ss.android.polaris.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.NetUtil;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.polaris.browser.IPolarisBrowserFragment;
import com.bytedance.polaris.depend.IPolarisBusinessDepend;
import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.PermissionsResultCallback;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both depend interfaces are served by this one class, so the same object can be handed to Polaris
 * for either role.
 */
public class PolarisDependImpl implements IPolarisBusinessDepend, IPolarisFoundationDepend {
  /**
   * Shared by all instances and read on every call; while it leaves the redirect off, each method
   * runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Lazily created by inst() and kept for the life of the process.
   */
  private static PolarisDependImpl mInstance;

  /**
   * Returns the shared instance, creating it on first use.
   */
  public static PolarisDependImpl inst() {
    // A static method, so the redirect check passes null as the receiver and true as the static
    // flag.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50749, new Class[0], PolarisDependImpl.class)) {
      return (PolarisDependImpl)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50749, new Class[0], PolarisDependImpl.class);
    } else {
      // The first check skips the lock on every call after creation. The second check, inside the
      // lock, stops a thread that waited on the lock from creating another instance.
      if (mInstance == null) {
        synchronized(PolarisDependImpl.class) {
          if (mInstance == null) {
            mInstance = new PolarisDependImpl();
          }
        }
      }

      return mInstance;
    }
  }

  /**
   * Chooses one of three login flows: red-packet login when extra has use_new set, a
   * single-platform authorize screen, or the account module's smart login.
   */
  @Override
  public void openLogin(Activity activity, String platform, String title, String source, JSONObject extra) {
    // The argument array and class array must list the parameters in declaration order, so the
    // redirect receives the same values as the body.
    if (PatchProxy.isSupport(new Object[]{activity, platform, title, source, extra}, this, changeQuickRedirect, false, 50750, new Class[]{Activity.class, String.class, String.class, String.class, JSONObject.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, platform, title, source, extra}, this, changeQuickRedirect, false, 50750, new Class[]{Activity.class, String.class, String.class, String.class, JSONObject.class}, Void.TYPE);
    } else {
      // A null extra, or one without a true use_new, leaves useNew false, so callers that pass no
      // extra always get the older flows.
      boolean useNew;
      if (extra != null && extra.optBoolean("use_new", false)) {
        useNew = true;
      } else {
        useNew = false;
      }

      // The platform argument is ignored on this path.
      if (useNew) {
        this.openRedpacket();
        IAccountManager accountManager = ServiceManager.getService(IAccountManager.class);
        Bundle bundle = new Bundle();
        // The account manager receives only the full-screen setting, read from the app settings at
        // call time.
        bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
        accountManager.redpacketLogin(activity, bundle);
      } else {
        // Map short platform names to the account module's platform keys
        if (!StringUtils.isEmpty(platform)) {
          // Example: "qq" becomes "qzone_sns" and then opens AuthorizeActivity with that key. A
          // name outside the two mapped ones, such as "wechat", is passed on unchanged.
          if ("weibo".equals(platform)) {
            platform = "sina_weibo";
          } else if ("qq".equals(platform)) {
            platform = "qzone_sns";
          }
        }

        // A null or empty platform, or the value "all", means no particular platform was chosen,
        // so the user is sent to smart login instead of a single-platform screen.
        if (!StringUtils.isEmpty(platform) && !"all".equals(platform)) {
          Intent intent = new Intent(activity, AuthorizeActivity.class);
          intent.putExtra("platform", platform);
          activity.startActivity(intent);
        } else {
          IAccountManager accountManager = ServiceManager.getService(IAccountManager.class);
          Bundle bundle = new Bundle();
          // Both bundle strings are set even with a null extra, so the account module always finds
          // the keys, holding "" in that case. optString on a non-null extra also gives "" for a
          // missing key.
          bundle.putString("extra_title_type", extra != null ? extra.optString("title_type") : "");
          bundle.putString("extra_source", extra != null ? extra.optString("login_source") : "");
          accountManager.smartLogin(activity, bundle);
        }

      }
    }
  }

  @Override
  public boolean isLogin() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50751, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50751, new Class[0], Boolean.TYPE) : SpipeData.instance().isLogin();
  }

  @Override
  public boolean isPlatformBinded(String platform) {
    return PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 50752, new Class[]{String.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 50752, new Class[]{String.class}, Boolean.TYPE) : SpipeData.instance().isPlatformBinded(platform);
  }

  /**
   * Opens the feedback screen for the given question id, tagged with the app's feedback key; the
   * same key is also returned by getFeedbackAppKey. The caller must pass a non-null context, as no
   * check is made here.
   */
  @Override
  public void openFeedback(Context context, int questionId) {
    if (PatchProxy.isSupport(new Object[]{context, questionId}, this, changeQuickRedirect, false, 50753, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, questionId}, this, changeQuickRedirect, false, 50753, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
    } else {
      Intent intent = new Intent(context, FeedbackActivity.class);
      intent.putExtra("key_appkey", AppData.inst().getAppContext().getFeedbackAppKey());
      // use_swipe is always true for screens opened from here.
      intent.putExtra("use_swipe", true);
      intent.putExtra("key_question_id", questionId);
      context.startActivity(intent);
    }
  }

  /**
   * Hands the URL to AppUtil.startAdsAppActivity and returns its result unchanged, so the meaning
   * of true and false is set there.
   */
  @Override
  public boolean startHost(Context context, String url) {
    return PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 50754, new Class[]{Context.class, String.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 50754, new Class[]{Context.class, String.class}, Boolean.TYPE) : AppUtil.startAdsAppActivity(context, url);
  }

  /**
   * Opens the app's settings screen. With a null context nothing happens.
   */
  @Override
  public void openSettings(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 50755, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 50755, new Class[]{Context.class}, Void.TYPE);
    } else if (context != null) {
      Intent intent = new Intent();
      // The activity is named by a string, so this class needs no compile-time reference to it. A
      // wrong name fails only when the activity is started.
      intent.setClassName(context, "com.ss.android.mine.BaseSettingActivity");
      // NEW_TASK is needed because the context may be an application context rather than an
      // Activity, and Android refuses to start an activity from such a context without it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * The app id, version code, version name and feedback key are all read from AppData's app
   * context at call time, so each call sees the current value.
   */
  @Override
  public int getAppId() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50756, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50756, new Class[0], Integer.TYPE) : AppData.inst().getAppContext().getAid();
  }

  @Override
  public long getUserId() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50757, new Class[0], Long.TYPE) ? (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50757, new Class[0], Long.TYPE) : SpipeData.instance().getUserId();
  }

  @Override
  public int getVersionCode() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50758, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50758, new Class[0], Integer.TYPE) : AppData.inst().getAppContext().getVersionCode();
  }

  @Override
  public String getVersionName() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50759, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50759, new Class[0], String.class) : AppData.inst().getAppContext().getVersion();
  }

  /**
   * Event logging is passed straight to AppLogNewUtils with the same name and params.
   */
  @Override
  public void onEventV3(String event, JSONObject params) {
    if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, 50760, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, 50760, new Class[]{String.class, JSONObject.class}, Void.TYPE);
    } else {
      AppLogNewUtils.onEventV3(event, params);
    }
  }

  /**
   * Fills the given map with the network layer's common request parameters.
   */
  @Override
  public void addCommonParams(Map<String, String> params, boolean isApi) {
    // Primitive booleans are boxed as a Byte of 1 or 0 when handed to the redirect. The class
    // array still declares Boolean.TYPE, so the redirect sees the real parameter type.
    if (PatchProxy.isSupport(new Object[]{params, new Byte(isApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50762, new Class[]{Map.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{params, new Byte(isApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50762, new Class[]{Map.class, Boolean.TYPE}, Void.TYPE);
    } else {
      NetUtil.putCommonParams(params, isApi);
    }
  }

  /**
   * Together with onActivityResume, forwards Polaris activity lifecycle events to
   * MobClickCombiner. A screen should report both calls so its pause and resume stay paired.
   */
  @Override
  public void onActivityPause(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 50763, new Class[]{Activity.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 50763, new Class[]{Activity.class}, Void.TYPE);
    } else {
      MobClickCombiner.onPause(activity);
    }
  }

  @Override
  public void onActivityResume(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 50764, new Class[]{Activity.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 50764, new Class[]{Activity.class}, Void.TYPE);
    } else {
      MobClickCombiner.onResume(activity);
    }
  }

  /**
   * WebViews opened by Polaris get the host app's user agent through AppData.
   */
  @Override
  public void setCustomUserAgent(WebView webView) {
    if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 50765, new Class[]{WebView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, 50765, new Class[]{WebView.class}, Void.TYPE);
    } else {
      AppData.inst().setCustomUserAgent(webView);
    }
  }

  @Override
  public boolean isValidHost(String url) {
    return PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 50766, new Class[]{String.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 50766, new Class[]{String.class}, Boolean.TYPE) : UrlHelper.isValidHost(url);
  }

  /**
   * Returns the response body as a string and lets any failure propagate as a Throwable. maxLength
   * and addCommonParams are passed through unchanged.
   */
  @Override
  public String executeGet(int maxLength, String url, boolean addCommonParams) throws Throwable {
    return PatchProxy.isSupport(new Object[]{maxLength, url, new Byte(addCommonParams ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50761, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{maxLength, url, new Byte(addCommonParams ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50761, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, String.class) : NetworkUtils.executeGet(maxLength, url, addCommonParams);
  }

  /**
   * Raw-body POST. The body is handed to NetworkUtils with the GZIP compress type and the caller's
   * content type.
   */
  @Override
  public String executePost(int maxLength, String url, byte[] data, String contentType) throws Exception {
    return PatchProxy.isSupport(new Object[]{maxLength, url, data, contentType}, this, changeQuickRedirect, false, 50768, new Class[]{Integer.TYPE, String.class, byte[].class, String.class}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{maxLength, url, data, contentType}, this, changeQuickRedirect, false, 50768, new Class[]{Integer.TYPE, String.class, byte[].class, String.class}, String.class) : NetworkUtils.executePost(maxLength, url, data, com.bytedance.common.utility.NetworkUtils.CompressType.GZIP, contentType);
  }

  /**
   * Form-style POST. The Polaris Pair list is converted to the network layer's name-value pairs
   * before sending.
   */
  @Override
  public String executePost(int maxLength, String url, List<Pair<String, String>> params) throws Exception {
    if (PatchProxy.isSupport(new Object[]{maxLength, url, params}, this, changeQuickRedirect, false, 50767, new Class[]{Integer.TYPE, String.class, List.class}, String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[]{maxLength, url, params}, this, changeQuickRedirect, false, 50767, new Class[]{Integer.TYPE, String.class, List.class}, String.class);
    } else {
      // Raw types are used, so nothing checks that pair.first and pair.second are Strings until
      // the casts in the loop run. A non-String value throws ClassCastException there.
      ArrayList nameValuePairs = new ArrayList();
      Iterator iterator = params.iterator();

      // Order and duplicate names are kept: each pair becomes one entry in the same position.
      // Example: [(a,1),(a,2)] sends a=1 and a=2. A null params list throws at params.iterator()
      // before any request is made.
      while(iterator.hasNext()) {
        Pair pair = (Pair)iterator.next();
        nameValuePairs.add(new BasicNameValuePair((String)pair.first, (String)pair.second));
      }

      return NetworkUtils.executePost(maxLength, url, nameValuePairs);
    }
  }

  /**
   * Reports whether the red-packet feature is enabled, as decided by RedPacketTestHelper.
   * isRedPacketAwardEnable reads a separate local setting instead.
   */
  @Override
  public boolean isEnable() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50769, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50769, new Class[0], Boolean.TYPE) : RedPacketTestHelper.getInstance().isRedPacketEnable();
  }

  /**
   * Asks the app's PermissionsManager to request only what is needed. Its result is relayed to the
   * Polaris callback through the anonymous action below.
   */
  @Override
  public void requestPermission(Activity activity, String[] permissions, PermissionsResultCallback callback) {
    if (PatchProxy.isSupport(new Object[]{activity, permissions, callback}, this, changeQuickRedirect, false, 50770, new Class[]{Activity.class, String[].class, PermissionsResultCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, permissions, callback}, this, changeQuickRedirect, false, 50770, new Class[]{Activity.class, String[].class, PermissionsResultCallback.class}, Void.TYPE);
    } else {
      PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
        // The anonymous action has its own redirect field, separate from the outer class's, so
        // each of its two callbacks can be redirected on its own.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGranted() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50781, new Class[0], Void.TYPE);
          } else {
            // A null callback is allowed. Results are then dropped rather than causing a
            // NullPointerException.
            if (callback != null) {
              callback.onGranted();
            }

          }
        }

        @Override
        public void onDenied(String permission) {
          if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, 50782, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, 50782, new Class[]{String.class}, Void.TYPE);
          } else {
            if (callback != null) {
              // Only the permission string that PermissionsManager reports as denied is passed on.
              // No grant results are included.
              callback.onDenied(permission);
            }

          }
        }
      });
    }
  }

  /**
   * Passes the activity's permission results to the same PermissionsManager singleton that
   * requestPermission uses, with notifyListeners forwarded unchanged.
   */
  @Override
  public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean notifyListeners) {
    if (PatchProxy.isSupport(new Object[]{activity, permissions, grantResults, new Byte(notifyListeners ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50771, new Class[]{Activity.class, String[].class, int[].class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, permissions, grantResults, new Byte(notifyListeners ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50771, new Class[]{Activity.class, String[].class, int[].class, Boolean.TYPE}, Void.TYPE);
    } else {
      PermissionsManager.getInstance().notifyPermissionsChange(activity, permissions, grantResults, notifyListeners);
    }
  }

  /**
   * Toasts with an icon go through ToastUtils. The text-only showShort and showLong below use
   * ScoreAwardToastUtils instead.
   */
  @Override
  public void showToast(Activity activity, String text, Drawable icon) {
    if (PatchProxy.isSupport(new Object[]{activity, text, icon}, this, changeQuickRedirect, false, 50772, new Class[]{Activity.class, String.class, Drawable.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, text, icon}, this, changeQuickRedirect, false, 50772, new Class[]{Activity.class, String.class, Drawable.class}, Void.TYPE);
    } else {
      ToastUtils.showToast(activity, text, icon);
    }
  }

  @Override
  public String getDeviceId() {
    // The device id comes from the app-log layer, so it holds whatever value that layer has at the
    // moment of the call.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50773, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50773, new Class[0], String.class) : AppLogNewUtils.getDid();
  }

  /**
   * Downloads a file into directory/fileName through NetworkUtilsCompat and returns its success
   * flag. The maxLength limit is passed through unchanged.
   */
  @Override
  public boolean downloadBigFile(String url, int maxLength, String directory, String fileName) {
    return PatchProxy.isSupport(new Object[]{url, maxLength, directory, fileName}, this, changeQuickRedirect, false, 50774, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{url, maxLength, directory, fileName}, this, changeQuickRedirect, false, 50774, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Boolean.TYPE) : NetworkUtilsCompat.downloadBigFile(url, maxLength, directory, fileName);
  }

  @Override
  public String getFeedbackAppKey() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50775, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50775, new Class[0], String.class) : AppData.inst().getAppContext().getFeedbackAppKey();
  }

  /**
   * Returns TTUtils' int result for the exception unchanged, so its codes are defined there.
   */
  @Override
  public int checkApiException(Context context, Exception exception) {
    return PatchProxy.isSupport(new Object[]{context, exception}, this, changeQuickRedirect, false, 50776, new Class[]{Context.class, Exception.class}, Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[]{context, exception}, this, changeQuickRedirect, false, 50776, new Class[]{Context.class, Exception.class}, Integer.TYPE) : TTUtils.checkApiException(context, exception);
  }

  /**
   * Runs the URL through the TTNet AppConfig filter for this context. Going by the method name,
   * callers should call it on the UI thread.
   */
  @Override
  public String filterUrlOnUIThread(Context context, String url) {
    return PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 50777, new Class[]{Context.class, String.class}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 50777, new Class[]{Context.class, String.class}, String.class) : AppConfig.getInstance(context).filterUrlOnUIThread(url);
  }

  /**
   * Returns a fixed resource with no redirect check, so it can be changed only by changing this
   * code.
   */
  @Override
  public int getShareIconRes() {
    return R.drawable.icon;
  }

  @Override
  public void showShort(Context context, String text) {
    if (PatchProxy.isSupport(new Object[]{context, text}, this, changeQuickRedirect, false, 50778, new Class[]{Context.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, text}, this, changeQuickRedirect, false, 50778, new Class[]{Context.class, String.class}, Void.TYPE);
    } else {
      ScoreAwardToastUtils.showShort(context, text);
    }
  }

  @Override
  public void showLong(Context context, String text) {
    if (PatchProxy.isSupport(new Object[]{context, text}, this, changeQuickRedirect, false, 50779, new Class[]{Context.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, text}, this, changeQuickRedirect, false, 50779, new Class[]{Context.class, String.class}, Void.TYPE);
    } else {
      ScoreAwardToastUtils.showLong(context, text);
    }
  }

  /**
   * Reads the award switch from LocalSettings on every call, so a change to that setting takes
   * effect at the next call.
   */
  @Override
  public boolean isRedPacketAwardEnable() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50780, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50780, new Class[0], Boolean.TYPE) : LocalSettings.getInstance().isPolarisAwardEnable();
  }

  private void openRedpacket() {
  }

  @Override
  public IPolarisBrowserFragment getBrowserFragment() {
    return null;
  }

  @Override
  public boolean isRnOpen() {
    return true;
  }
}
