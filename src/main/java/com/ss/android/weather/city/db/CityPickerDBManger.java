/*
 * Stores the user's picked cities in one SQLite table and keeps their display order in the
 * city_index column. A single lazily built instance opens the database through
 * CityPickerDatabaseHelper. Every method that touches the table is synchronized on that instance
 * and first checks that the database is open; on trouble it logs and returns -1, null or an empty
 * list instead of throwing. Inserting a city at a positive index, or deleting one through
 * deleteCityItem, shifts the index of every row at or after that slot. getPickCities reloads the
 * mCities cache, and closeDB retires the instance so the next getInstance builds a fresh one.
 */
package com.ss.android.weather.city.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.article.common.ICityPickerDBManager;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.city.model.BaseCityInfo;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityPickerDBManger implements ICityPickerDBManager<PickCityInfo> {
    private static final String TAG = "CalendarDBManger";
    public static final String DATA_KEY_LONGITUDE = "longitude";
    public static final String DATA_KEY_LATITUDE = "latitude";
    /**
     * These names are also used by CityPickerDatabaseHelper's CREATE TABLE, so renaming one
     * changes the schema and breaks existing database files.
     */
    public interface Columns {
        String _ID = "_id";
        String CITYINDEX = "city_index";
        String CITYNAME = "city_name";
        String PROVINCENAME = "province_name";
        String ISLOCATION = "isLocation";
        String CITYWEATHER = "city_weather";
        String UPDATETIME = "update_time";
        String DATA = "data";
        String PARENTNAME = "parent_name";
    }

    public static final int PROJECTION_ID_INDEX = 0;
    public static final int PROJECTION_CITYINDEX_INDEX = 1;
    public static final int PROJECTION_CITYNAME_INDEX = 2;
    public static final int PROJECTION_PROVINCENAME_INDEX = 3;
    public static final int PROJECTION_ISLOCATION_INDEX = 4;
    public static final int PROJECTION_CITYWEATHER_INDEX = 5;
    public static final int PROJECTION_DATA_INDEX = 6;
    public static final int PROJECTION_PARENTNAME_INDEX = 7;

    public static final String[] PROJECTION = new String[]{Columns._ID, Columns.CITYINDEX
            , Columns.CITYNAME, Columns.PROVINCENAME, Columns.ISLOCATION, Columns.CITYWEATHER, Columns.DATA, Columns.PARENTNAME};

    private final Context mContext;
    /**
     * Ascending city_index makes getPickCities return cities in display order.
     */
    private static final String QUERY_ORDER_BY = Columns.CITYINDEX + " ASC";
    /**
     * The field is volatile so the unlocked first check in getInstance never sees a half-built
     * instance.
     */
    private static volatile CityPickerDBManger mInstance = null;
    private SQLiteDatabase mDb;
    /**
     * Once closeDatabase sets this, isDbOpen returns false for good, so a closed instance never
     * reopens the file.
     */
    private volatile boolean mClosed = false;
    private static final Object mLock = new Object();

    /**
     * This list is replaced by getPickCities and setPickCityList, and is empty until one of them
     * runs.
     */
    private List<PickCityInfo> mCities = new ArrayList<>();

    /**
     * This does nothing when the city manager setting is off. Otherwise it loads cities only if
     * either weather style setting is non-zero, reading them through the shared instance rather
     * than this object.
     */
    @Override
    public void initWeatherModels(Context context) {
        if(!AppData.inst().getAppSettings().isCityManagerEnable()) {
            return ;
        }

        if(AppData.inst().getOnceAppSettings().getWeatherStyle() != 0 || AppData.inst().getOnceAppSettings().getLeftWeatherStyle() != 0) {
            List<PickCityInfo> cityInfoList = CityPickerDBManger.getInstance().getPickCities();
            WeatherDataManager.getInst(context).initWeatherModels(cityInfoList);
        }
    }

    /**
     * This uses double-checked locking on the class and builds the instance with the application
     * context.
     */
    public static CityPickerDBManger getInstance() {
        if (mInstance == null) {
            synchronized (CityPickerDBManger.class) {
                if (mInstance == null) {
                    mInstance = new CityPickerDBManger(AbsApplication.getAppContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * closeDatabase runs before the reference is cleared, so callers still holding the old
     * instance get the closed state rather than a dangling handle.
     */
    public static void closeDB() {
        synchronized (mLock) {
            if (null != mInstance) {
                mInstance.closeDatabase();
                mInstance = null;
            }
        }
    }

    /**
     * This is called only from synchronized methods. If the constructor's open failed and left mDb
     * null, it retries the open here, unless the instance has been closed.
     */
    private boolean isDbOpen() {
        if (mClosed) {
            return false;
        }

        if (null == mDb) {
            mDb = openDb(mContext);
        }

        if (null != mDb && mDb.isOpen()) {
            return true;
        } else {
            Logger.w(TAG, "db not establish and open");
            return false;
        }
    }

    /**
     * mClosed is set before closing, so even if close throws, the instance still refuses all later
     * work.
     */
    private synchronized void closeDatabase() {
        mClosed = true;
        try {
            if (null != mDb && mDb.isOpen()) {
                mDb.close();
                mDb = null;
            }
        } catch (Throwable throwable) {
            Logger.w(TAG, "closeDatabase error: " + throwable);
        }
    }

    /**
     * Any error is swallowed and null is returned; isDbOpen then reports the database as not open
     * and retries on the next call.
     */
    private SQLiteDatabase openDb(Context context) {
        try {
            return new CityPickerDatabaseHelper(context).getWritableDatabase();
        } catch (Throwable throwable){
        }
        return null;
    }

    /**
     * The database opens eagerly here. A null result is allowed and is handled lazily by isDbOpen.
     */
    private CityPickerDBManger(Context context) {
        this.mContext = context;
        mDb = openDb(context);
    }

    public synchronized void insertCityItem(PickCityInfo cityInfo) {
        if (!isDbOpen()) {
            return;
        }
        try {
            final ContentValues cv = new ContentValues();
            cv.put(Columns.CITYINDEX, cityInfo.cityIndex);
            cv.put(Columns.CITYNAME, cityInfo.cityName);
            cv.put(Columns.PROVINCENAME, cityInfo.provinceName);
            cv.put(Columns.ISLOCATION, cityInfo.isLocation);
            cv.put(Columns.CITYWEATHER, cityInfo.cityWeather);
            cv.put(Columns.UPDATETIME, System.currentTimeMillis());
            cv.put(Columns.DATA, getJSONExtra(cityInfo));
            cv.put(Columns.PARENTNAME, cityInfo.parentName);

            // before insert clean old location data
            if (cityInfo.isLocation > 0) {
                // Rows are matched on the same isLocation value, so at most one row per location
                // flag value survives the insert.
                mDb.delete(ConstantConfig.CITY_PICKER_TABLE_NAME, Columns.ISLOCATION + "=?", new String[]{String.valueOf(cityInfo.isLocation)});
            }
            // For rows indexed 1, 2 and 3, inserting at 2 first moves the old 2 and 3 to 3 and 4,
            // so the new row takes 2 without a duplicate. Location rows and index 0 skip the
            // shift.
            if (cityInfo.cityIndex > 0 && cityInfo.isLocation == 0) {
                updateCityIndexs(cityInfo.cityIndex, true);
            }
            // The returned row id is ignored, and failures are only logged.
            mDb.insert(ConstantConfig.CITY_PICKER_TABLE_NAME, null, cv);
        } catch (Exception e) {
            Logger.w(TAG, "insert city pick item e:" + e);
        }
    }

    /**
     * Rows whose index is greater than or equal to cityIndex move up by one when isAdd is true,
     * and down by one otherwise. After deleting index 2 from rows 1, 2 and 3, the remaining 1 and
     * 3 become 1 and 2.
     */
    public synchronized void updateCityIndexs(int cityIndex, boolean isAdd) {
        if (!isDbOpen()) {
            return;
        }
        try {
            String sql = "";
            if (isAdd) {
                sql = "update " + ConstantConfig.CITY_PICKER_TABLE_NAME + " set " + Columns.CITYINDEX + " = " + Columns.CITYINDEX + " + 1 where " + Columns.CITYINDEX + " >= ? ";
            } else {
                sql = "update " + ConstantConfig.CITY_PICKER_TABLE_NAME + " set " + Columns.CITYINDEX + " = " + Columns.CITYINDEX + " - 1 where " + Columns.CITYINDEX + " >= ? ";
            }
            if (!TextUtils.isEmpty(sql)) {
                mDb.execSQL(sql, new String[]{String.valueOf(cityIndex)});
            }
        } catch (Exception e) {
            Logger.w(TAG, "insert city pick item e:" + e);
        }
    }

    /**
     * The caller's values and WHERE clause are passed straight through. The method returns the
     * number of rows changed, or -1 when the database is closed or the update threw.
     */
    public synchronized int updateCity(ContentValues contentValues, String selectSQL, String[] selectionArgs) {
        if (!isDbOpen()) {
            return -1;
        }
        int id = -1;
        try {
            id = mDb.update(ConstantConfig.CITY_PICKER_TABLE_NAME, contentValues, selectSQL, selectionArgs);
        } catch (Exception e) {
            Logger.w(TAG, "update city pick  e:" + e);
        }
        return id;
    }

    /**
     * Rows are matched on city name plus province name, not on _id, so every row with that pair
     * gets the weather and a new update_time. A null city returns -1.
     */
    public synchronized int updateCityWeather(BaseCityInfo cityItem, String weather) {
        if (!isDbOpen() || null == cityItem) {
            return -1;
        }
        int id = -1;
        try {
            final ContentValues cv = new ContentValues();
            cv.put(Columns.CITYWEATHER, weather);
            cv.put(Columns.UPDATETIME, System.currentTimeMillis());
            String selectSQL = Columns.CITYNAME + "=? AND " + Columns.PROVINCENAME + "=?";
            String[] selectionArgs = new String[]{cityItem.cityName, cityItem.provinceName};

            id = mDb.update(ConstantConfig.CITY_PICKER_TABLE_NAME, cv, selectSQL, selectionArgs);
        } catch (Exception e) {
            Logger.w(TAG, "update city weather  e:" + e);
        }
        return id;
    }

    /**
     * This sets one row's index by _id without shifting the others, so the caller must keep the
     * indexes distinct.
     */
    public synchronized int updateCityIndex(int id, int cityIndex) {
        if (!isDbOpen()) {
            return -1;
        }
        int updateId = -1;
        try {
            final ContentValues cv = new ContentValues();
            cv.put(Columns.CITYINDEX, cityIndex);
            updateId = mDb.update(ConstantConfig.CITY_PICKER_TABLE_NAME, cv, Columns._ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Logger.w(TAG, "update city pick  e:" + e);
        }
        return updateId;
    }

    /**
     * The caller owns the returned cursor and must close it. Null means the database is closed or
     * the query threw; HAVING is always null.
     */
    public synchronized Cursor queryCity(String[] projection, String selection,
                                         String[] selectionArgs, String groupBy, String orderBy) {

        Cursor cursor = null;
        if (!isDbOpen()) {
            return null;
        }
        try {
            cursor = mDb.query(ConstantConfig.CITY_PICKER_TABLE_NAME, projection, selection,
                    selectionArgs, groupBy, null, orderBy);
        } catch (Exception e) {
            Logger.w(TAG, "query city pick e:" + e);
        }
        return cursor;
    }

    /**
     * Returns the number of rows deleted, or -1 when the database is not open or the delete threw.
     */
    public synchronized int deleteCity(String select, String[] selectionArgs) {
        if (!isDbOpen()) {
            return -1;
        }
        int deleteId = -1;
        try {
            // A null select deletes every row in the table.
            deleteId = mDb.delete(ConstantConfig.CITY_PICKER_TABLE_NAME, select, selectionArgs);
        } catch (Exception e) {
            Logger.w(TAG, "delete event item e:" + e);
        }
        return deleteId;
    }

    /**
     * The shift uses the caller's cityIndex, not the deleted row's stored value. It runs only when
     * a row was actually removed and the index is positive.
     */
    public synchronized int deleteCityItem(int id, int cityIndex) {
        if (!isDbOpen()) {
            return -1;
        }
        int deleteId = -1;
        try {
            deleteId = mDb.delete(ConstantConfig.CITY_PICKER_TABLE_NAME, Columns._ID + "=?", new String[]{String.valueOf(id)});
            if (deleteId > 0 && cityIndex > 0) {
                updateCityIndexs(cityIndex, false);
            }
        } catch (Exception e) {
            Logger.w(TAG, "delete event item e:" + e);
        }
        return deleteId;
    }

    /**
     * If the database is closed, queryCity returns null and the cache becomes an empty list.
     */
    public synchronized List<PickCityInfo> getPickCities() {
        Cursor cursor = queryCity(PROJECTION, null, null, null, QUERY_ORDER_BY);
        mCities = buildCitiesFromCursor(cursor);
        return mCities;
    }

    /**
     * This returns the cached list as it stands, without reading the database.
     */
    public synchronized List<PickCityInfo> getPickCityList() {
        return mCities;
    }

    public synchronized void setPickCityList(List<PickCityInfo> pickCityList) {
        mCities = pickCityList;
    }

    /**
     * The cursor is always closed here. If a row throws, the exception is swallowed and only the
     * rows read before it are returned.
     */
    private ArrayList<PickCityInfo> buildCitiesFromCursor(Cursor cursor) {
        ArrayList<PickCityInfo> cities = new ArrayList<>();

        if (cursor == null) {
            Logger.e(TAG, "buildCitiesFromCursor: null cursor!");
            return cities;
        }

        try {
            if (cursor.getCount() == 0) {
                return cities;
            }

            // Rewinding to -1 makes the first moveToNext land on the first row, whatever position
            // the cursor was left at.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                PickCityInfo event = generateEventFromCursor(cursor);
                cities.add(event);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cities;
    }

    /**
     * Builds a city from the current row of the cursor.
     */
    private PickCityInfo generateEventFromCursor(Cursor cursor) {
        PickCityInfo cityInfo = new PickCityInfo();
        if (null != cursor) {
            // Columns are read by PROJECTION position, so the cursor must come from a query that
            // uses PROJECTION.
            cityInfo._id = cursor.getInt(PROJECTION_ID_INDEX);
            cityInfo.cityIndex = cursor.getInt(PROJECTION_CITYINDEX_INDEX);
            cityInfo.cityName = cursor.getString(PROJECTION_CITYNAME_INDEX);
            cityInfo.parentName = cursor.getString(PROJECTION_PARENTNAME_INDEX);
            cityInfo.provinceName = cursor.getString(PROJECTION_PROVINCENAME_INDEX);
            cityInfo.isLocation = cursor.getInt(PROJECTION_ISLOCATION_INDEX);
            cityInfo.cityWeather = cursor.getString(PROJECTION_CITYWEATHER_INDEX);

            parseJSONExtra(cityInfo, cursor);
        }
        return cityInfo;
    }

    /**
     * This builds a location city without touching the database. forceUpdate picks
     * Utils.getDefaultLocation, otherwise Utils.getSysDefaultLocation, and the weather JSON comes
     * from WeatherDataManager. The index is 0, a slot that the shifts in insertCityItem and
     * deleteCityItem leave alone.
     */
    public PickCityInfo getLocatedPickCityInfoWithWeather(boolean forceUpdate) {
        PickCityInfo city;
        if (forceUpdate) {
            city = Utils.getDefaultLocation();
        } else {
            city = Utils.getSysDefaultLocation();
        }
        city.cityWeather = WeatherDataManager.getInst(mContext).getCityWeatherJson("");
        city.cityIndex = 0;
        return city;
    }

    /**
     * Longitude and latitude go into the data column as JSON; a null city yields an empty JSON
     * object. If put rejects a NaN or infinite value, the error is logged and the object is
     * returned without that key.
     */
    private String getJSONExtra(PickCityInfo cityInfo) {
        JSONObject jsonObject = new JSONObject();
        if (null != cityInfo) {
            try {
                jsonObject.put(DATA_KEY_LONGITUDE, cityInfo.longitude);
                jsonObject.put(DATA_KEY_LATITUDE, cityInfo.latitude);

            } catch (Throwable throwable) {
                Logger.e(TAG, "getJSONExtra", throwable);
            }
        }
        return jsonObject.toString();
    }

    /**
     * When the data column is empty, the coordinates stay as they were. When a key is missing,
     * optDouble yields NaN. Malformed JSON is only logged.
     */
    private void parseJSONExtra(PickCityInfo cityInfo, Cursor cursor) {
        if(null == cityInfo || null == cursor) {
            return ;
        }
        String jsonString = cursor.getString(PROJECTION_DATA_INDEX);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                cityInfo.longitude = jsonObject.optDouble(DATA_KEY_LONGITUDE);
                cityInfo.latitude = jsonObject.optDouble(DATA_KEY_LATITUDE);
            } catch (Throwable throwable) {
                Logger.e(TAG, "parseJSONExtra", throwable);
            }
        }
    }
}
