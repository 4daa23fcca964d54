/*
 * Base splash screen: on each resume it shows a privacy dialog if one is still needed, or
 * otherwise runs a permission step once per instance, which then runs a one-time set-up and the
 * splash ad and finally starts the main screen. Subclasses supply the ad, the privacy dialog and
 * the main intent. Jumps to the main screen go through the MSG_WHAT_GO_MAIN handler message, a
 * pending flag that survives recreation, or direct calls. All of these funnel into
 * doGoMainActivity, where mJumped allows at most one jump per instance.
 */
package com.ss.android.newmedia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ttstat.AppMonitor;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.ad.IsSplash;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.app.IDialogListener;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IsSplash
public abstract class AbsSplashActivity extends SSActivity implements WeakHandler.IHandler {
	public static final String FROM_WIDGET_PROVIDER = "from_widget_provider";
	static final boolean DEBUG_MEMORY = false;
	/**
	 * Handled by handleMsg, which calls goMainActivity; posted by sendPendMessage and by
	 * onActivityResult for REQ_SPLASH_AD.
	 */
	protected static final int MSG_WHAT_GO_MAIN = 100;
	protected static final int REQ_SPLASH_AD     = 101;
	private static final String TAG = "AbsSplashActivity";
	/**
	 * Bundle key that carries mPendingGoToMain across activity recreation.
	 */
	private static final String KEY_PENDING_GO_TO_MAIN = "key_pending_go_to_main";

	public interface HandleWidgetProvider{
		public void handleIntentAction(Context context, String action, Bundle extra);
	}
	/**
	 * Weak reference, so this static field alone does not keep the registered object reachable.
	 */
	static WeakReference<HandleWidgetProvider> sHandleWidgetProviderRef;
    
	public static ConfirmWelcomeType sConfirmWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
	public static boolean sShowWelcomeCheckBox = false;
	/**
	 * These are static, so they apply to every later instance; doOnCreate reads
	 * sConfirmWelcomeType when it runs.
	 */
	public static void setCustomValues(ConfirmWelcomeType type, boolean showCB) {
    	sConfirmWelcomeType = type;
    	sShowWelcomeCheckBox = showCB;
    }
	private IDialogListener mNetworkDlgListener;
	private IDialogListener mPushDlgListener;
	/**
	 * Cleared in onDestroy; handleMsg and doGoMainActivity check it so a message still queued
	 * after destroy does nothing.
	 */
	protected volatile boolean mAlive = true;
	/**
	 * Stays true until the first doOnResume pass, so onPermissionResultNext runs doOnCreate only
	 * before that pass.
	 */
	protected boolean mFirstResume = true;
	/**
	 * Set once in doGoMainActivity; later jump requests return early.
	 */
	protected boolean mJumped = false;
	/**
	 * When true, app data is saved on pause or just before the jump, then the flag is cleared.
	 */
	protected boolean mNeedSaveData = false;
	protected boolean mAllowAd = true;
	protected boolean mAllowNetwork = true;

	/**
	 * Returned by enableMobClick; doOnCreate sets it only in NO_WELCOME mode.
	 */
	protected boolean mTrackSession = false;
	
	protected boolean mInited = false;
	
	
	/**
	 * Read from preferences with default true, so a fresh install shows the privacy dialog;
	 * privacyDialogDismiss clears and persists it.
	 */
	boolean mNeedShowPrivacy = false;
	private boolean mSelectCheckBox = false;

	protected final Handler mHandler = new WeakHandler(this);
	
	protected RelativeLayout mRootLayout;
	protected ImageView mSkipLoading;
	@Override
	public boolean enableMobClick() {
		return mTrackSession;
	}
	
	private Dialog mDialog = null;

	/**
	 * onResume can call tryPermissionShow on every resume; this flag limits the permission flow to
	 * once per instance.
	 */
	private boolean mShowPermission = false;
	/**
	 * Captured before super.onResume; if app data was not ready then, onPermissionResultNext
	 * notifies MediaAppData itself.
	 */
	private boolean mOnResumeHasAppDataInited = false;
	/**
	 * Restored from saved state in onCreate and consumed by sendPendMessage once the permission
	 * step has run.
	 */
	protected boolean mPendingGoToMain = false;
	
