/*
 * Runs as a started, unbound Android service that flushes locally queued work on one background
 * thread: pipe-delimited item actions, then JSON item actions, then stored HTTP requests. Each
 * drain loop pages through BaseAppData with a timestamp cursor that starts at 0 and takes each
 * batch's largest time. A loop stops on cancel or when a batch leaves the cursor unchanged.
 * Entries are confirmed or deleted only after the server reports success. The finishing thread
 * clears syncThread and stops the service unless a newer thread took over or the service was
 * destroyed.
 */
package com.ss.android.newmedia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.model.ItemActionV2;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.NetRequestModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchActionService extends Service {

  /**
   * Every method first asks PatchProxy whether it supports the call under that method's numeric
   * id. If it does, the call is forwarded with its arguments and the rest of the body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "BatchActionService";
  private static final String CONTENT_TYPE = "application/json; charset=utf-8";
  /**
   * 1048576 is 1024 * 1024. It is passed as the first argument of executePost and executeGet for
   * stored requests, while the action uploads pass 8192 and -1.
   */
  private static final int MAX_NETREQUEST_LEGNTH = 1048576;

  /**
   * Set in onCreate and read by the static onQuit. Being weak, it does not keep a destroyed
   * service reachable, so onQuit may find null.
   */
  private static WeakReference<BatchActionService> sRef;
  BaseAppData appData;
  /**
   * Holds the one tracked sync thread. doStart assigns it and run clears it under the service
   * monitor, while onDestroy and cancelTask clear it without the lock; volatile keeps every thread
   * seeing the latest value.
   */
  volatile BatchSyncThread syncThread;
  /**
   * Set once in onDestroy and never reset; cancelTask and the end of run check it so a destroyed
   * service is not asked to stopSelf.
   */
  volatile boolean destroyed = false;

  /**
   * Does nothing when the service was never created in this process or has been collected;
   * otherwise cancels the running thread and stops the service.
   */
  public static void onQuit() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49003,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49003,
          new Class[0], Void.TYPE);
      return;
    }
    BatchActionService common = null;
    if (sRef != null) {
      common = sRef.get();
    }
    if (common != null) {
      common.cancelTask();
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 49004,
        new Class[]{Intent.class}, IBinder.class)) {
      return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect,
          false, 49004, new Class[]{Intent.class}, IBinder.class);
    }
    // Binding is not supported, so the service is used only through start requests.
    throw new UnsupportedOperationException();
  }

  @Override
  public void onCreate() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49005,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49005,
          new Class[0], Void.TYPE);
      return;
    }
    // The weak reference is stored first so onQuit can find this instance. Every queue access
    // below tolerates a null appData.
    sRef = new WeakReference(this);
    this.appData = BaseAppData.inst();
    // The init hook is optional; when one is registered it is given this service.
    AppHooks.InitHook hook = AppHooks.getInitHook();
    if (hook != null) {
      hook.tryInit(this);
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49006,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49006,
          new Class[0], Void.TYPE);
      return;
    }
    // Cancels and drops the thread and marks the service destroyed. A run that finishes after this
    // sees destroyed set and skips stopSelf.
    if (this.syncThread != null) {
      this.syncThread.cancel();
      this.syncThread = null;
    }
    this.destroyed = true;
  }

  @Override
  public void onStart(Intent intent, int startId) {
    if (PatchProxy.isSupport(new Object[]{intent, new Integer(startId)}, this,
        changeQuickRedirect, false, 49007, new Class[]{Intent.class, Integer.TYPE},
        Void.TYPE)) {
      PatchProxy
          .accessDispatch(new Object[]{intent, new Integer(startId)}, this,
              changeQuickRedirect, false, 49007, new Class[]{Intent.class, Integer.TYPE},
              Void.TYPE);
      return;
    }
    // Older start callback; it shares doStart with onStartCommand.
    doStart();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)},
        this, changeQuickRedirect, false, 49008,
        new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
      return ((Integer) PatchProxy
          .accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)},
              this, changeQuickRedirect, false, 49008,
              new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE))
          .intValue();
    }
    doStart();
    // START_NOT_STICKY: if the system kills the process, the service is not recreated until
    // something starts it again, and queued work waits in BaseAppData until then.
    return Service.START_NOT_STICKY;
  }

  private void doStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49009,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49009,
          new Class[0], Void.TYPE);
      return;
    }
    Logger.i(TAG, "onService");

    // Locking on the service keeps two concurrent starts from creating two threads. A start while
    // a thread is running is a no-op, and that thread keeps draining.
    synchronized (this) {
      if (this.syncThread == null) {
        this.syncThread = new BatchSyncThread(this);
        this.syncThread.start();
      }
    }
  }

  private void cancelTask() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49010,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49010,
          new Class[0], Void.TYPE);
      return;
    }
    // Unlike onDestroy, this also stops the service, unless it is already destroyed.
    if (this.syncThread != null) {
      this.syncThread.cancel();
      this.syncThread = null;
    }
    if (!this.destroyed) {
      stopSelf();
    }
  }

  /**
   * Background worker that drains the three queues once, then lets the service stop itself.
   */
  class BatchSyncThread extends AbsApiThread {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public BatchSyncThread(Context context) {
      super("BatchSyncThread");
      // Keeps the application context, which is used only for network availability checks.
      this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49011,
          new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49011,
            new Class[0], Void.TYPE);
        return;
      }
      Logger.i(TAG, "start batch_item_action");

      // The order is fixed: V2 actions, V3 actions, then stored requests. Each loop checks
      // isCanceled before fetching, so after a cancel the later steps still run but exit at once.
      handleActionV2();
      handleActionV3();

      handleNetRequest();

      // Uses the same monitor as doStart, so a concurrent start either sees this thread still set
      // and does nothing, or sees null after this block and starts a fresh thread.
      synchronized (BatchActionService.this) {
        // Clears the field only if it still points at this thread. After a cancel and a new start
        // it holds the newer thread, which must not be cleared.
        if (BatchActionService.this.syncThread == this) {
          BatchActionService.this.syncThread = null;
        }

        Logger.i(TAG, "stop batch_item_action");
        // The service stops only when no thread is tracked and it has not been destroyed; a newer
        // thread left in the field keeps it running.
        if ((BatchActionService.this.syncThread == null)
            && (!BatchActionService.this.destroyed)) {
          BatchActionService.this.stopSelf();
        }
      }
    }

    private void handleNetRequest() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49012,
          new Class[0], Void.TYPE)) {
        PatchProxy
            .accessDispatch(new Object[0], this, changeQuickRedirect, false, 49012,
                new Class[0], Void.TYPE);
        return;
      }
      // The loop ends on cancel, a null context, lost network, or an unchanged cursor. If fetches
      // return requests timed 100, then 200, then nothing, the cursor goes 0, 100, 200, and the
      // third call returns 200 unchanged, which stops the loop.
      long next_min_time = 0;
      while (!isCanceled()) {
        if ((this.context == null) || (!NetworkUtils.isNetworkAvailable(this.context))) {
          break;
        }
        long new_min_time = sendNetRequest(next_min_time);
        if (new_min_time == next_min_time) {
          break;
        }
        next_min_time = new_min_time;
      }
    }

    private void handleActionV2() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49013,
          new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49013,
            new Class[0], Void.TYPE);
        return;
      }
      // This is the same cursor loop as for stored requests, but without its own network check.
      // Offline, doSendActionsV2 returns false while the cursor still advances, so the loop pages
      // through all pending batches without confirming any.
      long next_min_time = 0;
      while (!isCanceled()) {
        long new_min_time = sendActionV2(next_min_time);
        if (new_min_time == next_min_time) {
          break;
        }
        next_min_time = new_min_time;
      }
    }

    private void handleActionV3() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49014,
          new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49014,
            new Class[0], Void.TYPE);
        return;
      }
      // Works like the V2 loop, using sendActionV3 for each batch.
      long nextTime = 0;
      while (!isCanceled()) {
        long new_min_time = sendActionV3(nextTime);
        if (new_min_time == nextTime) {
          break;
        }
        nextTime = new_min_time;
      }
    }

    private long sendNetRequest(long next_min_time) {
      if (PatchProxy.isSupport(new Object[]{new Long(next_min_time)}, this,
          changeQuickRedirect, false, 49015, new Class[]{Long.TYPE}, Long.TYPE)) {
        return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(next_min_time)},
            this, changeQuickRedirect, false, 49015, new Class[]{Long.TYPE}, Long.TYPE))
            .longValue();
      }
      // A null appData or an empty queue returns the cursor unchanged, which ends
      // handleNetRequest's loop.
      NetRequestModel request = null;
      if (BatchActionService.this.appData != null) {
        request = BatchActionService.this.appData.getPendingNetRequest(next_min_time);
      }
      if (request == null) {
        return next_min_time;
      }
      boolean success = false;
      // The request's own time becomes the next cursor, whatever the outcome.
      long max_id = request.mTime;
      // A request with an empty URL cannot be sent, so it is deleted and the cursor still advances
      // past it.
      if ((request == null) || (StringUtils.isEmpty(request.mUrl))) {
        BatchActionService.this.appData.deleteNetRequest(request);
        return max_id;
      }
      Logger.i("BatchActionService", "开始发送请求:" + request.toString());

      // Method 1 means POST with form fields; any other value sends a GET to the URL alone.
      if (request.mRequestMethod == 1) {
        List<BasicNameValuePair> usercenter_params = new ArrayList();
        // Each top-level key of the stored JSON entity becomes one form pair, converted with
        // optString, so nested objects or arrays go as their JSON text. If the entity does not
        // parse, the exception is logged and the POST goes out with no fields.
        if (request.mEentityJson != null) {
          try {
            JSONObject json_param = new JSONObject(request.mEentityJson);
            Iterator<String> keyIter = json_param.keys();
            while ((keyIter != null) && (keyIter.hasNext())) {
              String key = keyIter.next();

              String item = json_param.optString(key);
              BasicNameValuePair basic_pair = new BasicNameValuePair(key, item);
              usercenter_params.add(basic_pair);
            }
          } catch (Exception e) {
            Logger.throwException(e);
          }
        }
        try {
          // Success needs a response that parses as a JSON object accepted by isApiSuccess. Any
          // exception, including a null or non-JSON body, leaves success false.
          success = isApiSuccess(new JSONObject(NetworkUtils.executePost(MAX_NETREQUEST_LEGNTH, request.mUrl, usercenter_params)));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        try {
          success = isApiSuccess(new JSONObject(NetworkUtils.executeGet(MAX_NETREQUEST_LEGNTH, request.mUrl)));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Success deletes the request. Failure bumps retry_count and saves the request back,
      // deleting it once the count passes 5: starting from 0, the sixth failed attempt raises it
      // to 6 and removes it.
      if (success) {
        BatchActionService.this.appData.deleteNetRequest(request);
        Logger.i(TAG, "发送成功; " + request.mUrl);
      } else {
        Logger.i(TAG, "发送失败; " + request.mUrl + ";已重试的次数:" + request.retry_count);
        request.retry_count += 1;
        if (request.retry_count > 5) {
          BatchActionService.this.appData.deleteNetRequest(request);
        } else {
          BatchActionService.this.appData.insertOrUpdateNetRequest(request);
        }
      }
      // The cursor is expected to grow, and a request time not above it is reported here. If the
      // time equals the cursor, the loop ends after this request.
      if (next_min_time >= max_id) {
        Logger.alertErrorInfo(
            ("sendNetRequest : next_min_time >= max_time: " + next_min_time) + " " + max_id);
      }

      return max_id;
    }

    private long sendActionV2(long next_min_time) {
      if (PatchProxy.isSupport(new Object[]{new Long(next_min_time)}, this, changeQuickRedirect,
          false, 49016, new Class[]{Long.TYPE}, Long.TYPE)) {
        return ((Long) PatchProxy
            .accessDispatch(new Object[]{new Long(next_min_time)}, this, changeQuickRedirect,
                false, 49016, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
      }
      // max_time only grows from 0, so it ends as the largest timestamp among valid actions in the
      // batch.
      long max_time = 0;
      boolean is_first = true;
      List<ItemActionV2> actions = null;

      if (BatchActionService.this.appData != null) {
        // Fetches at most 200 pending actions for the given cursor.
        actions = BatchActionService.this.appData.getPendingActionsV2(next_min_time, 200);
      }

      if ((actions == null) || actions.isEmpty()) {
        return next_min_time;
      }

      StringBuilder actions_builder = new StringBuilder();
      Iterator actionIterator = actions.iterator();
      while (actionIterator.hasNext()) {
        ItemActionV2 action = (ItemActionV2) actionIterator.next();
        // Actions without id info, or with a non-positive group id, action or timestamp, are left
        // out of both the upload and max_time. On success they are still confirmed with the rest,
        // since the whole list is passed.
        if ((action.id_info == null) || (action.id_info.mGroupId <= 0L) || (action.action <= 0) || (action.timestamp <= 0L)) {
          continue;
        }
        // max_time is raised before the action-type lookup, so an action whose type maps to null
        // still moves the cursor past it even though it is not sent.
        if (max_time < action.timestamp) {
          max_time = action.timestamp;
        }
        String action_type = SpipeData.getActionById(action.action);
        if (action_type == null) {
          continue;
        }
        // Timestamps are stored in milliseconds and sent in whole seconds, so 5999 ms becomes 5.
        long time_seconds = action.timestamp / 1000L;
        // Entries are joined by | and each reads type-group-item-aggr-seconds. For type string T,
        // group 10, item 20, aggr 1 and 5000 ms, the entry is T-10-20-1-5.
        if (is_first) {
          is_first = false;
        } else {
          actions_builder.append("|");
        }
        actions_builder.append(action_type);
        actions_builder.append("-");
        actions_builder.append(action.id_info.mGroupId);
        actions_builder.append("-");
        actions_builder.append(action.id_info.mItemId);
        actions_builder.append("-");
        actions_builder.append(action.id_info.mAggrType);
        actions_builder.append("-");
        actions_builder.append(time_seconds);
      }

      // When no action was valid, max_time stays 0, so this returns the cursor unchanged and the
      // loop stops without an upload or confirmation. The same happens when no valid timestamp is
      // above the cursor.
      if (next_min_time >= max_time) {
        Logger.w(TAG, "sendActionV2 : next_min_time >= max_time: " + next_min_time + " " + max_time);
        return next_min_time;
      }

      // The string may be empty when every valid action had a null type; doSendActionsV2 then
      // returns false.
      boolean success = doSendActionsV2(actions_builder.toString());
      // Only a successful upload confirms the batch. max_time is returned either way, so a failed
      // batch is skipped for this run and stays pending.
      if ((success) && (BatchActionService.this.appData != null)) {
        BatchActionService.this.appData.confirmPendingActionsV2(actions);
      }
      return max_time;
    }

    private long sendActionV3(long next_min_time) {
      if (PatchProxy.isSupport(new Object[]{new Long(next_min_time)}, this, changeQuickRedirect, false, 49017,
          new Class[]{Long.TYPE}, Long.TYPE)) {
        return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(next_min_time)}, this, changeQuickRedirect, false, 49017,
            new Class[]{Long.TYPE}, Long.TYPE)).longValue();
      }
      long max_time = 0;
      List<ItemActionV3> actions = null;

      if (BatchActionService.this.appData != null) {
        // Fetches at most 200 actions per batch, which are filtered by isValid rather than by
        // field checks.
        actions = BatchActionService.this.appData.getPendingActionsV3(next_min_time, 200);
      }

      if ((actions == null) || actions.isEmpty()) {
        return next_min_time;
      }

      JSONArray actionsJson = new JSONArray();
      for (ItemActionV3 action : actions) {
        if (!action.isValid()) {
          continue;
        }
        // As in V2, max_time is raised before the JSON item is built, so an item dropped by a
        // JSONException still advances the cursor.
        if (max_time < action.timestamp) {
          max_time = action.timestamp;
        }

        long time_seconds = action.timestamp / 1000;
        JSONObject item = new JSONObject();
        // id, item_id and aggr_type are added only when id_info exists; filter_words is added only
        // for dislikes, and extra only for target cells.
        try {
          item.put("action", action.action);
          item.put("type", action.type);
          if (action.id_info != null) {
            item.put("id", action.id_info.mGroupId);
            item.put("item_id", action.id_info.mItemId);
            item.put("aggr_type", action.id_info.mAggrType);
          }
          item.put("timestamp", time_seconds);
          if (action.isActionDislike()) {
            item.put("filter_words", action.filterWords);
          }
          if (action.isTargetCell()) {
            item.put("extra", action.cellExtra);
          }

          actionsJson.put(item);
        } catch (JSONException e) {
          Logger.e(TAG, "exception in sendActionV3 : " + e.toString());
        }
      }

      // A batch with no valid action leaves max_time at 0 and ends the loop here, as in
      // sendActionV2.
      if (next_min_time >= max_time) {
        Logger.w(TAG, "sendActionV3 : next_min_time >= max_time: " + next_min_time + " " + max_time);
        return next_min_time;
      }

      boolean success = doSendActionsV3(actionsJson);
      if ((success) && (BatchActionService.this.appData != null)) {
        BatchActionService.this.appData.confirmPendingActionsV3(actions);
      }
      return max_time;
    }

    private boolean doSendActionsV2(String action_unit) {
      if (PatchProxy.isSupport(new Object[]{action_unit}, this, changeQuickRedirect, false, 49018,
          new Class[]{String.class}, Boolean.TYPE)) {
        return ((Boolean) PatchProxy
            .accessDispatch(new Object[]{action_unit}, this, changeQuickRedirect, false, 49018,
                new Class[]{String.class}, Boolean.TYPE)).booleanValue();
      }
      // Offline or without a context, the batch is not sent and counts as a failure.
      if ((this.context == null) || (!NetworkUtils.isNetworkAvailable(this.context))) {
        return false;
      }
      if (StringUtils.isEmpty(action_unit)) {
        return false;
      }
      List<BasicNameValuePair> usercenter_params = new ArrayList();
      usercenter_params.add(new BasicNameValuePair("action_unit", action_unit));
      usercenter_params.add(new BasicNameValuePair("item_version", "2"));
      int count = 0;
      // This makes up to two attempts for failures other than HttpResponseException. An
      // HttpResponseException returns false at once. Exhausting both attempts also returns false,
      // so the batch stays pending either way.
      while (count < 2) {
        try {
          // A null or empty body counts as failure without a retry.
          String response = NetworkUtils.executePost(8192, SpipeData.BATCH_ACTION_URL, usercenter_params);
          if ((response == null) || (response.length() == 0)) {
            return false;
          }
          JSONObject r = new JSONObject(response);
          return isApiSuccess(r);
        } catch (Throwable e) {
          if (!(e instanceof HttpResponseException)) {
            count++;
            continue;
          }
          return false;
        }
      }
      return false;
    }

    private boolean doSendActionsV3(JSONArray actionArray) {
      if (PatchProxy.isSupport(new Object[]{actionArray}, this, changeQuickRedirect, false, 49019,
          new Class[]{JSONArray.class}, Boolean.TYPE)) {
        return ((Boolean) PatchProxy
            .accessDispatch(new Object[]{actionArray}, this, changeQuickRedirect, false, 49019,
                new Class[]{JSONArray.class}, Boolean.TYPE)).booleanValue();
      }
      // Any throwable here returns false, so the batch stays pending.
      if ((this.context == null) || (!NetworkUtils.isNetworkAvailable(this.context)) || (actionArray == null) || (actionArray.length() <= 0)) {
        return false;
      }

      // The body is an object whose actions field holds the array, encoded as UTF-8,
      // gzip-compressed and posted with a JSON content type.
      JSONObject actionsObj = new JSONObject();
      try {
        actionsObj.put("actions", actionArray);

        byte[] jsonBytes = actionsObj.toString().getBytes("UTF-8");
        String response = NetworkUtils.executePost(-1, SpipeData.BATCH_ACTION_URL_V3, jsonBytes,
            com.bytedance.common.utility.NetworkUtils.CompressType.GZIP, CONTENT_TYPE);
        if ((response == null) || (response.length() == 0)) {
          return false;
        }
        JSONObject r = new JSONObject(response);
        return isApiSuccess(r);
      } catch (Throwable e) {
        Logger.e(TAG, "throwable in doSendActionsV3 : " + e.toString());
        return false;
      }
    }
  }
}
