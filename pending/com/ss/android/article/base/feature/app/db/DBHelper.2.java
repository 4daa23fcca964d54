package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemType;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the columns read by op 109, which only checks whether the row exists.
     */
    static String[] UPDATE_ITEM_COLUMNS = { "user_id", "update_id", "cursor",
            "create_time", "flags", "reason", "item_json", "refresh_time"};

    @Override
    public void processOpItem(int op, ContentValues values) {
        // When PatchProxy reports a patch for this method, the call goes to it and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(op), values}, this, changeQuickRedirect, false, 34445,
                new Class[]{int.class, ContentValues.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(op), values}, this, changeQuickRedirect, false, 34445,
                    new Class[]{int.class, ContentValues.class}, void.class);
            return;
        }

        // Null or empty values end every op here, including 102, which reads no values. Ops that
        // return inside the switch never reach super.processOpItem. Unmatched ops do.
        if (values == null || values.size() == 0) {
            return;
        }
        switch (op) {
            case 101: { // save category
                if (values.size() < 2) {
                    return;
                }
                String category = values.getAsString("category");
                if (StringUtils.isEmpty(category)) {
                    return;
                }
                values.remove("category");
                String args[] = new String[]{category};
                // This is update-then-insert. category is removed so it is not rewritten as a
                // column, then put back before the insert so the new row carries its key. values
                // is changed in place.
                int rows = mDb.update(
                        "article_category",
                        values,
                        "category=?",
                        args);
                if (rows <= 0) {
                    values.put("category", category);
                    mDb.insert("article_category",
                            null,
                            values);
                }
                return;
            }

            case 102: // clear category list
                clearArticleCategoryList();
                return;

            case 103: { // save update item
                if (values.size() < 3) {
                    return;
                }
                if (!values.containsKey("user_id")
                        || !values.containsKey("update_id")
                        || !values.containsKey("item_json")) {
                    return;
                }

                // user_id and update_id serve only as the row key and are removed so they are not
                // rewritten. Only the remaining columns, including item_json, are updated. No row
                // is inserted when none matches.
                long userId = values.getAsLong("user_id");
                long updateId = values.getAsLong("update_id");
                values.remove("user_id");
                values.remove("update_id");
                String args[] = new String[]{
                        String.valueOf(userId),
                        String.valueOf(updateId)};
                mDb.update("update_item", values,
                        "user_id=? AND update_id=?", args);
                return;
            }

            case 104: { // delete update item
                if (values.size() < 1) {
                    return;
                }
                if (!values.containsKey("update_id")) {
                    return;
                }
                long updateId = values.getAsLong("update_id");
                String args[] = new String[]{String.valueOf(updateId)};
                mDb.delete("update_item", "update_id=?", args);
                return;
            }

            case 105: { // save search word
                if (values.size() < 2) {
                    return;
                }
                int type = values.getAsInteger("type");
                String searchWord = values.getAsString("search_word");
                // 先把搜索词之前的记录读出来
                long id = getSearchWordId(type, searchWord);
                // getSearchWordId returns -1 when no row for this type and word exists, which
                // selects an insert. Otherwise the found row is updated in place.
                if (id == -1) {
                    mDb.insert("search_word", null, values);
                } else {
                    String args[] = new String[]{String.valueOf(id), String.valueOf(type)};
                    mDb.update("search_word", values, "id=? and type=?", args);
                }
                return;
            }

            case 106: { // clear search words
                if (values.size() < 1) {
                    return;
                }
                int type = values.getAsInteger("type");
                String searchWord = null;
                if (values.containsKey("search_word"))
                    searchWord = values.getAsString("search_word");
                String args[] = new String[]{String.valueOf(type)};
                int count;
                String condition = "type=?";
                // With no search word, every word of this type is deleted. With a word, only that
                // word is deleted.
                if (!StringUtils.isEmpty(searchWord)) {
                    args = new String[]{String.valueOf(type), searchWord};
                    condition = "type=? and search_word=?";
                }
                count = mDb.delete("search_word", condition, args);
                if (Logger.debug())
                    Logger.d("suggestion", "clearSearchWordList type = " + String.valueOf(type) + " count= " + String.valueOf(count));
                return;
            }

            case 116: { // delete ad
                if (values.size() < 1) {
                    return;
                }
                if (!values.containsKey("ad_id")) {
                    return;
                }
                long adId = values.getAsLong("ad_id");
                // Non-positive ad ids are ignored.
                if (adId <= 0) {
                    return;
                }
                doDeleteAd(adId);
                return;
            }

            case 107: { // delete article
                if (values.size() < 1) {
                    return;
                }
                if (!values.containsKey("item_id")) {
                    return;
                }
                long itemId = values.getAsLong("item_id");
                if (itemId <= 0) {
                    return;
                }
                // group_item_id defaults to 0 when absent. A negative value cancels the delete,
                // and aggr_type defaults to 0.
                long groupId = 0;
                if (values.containsKey("group_item_id")) {
                    groupId = values.getAsLong("group_item_id");
                }
                if (groupId < 0) {
                    return;
                }
                int aggrType = 0;
                if (values.containsKey("aggr_type")) {
                    aggrType = values.getAsInteger("aggr_type");
                }

                doDeleteArticle(new Article(itemId, groupId, aggrType));
                return;
            }

            case 110: { // update a category list cell
                String category = values.getAsString("category");
                int cellType = values.getAsInteger("cell_type");
                String cellId = values.getAsString("cell_id");
                if (StringUtils.isEmpty(category) || StringUtils.isEmpty(cellId)) {
                    return;
                }

                String args[] = new String[]{
                        cellId,
                        category,
                        String.valueOf(cellType)
                };

                values.remove("cell_type");
                values.remove("category");
                values.remove("cell_id");
                // After the three key columns are removed, an update runs only if some other
                // column is left to write.
                if (values.size() > 0) {
                    mDb.update("v30_category_list", values,
                            "cell_id =?  AND category =?  AND cell_type =?", args);
                }

                return;
            }

            case 111: { // delete a persistent "other" cell from the category list
                if (values.size() < 3) {
                    return;
                }
                if (!values.containsKey("category")
                        || !values.containsKey("cell_type")
                        || !values.containsKey("cell_id") ){
                    return;
                }

                String cellId = values.getAsString("cell_id");
                int cellType = values.getAsInteger("cell_type");
                String category = values.getAsString("category");
                // Only cells whose type is an "other" persistent type are deleted. Other cell
                // types are left in place even when all keys match.
                if (StringUtils.isEmpty(cellId) || StringUtils.isEmpty(category)
                        || !CellRef.isOtherPersistentType(cellType)) {
                    return;
                }

                String args[] = new String[]{
                        cellId,
                        category,
                        String.valueOf(cellType)
                };

                mDb.delete("v30_category_list",
                        "cell_id =?  AND category =?  AND cell_type =?", args);

                return;
            }
            case 115: { // save article impression into ext_json
                long groupId = values.getAsLong("group_id");
                if (groupId <= 0) {
                    return;
                }
                long itemId = 0;
                if (values.containsKey("item_id")) {
                    itemId = values.getAsLong("item_id");
                }
                long artAdId = 0;
                if (values.containsKey("art_ad_id")) {
                    artAdId = values.getAsLong("art_ad_id");
                }

                String args[] = new String[]{
                        String.valueOf(groupId),
                        String.valueOf(itemId),
                        String.valueOf(artAdId)
                };
                String field[] = new String[]{
                        "ext_json"
                };

                try {
                    // article update
                    String ext = null;
                    // The ext_json is read from the newest matching row (max_behot_time DESC,
                    // limit 1) and used as the base for the merge. Fields already stored are kept
                    // unless they are overwritten below.
                    Cursor cursor = mDb.query("v31_article",
                            field,
                            "item_id =?  AND group_item_id = ?  AND art_ad_id =? "
                            , args , null, null, "max_behot_time DESC", "1");
                    if (cursor.moveToNext()) {
                        ext = cursor.getString(0);
                    }

                    safeCloseCursor(cursor);

                    JSONObject extObj;
                    if (StringUtils.isEmpty(ext)) {
                        extObj = new JSONObject();
                    } else {
                        extObj = new JSONObject(ext);
                    }

                    // Only positive numbers and non-empty strings are merged. A zero, negative or
                    // empty value leaves the stored field as it was.
                    if (values.containsKey("impression_timestamp")) {
                        long impressionTimestamp = values.getAsLong("impression_timestamp");
                        if (impressionTimestamp > 0) {
                            extObj.put("impression_timestamp", impressionTimestamp);
                        }
                    }

                    if (values.containsKey("video_id")) {
                        String videoId = values.getAsString("video_id");
                        if (!StringUtils.isEmpty(videoId)) {
                            extObj.put("video_id", videoId);
                        }
                    }

                    if (values.containsKey("video_duration")) {
                        int duration = values.getAsInteger("video_duration");
                        if (duration > 0) {
                            extObj.put("video_duration", duration);
                        }
                    }


                    if (values.containsKey("ad_video_click_track_urls")) {
                        String urls = values.getAsString("ad_video_click_track_urls");
                        if (!StringUtils.isEmpty(urls)) {
                            extObj.put("ad_video_click_track_urls", urls);
                        }
                    }


                    if (values.containsKey("media_name")) {
                        String mediaName = values.getAsString("media_name");
                        if (!StringUtils.isEmpty(mediaName)) {
                            extObj.put("media_name", mediaName);
                        }
                    }

                    // values is cleared so the update writes only the merged ext_json column.
                    // Every row matching the three keys gets the same ext_json.
                    values.clear();
                    values.put("ext_json", extObj.toString());

                    mDb.update("v31_article", values,
                            "item_id =?  AND group_item_id = ?  AND art_ad_id =? "
                            , args);

                } catch (Exception ex) {
                    Logger.w("DBHelper", "save article impression exception: " + ex.toString());
                }
                return;
            }
            case 1: { // favor or unfavor
                /**
                 * item id must greater than zero
                 */
                Long id = values.getAsLong("item_id");
                // A missing or non-positive item_id cancels the op, as do a missing or unknown
                // op_item_type and a type with no item model.
                if (id == null || id <= 0) {
                    return;
                }
                Long groupId = 0L;
                if (values.containsKey("group_item_id")) {
                    groupId = values.getAsLong("group_item_id");
                }
                Long artAdId = 0L;
                if (values.containsKey("art_ad_id")) {
                    artAdId = values.getAsLong("art_ad_id");
                }

                Integer opItemTypeObj = values.getAsInteger("op_item_type");
                if (opItemTypeObj == null) {
                    return;
                }
                ItemType itemType = ItemType.fromValue(opItemTypeObj);
                if (itemType == null) {
                    return;
                }

                SSDBHelper.ItemModel<?> model = getItemModel(itemType);
                if (model == null) {
                    return;
                }

                String condition = null;
                String[] args = null;

                // Models keyed by tag require a non-empty tag and add "tag =?" before the id
                // match.
                if (model.getUseTagInKey()) {
                    String tag = values.getAsString("tag");
                    if (StringUtils.isEmpty(tag)) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> factor = new ArrayList<String>();
                    sb.append("tag =? AND (");

                    sb.append(" item_id = ? ");
                    factor.add(tag);
                    factor.add(String.valueOf(id));

                    // group_item_id is matched as an alternative to item_id only when it is
                    // positive.
                    if (groupId > 0) {
                        sb.append(" or group_item_id = ? ");
                        factor.add(String.valueOf(groupId));
                    }

                    // art_ad_id narrows the match only for articles and only when it is positive.
                    if (artAdId > 0 && itemType.getValue() == ItemType.ARTICLE.getValue()) {
                        // The leading "(" wraps the tag and id clauses so that art_ad_id is ANDed
                        // with the whole match. Without it, the OR in the id clause would bind
                        // more loosely than the art_ad_id test.
                        sb.insert(0, "(");
                        sb.append(") and art_ad_id = ? ");
                        factor.add(String.valueOf(artAdId));
                    }
                    sb.append(")");

                    condition = sb.toString();

                    args = factor.toArray(new String[factor.size()]);
                    // Worked example for a tagged article with group id and art ad id: the
                    // condition becomes "(tag =? AND ( item_id = ? or group_item_id = ? ) and
                    // art_ad_id = ? )" and the args are tag, id, groupId, artAdId, in the same
                    // order as the placeholders.
                    Logger.d("DBHelper", " favor or unfavor， item_id:" + groupId + "; group_id:" + id + "; tag:" + tag);
                } else {
                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> factor = new ArrayList<String>();

                    sb.append(" item_id = ? ");
                    factor.add(String.valueOf(id));

                    if (groupId > 0) {
                        sb.append(" or group_item_id = ? ");
                        factor.add(String.valueOf(groupId));
                    }

                    if (artAdId > 0 && itemType.getValue() == ItemType.ARTICLE.getValue()) {
                        // Wrapping keeps "item_id = ? or group_item_id = ?" grouped, giving "(
                        // item_id = ? or group_item_id = ? ) and art_ad_id = ?". The args are id,
                        // groupId, artAdId.
                        sb.insert(0, "(");
                        sb.append(") and art_ad_id = ? ");
                        factor.add(String.valueOf(artAdId));
                    }

                    condition = sb.toString();
                    args = factor.toArray(new String[factor.size()]);

                    Logger.d("DBHelper", "no Tag favor or unfavor， item_id:" + groupId + "; group_id:" + id);
                }

                // Only the keys used in the WHERE clause are stripped. art_ad_id stays in values,
                // so when it was passed it is also written as a column. If nothing else remains,
                // no update is issued.
                values.remove("op_item_type");
                values.remove("item_id");
                values.remove("group_item_id");
                values.remove("tag");
                if (values.size() > 0) {
                    // Nothing is written when the item type has no table name.
                    String itemTable = getItemTable(itemType);
                    if (!StringUtils.isEmpty(itemTable)) {
                        mDb.update(itemTable
                                , values, condition, args);
                    }
                }
                return;
            }
            case 12:{ // insert or replace a queued net request
                if (!values.containsKey("type")
                        || !values.containsKey("key")
                        || !values.containsKey("time")) {
                    return;
                }
                // The row is written with replace, so a conflicting row is overwritten instead of
                // the insert failing. All of type, key and time must be present before anything is
                // written.
                long result = mDb.replace("net_request_queue", null, values);
                Logger.d("NetRequestModel", "result of insert or replace:" + result +";values:" + values);
                // This case uses break rather than return, so after the replace, op 12 also
                // reaches super.processOpItem.
                break;
            }
            case 11:{ // delete a queued net request
                if (!values.containsKey("type")
                        || !values.containsKey("key")
                        || !values.containsKey("time")) {
                    return;
                }
                int type = values.getAsInteger("type");
                String key = values.getAsString("key");
                long time = values.getAsLong("time");

                String[] args = new String[]{
                        String.valueOf(type),
                        key,
                        String.valueOf(time)};
                long result = mDb.delete("net_request_queue", "type=? AND key =? AND time=? ",
                        args);
                Logger.d("NetRequestModel", "result of delete:" + result + ";values:" + values);
                return;
            }

        }
        super.processOpItem(op, values);
    }

    @Override
    public void processOpItemOther(int op, Object otherObject) {
        // When PatchProxy reports a patch for this method, the call goes to it and the body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(op), otherObject}, this, changeQuickRedirect, false, 34446,
                new Class[]{int.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(op), otherObject}, this, changeQuickRedirect, false, 34446,
                    new Class[]{int.class, Object.class}, void.class);
            return;
        }
        switch (op) {
            case 112: // save category "other" cell
                if (otherObject instanceof CellRef) {
                    CellRef cellRef = (CellRef) otherObject;
                    saveCategoryOther(cellRef);
                }
                break;
            // The message is sent only when a row with its update id is stored. A query failure
            // counts as "not stored", and a message with no target is dropped.
            case 109: // deliver the message only if its update item is stored
                if (otherObject instanceof Message) {
                    Message msg = (Message) otherObject;
                    boolean dataValid = false;
                    if (msg.obj instanceof UpdateItem) {
                        long updateId = ((UpdateItem) msg.obj).id;
                        Cursor cursor = null;
                        String args[] = new String[]{String.valueOf(updateId)};
                        try {
                            cursor = mDb.query("update_item", UPDATE_ITEM_COLUMNS,
                                    "update_id=?", args, null, null, "1");
                            if (null != cursor && cursor.moveToNext()) {
                                dataValid = true;
                            }
                        } catch (Exception ex) {
                        } finally {
                            safeCloseCursor(cursor);
                        }
                    }
                    if (dataValid && null != msg.getTarget()) {
                        msg.sendToTarget();
                    }
                }
                break;
            case 108: // reset the entry group value of a subscribe item
                if (otherObject instanceof SubscribeItem) {
                    SubscribeItem item = (SubscribeItem) otherObject;
                    // The group id is always -1 here. Only the row for this item's entry id is
                    // reset to 0.
                    String[] args = new String[]{String.valueOf(-1), String.valueOf(item.id)};
                    ContentValues cv = new ContentValues();
                    cv.put("e_int_value", 0);
                    mDb.update("v27_entry_group",
                            cv,
                            "e_group_id=? AND e_entry_id=?",
                            args);
                }
                break;
            case 122: // shrink the database
                DBShrinkHelper.triggerBackgroundShrink(this);
                break;
            case 123: // report database info
                reportDBBasicInfo();
                break;
            case 117: // save a subscribed video pgc user
                if (otherObject instanceof PgcUser) {
                    PgcUser pgcUser = (PgcUser) otherObject;
                    // modify_time is set on the caller's PgcUser object as well as on the stored
                    // row.
                    pgcUser.modifyTime = System.currentTimeMillis();

                    ContentValues cv = new ContentValues();
                    cv.put("id", pgcUser.id);
                    cv.put("modify_time", pgcUser.modifyTime);
                    cv.put("avatarUrl", pgcUser.avatarUrl);
                    cv.put("description", pgcUser.desc);
                    cv.put("name", pgcUser.name);
                    cv.put("scheme", pgcUser.scheme);
                    cv.put("user_verified", pgcUser.userVerified ? 1 : 0);
                    cv.put("extraJson", pgcUser.getExtraJson());

                    // replace overwrites any conflicting row, so saving a user again refreshes
                    // that row.
                    long result = mDb.replace(
                            "subscribed_video_pgc_user",
                            null,
                            cv);

                    Logger.d("SubscribedVideoPgcManager", "video subscribe，add data:" + result
                            + "; id:" + pgcUser.id + ",name:" + pgcUser.name);
                }
                break;
            case 118: // delete a subscribed video pgc user
                if (otherObject instanceof PgcUser) {
                    PgcUser pgcUser = (PgcUser) otherObject;
                    // The id is bound as a string argument.
                    long result = mDb.delete("subscribed_video_pgc_user",
                            "id=? ",
                            new String[]{"" + pgcUser.id});
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，delete data:" + (result > 0)
                            + "; id:" + pgcUser.id + ",name:" + pgcUser.name);
                }
                break;
            case 119: // replace all subscribed video pgc users
                if (!(otherObject instanceof List)) {
                    return;
                }

                List<PgcUser> users = (List<PgcUser>) otherObject;
                try {
                    // The delete-all and the re-inserts form one transaction. If anything throws,
                    // including a list element that is not a PgcUser, setTransactionSuccessful is
                    // skipped and endTransaction rolls back, so the old rows stay.
                    mDb.beginTransaction();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe ，start all replace");

                    // The where clause "1" matches every row, so the table is emptied before the
                    // new list is written.
                    mDb.delete("subscribed_video_pgc_user",
                            "1", null);
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，1. have delete all old datas");

                    long time = System.currentTimeMillis();
                    int i = 0;
                    for (PgcUser pgcUser: users) {
                        ContentValues cv = new ContentValues();
                        // Each user gets a distinct modify_time that falls with list position. For
                        // three users at time t the values are t, t-1 and t-2, so sorting by
                        // modify_time DESC gives back the list order.
                        pgcUser.modifyTime = time - i;
                        ++i;

                        cv.put("id", pgcUser.id);
                        cv.put("modify_time", pgcUser.modifyTime);
                        cv.put("avatarUrl", pgcUser.avatarUrl);
                        cv.put("description", pgcUser.desc);
                        cv.put("name", pgcUser.name);
                        cv.put("scheme", pgcUser.scheme);
                        cv.put("user_verified", pgcUser.userVerified ? 1 : 0);
                        cv.put("extraJson", pgcUser.getExtraJson());

                        long result = mDb.replace(
                                "subscribed_video_pgc_user",
                                null,
                                cv);

                        Logger.d("SubscribedVideoPgcManager", "video subscribe，add data:" + result
                                + "; id:" + pgcUser.id + ",name:" + pgcUser.name);
                    }

                    mDb.setTransactionSuccessful();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，2. have insert all datas");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，2. insert error");
                } finally {
                    mDb.endTransaction();
                    Logger.d("SubscribedVideoPgcManager", "video subscribe，3. insert or replace doene");
                }
                break;
            case 120: // save category "other" cell with the extra flag
                if (otherObject instanceof CellRef) {
                    saveCategoryOther((CellRef) otherObject, true);
                }
                break;
            // Ops not handled here go to the parent class.
            default:
                super.processOpItemOther(op, otherObject);
                break;
        }
    }

    /**
     * Returns 0 when the database is closed and -1 when the query fails or yields no row.
     * Otherwise it returns the number of articles with user_repin > 0.
     */
    public synchronized int queryFavorCount(String tag) {
        // When PatchProxy reports a patch for this method, its result is returned and the body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 34447, new Class[]{String.class},
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 34447,
                    new Class[]{String.class}, int.class);
        }
        if (!isDbOpen()) {
            return 0;
        }
        Cursor cursor = null;
        int count = -1;

        boolean hasTag = !StringUtils.isEmpty(tag);
        String selection = "user_repin >0";
        String[] args = null;
        // An empty or null tag counts favourites across all tags.
        if (hasTag) {
            selection = "tag=? AND " + selection;
            args = new String[]{tag};
        }

        String[] columns = new String[]{"COUNT(*)"};
        try {
            cursor = mDb.query(
                    "v31_article",
                    columns,
                    selection, args,
                    null,
                    null,
                    null,
                    null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Logger.w("DBHelper", "queryFavor exception " + ex);
        } finally {
            safeCloseCursor(cursor);
        }

        return count;
    }

}
