/*
 * Browser activity that reads a "from" source and optional extra JSON from its intent, then hides
 * the right button in every case. For the sell source it also logs an "enter" event with that
 * JSON. When opened for forum picking, it closes itself if the forum-pick request returns a finish
 * flag.
 */
package com.ss.android.article.base.feature.app.browser;

import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;

import org.json.JSONObject;

public class MiscBrowserActivity extends BrowserActivity {
	public static final String RESULT_KEY_FINISH = "result_key_finish";

	private static final int REQUEST_CODE_PICK_FORUM = 100;
	public static final int FROM_SELL = 1;
	public static final int FROM_TOPIC = 2;
	public static final int FROM_CATEGORY = 3;
	public static final int FROM_PROFILE = 4;
	public static final int FROM_PICK_FORUM = 5;

	private int mFrom;
	private JSONObject mExtJson;
	
	@Override
	public void init() {
		Intent intent = getIntent();
		if (null != intent) {
			// -1 means no source was given, and init then returns right after super.init.
			mFrom = intent.getIntExtra("from", -1);

			String extJson = intent.getStringExtra("gd_ext_json");
			if (!StringUtils.isEmpty(extJson)) {
				try {
					// Malformed JSON is ignored and mExtJson stays null, so the logged event
					// carries no extra data.
					mExtJson = new JSONObject(extJson);
				} catch (Exception e) {
				}
			}
		}
		super.init();

		if (mFrom == -1) {
			return;
		}

		// Every branch hides the right button; only the sell branch also logs an event.
		switch (mFrom) {
		case FROM_SELL:
			MobClickCombiner.onEvent(this, "buy", "enter", 0l, 0l, mExtJson);
			UIUtils.setViewVisibility(mRightBtn, View.INVISIBLE);
			break;
		case FROM_PROFILE:
			UIUtils.setViewVisibility(mRightBtn, View.INVISIBLE);
			break;
		default:
			UIUtils.setViewVisibility(mRightBtn, View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null == data) {
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}

		// Finishing happens only when the activity was opened for forum picking, the result is for
		// request 100, it is OK and it has RESULT_KEY_FINISH set to true.
		if (mFrom == FROM_PICK_FORUM && requestCode == REQUEST_CODE_PICK_FORUM) {
			boolean result = data.getBooleanExtra(RESULT_KEY_FINISH, false);
			if (result) {
				finish();
			}
		}
	}

    @Override
    public IBrowserFragment getBrowserFragment() {
        return super.getBrowserFragment();
    }
}
