/*
 * Parses a feed entry from server JSON, writes it back to JSON, and merges one instance into
 * another. extract builds an item from an object with a positive id. extractFields lets the base
 * class read the common fields, then branches on listFields.cellType: type 1 reads a post's
 * counters, digg and comment lists, images, quoted origin item and reply reference, and type 2
 * reads a titled list of users with an optional footer link. After parsing or merging,
 * fillImageType marks GIF thumbnails using the image_types map. The digg and comment lists live in
 * the shared listFields, and addComment and addDiggUser change those lists together with the
 * matching counters.
 */
package com.ss.android.article.base.feature.update.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.common.share.interf.IShareUpdateItemBean;
import com.ss.android.common.AbsApiThread;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态feed
 */
public class UpdateItem extends BaseUpdateItem implements IShareUpdateItemBean {
    public static final int TYPE_DONGTAI = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_MOMO = 3;
    /**
     * Values stored in image_types; getImageType gives IMAGE_TYPE_UNKNOW when a thumbnail's URI
     * has no entry, and fillImageType sets mIsGif only for IMAGE_TYPE_GIF.
     */
    public static final int IMAGE_TYPE_UNKNOW = 0;
    public static final int IMAGE_TYPE_GIF = 2;

    public static final int RECOMMEND_MASK = 1 << 0;

    /**
     * Passed to the PatchProxy check at the start of most methods below; when PatchProxy reports
     * support for that method's number, the call goes through PatchProxy.accessDispatch and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean userDigg;
    public boolean banFace;
    /**
     * Read from show_repost_entrance as an int that defaults to 0, and written back under the same
     * key.
     */
    public int repostEntry;
    public int diggCount;
    public int commentCount;
    public String shareUrl;
    public int repostWeitoutiaoEntry;
    public boolean delete;
    public boolean hasShowAllComments;
    public String logParam;
    public int itemType;
    public int forwardNum;
    public boolean isAdmin;

    public String header;
    /**
     * The footer fields keep non-null defaults, so toJson and the list UI see empty strings until
     * a show_more object is parsed.
     */
    public boolean showMore = false;
    public String footerUrl = "";
    public String footerText = "";
    public ArrayList<SpipeUser> userList = new ArrayList<>();

    /**
     * updateFields keeps this equal to originItem.id, while extractDongtaiFields fills it only
     * from the separate origin_id key.
     */
    @Deprecated
    public long originId;
    public UpdateItem originItem;
    public List<ImageInfo> thumbImageList = new ArrayList<>();
    public List<ImageInfo> largeImageList = new ArrayList<>();
    /**
     * Maps an image URI to its type as read from image_type; empty keys and zero values are
     * dropped during parsing, so a missing key reads as IMAGE_TYPE_UNKNOW.
     */
    public Map<String, Integer> image_types = new HashMap<>();

    /**
     * Set only when the last parsed post JSON had reply_to_comment; toJson writes the reference
     * only when this flag is true and mRefComment is non-null.
     */
    public boolean mHasRef;
    public CommentReferenceItem mRefComment;

    /**
     * shareUrl starts as an empty string so that toJson and getShareUrl have a value before any
     * share_url is parsed.
     */
    public UpdateItem(long id) {
        super(id);
        shareUrl = "";
    }

