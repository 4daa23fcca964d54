/*
 * Fetches answer data over HTTP, turns it into ArticleInfo and ArticleDetail models, and updates
 * the local database through DBHelper. getAnswerInfo posts the answer id and four context strings
 * to the info URL after addWdVersion has tagged it, and deletes the local article when the reply
 * marks it deleted. getAnswerDetail builds a GET URL for each host from one of two static host
 * lists set by the setters, falls back to a builtin list, and stops at the first reply with usable
 * content. Each failure along the way is reported through ArticleQueryThread. Both fetch methods
 * accept a reply only when isAnswerApiSuccess finds err_no equal to 0.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.message.HeaderGroup;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQueryUtils {
    private static final String TAG = "AnswerQueryUtils";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hosts used when forceUpdate is true. The setter stores the given list reference as is.
     */
    private static List<String> sAnswerHostList;
    /**
     * Hosts used when forceUpdate is false.
     */
    private static List<String> sArticleContentHostList;
    /**
     * Fallback used when the selected list is null or empty. It holds the single host added in the
     * static block.
     */
    private static final List<String> sBuiltinHostList = new ArrayList();

    static {
        sBuiltinHostList.add("api.example");
    }

    public static void setAnswerHostList(List<String> list) {
        sAnswerHostList = list;
    }

    public static void setArticleContentHostList(List<String> list) {
        sArticleContentHostList = list;
    }

    /**
     * Returns null for a null article or an empty response. When err_no is 0 it returns an
     * ArticleInfo filled from the reply; otherwise it logs and returns null. Network and JSON
     * parsing failures propagate to the caller.
     */
    public static ArticleInfo getAnswerInfo(DBHelper dbHelper, Article article, String scope, String enterFrom, String api_param, String gdExtJson) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{dbHelper, article, scope, enterFrom, api_param, gdExtJson}, null, changeQuickRedirect, true, 38781, new Class[]{DBHelper.class, Article.class, String.class, String.class, String.class, String.class}, ArticleInfo.class)) {
            return (ArticleInfo) PatchProxy.accessDispatch(new Object[]{dbHelper, article, scope, enterFrom, api_param, gdExtJson}, null, changeQuickRedirect, true, 38781, new Class[]{DBHelper.class, Article.class, String.class, String.class, String.class, String.class}, ArticleInfo.class);
        } else if (article == null) {
            return null;
        } else {
            List<BasicNameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("ansid", String.valueOf(article.mGroupId)));
            // Each null context string is sent as an empty value, so all five parameters are
            // present in every request.
            if (scope == null) {
                scope = "";
            }
            params.add(new BasicNameValuePair("scope", scope));
            if (enterFrom == null) {
                enterFrom = "";
            }
            params.add(new BasicNameValuePair("enter_from", enterFrom));
            if (api_param == null) {
                api_param = "";
            }
            params.add(new BasicNameValuePair("api_param", api_param));
            if (gdExtJson == null) {
                gdExtJson = "";
            }
            params.add(new BasicNameValuePair("gd_ext_json", gdExtJson));
            String response = NetworkUtils.executePost(20480, addWdVersion(Constants.WENDA_INFO_URL), params);
            if (StringUtils.isEmpty(response)) {
                return null;
            }
            JSONObject object = new JSONObject(response);
            if (isAnswerApiSuccess(object)) {
                ArticleInfo articleInfo = new ArticleInfo(article.mGroupId, article.mItemId, 0, 100);
                articleInfo.extractFields(object, false);
                // A deleted answer is removed from the local database. A null dbHelper skips that
                // step but the info is still returned.
                if (articleInfo.deleted && dbHelper != null) {
                    dbHelper.deleteArticle(article);
                }
                return articleInfo;
            }
            Logger.d(TAG, "get article info error: " + object);
            return null;
        }
    }

    /**
     * Adds wd_version=1 through UrlBuilder, but only to non-empty URLs that contain /wenda/v1/.
     * Any other URL, including null or empty, is returned unchanged.
     */
    public static String addWdVersion(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 38782, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 38782, new Class[]{String.class}, String.class);
        } else if (!StringUtils.isEmpty(url) && url.contains("/wenda/v1/")) {
            UrlBuilder builder = new UrlBuilder(url);
            builder.addParam("wd_version", "1");
            url = builder.build();
        }
        return url;
    }

    /**
     * Tries hosts in order and returns the first ArticleDetail with usable content. Returns null
     * for a null item, when the attempt limit is reached, or when every tried host fails.
     * forceUpdate chooses both the host list and the URL form: the answer detail path keyed by
     * groupId, or the content lite path built from the item's mGroupId, mItemId and mAggrType.
     */
    public static ArticleDetail getAnswerDetail(DBHelper dbHelper, SpipeItem item, long groupId, String apiParam, boolean forceUpdate) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{dbHelper, item, new Long(groupId), apiParam, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38783, new Class[]{DBHelper.class, SpipeItem.class, Long.TYPE, String.class, Boolean.TYPE}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{dbHelper, item, new Long(groupId), apiParam, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38783, new Class[]{DBHelper.class, SpipeItem.class, Long.TYPE, String.class, Boolean.TYPE}, ArticleDetail.class);
        } else if (item == null) {
            return null;
        } else {
            int retry = 0;
            List<String> hostList = sArticleContentHostList;
            if (forceUpdate) {
                hostList = sAnswerHostList;
            }
            if (hostList == null || hostList.isEmpty()) {
                hostList = sBuiltinHostList;
            }
            // retry is counted before each request, so reaching the third host returns null at
            // once. With three hosts, only the first two are ever requested.
            for (String host : hostList) {
                retry++;
                if (retry >= 3) {
                    return null;
                }
                StringBuilder url = new StringBuilder("http://");
                url.append(host);
                if (forceUpdate) {
                    String urlPart = "/wenda/v1/answer/detail/answer_id/";
                    // The text answer_id in the path is replaced by groupId; for example, groupId
                    // 42 gives /wenda/v1/answer/detail/42/.
                    url.append(urlPart.replace("answer_id", groupId + ""));
                } else {
                    url.append("/article/content/lite/");
                    url.append(15);
                    url.append("/");
                    url.append(1);
                    url.append("/");
                    url.append(item.mGroupId);
                    url.append("/");
                    url.append(item.mItemId);
                    url.append("/");
                    url.append(item.mAggrType);
                    url.append("/");
                }
                UrlBuilder ub = new UrlBuilder(url.toString());
                ub.addParam("group_id", item.mGroupId);
                // An empty apiParam becomes an empty string on the first pass and stays that way
                // for later hosts.
                if (StringUtils.isEmpty(apiParam)) {
                    apiParam = "";
                }
                ub.addParam("api_param", apiParam);
                String urlStr = ub.build();
                JSONObject data;
                // After the request, this header group is read for the ETag and the max age that
                // go into insertContent.
                HeaderGroup headers = new HeaderGroup();
                String result;
                try {
                    long t1 = System.currentTimeMillis();
                    result = NetworkUtils.executeGet(-1, urlStr, true, true, null, headers, true, null);
                    // A response slower than 3000 ms is still used, but the delay is reported as a
                    // loading event.
                    if (System.currentTimeMillis() - t1 > 3000) {
                        ArticleQueryThread.sendApiError("loading", item.mGroupId, null);
                    }
                } catch (Exception e) {
                    // Only HTTP status errors are reported, with their status code. Every
                    // exception moves on to the next host.
                    if (e instanceof HttpResponseException) {
                        int status = ((HttpResponseException) e).getStatusCode();
                        data = new JSONObject();
                        data.put("error_type", 0);
                        data.put("status", status);
                        ArticleQueryThread.sendApiError("error", item.mGroupId, data);
                    }
                    continue;
                }
                // An empty body is reported, and the end of this iteration moves on to the next
                // host.
                if (StringUtils.isEmpty(result)) {
                    data = new JSONObject();
                    data.put("error_type", 1);
                    data.put("error_msg", "missing response");
                    ArticleQueryThread.sendApiError("error", item.mGroupId, data);
                } else {
                    JSONObject dataJson;
                    try {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                            ArticleQueryThread.sendApiJsonError(null, urlStr, result);
                            ArticleQueryThread.sendApiJsonMonitor("api_error", "json", 0, 0, urlStr, result);
                            continue;
                        }
                        if (!isAnswerApiSuccess(jsonObject)) {
                            Logger.w(TAG, "get item detail error: " + result);
                            data = new JSONObject();
                            data.put("error_type", 1);
                            data.put("error_msg", "api message error");
                            ArticleQueryThread.sendApiError("error", item.mGroupId, data);
                            continue;
                        }
                        // getJSONObject throws when data is missing or is not an object. That case
                        // reaches the outer catch and is reported as missing field data.
                        dataJson = jsonObject.getJSONObject("data");
                        if (dataJson == null) {
                            continue;
                        }
                    } catch (Exception e5) {
                        data = new JSONObject();
                        data.put("error_type", 1);
                        data.put("error_msg", "missing field data");
                        ArticleQueryThread.sendApiError("error", item.mGroupId, data);
                        continue;
                    }
                    boolean deleted;
                    // Any positive delete value marks the content as deleted.
                    if (dataJson.optInt("delete") > 0) {
                        deleted = true;
                    } else {
                        deleted = false;
                    }
                    String content = dataJson.optString("content");
                    long contentTime = System.currentTimeMillis();
                    ArticleDetail articleDetail = new ArticleDetail();
                    articleDetail.groupId = item.mGroupId;
                    articleDetail.itemId = item.mItemId;
                    articleDetail.aggrType = item.mAggrType;
                    articleDetail.mContent = content;
                    articleDetail.mContentTime = contentTime;
                    articleDetail.mDeleted = deleted;
                    String imageDetail = "";
                    JSONArray array = dataJson.optJSONArray("image_detail");
                    // The image lists are optional. A parse failure leaves the list unset and its
                    // raw string empty without failing the request.
                    if (array != null) {
                        try {
                            articleDetail.mImageDetailList = ImageInfo.parseImageList(array, false);
                            imageDetail = array.toString();
                        } catch (Exception e2) {
                        }
                    }
                    String thumb = "";
                    array = dataJson.optJSONArray("thumb_image");
                    if (array != null) {
                        try {
                            articleDetail.mThumbList = ImageInfo.parseImageList(array, false);
                            thumb = array.toString();
                        } catch (Exception e3) {
                        }
                    }
                    articleDetail.extractExtra(dataJson);
                    int articleType = dataJson.optInt("article_type");
                    boolean webContent = false;
                    // Bit 0x20000 set in the group id together with article_type 1 counts as web
                    // content, which is accepted even with empty content. For example, group id
                    // 0x20005 with type 1 qualifies, but 0x10005 does not.
                    if ((articleDetail.groupId & 0x20000L) > 0 && articleType == 1) {
                        webContent = true;
                    }
                    Article article;
                    String contentCache;
                    long aging;
                    Header contentCacheHeader;
                    // The reply is kept only if it is deleted, has content, is web content, or has
                    // picture detail items from extractExtra. Otherwise nothing is returned and
                    // the next host is tried.
                    if (articleDetail.mDeleted || !StringUtils.isEmpty(content) || webContent || (articleDetail.mPictureDetailItemList != null && !articleDetail.mPictureDetailItemList.isEmpty())) {
                        article = new Article(item.mGroupId, item.mItemId, item.mAggrType);
                        // Only the forceUpdate path fills an Article from the JSON, stores it and
                        // attaches it to the detail. On the other path articleDetail.article stays
                        // null.
                        if (forceUpdate) {
                            JsonUtil.updateObjectFromJson(dataJson, article);
                            article.mDeleted = deleted;
                            if (article.mDeleted) {
                                article.mCommentCount = 0;
                            } else {
                                List<CellRef> refList = new ArrayList();
                                refList.add(new CellRef("", article.mBehotTime, article));
                                dbHelper.insertArticleList(refList);
                            }
                            String mAbstract = dataJson.optString("answer_abstract");
                            // A non-empty answer_abstract wins; otherwise the abstract set by the
                            // JSON update is kept.
                            if (StringUtils.isEmpty(mAbstract)) {
                                mAbstract = article.mAbstract;
                            }
                            article.mAbstract = mAbstract;
                            articleDetail.article = article;
                        }
                        if (articleDetail.mDeleted) {
                            dbHelper.deleteArticle(article);
                            ArticleQueryThread.sendApiError("delete", item.mGroupId, null);
                        } else {
                            // Content is cached with the ETag when one is present, and with the
                            // max age clamped to 0 when extractMaxAge returns a negative value.
                            contentCache = null;
                            contentCacheHeader = headers.getFirstHeader("ETag");
                            if (contentCacheHeader != null) {
                                contentCache = contentCacheHeader.getValue();
                            }
                            aging = NetworkUtils.extractMaxAge(headers);
                            dbHelper.insertContent(article, articleDetail, contentCache, imageDetail, thumb, aging >= 0 ? aging : 0);
                        }
                        // These checks only report problems; the detail is returned in every case.
                        if (articleType == 1 && (articleDetail.article == null || StringUtils.isEmpty(articleDetail.article.mArticleUrl))) {
                            data = new JSONObject();
                            data.put("error_type", 1);
                            data.put("error_msg", "webContent with no content");
                            ArticleQueryThread.sendApiError("error", item.mGroupId, data);
                        } else if (articleType == 0 && StringUtils.isEmpty(articleDetail.mContent) && (articleDetail.mImageDetailList == null || articleDetail.mImageDetailList.isEmpty())) {
                            data = new JSONObject();
                            data.put("error_type", 1);
                            if (StringUtils.isEmpty(articleDetail.mContent)) {
                                data.put("error_msg", "nativeArticle with no content");
                            } else {
                                data.put("error_msg", "nativeGallery with no gallery");
                            }
                            ArticleQueryThread.sendApiError("error", item.mGroupId, data);
                        }
                        return articleDetail;
                    }
                }
            }
            return null;
        }
    }

    private static boolean isAnswerApiSuccess(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 38784, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 38784, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (json == null || json.optInt("err_no", -1) != 0) {
            return false;
        } else {
            return true;
        }
    }
}
