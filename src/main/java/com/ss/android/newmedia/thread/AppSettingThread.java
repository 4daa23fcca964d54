/*
 * Posts a settings string as the form field "data" on a worker thread and reports the outcome to
 * the given Handler. An empty value or an unavailable network ends the run at once with message
 * 10006, using code 18 or 12 respectively. Otherwise the post is tried once, or twice when retry
 * is set. On success the sent result is recorded in MediaAppData and message 10005 carries the
 * posted value, while each failure path sends 10006 with its error code.
 */
package com.ss.android.newmedia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.MediaAppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppSettingThread extends AbsApiThread {
   private static final String SETTINGS_URL = "https://ib.api.example/service/1/collect_settings/";
   public static ChangeQuickRedirect changeQuickRedirect;
   final Context mContext;
   final Handler mHandler;
   final boolean mRetry;
   final String mValue;

   public AppSettingThread(Context context, Handler handler, String value, boolean retry) {
      this.mContext = context;
      this.mHandler = handler;
      this.mValue = value;
      this.mRetry = retry;
   }

   @Override
   public void run() {
      // When a patch is attached to changeQuickRedirect, the whole body is handed to it and none
      // of the logic below runs.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50502, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50502, new Class[0], Void.TYPE);
      } else {
         int errorCode = 18;
         int attempts;
         Message message;
         if (StringUtils.isEmpty(this.mValue)) {
            if (this.mHandler != null) {
               message = this.mHandler.obtainMessage(10006, 18, 0);
               this.mHandler.sendMessage(message);
            }

         } else if (this.mContext != null && !NetworkUtils.isNetworkAvailable(this.mContext)) {
            if (this.mHandler != null) {
               message = this.mHandler.obtainMessage(10006, 12, 0);
               this.mHandler.sendMessage(message);
            }

         } else {
            // Example: with retry true, attempts is 2, so a post that throws once is followed by a
            // second post before any failure is reported.
            if (this.mRetry) {
               attempts = 2;
            } else {
               attempts = 1;
            }

            // Only exceptions lead to another attempt; a failed response ends the loop
            for(int attempt = 0; attempt < attempts; ++attempt) {
               try {
                  List<BasicNameValuePair> params = new ArrayList<>();
                  params.add(new BasicNameValuePair("data", this.mValue));
                  String response = NetworkUtils.executePost(8192, "https://ib.api.example/service/1/collect_settings/", params);
                  // An empty body or a reply that isApiSuccess rejects gives code 17 with no
                  // retry. A body that is not valid JSON makes the JSONObject constructor throw,
                  // so it is handled as an exception instead.
                  if (StringUtils.isEmpty(response) || !this.isApiSuccess(new JSONObject(response))) {
                     errorCode = 17;
                     break;
                  }

                  // The result is saved even when no handler is attached.
                  MediaAppData.inst().saveSendUserSettingResult(true);
                  if (this.mHandler != null) {
                     Logger.d("setting_flow", "AppSettingThread，获得结果：" + response);
                     Message resultMessage = this.mHandler.obtainMessage(10005, this.mValue);
                     this.mHandler.sendMessage(resultMessage);
                  }
               } catch (Throwable e) {
                  // The exception is turned into an error code, and if this was the last attempt
                  // that code is what the handler receives.
                  errorCode = TTUtils.checkApiException(this.mContext, e);
                  continue;
               }

               // Reached only after a successful post, so the failure message below is skipped.
               return;
            }

            // Reached after a rejected response, or when every attempt threw.
            if (this.mHandler != null) {
               message = this.mHandler.obtainMessage(10006, errorCode, 0);
               this.mHandler.sendMessage(message);
            }
         }
      }

   }
}