	public boolean getAllowNetwork() {
		return mAllowNetwork;
	}

	@Override
	public boolean enableInitHook() {
		return false;
	}
	
	@Override
	public boolean showSelfPermissionDialog() {
		return false;
	}

	@Override
	public void handleMsg(Message msg) {
		if(!mAlive)
			return;
		if(msg.what == MSG_WHAT_GO_MAIN) {
			goMainActivity();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceTimeUtil.sMainThreadTraceUtil.trace("AbsSplash#onCreateStart");
		mActivityAnimType = 1;
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		mAllowNetwork = true;

		// Network is always allowed here, and the value is pushed to app data before the layout is
		// set.
		BaseAppData.setAllowNetwork(getApplicationContext(), mAllowNetwork);
		// 隐私协议开关
		mNeedShowPrivacy = SharePrefHelper.getInstance().getPref("privacy_agreement_show", true);
		mSelectCheckBox = BaseAppData.getSelectCheckBox(getApplicationContext());
		
		setContentView(R.layout.splash_activity);
		
		mAlive = true;
		mFirstResume = true;
		mJumped = false;
		initViews();
		
		// A launch intent without FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, for example one with flags
		// 0, is relaunched with that flag plus NEW_TASK and no package, and this instance
		// finishes. The new instance passes this check because the flag is now set. A null intent
		// gives 0 but fails the null test, so it continues. The early return skips restoring saved
		// state.
		if (!(((intent != null ? intent.getFlags() : 0) & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0) && null != intent) {
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage(null);
			finish();
			Logger.d(TAG,"Intent does not has FLAG_ACTIVITY_RESET_TASK_IF_NEEDED , restart !");
			startActivity(intent);
			return;
		}

		if (savedInstanceState != null) {
			mPendingGoToMain = savedInstanceState.getBoolean(KEY_PENDING_GO_TO_MAIN);
		}

		TraceTimeUtil.sMainThreadTraceUtil.trace("AbsSplash#onCreateEnd");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_PENDING_GO_TO_MAIN, mPendingGoToMain);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}


	private static final String NEED_SECOND_PERMISSION_REQUEST = "need_second_permission_request";
	private static final String LAST_SPLASH_PERMISSION_REQUEST_TIME = "last_splash_permission_request_time";

	/**
	 * Runs only on API 23 and above and only once per instance; below 23 it goes straight to
	 * onPermissionResultNext and then flushes any pending jump.
	 */
	public void tryPermissionShow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mShowPermission) {
			mShowPermission = true;
			boolean hasAppPermission = false;
			String[] permissions = new String[0];
			SharedPreferences preferences = getSharedPreferences("main_app_settings", 0);
			// A stored timestamp of 0, meaning none was ever written, marks the very first run;
			// the timestamp is rewritten below on every pass, so this holds only once.
			boolean isFirstRequest = preferences.getLong(LAST_SPLASH_PERMISSION_REQUEST_TIME, 0) == 0;
			SharedPreferences.Editor editor = preferences.edit();

			// A positive counter asks for one storage request; it is reset to 0 here, so the
			// request is not repeated on later launches.
			boolean needSecondRequest = preferences.getInt(NEED_SECOND_PERMISSION_REQUEST, 0) > 0;
			if (isFirstRequest) {
				editor.putInt(NEED_SECOND_PERMISSION_REQUEST, 0);
			}
			if (needSecondRequest) {
				editor.putInt(NEED_SECOND_PERMISSION_REQUEST, 0);
			}
			editor.putLong(LAST_SPLASH_PERMISSION_REQUEST_TIME, System.currentTimeMillis());
			editor.apply();

			// First run checks phone state, a second-request run checks the two storage
			// permissions, and any other run leaves the array empty.
			if (isFirstRequest) {
				permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
				List<String> grantedPermissions = new ArrayList<>();
				for(String permission: permissions) {
					if(PermissionsManager.getInstance().hasPermission(this, permission)) {
						grantedPermissions.add(permission);
					}
				}
				onPermissionEvent("granted_permissions", grantedPermissions.toArray(new String[0]));
			} else if(needSecondRequest) {
				permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
				List<String> grantedPermissions = new ArrayList<>();
				for(String permission: permissions) {
					if(PermissionsManager.getInstance().hasPermission(this, permission)) {
						grantedPermissions.add(permission);
					}
				}
				onPermissionEvent("granted_permissions", grantedPermissions.toArray(new String[0]));
			}

			// The device id is set up as soon as phone-state permission is held, whether or not a
			// request follows.
			if(PermissionsManager.getInstance().hasPermission(this,  Manifest.permission.READ_PHONE_STATE)) {
				((NewMediaApplication)getApplication()).initDeviceId();
			}

			// With an empty array, either answer from hasAllPermissions leads to
			// onPermissionResultNext, through this branch or the final else below.
			hasAppPermission = PermissionsManager.getInstance().hasAllPermissions(AbsSplashActivity.this, permissions);

			if (hasAppPermission) {
				if(isFirstRequest || needSecondRequest) {
					onPermissionEvent("got_all_permissions_without_requesting", permissions);
				}
				onPermissionResultNext();
				sendPendMessage();
				// Returning here skips the trailing sendPendMessage, which has already run.
				return;
			} else {
				final Activity finalAct = AbsSplashActivity.this;
				// Only permissions not yet held are requested and reported.
				List<String> permissionList = new ArrayList<>();
				int length = permissions.length;
				for (int i = 0; i < length; i++) {
					String permission = permissions[i];
					if (!PermissionsManager.getInstance().hasPermission(this, permission)) {
						permissionList.add(permission);
					}
				}
				if(isFirstRequest || needSecondRequest) {
					onPermissionEvent("show_permission_dialog", permissionList.toArray(new String[0]));
				}
				AppMonitor.splash_showDialogEvent();
				if (isFirstRequest) {
					// onPermissionResultNext runs inside the callbacks, so set-up waits for the
					// user's answer, while the sendPendMessage at the end runs as soon as the
					// request is issued.
					PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
							permissionList.toArray(new String[0]), new PermissionsResultAction() {
								@Override
								public void onGranted() {
									Logger.d(TAG, "onGranted");
									if (permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
										((NewMediaApplication) finalAct.getApplication()).initDeviceId();
									}
									onPermissionResultEvent(finalAct, permissionList);
									onPermissionResultNext();
								}

								@Override
								public void onDenied(String permission) {
									Logger.d(TAG, "onDenied: " + permission);
									if (permissionList.contains(Manifest.permission.READ_PHONE_STATE) && PermissionsManager.getInstance().hasPermission(finalAct, Manifest.permission.READ_PHONE_STATE)) {
										((NewMediaApplication) finalAct.getApplication()).initDeviceId();
									}
									onPermissionResultEvent(finalAct, permissionList);
									onPermissionResultNext();
								}
							});
				} else if (needSecondRequest) {
					PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
							permissionList.toArray(new String[0]), new PermissionsResultAction() {
								@Override
								public void onGranted() {
									Logger.d(TAG, "onGranted");
									onPermissionResultEvent(finalAct, permissionList);
									onPermissionResultNext();
									// Reported after onPermissionResultNext, and only when
									// read-storage was among the requested permissions.
									if (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
										onReadStoragePermissionGranted();
									}
								}

								@Override
								public void onDenied(String permission) {
									Logger.d(TAG, "onDenied: " + permission);
									onPermissionResultEvent(finalAct, permissionList);
									onPermissionResultNext();
								}
							});
                    
				} else {
					onPermissionResultNext();
				}
			}
		} else {
			onPermissionResultNext();
		}
		sendPendMessage();
	}
	/**
	 * Hook for subclasses; empty by default.
	 */
	public void onReadStoragePermissionGranted() {

	}
	@Override
	public void onResume() {
		// Sampled before super.onResume so the later check sees the state at entry to resume.
		mOnResumeHasAppDataInited = MediaAppData.inst().inited();
		super.onResume();
		if (isFinishing()) {
			return;
		}
		// While the privacy dialog is shown, the permission flow is not started on this resume.
		if(!tryShowNotifyDialog()) {
			tryPermissionShow();
		}
	}

	/**
	 * One-shot: the flag is cleared before posting, so a second call sends nothing.
	 */
	private void sendPendMessage() {
		if (mPendingGoToMain) {
			mPendingGoToMain = false;
			mHandler.sendEmptyMessage(MSG_WHAT_GO_MAIN);
		}
	}

	public void onDialogShowOrDismiss(DialogInterface dialog, boolean show) {
	}
	
	/**
	 * Each known permission adds one fixed key; READ_EXTERNAL_STORAGE has no case, so the storage
	 * pair produces only storage_permission, and an empty array sends an event with no params.
	 */
	private void onPermissionEvent(String event, String[] permissions) {
		Bundle params = new Bundle();
		for(String permission: permissions) {
			switch(permission) {
				case Manifest.permission.READ_PHONE_STATE:
					params.putString("phone_permission", "phone");
					break;
				case Manifest.permission.ACCESS_COARSE_LOCATION:
					params.putString("location_permission", "location");
					break;
				case Manifest.permission.WRITE_EXTERNAL_STORAGE:
					params.putString("storage_permission", "storage");
					break;
			}
		}
		if (Logger.debug()) {
			Logger.d(TAG, event + ", params: " + params);
		}
		AppLogNewUtils.onEventV3Bundle(event, params);
	}
	
	/**
	 * Each requested permission is reported as 1 if held now and 0 otherwise; permissions that
	 * were not requested are left out.
	 */
	static void onPermissionResultEvent(Activity act, List<String> permissionList) {
		Bundle params = new Bundle();
		if(permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			params.putInt("grant_storage", PermissionsManager.getInstance().hasPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1 : 0);
		}
		if(permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
			params.putInt("grant_phone", PermissionsManager.getInstance().hasPermission(act, Manifest.permission.READ_PHONE_STATE) ? 1 : 0);
		}
		if (Logger.debug()) {
			Logger.d(TAG, "request_permission, params: " + params);
		}
		AppLogNewUtils.onEventV3Bundle("request_permission", params);
	}

	/**
	 * In NO_WELCOME mode, session tracking is enabled and either the privacy dialog or init runs.
	 * Then, in every mode, if no jump has happened and no privacy dialog is pending, init and the
	 * ad run. tryInit is guarded by mInited, so a second call is a no-op.
	 */
	private void doOnCreate() {
		Logger.d(TAG, "doOnCreate:" + sConfirmWelcomeType);
		
		if(sConfirmWelcomeType == ConfirmWelcomeType.NO_WELCOME) {
    		mTrackSession = true;
    		if(mNeedShowPrivacy){
    			tryShowNotifyDialog();
    		}else {
    			tryInit();
    		}
    	}

		if(!mJumped && !mNeedShowPrivacy) {
			tryInit();
			// 尝试显示全屏广告并跳转
			tryShowAdAndGoNext();
		}
	}

	private void doOnResume() {
		Intent intent = getIntent();
		// The body runs at most once; a pending privacy dialog still consumes that single pass.
		if(mFirstResume && !mJumped) {
			mFirstResume = false;
			if(mNeedShowPrivacy){
				return;
			}
			if(intent != null) {
				Bundle extras = intent.getExtras();
				if(extras != null) {
					if(extras.getBoolean("from_notification")) {
						MobClickCombiner.onEvent(this, "more_tab", "notify_click");
						MobClickCombiner.onEvent(this, "apn", "recall");
					}
				}
			}

			//quick开屏逻辑
			if(quickLaunch()){
				// Quick launch skips the ad and jumps directly.
				goMainActivity();
			}
		}
	
	}
	
	/**
	 * The order matters: doOnCreate must run while mFirstResume is still true, because doOnResume
	 * clears it.
	 */
	void onPermissionResultNext() {
		if(mFirstResume) {
            doOnCreate();
        }
        if (!mOnResumeHasAppDataInited) {
            MediaAppData.inst().onActivityResumed(this);
        }
        doOnResume();
	}
	public boolean quickLaunch(){
		return false;
	}
	/**
	 * If showing the dialog throws, privacy is marked done and persisted, and false is returned so
	 * onResume goes on to the permission flow.
	 */
	public boolean tryShowNotifyDialog() {
		if(!mNeedShowPrivacy){
			return false;
		}
		boolean show;
		try {
			//show dialog
			showPrivacyDialog();
			show = true;
		}catch (Exception e) {
			privacyDialogDismiss();
			show = false;
		}
		return show;
	}

	public void privacyDialogDismiss(){
		mNeedShowPrivacy = false;
		// Persisted, so later launches skip the privacy dialog.
		SharePrefHelper.getInstance().setPref("privacy_agreement_show", mNeedShowPrivacy);
	}
	
	private void tryOther() {
		tryInit();
		// 尝试 显示全屏广告并跳转
		tryShowAdAndGoNext();
	}
	
	/**
	 * Reposts itself every 1000 ms until AppLogNewUtils returns a non-empty device id, then logs
	 * the event once.
	 */
	private void delaySendEvent(final String eventName, final String labelName, final long clickCount) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 等待 device id 可用后再上报
				if(!StringUtils.isEmpty(AppLogNewUtils.getDid()))
					MobClickCombiner.onEvent(AbsSplashActivity.this, eventName, labelName, clickCount, 0L);
				else
					mHandler.postDelayed(this, 1000);
			}
		});
	}

	
	public void tryShowAdAndGoNext() {
		showSplashAd();
	}

    

	@Override
	public void onPause() {
		super.onPause();
		// Same save as before the jump; the flag keeps it from running twice.
		if(mNeedSaveData) {
			BaseAppData.inst().saveData(this);
			mNeedSaveData = false;
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "onActivityResult request Code = " + requestCode);
		switch (requestCode) {
			// Any result for the ad request, whatever its resultCode, queues the jump to the main
			// screen.
			case REQ_SPLASH_AD: {
				mHandler.sendEmptyMessage(MSG_WHAT_GO_MAIN);
			}
			break;
			default:
				break;
		}
	}

	public abstract void showSplashAd();


	public void goMainActivity() {
		TraceTimeUtil.sMainThreadTraceUtil.trace("AbsSplashActivity#goMainActivity#Start");
		doGoMainActivity();
		TraceTimeUtil.sMainThreadTraceUtil.trace("AbsSplashActivity#goMainActivity#End");
	}

	public abstract Intent getMainIntent();

	/**
	 * Queued jump messages are removed first. mJumped is set before the mAlive check, so a
	 * destroyed instance is also blocked from jumping later. If the first start throws, it is
	 * retried once with all intent flags cleared, and the splash finishes either way.
	 */
	private void doGoMainActivity() {
		mHandler.removeMessages(MSG_WHAT_GO_MAIN);
		if(mJumped)
			return;
		mJumped = true;
		if(!mAlive)
			return;
		if(mNeedSaveData) {
			BaseAppData.inst().saveData(this);
			mNeedSaveData = false;
		}
		
		Intent intent = getMainIntent();
		try {
			full(false);
			startActivity(intent);
		} catch (Throwable th) {
			try {
				intent.setFlags(0);
				startActivity(intent);
			} catch (Throwable th2) {
				th2.printStackTrace();
			}
		}

		if (!isFinishing()) {
			finish();
		}
	}


	/**
	 * Back is ignored so the user cannot leave the splash before the jump.
	 */
	@Override
	public void onBackPressed() {
		// 闪屏页忽略返回键
	}

	/**
	 * true sets fullscreen and no-limits layout; false clears both and keeps layout in screen,
	 * which is applied before the main screen starts.
	 */
	private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		}
	}
	
	/**
	 * Runs doInit at most once per instance.
	 */
	public void tryInit() {
		if (!mInited) {
			doInit();
			mInited = true;
		}
	}
	
	public void doInit() {
	}

	public void initViews() {
		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
	}
	
	/**
	 * The dialog is dismissed and jump messages are removed, and mAlive is cleared before
	 * super.onDestroy, so nothing can start the main screen afterwards.
	 */
	@Override
	public void onDestroy() {
		if(mDialog != null){
			mDialog.dismiss();
		}
		if(quickLaunch()){
			eventSplashShowQuick();
		}
		mHandler.removeMessages(MSG_WHAT_GO_MAIN);
		mAlive = false;
		super.onDestroy();

		if(mSkipLoading != null) {
			mSkipLoading.clearAnimation();
		}
	}

	private void eventSplashShowQuick() {
		AppLogNewUtils.onEventV3("splash_show_quick", new AppLogParamsBuilder().toJsonObj());
	}

	/**
	 * tryShowNotifyDialog treats any exception from this method as a failed show.
	 */
	public abstract void showPrivacyDialog();
}
