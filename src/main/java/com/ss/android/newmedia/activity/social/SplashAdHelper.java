/*
 * Opens an ad's open URL by trying four handlers in order and stopping at the first that reports
 * success. Http(s) links open the in-app BrowserActivity, and links in the app's own scheme open a
 * web page or the registered ads activity. Other links open an installed app that can view them,
 * and "snssdk" schemes fall back to an action-based intent. Browser intents get styling extras
 * read from the URL's query, which on a test channel may first gain defaults from BaseAppData.
 * Each method first lets PatchProxy dispatch to a replacement registered on changeQuickRedirect.
 */
package com.ss.android.newmedia.activity.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;

public class SplashAdHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true once a handler has started an activity or claimed the URL. It returns false for
     * a null context, an empty URL, or when every handler declines. The order matters: an http
     * link could also match an external viewer in tryOpenApp, so tryOpenHttpUrl runs first to keep
     * it in-app.
     */
    public static boolean handleOpenUrlClick(Context context, String openUrl, String logExtra, long adId) {
        if (PatchProxy.isSupport(new Object[]{context, openUrl, logExtra, Long.valueOf(adId)}, (Object) null, changeQuickRedirect, true, 49310, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, openUrl, logExtra, Long.valueOf(adId)}, (Object) null, changeQuickRedirect, true, 49310, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Any exception from parsing or launching, such as no activity found for an intent, is
            // printed and turned into false, so callers never receive it.
            try {
                if (!StringUtils.isEmpty(openUrl)) {
                    Uri uri = Uri.parse(openUrl);
                    if (tryOpenHttpUrl(context, openUrl, uri, logExtra, adId)) {
                        return true;
                    } else if (tryOpenSelfPage(context, uri, logExtra, adId)) {
                        return true;
                    } else if (tryOpenApp(context, openUrl, uri)) {
                        return true;
                    } else {
                        if (tryPerformLegacyImplementation(context, openUrl, uri)) {
                            return true;
                        }

                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static boolean tryOpenHttpUrl(Context context, String openUrl, Uri uri, String logExtra, long adId) {
        if (PatchProxy.isSupport(new Object[]{context, openUrl, uri, logExtra, Long.valueOf(adId)}, (Object) null, changeQuickRedirect, true, 49311, new Class[]{Context.class, String.class, Uri.class, String.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, openUrl, uri, logExtra, Long.valueOf(adId)}, (Object) null, changeQuickRedirect, true, 49311, new Class[]{Context.class, String.class, Uri.class, String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            boolean handled = false;
            if (TTUtils.isHttpUrl(openUrl)) {
                Intent intent = new Intent(context, BrowserActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such
                // as the application context; without it the platform throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                // The log-extra key equals the value of
                // IBrowserFragment.BUNDLE_DOWNLOAD_APP_LOG_EXTRA. It is added only when non-empty,
                // so an empty string leaves the extra absent rather than blank.
                intent.putExtra("swipe_mode", 2);
                if (!StringUtils.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }

                intent.putExtra("ad_id", adId);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Copies back-button, title, status-bar and bar-hiding options from the URL's
                // query into extras. It must run before startActivity for those extras to be part
                // of the launch.
                applyBrowserBtnStyleToIntent(intent, uri);
                context.startActivity(intent);
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Handles URLs whose scheme AdsAppBaseActivity.isSelfScheme accepts. Host "webview" is tried
     * as a web page first; if handleWebviewBrowser yields no intent, control falls through to the
     * generic self-scheme branch below instead of returning.
     */
    private static boolean tryOpenSelfPage(Context context, Uri uri, String logExtra, long adId) {
        if (PatchProxy.isSupport(new Object[]{context, uri, logExtra, Long.valueOf(adId)}, (Object) null, changeQuickRedirect, true, 49312, new Class[]{Context.class, Uri.class, String.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, uri, logExtra, Long.valueOf(adId)}, (Object) null, changeQuickRedirect, true, 49312, new Class[]{Context.class, Uri.class, String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            boolean handled = false;
            boolean selfScheme = AdsAppBaseActivity.isSelfScheme(uri.getScheme());
            String host = uri.getHost();
            Intent intent;
            if (selfScheme && "webview".equals(host)) {
                handled = true;
                intent = AdsAppBaseActivity.handleWebviewBrowser(context, uri);
                if (intent != null) {
                    if (!StringUtils.isEmpty(logExtra)) {
                        intent.putExtra("bundle_download_app_log_extra", logExtra);
                    }

                    intent.putExtra("swipe_mode", 2);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(intent);
                    return handled;
                }
            }

            // Every self-scheme URL is claimed here. handled becomes true and the chain stops even
            // when BaseAppData has no ads activity class and nothing is started.
            if (selfScheme) {
                handled = true;
                Class adsAppActivity = BaseAppData.inst().getAdsAppActivity();
                if (adsAppActivity != null) {
                    intent = new Intent(context, adsAppActivity);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("is_from_self", true);
                    if (!StringUtils.isEmpty(logExtra)) {
                        intent.putExtra("bundle_download_app_log_extra", logExtra);
                    }

                    intent.putExtra("ad_id", adId);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(intent);
                }
            }

            return handled;
        }
    }

    /**
     * Builds a VIEW intent on the raw URI and launches it only when ToolUtils.isInstalledApp
     * reports a receiver for it. The original string also travels as open_url, and a scheme with
     * no receiver returns false.
     */
    private static boolean tryOpenApp(Context context, String openUrl, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, openUrl, uri}, (Object) null, changeQuickRedirect, true, 49313, new Class[]{Context.class, String.class, Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, openUrl, uri}, (Object) null, changeQuickRedirect, true, 49313, new Class[]{Context.class, String.class, Uri.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean handled = false;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ToolUtils.isInstalledApp(context, intent)) {
                handled = true;
                intent.putExtra("open_url", openUrl);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }

            return handled;
        }
    }

    /**
     * Fallback for schemes beginning with "snssdk". The action is the scheme with a prefix, so
     * scheme "snssdkabc" becomes action "com.ss.android.sdk.snssdkabc", and the intent starts only
     * if an app receives that action. No data URI is set, so the URL travels only in the open_url
     * extra.
     */
    private static boolean tryPerformLegacyImplementation(Context context, String openUrl, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, openUrl, uri}, (Object) null, changeQuickRedirect, true, 49314, new Class[]{Context.class, String.class, Uri.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, openUrl, uri}, (Object) null, changeQuickRedirect, true, 49314, new Class[]{Context.class, String.class, Uri.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean handled = false;
            String scheme = uri.getScheme();
            if (scheme.startsWith("snssdk")) {
                Intent intent = new Intent("com.ss.android.sdk." + scheme);
                if (ToolUtils.isInstalledApp(context, intent)) {
                    handled = true;
                    intent.putExtra("open_url", openUrl);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(intent);
                }
            }

            return handled;
        }
    }

    /**
     * Does nothing for a null intent or URI. Each option becomes an extra only when its query
     * parameter is present and non-empty; otherwise the extra stays unset.
     */
    public static void applyBrowserBtnStyleToIntent(Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{intent, uri}, (Object) null, changeQuickRedirect, true, 49315, new Class[]{Intent.class, Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, uri}, (Object) null, changeQuickRedirect, true, 49315, new Class[]{Intent.class, Uri.class}, Void.TYPE);
        } else {
            if (intent != null) {
                if (uri != null) {
                    // Test-channel defaults are appended after the existing query.
                    // getQueryParameter returns the first value for a name, so a parameter already
                    // in the URL always beats the appended default.
                    uri = appendBrowserSchemaParameters(uri);
                    String backButtonColor = uri.getQueryParameter("back_button_color");
                    String backButtonIcon = uri.getQueryParameter("back_button_icon");
                    String backButtonPosition = uri.getQueryParameter("back_button_position");
                    String disableHistory = uri.getQueryParameter("disableHistory");
                    String hideBar = uri.getQueryParameter("hide_bar");
                    String hideNavBar = uri.getQueryParameter("hide_nav_bar");
                    String title = uri.getQueryParameter("title");
                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }

                    String statusBarColor = uri.getQueryParameter("status_bar_color");
                    String statusBarBackground = uri.getQueryParameter("status_bar_background");
                    String hideStatusBar = uri.getQueryParameter("hide_status_bar");
                    if (!StringUtils.isEmpty(backButtonColor)) {
                        intent.putExtra("back_button_color", backButtonColor);
                    }

                    if (!StringUtils.isEmpty(backButtonIcon)) {
                        intent.putExtra("back_button_icon", backButtonIcon);
                    }

                    if (!StringUtils.isEmpty(backButtonPosition)) {
                        intent.putExtra("back_button_position", backButtonPosition);
                    }

                    if (!StringUtils.isEmpty(statusBarColor)) {
                        intent.putExtra("status_bar_color", statusBarColor);
                    }

                    if (!StringUtils.isEmpty(statusBarBackground)) {
                        intent.putExtra("status_bar_background", statusBarBackground);
                    }

                    // hide_status_bar=1 puts true. A value of 0, a negative number, or text such
                    // as "yes" (the parse fails and the value stays 0) puts nothing at all.
                    if (!StringUtils.isEmpty(hideStatusBar)) {
                        int hideStatusBarValue = 0;

                        try {
                            hideStatusBarValue = Integer.parseInt(hideStatusBar);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (hideStatusBarValue > 0) {
                            intent.putExtra("hide_status_bar", true);
                        }
                    }

                    int value;
                    // Unlike hide_status_bar, disableHistory always puts a boolean once present:
                    // "1" gives true, while "0" or "abc" gives false.
                    if (!StringUtils.isEmpty(disableHistory)) {
                        value = 0;

                        try {
                            value = Integer.parseInt(disableHistory);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("back_button_disable_history", value > 0);
                    }

                    // Both hide_bar and hide_nav_bar feed key_hide_bar with the same parse-or-0
                    // rule; when both are present, the hide_nav_bar result is the one left in the
                    // intent.
                    if (!StringUtils.isEmpty(hideBar)) {
                        value = 0;

                        try {
                            value = Integer.parseInt(hideBar);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("key_hide_bar", value > 0);
                    }

                    if (!StringUtils.isEmpty(hideNavBar)) {
                        value = 0;

                        try {
                            value = Integer.parseInt(hideNavBar);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("key_hide_bar", value > 0);
                    }

                    // A down_arrow or close icon placed top_left, top_right or with no position
                    // sets activity_trans_type 3. For example, icon=close alone qualifies, while
                    // icon=close with position=bottom_left does not, and neither does
                    // icon=back_arrow.
                    if (("down_arrow".equals(backButtonIcon) || "close".equals(backButtonIcon)) && ("top_left".equals(backButtonPosition) || "top_right".equals(backButtonPosition) || StringUtils.isEmpty(backButtonPosition))) {
                        intent.putExtra("activity_trans_type", 3);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Returns the URI unchanged outside a test channel. On a test channel, each non-zero
     * BaseAppData setting appends one query parameter: a colour setting of 1 gives
     * back_button_color=black and 2 gives white, while 0 or an unmapped code appends nothing.
     */
    public static Uri appendBrowserSchemaParameters(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, (Object) null, changeQuickRedirect, true, 49316, new Class[]{Uri.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri}, (Object) null, changeQuickRedirect, true, 49316, new Class[]{Uri.class}, Uri.class);
        } else {
            BaseAppData appData = BaseAppData.inst();
            if (!appData.isTestChannel()) {
                return uri;
            } else {
                Uri.Builder builder = uri.buildUpon();
                int setting = appData.browserSchemaColor;
                if (setting != 0) {
                    setting = appData.browserSchemaColor;
                    if (setting == 1) {
                        builder.appendQueryParameter("back_button_color", "black");
                    } else {
                        setting = appData.browserSchemaColor;
                        if (setting == 2) {
                            builder.appendQueryParameter("back_button_color", "white");
                        }
                    }
                }

                // browserSchemaIcon values 1, 2 and 3 map to back_arrow, down_arrow and close; the
                // last two can lead to activity_trans_type 3 in applyBrowserBtnStyleToIntent.
                setting = appData.browserSchemaIcon;
                if (setting != 0) {
                    setting = appData.browserSchemaIcon;
                    if (setting == 1) {
                        builder.appendQueryParameter("back_button_icon", "back_arrow");
                    } else {
                        setting = appData.browserSchemaIcon;
                        if (setting == 2) {
                            builder.appendQueryParameter("back_button_icon", "down_arrow");
                        } else {
                            setting = appData.browserSchemaIcon;
                            if (setting == 3) {
                                builder.appendQueryParameter("back_button_icon", "close");
                            }
                        }
                    }
                }

                // browserSchemaPosition values 1 to 4 map to top_left, top_right, bottom_left and
                // bottom_right, so 3 appends back_button_position=bottom_left.
                setting = appData.browserSchemaPosition;
                if (setting != 0) {
                    setting = appData.browserSchemaPosition;
                    if (setting == 1) {
                        builder.appendQueryParameter("back_button_position", "top_left");
                    } else {
                        setting = appData.browserSchemaPosition;
                        if (setting == 2) {
                            builder.appendQueryParameter("back_button_position", "top_right");
                        } else {
                            setting = appData.browserSchemaPosition;
                            if (setting == 3) {
                                builder.appendQueryParameter("back_button_position", "bottom_left");
                            } else {
                                setting = appData.browserSchemaPosition;
                                if (setting == 4) {
                                    builder.appendQueryParameter("back_button_position", "bottom_right");
                                }
                            }
                        }
                    }
                }

                // A value of 1 appends disableHistory=1. A value of 2 appends disableHistory=0,
                // which applyBrowserBtnStyleToIntent turns into back_button_disable_history=false.
                // A value of 0 adds nothing and leaves that extra unset.
                setting = appData.browserSchemaDiableHistory;
                if (setting != 0) {
                    setting = appData.browserSchemaDiableHistory;
                    if (setting == 1) {
                        builder.appendQueryParameter("disableHistory", "1");
                    } else {
                        setting = appData.browserSchemaDiableHistory;
                        if (setting == 2) {
                            builder.appendQueryParameter("disableHistory", "0");
                        }
                    }
                }

                // Builds a new Uri; the caller's Uri is immutable and keeps its original query.
                return builder.build();
            }
        }
    }
}
