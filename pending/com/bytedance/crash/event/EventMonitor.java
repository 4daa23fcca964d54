/*
 * Buffers monitoring events in memory, persists them through a lazily created file-backed data
 * processor, and uploads stored events in batches. Events enter through addEvent or addEvents into
 * a shared synchronized list; once it holds more than five, a flush is posted to the default
 * handler thread, which moves the buffered events into the processor. addEventNow flushes the
 * buffer on the calling thread first, so its direct insert lands after the earlier events. An
 * upload flushes, queries the stored events and sends them in groups of ten, deleting a group when
 * the server reports an OK state or when sending it ran out of memory. The add, flush and upload
 * entry points do nothing while the enable flag is false.
 */
package com.bytedance.crash.event;

import android.content.Context;

import com.bytedance.crash.Npth;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.runtime.NpthHandlerThread;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.upload.Request;
import com.bytedance.crash.upload.Response;
import com.bytedance.crash.util.LogPath;
import com.bytedance.crash.util.NpthLog;
import com.bytedance.crash.util.NpthUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventMonitor {
    /**
     * Shared by callers and the handler thread; flushBuffer locks on this list itself so no add
     * can slip in between its copy and its clear.
     */
    private static final List<Event> sEventList = Collections.synchronizedList
            (new ArrayList<Event>());
    /**
     * A flush starts when the size exceeds this value, so at the sixth buffered event.
     */
    private static final int BUF_SIZE = 5;
    /**
     * Batch size for uploads: 23 stored events are sent as batches of 10, 10 and 3.
     */
    private static final int MAX_UPLOAD_SIZE = 10;
    private static boolean sEnable = false;
    /**
     * Volatile so the double-checked lazy creation in getDataProcessor publishes a fully built
     * processor.
     */
    private static volatile IDataProcessor<Event> sDataProcessor;
    private static volatile Runnable sUploadRunnable;
    private static Context sAppContext;

    private EventMonitor() {
    }

    public static void disable() {
        sEnable = false;
    }

    /**
     * Only read when the processor is first created; setting it later does not change the storage
     * path.
     */
    public static void init(Context context) {
        sAppContext = context;
    }

    public static void addEvent(Event event) {
        if (!sEnable) {
            return;
        }

        try {
            if (event != null) {
                sEventList.add(event);
                // The size check is separate from the add, so concurrent adds may each post a
                // flush; a later flush just finds the buffer empty and inserts nothing.
                if (sEventList.size() > BUF_SIZE) {
                    flushAsync();
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void addEvents(ArrayList<Event> events) {
        if (!sEnable) {
            return;
        }

        try {
            if (!NpthUtil.isEmpty(events)) {
                sEventList.addAll(events);
                if (sEventList.size() > BUF_SIZE) {
                    flushAsync();
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void addEventNow(Event event) {
        if (!sEnable) {
            return;
        }

        // 立即保存事件
        // 为保证数据顺序，先flush buffer中的其他事件
        flushBuffer();

        // 保存立即写入事件
        if (event != null) {
            // Stamped at insert time; events that go through the buffer keep whatever eventTime
            // they already carry.
            event.eventTime = System.currentTimeMillis();
            getDataProcessor().insert(event);
        }
    }

    public static void flushAsync() {
        if (!sEnable) {
            return;
        }
        // Posting moves the file writes off the caller's thread.
        NpthHandlerThread.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                flushBuffer();
            }
        });
    }

    public static void uploadSync() {
        if (!sEnable) {
            return;
        }
        // Runs on the calling thread; there is a single runnable instance, so overlapping uploads
        // are serialized by its synchronized method.
        getUploadRunnable().run();
    }

    /**
     * Takes the buffered events and empties the buffer, then writes them in list order. If an
     * insert throws, the remaining events are not written, but the buffer is still cleared.
     */
    public static void flushBuffer() {
        if (!sEnable) {
            return;
        }
        IDataProcessor<Event> dataProcessor = getDataProcessor();

        List<Event> events;
        synchronized (sEventList) {
            events = new ArrayList<Event>(sEventList);
            sEventList.clear();
        }

        try {
            for (int i = 0; i < events.size(); i ++) {
                Event event = events.get(i);
                if (event != null) {
                    dataProcessor.insert(event);
                }
            }
        } catch (Throwable e) {

        }
    }

    private static IDataProcessor<Event> getDataProcessor() {
        if (sDataProcessor == null) {
            synchronized (EventMonitor.class) {
                if (sDataProcessor == null) {
                    // Falls back to the bus context when init was not called first.
                    Context context = sAppContext == null ? NpthBus.getApplicationContext() : sAppContext;
                    sDataProcessor = new FileProcessor(LogPath.getMonitorLogPath(context));
                }
            }
        }

        return sDataProcessor;
    }

    private static Runnable getUploadRunnable() {
        if (sUploadRunnable == null) {
            synchronized (EventMonitor.class){
                if (sUploadRunnable == null){
                    sUploadRunnable = new UploadRunnable();
                }
            }
        }
        return sUploadRunnable;
    }

    private static class UploadRunnable implements Runnable {
        @Override
        public void run() {
            collectAndUpload();
        }

        private synchronized void collectAndUpload() {
            if (!sEnable || Npth.isStopUpload()) {
                return;
            }

            // Flushing first puts events still in the buffer into this query.
            flushBuffer();
            IDataProcessor<Event> dataProcessor = getDataProcessor();
            int size = dataProcessor.size();
            if (size <= 0) {
                return;
            }
            List<Event> eventList = dataProcessor.queryList();
            if (NpthUtil.isEmpty(eventList)) {
                return;
            }
            for (int i = 0; i < eventList.size(); i += MAX_UPLOAD_SIZE) {
                JSONArray data = new JSONArray();
                // Length of the last, partial batch: with 23 events, at i = 20 this gives 23 - 20
                // = 3.
                int len = eventList.size() - i > MAX_UPLOAD_SIZE ? MAX_UPLOAD_SIZE : eventList.size() - i;
                // The sublist is also passed to delete, so only the events actually sent in this
                // batch can be removed.
                List<Event> events = eventList.subList(i, i + len);
                Event event;

                for (int j = 0; j < events.size(); j ++) {
                    event = events.get(j);
                    if (event != null) {
                        data.put(event.toJSONObject());
                        NpthLog.i("event", event);
                    }
                }

                // Each batch is sent on its own; a failed batch stays stored while later batches
                // are still sent.
                doUpload(data, events);
            }
        }

        private void doUpload(JSONArray eventData, List<Event> eventList) {
            if (!sEnable) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            IDataProcessor<Event> dataProcessor = getDataProcessor();
            boolean outOfMemory = false;
            try {
                // If this put fails, the payload is sent without the data key.
                jsonObject.put("data", eventData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Response response = null;
            try {
                Request request = null;
                request = new Request.Builder()
                        .url("https://collector.example/monitor/collect/c/crash_client_event")
                        .postBytes(jsonObject.toString().getBytes())
                        .enableGzip(true)
                        .encrypt(true)
                        .build();
                response = CrashUploader.execute(request);
            } catch (OutOfMemoryError outOfMemoryError) {
                // The response stays null, so the next branch deletes the batch and it is not
                // queried again.
                outOfMemory = true;
            } catch (Throwable e) {
            }

            // Without a successful response the events stay stored for a later upload, unless
            // sending ran out of memory.
            if (response == null || !response.isSuccess()) {
                if (outOfMemory) {
                    dataProcessor.delete(eventList);
                }
                return;
            }

            // Only a successful response with an OK state removes the sent batch from storage.
            if (response.isStateOk()) {
                dataProcessor.delete(eventList);
            } else {
                if (outOfMemory) {
                    dataProcessor.delete(eventList);
                }
            }

            // The rest only logs the server reply in debug mode; device_id is put into the local
            // serverData object only.
            if (!NpthBus.getConfigManager().isDebugMode()) {
                return;
            }
            JSONObject serverData = response.getServerJson();
            if (serverData == null) {
                serverData = new JSONObject();
                NpthLog.i("response json is null");
            } else {
                NpthLog.i(serverData.toString());
            }
            try {
                serverData.put("device_id", NpthBus.getSettingManager().getDeviceId());
            } catch (JSONException e) {
                NpthLog.w(e);
            }
        }
    }

}
