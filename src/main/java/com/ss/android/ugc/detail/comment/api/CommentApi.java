/*
 * Wraps four comment requests: deleting a comment, digging it or cancelling the digg, fetching a
 * page of comments, and posting a comment or a reply. Each method builds its parameters and sends
 * the request through NetworkUtils. Exceptions raised by the request propagate to the caller. Only
 * publishComment parses the response. deleteComment and diggComment echo back the comment id they
 * were given, and fetchCommentList hands the raw response text to its caller.
 */
package com.ss.android.ugc.detail.comment.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.parse.ParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentApi {
    /**
     * Endpoints for the requests below. Each method sends its request to exactly one of them.
     */
    public static final String DIGG_COMMENT = "https://api.example/2/data/comment_action/";
    public static final String DELETE_COMMENT = "https://api.example/2/comment/v1/delete_comment/";
    public static final String POST_MESSAGE = "https://api.example/2/data/v3/post_message/";
    public static final String COMMENT_LIST = "https://api.example/article/v2/tab_comments/";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the id it was given rather than anything read from the response, so a normal return
     * only means executePost did not throw.
     */
    public static String deleteComment(String commentId) throws Exception {
        if (PatchProxy.isSupport(new Object[]{commentId}, null, changeQuickRedirect, true, 53868, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{commentId}, null, changeQuickRedirect, true, 53868, new Class[]{String.class}, String.class);
        }
        List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("id", commentId));
        NetworkUtils.executePost(0, DELETE_COMMENT, nameValuePairList);
        return commentId;
    }

    public static String diggComment(String commentId, String groupId, boolean cancelDigg) throws Exception {
        if (PatchProxy.isSupport(new Object[]{commentId, groupId, new Byte(cancelDigg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53869, new Class[]{String.class, String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{commentId, groupId, new Byte(cancelDigg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53869, new Class[]{String.class, String.class, Boolean.TYPE}, String.class);
        }
        List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("comment_id", commentId));
        // group_id and item_id both carry groupId, and both are sent only when it is non-empty.
        // comment_id, group_type, aggr_type, action and user_id are always sent.
        if (!TextUtils.isEmpty(groupId)) {
            nameValuePairList.add(new BasicNameValuePair("group_id", groupId));
            nameValuePairList.add(new BasicNameValuePair("item_id", groupId));
        }
        nameValuePairList.add(new BasicNameValuePair("group_type", String.valueOf(2)));
        nameValuePairList.add(new BasicNameValuePair("aggr_type", String.valueOf(1)));
        // cancelDigg picks between the two action values, so the same endpoint handles both a digg
        // and its cancellation.
        nameValuePairList.add(new BasicNameValuePair("action", cancelDigg ? "cancel_digg" : "digg"));
        // The user id is read from the SpipeData singleton at call time and turned into a string
        // by concatenation.
        nameValuePairList.add(new BasicNameValuePair("user_id", SpipeData.instance().getUserId() + ""));
        NetworkUtils.executePost(0, DIGG_COMMENT, nameValuePairList);
        return commentId;
    }

    /**
     * Builds a GET query for count comments starting at offset. The response body is returned
     * unparsed, and interpreting it is left to the caller.
     */
    public static String fetchCommentList(String groupId, long offset, int count) throws Exception {
        String result;
        if (PatchProxy.isSupport(new Object[]{groupId, new Long(offset), new Integer(count)}, null, changeQuickRedirect, true, 53870, new Class[]{String.class, Long.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{groupId, new Long(offset), new Integer(count)}, null, changeQuickRedirect, true, 53870, new Class[]{String.class, Long.TYPE, Integer.TYPE}, String.class);
        }
        UrlBuilder builder = new UrlBuilder(COMMENT_LIST);
        builder.addParam("count", String.valueOf(count));
        builder.addParam("group_id", groupId);
        builder.addParam("item_id", groupId);
        builder.addParam("group_type", String.valueOf(0));
        builder.addParam("aggr_type", String.valueOf(0));
        builder.addParam("offset", offset + "");
        builder.addParam("service_id", "1128");
        builder.addParam("fold", "0");

        result = NetworkUtils.executeGet(0, builder.toString());
        return result;
    }

    /**
     * Posts text on groupId. The post is sent as a reply when replyToCommentId is non-empty.
     */
    public static ItemComment publishComment(String groupId, String text, String replyToCommentId) throws Exception {
        if (PatchProxy.isSupport(new Object[]{groupId, text, replyToCommentId}, null, changeQuickRedirect, true, 53871, new Class[]{String.class, String.class, String.class}, ItemComment.class)) {
            return (ItemComment) PatchProxy.accessDispatch(new Object[]{groupId, text, replyToCommentId}, null, changeQuickRedirect, true, 53871, new Class[]{String.class, String.class, String.class}, ItemComment.class);
        }
        List<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("group_id", groupId));
        param.add(new BasicNameValuePair("item_id", groupId));
        param.add(new BasicNameValuePair("text", text));
        param.add(new BasicNameValuePair("share_tt", "0"));
        param.add(new BasicNameValuePair("zz", "0"));
        param.add(new BasicNameValuePair("read_pct", "100"));
        param.add(new BasicNameValuePair("service_id", "1128"));
        param.add(new BasicNameValuePair("aggr_type", "1"));
        if (!TextUtils.isEmpty(replyToCommentId)) {
            param.add(new BasicNameValuePair("reply_to_comment_id", replyToCommentId));
        }
        // Exceptions from the request itself propagate, because only the parsing below sits inside
        // the try block.
        String result = NetworkUtils.executePost(0, POST_MESSAGE, param);
        // Returns null when the response is empty, lacks a data object or fails to parse. Parse
        // errors are printed and swallowed rather than thrown, so callers must check for null. The
        // data object is turned back into a string because ParserHelper.parseItemComment takes
        // text.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    return ParserHelper.parseItemComment(dataObject.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

}
