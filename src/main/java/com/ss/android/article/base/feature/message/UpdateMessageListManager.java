/*
 * Loads, caches and requests the message list (type 4) or the notification list (type 5) for the
 * base update-list manager. sendRequest builds a GET URL from the type, the count, the cursor and
 * the optional user and action_type parameters, and each returned JSON object goes through
 * UpdateMessageItem.extract. On a background thread, LoadListTask reads the last saved list from
 * shared preferences. Back on the main thread, it shows that list as local data only when nothing
 * has been refreshed or listed yet and the saved user matches; if the list is still empty
 * afterwards, it starts a pull-refresh. SaveListTask writes the items' JSON, the last time and the
 * user id under keys prefixed with the file name from getSPName, so each type and subtype keeps
 * its own cache.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateSaveItem;
import com.ss.android.article.base.feature.update.presenter.BaseUpdateListManager;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateMessageListManager extends BaseUpdateListManager<UpdateMessageItem> {

    /**
     * An empty subtype sends no action_type parameter and, for type 4, reads and writes the shared
     * "sp_update_msg" cache.
     */
    public static final String SUBTYPE_ALL = "";
    public static final String SUBTYPE_REPLY = "comment";
    public static final String SUBTYPE_DIGG = "digg";

    static final int MAX_SAVE_COUNT = 40;
    static final String TAG = "UpdateMessageListManager";

    /**
     * When positive, this is sent as user_id, and it lets a request go out even without a
     * logged-in session.
     */
    protected long mUserId;
    /**
     * For type 4, this chooses both the server-side action_type filter and which preference file
     * holds the cache.
     */
    private String mSubType;
    /**
     * When true, requests carry from_home=1.
     */
    private boolean mFromMine = false;

    public UpdateMessageListManager(Context context, long userId, int type) {
        super(context, type);
        setUserId(userId);
    }

    public UpdateMessageListManager(Context context, long userId, int type, String subType) {
        super(context, type);
        setUserId(userId);
        setSubType(subType);
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setFromMine(boolean fromMine) {
        mFromMine = fromMine;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    // 4 = message list, 5 = notification list
    @Override
    public boolean isValidType(int type) {
        return type == 4 || type == 5;
    }

    @Override
    public boolean isSaveTopN() {
        return true;
    }

    @Override
    public boolean isSaveCursor() {
        return true;
    }

    @Override
    public void doInit() {
        // Both flags are set before the task starts, and onPostExecute clears mIsLoadingLocal on
        // the main thread.
        mLocalLoaded = true;
        mIsLoadingLocal = true;
        new LoadListTask().execute();
    }

    @Override
    public String sendRequest(QueryObj<UpdateMessageItem> queryObj,
                              NetworkUtils.NetworkType networkType) {
        UrlBuilder urlBuilder = new UrlBuilder();
        // Any type other than 4 or 5 leaves the URL unset.
        if (mType == 4) {
            urlBuilder.setUrl(Constants.MSG_LIST_URL);
        } else if (mType == 5) {
            urlBuilder.setUrl(Constants.NOTIFICATION_LIST_URL);
        }
        // With no positive user id and no login, no request is made and null is returned.
        if (mUserId > 0 || mSpipe.isLogin()) {
            int count = getQueryCount(true, networkType);
            // A zero or negative query count falls back to 20 items per page.
            if (count <= 0) {
                count = 20;
            }
            urlBuilder.addParam("count", count);
            if (mFromMine) {
                urlBuilder.addParam("from_home", 1);
            }
            if (mUserId > 0) {
                urlBuilder.addParam("user_id", mUserId);
            }
            // A cursor of 0 omits both cursor parameters; otherwise a pull-refresh sends it as
            // min_cursor and loading more sends it as max_cursor.
            if (queryObj.cursor > 0) {
                urlBuilder.addParam(
                        queryObj.pullRefresh ? "min_cursor" : "max_cursor", queryObj.cursor);
            }
            if (!StringUtils.isEmpty(mSubType)) {
                urlBuilder.addParam("action_type", mSubType);
            }
            String url = urlBuilder.toString();
            try {
                // The first argument, 200 * 1024 = 204800, is passed as the size limit; any
                // exception is printed and the method falls through to return null.
                String response = com.ss.android.common.util.NetworkUtils
                        .executeGet(200 * 1024, url);
                if (Logger.debug() && !StringUtils.isEmpty(response)) {
                    Logger.d(TAG, response);
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public UpdateMessageItem parseUpdateItem(JSONObject jsonObject) {
        return UpdateMessageItem.extract(jsonObject);
    }

    @Override
    public UpdateItemRef<UpdateMessageItem> createUpdateItemRef(UpdateMessageItem item) {
        return new UpdateItemRef<UpdateMessageItem>(item);
    }

    @Override
    public void onRemoteDataLoadedHook(List<UpdateItemRef<UpdateMessageItem>> list) {
        if (mType != 4) {
            return;
        }
        if (list != null && list.isEmpty()) {
        }
    }

    @Override
    public void LoadListTask(Context context, long userId, int type) {
        new LoadListTask().execute();
    }

    /**
     * Turns the cached JSON back into item refs off the main thread, then decides on the main
     * thread whether to show them.
     */
    class LoadListTask extends AsyncTask<Void, Void, QueryObj<UpdateMessageItem>> {
        @Override
        public QueryObj<UpdateMessageItem> doInBackground(Void... voids) {
            String spName = getSPName();
            long lastTime = SharedPrefHelper.getInstance()
                    .getLong(spName, getKey(spName, "last_time"), 0);
            long userId = SharedPrefHelper.getInstance()
                    .getLong(spName, getKey(spName, "user_id"), 0);
            String str = SharedPrefHelper.getInstance()
                    .getString(spName, getKey(spName, "update_list"), null);
            List<UpdateItemRef<UpdateMessageItem>> list = new ArrayList<UpdateItemRef<UpdateMessageItem>>();
            // A parse error stops the loop, but the items already added are kept.
            if (!StringUtils.isEmpty(str)) {
                try {
                    if (Logger.debug() && !StringUtils.isEmpty(str)) {
                        Logger.d(TAG + " LoadListTask", str);
                    }
                    JSONArray jsonArray = new JSONArray(str);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UpdateMessageItem item = parseUpdateItem(jsonObject);
                        if (item != null) {
                            list.add(new UpdateItemRef<UpdateMessageItem>(item));
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
            // The cache is used only when at least one item parsed and the saved user id is
            // positive; otherwise null is returned and nothing is shown from disk.
            if (!list.isEmpty() && userId > 0) {
                QueryObj<UpdateMessageItem> queryObj = new QueryObj<UpdateMessageItem>(
                        0, false, 0, userId, 2);
                queryObj.data = list;
                queryObj.lastTime = lastTime;
                return queryObj;
            }
            return null;
        }

        @Override
        public void onPostExecute(QueryObj<UpdateMessageItem> queryObj) {
            mIsLoadingLocal = false;
            // If the cache was not shown, checkCountHelper runs here; if it was shown,
            // doOnPostExecute has already called it.
            if (!doOnPostExecute(queryObj)) {
                checkCountHelper();
            }
            if (mList.isEmpty()) {
                // An empty list after loading from disk, whether no cache was found or it was
                // rejected, starts a pull-refresh.
                tryPullRefresh(2);
            }
        }

        /**
         * Returns true only when the cached items were put into mList. They are stored in
         * mCacheList whenever the list is empty and the users match, even if a load is running or
         * no one is logged in.
         */
        private boolean doOnPostExecute(QueryObj<UpdateMessageItem> queryObj) {
            if (!mHasRefreshed && queryObj != null && queryObj.data != null
                    && !queryObj.data.isEmpty()) {
                if (!mList.isEmpty()) {
                    return false;
                }
                // A known login user that differs from the user who saved the cache rejects it, so
                // one account never sees another's messages.
                if (mLoginUserId > 0 && mLoginUserId != queryObj.loginUserId) {
                    return false;
                }
                mCacheUserId = queryObj.loginUserId;
                mCacheList.clear();
                mCacheList.addAll(queryObj.data);
                if (!mIsLoading && mSpipe.isLogin()) {
                    // mMinCursor takes the first saved item's cursor and mMaxCursor the last
                    // one's, so these values depend on the saved order.
                    mMinCursor = queryObj.data.get(0).cursor;
                    mMaxCursor = queryObj.data.get(queryObj.data.size() - 1).cursor;
                    mHasMore = true;
                    mIsLocalData = true;
                    mList.addAll(mCacheList);
                    notifyClients(true, 0, -1, null);
                    checkCountHelper();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void SaveListTask(Context context, long loginUserId, long maxCursor,
                             long minCursor, long lastTime, List<UpdateSaveItem> saveItems) {
        new SaveListTask(lastTime, saveItems, loginUserId).execute();
    }

    /**
     * Serializes the items and writes all three values in one editor transaction off the main
     * thread.
     */
    class SaveListTask extends AsyncTask<Void, Void, Void> {
        private long lastTime;
        private List<UpdateSaveItem> list;
        private final long userId;

        public SaveListTask(long lastTime, List<UpdateSaveItem> list, long userId) {
            this.userId = userId;
            this.lastTime = lastTime;
            this.list = list;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // An empty list returns early and leaves the previous cache in place, so an empty
            // result never clears what was stored.
            if (list.isEmpty()) {
                return null;
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (UpdateSaveItem item : list) {
                    // Each item's stored itemJson is parsed again. One malformed entry abandons
                    // the whole save, which is only logged as a warning.
                    jsonArray.put(new JSONObject(item.itemJson));
                }
                String str = jsonArray.toString();
                if (Logger.debug() && !StringUtils.isEmpty(str)) {
                    Logger.d(TAG + " SaveListTask", str);
                }
                String spName = getSPName();
                SharedPreferences.Editor editor = SharedPrefHelper.getInstance().getEditor(spName);
                editor.putLong(SharedPrefHelper.getMigrateKey(
                        spName, getKey(spName, "last_time")), lastTime);
                editor.putString(SharedPrefHelper.getMigrateKey(
                        spName, getKey(spName, "update_list")), str);
                editor.putLong(SharedPrefHelper.getMigrateKey(
                        spName, getKey(spName, "user_id")), userId);
                // The three values are applied together, so they are written as one set.
                SharedPrefsEditorCompat.apply(editor);
            } catch (Exception e) {
                Logger.w(TAG, "save update list exception: " + e);
            }
            return null;
        }
    }

    /**
     * For example, ("sp_update_digg_msg", "user_id") gives "sp_update_digg_msg@user_id".
     */
    String getKey(String spName, String key) {
        return spName + "@" + key;
    }

    /**
     * Type 4 picks a file by subtype ("comment", "digg" or any other value), and every other type
     * shares the notification file.
     */
    public String getSPName() {
        if (mType == 4) {
            if (SUBTYPE_REPLY.equals(mSubType)) {
                return "sp_update_reply_msg";
            }
            if (SUBTYPE_DIGG.equals(mSubType)) {
                return "sp_update_digg_msg";
            }
            return "sp_update_msg";
        } else {
            return "sp_update_notification";
        }
    }

    @Override
    public void tryRefreshUpdateItems(List<Long> list) {
        // do nothing
    }
}
