/*
 * Exposes a download engine through the IDownloadAidlService Binder interface by passing each
 * incoming call to one local IDownloadProxy held in the delegate field. Every method first asks
 * PatchProxy whether a redirect is registered for it through the static changeQuickRedirect field;
 * if one is, accessDispatch handles the call and its result is returned instead. Otherwise the
 * call goes to the delegate. On the way in, AIDL-side types such as tasks, listeners and process
 * callbacks are converted to local ones by AidlConverter; on the way out, local notification
 * listeners and file providers are converted back to AIDL form. When the delegate is null, queries
 * return false, 0 or null and commands do nothing, except the two independent-process methods,
 * which use the DownloadProcessDispatcher singleton instead of the delegate.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.depend.DownloadAidlListener;
import com.ss.android.socialbase.downloader.depend.DownloadFileProvider;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickListener;
import com.ss.android.socialbase.downloader.depend.ProcessCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessDispatcher;
import com.ss.android.socialbase.downloader.downloader.IDownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.model.DownloadAidlTask;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.AidlConverter;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.List;

/**
 * Binder-side service stub that forwards every call to a local download proxy.
 */
public class RemoteDownloaderStub extends IDownloadAidlService.Stub {
    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in this class;
     * nothing in this class assigns it, so code elsewhere decides whether any method here is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Simple class name, computed once when the class is loaded and shared by all instances.
     */
    private static final String logTag = RemoteDownloaderStub.class.getSimpleName();
    /**
     * A single DownloadProxyImpl is built per stub instance, with the constructor flag true, and
     * every delegate branch below uses this same object, so any state it keeps persists from one
     * remote call to the next.
     */
    private final IDownloadProxy delegate = new DownloadProxyImpl(true);

    /**
     * The remote task arrives in its AIDL form; it is converted to a local task only on the
     * delegate branch, so a redirected call receives the raw DownloadAidlTask.
     */
    @Override
    public void tryDownload(DownloadAidlTask downloadTaskFromRemote) throws RemoteException {
        // This pair repeats in every method: isSupport is given the argument array, this instance,
        // the hook, a per-method constant, the parameter types and the return type; when it
        // returns true, accessDispatch runs with the same values and the delegate branch is
        // skipped entirely.
        if (PatchProxy.isSupport(new Object[]{downloadTaskFromRemote}, this, changeQuickRedirect, false, 53054, new Class[]{DownloadAidlTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadTaskFromRemote}, this, changeQuickRedirect, false, 53054, new Class[]{DownloadAidlTask.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.tryDownload(AidlConverter.toDownloadTask(downloadTaskFromRemote));
        }
    }

    /**
     * Forwards the id unchanged; being void, the call gives the caller no sign of whether the id
     * matched a known download.
     */
    @Override
    public void pause(int downloadId) throws RemoteException {
        // The int id is boxed into an Integer for the argument array, while the type array
        // declares Integer.TYPE to describe the primitive parameter.
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, false, 53055, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, false, 53055, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.pause(downloadId);
        }
    }

    /**
     * Both arguments are forwarded in their original order to the delegate's cancel.
     */
    @Override
    public void cancel(int id, boolean isWifiRequired) throws RemoteException {
        // A boolean argument travels in the Object array as a Byte of 1 or 0, while the type array
        // still names Boolean.TYPE; the same encoding is used for every boolean parameter in this
        // class.
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(isWifiRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53056, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(isWifiRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53056, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.cancel(id, isWifiRequired);
        }
    }

    /**
     * Reports resumability from the delegate; a missing delegate yields false, which a caller
     * cannot tell apart from a download that cannot be resumed.
     */
    @Override
    public boolean canResume(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53057, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            // accessDispatch returns Object, so the result is cast to Boolean and unboxed; a
            // redirect that returned null would throw NullPointerException at this unboxing.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53057, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.canResume(id);
        }
    }

    /**
     * Resumes the download with this id through the delegate; nothing here checks canResume first,
     * so that check is left to the delegate or the caller.
     */
    @Override
    public void resume(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53058, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53058, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.resume(id);
        }
    }

