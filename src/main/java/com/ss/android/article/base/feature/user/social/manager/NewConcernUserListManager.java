/*
 * Loads a paged list of followed users from a remote endpoint, parses each JSON entry into a user
 * record, and keeps the shown list in step with account and message-bus events. The constructor
 * registers the manager as an account listener and bus subscriber, and unregisterClient removes
 * both. loadData builds the query URL and stores the server's cursor in nextCursor for the next
 * remote page. getCleanList drops incoming users whose id is already listed. When the list belongs
 * to the logged-in user, bus events for profile visits, entrance visits and unfollows clear tips
 * or remove entries, then notify clients.
 */
package com.ss.android.article.base.feature.user.social.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.AccountMonitorUtil;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.common.bus.event.FollowStateChangeEvent;
import com.ss.android.article.common.helper.AggregateEntranceVisitEvent;
import com.ss.android.article.common.helper.ProfileVisitEvent;
import com.ss.android.common.AbsApiThread;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.annotation.NotNullable;

/**
 * Manages the concern list
 */
public class NewConcernUserListManager extends ListManager<NewConcernUserListManager.ConcernSpipeUser> implements
        OnAccountRefreshListener {

    protected final String mUrl = Constants.MY_CONCERN_LIST_URL;
    /**
     * Starts empty; it is read by getAggregateEntrances and scanned by onAggregateVisited.
     */
    protected final List<AggregateEntrance> mAggregateEntrances = new ArrayList<AggregateEntrance>();
    private final SpipeData mSpipe;
    private final long mUserId;
    private final boolean mIsSelf;
    /**
     * Empty until the first successful load, then replaced by each parsed response; only remote
     * queries send it.
     */
    private String nextCursor = "";

    public NewConcernUserListManager(Context context, long userId) {
        super(context);
        mUserId = userId;
        mSpipe = SpipeData.instance();
        mSpipe.addAccountListener(this);
        // Fixed at construction: true only when logged in as the same user id, and
        // onAccountRefresh does not recompute it.
        mIsSelf = mSpipe.isLogin() && (mUserId == mSpipe.getUserId());
        BusProvider.register(this);
    }

    @Override
    public List<ConcernSpipeUser> getCleanList(List<ConcernSpipeUser> oldList,
            List<ConcernSpipeUser> newList) {
        // If there is nothing old, the new page is returned as is, and an empty or null new page
        // is returned unchanged. Otherwise ids already in the old list are filtered out: old ids
        // {1, 2} and new ids {2, 3} give [3]. Duplicates inside the new page itself are kept.
        if (oldList == null || oldList.isEmpty()) {
            return newList;
        }
        if (newList == null || newList.isEmpty()) {
            return newList;
        }
        Set<Long> idSet = new HashSet<Long>();
        for (ConcernSpipeUser user : oldList) {
            idSet.add(user.mUserId);
        }
        List<ConcernSpipeUser> result = new ArrayList<ConcernSpipeUser>();
        for (ConcernSpipeUser user : newList) {
            if (!idSet.contains(user.mUserId)) {
                result.add(user);
            }
        }
        return result;
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
        // Any login or account change only notifies clients; nothing is reloaded here.
        notifyClients(false, 0);
    }

    @Override
    public void onDataLoaded(int reqId, boolean local,
            QueryObj<ConcernSpipeUser> queryObj) {
        // Only the current request's remote result with error 105 triggers this: a monitor event
        // is logged and the session is invalidated before the base class handles the result.
        if (reqId == mReqId && !local && queryObj.error == 105) { // session expire
            if (mSpipe != null) {
                AccountMonitorUtil.inst().monitorAccountError(mUrl, 6,
                        "7_NewConcernUserListManager_onDataLoaded", 105, "session_expire to run invalidateSession",
                        "mine module & NewConcernUserListManager.java");
            }
            mSpipe.invalidateSession();
        }
        super.onDataLoaded(reqId, local, queryObj);
    }

    public List<AggregateEntrance> getAggregateEntrances() {
        return mAggregateEntrances;
    }

    @Override
    public void queryData(boolean remote) {
        super.queryData(remote);
        // While a remote load is running, clients are notified at once with mHasMore forced to
        // true.
        if (mIsLoading && remote) {
            mHasMore = true;
            notifyClients(false, 0);
        }
    }

    @Override
    public boolean loadData(boolean local, String cacheToken, int offset,
            QueryObj<ConcernSpipeUser> queryObj) throws Throwable {
        StringBuilder sb = new StringBuilder(mUrl);
        NetworkUtils.NetworkType ntwType = com.ss.android.common.util.NetworkUtils.getNetworkType(mContext);
        // With no network, the error code is set to 12 and no request is sent.
        if (ntwType == NetworkUtils.NetworkType.NONE) {
            queryObj.error = 12;
            return false;
        }
        int count = getQueryCount(true, ntwType);
        // A non-positive count from getQueryCount falls back to 20.
        if (count <= 0) {
            count = 20;
        }
        sb.append("?count=").append(count);
        // Local loads send the encoded cache token, and remote loads send offset and cursor; for
        // example count 20, offset 40 and cursor "abc" give "?count=20&offset=40&cursor=abc".
        if (local) {
            if (!StringUtils.isEmpty(cacheToken)) {
                sb.append("&cache_token=").append(Uri.encode(cacheToken));
            }
        } else {
            sb.append("&offset=").append(offset).append("&cursor=").append(nextCursor);
        }
        // The user_id parameter is added only when viewing another user's list with a nonzero id.
        if (!mIsSelf && mUserId != 0) {
            sb.append("&user_id=").append(mUserId);
        }
        String data = com.ss.android.common.util.NetworkUtils.executeGet(204800,
                sb.toString());
        // An empty response fails without setting an error code.
        if (StringUtils.isEmpty(data)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject(data);
        JSONArray array = jsonObject.optJSONArray("data");
        List<ConcernSpipeUser> users = new ArrayList<ConcernSpipeUser>();
        // A missing "data" array still counts as success, with an empty list; entries that parse
        // to null are skipped.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; ++i) {
            ConcernSpipeUser user = parseUser(array.getJSONObject(i));
            if (user != null) {
                users.add(user);
            }
        }

        queryObj.data = users;
        queryObj.has_more = AbsApiThread.optBoolean(jsonObject, "has_more", false);
        // optString yields "" when "cursor" is absent, so the next remote page then sends an empty
        // cursor.
        queryObj.cursor = jsonObject.optString("cursor");
        nextCursor = queryObj.cursor;
        return true;
    }

    public ConcernSpipeUser parseUser(JSONObject jsonObject) throws JSONException {
        return ConcernSpipeUser.parseUser(jsonObject);
    }

    public AggregateEntrance parseAggregateEntrance(JSONObject jsonObject) throws JSONException {
        return AggregateEntrance.parse(jsonObject);
    }

    @Override
    public void unregisterClient(ListClient client) {
        // Besides dropping the client, this removes the bus subscription and account listener
        // added in the constructor.
        super.unregisterClient(client);
        BusProvider.unregister(this);
        mSpipe.removeAccountListener(this);
    }

    @Subscriber
    private void onProfileVisited(@NotNullable ProfileVisitEvent event) {
        // Only the user's own list reacts; a match on either a nonzero user id or a nonzero media
        // id marks the first such user read, and clients are notified only if one matched.
        if (!mIsSelf) {
            return;
        }
        boolean update = false;
        for (ConcernSpipeUser user : mList) {
            if (event.userId != 0 && user.mUserId == event.userId) {
                user.markAsRead();
                update = true;
                break;
            }

            if (event.mediaId != 0 && user.mediaId == event.mediaId) {
                user.markAsRead();
                update = true;
                break;
            }
        }
        if (update) {
            notifyClients(true, 0);
        }
    }

    @Subscriber
    private void onAggregateVisited(@NotNullable AggregateEntranceVisitEvent event) {
        // Only entrances of the same nonempty type whose red dot is still showing are marked, and
        // only the first one.
        if (!mIsSelf) {
            return;
        }
        boolean update = false;
        for (AggregateEntrance entrance : mAggregateEntrances) {
            if (!TextUtils.isEmpty(event.type) && event.type.equals(entrance.type) && entrance.hasTips()) {
                entrance.markAsRead();
                update = true;
                break;
            }
        }
        if (update) {
            notifyClients(true, 0);
        }
    }

    @Subscriber
    private void onFollowStateChange(@NotNullable FollowStateChangeEvent event) {
        // Only unfollows on the user's own list are handled.
        if (event.mIsFollowed) {
            return;
        }
        if (!mIsSelf) {
            return;
        }
        for (ConcernSpipeUser user : mList) {
            if (user.mUserId == event.mId) {
                // The loop stops right after the removal, so the for-each iterator is not advanced
                // over the modified list.
                mList.remove(user);
                notifyClients(true, 0);
                break;
            }
        }
    }

    /**
     * User entry in the followed list, with display data held in infoModel.
     */
    public static class ConcernSpipeUser extends BaseUser {
        public String description;
        public String midDescription;
        public long mediaId;
        public UserInfoModel infoModel;

        public ConcernSpipeUser(long id) {
            super(id);
        }

        /**
         * A null object gives null, and a missing "user_id" gives id 0.
         */
        public static ConcernSpipeUser parseUser(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return null;
            }
            long id = jsonObject.optLong("user_id", 0);
            ConcernSpipeUser userResponse = new ConcernSpipeUser(id);
            userResponse.infoModel = new UserInfoModel();

            if (id > 0) {
                jsonObject.has("is_following");
            }

            // Base user fields are filled from the same object before the fields below.
            userResponse.extractFields(jsonObject);

            userResponse.midDescription = jsonObject.optString("mid_description", null);
            userResponse.description = jsonObject.optString("description", null);
            userResponse.infoModel.setName(jsonObject.optString("name", null));
            userResponse.infoModel.setAvatarUrl(jsonObject.optString("icon", null));
            userResponse.infoModel.setUpdateCountTips(jsonObject.optString("tips_count", null));
            userResponse.mediaId = jsonObject.optLong("media_id", 0);
            // The badge image is shown only for a positive media_id.
            userResponse.infoModel.setToutiaohaoImageVisible(userResponse.mediaId > 0 ? true : false);

            userResponse.infoModel.setUserDecoration(jsonObject.optString("user_decoration", null));
            // user_auth_info holds a nested JSON string; when nonempty it is parsed, and malformed
            // text throws JSONException out of parseUser.
            String authInfo = jsonObject.optString("user_auth_info");
            boolean showUserAuthInfo = !StringUtils.isEmpty(authInfo);
            userResponse.infoModel.setVerifiedViewVisible(showUserAuthInfo);
            if (showUserAuthInfo) {
                JSONObject auJson = new JSONObject(authInfo);
                userResponse.infoModel.setUserAuthType(auJson.optString("auth_type"));
                userResponse.infoModel.setVerifiedInfo(auJson.optString("auth_info"));
            }

            return userResponse;
        }

        /**
         * True only for a nonempty tips count other than "0".
         */
        public boolean hasTips() {
            return infoModel != null && !StringUtils.isEmpty(infoModel.getUpdateCountTips())
                    && !infoModel.getUpdateCountTips().equals("0");
        }

        /**
         * Clearing the count makes hasTips return false.
         */
        public void markAsRead() {
            if (infoModel != null) {
                infoModel.setUpdateCountTips(null);
            }
        }

    }

    /**
     * Non-user entry shown with the followed list, with a red dot as its unread marker.
     */
    public static class AggregateEntrance {

        public String type;
        public String url;
        public String description;
        public boolean tips;
        public UserInfoModel infoModel;

        /**
         * getString makes "url", "description" and "type" required, so a missing key throws
         * JSONException.
         */
        static AggregateEntrance parse(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return null;
            }

            AggregateEntrance entrance = new AggregateEntrance();
            entrance.infoModel = new UserInfoModel();
            entrance.infoModel.setName(jsonObject.optString("name"));
            entrance.infoModel.setAvatarUrl(jsonObject.optString("icon"));
            // The red dot shows only when "tips" is present and true.
            entrance.infoModel.setRedDotVisible(!jsonObject.has("tips") || !jsonObject.getBoolean("tips") ? false : true);
            entrance.infoModel.setUserDecoration(jsonObject.optString("user_decoration"));
            entrance.infoModel.setToutiaohaoImageVisible(false);
            entrance.url = jsonObject.getString("url");
            entrance.description = jsonObject.getString("description");
            entrance.type = jsonObject.getString("type");

            return entrance;
        }

        public void markAsRead() {

            // Hiding the red dot makes hasTips return false.
            if (infoModel != null) {
                infoModel.setRedDotVisible(false);
            }
        }

        public boolean hasTips() {
            return infoModel != null ? infoModel.isRedDotVisible() : false;
        }
    }
}
