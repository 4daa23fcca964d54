package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBHelper extends ArticleBaseDBHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Records a search word under the given type and time through the operation queue.
     */
    public synchronized void insertSearchWord(int type,String searchwrd,long ts){
        // When PatchProxy reports a patch for this method id, the call goes there and the body
        // below is skipped. The same check opens every method here.
        if((PatchProxy.isSupport(new Object[]{new Integer(type),searchwrd,new Long(ts)}, this, changeQuickRedirect, false, 34510, new Class[]{Integer.TYPE, String.class, Long.TYPE}, Void.TYPE))){
            PatchProxy.accessDispatch(new Object[]{new Integer(type),searchwrd,new Long(ts)}, this, changeQuickRedirect, false, 34510, new Class[]{Integer.TYPE, String.class, Long.TYPE}, Void.TYPE);
        }else {
            if (!isDbOpen()) {
                return;
            } else {
                try {
                    ContentValues values = new ContentValues();
                    values.put("ss_op_key", 105);
                    values.put("type", type);
                    // An empty word is rejected by throwing into the catch below. It is logged and
                    // never queued.
                    if (StringUtils.isEmpty(searchwrd)) {
                        throw new IllegalArgumentException("searchword is empty");
                    } else {
                        values.put("search_word", searchwrd);
                        values.put("timestamp", ts);
                        // The row is queued for later writing, not written now. Nothing is queued
                        // when the database is closed.
                        queueOp(values);
                        return;
                    }
                } catch (Exception exception) {
                    Logger.w("DBHelper", (new StringBuilder("insert detail exception: ")).append(exception).toString());
                }
            }
        }
    }

    /**
     * Builds an Article from one row of the article query. Bad JSON columns are dropped one by one
     * without failing the row.
     */
    public Article extractArticle(Cursor cursor){
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 34511, new Class[]{Cursor.class}, Article.class)){
            return (Article)PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 34511, new Class[]{Cursor.class}, Article.class);
        }
        else {
            // Columns are read by fixed position, so the cursor's projection must list them in
            // exactly this order. Index 23 is never read, and any change to the projection shifts
            // every index after it.
            long longValue = cursor.getLong(0);
            long itemId = cursor.getLong(1);
            int intValue = cursor.getInt(2);
            long adId = cursor.getInt(3);
            Article article = new Article(longValue,itemId,intValue);
            article.mAdId = adId;
            article.mTag = cursor.getString(4);
            article.mLevel = cursor.getInt(5);
            article.mBehotTime = cursor.getLong(6);
            article.mShareUrl = cursor.getString(7);
            article.mDiggCount = cursor.getInt(8);
            article.mBuryCount = cursor.getInt(9);
            article.mRepinCount = cursor.getInt(10);
            article.mCommentCount = cursor.getInt(11);
            boolean defaultPositive = false;
            longValue = cursor.getLong(12);
            boolean positive;
            // A stored flag counts as set only when it is greater than zero. Zero and negative
            // values both give false.
            if(longValue > 0L)
                positive = true;
            else
                positive = false;
            article.mUserDigg = positive;
            longValue = cursor.getLong(13);
            if(longValue > 0L)
                positive = true;
            else
                positive = false;
            article.mUserBury = positive;
            longValue = cursor.getLong(14);
            if(longValue > 0L)
                positive = true;
            else
                positive = false;
            article.mUserRepin = positive;
            article.mUserRepinTime = cursor.getLong(15);
            article.mSource = cursor.getString(16);
            article.mTitle = cursor.getString(17);
            article.mSrcUrl = cursor.getString(18);
            article.mCity = cursor.getString(19);
            article.mKeywords = cursor.getString(20);
            article.mPublishTime = cursor.getLong(21);
            article.mHot = cursor.getInt(22);
            // Index 23 is skipped here, and has_image is taken from index 24.
            intValue = cursor.getInt(24);
            if(intValue > 0)
                positive = true;
            else
                positive = false;
            article.mHasImage = positive;
            intValue = cursor.getInt(25);
            // `positive` is reused for every flag, so it is reset to false before the next check.
            positive = defaultPositive;
            if(intValue > 0)
                positive = true;
            article.mHasVideo = positive;
            article.mAbstract = cursor.getString(26);
            String imageListJson = cursor.getString(27);
            String commentJson = cursor.getString(28);
            String largeImageJson = cursor.getString(29);
            String middleImageJson = cursor.getString(30);
            article.mGroupType = cursor.getInt(31);
            article.mSubjectLabel = cursor.getString(32);
            article.mItemVersion = cursor.getLong(33);
            article.mSubjectGroupId = cursor.getLong(34);
            article.mArticleType = cursor.getInt(35);
            article.mArticleSubType = cursor.getInt(36);
            article.mArticleUrl = cursor.getString(37);
            article.mArticleAltUrl = cursor.getString(38);
            article.mDisplayUrl = cursor.getString(39);
            article.mDisplayTitle = cursor.getString(40);
            article.mPreloadWeb = cursor.getInt(41);
            if(cursor.getInt(42) > 0)
                positive = true;
            else
                positive = false;
            article.mBanComment = positive;
            article.mNatantLevel = cursor.getInt(43);
            article.mGroupFlags = cursor.getInt(44);
            article.mTcHeadText = cursor.getString(45);
            article.mOpenUrl = cursor.getString(46);
            article.mReadTimestamp = cursor.getLong(47);
            article.mWebTypeLoadTime = cursor.getLong(48);
            article.mWebTcLoadTime = cursor.getLong(49);
            article.mStatsTimestamp = cursor.getLong(50);
            if(cursor.getInt(51) > 0)
                positive = true;
            else
                positive = false;
            article.mUserDislike = positive;
            article.mExtJson = cursor.getString(52);
            // Extra data must be parsed from mExtJson before the JSON columns below are handled.
            article.parseExtraData();
            // Defaults are set first, so a missing or unparsable image list leaves an empty string
            // and a null info list.
            article.mImageList = "";
            article.mImageInfoList = null;
            if(!StringUtils.isEmpty(imageListJson))
                try
                {
                    article.parseImageList(new JSONArray(imageListJson));
                }
                catch(Exception e)
                {
                    Logger.v("DBHelper", (new StringBuilder("parse image_list exception: ")).append(e).toString());
                }
            article.mCommentJson = "";
            if(!StringUtils.isEmpty(commentJson))
                try
                {
                    article.parseComment(new JSONObject(commentJson));
                    // The comment JSON is kept only if it parsed into a comment, so a stored
                    // string always matches a parsed object.
                    if(article.mComment != null)
                        article.mCommentJson = commentJson;
                }
                catch(Exception e) { }
            article.mLargeImageJson = "";
            if(!StringUtils.isEmpty(largeImageJson))
                try
                {
                    JSONArray array = new JSONArray(largeImageJson);
                    // Only the first element of the large image array is used. An empty array
                    // leaves mLargeImage unset.
                    if(array.length() > 0)
                    {
                        article.mLargeImage = ImageInfo.fromJson(array.getJSONObject(0), true);
                        if(article.mLargeImage != null)
                            article.mLargeImageJson = largeImageJson;
                    }
                }
                catch(Exception e) { }
            article.mMiddleImageJson = "";
            if(!StringUtils.isEmpty(middleImageJson))
            {
                try
                {
                    // The middle image is stored as a single object, unlike the large image array.
                    article.mMiddleImage = ImageInfo.fromJson(new JSONObject(middleImageJson), false);
                    if(article.mMiddleImage != null)
                        article.mMiddleImageJson = middleImageJson;
                }
                catch(Exception e) { }
                return article;
            } else
            {
                return article;
            }
        }
    }

    @Override
    public ContentValues encapsulateColumns(SpipeItem item, boolean useId)
    {
        if(PatchProxy.isSupport(new Object[]{
                item, Byte.valueOf(useId ? (byte)1 : 0)
        }, this, changeQuickRedirect, false, 34512, new Class[] {
                com.ss.android.model.SpipeItem.class, Boolean.TYPE
        }, ContentValues.class))
        {
            return (ContentValues)PatchProxy.accessDispatch(new Object[] {
                    item, Byte.valueOf(useId ? (byte)1 : 0)
            }, this, changeQuickRedirect, false, 34512, new Class[] {
                    com.ss.android.model.SpipeItem.class, Boolean.TYPE
            }, ContentValues.class);
        }
        // Only Article items can be encoded. Any other SpipeItem gives null, and callers must
        // handle that.
        if(item instanceof Article)
            return encapsulateArticle((Article)item, useId);
        else
            return null;
    }

    /**
     * Shorthand for the three-argument form with fromStream false.
     */
    public ContentValues encapsulateArticle(Article article, boolean useId)
    {
        if(PatchProxy.isSupport(new Object[] {
                article, Byte.valueOf(useId ? (byte)1 : 0)
        }, this, changeQuickRedirect, false, 34513, new Class[] {
                com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE
        }, ContentValues.class))
            return (ContentValues)PatchProxy.accessDispatch(new Object[] {
                    article, Byte.valueOf(useId ? (byte)1 : 0)
            }, this, changeQuickRedirect, false, 34513, new Class[] {
                    com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE
            }, ContentValues.class);
        else
            return encapsulateArticle(article, useId, false);
    }

    public ContentValues encapsulateArticle(Article article, boolean useId, boolean fromStream)
    {
        if(PatchProxy.isSupport(new Object[] {
                article, Byte.valueOf(useId ? (byte)1 : 0), Byte.valueOf(fromStream ? (byte)1 : 0)
        }, this, changeQuickRedirect, false, 34514, new Class[] {
                com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE, Boolean.TYPE
        }, ContentValues.class))
            return (ContentValues)PatchProxy.accessDispatch(new Object[] {
                    article, Byte.valueOf(useId ? (byte)1 : 0), Byte.valueOf(fromStream ? (byte)1 : 0)
            }, this, changeQuickRedirect, false, 34514, new Class[] {
                    com.ss.android.article.base.feature.model.Article.class, Boolean.TYPE, Boolean.TYPE
            }, ContentValues.class);
        ContentValues values = new ContentValues();
        // With useId the identity columns (item_id, key, group_item_id, behot_time, art_ad_id) are
        // left out. That suits updating a row that already exists.
        if(!useId)
        {
            values.put("item_id", Long.valueOf(article.mGroupId));
            values.put("key", article.getItemKey());
            values.put("group_item_id", Long.valueOf(article.mItemId));
            values.put("behot_time", Long.valueOf(article.mBehotTime));
            values.put("art_ad_id", Long.valueOf(article.mAdId));
        }
        values.put("aggr_type", Integer.valueOf(article.mAggrType));
        // from_stream is only ever set to 1 here. When fromStream is false the column is absent
        // from the values, so an update leaves the stored value as it was.
        if(fromStream)
            values.put("from_stream", Integer.valueOf(1));
        // max_behot_time is written even when behot_time is left out for useId.
        values.put("max_behot_time", Long.valueOf(article.mBehotTime));
        values.put("tag", article.mTag);
        values.put("level", Integer.valueOf(article.mLevel));
        values.put("share_url", article.mShareUrl);
        values.put("digg_count", Integer.valueOf(article.mDiggCount));
        values.put("bury_count", Integer.valueOf(article.mBuryCount));
        values.put("repin_count", Integer.valueOf(article.mRepinCount));
        values.put("comment_count", Integer.valueOf(article.mCommentCount));
        values.put("user_digg", Integer.valueOf(bool2int(article.mUserDigg)));
        values.put("user_bury", Integer.valueOf(bool2int(article.mUserBury)));
        // user_repin is put as a Boolean, while the other flags go through bool2int.
        values.put("user_repin", Boolean.valueOf(article.mUserRepin));
        values.put("user_repin_time", Long.valueOf(article.mUserRepinTime));
        values.put("source", article.mSource);
        values.put("title", article.mTitle);
        values.put("url", article.mSrcUrl);
        values.put("city", article.mCity);
        values.put("keywords", article.mKeywords);
        values.put("publish_time", Long.valueOf(article.mPublishTime));
        values.put("hot", Integer.valueOf(article.mHot));
        values.put("has_image", Integer.valueOf(bool2int(article.mHasImage)));
        values.put("has_video", Integer.valueOf(bool2int(article.mHasVideo)));
        values.put("abstract", article.mAbstract);
        values.put("image_list", article.mImageList);
        values.put("comment_json", article.mCommentJson);
        values.put("large_image_json", article.mLargeImageJson);
        values.put("middle_image_json", article.mMiddleImageJson);
        values.put("group_type", Integer.valueOf(article.mGroupType));
        values.put("subject_label", article.mSubjectLabel);
        values.put("item_version", Long.valueOf(article.mItemVersion));
        values.put("subject_group_id", Long.valueOf(article.mSubjectGroupId));
        values.put("article_type", Integer.valueOf(article.mArticleType));
        values.put("article_sub_type", Integer.valueOf(article.mArticleSubType));
        values.put("article_url", article.mArticleUrl);
        values.put("article_alt_url", article.mArticleAltUrl);
        values.put("display_url", article.mDisplayUrl);
        values.put("display_title", article.mDisplayTitle);
        values.put("preload_web", Integer.valueOf(article.mPreloadWeb));
        values.put("ban_comment", Integer.valueOf(bool2int(article.mBanComment)));
        values.put("natant_level", Integer.valueOf(article.mNatantLevel));
        values.put("group_flags", Integer.valueOf(article.mGroupFlags));
        values.put("tc_head_text", article.mTcHeadText);
        values.put("open_url", article.mOpenUrl);
        values.put("stats_timestamp", Long.valueOf(article.mStatsTimestamp));
        // appendExtraData must run before ext_json is read, or the stored JSON would miss the
        // current extra fields.
        article.appendExtraData();
        values.put("ext_json", article.mExtJson);
        return values;
    }

    /**
     * Returns up to 50 live updates for the user within the stored cursor window, each with its
     * origin attached when one is stored. Returns null when the database is closed, when the
     * window is missing or invalid, or on any error.
     */
    public List<UpdateItemRef<UpdateItem>> queryUpdateItemList(long userId, long refreshTimeOut[]){
        // The lock covers both the meta read and the item reads, so the window and the items come
        // from the same view of the database.
        synchronized(this){
            if(PatchProxy.isSupport(new Object[]{new Long(userId), refreshTimeOut}, this, changeQuickRedirect, false, 34515, new Class[]{Long.TYPE, long[].class}, List.class))
                return (List) PatchProxy.accessDispatch(new Object[]{new Long(userId), refreshTimeOut}, this, changeQuickRedirect, false, 34515, new Class[]{Long.TYPE, long[].class}, List.class);
            List<UpdateItemRef<UpdateItem>> updateItemRefList = null;
            if(isDbOpen()){
                Cursor cursor = null;
                List<UpdateItemRef<UpdateItem>> updateItemList;
                try{
                    long temp = 0l;
                    long topCursor = temp;
                    long bottomCursor = temp;
                    // The meta row holds the cursor window for this user. If there is no row, the
                    // method returns null, not an empty list.
                    cursor = mDb.query("update_list_meta",new String[]{"user_id", "top_cursor", "bottom_cursor", "refresh_time"}, "user_id=?", new String[]{String.valueOf(userId)}, null, null, null, "1");
                    if (cursor.moveToNext()) {
                        topCursor = cursor.getLong(1);
                        bottomCursor = cursor.getLong(2);
                        // refreshTimeOut is an out parameter. Slot 0 is filled whenever a meta row
                        // exists, even when the window turns out to be unusable.
                        if (refreshTimeOut != null && refreshTimeOut.length > 0) {
                            refreshTimeOut[0] = cursor.getLong(3);
                        }
                        cursor.close();
                        // The window is used only when both ends are non-negative and top is
                        // strictly above bottom. For example, top 120 and bottom 80 reads cursors
                        // 80..120, while equal ends return null.
                        if (topCursor >= 0 &&
                                bottomCursor >= 0 &&
                                topCursor > bottomCursor) {
                            cursor = mDb.query(
                                    "update_item", new String[]{"user_id",
                                            "update_id", "cursor", "create_time", "flags",
                                            "item_json", "refresh_time", "reason"
                                    },
                                    "user_id=? AND cursor <= ? AND cursor >= ?",
                                    new String[]{String.valueOf(userId), String.valueOf(topCursor), String.valueOf(bottomCursor)}, null, null, "cursor DESC",
                                    "50");
                            updateItemRefList = new ArrayList<UpdateItemRef<UpdateItem>>();
                            while (cursor.moveToNext()) {
                                long id = cursor.getLong(1);
                                String itemJson = cursor.getString(5);
                                if (!StringUtils.isEmpty(itemJson)) {
                                    // Malformed JSON in any row throws here. The outer catch then
                                    // turns the whole result into null, not just that row.
                                    UpdateItem item = UpdateItem.extract(new JSONObject(itemJson));
                                    // A row is dropped when its JSON fails to extract, when the
                                    // embedded id differs from the row's update_id, or when the
                                    // item is marked deleted.
                                    if (item == null || item.id != id || item.delete) continue;
                                    item.refreshTime =  cursor.getLong(6);
                                    UpdateItemRef<UpdateItem> ref = new UpdateItemRef<UpdateItem>(item);
                                    ref.cursor = cursor.getLong(2);
                                    ref.reason = cursor.getString(7);
                                    updateItemRefList.add(ref);
                                }
                            }
                            cursor.close();
                            // The argument array is reused across lookups, and only the update id
                            // in slot 1 changes per ref.
                            String[] args = new String[]{String.valueOf(userId), "0"};
                            String[] argv = new String[]{"user_id",
                                    "update_id", "item_json", "refresh_time"
                            };
                            cursor = null;
                            // attach the origin item of each update that refers to one
                            for (UpdateItemRef<UpdateItem> ref : updateItemRefList) {
                                long originId = ref.item.originId;
                                // Only positive origin ids refer to another stored update.
                                if (originId <= 0) {
                                    continue;
                                }
                                args[1] = String.valueOf(originId);
                                cursor = mDb.query("update_item", argv, "user_id=? AND update_id=?", args, null, null, null, "1");
                                if (cursor.moveToNext()) {
                                    String itemJson = cursor.getString(2);
                                    if (StringUtils.isEmpty(itemJson)) {
                                        continue;
                                    } else {
                                        UpdateItem item = UpdateItem.extract(new JSONObject(itemJson));
                                        // The origin is attached only if its embedded id matches
                                        // the id that was asked for.
                                        if (item == null || item.id != originId) {
                                            continue;
                                        }
                                        item.refreshTime = cursor.getLong(3);
                                        ref.item.originItem = item;
                                    }
                                }
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }
                } catch (Exception exception) {
                    Logger.w("DBHelper", "query update list exception: " + exception);
                    // Any failure discards partial results, so callers see either a full list or
                    // null.
                    updateItemRefList = null;
                } finally {
                    // This closes whichever cursor is still open when the method leaves, including
                    // one open after an exception.
                    safeCloseCursor(cursor);
                }
                updateItemList = updateItemRefList;
                return updateItemList;
            }else{
                return null;
            }
        }
    }

    public void trySaveUpdateItem(UpdateItem item , Message message){
        if((PatchProxy.isSupport(new Object[]{item,message}, this, changeQuickRedirect, false, 34516, new Class[]{UpdateItem.class, Message.class}, Void.TYPE))){
            PatchProxy.accessDispatch(new Object[]{item,message}, this, changeQuickRedirect, false, 34516, new Class[]{UpdateItem.class, Message.class}, Void.TYPE);
        }
        else if(item != null && message != null){
            // The item rides in message.obj for the queued handler.
            message.obj = item;
            queueOpOther(109, message);
        }
    }

    public void saveUpdateItem(long userId,UpdateItem item){
        if((PatchProxy.isSupport(new Object[]{new Long(userId),item}, this, changeQuickRedirect, false, 34517, new Class[]{Long.TYPE, UpdateItem.class}, Void.TYPE))){
            PatchProxy.accessDispatch(new Object[]{new Long(userId),item}, this, changeQuickRedirect, false, 34517, new Class[]{Long.TYPE, UpdateItem.class}, Void.TYPE);
        }
        else if(item == null){
            return;
        }else{
            try{
                // toJson runs before anything is queued. If the main item fails to serialise,
                // nothing is queued for this call.
                String json = item.toJson().toString();
                ContentValues values = new ContentValues();
                values.put("ss_op_key", 103);
                values.put("user_id", userId);
                values.put("update_id", item.id);
                values.put("refresh_time", item.refreshTime);
                values.put("item_json", json);
                ContentValues cv = values;
                // The main item and its origin are queued as two separate rows under the same
                // user. This lets queryUpdateItemList find the origin by update_id later.
                queueOp(cv);
                UpdateItem originItem = item.originItem;
                if (originItem != null) {
                    // If the origin fails to serialise, the main item is already queued and the
                    // error is swallowed.
                    json = originItem.toJson().toString();
                    cv = new ContentValues();
                    cv.put("ss_op_key", 103);
                    cv.put("user_id", userId);
                    cv.put("update_id", originItem.id);
                    cv.put("refresh_time", originItem.refreshTime);
                    cv.put("item_json", json);
                    queueOp(cv);
                }
            }catch(Exception exception){

            }
        }
    }
}
