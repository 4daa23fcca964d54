/*
 * Finds the device's encoders that support a given MIME type, without blocking the main thread,
 * and hands them to a callback. queryEncoders starts a CodecQueryTask. Its doInBackground scans
 * the codec list on a worker thread, and onPostExecute passes the resulting array to the callback
 * on the main thread.
 */
package com.bytedance.bdp;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CodecQueryUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    static SparseArray<String> profileNames = new SparseArray<>();
    static SparseArray<String> levelNames = new SparseArray<>();
    static SparseArray<String> colorFormatNames = new SparseArray<>();

    static {
        // Instance is created and discarded.
        new SparseArray();
    }

    /**
     * AsyncTask.execute must be called on the main thread. Each call starts its own task, and the
     * callback is invoked once for that call.
     */
    public static void queryEncoders(String str, CodecQueryCallback codecQueryCallback) {
        if (PatchProxy.isSupport(new Object[]{str, codecQueryCallback}, null, changeQuickRedirect, true, 3346, new Class[]{String.class, CodecQueryCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, codecQueryCallback}, null, changeQuickRedirect, true, 3346, new Class[]{String.class, CodecQueryCallback.class}, Void.TYPE);
            return;
        }
        new CodecQueryTask(codecQueryCallback).execute(str);
    }

    static final class CodecQueryTask extends AsyncTask<String, Void, MediaCodecInfo[]> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CodecQueryCallback callback;

        CodecQueryTask(CodecQueryCallback codecQueryCallback) {
            this.callback = codecQueryCallback;
        }

        @Override
        public MediaCodecInfo[] doInBackground(String... strArr) {
            if (PatchProxy.isSupport(new Object[]{strArr}, this, changeQuickRedirect, false, 3348, new Class[]{Object[].class}, Object.class)) {
                return (MediaCodecInfo[]) PatchProxy.accessDispatch(new Object[]{strArr}, this, changeQuickRedirect, false, 3348, new Class[]{Object[].class}, Object.class);
            }
            // Only the first argument is read; executing the task with no arguments would throw
            // ArrayIndexOutOfBoundsException here.
            String str = strArr[0];
            // Kind 1 is MediaCodecList.ALL_CODECS, so the scan covers every codec the device
            // lists, not only the regular set.
            MediaCodecList mediaCodecList = new MediaCodecList(1);
            ArrayList arrayList = new ArrayList();
            for (MediaCodecInfo mediaCodecInfo : mediaCodecList.getCodecInfos()) {
                if (mediaCodecInfo.isEncoder()) {
                    // getCapabilitiesForType throws IllegalArgumentException when the codec does
                    // not support the type. The exception is caught and that codec skipped, so an
                    // unknown type yields an empty array rather than an error.
                    try {
                        if (mediaCodecInfo.getCapabilitiesForType(str) != null) {
                            arrayList.add(mediaCodecInfo);
                        }
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
            // The array keeps the order of getCodecInfos. Decoders are left out by the isEncoder
            // check above.
            return (MediaCodecInfo[]) arrayList.toArray(new MediaCodecInfo[arrayList.size()]);
        }

        @Override
        public void onPostExecute(MediaCodecInfo[] mediaCodecInfoArr) {
            if (PatchProxy.isSupport(new Object[]{mediaCodecInfoArr}, this, changeQuickRedirect, false, 3347, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaCodecInfoArr}, this, changeQuickRedirect, false, 3347, new Class[]{Object.class}, Void.TYPE);
            } else {
                // Runs on the main thread. When no encoder matched, the callback gets an empty
                // array rather than null.
                this.callback.onEncodersFound(mediaCodecInfoArr);
            }
        }
    }

    public interface CodecQueryCallback {
        void onEncodersFound(MediaCodecInfo[] mediaCodecInfoArr);
    }
}
