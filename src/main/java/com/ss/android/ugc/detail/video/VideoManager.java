/*
 * Downloads videos over HTTP into two storage directories: a cache directory for playback and a
 * save directory for keeping videos. A single instance owns a play task, a FIFO queue of save
 * tasks, a three-thread executor and a main-looper handler. Each download runs as a VideoRunnable
 * on the executor. It writes to a file named after the MD5 of the video uri plus the expected byte
 * count, then posts a message carrying its Task back to handleMsg. There the queue head is removed
 * and the next save is started one second later. Completeness of a file on disk is judged by
 * comparing the size encoded in its name with its actual length.
 */
package com.ss.android.ugc.detail.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.util.FileUtils;
import com.ss.android.ugc.detail.detail.model.VideoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads videos for playback into the video cache directory and saves videos into the
 * video directory. Save requests are queued and handled one after another.
 */
public class VideoManager implements WeakHandler.IHandler {
    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null silences
     * all save callbacks.
     */
    public void setOnSaveVideoListener(OnSaveVideoListener l) {
        mSaveVideoListener = l;
    }


    /**
     * Only sets the cancel flag on the play and save runnables and drops the references. Each
     * worker stops after its next chunk and posts a canceled message. For the save head, that
     * message leads handleMsg to remove the head and schedule the next queued save, so the queue
     * itself keeps going.
     */
    public void stopPlay() {
        // When the patch redirect reports support for this call, the body is skipped and the
        // dispatched implementation runs instead; the same guard recurs throughout.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55149, new Class[0], Void.TYPE);
        } else {
            if (this.mPlayRunnable != null) {
                this.mPlayRunnable.cancelTask();
                this.mPlayRunnable = null;
            }

            if (this.mSaveRunnable != null) {
                this.mSaveRunnable.cancelTask();
                this.mSaveRunnable = null;
            }
            return;
        }
    }

    /**
     * Patch hook checked at the top of each guarded method; when it is null the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message what codes posted by VideoRunnable.sendEvent with the Task as obj. MSG_TRY_SAVE is
     * posted only by the manager itself, with no task.
     */
    public static final int MSG_DOWNLOAD_PROGRESS = 0;
    public static final int MSG_SAVE_COMPLETED = 1;
    public static final int MSG_SAVE_FAILED = 2;
    public static final int MSG_SAVE_CANCELED = 3;
    public static final int MSG_DOWNLOAD_COMPLETED = 4;
    public static final int MSG_DOWNLOAD_FAILED = 5;
    public static final int MSG_DOWNLOAD_CANCELED = 6;
    public static final int MSG_TRY_SAVE = 7;
    public static final int MSG_SD_SPACE_NOT_ENOUGH = 8;

    /**
     * Minimum free external space, 50 * 1024 * 1024 = 52,428,800 bytes, required before play
     * starts a download.
     */
    private static final long SD_LEAST_SIZE = 50 * 1024 * 1024;

    private static final String THREAD_TAG = "video_thread";

    /**
     * Absolute paths filled in by the constructor; they stay null when FileUtils returns no
     * directory, and then Task.getRealPath yields null and downloads write nothing.
     */
    private static String mCacheDir;

    private static String mSaveDir;

    private static VideoManager mInstance;

    private OkHttpClient okHttpClient;

    /**
     * Last task handed to play; kept after it finishes so a repeated play of the same uri can be
     * recognised while its running flag is still set.
     */
    private Task mPlayTask;
    /**
     * Pending saves in arrival order; only the head is ever downloading, and it is removed by
     * save(task, true) or by MSG_SAVE_COMPLETED.
     */
    private Queue<Task> mSaveTasks;

    /**
     * Bound to the main looper, so handleMsg and the queue changes it makes run on the main
     * thread, while downloads run on executor threads.
     */
    private WeakHandler mHandler;
    /**
     * Three threads, so a play download and a save download can run at the same time.
     */
    private Executor mExecutor;

    /**
     * Current workers; replacing a reference does not stop the old worker, only cancelTask does.
     */
    private VideoRunnable mPlayRunnable;
    private VideoRunnable mSaveRunnable;

    private OnSaveVideoListener mSaveVideoListener;

    /**
     * Lazily creates the single instance on first call; later calls return the same object.
     */
    public static VideoManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55145, new Class[0], VideoManager.class)) {
            return (VideoManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55145, new Class[0], VideoManager.class);
        } else {
            if (mInstance == null) {
                mInstance = new VideoManager();
            }

            return mInstance;
        }
    }

    /**
     * Directory paths are static but set here, so they exist only once inst has been called.
     */
    private VideoManager() {
        File cacheDir = FileUtils.getExternalVideoCacheDir();
        File saveDir = FileUtils.getExternalVideoDir();

        if (cacheDir != null) {
            mCacheDir = cacheDir.getAbsolutePath();
        }

        if (saveDir != null) {
            mSaveDir = saveDir.getAbsolutePath();
        }

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        // Only the connect timeout is set; read timeouts keep the OkHttp defaults.
        httpBuilder.connectTimeout(5L, TimeUnit.SECONDS);

        okHttpClient = httpBuilder.build();

        mSaveTasks = new LinkedList<>();

        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        mExecutor = Executors.newFixedThreadPool(3, new SimpleThreadFactory(THREAD_TAG, true));
    }

    /**
     * Result codes: 0 means data holds a complete local file path, 1 means a download is running
     * or was started, 2 means storage is unusable, 3 means the model has no usable play url or
     * uri. Checks run in order: same play already running, complete file in cache, same uri
     * running as the save head, complete file in save dir, storage, then a new download.
     */
    public PlayRes play(VideoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 55146, new Class[]{VideoModel.class}, PlayRes.class)) {
            return (PlayRes)PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 55146, new Class[]{VideoModel.class}, PlayRes.class);
        } else {
            PlayRes result = new PlayRes();
            if (!checkVideoModel(model, true)) {
                result.code = 3;
                return result;
            }

            Task task = new Task(model, Task.ITaskType.PLAY);
            // A repeat request for the uri that is still downloading for play returns 1 without
            // starting a second download.
            if (mPlayTask != null) {
                if (StringUtils.equal(mPlayTask.uri, task.uri) && mPlayTask.type == task.type && mPlayTask.running
                        && mPlayRunnable != null) {
                    result.code = 1;
                    return result;
                }
            }
            // getFileDownloadInfo creates the directory if needed and returns the first file whose
            // name prefix matches.
            String cacheFileDir = mCacheDir;
            FileInfo playFileInfo = getFileDownloadInfo(cacheFileDir, task.prefix);

            if (playFileInfo != null) {
                // A file with totalBytes -1 from an unparsable name, or a partly written file,
                // never matches here and is downloaded again.
                if (playFileInfo.totalBytes == playFileInfo.realBytes) {
                    result.code = 0;
                    result.data = playFileInfo.path;
                    return result;
                }
            }

            // Only the head of the queue can be downloading, so only it is compared. Turning its
            // progress on lets the player wait on the save download instead of fetching the same
            // video twice.
            if (!mSaveTasks.isEmpty()) {
                Task saveTask = mSaveTasks.peek();
                if (StringUtils.equal(saveTask.uri, task.uri)) {
                    if (saveTask.running && mSaveRunnable != null) {
                        mSaveRunnable.setCanReportProgress(true);
                        result.code = 1;
                        return result;
                    }
                }
            }

            String saveFileDir = mSaveDir;
            FileInfo saveFileInfo = getFileDownloadInfo(saveFileDir, task.prefix);
            if (saveFileInfo != null) {
                if (saveFileInfo.totalBytes == saveFileInfo.realBytes) {
                    result.code = 0;
                    result.data = saveFileInfo.path;
                    return result;
                }
            }
            // This also trims the cache to 100 MB before the new download begins.
            if (!checkSDAvailable()) {
                result.code = 2;
                return result;
            }

            // The old worker only gets a flag; it stops after its next chunk and posts
            // MSG_DOWNLOAD_CANCELED, which handleMsg ignores.
            if (mPlayRunnable != null) {
                mPlayRunnable.cancelTask();
            }

            mPlayRunnable = new VideoRunnable(okHttpClient, task, mHandler);
            mPlayRunnable.setCanReportProgress(true);

            // running must be true before execute, because VideoRunnable.run returns at once for a
            // task that is not running.
            mPlayTask = task;
            task.running = true;
            mExecutor.execute(mPlayRunnable);
            result.code = 1;
            return result;
        }
    }

    /**
     * fromPlay picks the play url list, otherwise the download list. Empty entries are removed
     * from the model's own list in place, so later iteration in VideoRunnable sees only non-empty
     * urls. A null model throws IllegalArgumentException; a null or all-empty list, or an empty
     * uri, gives false.
     */
    private boolean checkVideoModel(VideoModel model, boolean fromPlay) {
        if (PatchProxy.isSupport(new Object[]{model, new Byte(fromPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55147, new Class[]{VideoModel.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{model, new Byte(fromPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55147, new Class[]{VideoModel.class, Boolean.TYPE}, Boolean.TYPE);
        } else {
            if (model == null) {
                throw new IllegalArgumentException("VideoModel could not be null");
            } else {
                List<String> urls;

                if (fromPlay) {
                    urls = model.getUrlList();
                } else {
                    urls = model.getDownloadList();
                }

                if (urls == null) {
                    return false;
                } else if (!urls.isEmpty()) {

                    Iterator<String> iterator = urls.iterator();

                    while (iterator.hasNext()) {
                        String url = iterator.next();
                        if (TextUtils.isEmpty(url)) {
                            iterator.remove();
                        }
                    }

                    return !urls.isEmpty() && !TextUtils.isEmpty(model.getUri());
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Needs writable external storage with at least SD_LEAST_SIZE free. When the cache directory
     * exceeds 100 * 1024 * 1024 = 104,857,600 bytes, it is trimmed to that size before true is
     * returned.
     */
    private boolean checkSDAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55148, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55148, new Class[0], Boolean.TYPE);
        } else {
            if (!FileUtils.isSdcardWritable()) {
                return false;
            } else if (FileUtils.getSDAvailableSize() < SD_LEAST_SIZE) {
                return false;
            } else {
                long cacheSize = FileUtils.getDirSize(mCacheDir);
                if (cacheSize > 100 * 1024 * 1024) {
                    // keep the file of the save task at the head of the queue
                    String skipFileName = !mSaveTasks.isEmpty() ? mSaveTasks.peek().prefix : null;
                    // The head save prefix is passed as the name to skip, so a save in progress is
                    // excluded when trimming.
                    FileUtils.clearDir2LimitedSize(100 * 1024 * 1024, mCacheDir, skipFileName);
                }
                return true;
            }
        }
    }

    /**
     * onSaveStart fires before any check, so the listener sees start then failed for a rejected
     * model. Failure reasons used here are 3 for an unusable download list and 0 for unwritable
     * storage.
     */
    public void save(VideoModel model) {

        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 55150, new Class[]{VideoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 55150, new Class[]{VideoModel.class}, Void.TYPE);
        } else {
            if (mSaveVideoListener != null) {
                mSaveVideoListener.onSaveStart(model);
            }

            if (!checkVideoModel(model, false)) {
                if (mSaveVideoListener != null) {
                    mSaveVideoListener.onSaveFailed(model, 3);
                }

                return;
            } else {
                if (!FileUtils.isSdcardWritable()) {
                    if (mSaveVideoListener != null) {
                        mSaveVideoListener.onSaveFailed(model, 0);
                    }

                    return;
                }
            }
            // Type 1 is Task.ITaskType.SAVE, so the file goes to the save directory and the worker
            // posts the SAVE_* messages.
            Task task = new Task(model, 1);
            save(task, false);
        }
    }

    /**
     * Handles both a new request (finished false) and the end of the head task (finished true).
     * append ends up true only when the uri is not already queued, is not the running play
     * download, and has no complete file in the save dir. For a finished call the head is in the
     * queue, so the loop makes append false and the head is removed.
     */
    private void save(Task task, boolean finished) {
        if (PatchProxy.isSupport(new Object[]{task, new Byte(finished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55151, new Class[]{Task.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, new Byte(finished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55151, new Class[]{Task.class, Boolean.TYPE}, Void.TYPE);
        } else {
            boolean append;
            // Queue entries are compared by uri, so a second save of the same video while it is
            // queued is dropped without a callback.
            Iterator<Task> iterator = mSaveTasks.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    append = true;
                    break;
                }

                Task oldTask = iterator.next();
                if (StringUtils.equal(oldTask.uri, task.uri)) {
                    append = false;
                    break;
                }
            }

            // If the same uri is already downloading for play, the save request is not queued and
            // no save download starts.
            if (mPlayTask != null) {
                if (StringUtils.equal(mPlayTask.uri, task.uri)) {
                    // if play runnable is running
                    if (mPlayRunnable != null && mPlayTask.running) {
                        append = false; // must append false to not put in queue
                    }
                }
            }

            // A complete saved file reports success at once. On a finished call this also happens
            // after a failed or canceled head if a complete file with that prefix exists.
            FileInfo fileInfo = getFileDownloadInfo(mSaveDir, task.prefix);
            if (fileInfo != null && fileInfo.totalBytes == fileInfo.realBytes) {
                append = false;
                if (mSaveVideoListener != null) {
                    mSaveVideoListener.onSaveSuccess(task.videoModel, fileInfo.path);
                }
            }

            // Removing the head and scheduling MSG_TRY_SAVE after one second is how the queue
            // advances. When the queue becomes empty nothing is scheduled and the method falls
            // through with no further effect.
            if (finished && !append) {
                mSaveTasks.poll();
                if (!mSaveTasks.isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(7, 1000); // try the next task after one second
                    return;
                }
            }

            if (!finished && append) {
                mSaveTasks.offer(task); // a new save task is added to the queue
            }

            // A download starts here only when the new task is the sole entry. Otherwise a head is
            // already running and this task waits for the MSG_TRY_SAVE chain.
            if (!finished && append && mSaveTasks.size() == 1) {
                mSaveRunnable = new VideoRunnable(okHttpClient, task, mHandler);
                mSaveRunnable.setCanReportProgress(true);
                task.running = true; // stands for the current task is running
                mExecutor.execute(mSaveRunnable);
            }
        }
    }

    /**
     * Runs on the main thread for every message a worker posts. For SAVE_FAILED, SAVE_CANCELED and
     * SD_SPACE_NOT_ENOUGH, the head is advanced only if the message's task is the same object as
     * the queue head, so messages from stale workers leave the queue alone.
     */
    @Override
    public void handleMsg(Message msg) {
        Task task = null;

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55152, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55152, new Class[]{Message.class}, Void.TYPE);
        } else {
            switch (msg.what) {

                // Posted for play and save tasks alike whenever progress reporting is on, so
                // onSaveProgress also receives play progress. The percentage is curBytes * 100 /
                // totalBytes, for example 512,000 of 2,048,000 bytes gives 25.
                case MSG_DOWNLOAD_PROGRESS:
                    task = (Task) msg.obj;
                    if (mSaveVideoListener != null) {
                        long totalBytes = task.totalBytes;
                        long currentBytes = task.curBytes;
                        mSaveVideoListener.onSaveProgress(task.videoModel, (int) (currentBytes * 100 / totalBytes));
                    }
                    break;
                // 下载完成，继续下一个
                case MSG_DOWNLOAD_COMPLETED:
                    // Posted only by play downloads. It advances the save queue only when the
                    // finished uri equals the head uri, meaning a queued save for the same video
                    // is finished off through save(head, true).
                    task = (Task) msg.obj;
                    if (mSaveTasks.isEmpty()) {
                        return;
                    }
                    Task oldTask = mSaveTasks.peek();
                    if (StringUtils.equal(task.uri, oldTask.uri)) {
                        save(mSaveTasks.peek(), true);
                    }
                    break;
                // Removes the head directly rather than through save(task, true), then reports the
                // path the worker wrote to.
                case MSG_SAVE_COMPLETED: // save complete
                    task = (Task) msg.obj;

                    mSaveTasks.poll();
                    if (mSaveVideoListener != null) {
                        mSaveVideoListener.onSaveSuccess(task.videoModel, task.path);
                    }

                    // continue with the next queued task
                    if (!mSaveTasks.isEmpty()) {
                        mHandler.sendEmptyMessageDelayed(MSG_TRY_SAVE, 1000);
                    }
                    break;
                case MSG_SAVE_FAILED: // save failed
                    task = (Task) msg.obj;
                    if (mSaveVideoListener != null) {
                        mSaveVideoListener.onSaveFailed(task.videoModel, 2);
                    }
                    // Identity comparison is used here: a Task object posted by an older worker is
                    // a different object from a requeued one even with the same uri.
                    if (mSaveTasks.peek() == task) {
                        save(task, true);
                    }
                    break;
                case MSG_SAVE_CANCELED: // save canceled
                    task = (Task) msg.obj;
                    if (mSaveVideoListener != null) {
                        mSaveVideoListener.onSaveCanceled(task.videoModel);
                    }
                    if (mSaveTasks.peek() == task) {
                        save(task, true);
                    }
                    break;
                // As with a completed play download, a failed play of the uri at the head of the
                // queue finishes that head.
                case MSG_DOWNLOAD_FAILED:
                    task = (Task) msg.obj;
                    if (mSaveTasks.isEmpty()) {
                        return;
                    }
                    oldTask = mSaveTasks.peek();
                    if (StringUtils.equal(task.uri, oldTask.uri)) {
                        save(mSaveTasks.peek(), true);
                    }
                    break;
                // A canceled play download needs no follow-up; the play state was already replaced
                // by play or stopPlay.
                case MSG_DOWNLOAD_CANCELED:
                    task = (Task) msg.obj;
                    break;
                // Only starts a worker; the earlier save(task, true) or MSG_SAVE_COMPLETED already
                // removed the finished head.
                case MSG_TRY_SAVE:
                    // The finished head has already been dropped. Start the next queued task, if
                    // any.
                    if (!mSaveTasks.isEmpty()) {
                        Task next = mSaveTasks.peek();
                        mSaveRunnable = new VideoRunnable(okHttpClient, next, mHandler);
                        mSaveRunnable.setCanReportProgress(true);
                        next.running = true;
                        mExecutor.execute(mSaveRunnable);
                    }
                    break;
                // Posted by both task types. Only a save reports reason 1 to the listener, but
                // either type advances the queue if it is the head.
                case MSG_SD_SPACE_NOT_ENOUGH:
                    task = (Task) msg.obj;
                    if (mSaveVideoListener != null) {
                        if (task.type == Task.ITaskType.SAVE) {
                            mSaveVideoListener.onSaveFailed(task.videoModel, 1);
                        }
                    }
                    if (mSaveTasks.peek() == task) {
                        save(task, true);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Creates dir if missing, then scans its files for the first whose name up to the last
     * underscore equals prefix. Returns null for an empty prefix or dir, an unreadable listing, or
     * no match. totalBytes comes from the name, realBytes from the file length, so a complete file
     * has both equal.
     */
    private static FileInfo getFileDownloadInfo(String dir, String prefix) {
        if (PatchProxy.isSupport(new Object[]{dir, prefix}, null, changeQuickRedirect, true, 55153, new Class[]{String.class, String.class}, FileInfo.class)) {
            return (FileInfo)PatchProxy.accessDispatch(new Object[]{dir, prefix}, null, changeQuickRedirect, true, 55153, new Class[]{String.class, String.class}, FileInfo.class);
        } else if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(dir)) {
            File tempDir = new File(dir);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            if (tempDir.exists()) {
                File[] files = tempDir.listFiles();
                if (files == null) {
                    return null;
                } else if (files.length == 0) {
                    return null;
                } else {
                    File[] candidates = files;
                    int count = files.length;

                    for (int i = 0; i < count; ++i) {
                        File file = candidates[i];
                        if (file.isFile()) {
                            // file names look like "<prefix>_<totalBytes>" with an optional extension
                            String name = file.getName();
                            // For "abc_1048576" the underscore is at 3, giving prefix "abc" and
                            // total 1048576. For "abc_1048576.mp4" the dot is after the
                            // underscore, so the extension is cut off first.
                            int index = name.lastIndexOf("_");
                            if (index >= 0) {
                                String cachePrefix = name.substring(0, index);
                                if (StringUtils.equal(prefix, cachePrefix)) {
                                    FileInfo info = new FileInfo();
                                    info.realBytes = file.length();
                                    info.prefix = cachePrefix;
                                    info.realFileName = name;
                                    info.path = file.getPath();
                                    try {
                                        int dot = name.lastIndexOf(".");
                                        // dot is -1 when there is no dot, which is also below
                                        // index, so the whole tail after the underscore is parsed.
                                        if (dot < index) {
                                            info.totalBytes = Long.valueOf(name.substring(index + 1,name.length()));
                                        } else {
                                            info.totalBytes = Long.valueOf(name.substring(index + 1, dot));
                                        }
                                    } catch (Exception e) {
                                        // An unparsable size makes totalBytes -1, which never
                                        // equals a file length, so the file counts as incomplete.
                                        info.totalBytes = -1L;
                                    }

                                    return info;
                                }
                            }
                        }
                    }
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Looks in the cache directory first and falls back to the save directory only when the cache
     * has no match.
     */
    private static FileInfo getFileDownloadInfo(String prefix) {
        if (PatchProxy.isSupport(new Object[]{prefix}, null, changeQuickRedirect, true, 55154, new Class[]{String.class}, FileInfo.class)) {
            return (FileInfo)PatchProxy.accessDispatch(new Object[]{prefix}, null, changeQuickRedirect, true, 55154, new Class[]{String.class}, FileInfo.class);
        } else if (TextUtils.isEmpty(prefix)) {
            return null;
        } else {
            String dir = mCacheDir;
            FileInfo info = getFileDownloadInfo(dir, prefix);
            if (info == null) {
                dir = mSaveDir;
                info = getFileDownloadInfo(dir, prefix);
            }

            return info;
        }
    }

    /**
     * Adds the app's common parameters and then, when readable, the first non-empty system DNS
     * property as a "dns" parameter. Reflection failures are printed and the URL is returned
     * without the DNS parameter.
     */
    public static String getFinalUrl(String urlStr) {
        if (PatchProxy.isSupport(new Object[]{urlStr}, null, changeQuickRedirect, true, 55155, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{urlStr}, null, changeQuickRedirect, true, 55155, new Class[]{String.class}, String.class);
        } else {
            urlStr = AppLogNewUtils.addCommonParams(urlStr, false);

            UrlBuilder urlBuilder = new UrlBuilder(urlStr);

            try {
                // SystemProperties is reached through reflection; get is static, which is why
                // invoke is given a null receiver.
                Class cls = Class.forName("android.os.SystemProperties");

                Method get = cls.getMethod("get",String.class);

                String[] props = new String[] {
                        "net.dns1",
                        "net.dns2",
                        "net.dns3",
                        "net.dns4"
                };

                // append the first configured DNS server
                for (int i = 0; i < props.length; i++) {
                    String dns = (String)get.invoke(null, props[i]);
                    if (!TextUtils.isEmpty(dns)) {
                        urlBuilder.addParam("dns", dns);
                        break;
                    }
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            String urlWithParams = urlBuilder.toString();

            return urlWithParams;
        }
    }

    /**
     * Validates against the download list and, when valid, removes the first file matching the
     * uri's MD5 prefix from the cache directory and from the save directory. Running downloads and
     * queued tasks are not touched.
     */
    public void deleteLocalVideo(VideoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 55156, new Class[]{VideoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 55156, new Class[]{VideoModel.class}, Void.TYPE);
        } else {
            if (checkVideoModel(model, false)) {
                String uri = model.getUri();
                // The prefix is derived the same way as in Task, so it finds the files that
                // downloads created.
                String prefix = DigestUtils.md5Hex(uri);
                String cacheFileDir = mCacheDir;
                FileInfo cacheFileInfo = getFileDownloadInfo(cacheFileDir, prefix);
                if (cacheFileInfo != null) {
                    FileUtils.removeFile(cacheFileInfo.path);
                }

                String saveFileDir = mSaveDir;
                FileInfo saveFileInfo = getFileDownloadInfo(saveFileDir, prefix);
                if (saveFileInfo != null) {
                    FileUtils.removeFile(saveFileInfo.path);
                }
            }

        }
    }

    public interface OnSaveVideoListener {
        /**
         * 开始下载视频
         * @param gallaryModel
         */
        void onSaveStart(VideoModel gallaryModel);

        /**
         * 下载失败
         * @param gallaryModel
         * @param reason 0: sdcard 不可写;1:空间不够; 2.下载失败; 3. 无法获取视频地址
         */
        void onSaveFailed(VideoModel gallaryModel, int reason);

        /**
         * 下载成功
         * @param gallaryModel
         * @param path
         */
        void onSaveSuccess(VideoModel gallaryModel, String path);

        /**
         * 下载取消
         * @param gallaryModel
         */
        void onSaveCanceled(VideoModel gallaryModel);


        /**
         * 下载进度
         * @param gallaryModel
         * @param progress
         */
        void onSaveProgress(VideoModel gallaryModel, int progress);
    }

    /**
     * Result of a directory scan: totalBytes from the file name, realBytes from the file length,
     * path as given by File.getPath.
     */
    private static class FileInfo {
        public String path;
        public long totalBytes;
        public long realBytes;
        public String prefix;
        public String realFileName;
    }

    /**
     * State of one download, shared between the manager and its worker. Files are named from
     * prefix, the MD5 hex of uri, and totalBytes. path and fileName are cached and must be reset
     * to null whenever totalBytes changes.
     */
    private static class Task {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String uri;
        public String prefix;
        /**
         * type 0 writes into the cache directory and 1 into the save directory, as getRealPath
         * shows.
         */
        public int type = Task.ITaskType.PLAY;
        public String path;
        public long totalBytes;
        public long curBytes;
        public boolean running;
        public String url;
        public VideoModel videoModel;
        public String fileName;

        public interface ITaskType {
            int PLAY = 0;
            int SAVE = 1;
        }

        /**
         * model must be non-null, since the uri is read here and hashed.
         */
        public Task(VideoModel model, int type) {
            this.videoModel = model;
            this.type = type;
            this.uri = model.getUri();
            this.prefix = DigestUtils.md5Hex(uri);
        }

        /**
         * Computed once and cached, so callers that change totalBytes must set fileName to null
         * first. With prefix "abc" and 2048 bytes the name is "abc_2048".
         */
        public String getFileName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55157, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55157, new Class[0], String.class);
            } else {
                if (fileName == null) {
                    fileName = prefix + "_" + totalBytes;
                }
                return fileName;
            }
        }

        /**
         * Builds dir plus separator plus file name once and caches it. It returns null when the
         * chosen directory is empty or null, and then download writes nothing.
         */
        public String getRealPath() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55158, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55158, new Class[0], String.class);
            } else {
                if (path == null) {
                    String dir = type == 0 ? mCacheDir : mSaveDir;
                    if (!StringUtils.isEmpty(dir)) {
                        path = dir + File.separator + getFileName();
                    }
                }
                return path;
            }
        }
    }

    /**
     * Downloads one Task by trying each of its urls in turn. A worker reports exactly one outcome
     * message, plus optional progress messages, through the handler.
     */
    public static class VideoRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final int DOWNLOAD_SUCCESS = 0;
        private static final int DOWNLOAD_FAILED = 1;
        private static final int DOWNLOAD_CANCELD = 2;
        private static final int DOWNLOAD_SD_NOT_ENOUGH = 3;
        private OkHttpClient okHttpClient;
        private Task mTask;
        private Handler mHandler;

        /**
         * Read on the worker thread once per chunk; play turns it on when a player starts waiting
         * on a save download.
         */
        private volatile boolean mCanReportProgress;
        private volatile boolean mIsCanceled; // volatile, set from another thread

        public VideoRunnable(OkHttpClient httpClient, Task task, Handler handler) {
            this.okHttpClient = httpClient;
            this.mTask = task;
            this.mHandler = handler;
        }

        /**
         * The flag is checked only after each written chunk, so a worker stops within one buffer
         * and never during connect or header reading.
         */
        public void cancelTask() {
            mIsCanceled = true;
        }

        public void setCanReportProgress(boolean can) {
            mCanReportProgress = can;
        }

        /**
         * Does nothing unless the task was marked running before execution.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55159, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55159, new Class[0], Void.TYPE);
            } else {
                if (mTask != null && mTask.running) {
                    // PLAY uses the play url list and SAVE the download list, both already
                    // stripped of empty entries by checkVideoModel.
                    Iterator<String> ite = (mTask.type == Task.ITaskType.PLAY ? mTask.videoModel.getUrlList() : mTask.videoModel.getDownloadList()).iterator();

                    // try each download url until one succeeds
                    while (ite.hasNext()) {
                        String url = ite.next();
                        // Each attempt overwrites task.url, which download reads to build its
                        // request.
                        mTask.url = VideoManager.getFinalUrl(url);

                        int code = download(mTask);
                        if (code == DOWNLOAD_SUCCESS) {
                            mTask.running = false;
                            sendEvent(mTask.type == Task.ITaskType.PLAY ? MSG_DOWNLOAD_COMPLETED : MSG_SAVE_COMPLETED);
                            return;
                        }
                        // Any non-successful attempt deletes the partial file before the next url
                        // or before reporting, so no stale file can later be taken for a complete
                        // one.
                        FileUtils.removeFile(mTask.getRealPath());

                        if (code == DOWNLOAD_CANCELD) {
                            mTask.running = false;
                            sendEvent(mTask.type == Task.ITaskType.PLAY ? MSG_DOWNLOAD_CANCELED : MSG_SAVE_CANCELED);
                            return;
                        }

                        if (code == DOWNLOAD_SD_NOT_ENOUGH) {
                            mTask.running = false;
                            sendEvent(MSG_SD_SPACE_NOT_ENOUGH);
                            return;
                        }
                    }

                    // Every url failed with an ordinary error; running is cleared before posting
                    // so handleMsg and play see the task as idle.
                    mTask.running = false;
                    sendEvent(mTask.type == Task.ITaskType.PLAY ? MSG_DOWNLOAD_FAILED : MSG_SAVE_FAILED);
                    return;
                }
                return;
            }
        }

        /**
         * Returns one of the DOWNLOAD_* codes. The size comes from Content-Length parsed as an
         * int; a missing or non-numeric header, or one above the int range, throws
         * NumberFormatException and counts as a failure. Free space is compared with that size
         * before writing.
         */
        private int download(Task task) {

            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 55160, new Class[]{Task.class}, Integer.TYPE)) {
                return (Integer)PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 55160, new Class[]{Task.class}, Integer.TYPE);
            } else {
                Request request = new Request.Builder().url(task.url).build();
                InputStream input = null;
                OutputStream output = null;
                try {
                    Response response = this.okHttpClient.newCall(request).execute();
                    // An unsuccessful status closes the body directly, because input is still null
                    // and the finally block would not close it.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        return DOWNLOAD_FAILED;
                    } else {
                        // Taken first so the finally block closes the body on every later return.
                        input = response.body().byteStream();
                        int length = Integer.parseInt(response.header("Content-Length"));
                        task.totalBytes = length;
                        task.curBytes = 0;
                        // Resetting fileName and path makes getRealPath build the name with the
                        // new totalBytes, for example "abc_2048" after a 2048-byte header.
                        task.fileName = null;
                        task.path = null;

                        long availableSize = FileUtils.getSDAvailableSize();
                        if (availableSize < (long) length) {
                            return DOWNLOAD_SD_NOT_ENOUGH;
                        }

                        if (!TextUtils.isEmpty(task.getRealPath())) {
                            output = new FileOutputStream(task.getRealPath());
                            byte[] buffer = new byte[1024];

                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    // the size is part of the file name, so rename when it differs from the header
                                    if (task.totalBytes != task.curBytes) {
                                        // For a 2000-byte header and 1500 bytes read, the file is
                                        // renamed from prefix_2000 to prefix_1500, so a later
                                        // directory scan sees matching sizes and treats it as
                                        // complete.
                                        String oldPath = task.getRealPath();
                                        task.totalBytes = task.curBytes;
                                        task.fileName = null;
                                        task.path = null;
                                        String newPath = task.getRealPath();
                                        FileUtils.renameFile(oldPath, newPath);
                                    }
                                    break;
                                }

                                // curBytes is updated before the progress message so handleMsg
                                // reads the current count from the shared Task.
                                output.write(buffer, 0, read);
                                task.curBytes += read;
                                if (mCanReportProgress) {
                                    sendEvent(MSG_DOWNLOAD_PROGRESS);
                                }

                                // When canceled, the chunk just read is already written, and the
                                // caller deletes the file.
                                if (mIsCanceled) {
                                    return DOWNLOAD_CANCELD;
                                }
                            }

                            return DOWNLOAD_SUCCESS;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return DOWNLOAD_FAILED;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return DOWNLOAD_FAILED;
                } finally {
                    // Input is closed before output; one failure in closing is printed and skips
                    // the remaining close.
                    try {
                        if (input != null) {
                            input.close();
                        }

                        if (output != null) {
                            output.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Reached only when getRealPath is empty, so a missing storage directory is
                // reported the same way as lack of space.
                return DOWNLOAD_SD_NOT_ENOUGH;
            }
        }

        /**
         * Every message carries this worker's Task as obj, so progress messages share one object
         * whose byte counts keep changing while they wait in the queue.
         */
        private void sendEvent(int what) {
            if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, 55161, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, 55161, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                mHandler.obtainMessage(what, mTask).sendToTarget();
            }
        }
    }
}
