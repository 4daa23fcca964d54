package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadRequest;
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetRequest;
import com.bytedance.retrofit2.client.OkClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the mini app's download and upload tasks over OkHttp: a download is written to its file (a temp
 * file when none is given) with its progress; an upload posts the file as a multipart form. Each
 * task answers through its callback, once, with the result or the failure (also when aborted).
 */
public final class FileLoadManager {
    public static final class Holder {
        public static final FileLoadManager instance = new FileLoadManager();
    }

    /** The downloads that run, by task id. */
    public final Map<Integer, DownloadRequest> requestMap = new ConcurrentHashMap<>();
    private final Map<Integer, Call> downloads = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();

    private FileLoadManager() {
    }

    private static Request.Builder request(String url, JSONObject header) {
        Request.Builder builder = new Request.Builder().url(OkClient.mapUrl(url));
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, header.optString(key));
            }
        }
        return builder;
    }

    public void doDownload(final DownloadRequest request, final DownloadCallback callback) throws IOException {
        final File file = request.filePath != null ? new File(request.filePath) : File.createTempFile("download", null);
        Call call = client.newCall(request(request.url, request.header).get().build());
        downloads.put(request.taskId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(request.taskId);
                callback.onFail(request.taskId, call.isCanceled() ? "abort" : String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    long total = body.contentLength();
                    long written = 0;
                    int reported = -1;
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            written += n;
                            int progress = total > 0 ? (int) (written * 100 / total) : 0;
                            if (progress != reported) {
                                reported = progress;
                                callback.onProgress(request.taskId, progress, written, total);
                            }
                        }
                    }
                    finish(request.taskId);
                    callback.onSuccess(request.taskId, response.code(), file.getAbsolutePath());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void finish(int taskId) {
        downloads.remove(taskId);
        requestMap.remove(taskId);
    }

    public void abort(int taskId) {
        Call call = downloads.get(taskId);
        if (call != null) {
            call.cancel();
        }
    }

    /** Uploads the file the mini-app path names (through the app's file service). */
    public void handlePayload(ApiContext context, final NetRequest request, final NetCallback callback) {
        FileBase files = context.getService(FileBase.class);
        File file = new File(files != null ? files.getFilePath(request.filePath) : request.filePath);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (request.formData != null) {
            for (Iterator<String> keys = request.formData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.addFormDataPart(key, request.formData.optString(key));
            }
        }
        form.addFormDataPart(request.name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Call call = client.newCall(request(request.url, request.header).post(form.build()).build());
        RequestTaskManager.add(request.taskId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RequestTaskManager.remove(request.taskId);
                callback.onFail(request.taskId, call.isCanceled() ? "abort" : String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                RequestTaskManager.remove(request.taskId);
                try (ResponseBody body = response.body()) {
                    callback.onSuccess(request.taskId, response.code(), body.string());
                } catch (IOException e) {
                    callback.onFail(request.taskId, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
