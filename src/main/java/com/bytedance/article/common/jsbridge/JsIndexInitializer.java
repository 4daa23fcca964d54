/*
 * Loads the JS bridge index classes off the main thread and hands their entries to
 * JsMethodAnnotationHelper. init queues an InitTask; its background step gathers entries from one
 * index class per module into a single map, and its post-execute step merges that map into the
 * shared index and reports how long the run took. Until that merge, getSubscriberInfo finds none
 * of these entries and falls back to reflection.
 */
package com.bytedance.article.common.jsbridge;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 * 尽早初始化JsBridge神器
 */
public class JsIndexInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 模块名, 对应JsBridgeIndex_类名的后缀
    private static final String[] MODULES = {
            "detail", "mine", "ArticleBase"
    };
    /**
     * Tag used for both the duration monitor event and the log line.
     */
    private static final String TAG = JsIndexInitializer.class.getSimpleName();

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1058, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1058, new Class[0], void.class);
            return;
        }
        // Returns at once; registrations made before the task finishes are resolved by reflection.
        AsyncTaskUtils.executeAsyncTask(new InitTask());
    }

    private static class InitTask extends AsyncTask<Void, Void, Map<Class<?>, SubscriberInfo>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set in onPreExecute and read in onPostExecute, so the reported duration includes any
         * time the task waited in the executor queue.
         */
        private long mStartTime;

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0],
                        void.class);
                return;
            }
            mStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Map<Class<?>, SubscriberInfo> doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 1060,
                    new Class[]{Void[].class}, Map.class)) {
                return (Map<Class<?>, SubscriberInfo>) PatchProxy.accessDispatch(new Object[]{params}, this,
                        changeQuickRedirect, false, 1060, new Class[]{Void[].class}, Map.class);
            }
            // One map is passed to every module's index class in turn and then returned whole.
            Map<Class<?>, SubscriberInfo> subscriberInfoMap = new ArrayMap<>();
            for (String module : MODULES) {
                // A missing or failing module is reported and skipped, so the remaining modules
                // still contribute.
                try {
                    Reflect.on("com.bytedance.article.common.jsbridge.JsBridgeIndex_" + module)
                            .call("getSubscriberInfoMap", new Class[]{Map.class}, subscriberInfoMap);
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e, "JsBridgeInitFailed");
                }
            }
            return subscriberInfoMap;
        }

        @Override
        public void onPostExecute(Map<Class<?>, SubscriberInfo> subscriberInfoMap) {
            if (PatchProxy.isSupport(new Object[]{subscriberInfoMap}, this, changeQuickRedirect, false, 1061,
                    new Class[]{Map.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{subscriberInfoMap}, this, changeQuickRedirect, false, 1061,
                        new Class[]{Map.class}, void.class);
                return;
            }
            // Runs on the main thread; putAll replaces any entry already cached by reflection for
            // the same class.
            JsMethodAnnotationHelper.setSubscriberInfoIndex(subscriberInfoMap);
            sendDurationMonitor(SystemClock.elapsedRealtime() - mStartTime);
        }

        private void sendDurationMonitor(long duration) {
            if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false, 1062,
                    new Class[]{long.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false, 1062,
                        new Class[]{long.class}, void.class);
                return;
            }
            // Monitoring failures are reported but never propagate out of onPostExecute.
            try {
                JSONObject extra = new JSONObject();
                extra.put("initDuration", duration);
                MonitorToutiao.monitorDuration(TAG, extra, null);
                Logger.d(TAG, "init time -> " + duration + "ms");
            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e, "monitor jsindex init duration failed");
            }
        }
    }
}
