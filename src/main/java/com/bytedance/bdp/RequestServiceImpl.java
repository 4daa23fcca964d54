/*
 * Routes mini-app network calls to their managers. Downloads go to the FileLoadManager singleton,
 * HTTP requests go to FileLoadManager.handlePayload together with this handler's ApiContext, HTTP
 * aborts go to RequestTaskManager, and WebSocket connect, send and close go to the
 * WebSocketManager singleton. Download and HTTP cancellation arrive as events keyed by id, and
 * only "abort" has any effect. Socket calls report through callbacks that may be null, and connect
 * returns the new task id together with its description.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadRequest;
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetRequest;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCloseParams;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketDataParams;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketResponse;
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.ErrorResponse;
import com.tt.miniapphost.util.AppLogger;

import java.nio.ByteBuffer;

import okio.ByteString;

public class RequestServiceImpl extends AbstractRequestHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  public RequestServiceImpl(ApiContext context) {
    super(context);
    // RequestManager.init runs on every construction, before this instance handles any request.
    RequestManager.init();
  }

  /**
   * 开始下载
   */
  @Override
  public void handleEntity(final DownloadRequest request, final DownloadCallback callback) {
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = request;
    arrayOfObject[1] = callback;

    if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, 6515, new Class[]{DownloadRequest.class, DownloadCallback.class}, void.class)) {
      PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, 6515, new Class[]{DownloadRequest.class, DownloadCallback.class}, void.class);
      return;
    }
    // FileLoadManager's requestMap is keyed by taskId; a null request does nothing here and no
    // callback is made.
    FileLoadManager fileLoadManager = FileLoadManager.Holder.instance;
    // a task that is already registered is not downloaded again
    if (request != null && fileLoadManager.requestMap.get(request.taskId) == null) {
      // The request is put in the map before doDownload starts, so the entry is present while that
      // download runs.
      fileLoadManager.requestMap.put(request.taskId, request);
      // If doDownload throws, the entry is removed so the same taskId can be started again, and
      // callback.onFail receives the exception message; String.valueOf turns a null message into
      // "null".
      try {
        fileLoadManager.doDownload(request, callback);
      } catch (Exception e) {
        AppBrandLogger.e("tma_FileLoadManager", "doDownload", e);
        fileLoadManager.requestMap.remove(request.taskId);
        callback.onFail(request.taskId, String.valueOf(e.getMessage()));
      }
    }
  }

  /**
   * 取消下载
   */
  @Override
  public void notifyEvent(int id, String event) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(id), event}, this, changeQuickRedirect, false, 6516, new Class[]{int.class, String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id), event}, this, changeQuickRedirect, false, 6516, new Class[]{int.class, String.class}, void.class);
      return;
    }
    // Only "abort" cancels the download with this id, and any other event is ignored; a null event
    // makes the String switch throw NullPointerException.
    switch (event) {
      case "abort":
        FileLoadManager.Holder.instance.abort(id);
        return;
      default:
        return;
    }
  }

  /**
   * 开始Http请求
   */
  @Override
  public void handlePayload(final NetRequest request, final NetCallback callback) {
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = request;
    arrayOfObject[1] = callback;

    if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, 6517, new Class[]{NetRequest.class, NetCallback.class}, void.class)) {
      PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, 6517, new Class[]{NetRequest.class, NetCallback.class}, void.class);
      return;
    }
    // The ApiContext given to the constructor goes along with every HTTP request.
    FileLoadManager.Holder.instance.handlePayload(getApiContext(), request, callback);
  }

  /**
   * 取消Http请求
   */
  @Override
  public void notifyError(int id, String event) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(id), event}, this, changeQuickRedirect, false, 6518, new Class[]{int.class, String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id), event}, this, changeQuickRedirect, false, 6518, new Class[]{int.class, String.class}, void.class);
      return;
    }
    // Dispatches like notifyEvent, except that "abort" cancels an HTTP request through
    // RequestTaskManager instead of a download.
    switch (event) {
      case "abort":
        RequestTaskManager.abort(id);
        return;
      default:
        return;
    }
  }

  /**
   * 连接WebSocket
   */
  @Override
  public SocketResponse handleRequest(SocketTaskRequest task, SocketConnectCallback socketCallback) {
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = task;
    arrayOfObject[1] = socketCallback;
    if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, 6519, new Class[]{SocketTaskRequest.class, SocketConnectCallback.class}, SocketResponse.class)) {
      return (SocketResponse)PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, 6519, new Class[]{SocketTaskRequest.class, SocketConnectCallback.class}, SocketResponse.class);
    }

    WebSocketManager mgr = WebSocketManager.getInstance();

    final SocketConnectParams connectTask;
    // A null task is logged and still connects, using SocketConnectParams left at their defaults.
    if (null == task) {
      AppLogger.e("tma_WSRequest", "SocketRequest.RequestTask is null");
      connectTask = new SocketConnectParams();
    } else {
      connectTask = new SocketConnectParams();
      connectTask.url = task.url;
      connectTask.header = task.header;
      connectTask.protocols = task.protocols;
      //兼容小程序kernel类型
      connectTask.type = TextUtils.isEmpty(task.type) ? "tradition" : task.type;
    }

    // The id returned by connect is the one that later send and close calls use, and describe is
    // queried with the same id to fill the response.
    int socketTaskId = mgr.connect(connectTask, socketCallback);
    String socketTaskDescription = WebSocketManager.getInstance().describe(socketTaskId);
    return new SocketResponse(socketTaskId, socketTaskDescription);
  }

  /**
   * 发送web数据
   */
  @Override
  public void handleAction(int socketTaskId, SocketDataParams socketDataParams, SocketCallback socketCallback) {
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = Integer.valueOf(socketTaskId);
    arrayOfObject[1] = socketDataParams;
    arrayOfObject[2] = socketCallback;
    if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, 6520, new Class[]{Integer.TYPE, SocketDataParams.class, SocketCallback.class}, void.class)) {
      PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, 6520, new Class[]{Integer.TYPE, SocketDataParams.class, SocketCallback.class}, void.class);
      return;
    }
    // Text takes precedence over bytes. A non-empty data string goes to the String overload of
    // sendData even when byteData is also set, and byteData is wrapped in an okio ByteString only
    // when data is null or empty.
    String data = socketDataParams.data;
    byte byteData[] = socketDataParams.byteData;
    ErrorResponse errorResponse = new ErrorResponse();
    boolean success;
    if (!TextUtils.isEmpty(data)) {
      success = WebSocketManager.getInstance().sendData(socketTaskId, data, errorResponse);
    } else if(byteData != null) {
      success = WebSocketManager.getInstance().sendData(socketTaskId, ByteString.of(ByteBuffer.wrap(byteData)), errorResponse);
    } else {
      // With neither field present, nothing is sent and the callback receives the fixed message
      // set here.
      success = false;
      errorResponse.setErrorMessage("data or byteData is required");
    }
    // errorResponse, which was passed to sendData, supplies the message for onFail; when
    // socketCallback is null the outcome is dropped.
    if(success) {
      if (null != socketCallback) {
        socketCallback.onSuccess();
      }
    } else {
      if (null != socketCallback) {
        socketCallback.onFail(errorResponse.getErrorMessage());
      }
    }
  }

  /**
   * 关闭WebSocket
   */
  @Override
  public void handleUpdate(int socketTaskId, SocketCloseParams socketCloseParams, SocketCallback socketCallback) {
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = Integer.valueOf(socketTaskId);
    arrayOfObject[1] = socketCloseParams;
    arrayOfObject[2] = socketCallback;
    if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, false, 6521, new Class[]{Integer.TYPE, SocketCloseParams.class, SocketCallback.class}, void.class)) {
      PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, 6521, new Class[]{Integer.TYPE, SocketCloseParams.class, SocketCallback.class}, void.class);
      return;
    }
    // Close codes are normalised before use: any code outside 1000–4999, or inside a reserved
    // range, becomes 1000. For example, 999 becomes 1000, 1005 becomes 1000, and both 1001 and
    // 3000 stay as they are.
    final Integer code = socketCloseParams.code;
    if (code != null) {
      boolean insideCode = (code >= 1000 && code < 5000);
      // reserved close codes that may not be sent by the client
      boolean preserveCode = (code >= 1004 && code <= 1006) || (code >= 1012 && code <= 2999);
      if (!insideCode || preserveCode) {
        socketCloseParams.code = 1000;
      }
    }
    // A null code reaches updateClose as 0, and onSuccess is called right after updateClose with
    // no check of its outcome.
    WebSocketManager.getInstance().updateClose(socketTaskId, socketCloseParams.code != null ? socketCloseParams.code : 0, socketCloseParams.reason);
    if (null != socketCallback) {
      socketCallback.onSuccess();
    }
  }
}
