/*
 * Gets the device's mobile number through a carrier authentication flow and reports the outcome to
 * the server. onHandleIntent starts the flow at once, or registers ConnectivityReceiver to restart
 * the service when a network returns. beginRequestMobile asks the server for a carrier URL, or for
 * a retry delay that restarts the service through InternalRunnable. requestTelecom fetches that
 * URL and forces a cellular route when on Wi-Fi on API 21+. handleTelecomResponse and
 * handleOtherResponse follow a "302" redirect, and sendResult posts the outcome and stores any
 * returned mobile. readBareRequest and the handlers set respCode, respText and clientErrorCode,
 * and sendResult reads them.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.android.ContactsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountConstants;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMobileService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first intent handled; after that, starts with a null action are ignored for the
     * life of the process, while any start with an action still runs.
     */
    private static volatile boolean sHandled;
    /**
     * Holds the registered receiver until it fires; onReceive unregisters it and clears this
     * field.
     */
    private static RequestMobileService.ConnectivityReceiver sReceiver;
    private static final String ACTION_INTERNAL = "action_internal";
    /**
     * respCode and respText are reset at the start of each readBareRequest; sendResult reports
     * them as error_code and error_text.
     */
    private volatile int respCode;
    private volatile String respText;
    /**
     * -1 marks a request or I/O exception, -2 a parse failure and -3 a carrier result other than 0
     * or "302". sendResult sends it only when negative.
     */
    private volatile int clientErrorCode;

    public RequestMobileService() {
        super(RequestMobileService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 40380, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 40380, new Class[]{Intent.class}, Void.TYPE);
        } else if (intent != null) {
            String action = intent.getAction();
            // For example, a second start from RequestMobileRunnable with a null action is dropped
            // once sHandled is true, but an action_internal restart always passes.
            if (!sHandled || action != null) {
                sHandled = true;
                // action_internal skips the connectivity check, so scheduled retries and receiver
                // restarts request right away.
                if (checkConnectivity() || "action_internal".equals(action)) {
                    this.beginRequestMobile();
                } else {
                    // The receiver is registered on the application context because this service
                    // stops when onHandleIntent returns.
                    sReceiver = new ConnectivityReceiver();
                    AbsApplication.getInst().registerReceiver(sReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                }

            }
        }
    }

    /**
     * On API 21+ any available network counts, since requestTelecom can route over cellular. Below
     * 21, Wi-Fi does not count, matching requestTelecom, which does nothing on Wi-Fi there.
     */
    static boolean checkConnectivity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 40381, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 40381, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 21) {
            return NetworkUtils.isNetworkAvailable(AbsApplication.getInst());
        } else {
            return NetworkUtils.isNetworkAvailable(AbsApplication.getInst()) && !NetworkUtils.isWifi(AbsApplication.getInst());
        }
    }

    private void beginRequestMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40382, new Class[0], Void.TYPE);
        } else {
            try {
                // Bad JSON or a missing "data" object falls to the catch and is reported with
                // client_error -1.
                String json = NetworkUtils.executeGet(-1, AccountConstants.USER_REQUEST_MOBILE);
                JSONObject data = (new JSONObject(json)).getJSONObject("data");
                String url = data.optString("url");
                if (TextUtils.isEmpty(url)) {
                    // The delay is in seconds: 30 posts the restart after 30000 ms. A delay of 0
                    // or less ends the flow without any report.
                    int delay = data.optInt("retry_delay");
                    if (delay > 0) {
                        // The IntentService worker thread stops once its queue is empty, so the
                        // retry is posted to the main looper, which outlives it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new RequestMobileService.InternalRunnable(), delay * 1000L);
                    }
                } else {
                    this.requestTelecom(url);
                }
            } catch (Exception e) {
                // respText here may still hold a previous body or be null.
                this.clientErrorCode = -1;
                this.sendResult(true, e, this.respText, false, false);
            }

        }
    }

    private void requestTelecom(final String url) throws Exception {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 40383, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 40383, new Class[]{String.class}, Void.TYPE);
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isWifi(this)) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Request a cellular network so the call bypasses the active Wi-Fi connection.
                    final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
                    android.net.NetworkRequest.Builder builder = new android.net.NetworkRequest.Builder();
                    builder.addCapability(12);
                    builder.addTransportType(0);
                    // The callback runs on a ConnectivityManager thread, possibly after
                    // onHandleIntent has returned, and it calls back into this service instance.
                    connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onAvailable(Network network) {
                            if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, false, 40388, new Class[]{Network.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, false, 40388, new Class[]{Network.class}, Void.TYPE);
                            } else {
                                try {
                                    // Exceptions thrown here are reported with client_error -1;
                                    // readBareRequest reports its own failures. isRouting true marks
                                    // the request as forced over cellular.
                                    RequestMobileService.this.handleTelecomResponse(RequestMobileService.this.readBareRequest(network.openConnection(new URL(url)), true, false), network);
                                } catch (Exception e) {
                                    RequestMobileService.this.clientErrorCode = -1;
                                    RequestMobileService.this.sendResult(true, e, RequestMobileService.this.respText, true, false);
                                }

                                // Runs after both the success and failure paths, releasing the
                                // cellular request after one attempt.
                                connectivityManager.unregisterNetworkCallback(this);
                            }
                        }
                    });
                }
            } else {
                // Off Wi-Fi, a plain connection is used; the null network later reports
                // force_mobile 0.
                this.handleTelecomResponse(this.readBareRequest((new URL(url)).openConnection(), false, false), (Network)null);
            }

        }
    }

    /**
     * Returns the whole body, or null after reporting the failure itself, so callers that see an
     * empty value stop quietly. Lines are joined without separators, so "{\n\"result\":0}" becomes
     * "{\"result\":0}". A non-HTTP URL fails the cast and is reported with client_error -1.
     */
    String readBareRequest(URLConnection conn, boolean isRouting, boolean isRedirected) {
        if (PatchProxy.isSupport(new Object[]{conn, isRouting ? (byte)1 : 0, isRedirected ? (byte)1 : 0}, this, changeQuickRedirect, false, 40384, new Class[]{URLConnection.class, Boolean.TYPE, Boolean.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{conn, isRouting ? (byte)1 : 0, isRedirected ? (byte)1 : 0}, this, changeQuickRedirect, false, 40384, new Class[]{URLConnection.class, Boolean.TYPE, Boolean.TYPE}, String.class);
        } else {
            BufferedReader reader = null;
            // The reset keeps sendResult from reporting the previous request's code or body.
            this.respCode = 0;
            this.respText = null;

            String str;
            try {
                // The status is read before getInputStream, which throws for error statuses, so
                // error_code still reaches sendResult.
                this.respCode = ((HttpURLConnection)conn).getResponseCode();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                while((str = reader.readLine()) != null) {
                    sb.append(str);
                }

                this.respText = sb.toString();
                return this.respText;
            } catch (Exception e) {
                this.clientErrorCode = -1;
                this.sendResult(true, e, (String)null, isRouting, isRedirected);
                str = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return str;
        }
    }

    /**
     * A non-null network means the request went over the forced cellular route, reported as
     * force_mobile 1. An empty respText does nothing, since readBareRequest has already reported
     * that failure.
     */
    void handleTelecomResponse(String respText, Network network) throws Exception {
        if (PatchProxy.isSupport(new Object[]{respText, network}, this, changeQuickRedirect, false, 40385, new Class[]{String.class, Network.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{respText, network}, this, changeQuickRedirect, false, 40385, new Class[]{String.class, Network.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(respText)) {
            JSONObject json = null;

            int status;
            try {
                json = new JSONObject(respText);
                // A missing or non-numeric result throws and is reported with -2. getInt also
                // accepts a numeric string, so both 302 and "302" give status 302.
                status = json.getInt("result");
            } catch (Exception e) {
                this.clientErrorCode = -2;
                this.sendResult(true, e, this.respText, network != null, false);
                return;
            }

            if (status == 0) {
                this.sendResult(false, (Exception)null, respText, network != null, false);
            } else if ("302".equals(json.optString("result"))) {
                String cmAdr;
                try {
                    cmAdr = json.getString("cmAdr");
                } catch (JSONException e) {
                    this.clientErrorCode = -2;
                    this.sendResult(true, e, this.respText, network != null, false);
                    return;
                }

                // cmAdr is followed over the same route as the first request, with redirected set
                // to 1.
                if (network == null) {
                    this.handleOtherResponse(this.readBareRequest((new URL(cmAdr)).openConnection(), false, true), false);
                } else {
                    this.handleOtherResponse(this.readBareRequest(network.openConnection(new URL(cmAdr)), true, true), true);
                }
            } else {
                // Any other non-zero result is reported as -3 with the carrier's body.
                this.clientErrorCode = -3;
                this.sendResult(true, (Exception)null, this.respText, network != null, false);
            }
        }
    }

    /**
     * Only a result of "0" (numeric 0 also reads as "0") is reported as success; any other value
     * ends the flow without a report, and unparseable text is reported as -2.
     */
    private void handleOtherResponse(String respText, boolean isRouting) {
        if (PatchProxy.isSupport(new Object[]{respText, isRouting ? (byte)1 : 0}, this, changeQuickRedirect, false, 40386, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{respText, isRouting ? (byte)1 : 0}, this, changeQuickRedirect, false, 40386, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(respText)) {
            try {
                JSONObject json = new JSONObject(respText);
                if ("0".equals(json.optString("result"))) {
                    this.sendResult(false, (Exception)null, respText, isRouting, true);
                }
            } catch (Exception e) {
                this.clientErrorCode = -2;
                this.sendResult(true, e, this.respText, isRouting, true);
            }

        }
    }

    /**
     * Builds form parameters with auth_data taken from the respText argument. The error fields
     * come from the shared respText, respCode and clientErrorCode fields, not from the arguments.
     */
    private void sendResult(boolean error, Exception e, String respText, boolean isRouting, boolean isRedirected) {
        if (PatchProxy.isSupport(new Object[]{error ? (byte)1 : 0, e, respText, isRouting ? (byte)1 : 0, isRedirected ? (byte)1 : 0}, this, changeQuickRedirect, false, 40387, new Class[]{Boolean.TYPE, Exception.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error ? (byte)1 : 0, e, respText, isRouting ? (byte)1 : 0, isRedirected ? (byte)1 : 0}, this, changeQuickRedirect, false, 40387, new Class[]{Boolean.TYPE, Exception.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            List<BasicNameValuePair> params = new ArrayList();
            if (respText == null) {
                respText = "";
            }

            params.add(new BasicNameValuePair("auth_data", respText));
            params.add(new BasicNameValuePair("get_mobile", "1"));
            params.add(new BasicNameValuePair("force_mobile", isRouting ? "1" : "0"));
            params.add(new BasicNameValuePair("redirected", isRedirected ? "1" : "0"));
            if (error) {
                // A respCode of 0 means no HTTP status was received, so error_code is left out.
                if (this.respCode > 0) {
                    params.add(new BasicNameValuePair("error_code", String.valueOf(this.respCode)));
                }

                // With no response body, the exception's stack trace becomes the error text;
                // Log.getStackTraceString returns "" for a null exception, so error_text is then
                // omitted.
                if (TextUtils.isEmpty(this.respText)) {
                    this.respText = Log.getStackTraceString(e);
                }

                if (!TextUtils.isEmpty(this.respText)) {
                    // The text is capped at 10000 characters; a 12000-character trace is cut to
                    // its first 10000.
                    if (this.respText.length() > 10000) {
                        this.respText = this.respText.substring(0, 10000);
                    }

                    params.add(new BasicNameValuePair("error_text", this.respText));
                }

                if (this.clientErrorCode < 0) {
                    params.add(new BasicNameValuePair("client_error", String.valueOf(this.clientErrorCode)));
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService("phone");
            if (telephonyManager != null) {
                String mobile = null;

                try {
                    mobile = ContactsUtil.getLocalMobile(telephonyManager);
                } catch (Exception ignored) {
                }

                if (!TextUtils.isEmpty(mobile)) {
                }

                // The network operator name is added as "carrier" when the system reports one.
                String provider = telephonyManager.getNetworkOperatorName();
                if (!TextUtils.isEmpty(provider)) {
                    params.add(new BasicNameValuePair("carrier", provider));
                }
            }

            String retString = null;

            try {
                // The POST is tried twice; if both fail, retString stays null and nothing is
                // stored.
                retString = NetworkUtils.executePost(-1, AccountConstants.USER_REPORT_MOBILE_RESULT, params);
            } catch (Exception firstFailure) {
                try {
                    retString = NetworkUtils.executePost(-1, AccountConstants.USER_REPORT_MOBILE_RESULT, params);
                } catch (Exception ignored) {
                }
            }

            if (!TextUtils.isEmpty(retString)) {
                try {
                    JSONObject result = new JSONObject(retString);
                    // getString throws when "mobile" is absent, and the exception is swallowed;
                    // only a non-empty number is saved through AppData.
                    String m = result.getString("mobile");
                    if (!TextUtils.isEmpty(m)) {
                        AppData.inst().setMobileByTelecom(m);
                    }
                } catch (Exception ignored) {
                }
            }

        }
    }

    /**
     * Restarts the service with action_internal, which bypasses the sHandled guard and the
     * connectivity check.
     */
    private static class InternalRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private InternalRunnable() {
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40390, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40390, new Class[0], Void.TYPE);
            } else {
                Context context = AbsApplication.getInst();

                try {
                    Intent intent = (new Intent(context, RequestMobileService.class)).setAction("action_internal");
                    context.startService(intent);
                } catch (Throwable ignored) {
                }

            }
        }
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ConnectivityReceiver() {
        }

        /**
         * Waits for a broadcast that reports connectivity and passes checkConnectivity. It then
         * restarts the service with action_internal and unregisters itself, even if that start
         * threw, so each registration triggers at most one restart.
         */
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 40389, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 40389, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                if (!intent.getBooleanExtra("noConnectivity", false) && RequestMobileService.checkConnectivity()) {
                    try {
                        context.startService((new Intent(context, RequestMobileService.class)).setAction("action_internal"));
                    } catch (Throwable ignored) {
                    }

                    context.unregisterReceiver(this);
                    RequestMobileService.sReceiver = null;
                }

            }
        }
    }
}
