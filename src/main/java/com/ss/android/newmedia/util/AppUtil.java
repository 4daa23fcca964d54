/*
 * Static helpers for an Android app. They start file downloads through one of two download
 * managers, including downloads that a WebView hands over. They also fetch images and videos from
 * up to three candidate sources, read HTTP bodies up to a size cap, drop duplicate comments,
 * attach a resource thumbnail to a WeChat share message, and check for or launch other apps. Every
 * method first calls PatchProxy.isSupport with the shared changeQuickRedirect field; when that
 * returns true, the method returns accessDispatch's result and skips its own body. The
 * downloadUrlLink, downloadImage and downloadVideo overloads each fill in defaults and funnel into
 * one full form, and successful image and video saves add their file size to
 * BaseAppData.mDownloadSize.
 */
package com.ss.android.newmedia.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.ByteArrayBuffer;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrlInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.download.common.MyInsideDownloadManager;
import com.ss.android.newmedia.download.common.MySysDownloadManager;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.theme.ThemeConfig;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Extends MediaAppUtil, which supplies the mContext fallback used by the retry downloaders and the
 * onEvent call made before a download starts; every member here is static.
 */
public class AppUtil extends MediaAppUtil {
  /**
   * Static redirect handle passed to each PatchProxy.isSupport and accessDispatch call below,
   * together with that method's arguments, a per-method integer and its parameter and return
   * classes.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  
  private static final String TAG = "AppUtil";
  
  /**
   * Shortest overload: passes a null mime type and null headers on, so it reaches the full form
   * through the seven-argument overload with defaults filled in.
   */
  public static long downloadUrlLink(String url, String fileName, Context context, boolean flag, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50506, new Class[] { String.class, String.class, Context.class, boolean.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50506, new Class[] { String.class, String.class, Context.class, boolean.class, JSONObject.class }, long.class)).longValue();
    // Traced: this call goes to the seven-argument overload, then to the eight-argument one with
    // secondFlag true, then to the full form with flags true, true, false, false.
    return downloadUrlLink(url, fileName, context, flag, (String)null, (List<Header>)null, eventData);
  }
  
  /**
   * Overload for callers that choose four flags themselves but send no mime type or headers; the
   * fifth flag is fixed to false.
   */
  public static long downloadUrlLink(String url, String fileName, Context context, boolean flag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), new Byte(secondFlag ? (byte)1 : (byte)0), new Byte(thirdFlag ? (byte)1 : (byte)0), new Byte(fourthFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50507, new Class[] { String.class, String.class, Context.class, boolean.class, boolean.class, boolean.class, boolean.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), new Byte(secondFlag ? (byte)1 : (byte)0), new Byte(thirdFlag ? (byte)1 : (byte)0), new Byte(fourthFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50507, new Class[] { String.class, String.class, Context.class, boolean.class, boolean.class, boolean.class, boolean.class, JSONObject.class }, long.class)).longValue();
    return downloadUrlLink(url, fileName, context, flag, (String)null, (List<Header>)null, secondFlag, thirdFlag, fourthFlag, false, eventData);
  }
  
  /**
   * Same as the overload above, but the caller also sets the fifth flag; the mime type and header
   * list are still null.
   */
  public static long downloadUrlLink(String url, String fileName, Context context, boolean flag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), new Byte(secondFlag ? (byte)1 : (byte)0), new Byte(thirdFlag ? (byte)1 : (byte)0), new Byte(fourthFlag ? (byte)1 : (byte)0), new Byte(fifthFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50508, new Class[] { String.class, String.class, Context.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), new Byte(secondFlag ? (byte)1 : (byte)0), new Byte(thirdFlag ? (byte)1 : (byte)0), new Byte(fourthFlag ? (byte)1 : (byte)0), new Byte(fifthFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50508, new Class[] { String.class, String.class, Context.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, JSONObject.class }, long.class)).longValue();
    return downloadUrlLink(url, fileName, context, flag, (String)null, (List<Header>)null, secondFlag, thirdFlag, fourthFlag, fifthFlag, eventData);
  }
  
  /**
   * Adds a mime type and header list to the shortest form; secondFlag defaults to true before the
   * call reaches the eight-argument overload.
   */
  public static long downloadUrlLink(String url, String fileName, Context context, boolean flag, String mimeType, List<Header> headers, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), mimeType, headers, eventData }, null, changeQuickRedirect, true, 50509, new Class[] { String.class, String.class, Context.class, boolean.class, String.class, List.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), mimeType, headers, eventData }, null, changeQuickRedirect, true, 50509, new Class[] { String.class, String.class, Context.class, boolean.class, String.class, List.class, JSONObject.class }, long.class)).longValue();
    return downloadUrlLink(url, fileName, context, flag, mimeType, headers, true, eventData);
  }
  
  /**
   * Fixes the third flag to true and the fourth and fifth to false, so callers of this and the
   * shorter overloads cannot change them.
   */
  public static long downloadUrlLink(String url, String fileName, Context context, boolean flag, String mimeType, List<Header> headers, boolean secondFlag, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), mimeType, headers, new Byte(secondFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50510, new Class[] { String.class, String.class, Context.class, boolean.class, String.class, List.class, boolean.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), mimeType, headers, new Byte(secondFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50510, new Class[] { String.class, String.class, Context.class, boolean.class, String.class, List.class, boolean.class, JSONObject.class }, long.class)).longValue();
    // Ends in the full overload with the flags secondFlag, true, false, false.
    return downloadUrlLink(url, fileName, context, flag, mimeType, headers, secondFlag, true, false, false, eventData);
  }
  
  /**
   * Full form that every other downloadUrlLink overload ends in. It returns the task id from
   * whichever download manager BaseAppData selects. It returns -1 when the url is empty, the
   * context is null, or the chosen manager returns a negative id.
   */
  public static long downloadUrlLink(String url, String fileName, Context context, boolean flag, String mimeType, List<Header> headers, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), mimeType, headers, new Byte(secondFlag ? (byte)1 : (byte)0), new Byte(thirdFlag ? (byte)1 : (byte)0), new Byte(fourthFlag ? (byte)1 : (byte)0), new Byte(fifthFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50511, new Class[] { String.class, String.class, Context.class, boolean.class, String.class, List.class, boolean.class, boolean.class, boolean.class, boolean.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url, fileName, context, new Byte(flag ? (byte)1 : (byte)0), mimeType, headers, new Byte(secondFlag ? (byte)1 : (byte)0), new Byte(thirdFlag ? (byte)1 : (byte)0), new Byte(fourthFlag ? (byte)1 : (byte)0), new Byte(fifthFlag ? (byte)1 : (byte)0), eventData }, null, changeQuickRedirect, true, 50511, new Class[] { String.class, String.class, Context.class, boolean.class, String.class, List.class, boolean.class, boolean.class, boolean.class, boolean.class, JSONObject.class }, long.class)).longValue();
    // Both checks come before onEvent, so an empty url or null context sends no event and starts
    // no task.
    if (!StringUtils.isEmpty(url) && context != null) {
      // The event data goes to the inherited onEvent before the task is queued, so the event is
      // sent even if the manager then fails.
      onEvent(context, eventData);
      // The inside manager receives flag and the second, third and fourth flags; the system
      // manager below receives only flag and secondFlag.
      if (BaseAppData.inst().getAllowInsideDownloadManager()) {
        long taskId = MyInsideDownloadManager.addDownloadTask(url, fileName, flag, context, mimeType, headers, secondFlag, thirdFlag, fourthFlag);
        // Any id of zero or more counts as success; a negative id falls through to the -1 at the
        // end.
        if (taskId >= 0L)
          return taskId; 
      } else {
        long taskId = MySysDownloadManager.addDownloadTask(url, fileName, flag, context, mimeType, headers, secondFlag);
        if (taskId >= 0L)
          return taskId; 
      } 
    } 
    // A single failure value covers bad input and a negative id from the manager, so callers
    // cannot tell these cases apart.
    return -1L;
  }
  
  /**
   * Clears the WebView cache by building a throwaway WebView for the given activity, calling
   * clearCache(true) so that disk files are removed too, and destroying the WebView at once. A
   * null activity does nothing.
   */
  public static void clearWebViewCache(Activity activity) {
    if (PatchProxy.isSupport(new Object[] { activity }, null, changeQuickRedirect, true, 50512, new Class[] { Activity.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { activity }, null, changeQuickRedirect, true, 50512, new Class[] { Activity.class }, void.class);
      return;
    } 
    if (activity == null)
      return; 
    try {
      // The start time only feeds the elapsed-milliseconds figure in the debug log below.
      long l = System.currentTimeMillis();
      WebView webView = new WebView((Context)activity);
      webView.clearCache(true);
      // Destroying right after clearing ensures the temporary view is not kept alive; it is never
      // attached to a layout.
      webView.destroy();
      Logger.d("AppUtil", "clear webview cache done " + (System.currentTimeMillis() - l));
    } catch (Exception exception) {}
  }
  
  /**
   * Handles a download that a WebView reports. For a url on appData's white list, the download
   * starts right away and null is returned. For any other url, a themed confirmation dialog is
   * shown and returned, and the download starts only after the user confirms. On API 23 and up,
   * each path first asks for write access to external storage; with a non-Activity context on
   * those versions, no download starts.
   */
  public static AlertDialog onWebViewDownloadStart(final Context context, MediaAppData appData, final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength, final JSONObject eventData, final long[] ids) {
    if (PatchProxy.isSupport(new Object[] { context, appData, url, userAgent, contentDisposition, mimeType, new Long(contentLength), eventData, ids }, null, changeQuickRedirect, true, 50513, new Class[] { Context.class, MediaAppData.class, String.class, String.class, String.class, String.class, long.class, JSONObject.class, long[].class }, AlertDialog.class))
      return (AlertDialog)PatchProxy.accessDispatch(new Object[] { context, appData, url, userAgent, contentDisposition, mimeType, new Long(contentLength), eventData, ids }, null, changeQuickRedirect, true, 50513, new Class[] { Context.class, MediaAppData.class, String.class, String.class, String.class, String.class, long.class, JSONObject.class, long[].class }, AlertDialog.class); 
    // Missing context, missing app data or an empty url yields null with no dialog and no
    // download.
    if (context == null || appData == null || StringUtils.isEmpty(url))
      return null; 
    // The white-list branch skips the dialog and always returns null, whether or not the download
    // actually starts.
    if (appData.isInDownloadWhiteList(url)) {
      if (Build.VERSION.SDK_INT >= 23) {
        // Permission requests need an Activity; any other context on API 23 and up ends here with
        // nothing started.
        if (context instanceof Activity)
          PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity)context, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new PermissionsResultAction() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                // A refused permission is ignored, so ids keeps whatever value the caller put in
                // it.
                @Override
                public void onDenied(String permission) {}
                
                @Override
                public void onGranted() {
                  if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50532, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50532, new Class[0], void.class);
                    return;
                  } 
                  // The task id is written into ids[0], which acts as an out-parameter. Because
                  // onGranted may run after this method has returned, a caller that reads ids at
                  // once may still see its old value.
                  long l = AppUtil.doOnWebViewDownloadStart(context, url, userAgent, contentDisposition, mimeType, contentLength, eventData);
                  if (ids != null && ids.length > 0)
                    ids[0] = l; 
                }
              }); 
      } else {
        // Below API 23 the permission is granted at install, so the download starts at once and
        // ids[0] is set before this method returns.
        long l = doOnWebViewDownloadStart(context, url, userAgent, contentDisposition, mimeType, contentLength, eventData);
        if (ids != null && ids.length > 0)
          ids[0] = l; 
      } 
      return null;
    } 
    // The dialog is titled with the url itself and asks the user to confirm the download.
    AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
    builder.setTitle(url).setMessage(R.string.file_download_confirm);
    // A null listener means Cancel only dismisses the dialog; nothing is downloaded and ids is
    // left alone.
    builder.setNegativeButton(R.string.label_cancel, null);
    // The confirm handler repeats the same permission-then-download logic as the white-list
    // branch, so both paths fill ids[0] in the same way.
    builder.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[] { dialog, new Integer(which) }, this, changeQuickRedirect, false, 50533, new Class[] { DialogInterface.class, int.class }, void.class)) {
              PatchProxy.accessDispatch(new Object[] { dialog, new Integer(which) }, this, changeQuickRedirect, false, 50533, new Class[] { DialogInterface.class, int.class }, void.class);
              return;
            } 
            // As in the white-list branch, API 23 and up with a non-Activity context starts no
            // download.
            if (Build.VERSION.SDK_INT >= 23) {
              if (context instanceof Activity)
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity)context, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new PermissionsResultAction() {
                      public static ChangeQuickRedirect changeQuickRedirect;
                      
                      @Override
                      public void onDenied(String permission) {}
                      
                      @Override
                      public void onGranted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50534, new Class[0], void.class)) {
                          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50534, new Class[0], void.class);
                          return;
                        } 
                        long l = AppUtil.doOnWebViewDownloadStart(context, url, userAgent, contentDisposition, mimeType, contentLength, eventData);
                        if (ids != null && ids.length > 0)
                          ids[0] = l; 
                      }
                    }); 
            } else {
              long l = AppUtil.doOnWebViewDownloadStart(context, url, userAgent, contentDisposition, mimeType, contentLength, eventData);
              if (ids != null && ids.length > 0)
                ids[0] = l; 
            } 
          }
        });
    // show() both displays the dialog and returns it, so the caller can dismiss it later.
    return builder.show();
  }
  
  /**
   * Turns WebView download parameters into a downloadUrlLink call and returns its task id, or -1.
   * A non-empty user agent becomes the only request header. The file name is null and flag is
   * false; the path runs through the eight-argument overload and ends in the full form with flags
   * true, true, false, false.
   */
  static long doOnWebViewDownloadStart(Context context, String url, String userAgent, String contentDisposition, String mimeType, long contentLength, JSONObject eventData) {
    if (PatchProxy.isSupport(new Object[] { context, url, userAgent, contentDisposition, mimeType, new Long(contentLength), eventData }, null, changeQuickRedirect, true, 50514, new Class[] { Context.class, String.class, String.class, String.class, String.class, long.class, JSONObject.class }, long.class))
      return ((Long)PatchProxy.accessDispatch(new Object[] { context, url, userAgent, contentDisposition, mimeType, new Long(contentLength), eventData }, null, changeQuickRedirect, true, 50514, new Class[] { Context.class, String.class, String.class, String.class, String.class, long.class, JSONObject.class }, long.class)).longValue(); 
    List<Header> list;
    // An empty user agent gives a null header list rather than an empty one, which matches what
    // the shorter overloads pass.
    if (!StringUtils.isEmpty(userAgent)) {
      list = new ArrayList<>();
      list.add(new BasicHeader("User-Agent", userAgent));
    } else {
      list = null;
    } 
    return downloadUrlLink(url, (String)null, context, false, mimeType, list, true, eventData);
  }
  
  /**
   * Shortest image overload: the saved file's target name is the same as imageName.
   */
  public static boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir, String internalImageDir, String imageName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
    if (PatchProxy.isSupport(new Object[] { context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo }, null, changeQuickRedirect, true, 50515, new Class[] { Context.class, int.class, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, taskInfo }, null, changeQuickRedirect, true, 50515, new Class[] { Context.class, int.class, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class }, boolean.class)).booleanValue(); 
    return downloadImage(context, maxSize, uri, urlList, imageDir, internalImageDir, imageName, publisher, imageName, taskInfo);
  }
  
  /**
   * Builds the candidate list from the uri and the urlList string with
   * ImageInfo.extractImageUrlList, then hands it to downloadImageWithRetry.
   */
  public static boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir, String internalImageDir, String imageName, IDownloadPublisher<String> publisher, String targetName, TaskInfo taskInfo) throws Throwable {
    if (PatchProxy.isSupport(new Object[] { context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50516, new Class[] { Context.class, int.class, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, new Integer(maxSize), uri, urlList, imageDir, internalImageDir, imageName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50516, new Class[] { Context.class, int.class, String.class, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class)).booleanValue(); 
    List<ImageUrlInfo> list = ImageInfo.extractImageUrlList(uri, urlList);
    return downloadImageWithRetry(context, maxSize, uri, list, imageDir, internalImageDir, imageName, publisher, targetName, taskInfo);
  }
  
  /**
   * Tries the candidate urls in order until one download returns. A false result from
   * NetworkUtils.downloadFile ends the search at once. Only a thrown network or HTTP error moves
   * on to the next candidate. The method returns true only when a download succeeds, and rethrows
   * any throwable that is not one of the four listed types.
   */
  public static boolean downloadImageWithRetry(Context context, int maxSize, String uri, List<ImageUrlInfo> urlInfoList, String imageDir, String internalImageDir, String imageName, IDownloadPublisher<String> publisher, String targetName, TaskInfo taskInfo) throws Throwable {
    if (PatchProxy.isSupport(new Object[] { context, new Integer(maxSize), uri, urlInfoList, imageDir, internalImageDir, imageName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50517, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, new Integer(maxSize), uri, urlInfoList, imageDir, internalImageDir, imageName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50517, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class)).booleanValue(); 
    // A maxSize of zero or less falls back to a cap of 20971520; any positive value is used as
    // given and passed to downloadFile as its first argument.
    int limit = (maxSize <= 0) ? 20971520 : maxSize;
    // A null or empty list returns false before any context or network check.
    if (urlInfoList == null || urlInfoList.isEmpty())
      return false; 
    // A null context falls back to the inherited mContext, so the network checks below still run
    // when a caller passes null.
    Context appContext = (context == null) ? mContext : context;
    int tries = 0;
    for (ImageUrlInfo imageUrlInfo : urlInfoList) {
      // Null entries and entries with an empty url are skipped before tries is counted, so they do
      // not use up one of the three attempts.
      if (imageUrlInfo == null)
        continue; 
      String url = imageUrlInfo.mUrl;
      if (StringUtils.isEmpty(url))
        continue; 
      // Example: for [null, "", a, b, c, d] where a, b and c each throw an IOException, tries
      // reaches 1, 2 and 3, and then d makes it 4, so the method returns false without trying d.
      tries++;
      // at most three candidate urls are tried
      if (tries > 3)
        return false; 
      if (Logger.debug())
        Logger.v("AppUtil", "try image: " + uri + " " + url); 
      // One-element arrays serve as out-parameters for downloadFile; the int slot may be filled in
      // below from the saved file's size.
      String[] arrayOfString = new String[1];
      int[] arrayOfInt = new int[1];
      long startTime = System.currentTimeMillis();
      try {
        // The network is checked before every attempt, so losing the connection mid-list ends the
        // search with false instead of throwing.
        if (appContext != null && !NetworkUtils.isNetworkAvailable(appContext))
          return false; 
        List<BasicNameValuePair> list = imageUrlInfo.mHeaders;
        // Each candidate's own header pairs go with its request, so different mirrors can carry
        // different headers.
        boolean success = NetworkUtils.downloadFile(limit, url, imageDir, internalImageDir, imageName, publisher, targetName, taskInfo, list, arrayOfString, arrayOfInt);
        long endTime = System.currentTimeMillis();
        // A plain false from downloadFile is final: the remaining candidates are not tried.
        if (!success) {
          if (taskInfo != null)
            taskInfo.isCanceled(); 
          return success;
        } 
        try {
          // The size is read from imageDir/imageName, not from targetName, so the counter counts
          // the file at that path; any error here is swallowed and does not change the success
          // result.
          File file = new File(imageDir, imageName);
          if (file.isFile()) {
            long l = file.length();
            if (l > 0L) {
              // Only files with a size above zero add to the shared download counter.
              BaseAppData.mDownloadSize.addAndGet(l);
              // The size is copied into the int slot only if downloadFile left it at zero or below
              // and the size fits in an int, so a value that downloadFile set is never replaced.
              if (arrayOfInt[0] <= 0 && l < 2147483647L)
                arrayOfInt[0] = (int)l; 
            } 
          } 
        } catch (Exception exception) {}
        if (appContext == null)
          return success; 
        if (new Random().nextInt(10) < 3)
          NetworkUtils.getNetworkType(appContext).getValue(); 
        return success;
      } catch (Throwable throwable) {
        long failTime = System.currentTimeMillis();
        // SocketException and SocketTimeoutException are both IOException subclasses, so in effect
        // any IOException or HttpResponseException moves on to the next candidate; every other
        // throwable propagates to the caller.
        if (!(throwable instanceof SocketException) && !(throwable instanceof IOException) && !(throwable instanceof SocketTimeoutException) && !(throwable instanceof HttpResponseException))
          throw throwable; 
        // With no context at all, a network failure cannot be checked, so the method gives up
        // rather than trying the next url.
        if (appContext == null)
          return false; 
        // A failure while the device is offline stops the retries, since the next candidates would
        // fail the same way.
        if (!NetworkUtils.isNetworkAvailable(appContext))
          return false; 
        com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(appContext);
        if (networkType != null && networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.NONE)
          networkType.getValue(); 
        // Logged at verbose level only after deciding to continue, so the log shows each url that
        // failed and was skipped.
        Logger.v("AppUtil", "failed to load image: " + url + " " + throwable);
      } 
    } 
    return false;
  }
  
  /**
   * Shortest video overload: the target name is the same as videoName.
   */
  public static boolean downloadVideo(Context context, int maxSize, String key, List<String> sourceList, String videoDir, String internalVideoDir, String videoName, IDownloadPublisher<String> publisher, TaskInfo taskInfo) throws Throwable {
    if (PatchProxy.isSupport(new Object[] { context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo }, null, changeQuickRedirect, true, 50518, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, taskInfo }, null, changeQuickRedirect, true, 50518, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, TaskInfo.class }, boolean.class)).booleanValue(); 
    return downloadVideo(context, maxSize, key, sourceList, videoDir, internalVideoDir, videoName, publisher, videoName, taskInfo);
  }
  
  /**
   * Passes everything straight to downloadVideoWithRetry; sourceList holds Base64-encoded urls,
   * which are not decoded here.
   */
  public static boolean downloadVideo(Context context, int maxSize, String key, List<String> sourceList, String videoDir, String internalVideoDir, String videoName, IDownloadPublisher<String> publisher, String targetName, TaskInfo taskInfo) throws Throwable {
    if (PatchProxy.isSupport(new Object[] { context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50519, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50519, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class)).booleanValue(); 
    return downloadVideoWithRetry(context, maxSize, key, sourceList, videoDir, internalVideoDir, videoName, publisher, targetName, taskInfo);
  }
  
  /**
   * Video counterpart of downloadImageWithRetry, with the same rules: at most three tries counted,
   * a false download ends the search, network and HTTP throwables move to the next source, and all
   * other throwables are rethrown. The differences are that each source is Base64-decoded first
   * and no request headers are sent.
   */
  public static boolean downloadVideoWithRetry(Context context, int maxSize, String key, List<String> sourceList, String videoDir, String internalVideoDir, String videoName, IDownloadPublisher<String> publisher, String targetName, TaskInfo taskInfo) throws Throwable {
    if (PatchProxy.isSupport(new Object[] { context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50520, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, new Integer(maxSize), key, sourceList, videoDir, internalVideoDir, videoName, publisher, targetName, taskInfo }, null, changeQuickRedirect, true, 50520, new Class[] { Context.class, int.class, String.class, List.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class }, boolean.class)).booleanValue(); 
    // The default cap here is 10485760, used when maxSize is zero or less, which is smaller than
    // the image default.
    int limit = (maxSize <= 0) ? 10485760 : maxSize;
    if (sourceList == null || sourceList.isEmpty())
      return false; 
    // As for images, a null context falls back to the inherited mContext.
    Context appContext = (context == null) ? mContext : context;
    int tries = 0;
    for (String encodedSource : sourceList) {
      if (encodedSource == null)
        continue; 
      // A source that fails to decode comes back as an empty string and is skipped without
      // counting as a try.
      String videoSource = getVideoSource(encodedSource);
      if (StringUtils.isEmpty(videoSource))
        continue; 
      tries++;
      // at most three candidate sources are tried
      if (tries > 3)
        return false; 
      if (Logger.debug())
        Logger.v("AppUtil", "try video: " + key + " " + videoSource); 
      String[] arrayOfString = new String[1];
      int[] arrayOfInt = new int[1];
      try {
        // Checked before each attempt, so going offline mid-list returns false instead of trying
        // the next source.
        if (appContext != null && !NetworkUtils.isNetworkAvailable(appContext))
          return false; 
        // The header argument is null, unlike the image path, which sends each candidate's own
        // headers.
        boolean success = NetworkUtils.downloadFile(limit, videoSource, videoDir, internalVideoDir, videoName, publisher, targetName, taskInfo, null, arrayOfString, arrayOfInt);
        // A false result is returned at once; later sources are not tried.
        if (!success)
          return success; 
        try {
          // As with images, the size is read from videoDir/videoName, added to the shared counter
          // when above zero, and copied into the int slot only if that slot is still zero or
          // below.
          File file = new File(videoDir, videoName);
          if (file.isFile()) {
            long l = file.length();
            if (l > 0L) {
              BaseAppData.mDownloadSize.addAndGet(l);
              if (arrayOfInt[0] <= 0 && l < 2147483647L)
                arrayOfInt[0] = (int)l; 
            } 
          } 
        } catch (Exception exception) {}
        return success;
      } catch (Throwable throwable) {
        // Same filter as the image path: IOException types and HttpResponseException lead to the
        // next source, anything else is rethrown.
        if (!(throwable instanceof SocketException) && !(throwable instanceof IOException) && !(throwable instanceof SocketTimeoutException) && !(throwable instanceof HttpResponseException))
          throw throwable; 
        if (appContext == null)
          return false; 
        if (!NetworkUtils.isNetworkAvailable(appContext))
          return false; 
        // Only reached when a context exists and the network is still up, so the loop goes on to
        // the next source.
        Logger.v("AppUtil", "failed to load video: " + videoSource + " " + throwable);
      } 
    } 
    return false;
  }
  
  /**
   * Decodes one video source from Base64 (Android's DEFAULT flags) into a UTF-8 string. Empty
   * input and any decode error both return an empty string, which the caller treats as a source to
   * skip.
   */
  private static String getVideoSource(String encoded) {
    if (PatchProxy.isSupport(new Object[] { encoded }, null, changeQuickRedirect, true, 50521, new Class[] { String.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { encoded }, null, changeQuickRedirect, true, 50521, new Class[] { String.class }, String.class); 
    if (!StringUtils.isEmpty(encoded))
      try {
        byte[] arrayOfByte = Base64.decode(encoded, 0);
        return new String(arrayOfByte, "utf-8");
      } catch (Throwable throwable) {} 
    return "";
  }
  
  /**
   * Fetches url with HttpURLConnection and returns an HttpResponseData holding the status, the
   * final url after redirects, and for a 200 reply the body bytes and content type. maxLength caps
   * the body when it is above zero; zero or less means no cap. The method does not throw: a
   * failure sets the status from TTUtils.checkApiException, and the stream and connection are
   * always closed.
   */
  public static HttpResponseData getHttpWithUrlConnection(String url, int maxLength, List<Header> headers) {
    if (PatchProxy.isSupport(new Object[] { url, new Integer(maxLength), headers }, null, changeQuickRedirect, true, 50522, new Class[] { String.class, int.class, List.class }, HttpResponseData.class))
      return (HttpResponseData)PatchProxy.accessDispatch(new Object[] { url, new Integer(maxLength), headers }, null, changeQuickRedirect, true, 50522, new Class[] { String.class, int.class, List.class }, HttpResponseData.class); 
    HttpResponseData httpResponseData = new HttpResponseData(url);
    // The status starts at 18, so an empty url returns with that code, no data and no network
    // call.
    httpResponseData.status = 18;
    if (StringUtils.isEmpty(url))
      return httpResponseData; 
    HttpURLConnection httpURLConnection = null;
    InputStream inputStream = null;
    try {
      httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
      NetworkUtils.setTimeout(httpURLConnection);
      // setRequestProperty sets rather than adds, so if two headers share a name, the later one in
      // the list wins.
      if (headers != null)
        for (Header header : headers)
          httpURLConnection.setRequestProperty(header.getName(), header.getValue());  
      httpURLConnection.connect();
      // The response code is stored before any body handling; a non-200 code is returned as is,
      // with data left unset.
      httpResponseData.status = httpURLConnection.getResponseCode();
      String str = httpURLConnection.getURL().toString();
      // end_url is set only when the connection ended on a different url, for example after
      // following a redirect.
      if (!StringUtils.isEmpty(str) && !url.equals(str))
        httpResponseData.end_url = str; 
      if (httpResponseData.status == 200) {
        int contentLength = httpURLConnection.getContentLength();
        // An early check against the declared Content-Length: if it is known (0 or more) and
        // larger than a positive maxLength, the status becomes 20 and the body is never read. For
        // gzip replies this compares the compressed size, while the loop below counts decompressed
        // bytes.
        if (maxLength > 0 && contentLength >= 0 && maxLength < contentLength) {
          httpResponseData.status = 20;
        } else {
          inputStream = httpURLConnection.getInputStream();
          // The stream is unwrapped only when Content-Encoding is gzip in any letter case, so the
          // stored data is always the decoded body.
          if ("gzip".equalsIgnoreCase(httpURLConnection.getContentEncoding()))
            inputStream = new GZIPInputStream(inputStream); 
          // The body is read in 4096-byte chunks into a buffer that grows as needed.
          ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(4096);
          byte[] arrayOfByte = new byte[4096];
          while (true) {
            int read = inputStream.read(arrayOfByte);
            // A read of -1 marks the end of the stream; only then are data and content type
            // stored. An over-cap break below leaves both unset.
            if (read <= 0) {
              httpResponseData.data = byteArrayBuffer.toByteArray();
              httpResponseData.content_type = httpURLConnection.getContentType();
              break;
            } 
            byteArrayBuffer.append(arrayOfByte, 0, read);
            // Example: with maxLength 5000 and no declared length, the first read brings the total
            // to 4096 and the loop goes on; the second brings it to 8192, which exceeds 5000, so
            // the status becomes 20 and reading stops.
            if (maxLength > 0 && byteArrayBuffer.length() > maxLength) {
              httpResponseData.status = 20;
              inputStream.close();
              // already closed above
              inputStream = null;
              break;
            } 
          } 
        } 
      } 
    } catch (Throwable throwable) {
      // Any throwable, including a bad url, a timeout or a gzip error, replaces the status with
      // the code that checkApiException derives.
      httpResponseData.status = TTUtils.checkApiException(mContext, throwable);
    } finally {
      // Runs on every path; a stream already closed and nulled in the loop is skipped here, and
      // close or disconnect errors are ignored.
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (Exception exception) {} 
      if (httpURLConnection != null)
        try {
          httpURLConnection.disconnect();
        } catch (Exception exception) {} 
    } 
    return httpResponseData;
  }
  
  /**
   * Returns the items of newList whose mId appears neither in existingList nor earlier in newList,
   * keeping newList's order. Example: existing ids {1, 2} and new ids [2, 3, 3] give a list
   * holding only the first item with id 3. A null or empty newList gives an empty list, and a null
   * existingList counts as empty.
   */
  public static List<CommentItem> getCleanList(List<CommentItem> existingList, List<CommentItem> newList) {
    if (PatchProxy.isSupport(new Object[] { existingList, newList }, null, changeQuickRedirect, true, 50523, new Class[] { List.class, List.class }, List.class))
      return (List<CommentItem>)PatchProxy.accessDispatch(new Object[] { existingList, newList }, null, changeQuickRedirect, true, 50523, new Class[] { List.class, List.class }, List.class); 
    ArrayList<CommentItem> arrayList = new ArrayList<>();
    if (newList == null)
      return arrayList; 
    if (newList.isEmpty())
      return arrayList; 
    // Replacing null with an empty list lets the seeding loop below run without a null check.
    if (existingList == null)
      existingList = new ArrayList<>(); 
    // One shared placeholder object is stored as every value, since only the key set is used for
    // membership.
    Object object = new Object();
    HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    // Seeding the map with existing ids means that items already shown are filtered out of
    // newList.
    for (CommentItem commentItem : existingList) {
      hashMap.put(commentItem.mId, object);
    } 
    for (CommentItem commentItem : newList) {
      // The id is added as soon as an item is kept, so later duplicates inside newList are dropped
      // too.
      if (!hashMap.containsKey(commentItem.mId)) {
        hashMap.put(commentItem.mId, object);
        arrayList.add(commentItem);
      } 
    } 
    return arrayList;
  }
  
  /**
   * Sets message.thumbData to the raw bytes of a bitmap resource when they fit in one 16384-byte
   * read. Non-bitmap drawables, a null context or message, and resId of zero or less leave the
   * message unchanged. Exceptions are printed and swallowed.
   */
  public static void attachThumbToWXShare(Context context, WXMediaMessage message, int resId) {
    if (PatchProxy.isSupport(new Object[] { context, message, new Integer(resId) }, null, changeQuickRedirect, true, 50524, new Class[] { Context.class, WXMediaMessage.class, int.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { context, message, new Integer(resId) }, null, changeQuickRedirect, true, 50524, new Class[] { Context.class, WXMediaMessage.class, int.class }, void.class);
      return;
    } 
    try {
      if (context == null || message == null || resId <= 0)
        return; 
      // Only BitmapDrawable resources are read; vector or other drawables are skipped.
      if (context.getResources().getDrawable(resId) instanceof BitmapDrawable) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        try {
          byte[] arrayOfByte = new byte[16384];
          // A single read call fills the buffer. An empty resource makes read return -1, and the
          // negative array size then throws into the catch below, leaving thumbData unset.
          int read = inputStream.read(arrayOfByte, 0, 16384);
          // thumbnails that fill the whole buffer are too large to attach
          if (read >= 16384)
            return; 
          // The bytes are copied into an array of exactly the length read, so thumbData holds no
          // trailing zeros.
          byte[] thumbData = new byte[read];
          System.arraycopy(arrayOfByte, 0, thumbData, 0, read);
          message.thumbData = thumbData;
        } finally {
          // The finally block closes the stream on both the size-limit return and the normal path.
          inputStream.close();
        }
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  /**
   * Runs the four-argument downloadImage on a new ThreadPlus so the caller does not wait on disk
   * or network. Null info or imageManager returns at once without starting a thread.
   */
  public static void downloadImageAsync(Context context, final ImageInfo info, final BaseImageManager imageManager, final boolean copy2SdCard) {
    if (PatchProxy.isSupport(new Object[] { context, info, imageManager, new Byte(copy2SdCard ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 50525, new Class[] { Context.class, ImageInfo.class, BaseImageManager.class, boolean.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { context, info, imageManager, new Byte(copy2SdCard ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 50525, new Class[] { Context.class, ImageInfo.class, BaseImageManager.class, boolean.class }, void.class);
      return;
    } 
    if (info == null || imageManager == null)
      return; 
    // Only the application context is captured, so the background thread keeps no reference to the
    // passed context itself; a null context stays null.
    final Context appContext = (context != null) ? context.getApplicationContext() : null;
    (new ThreadPlus(false) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50535, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50535, new Class[0], void.class);
            return;
          } 
          // Uses the synchronous overload below; its errors are logged there, so nothing is thrown
          // from this thread.
          AppUtil.downloadImage(appContext, info, imageManager, copy2SdCard);
        }
      }).start();
  }
  
  /**
   * Makes sure the image for info.mKey is cached locally. If the external or the internal cache
   * file already exists, no download happens. Otherwise the image is fetched when the network is
   * up. When copy2SdCard is true, saveCacheToSdcard runs after either path. All throwables are
   * caught and logged by their message.
   */
  public static void downloadImage(Context context, ImageInfo info, BaseImageManager imageManager, boolean copy2SdCard) {
    if (PatchProxy.isSupport(new Object[] { context, info, imageManager, new Byte(copy2SdCard ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 50526, new Class[] { Context.class, ImageInfo.class, BaseImageManager.class, boolean.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { context, info, imageManager, new Byte(copy2SdCard ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 50526, new Class[] { Context.class, ImageInfo.class, BaseImageManager.class, boolean.class }, void.class);
      return;
    } 
    if (info == null || imageManager == null)
      return; 
    try {
      String key = info.mKey;
      // Both the external and internal cache paths come from imageManager for the same key, and
      // either file counts as cached.
      String imagePath = imageManager.getImagePath(key);
      String internalImagePath = imageManager.getInternalImagePath(key);
      File file2 = new File(imagePath);
      File file1 = new File(internalImagePath);
      boolean cached = false;
      if (file2.isFile() || file1.isFile()) {
        // For an already cached image, the SD card copy is the only work done.
        if (copy2SdCard)
          imageManager.saveCacheToSdcard(context, key, info.mUri); 
        cached = true;
      } 
      // The network is checked even when the image is cached, but it only affects the download
      // branch.
      boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
      if (!cached && networkAvailable) {
        String imageDir = imageManager.getImageDir(key);
        String imageName = imageManager.getImageName(key);
        String internalImageDir = imageManager.getInternalImageDir(key);
        // A null context makes downloadImageWithRetry fall back to mContext. The 20971520 cap is
        // passed explicitly, and no publisher or task info is used.
        downloadImage((Context)null, 20971520, info.mUri, info.mUrlList, imageDir, internalImageDir, imageName, (IDownloadPublisher<String>)null, (TaskInfo)null);
        // The boolean result of the download is not checked, so the SD card copy is attempted
        // whether or not a file was saved.
        if (copy2SdCard)
          imageManager.saveCacheToSdcard(context, key, info.mUri); 
      } 
    } catch (Throwable throwable) {
      Logger.d("AppUtil", throwable.getMessage());
    } 
  }
  
  /**
   * Returns true if packageName is installed, or if an app claims openUrl through either of two
   * intents. The first intent uses the action "com.ss.android.sdk." plus the url's scheme; the
   * second carries openUrl as its data. Empty packageName and empty openUrl both skip their
   * checks; with both empty, the result is false.
   */
  public static boolean isAppInstalled(Context context, String packageName, String openUrl) {
    if (PatchProxy.isSupport(new Object[] { context, packageName, openUrl }, null, changeQuickRedirect, true, 50527, new Class[] { Context.class, String.class, String.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, packageName, openUrl }, null, changeQuickRedirect, true, 50527, new Class[] { Context.class, String.class, String.class }, boolean.class)).booleanValue(); 
    // The package check comes first and is cheaper; on a match the url is never parsed.
    if (!StringUtils.isEmpty(packageName) && ToolUtils.isInstalledApp(context, packageName))
      return true; 
    if (!StringUtils.isEmpty(openUrl)) {
      Uri uri = Uri.parse(openUrl);
      String scheme = uri.getScheme();
      if (ToolUtils.isInstalledApp(context, new Intent("com.ss.android.sdk." + scheme)))
        return true; 
      Intent intent = new Intent();
      // For the app's own schemes, the data intent carries is_from_self so it matches the same way
      // a self-launch would.
      if (AdsAppBaseActivity.isSelfScheme(scheme))
        intent.putExtra("is_from_self", true); 
      intent.setData(uri);
      // This last check resolves the plain data intent against installed apps.
      if (ToolUtils.isInstalledApp(context, intent))
        return true; 
    } 
    return false;
  }
  
  /**
   * Launches through AdsAppBaseActivity with no package name; the result is whatever that call
   * returns.
   */
  public static boolean startAdsAppActivity(Context context, String url) {
    if (PatchProxy.isSupport(new Object[] { context, url }, null, changeQuickRedirect, true, 50528, new Class[] { Context.class, String.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, url }, null, changeQuickRedirect, true, 50528, new Class[] { Context.class, String.class }, boolean.class)).booleanValue(); 
    return AdsAppBaseActivity.startAdsAppActivity(context, url, null);
  }
  
  /**
   * Same as above, but passes a package name on to AdsAppBaseActivity.
   */
  public static boolean startAdsAppActivity(Context context, String url, String packageName) {
    if (PatchProxy.isSupport(new Object[] { context, url, packageName }, null, changeQuickRedirect, true, 50529, new Class[] { Context.class, String.class, String.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, url, packageName }, null, changeQuickRedirect, true, 50529, new Class[] { Context.class, String.class, String.class }, boolean.class)).booleanValue(); 
    return AdsAppBaseActivity.startAdsAppActivity(context, url, packageName);
  }
  
  /**
   * Passes an extra string and an id on as well; all handling happens in AdsAppBaseActivity.
   */
  public static boolean startAdsAppActivity(Context context, String url, String packageName, String extra, long id) {
    if (PatchProxy.isSupport(new Object[] { context, url, packageName, extra, new Long(id) }, null, changeQuickRedirect, true, 50530, new Class[] { Context.class, String.class, String.class, String.class, long.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, url, packageName, extra, new Long(id) }, null, changeQuickRedirect, true, 50530, new Class[] { Context.class, String.class, String.class, String.class, long.class }, boolean.class)).booleanValue(); 
    return AdsAppBaseActivity.startAdsAppActivity(context, url, packageName, extra, id);
  }
  
  /**
   * Formats bytes as upper-case two-digit hex pairs separated by single spaces. Example: {0x0A,
   * 0xFF} becomes "0a ", then "0a ff ", then upper-cased and trimmed to "0A FF". An empty array
   * gives an empty string; bytes must not be null.
   */
  public static String byte2HexStr(byte[] bytes) {
    if (PatchProxy.isSupport(new Object[] { bytes }, null, changeQuickRedirect, true, 50531, new Class[] { byte[].class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { bytes }, null, changeQuickRedirect, true, 50531, new Class[] { byte[].class }, String.class); 
    StringBuilder stringBuilder = new StringBuilder("");
    for (int index = 0; index < bytes.length; index++) {
      // Masking with 0xFF turns a negative byte such as -1 into 255 before conversion, so the
      // result is never a sign-extended "ffffffff".
      String str = Integer.toHexString(bytes[index] & 0xFF);
      // Values below 16 give a single digit and are padded with a leading zero so every byte takes
      // two characters.
      if (str.length() == 1)
        str = '0' + str; 
      stringBuilder.append(str);
      stringBuilder.append(" ");
    } 
    // trim removes the space added after the last byte.
    return stringBuilder.toString().toUpperCase().trim();
  }
}
