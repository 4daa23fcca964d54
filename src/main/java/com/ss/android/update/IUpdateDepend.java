/*
 * Declares the host hooks the update code relies on: device-id checks, API exception handling,
 * dialog builders, and starting a URL download that returns a long.
 */
package com.ss.android.update;

import android.content.Context;

import com.ss.android.common.dialog.AlertDialog;

import org.json.JSONObject;

public interface IUpdateDepend {
   boolean checkDidValid();

   int checkApiException(Context context, Throwable throwable);

   AlertDialog.Builder getBuilder(Context context);

   String getDid();

   long downloadUrlLink(String url, String name, Context context, boolean flag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, JSONObject extra);
}
