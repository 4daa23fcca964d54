/*
 * Fetches a download white-list from a configured URL on a worker thread and passes the raw body
 * to the Handler. A non-empty response is sent as message 106 with the text in obj. A missing URL,
 * an empty body or any exception sends 107 with code 17, and no network sends 107 with code 12.
 * Every message goes through dispatchResponseMsg, which needs a non-null handler.
 */
package com.ss.android.newmedia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

public class GetWhitListFileThread extends AbsApiThread {
   public static ChangeQuickRedirect changeQuickRedirect;
   private final Context mContext;
   private final String mGetDownloadWhiteListUrl;
   private final Handler mHandler;

   public GetWhitListFileThread(Context context, Handler handler, String getDownloadWhiteListUrl) {
      this.mContext = context;
      this.mHandler = handler;
      this.mGetDownloadWhiteListUrl = getDownloadWhiteListUrl;
   }

   /**
    * Builds a message for what, setting arg1 only when it is non-zero and obj only when it is
    * non-null. So message 106 arrives with arg1 at 0 and the response text in obj, while 107
    * carries its code in arg1 and no obj.
    */
   private void dispatchResponseMsg(int what, int arg1, Object obj) {
      if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(arg1), obj}, this, changeQuickRedirect, false, 50504, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(arg1), obj}, this, changeQuickRedirect, false, 50504, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
      } else {
         Message message = this.mHandler.obtainMessage(what);
         if (arg1 != 0) {
            message.arg1 = arg1;
         }

         if (obj != null) {
            message.obj = obj;
         }

         this.mHandler.sendMessage(message);
      }
   }

   @Override
   public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50505, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50505, new Class[0], Void.TYPE);
      } else if (StringUtils.isEmpty(this.mGetDownloadWhiteListUrl)) {
         this.dispatchResponseMsg(107, 17, null);
      } else {
         try {
            // The network check sits inside the try, so an exception thrown by it also ends in
            // code 17.
            if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
               this.dispatchResponseMsg(107, 12, null);
               return;
            }

            String response = NetworkUtils.executeGet(-1, "" + this.mGetDownloadWhiteListUrl);
            if (StringUtils.isEmpty(response)) {
               this.dispatchResponseMsg(107, 17, null);
               return;
            }

            this.dispatchResponseMsg(106, 0, response);
            return;
         } catch (Throwable e) {
         }

         // Reached only when something inside the try threw, since every other path returns; the
         // exception itself is discarded.
         this.dispatchResponseMsg(107, 17, null);
      }

   }
}