    /**
     * Forwards a restart request for one id; as with the other commands, a null delegate turns
     * this into a no-op.
     */
    @Override
    public void restart(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53059, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53059, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.restart(id);
        }
    }

    /**
     * Takes no arguments, so the redirect check uses empty Object and Class arrays.
     */
    @Override
    public void pauseAll() throws RemoteException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53060, new Class[0], Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.pauseAll();
        }
    }

    /**
     * Returns the delegate's byte count for the id; without a delegate it returns 0, the same
     * value as a download that has written nothing yet.
     */
    @Override
    public long getCurBytes(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53061, new Class[]{Integer.TYPE}, Long.TYPE)) {
            // The dispatched Object is cast to Long and unboxed to the primitive long that the
            // interface returns.
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53061, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        } else if (this.delegate == null) {
            return 0;
        } else {
            return this.delegate.getCurBytes(id);
        }
    }

    /**
     * Status comes straight from the delegate as an int; the fallback of 0 is returned when there
     * is no delegate, with no further meaning attached here.
     */
    @Override
    public int getStatus(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53062, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53062, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (this.delegate == null) {
            return 0;
        } else {
            return this.delegate.getStatus(id);
        }
    }

    /**
     * True only when a delegate exists and reports the id as downloading.
     */
    @Override
    public boolean isDownloading(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53063, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53063, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.isDownloading(id);
        }
    }

    /**
     * Looks up one download's info by numeric id; null is returned either when the delegate finds
     * nothing or when there is no delegate.
     */
    @Override
    public DownloadInfo getDownloadInfo(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53064, new Class[]{Integer.TYPE}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53064, new Class[]{Integer.TYPE}, DownloadInfo.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getDownloadInfo(id);
        }
    }

    /**
     * List lookup keyed by url; the fallback is null rather than an empty list, so callers must
     * check for null before iterating.
     */
    @Override
    public List<DownloadInfo> getDownloadInfoList(String url) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 53065, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 53065, new Class[]{String.class}, List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getDownloadInfoList(url);
        }
    }

    /**
     * Returns the delegate's chunk list for the id, or null with no delegate; the list is passed
     * back as received, with no conversion.
     */
    @Override
    public List<DownloadChunk> getDownloadChunks(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53066, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53066, new Class[]{Integer.TYPE}, List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getDownloadChunks(id);
        }
    }

    /**
     * Resolves a url and name pair to a numeric id via the delegate; 0 is returned when there is
     * no delegate.
     */
    @Override
    public int getDownloadId(String url, String name) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{url, name}, this, changeQuickRedirect, false, 53067, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url, name}, this, changeQuickRedirect, false, 53067, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        } else if (this.delegate == null) {
            return 0;
        } else {
            return this.delegate.getDownloadId(url, name);
        }
    }

    /**
     * Overload of getDownloadInfo keyed by url and name instead of id; Binder tells the two apart
     * by their interface signatures, and each has its own dispatch constant.
     */
    @Override
    public DownloadInfo getDownloadInfo(String url, String name) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{url, name}, this, changeQuickRedirect, false, 53068, new Class[]{String.class, String.class}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{url, name}, this, changeQuickRedirect, false, 53068, new Class[]{String.class, String.class}, DownloadInfo.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getDownloadInfo(url, name);
        }
    }

    /**
     * Filters by the name argument as the delegate defines it; null is returned without a
     * delegate.
     */
    @Override
    public List<DownloadInfo> getFailedDownloadInfos(String name) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 53069, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 53069, new Class[]{String.class}, List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getFailedDownloadInfos(name);
        }
    }

    /**
     * Keyed by url, unlike the failed and succeeded queries around it, which take a name argument.
     */
    @Override
    public List<DownloadInfo> getUnCompletedDownloadInfos(String url) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 53070, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 53070, new Class[]{String.class}, List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getUnCompletedDownloadInfos(url);
        }
    }

    /**
     * Same shape as getFailedDownloadInfos, delegating the matching to the delegate's succeeded
     * query.
     */
    @Override
    public List<DownloadInfo> getSucceededDownloadInfos(String name) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 53071, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 53071, new Class[]{String.class}, List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getSucceededDownloadInfos(name);
        }
    }

    /**
     * Asks the delegate for every known download; no arguments, so the redirect arrays are empty.
     */
    @Override
    public List<DownloadInfo> getAllDownloadInfos() throws RemoteException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53072, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53072, new Class[0], List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getAllDownloadInfos();
        }
    }

    /**
     * The list of strings is forwarded as received; a null list reaches the delegate unchanged,
     * since no guard exists here.
     */
    @Override
    public void clearByMimeTypes(List<String> tag) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 53073, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 53073, new Class[]{List.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.clearByMimeTypes(tag);
        }
    }

    /**
     * Counterpart of clearByMimeTypes that forwards the same list shape to the delegate's
     * restart-by-type method.
     */
    @Override
    public void restartByMimeTypes(List<String> tag) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 53074, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 53074, new Class[]{List.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.restartByMimeTypes(tag);
        }
    }

    /**
     * Both the id and the flag go straight to the delegate's clearDownloadData.
     */
    @Override
    public void clearDownloadData(int id, boolean isWifiRequired) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(isWifiRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53075, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(isWifiRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53075, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.clearDownloadData(id, isWifiRequired);
        }
    }

    /**
     * Same two-argument shape as clearDownloadData but routed to the delegate's
     * removeDownloadData; keep the two distinct when editing, since they call different delegate
     * methods.
     */
    @Override
    public void removeDownloadData(int id, boolean isWifiRequired) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(isWifiRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53076, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(isWifiRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53076, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.removeDownloadData(id, isWifiRequired);
        }
    }

    /**
     * Takes only an id, unlike its clear and remove neighbours, which also take a boolean.
     */
    @Override
    public void resetDownloadData(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53077, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53077, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.resetDownloadData(id);
        }
    }

    /**
     * The AIDL callback is wrapped as a local listener and the int is mapped through
     * DownloadUtils.toListenerType before both reach the delegate; the downloadId, fileStart and
     * auto-remove flag pass through unchanged.
     */
    @Override
    public void removeDownloadListener(int downloadId, int fileStart, DownloadAidlListener callback, int callBackThrottleTime, boolean autoRemoveMissionAtFinish) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), new Integer(fileStart), callback, new Integer(callBackThrottleTime), new Byte(autoRemoveMissionAtFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53078, new Class[]{Integer.TYPE, Integer.TYPE, DownloadAidlListener.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), new Integer(fileStart), callback, new Integer(callBackThrottleTime), new Byte(autoRemoveMissionAtFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53078, new Class[]{Integer.TYPE, Integer.TYPE, DownloadAidlListener.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            // Argument order must match the delegate's signature exactly: id, fileStart, converted
            // listener, mapped type, then the boolean.
            this.delegate.removeDownloadListener(downloadId, fileStart, AidlConverter.toDownloadListener(callback), DownloadUtils.toListenerType(callBackThrottleTime), autoRemoveMissionAtFinish);
        }
    }

    /**
     * Five-argument form of addDownloadListener, converting its callback and int the same way
     * removeDownloadListener does, so registration and removal present the delegate with
     * identically prepared arguments.
     */
    @Override
    public void addDownloadListener(int downloadId, int fileStart, DownloadAidlListener callback, int callBackThrottleTime, boolean autoRemoveMissionAtFinish) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), new Integer(fileStart), callback, new Integer(callBackThrottleTime), new Byte(autoRemoveMissionAtFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53079, new Class[]{Integer.TYPE, Integer.TYPE, DownloadAidlListener.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), new Integer(fileStart), callback, new Integer(callBackThrottleTime), new Byte(autoRemoveMissionAtFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53079, new Class[]{Integer.TYPE, Integer.TYPE, DownloadAidlListener.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.addDownloadListener(downloadId, fileStart, AidlConverter.toDownloadListener(callback), DownloadUtils.toListenerType(callBackThrottleTime), autoRemoveMissionAtFinish);
        }
    }

    /**
     * Six-argument overload that adds needRetryDelay before autoRemoveMissionAtFinish; both are
     * booleans, so swapping them would still compile but pass each flag into the other's slot.
     */
    @Override
    public void addDownloadListener(int downloadId, int fileStart, DownloadAidlListener callback, int callBackThrottleTime, boolean needRetryDelay, boolean autoRemoveMissionAtFinish) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), new Integer(fileStart), callback, new Integer(callBackThrottleTime), new Byte(needRetryDelay ? (byte) 1 : (byte) 0), new Byte(autoRemoveMissionAtFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53080, new Class[]{Integer.TYPE, Integer.TYPE, DownloadAidlListener.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), new Integer(fileStart), callback, new Integer(callBackThrottleTime), new Byte(needRetryDelay ? (byte) 1 : (byte) 0), new Byte(autoRemoveMissionAtFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53080, new Class[]{Integer.TYPE, Integer.TYPE, DownloadAidlListener.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            // needRetryDelay is inserted as the fifth argument, mirroring the position it has in
            // this method's own parameter list.
            this.delegate.addDownloadListener(downloadId, fileStart, AidlConverter.toDownloadListener(callback), DownloadUtils.toListenerType(callBackThrottleTime), needRetryDelay, autoRemoveMissionAtFinish);
        }
    }

    /**
     * Passes the info object through unchanged and returns whatever boolean the delegate reports;
     * false with no delegate.
     */
    @Override
    public boolean updateDownloadInfo(DownloadInfo info) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 53081, new Class[]{DownloadInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 53081, new Class[]{DownloadInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.updateDownloadInfo(info);
        }
    }

    /**
     * Forwards the id and the Notification without conversion; Notification is a platform type
     * that Binder can carry directly.
     */
    @Override
    public void startForeground(int id, Notification notification) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), notification}, this, changeQuickRedirect, false, 53082, new Class[]{Integer.TYPE, Notification.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), notification}, this, changeQuickRedirect, false, 53082, new Class[]{Integer.TYPE, Notification.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.startForeground(id, notification);
        }
    }

    /**
     * Only needLog crosses the interface; the delegate's first argument is fixed to true here, so
     * remote callers cannot choose it.
     */
    @Override
    public void stopForeground(boolean needLog) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Byte(needLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53083, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53083, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            // The literal true occupies the delegate's first parameter and the caller's needLog
            // goes second.
            this.delegate.stopForeground(true, needLog);
        }
    }

    /**
     * Reports the delegate's foreground state; false when there is no delegate.
     */
    @Override
    public boolean isServiceForeground() throws RemoteException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53084, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53084, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.isServiceForeground();
        }
    }

    /**
     * The long total is boxed as a Long for the redirect arrays and forwarded as a primitive
     * otherwise.
     */
    @Override
    public void updateTotalBytes(int id, long totalBytes) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Long(totalBytes)}, this, changeQuickRedirect, false, 53085, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Long(totalBytes)}, this, changeQuickRedirect, false, 53085, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.updateTotalBytes(id, totalBytes);
        }
    }

    /**
     * Answer comes from the delegate, so with a null delegate this returns false even though the
     * stub itself received the call.
     */
    @Override
    public boolean isServiceAlive() throws RemoteException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53086, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53086, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.isServiceAlive();
        }
    }

    /**
     * Name-keyed list query for active downloads; null without a delegate, matching the other list
     * queries.
     */
    @Override
    public List<DownloadInfo> getDownloadingDownloadInfos(String name) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 53087, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 53087, new Class[]{String.class}, List.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return this.delegate.getDownloadingDownloadInfos(name);
        }
    }

    /**
     * Boolean cache-membership check for one id, defaulting to false.
     */
    @Override
    public boolean isInDownloadCache(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53088, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53088, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.isInDownloadCache(id);
        }
    }

    /**
     * Void command forwarded by id; as with the other commands, there is no return value to
     * confirm the outcome.
     */
    @Override
    public void forceDownload(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53089, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53089, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.forceDownload(id);
        }
    }

    /**
     * Returns the delegate's cache-sync flag; pairs with syncDownloadCache further down, which has
     * no result of its own.
     */
    @Override
    public boolean isCacheSynced() throws RemoteException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53090, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53090, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.isCacheSynced();
        }
    }

    /**
     * Unlike most methods here, this has no delegate check: the non-redirected branch always goes
     * to the DownloadProcessDispatcher singleton.
     */
    @Override
    public void setIndependentProcess(int id, boolean retry) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53091, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53091, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // getInstance is called on each invocation, so the dispatcher, not this stub, holds
            // the process-setting state.
            DownloadProcessDispatcher.getInstance().setIndependentProcess(id, retry);
        }
    }

    /**
     * Reads status from the same DownloadProcessDispatcher singleton that setIndependentProcess
     * writes to, so the two methods share state outside the delegate.
     */
    @Override
    public int getIndependentProcessStatus(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53092, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53092, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            return DownloadProcessDispatcher.getInstance().getIndependentProcessStatus(id);
        }
    }

    /**
     * Adds a single chunk; the chunk object is forwarded as received with no conversion.
     */
    @Override
    public void addDownloadChunk(DownloadChunk segment) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, false, 53093, new Class[]{DownloadChunk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, false, 53093, new Class[]{DownloadChunk.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.addDownloadChunk(segment);
        }
    }

    /**
     * Persists the info via the delegate and returns its success flag; false with no delegate.
     */
    @Override
    public boolean saveDownloadInfo(DownloadInfo info) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 53094, new Class[]{DownloadInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 53094, new Class[]{DownloadInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.saveDownloadInfo(info);
        }
    }

    /**
     * Returns the delegate's result for removal by id; false is also what a missing delegate
     * yields, so the two cases look alike to the caller.
     */
    @Override
    public boolean removeDownloadInfo(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53095, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53095, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.removeDownloadInfo(id);
        }
    }

    /**
     * Clears every chunk recorded for the id by forwarding to the delegate; no return value.
     */
    @Override
    public void removeAllDownloadChunks(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53096, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53096, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.removeAllDownloadChunks(id);
        }
    }

    /**
     * The three values, including the long timestamp, are forwarded in the same order they were
     * received.
     */
    @Override
    public void updateStatus(int id, int status, long lastErrorTimestamp) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(status), new Long(lastErrorTimestamp)}, this, changeQuickRedirect, false, 53097, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(status), new Long(lastErrorTimestamp)}, this, changeQuickRedirect, false, 53097, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.updateStatus(id, status, lastErrorTimestamp);
        }
    }

    /**
     * Four values are forwarded in their received order; the last is a long, unlike
     * updateFailedCounts, whose timestamp parameter is an int.
     */
    @Override
    public void updateRetryCounts(int downloadId, int lastFailedSuccessApiRetryCount, int lastFailedSameIpRetryCount, long lastFailedSucessRetryTimeStamp) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), new Integer(lastFailedSuccessApiRetryCount), new Integer(lastFailedSameIpRetryCount), new Long(lastFailedSucessRetryTimeStamp)}, this, changeQuickRedirect, false, 53098, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), new Integer(lastFailedSuccessApiRetryCount), new Integer(lastFailedSameIpRetryCount), new Long(lastFailedSucessRetryTimeStamp)}, this, changeQuickRedirect, false, 53098, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.updateRetryCounts(downloadId, lastFailedSuccessApiRetryCount, lastFailedSameIpRetryCount, lastFailedSucessRetryTimeStamp);
        }
    }

    /**
     * All four parameters are ints here, and the type array lists Integer.TYPE four times to
     * match.
     */
    @Override
    public void updateFailedCounts(int id, int failedApiTimes, int failed403Times, int lastFailedTimeStamp) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(failedApiTimes), new Integer(failed403Times), new Integer(lastFailedTimeStamp)}, this, changeQuickRedirect, false, 53099, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(failedApiTimes), new Integer(failed403Times), new Integer(lastFailedTimeStamp)}, this, changeQuickRedirect, false, 53099, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.updateFailedCounts(id, failedApiTimes, failed403Times, lastFailedTimeStamp);
        }
    }

    /**
     * Boolean check forwarded by id, defaulting to false.
     */
    @Override
    public boolean hasDownloadChunks(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53100, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53100, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null) {
            return false;
        } else {
            return this.delegate.hasDownloadChunks(id);
        }
    }

    /**
     * Triggers the delegate's cache sync; its state can be read back through isCacheSynced.
     */
    @Override
    public void syncDownloadCache() throws RemoteException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53101, new Class[0], Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.syncDownloadCache();
        }
    }

    /**
     * Bulk form of addDownloadChunk, forwarding the id and the whole list in one call.
     */
    @Override
    public void addDownloadChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), chunks}, this, changeQuickRedirect, false, 53102, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), chunks}, this, changeQuickRedirect, false, 53102, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.addDownloadChunks(downloadId, chunks);
        }
    }

    /**
     * Same argument shape as addDownloadChunks but routed to the delegate's update method.
     */
    @Override
    public void updateDownloadChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), chunks}, this, changeQuickRedirect, false, 53103, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), chunks}, this, changeQuickRedirect, false, 53103, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.updateDownloadChunks(downloadId, chunks);
        }
    }

    /**
     * The AIDL ProcessCallback is converted with AidlConverter.toLocalProcessCallback before the
     * delegate stores it, so the delegate only handles the local callback type.
     */
    @Override
    public void setProcessCallback(ProcessCallback processCallback) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{processCallback}, this, changeQuickRedirect, false, 53104, new Class[]{ProcessCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{processCallback}, this, changeQuickRedirect, false, 53104, new Class[]{ProcessCallback.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.setProcessCallback(AidlConverter.toLocalProcessCallback(processCallback));
        }
    }

    /**
     * Both ints are forwarded in received order; the second parameter's name covers two roles, and
     * this stub does not interpret either value.
     */
    @Override
    public void notifyStatus(int statusCode, int pauseReasonOrEventCode) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), new Integer(pauseReasonOrEventCode)}, this, changeQuickRedirect, false, 53105, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), new Integer(pauseReasonOrEventCode)}, this, changeQuickRedirect, false, 53105, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.notifyStatus(statusCode, pauseReasonOrEventCode);
        }
    }

    /**
     * The delegate returns a local listener, which is wrapped by
     * AidlConverter.toAidlNotificationEventListener so it can be returned across the AIDL
     * interface.
     */
    @Override
    public DownloadNotificationEventListener getNotificationEventListener(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53106, new Class[]{Integer.TYPE}, DownloadNotificationEventListener.class)) {
            return (DownloadNotificationEventListener) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53106, new Class[]{Integer.TYPE}, DownloadNotificationEventListener.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            // The conversion wraps whatever the delegate returns, including a null listener when
            // the id has none.
            return AidlConverter.toAidlNotificationEventListener(this.delegate.getNotificationEventListener(id));
        }
    }

    /**
     * Same round trip as getNotificationEventListener, converting the delegate's click listener to
     * its AIDL form.
     */
    @Override
    public NotificationClickListener getNotificationClickListener(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53107, new Class[]{Integer.TYPE}, NotificationClickListener.class)) {
            return (NotificationClickListener) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53107, new Class[]{Integer.TYPE}, NotificationClickListener.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return AidlConverter.toAidlNotificationClickListener(this.delegate.getNotificationClickListener(id));
        }
    }

    /**
     * Reverse direction of getNotificationEventListener: the AIDL listener is converted to a local
     * one before being handed to the delegate for this download id.
     */
    @Override
    public void setNotificationEventListener(int downloadId, DownloadNotificationEventListener listener) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), listener}, this, changeQuickRedirect, false, 53108, new Class[]{Integer.TYPE, DownloadNotificationEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), listener}, this, changeQuickRedirect, false, 53108, new Class[]{Integer.TYPE, DownloadNotificationEventListener.class}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.setNotificationEventListener(downloadId, AidlConverter.toLocalNotificationEventListener(listener));
        }
    }

    /**
     * Wraps the delegate's local file provider for the id with AidlConverter.toAidlFileProvider;
     * null is returned without a delegate.
     */
    @Override
    public DownloadFileProvider getFileProvider(int id) throws RemoteException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53109, new Class[]{Integer.TYPE}, DownloadFileProvider.class)) {
            return (DownloadFileProvider) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 53109, new Class[]{Integer.TYPE}, DownloadFileProvider.class);
        } else if (this.delegate == null) {
            return null;
        } else {
            return AidlConverter.toAidlFileProvider(this.delegate.getFileProvider(id));
        }
    }
}
