/*
 * Sets up the TTNet networking stack with this app's hooks and reports each request's outcome to
 * monitoring. initTtnet registers the dependency object and passes two anonymous hooks into
 * TTNetInit, then starts a background check for an earlier native crash in the Cronet library. The
 * API hook adds common and anti-spam parameters to requests, and the monitor hook builds a JSON
 * record of timings, IPs, Cronet switches and error codes for MonitorToutiao. All of them share
 * one cached SharedPreferences file, "cronet_config", whose crash flag, once set by the crash
 * callback, makes a later start force Cronet off.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bytedance.applog.AppLog;
import com.bytedance.article.common.crash.CrashCallbackManager;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.NetUtil;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.baselib.network.connectionclass.CdnConnectionClassManager;
import com.bytedance.frameworks.baselib.network.connectionclass.ConnectionClassManager;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.HttpClient;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.TtnetUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.CommandDispatcher;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.network.AntiSpamManager;
import com.ss.android.newmedia.network.TTNetDepend;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitTTNetHelper {
	/**
	 * Hot-patch slot read by every PatchProxy check below; when a patch is registered for a
	 * method, PatchProxy runs it instead and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final String SP_CRONET_CONFIG = "cronet_config";
    private static final String KEY_HAS_CRONET_CRASH = "has_cronet_crash";
	public static final String KEY_DATECHANGE_ALIVE_DELAY_OPEN = "tt_datechange_alive_delay_open";
	/**
	 * Lazily created by getCronetSp and then reused by every reader and writer of the crash flag
	 * and the int helpers; there is no locking around the first creation.
	 */
	private static SharedPreferences mCronetConfigSp;

	/**
	 * Order matters: the dependency must be in place before tryInitTTNet, and crash handling comes
	 * last so it runs even if registering the dependency failed.
	 */
	public static void initTtnet(Context ctx) {
		if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 49022, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 49022, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		boolean ttnetOpen = true;
		// A failure here is only printed, so initialisation still goes on without the custom
		// dependency.
		try {
			TTNetInit.setTTNetDepend(TTNetDepend.inst());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		TTNetInit.tryInitTTNet(ctx, AbsApplication.getInst(), sApiProcessHook, sMonitorProcessHook, CommandDispatcher.getInstance(), ttnetOpen);

		registerAndHandleCronetCrash(ctx);
	}

	/**
	 * Request-side hook handed to TTNet; the init, error and success callbacks are left empty, so
	 * only the parameter methods do work.
	 */
	private static final NetworkParams.ApiProcessHook<HttpRequestInfo> sApiProcessHook 
								= new NetworkParams.ApiProcessHook<HttpRequestInfo>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onTryInit() {
		}

		@Override
		public String addCommonParams(String url, boolean isPost) {
			if (PatchProxy.isSupport(new Object[]{url, new Byte(isPost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49030, new Class[]{String.class, boolean.class}, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(isPost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49030, new Class[]{String.class, boolean.class}, String.class);
			}
			return AppLogNewUtils.addCommonParams(url, isPost);
		}

		@Override
		public String addRequestVertifyParams(String url, boolean usePostCache, Object... needVertifyInfos) {
			if (PatchProxy.isSupport(new Object[]{url, new Byte(usePostCache ? (byte) 1 : (byte) 0), needVertifyInfos}, this, changeQuickRedirect, false, 49031, new Class[]{String.class, boolean.class, Object[].class}, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(usePostCache ? (byte) 1 : (byte) 0), needVertifyInfos}, this, changeQuickRedirect, false, 49031, new Class[]{String.class, boolean.class, Object[].class}, String.class);
			}
			return AntiSpamManager.inst(AbsApplication.getAppContext()).tryGetSafeUrl(url, usePostCache, needVertifyInfos);
		}

		@Override
		public void putCommonParams(Map<String, String> params, boolean isSocketApi) {
			if (PatchProxy.isSupport(new Object[]{params, new Byte(isSocketApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49032, new Class[]{Map.class, boolean.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{params, new Byte(isSocketApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49032, new Class[]{Map.class, boolean.class}, Void.TYPE);
			} else {
				AppLog.putCommonParams(params, isSocketApi);
			}
		}

		@Override
		public void handleApiError(String url, Throwable e, long reqStart, HttpRequestInfo extra) {
		}

		@Override
		public void handleApiOk(String url, long reqStart, HttpRequestInfo extra) {
		}
	};

	/**
	 * Monitoring hook that TTNet calls after each request; both methods swallow every Throwable so
	 * reporting can never break the request path.
	 */
	private static final NetworkParams.MonitorProcessHook<HttpRequestInfo> sMonitorProcessHook 
							= new NetworkParams.MonitorProcessHook<HttpRequestInfo>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void monitorApiOk(long start, long end, String apiName, 
				String extraTag, HttpRequestInfo extra) {
			if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end), apiName, extraTag, extra}, this, changeQuickRedirect, false, 49034, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, HttpRequestInfo.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end), apiName, extraTag, extra}, this, changeQuickRedirect, false, 49034, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, HttpRequestInfo.class}, Void.TYPE);
				return;
			}
			try {
				// ip always starts null, so the next check depends only on extra and the IP comes
				// from extra.remoteIp.
				String ip = null;
				JSONObject extraJson = new JSONObject();
				// A config retry is detected by the marker "&config_retry=b" in the API name,
				// which adds log_config_retry = 1.
				if (apiName.contains("&config_retry=b")) {
					extraJson.put("log_config_retry", 1);
				}
				if (StringUtils.isEmpty(ip) && extra != null) {
					ip = extra.remoteIp;
					if (extra.reqContext != null) {
						// The CDN retry index and HTTPS-to-HTTP fallback count are written only
						// when positive, so a first clean attempt adds neither key.
						if (extra.reqContext.cdn_request_num > 0) {
							extraJson.put("index", extra.reqContext.cdn_request_num);
						}
						if (extra.reqContext.https_to_http > 0) {
							extraJson.put("httpIndex", extra.reqContext.https_to_http);
						}
					}
				}
				packageRequestParamters(extra, extraJson);
				int netType = NetworkUtils.getNetworkType(NewMediaApplication.getInst().getApplicationContext()).getValue();
				int status = 200;
				// Download requests log an SLA record only when the "downloadFileSuccess" switch
				// is on; all other requests always log one.
				if (extra != null && extra.downloadFile) {
					if (MonitorToutiao.getLogTypeSwitch("downloadFileSuccess")) {
						MonitorToutiao.monitorSLA(start, end, apiName, ip, extraTag, status, netType, extraJson);
					}
				} else {
					MonitorToutiao.monitorSLA(start, end, apiName, ip, extraTag, status, netType, extraJson);
				}
			} catch (Throwable e) {
				
			}
		}

		@Override
		public void monitorApiError(long start, long end, String apiName,
				String extraTag, HttpRequestInfo extra, Throwable e) {
			if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end), apiName, extraTag, extra, e}, this, changeQuickRedirect, false, 49033, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, HttpRequestInfo.class, Throwable.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end), apiName, extraTag, extra, e}, this, changeQuickRedirect, false, 49033, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, HttpRequestInfo.class, Throwable.class}, Void.TYPE);
				return;
			}
			try {
				// One-element array used as an out-parameter, so checkHttpRequestException can
				// return the status and also hand back the IP it found.
				String[] ipHolder = new String[1];
				int status = NetUtil.checkHttpRequestException(e, ipHolder);
				JSONObject extraJson = new JSONObject();
				// exception name and message
				if (e != null && !StringUtils.isEmpty(e.getClass().getName())) {
					extraJson.put("ex_name", e.getClass().getName());
					if ((status == 1 && MonitorToutiao.getLogTypeSwitch("ex_message_open"))
							|| MonitorToutiao.getLogTypeSwitch("debug_ex_message_open")) {
						String msg = TtnetUtil.outputThrowableStackTrace(e);
						if (!StringUtils.isEmpty(msg)) {
							extraJson.put("ex_message", msg);
						}
						String cronetInitEx = HttpClient.getCronetExceptionMessage();
						if (!StringUtils.isEmpty(cronetInitEx)) {
							extraJson.put("cronet_init_ex_message", cronetInitEx);
						}
					}
				}
				// cronet error code
				tryAddCronetErrCode(e, extraJson);

				// Falls back to the request's own remote IP only when the exception gave none.
				if (StringUtils.isEmpty(ipHolder[0]) && extra != null) {
					ipHolder[0] = extra.remoteIp;
					if (extra.reqContext != null) {
						if (extra.reqContext.cdn_request_num > 0) {
							extraJson.put("index", extra.reqContext.cdn_request_num);
						}
						if (extra.reqContext.https_to_http > 0) {
							extraJson.put("httpIndex", extra.reqContext.https_to_http);
						}
					}
				}
				packageRequestParamters(extra, extraJson);
				int netType = NetworkUtils.getNetworkType(NewMediaApplication.getInst().getApplicationContext()).getValue();
				// monitor error
				boolean isLogError = status >= 400 || status < 200;
				if (isLogError) {
					if (Logger.debug()) {
						Logger.d("AppConfig", "status = " + status + " tr = " + e.getMessage());
					}
					AppConfig.getInstance(AbsApplication.getInst()).onRequestErr(apiName);
				}
				// monitor download or normal
				if (extra != null && extra.downloadFile) {
					if (MonitorToutiao.getLogTypeSwitch("downloadFileError")) {
						MonitorToutiao.monitorApiError(start, end, apiName, ipHolder[0], extraTag, status, netType, extraJson);
					}
					if (MonitorToutiao.getLogTypeSwitch("downloadFileSuccess")) {
						MonitorToutiao.monitorSLA(start, end, apiName, ipHolder[0], extraTag, status, netType, extraJson);
					}
				} else {
					MonitorToutiao.monitorApiError(start, end, apiName, ipHolder[0], extraTag, status, netType, extraJson);
					MonitorToutiao.monitorSLA(start, end, apiName, ipHolder[0], extraTag, status, netType, extraJson);
				}
			} catch (Throwable e1) {
				
			}
		}
	};
	
	/**
	 * Adds the current bandwidth quality for general and CDN traffic, whether Cronet is on,
	 * whether its plugin is installed, and the stored crash flag; a failure partway keeps the keys
	 * already written.
	 */
	static void tryAddCronetSwitchAndOther(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 49023, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 49023, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		if (json == null) {
			return;
		}
		try {
			json.put("nt_band_width", ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
			json.put("cdn_nt_band_width", CdnConnectionClassManager.getInstance().getCurrentBandwidthQuality());

			json.put("cronet_open", (AppConfig.getInstance(AbsApplication.getAppContext())).isChromiumOpen());
			json.put("cronet_plugin_install", TTNetDepend.inst().isCronetPluginInstalled());
			json.put("cronet_crash", getCronetSp().getBoolean(KEY_HAS_CRONET_CRASH, false));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pulls the numeric Cronet codes out of the exception message by text scan rather than from
	 * typed fields; a null argument or empty message adds nothing.
	 */
	public static void tryAddCronetErrCode(Throwable th, JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{th, json}, null, changeQuickRedirect, true, 49024, new Class[]{Throwable.class, JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{th, json}, null, changeQuickRedirect, true, 49024, new Class[]{Throwable.class, JSONObject.class}, Void.TYPE);
			return;
		}
		if (th == null || json == null) {
			return;
		}
		try {
			String detailMsg = th.getMessage();
			if (StringUtils.isEmpty(detailMsg)) {
				return;
			}
			// After the label, skips 10 characters, the length of "ErrorCode=", then collects '-'
			// and digits, skipping spaces and stopping at any other character.
			int errCodeLabelIdx = detailMsg.indexOf("ErrorCode=");
			int maxLen = detailMsg.length();
			if (errCodeLabelIdx != -1) {
				StringBuilder sb = new StringBuilder();
				// Example: "ErrorCode= -3, InternalErrorCode=-101" gives "-3", since the space is
				// skipped and the comma stops the loop.
				for (int i = errCodeLabelIdx + 10; i < maxLen; i++) {
					char c = detailMsg.charAt(i);
					if (Character.isSpaceChar(c)) {
						continue;
					}
					if (c == '-' || Character.isDigit(c)) {
						sb.append(c);
					} else {
						break;
					}
				}
				// A label followed by no digit, as in "ErrorCode=abc", leaves the builder empty,
				// so no key is written.
				if (sb.length() > 0) {
					json.put("cronet_error_code", sb.toString());
				}
			}

			// Same scan with an offset of 18, the length of "InternalErrorCode="; the example
			// above gives "-101".
			int intErrCodeLabelIdx = detailMsg.indexOf("InternalErrorCode=");
			if (intErrCodeLabelIdx != -1) {
				StringBuilder sb = new StringBuilder();
				for (int i = intErrCodeLabelIdx + 18; i < maxLen; i++) {
					char c = detailMsg.charAt(i);
					if (Character.isSpaceChar(c)) {
						continue;
					}
					if (c == '-' || Character.isDigit(c)) {
						sb.append(c);
					} else {
						break;
					}
				}
				if (sb.length() > 0) {
					json.put("cronet_internal_error_code", sb.toString());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges the Cronet switches and the request's timing data into logExtra, which both monitor
	 * methods then send; a null argument adds nothing.
	 */
	public static void packageRequestParamters(HttpRequestInfo extra, JSONObject logExtra) {
		if (PatchProxy.isSupport(new Object[]{extra, logExtra}, null, changeQuickRedirect, true, 49025, new Class[]{HttpRequestInfo.class, JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{extra, logExtra}, null, changeQuickRedirect, true, 49025, new Class[]{HttpRequestInfo.class, JSONObject.class}, Void.TYPE);
			return;
		}
		if (extra == null || logExtra == null) {
			return;
		}

		tryAddCronetSwitchAndOther(logExtra);

		try {
			logExtra.put("requestStart", extra.requestStart);
			logExtra.put("responseBack", extra.responseBack);
			logExtra.put("completeReadResponse", extra.completeReadResponse);
			logExtra.put("requestEnd", extra.requestEnd);
			logExtra.put("recycleCount", extra.recycleCount);

			// The detailed timing block is written only for client type 0; other client types get
			// just the common timestamps and flags.
			if (extra.httpClientType == 0) {
				logExtra.put("timing_dns", extra.dnsTime);
				logExtra.put("timing_connect", extra.connectTime);
				logExtra.put("timing_ssl", extra.sslTime);
				logExtra.put("timing_send", extra.sendTime);
				logExtra.put("timing_waiting", extra.ttfbMs);
				logExtra.put("timing_receive", extra.receiveTime);
				logExtra.put("timing_total", extra.totalTime);
				logExtra.put("timing_isSocketReused", extra.isSocketReused);
				logExtra.put("timing_totalSendBytes", extra.sentByteCount);
				logExtra.put("timing_totalReceivedBytes", extra.receivedByteCount);
				logExtra.put("timing_remoteIP", extra.remoteIp);
			}
			// req_info is copied only when the request carries extra info.
			if (extra != null && extra.extraInfo != null) {
				logExtra.put("req_info", extra.extraInfo);
			}

			logExtra.put("download", extra.downloadFile);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * On API 11 and later the file opens in multi-process mode, so a flag written by another
	 * process of the app can be seen here.
	 */
	public static SharedPreferences getCronetSp() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49026, new Class[0], SharedPreferences.class)) {
			return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49026, new Class[0], SharedPreferences.class);
		}
		if (mCronetConfigSp == null) {
			mCronetConfigSp = AbsApplication.getInst().getSharedPreferences(SP_CRONET_CONFIG,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		}
		return mCronetConfigSp;
	}

	/**
	 * Writes through SharedPrefsEditorCompat.apply, so the value may reach disk after this
	 * returns; errors are printed and dropped.
	 */
	public static void putIntValueToCronetSp(String key, int value) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, true, 49027, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, true, 49027, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		try {
			SharedPreferences sp = getCronetSp();
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(key, value);
				SharedPrefsEditorCompat.apply(editor);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns defValue when the preferences are missing or reading throws, so callers always get a
	 * number.
	 */
	public static int getIntValueFromCronetSp(String key, int defValue) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(defValue)}, null, changeQuickRedirect, true, 49028, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue)}, null, changeQuickRedirect, true, 49028, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
		}
		try {
			SharedPreferences sp = getCronetSp();
			if (sp != null) {
				return sp.getInt(key, defValue);
			}
			return defValue;
		} catch (Throwable e) {
			e.printStackTrace();
			return defValue;
		}
	}
	
	/**
	 * Runs on a new thread named "cronet_crash_handler", so the preferences read and the handler
	 * registration stay off the init thread.
	 */
	private static void registerAndHandleCronetCrash(Context ctx) {
		if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 49029, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 49029, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		if (ctx == null) return;
		try {
			// The application context is captured so the thread and callback do not hold the
			// caller's context.
			final Context appContext = ctx.getApplicationContext();
			new ThreadPlus("cronet_crash_handler") {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49035, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49035, new Class[0], Void.TYPE);
						return;
					}
					try {
						boolean hasCronetCrash = getCronetSp().getBoolean(KEY_HAS_CRONET_CRASH, false);
						if (Logger.debug()) {
							Logger.d("InitTTNetHelper", "hasCronetCrash = " + hasCronetCrash);
						}
						// A recorded crash makes AppConfig force Cronet off for this run, and no
						// handler is registered, since the flag is already set.
						if (hasCronetCrash) {
							AppConfig.getInstance(appContext).setForceNotUseCronet(true);
						} else {
							// Otherwise a callback is registered for native crashes in
							// libsscronet.so, so a crash in this run sets the flag for the next
							// start.
							CrashCallbackManager.getInstance().registNativeCrashHandler("libsscronet.so", 
									new CrashCallbackManager.ICrashCallBack() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void callback(String crashString) {
									if (PatchProxy.isSupport(new Object[]{crashString}, this, changeQuickRedirect, false, 49036, new Class[]{String.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{crashString}, this, changeQuickRedirect, false, 49036, new Class[]{String.class}, Void.TYPE);
										return;
									}
									try {
										// Only a non-empty crash report sets the flag.
										if (StringUtils.isEmpty(crashString) == false) {
											SharedPreferences.Editor editor = getCronetSp().edit();
											editor.putBoolean(KEY_HAS_CRONET_CRASH, true);
											// commit writes to disk before returning, unlike
											// apply, so the flag is stored even if the crashing
											// process ends right after.
											editor.commit();
											if (Logger.debug()) {
												Logger.d("InitTTNetHelper", "hasCronetCrash = " + getCronetSp().getBoolean(KEY_HAS_CRONET_CRASH, false));
											}
										}
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