    /**
     * Copies every field of the given item into this one. Lists and the image map are cleared and
     * refilled, so this item keeps its own instances of those. originItem, mRefComment and
     * listFields are taken by reference.
     */
    public void updateFields(UpdateItem updateItem) {
        if (PatchProxy.isSupport(new Object[]{updateItem}, this, changeQuickRedirect, false, 40223, new Class[]{UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateItem}, this, changeQuickRedirect, false, 40223, new Class[]{UpdateItem.class}, Void.TYPE);
            return;
        } else if (this == updateItem) {
            // Merging an item into itself must stop here, because clearing userList and the image
            // collections below would also empty the source and leave them empty.
            return;
        } else {
            super.updateFields(updateItem);

            this.userDigg = updateItem.userDigg;
            this.banFace = updateItem.banFace;
            this.repostEntry = updateItem.repostEntry;
            this.repostWeitoutiaoEntry = updateItem.repostWeitoutiaoEntry;
            this.diggCount = updateItem.diggCount;
            this.commentCount = updateItem.commentCount;
            this.shareUrl = updateItem.shareUrl;
            this.header = updateItem.header;
            this.userList.clear();
            this.userList.addAll(updateItem.userList);
            this.showMore = updateItem.showMore;
            this.footerUrl = updateItem.footerUrl;
            this.footerText = updateItem.footerText;
            this.originItem = updateItem.originItem;
            // When the source has no origin item, originItem becomes null but originId keeps its
            // old value.
            if (this.originItem != null) {
                this.originId = this.originItem.id;
            }

            this.largeImageList.clear();
            this.largeImageList.addAll(updateItem.largeImageList);
            this.thumbImageList.clear();
            this.thumbImageList.addAll(updateItem.thumbImageList);

            this.image_types.clear();
            this.image_types.putAll(updateItem.image_types);

            this.itemType = updateItem.itemType;
            this.forwardNum = updateItem.forwardNum;

            //NOTE 如果原值为true，防止data刷新数据导致的丢失
            if (updateItem.isAdmin) {
                this.isAdmin = updateItem.isAdmin;
            }

            // Assigned by reference, so after a merge both items share one set of digg and comment
            // lists and list parameters.
            this.listFields = updateItem.listFields;
            //更新gifs
            fillImageType();

            this.mHasRef = updateItem.mHasRef;
            this.mRefComment = updateItem.mRefComment;
        }
    }

