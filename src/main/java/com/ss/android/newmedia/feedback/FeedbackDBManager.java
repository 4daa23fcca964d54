package com.ss.android.newmedia.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of the feedback conversation: one row per message, the service's tip (type 2)
 * among them, so the screen shows what was fetched before while it asks for newer ones.
 */
public class FeedbackDBManager {

    private static final String DB_NAME = "feedback.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "feedback";
    private static final int TYPE_TIP = 2;
    private static final String[] COLUMNS = {"item_id", "type", "content", "timestamp", "avatar_url",
            "image_url", "width", "height", "links"};

    private static FeedbackDBManager sInstance;

    private final SQLiteOpenHelper mHelper;

    private FeedbackDBManager(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (item_id INTEGER, type INTEGER, content TEXT,"
                        + " timestamp INTEGER, avatar_url TEXT, image_url TEXT, width INTEGER, height INTEGER,"
                        + " links TEXT, PRIMARY KEY (item_id, type))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public static synchronized FeedbackDBManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new FeedbackDBManager(app != null ? app : context);
        }
        return sInstance;
    }

    public static synchronized void closeDB() {
        if (sInstance != null) {
            sInstance.mHelper.close();
            sInstance = null;
        }
    }

    /** The newest stored message id (max) or the oldest (min); 0 when none is stored. */
    public synchronized long getMaxMinId(boolean max) {
        Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT " + (max ? "MAX" : "MIN")
                + "(item_id) FROM " + TABLE + " WHERE type != ?", new String[]{String.valueOf(TYPE_TIP)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public synchronized void clearData() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized void insertFeedbackItemList(List<FeedbackItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (FeedbackItem item : items) {
                if (item.type == TYPE_TIP) {
                    db.delete(TABLE, "type = ?", new String[]{String.valueOf(TYPE_TIP)});
                }
                ContentValues values = new ContentValues();
                values.put("item_id", item.item_id);
                values.put("type", item.type);
                values.put("content", item.content);
                values.put("timestamp", item.timestamp);
                values.put("avatar_url", item.avatar_url);
                values.put("image_url", item.image_url);
                values.put("width", item.width);
                values.put("height", item.height);
                values.put("links", item.linksToJson().toString());
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored messages (not the tip) with ids in (minId, maxId), a bound of 0 or less left open,
     * by id in the given order (" DESC", or ascending for null), at most count (all for -1).
     */
    public synchronized List<FeedbackItem> getFeedbackItemList(long maxId, long minId, int count, String order) {
        StringBuilder where = new StringBuilder("type != ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(TYPE_TIP));
        if (maxId > 0) {
            where.append(" AND item_id < ?");
            args.add(String.valueOf(maxId));
        }
        if (minId > 0) {
            where.append(" AND item_id > ?");
            args.add(String.valueOf(minId));
        }
        String orderBy = "item_id" + (" DESC".equals(order) ? " DESC" : " ASC");
        Cursor c = mHelper.getReadableDatabase().query(TABLE, COLUMNS, where.toString(),
                args.toArray(new String[0]), null, null, orderBy, count > 0 ? String.valueOf(count) : null);
        List<FeedbackItem> items = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                items.add(read(c));
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** The service's tip, or null. */
    public synchronized FeedbackItem getTipItem() {
        Cursor c = mHelper.getReadableDatabase().query(TABLE, COLUMNS, "type = ?",
                new String[]{String.valueOf(TYPE_TIP)}, null, null, null, "1");
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    private static FeedbackItem read(Cursor c) {
        FeedbackItem item = new FeedbackItem(c.getLong(0));
        item.type = c.getInt(1);
        item.content = c.getString(2);
        item.timestamp = c.getLong(3);
        item.avatar_url = c.getString(4);
        item.image_url = c.getString(5);
        item.width = c.getInt(6);
        item.height = c.getInt(7);
        try {
            item.feedbackLinks = FeedbackItem.parseLinks(new JSONArray(c.getString(8)));
        } catch (Exception e) {
            item.feedbackLinks = null;
        }
        return item;
    }
}
