/*
 * Keeps the last reading position for each article id, and for each serial id together with the
 * item key it belongs to, in two in-memory maps. It saves both maps to shared preferences as JSON
 * strings and can also report a serial position to a server. The singleton's constructor queues a
 * load on a single-thread executor. Until that load is applied, trySaveRecord only sets
 * mSavePending, and the load's completion then replays one forced save. The load and every save
 * run one at a time on that executor, in the order they were queued.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.util.InfoLRUCache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleReadingRecorder {
    /**
     * Preference keys inside the SP_NAME file; LoadListTask and SaveListTask must use the same
     * keys for a saved string to be read back.
     */
    private static final String ARTICLE_RECORD_KEY_NAME = "sp_article_record@article_record";
    private static final int MAX_RECORD_SIZE = 128;
    private static final int MIN_SAVE_INTERVAL = 0;
    private static final String SERIAL_RECORD_KEY_NAME = "sp_article_record@serial_record";
    private static final String SP_NAME = "sp_article_record";
    public static final String TAG = "ArticleReadingRecorder";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ArticleReadingRecorder mInstance;
    /**
     * Maps an article id to its position; queryRecord treats a missing id like a stored 0.
     */
    Map<String, Integer> mArticleRecordMap = new InfoLRUCache(128, 32);
    /**
     * A single thread, so a save queued after the load always runs after it.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Milliseconds of the last applied load or finished save; a non-forced trySaveRecord compares
     * the clock against it.
     */
    long mLastSaveTimestamp;
    /**
     * Set only in LoadListTask.onPostExecute; volatile, so a write is seen by other threads.
     */
    volatile boolean mLoaded;
    /**
     * Records that a save was asked for before loading finished; however many such calls came in,
     * only one forced save is replayed.
     */
    volatile boolean mSavePending;
    Map<String, SerialRecord> mSerialRecordMap = new InfoLRUCache(128, 8);

    /**
     * A serial position tied to the item key it was recorded for; querySerialRecord returns it
     * only when the caller passes the same key.
     */
    public static class SerialRecord {
        String mItemKey;
        int mRecord;

        public SerialRecord(String key, int record) {
            this.mItemKey = key;
            this.mRecord = record;
        }
    }

    /**
     * Receives the state field of the server's JSON reply, or -1 when the request threw, returned
     * nothing, or the reply had no state.
     */
    public interface IUploadSerialListener {
        void onResponse(int i);
    }

    /**
     * Sends one GET request on its own thread and calls the listener on that same thread, not on
     * the main thread.
     */
    private static class UploadSerialRecordThread extends AbsApiThread {
        public static final int ERROR = 0;
        public static ChangeQuickRedirect changeQuickRedirect = null;
        public static final int UNKNOWN = -1;
        public static final int UPLOAD_SUCCEED = 1;
        public static final int UPDATE_SUCCEED = 2;
        private long mItemId;
        private IUploadSerialListener mListener;
        private long mPosition;

        UploadSerialRecordThread(long itemId, int position, IUploadSerialListener listener) {
            this.mItemId = itemId;
            this.mPosition = (long) position;
            this.mListener = listener;
        }

        public void run() {
            // Like every method here, it first checks for a redirect registered in
            // changeQuickRedirect; if the redirect supports this method, the call goes to it and
            // the body is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35422, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35422, new Class[0], Void.TYPE);
                return;
            }
            // Adds item_id and article_position as parameters to SERIAL_RECORD_URL.
            UrlBuilder builder = new UrlBuilder(Constants.SERIAL_RECORD_URL);
            builder.addParam("item_id", this.mItemId);
            builder.addParam("article_position", this.mPosition);
            String response = null;
            try {
                // Any exception leaves response null, and the listener then gets -1.
                response = NetworkUtils.executeGet(-1, builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int state = -1;
            // Without a listener the reply is never parsed.
            if (this.mListener != null) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        state = new JSONObject(response).optInt("state", -1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                this.mListener.onResponse(state);
            }
        }
    }

    private class LoadListTask extends AsyncTask<Void, Void, String[]> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LoadListTask() {
        }

        /**
         * Runs on the executor thread and reads the article string first; onPostExecute depends on
         * this order of the two strings.
         */
        protected String[] doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 35418, new Class[]{Void[].class}, String[].class)) {
                return (String[]) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 35418, new Class[]{Void[].class}, String[].class);
            }
            return new String[]{SharedPrefHelper.getInstance().getString(ArticleReadingRecorder.SP_NAME, ArticleReadingRecorder.ARTICLE_RECORD_KEY_NAME, ""), SharedPrefHelper.getInstance().getString(ArticleReadingRecorder.SP_NAME, ArticleReadingRecorder.SERIAL_RECORD_KEY_NAME, "")};
        }

        public void onPostExecute(String[] string) {
            if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, 35419, new Class[]{String[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, 35419, new Class[]{String[].class}, Void.TYPE);
                return;
            }
            // The stored data is loaded first, then records put in memory before this point are
            // put back over it.
            Map<String, Integer> pendingArticles = new LinkedHashMap<String, Integer>(ArticleReadingRecorder.this.mArticleRecordMap);
            Map<String, SerialRecord> pendingSerials = new LinkedHashMap<String, SerialRecord>(ArticleReadingRecorder.this.mSerialRecordMap);
            ArticleReadingRecorder.this.mArticleRecordMap.clear();
            ArticleReadingRecorder.this.mSerialRecordMap.clear();
            // Each string is parsed in its own try, so a damaged article string does not stop the
            // serial string from loading; an exception partway through keeps the entries already
            // put.
            try {
                JSONObject json = new JSONObject(string[0]);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optInt gives 0 for a value that is not a number.
                    ArticleReadingRecorder.this.mArticleRecordMap.put(key, Integer.valueOf(json.optInt(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject json2 = new JSONObject(string[1]);
                Iterator<String> iterator2 = json2.keys();
                while (iterator2.hasNext()) {
                    String key2 = iterator2.next();
                    JSONObject obj = json2.optJSONObject(key2);
                    ArticleReadingRecorder.this.mSerialRecordMap.put(key2, new SerialRecord(obj.optString("itemKey"), obj.optInt("record")));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            ArticleReadingRecorder.this.mArticleRecordMap.putAll(pendingArticles);
            ArticleReadingRecorder.this.mSerialRecordMap.putAll(pendingSerials);
            // mLoaded turns true only once the maps hold both stored and pending records, so no
            // save can write maps that lack the stored data.
            ArticleReadingRecorder.this.mLoaded = true;
            // Restarts the interval clock, so the next non-forced save is measured from the load.
            ArticleReadingRecorder.this.mLastSaveTimestamp = System.currentTimeMillis();
            // Replays a save requested before loading finished; force is passed so the interval
            // check cannot skip it.
            if (ArticleReadingRecorder.this.mSavePending) {
                ArticleReadingRecorder.this.mSavePending = false;
                ArticleReadingRecorder.this.trySaveRecord(true);
            }
        }
    }

    private class SaveListTask extends AsyncTask<String, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SaveListTask() {
        }

        /**
         * Runs on the executor thread, after any load or save queued earlier.
         */
        protected Void doInBackground(String... strings) {
            if (PatchProxy.isSupport(new Object[]{strings}, this, changeQuickRedirect, false, 35420, new Class[]{String[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{strings}, this, changeQuickRedirect, false, 35420, new Class[]{String[].class}, Void.class);
            }
            SharedPreferences.Editor editor = SharedPrefHelper.getInstance().getEditor(ArticleReadingRecorder.SP_NAME);
            // getSaveStr always supplies exactly two strings; with any other input nothing is put,
            // but the empty edit is still committed.
            if (strings != null && strings.length == 2) {
                editor.putString(ArticleReadingRecorder.ARTICLE_RECORD_KEY_NAME, strings[0]);
                editor.putString(ArticleReadingRecorder.SERIAL_RECORD_KEY_NAME, strings[1]);
            }
            // commit blocks until the data is written, and here that happens on the executor
            // thread.
            editor.commit();
            return null;
        }

        public void onPostExecute(Void aBoolean) {
            if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, 35421, new Class[]{Void.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, 35421, new Class[]{Void.class}, Void.TYPE);
                return;
            }
            // Runs on the main thread after the write, so the interval counts from the end of the
            // last save.
            ArticleReadingRecorder.this.mLastSaveTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Double-checked locking on a volatile field, so only one instance, and so only one load task,
     * is created.
     */
    public static ArticleReadingRecorder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35408, new Class[0], ArticleReadingRecorder.class)) {
            return (ArticleReadingRecorder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35408, new Class[0], ArticleReadingRecorder.class);
        }
        if (mInstance == null) {
            synchronized (ArticleReadingRecorder.class) {
                if (mInstance == null) {
                    mInstance = new ArticleReadingRecorder();
                }
            }
        }
        return mInstance;
    }

    private ArticleReadingRecorder() {
        // Starts loading at once; positions recorded before the load finishes are merged over the
        // stored data, not lost.
        new LoadListTask().executeOnExecutor(this.mExecutor, new Void[0]);
    }

    public int queryRecord(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 35409, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 35409, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // An unknown id gives 0, the same as a stored position of 0.
        if (this.mArticleRecordMap.containsKey(id)) {
            return this.mArticleRecordMap.get(id).intValue();
        }
        return 0;
    }

    public int querySerialRecord(String id, String itemKey) {
        if (PatchProxy.isSupport(new Object[]{id, itemKey}, this, changeQuickRedirect, false, 35410, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{id, itemKey}, this, changeQuickRedirect, false, 35410, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Returns a position only if the id exists, itemKey is non-empty and it equals the
        // recorded key. For example, after addSerialRecord("a", "k1", 5), ("a", "k1") gives 5 and
        // ("a", "k2") gives 0.
        if (!(!this.mSerialRecordMap.containsKey(id) || StringUtils.isEmpty(itemKey) || !itemKey.equals(this.mSerialRecordMap.get(id).mItemKey))) {
            return this.mSerialRecordMap.get(id).mRecord;
        }
        return 0;
    }

    public void addRecord(String id, int index) {
        if (PatchProxy.isSupport(new Object[]{id, new Integer(index)}, this, changeQuickRedirect, false, 35411, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, new Integer(index)}, this, changeQuickRedirect, false, 35411, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (index >= 0 && !StringUtils.isEmpty(id)) {
            // An index of 0 is stored only to overwrite an existing entry, so a first visit at the
            // top adds nothing, while going back to the top resets an earlier position.
            if (index != 0 || this.mArticleRecordMap.containsKey(id)) {
                this.mArticleRecordMap.put(id, Integer.valueOf(index));
            }
        }
    }

    public void addSerialRecord(String id, String itemKey, int index) {
        if (PatchProxy.isSupport(new Object[]{id, itemKey, new Integer(index)}, this, changeQuickRedirect, false, 35412, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, itemKey, new Integer(index)}, this, changeQuickRedirect, false, 35412, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (index > 0 && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(itemKey)) {
            this.mSerialRecordMap.put(id, new SerialRecord(itemKey, index));
        }
    }

    public void removeSerialRecord(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 35413, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 35413, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only the in-memory entry is removed; storage changes on the next save.
        this.mSerialRecordMap.remove(id);
    }

    public void removeRecord(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 35414, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 35414, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only the in-memory entry is removed; storage changes on the next save.
        this.mArticleRecordMap.remove(id);
    }

    public void uploadSerialRecord(long itemId, int position, IUploadSerialListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), new Integer(position), listener}, this, changeQuickRedirect, false, 35415, new Class[]{Long.TYPE, Integer.TYPE, IUploadSerialListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(itemId), new Integer(position), listener}, this, changeQuickRedirect, false, 35415, new Class[]{Long.TYPE, Integer.TYPE, IUploadSerialListener.class}, Void.TYPE);
            return;
        }
        // Each call starts its own thread, so several uploads can run at once and reply in any
        // order.
        new UploadSerialRecordThread(itemId, position, listener).start();
    }

    /**
     * getSaveStr serializes the maps on the calling thread, so the save writes a snapshot taken at
     * the moment of the call, or when the load is applied if the call comes earlier. Without force, the save is skipped only when no millisecond has
     * passed since the last load or save.
     */
    public void trySaveRecord(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35416, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 35416, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.mLoaded) {
            this.mSavePending = true;
        } else if (force) {
            new SaveListTask().executeOnExecutor(this.mExecutor, getSaveStr());
        } else if (System.currentTimeMillis() - this.mLastSaveTimestamp > 0) {
            new SaveListTask().executeOnExecutor(this.mExecutor, getSaveStr());
        }
    }

    private String[] getSaveStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35417, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35417, new Class[0], String[].class);
        }
        // result[0] holds the article map as {id: index} and result[1] the serial map as {id:
        // {itemKey, record}}; LoadListTask reads them back in this order and format.
        String[] result = new String[2];
        JSONObject jsonObject = new JSONObject();
        try {
            // Each map is serialized in its own try, so an exception in one still leaves the other
            // complete.
            for (Map.Entry<String, Integer> entry : this.mArticleRecordMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = new JSONObject();
        try {
            for (Map.Entry<String, SerialRecord> entry2 : this.mSerialRecordMap.entrySet()) {
                JSONObject data = new JSONObject();
                data.put("itemKey", entry2.getValue().mItemKey);
                data.put("record", entry2.getValue().mRecord);
                jsonObject2.put(entry2.getKey(), data);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        result[0] = jsonObject.toString();
        result[1] = jsonObject2.toString();
        return result;
    }
}