    /**
     * Writes the base fields, counters and lists under the keys extractFields reads, so the result
     * can be parsed again through extract. Empty lists and an empty image map are left out rather
     * than written as empty values.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40224, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40224, new Class[0], JSONObject.class);
        } else {
            JSONObject localJSONObject = new JSONObject();

            // cell_type is written first; on re-read extractFields branches on listFields.cellType
            // to choose how the rest is parsed.
            localJSONObject.put("cell_type", listFields.cellType);
            localJSONObject.put("id", id);
            localJSONObject.put("type", type);
            localJSONObject.put("create_time", createTime);
            localJSONObject.put("is_pgc_author", isPgcAuthor);
            localJSONObject.put("dongtai_id", dongtaiId);

            localJSONObject.put("modify_time", modifyTime);
            localJSONObject.put("content", content);
            localJSONObject.put("device_type", deviceType);
            localJSONObject.put("device_model", deviceModel);
            localJSONObject.put("user_digg", userDigg ? 1 : 0);
            localJSONObject.put("ban_face", banFace ? 1 : 0);
            localJSONObject.put("show_repost_entrance", repostEntry);
            localJSONObject.put("show_repost_weitoutiao_entrance", repostWeitoutiaoEntry);
            localJSONObject.put("digg_count", diggCount);
            localJSONObject.put("comment_count", commentCount);
            localJSONObject.put("comment_visible_count", listFields.commentVisibleCount);
            localJSONObject.put("action_desc", actionDesc);
            localJSONObject.put("share_url", shareUrl);

            if (user != null)
                localJSONObject.put("user", user.toJson());
            if (!listFields.diggList.isEmpty()) {
                JSONArray localJSONArray = new JSONArray();
                for (UpdateUser u : listFields.diggList)
                    localJSONArray.put(u.toJson());
                localJSONObject.put("digg_list", localJSONArray);
            }
            if (!listFields.commentList.isEmpty()) {
                JSONArray localJSONArray = new JSONArray();
                for (UpdateComment c : listFields.commentList)
                    localJSONArray.put(c.toJson());
                localJSONObject.put("comments", localJSONArray);
            }
            localJSONObject.put("digg_limit", listFields.diggLimit);
            localJSONObject.put("delete", delete);
            // The origin item is written by calling its own toJson, so a quote of a quote nests
            // one level deeper for each step.
            if (originItem != null) {
                localJSONObject.put("origin_id", originItem.id);
                localJSONObject.put("origin_item", originItem.toJson());
            }

            localJSONObject.put("ban_face", banFace);
            localJSONObject.put("show_repost_entrance", repostEntry);

            localJSONObject.put("item_type", itemType);

            localJSONObject.put("forward_num", forwardNum);
            if (!image_types.isEmpty()) {
                JSONObject imgJSONObject = new JSONObject();
                for (Map.Entry<String, Integer> e : image_types.entrySet()) {
                    // Empty keys are skipped, just as the parser skips them when reading
                    // image_type.
                    if (!TextUtils.isEmpty(e.getKey()) )
                        imgJSONObject.put(e.getKey(), e.getValue());
                }
                localJSONObject.put("image_type", imgJSONObject);

            }
            if (!thumbImageList.isEmpty()) {
                JSONArray imgJSONArray = new JSONArray();
                JSONObject imgJSONObject;
                for (ImageInfo image : thumbImageList) {
                    imgJSONObject = image.toJsonObj();
                    // Any image whose toJsonObj returns null is left out, so the array can be
                    // shorter than the list.
                    if (imgJSONObject != null) {
                        imgJSONArray.put(imgJSONObject);
                    }
                }
                localJSONObject.put("thumb_image_list", imgJSONArray);
            }

            if (!largeImageList.isEmpty()) {
                JSONArray imgJSONArray = new JSONArray();
                JSONObject imgJSONObject;
                for (ImageInfo image : largeImageList) {
                    imgJSONObject = image.toJsonObj();
                    if (imgJSONObject != null) {
                        imgJSONArray.put(imgJSONObject);
                    }
                }
                localJSONObject.put("large_image_list", imgJSONArray);
            }

            // Written only when true; a re-read treats a missing key as leaving isAdmin unchanged.
            if (isAdmin) {
                localJSONObject.put("is_admin", 1);
            }

            if (mHasRef && mRefComment != null) {
                localJSONObject.put("reply_to_comment", mRefComment.toJson());
            }
            return localJSONObject;
        }
    }

    /**
     * Branches on listFields.cellType as it stands after the base class has read the JSON. Type 2
     * fails when no user could be parsed. Type 1 fails only on a JSONException. Any other type
     * succeeds with the base fields alone.
     */
    @Override
    public boolean extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 40225, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 40225, new Class[]{JSONObject.class}, Boolean.TYPE);
        } else {
            super.extractFields(json);

            switch (listFields.cellType) {
                case 2:
                    return extractFeedUserFields(json);
                case 1:
                    try {
                        return extractDongtaiFields(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                default:
                    return true;
            }
        }
    }

    /**
     * Most fields are assigned only when their key is present, and lists are replaced only when
     * their array is present. Re-parsing a partial object onto an existing item therefore keeps
     * earlier values. Returns true unless a JSONException is thrown.
     */
    private boolean extractDongtaiFields(JSONObject json) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 40226, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 40226, new Class[]{JSONObject.class}, Boolean.TYPE);
        } else {
            // A deleted entry stops right after the flag, so every other field keeps whatever it
            // held before.
            this.delete = AbsApiThread.optBoolean(json, "delete", false);
            if (this.delete) {
                return true;
            } else {
                if (json.has("user_digg"))
                    this.userDigg = AbsApiThread.optBoolean(json, "user_digg", false);
                if (json.has("ban_face"))
                    this.banFace = AbsApiThread.optBoolean(json, "ban_face", false);

                if (json.has("show_repost_entrance")) {
                    this.repostEntry = json.optInt("show_repost_entrance", 0);
                }
                if (json.has("show_repost_weitoutiao_entrance")) {
                    this.repostWeitoutiaoEntry = json.optInt("show_repost_weitoutiao_entrance", 0);
                }

                if (json.has("digg_count")) {
                    this.diggCount = json.optInt("digg_count");
                }
                // log_param is kept as the object's JSON text; a value that is not an object
                // leaves logParam unchanged.
                if (json.has("log_param")) {
                    JSONObject logParamJsonObject = json.optJSONObject("log_param");
                    if (logParamJsonObject != null) {
                        this.logParam = logParamJsonObject.toString();
                    }
                }
                if (json.has("share_url")) {
                    this.shareUrl = json.optString("share_url");
                }
                if (json.has("comment_count")) {
                    this.commentCount = json.optInt("comment_count");
                }
                if (json.has("comment_visible_count")) {
                    this.listFields.commentVisibleCount = json.optInt("comment_visible_count");
                }
                JSONArray userArray =
                        json.has("digg_list") ? json.optJSONArray("digg_list") : null;
                if (userArray != null) {
                    listFields.diggList.clear();

                    int len = userArray.length();
                    for (int i = 0; i < len; i++) {
                        // Entries that UpdateUser.extract cannot turn into a user come back null
                        // and are skipped, so the list can be shorter than the array.
                        UpdateUser user = UpdateUser.extract(userArray.optJSONObject(i), true);
                        if (user != null)
                            listFields.diggList.add(user);
                    }
                }

                JSONArray commentArray =
                        json.has("comments") ? json.optJSONArray("comments") : null;
                if (commentArray != null) {
                    listFields.commentList.clear();

                    int len = commentArray.length();
                    for (int i = 0; i < len; i++) {
                        UpdateComment comment = UpdateComment.extract(commentArray.optJSONObject(i));
                        if (comment != null)
                            listFields.commentList.add(comment);
                    }
                }

                if (json.has("digg_limit"))
                    listFields.diggLimit = json.optInt("digg_limit");

                // Raises each counter to at least the size of its list. For example, digg_count 0
                // with three entries in digg_list gives diggCount 3.
                if (this.diggCount < listFields.diggList.size())
                    this.diggCount = listFields.diggList.size();
                if (this.commentCount < listFields.commentList.size())
                    this.commentCount = listFields.commentList.size();

                // A negative limit, whether parsed or inherited, is replaced with
                // Constants.UPDATE_USER_MAX_COUNT.
                if (listFields.diggLimit < 0)
                    listFields.diggLimit = Constants.UPDATE_USER_MAX_COUNT;

                // originItem is replaced only when origin_item is an object. Since extract returns
                // null for a missing or non-positive id or a failed parse, a bad nested object
                // leaves originItem null.
                JSONObject originItemJson = json.optJSONObject("origin_item");
                if (originItemJson != null) {
                    if (listFields.cellType == 1) {
                        originItem = UpdateItem.extract(originItemJson);
                    }
                }

                JSONObject gifsObj = null;
                if (json.has("image_type")) {
                    gifsObj = json.optJSONObject("image_type");
                }

                // The map is rebuilt only when image_type is an object. Entries with an empty key
                // or a value of 0 are skipped, and optInt also gives 0 for non-numeric values, so
                // {"a":2,"b":0} becomes {a=2}.
                if (gifsObj != null) {
                    image_types.clear();
                    Iterator<String> iterator = gifsObj.keys();
                    while (iterator != null && iterator.hasNext()) {
                        String key = iterator.next();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        int value = gifsObj.optInt(key, 0);
                        if (value == 0) {
                            continue;
                        }
                        image_types.put(key, value);
                    }
                }

                // originId is taken only from this key here, not from the originItem parsed above.
                if (json.has("origin_id")) {
                    originId = json.optLong("origin_id");
                }
                if (json.has("item_type")) {
                    itemType = json.optInt("item_type");
                }

                if (json.has("forward_num")) {
                    forwardNum = json.optInt("forward_num");
                }

                JSONArray jsonArray = null;
                if (json.has("thumb_image_list")) {
                    jsonArray = json.optJSONArray("thumb_image_list");
                }

                // The loop stops at the first element that is not a JSON object, so later elements
                // are not read; images for which fromJson returns null are skipped.
                if (jsonArray != null) {
                    thumbImageList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null)
                            break;
                        ImageInfo image = ImageInfo.fromJson(jsonObject, false);
                        if (image != null) {
                            thumbImageList.add(image);
                        }
                    }
                }
                // Reset before the large list, so that a missing large_image_list cannot refill
                // largeImageList from the thumbnail array.
                jsonArray = null;
                if (json.has("large_image_list")) {
                    jsonArray = json.optJSONArray("large_image_list");
                }

                if (jsonArray != null) {
                    largeImageList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null)
                            break;
                        ImageInfo image = ImageInfo.fromJson(jsonObject, false);
                        if (image != null) {
                            largeImageList.add(image);
                        }
                    }
                }

                // isAdmin is only ever set to true here; a false value leaves it as it was, which
                // matches the rule in updateFields.
                if (json.has("is_admin")) {
                    boolean canNotDel = AbsApiThread.optBoolean(json, "is_admin", false);
                    if (canNotDel) {
                        isAdmin = canNotDel;
                    }
                }

                // Must run after both image lists and image_types are parsed, since it looks up
                // each thumbnail's URI in the map.
                fillImageType();

                // mHasRef follows the presence of the key and is cleared when the key is absent.
                // The old mRefComment object then stays in place, but toJson ignores it.
                if (json.has("reply_to_comment")) {
                    mHasRef = true;
                    JSONObject commentRefJson = json.optJSONObject("reply_to_comment");
                    mRefComment = new CommentReferenceItem();
                    mRefComment.extractFields(commentRefJson);
                } else {
                    mHasRef = false;
                }

                return true;
            }
        }
    }

    /**
     * Reads the title into header and rebuilds userList on every call. The footer is shown only
     * when show_more has both a non-empty text and a non-empty url; when show_more is absent,
     * footerUrl and footerText keep earlier values. Returns false when no user parsed, and extract
     * then returns null.
     */
    private boolean extractFeedUserFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 40227, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 40227, new Class[]{JSONObject.class}, Boolean.TYPE);
        } else {
            header = json.optString("title");
            JSONObject showMoreObject = json.optJSONObject("show_more");
            if (showMoreObject == null)
                showMore = false;
            else {
                footerUrl = showMoreObject.optString("url");
                footerText = showMoreObject.optString("text");
                showMore = (!StringUtils.isEmpty(footerText)) && (!StringUtils.isEmpty(footerUrl));
            }

            SpipeUser user;
            userList.clear();
            JSONArray userArray = json.optJSONArray("user_list");
            int count = userArray != null ? userArray.length() : 0;
            for (int i = 0; i < count; i++) {
                JSONObject userJSONObject = userArray.optJSONObject(i);
                if (userJSONObject != null) {
                    try {
                        user = SpipeUser.parseUser(userJSONObject);
                        if (user != null)
                            userList.add(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return !userList.isEmpty();
        }
    }

    /**
     * Returns null for a null object, for an id of 0 or below (for example {"id":0}), or when
     * extractFields reports failure; otherwise returns a new item.
     */
    public static UpdateItem extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 40228, new Class[]{JSONObject.class}, UpdateItem.class)) {
            return (UpdateItem) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 40228, new Class[]{JSONObject.class}, UpdateItem.class);
        } else if (json == null)
            return null;
        else {
            long itemId = json.optLong("id");
            if (itemId <= 0)
                return null;
            UpdateItem item = new UpdateItem(itemId);
            return item.extractFields(json) ? item : null;
        }
    }

    /**
     * Puts the comment at the front so the newest shows first, and counts it in commentCount; a
     * null comment is ignored.
     */
    public void addComment(UpdateComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 40229, new Class[]{UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 40229, new Class[]{UpdateComment.class}, Void.TYPE);
        } else if (comment != null && listFields.commentList != null) {
            commentCount++;
            listFields.commentList.add(0, comment);
        }
    }

    /**
     * Adds one to the diggCount of the first comment with the given id. If no comment matches,
     * nothing changes, and the item's own counters are never touched.
     */
    public void addCommentDiggCount(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 40230, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 40230, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (listFields.commentList == null)
            return;
        else {
            for (UpdateComment comment : listFields.commentList)
                if (comment.id == commentId) {
                    comment.diggCount++;
                    return;
                }
        }
    }

    /**
     * A user already in the list, matched by userId, is moved to the front with no change to the
     * counts. A new user is put at the front and raises diggCount and diggLimit by one. For
     * example, [A,B] plus B gives [B,A], while [A,B] plus C gives [C,A,B] and one more digg.
     */
    public void addDiggUser(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 40231, new Class[]{UpdateUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 40231, new Class[]{UpdateUser.class}, Void.TYPE);
        } else if (user != null && listFields.diggList != null) {
            for (int i = 0; i < listFields.diggList.size(); i++) {
                UpdateUser tempUser = listFields.diggList.get(i);
                if (tempUser.userId == user.userId) {
                    // The method returns right after moving the entry, so the loop never goes on
                    // over the changed list.
                    listFields.diggList.remove(i);
                    listFields.diggList.add(0, tempUser);
                    return;
                }
            }

            diggCount++;
            listFields.diggLimit++;
            listFields.diggList.add(0, user);
        }
    }

    /**
     * Marks only thumbImageList entries, not largeImageList. With an empty image_types map it
     * returns early, so each thumbnail keeps its current mIsGif.
     */
    private void fillImageType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40232, new Class[0], Void.TYPE);
        } else {
            if (image_types.isEmpty()) {
                return;
            }
            for (ImageInfo image : thumbImageList) {
                image.mIsGif = getImageType(image) == IMAGE_TYPE_GIF;
            }
        }
    }

    /**
     * Scans the map and compares each key exactly with the image URI. Returns IMAGE_TYPE_UNKNOW
     * for an empty map, a null image, an empty URI or no match.
     */
    private int getImageType(ImageInfo image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 40233, new Class[]{ImageInfo.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 40233, new Class[]{ImageInfo.class}, Integer.TYPE);
        } else if (image_types.isEmpty()
                || image == null
                || TextUtils.isEmpty(image.mUri)) {
            return IMAGE_TYPE_UNKNOW;
        } else {
            for (Map.Entry<String, Integer> entry : image_types.entrySet()) {
                if (image.mUri.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }

        return IMAGE_TYPE_UNKNOW;
    }

    /**
     * Builds an item with id -1 from a comment, copying its author, counts, content, publish time
     * and reference. An UpdateItemRef made from it gets the empty dedup key, because its id is not
     * positive.
     */
    public static UpdateItem forCommentItem(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, null, changeQuickRedirect, true, 40234, new Class[]{CommentItem.class}, UpdateItem.class)) {
            return (UpdateItem) PatchProxy.accessDispatch(new Object[]{commentItem}, null, changeQuickRedirect, true, 40234, new Class[]{CommentItem.class}, UpdateItem.class);
        } else {
            UpdateItem item = new UpdateItem(-1);
            UpdateUser author = new UpdateUser(commentItem.mUserId);
            author.avatarUrl = commentItem.mAvatar;
            author.name = commentItem.mUserName;
            author.verifiedReason = commentItem.mVerifiedReason;
            item.user = author;

            item.diggCount = commentItem.mDiggCount;
            item.commentCount = commentItem.mCommentCount;
            item.content = commentItem.mContent;
            item.createTime = commentItem.mPushlishTime;
            item.mHasRef = commentItem.mHasRef;
            item.mRefComment = commentItem.mReferenceInfo;
            return item;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Returns null when the item has no user, which forCommentItem always sets but parsing may
     * not.
     */
    @Override
    public String getUserName() {
        return user != null ? user.name : null;
    }

    @Override
    public String getUserAvatar() {
        return user != null ? user.avatarUrl : null;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Returns the item's own list, so changes made by the caller show up in the item and in later
     * toJson output.
     */
    @Override
    public List<ImageInfo> getThumbnailList() {
        return thumbImageList;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns the app-wide setting from AppData; no field of this item affects it.
     */
    @Override
    public int getUseImage4QQShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40235, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40235, new Class[0], Integer.TYPE);
        } else {
            return AppData.inst().getUseImage4QQShare();
        }
    }
}
