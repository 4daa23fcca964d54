/*
 * Shows the lock-screen settings screen, whose single switch mirrors the tracker's enabled state.
 * Toggling the switch calls the base class's setLockScreenEnabled and logs an event when the
 * switch is turned off. The back button and back key finish the screen, opening the launcher
 * intent when this activity is the task root. State-change callbacks re-read the tracker so the
 * switch stays in sync.
 */
package com.ss.android.lockscreen.wrapper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.calendar.R;
import com.ss.android.common.log.EventLogger;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.component.AbsLockSettingActivity;
import com.ss.android.lockscreen.utils.LauncherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenSettingActivity extends AbsLockSettingActivity {

	private ImageView backButton;
	private SwitchButton modeSwitcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_screen_setting);
		setupViews();
	}

	public void setupViews() {
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.lockscreen_back);
		modeSwitcher = (SwitchButton) findViewById(R.id.setting_lockscreen_mode_switcher);
		// Starts the switch from the tracker's current state rather than from a saved value.
		modeSwitcher
				.setChecked(LockscreenTracker.getInstance().isLockScreenEnabled());
	}

	private void bindListeners() {
		/**
		 * 锁屏开关
		 */
		modeSwitcher.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
			@Override
			public boolean beforeChange(SwitchButton v, boolean checked) {
				// Applies the change through the base class and returns false from beforeChange;
				// onLockScreenStateChanged sets the switch again from the tracker.
				setLockScreenEnabled(checked);

				if (!checked) {
					// 关闭锁屏，统计
					try {
						JSONObject jSONObject = new JSONObject();
						// Records the time the switch was turned off, as epoch milliseconds in
						// string form.
						jSONObject.put("time", String.valueOf(System.currentTimeMillis()));
						EventLogger.onEvent("close_lock_screen_button_time", jSONObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		});

		/**
		 * 标题栏返回按钮点击
		 */
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Skips the work if the activity is already finishing, so a second back press cannot start
		// the launcher twice.
		if ( !isFinishing() ) {
			Intent launcher = null;
			// As the task root, for example when started with NEW_TASK, finishing would leave
			// nothing behind, so the launcher intent is built first and started after finish.
			if ( isTaskRoot() ) {
				launcher = LauncherUtils.getLauncherIntent(this, getPackageName());
			}
			finish();
			if ( launcher != null ) {
				startActivity(launcher);
			}
		}
	}

	@Override
	public void onLockScreenStateChanged(boolean enabled) {
		// Reads the tracker instead of using the enabled argument, so the switch shows whatever
		// state the tracker actually holds.
		modeSwitcher.setChecked(LockscreenTracker.getInstance().isLockScreenEnabled());
	}
}
