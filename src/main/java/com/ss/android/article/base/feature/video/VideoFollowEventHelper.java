package com.ss.android.article.base.feature.video;

import com.ss.android.article.common.helper.FollowEventHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a follow or unfollow made from a video page as rt_follow / rt_unfollow, through
 * FollowEventHelper; the counts that event has no field for travel in its base JSON.
 */
public class VideoFollowEventHelper {

    public static void onFollowEvent(boolean follow, FollowEventHelper.RTFollowEvent event) {
        FollowEventHelper.onRtFollowEvent(event, follow);
    }

    public static class VideoFollowEntityBuilder {
        private final FollowEventHelper.RTFollowEvent mEvent = new FollowEventHelper.RTFollowEvent();
        private final JSONObject mExtra = new JSONObject();

        public VideoFollowEntityBuilder setLogPB(JSONObject logPb) {
            mEvent.logPbObj = logPb != null ? logPb.toString() : null;
            return this;
        }

        public VideoFollowEntityBuilder setCategory(String category) {
            mEvent.category_name = category;
            return this;
        }

        public VideoFollowEntityBuilder setEnterFrom(String enterFrom) {
            mEvent.enter_from = enterFrom;
            return this;
        }

        public VideoFollowEntityBuilder setFollowNum(int followNum) {
            return putExtra("follow_num", followNum);
        }

        public VideoFollowEntityBuilder setNotDefaultFollowNum(int notDefaultFollowNum) {
            return putExtra("not_default_follow_num", notDefaultFollowNum);
        }

        public VideoFollowEntityBuilder setFollowType(String followType) {
            mEvent.followType = followType;
            return this;
        }

        public VideoFollowEntityBuilder setGroupId(long groupId) {
            mEvent.groupId = String.valueOf(groupId);
            return this;
        }

        public VideoFollowEntityBuilder setItemId(long itemId) {
            mEvent.item_id = String.valueOf(itemId);
            return this;
        }

        public VideoFollowEntityBuilder setIsRedPacket(int isRedPacket) {
            mEvent.is_redpacket = String.valueOf(isRedPacket);
            return this;
        }

        public VideoFollowEntityBuilder setMediaId(long mediaId) {
            mEvent.mediaId = String.valueOf(mediaId);
            return this;
        }

        public VideoFollowEntityBuilder setPosition(String position) {
            mEvent.position = position;
            return this;
        }

        public VideoFollowEntityBuilder setToUserId(long toUserId) {
            mEvent.toUserId = String.valueOf(toUserId);
            return this;
        }

        public VideoFollowEntityBuilder setSource(String source) {
            mEvent.source = source;
            return this;
        }

        public VideoFollowEntityBuilder setFromPage(String fromPage) {
            mEvent.from_page = fromPage;
            return this;
        }

        public VideoFollowEntityBuilder setServerSource(String serverSource) {
            mEvent.server_source = serverSource;
            return this;
        }

        public FollowEventHelper.RTFollowEvent build() {
            mEvent.gdExtJson = mExtra.toString();
            return mEvent;
        }

        private VideoFollowEntityBuilder putExtra(String key, int value) {
            try {
                mExtra.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }
    }
}
