/*
 * Static helpers send post and short-video actions to the topic service: digg, moderate or delete
 * a post, and digg or undo a digg on a video. Each helper takes a fresh parameter map from
 * obtainApiParams, adds its ids as strings, asks TopicContext for an ITopicApi service and
 * enqueues the matching call, so the result reaches the caller later through its Callback. The
 * calls share no state apart from the static patch hook. When TopicContext returns no service, the
 * request is not sent and the callback is never invoked.
 */
package com.ss.android.topic.http;

import com.bytedance.retrofit2.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.HttpParams;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.UGCVideoActionResponse;
import com.ss.android.topic.ITopicApi;
import com.ss.android.topic.TopicContext;

import java.util.HashMap;
import java.util.Map;

public class TopicApi implements HttpParams {

    /**
     * Patch hook checked at the top of every method in this class; when PatchProxy.isSupport
     * reports a patch for a method, accessDispatch runs that patch instead and the original body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All members are static, and the private constructor keeps callers from creating instances.
     */
    private TopicApi() {

    }

    public static void diggPost(long postId, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{postId, callback}, null, changeQuickRedirect, true, 53754, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postId, callback}, null, changeQuickRedirect, true, 53754, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        // The id is sent as its decimal string, so postId 42 becomes thread_id "42".
        params.put("thread_id", String.valueOf(postId));
        final ITopicApi topicApi = TopicContext.createOkService("https://api.service.example", ITopicApi.class);
        // A null service silently drops the request: nothing is enqueued, and the callback gets
        // neither onResponse nor onFailure.
        if (topicApi != null) {
            // enqueue runs the request asynchronously, and the callback later receives either the
            // ActionResponse or the failure.
            topicApi.diggPost(params).enqueue(callback);
        }
    }

    /**
     * actionType, reason and reasonStr are forwarded without any check on their values or ranges.
     */
    public static void operatePost(int actionType, long postId, long boardId, int reason,
            String reasonStr, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), new Long(postId), new Long(boardId), new Integer(reason), reasonStr, callback}, null, changeQuickRedirect, true, 53755, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), new Long(postId), new Long(boardId), new Integer(reason), reasonStr, callback}, null, changeQuickRedirect, true, 53755, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put("thread_id", String.valueOf(postId));
        params.put("forum_id", String.valueOf(boardId));
        params.put("action_type", String.valueOf(actionType));
        params.put("op_reason_no", String.valueOf(reason));
        // reasonStr is stored as given, so a null argument becomes a null map value.
        params.put("op_extra_reason", reasonStr);
        final ITopicApi topicApi = TopicContext.createOkService("https://api.service.example", ITopicApi.class);
        if (topicApi != null) {
            topicApi.operatePost(params).enqueue(callback);
        }
    }

    public static void deletePost(long postId, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{postId, callback}, null, changeQuickRedirect, true, 53756, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postId, callback}, null, changeQuickRedirect, true, 53756, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put("thread_id", String.valueOf(postId));
        final ITopicApi topicApi = TopicContext.createOkService("https://api.service.example", ITopicApi.class);
        if (topicApi != null) {
            topicApi.deletePost(params).enqueue(callback);
        }
    }

    /**
     * Returns a new mutable HashMap on each call, so a helper can add its own keys without them
     * reaching other requests.
     */
    private static Map<String, String> obtainApiParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53757, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53757, new Class[0], Map.class);
        }
        return new HashMap<>();
    }

    public static void diggUGCVideo(long awemeId, Callback<UGCVideoActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{awemeId, callback}, null, changeQuickRedirect, true, 53758, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{awemeId, callback}, null, changeQuickRedirect, true, 53758, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }

        Map<String, String> params = obtainApiParams();
        // Video ids go out under group_id rather than thread_id.
        params.put("group_id", String.valueOf(awemeId));
        final ITopicApi topicApi = TopicContext.createOkService("https://api.service.example", ITopicApi.class);
        if (topicApi != null) {
            topicApi.diggUGCVideo(params).enqueue(callback);
        }
    }

    /**
     * Builds the same request as diggUGCVideo but sends it through ITopicApi.cancelDiggUGCVideo.
     */
    public static void cancelDiggUGCVideo(long awemeId, Callback<UGCVideoActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{awemeId, callback}, null, changeQuickRedirect, true, 53759, new Class[]{long.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{awemeId, callback}, null, changeQuickRedirect, true, 53759, new Class[]{long.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put("group_id", String.valueOf(awemeId));
        final ITopicApi topicApi = TopicContext.createOkService("https://api.service.example", ITopicApi.class);
        if (topicApi != null) {
            topicApi.cancelDiggUGCVideo(params).enqueue(callback);
        }
    }
}
