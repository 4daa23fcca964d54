package com.bytedance.sdk.dp.proguard.api2;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.api.ApiUrls;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.model.ImageInfo2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of a content feed and reads its items. The request names the channel (type), the
 * feed kind (key), the scene (value) and why it is made (extraOne).
 */
public class NewsItemParser {
    /** The feed kind the hot videos are asked for under, unless the params name one. */
    private static final String KEY_HOT = "hot_video";

    public static void loadFeed(final ResponseCallback<ListResponse2> callback, DiggParams params) {
        String nonce = HashUtils.generateShortUuid();
        String timestamp = String.valueOf(TimeDiffManager.getInstance().getServerTime() / 1000);
        HttpClientHolder.createDispatcher().url(ApiUrls.getStreamUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParam("partner", PartnerUtils.getPartner(null))
                .addParam("nonce", nonce)
                .addParam("timestamp", timestamp)
                .addParam("signature", HashUtils.hashSortedStrings(nonce, DPGlobalConfig.appKey, timestamp))
                .addParam("access_token", TokenManager.getInstance().getAccessToken())
                .addParam("uuid", DeviceInfo.getDid())
                .addParam("category", params.type)
                .addParam("feed_kind", params.key)
                .addParam("scene", params.value)
                .addParam("cause", params.extraOne)
                .addParam("preload", String.valueOf(params.enabled))
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onFailure(RequestBuilder request, int code, String message, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(RequestBuilder request, ApiResult<String> result) {
                        ListResponse2 response = parse(JsonUtils2.parseJson(result.data));
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                            return;
                        }
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = ErrorMessages.getErrorMessage(response.getCode());
                        }
                        if (callback != null) {
                            callback.onError(response.getCode(), message, response);
                        }
                    }
                });
    }

    public static void loadHotFeed(ResponseCallback<ListResponse2> callback, DiggParams params) {
        loadFeed(callback, TextUtils.isEmpty(params.key) ? params.setKey(KEY_HOT) : params);
    }

    /** A feed answer: ret, msg, req_id and its "data" array of items. */
    public static ListResponse2 parse(JSONObject json) {
        ListResponse2 response = new ListResponse2();
        response.parseFields(json);
        JSONArray array = json != null ? json.optJSONArray("data") : null;
        response.setRawArray(array);
        List<NewsItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NewsItem item = parseItem(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        response.setData(items);
        return response;
    }

    public static NewsItem parseItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        NewsItem item = new NewsItem();
        item.setFeedOriginal(json);
        item.setId(json.optLong("item_id"));
        item.setGroupId(json.optLong("group_id"));
        item.setTitle(json.optString("title", null));
        item.setSource(json.optString("source", null));
        item.setCategory(json.optString("category", null));
        item.setTag(json.optString("tag", null));
        item.setCellType(json.optInt("cell_type"));
        item.setCommentCount(json.optInt("comment_count"));
        item.setCoverMode(json.optInt("cover_mode"));
        item.setCoverStyle(json.optInt("cover_style"));
        item.setPublishTime(json.optLong("publish_time"));
        item.setVideoDuration(json.optLong("video_duration"));
        item.setDuration(json.optLong("video_duration"));
        item.setVideoSize(json.optLong("video_size"));
        item.setStreamInfo(json.optJSONObject("stream_info"));
        item.setHasVideo(json.optBoolean("has_video"));
        item.setStick(json.optBoolean("is_stick"));
        item.setRestricted(json.optBoolean("is_restricted"));
        item.setFavor(json.optBoolean("user_repin"));
        item.setLike(json.optBoolean("user_digg"));
        item.setCoverImages(parseImages(json.optJSONArray("cover_image_list")));
        item.setImageList(parseImages(json.optJSONArray("image_list")));
        item.setCover(parseImage(json.optJSONObject("cover_image")));
        JSONObject user = json.optJSONObject("user_info");
        if (user != null) {
            item.setAuthor(new NewsItem.Author(user.optString("name", null), user.optString("avatar_url", null)));
        }
        return item;
    }

    private static List<ImageInfo2> parseImages(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<ImageInfo2> images = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ImageInfo2 image = parseImage(array.optJSONObject(i));
            if (image != null) {
                images.add(image);
            }
        }
        return images;
    }

    private static ImageInfo2 parseImage(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ImageInfo2(json.optString("url", null), json.optString("uri", null), json.optInt("width"), json.optInt("height"));
    }
}
