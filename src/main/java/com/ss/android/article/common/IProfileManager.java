package com.ss.android.article.common;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Interface that shows a profile "more" dialog for given JSON data.
 */
public interface IProfileManager {
	void showProfileMoreDialog(Activity context, JSONObject data);
}
