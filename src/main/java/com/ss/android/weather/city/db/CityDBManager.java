/*
 * Gives the app one shared handle on a city SQLite database that ships as an asset. init must run
 * first: it builds the app's databases directory path, deletes an older database file, copies the
 * asset there if it is missing, and opens it. Each query first goes through isDbOpen, which
 * retries the open while no handle is held. Before init the path is null, so opening fails inside
 * openDb's try and every query returns null. searchCity turns matching rows into a list of
 * BaseCityInfo. findSelectedCity hands back the raw cursor for an exact city-and-province match.
 */
package com.ss.android.weather.city.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.weather.city.model.BaseCityInfo;
import com.ss.android.weather.city.model.PickCityInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDBManager {

    private static final String TAG = "CalendarDBManger";

    public interface CityColumns {
        String _ID = "_id";

        String CITY_ID = "city_id";

        String CITY_NAME = "city_name";  //城市名称

        String CITY_NAME_PY = "city_name_py";

        String PROVINCE_NAME = "province_name";

        String PROVINCE_NAME_PY = "province_name_py";

        String PARENT_NAME = "parent_name";

        String PARENT_NAME_PY = "parent_name_py";

        String LONGITUDE = "longitude";

        String LATITUDE = "latitude";
    }

    /**
     * The column order here must match the PROJECTION_*_INDEX constants below, because
     * generateInfoFromCursor reads columns by position; reordering one side without the other
     * reads the wrong columns.
     */
    public final static String[] CITY_PROJECTION =
            new String[] {CityColumns._ID,
                    CityColumns.CITY_ID,
                    CityColumns.CITY_NAME,
                    CityColumns.CITY_NAME_PY,
                    CityColumns.PROVINCE_NAME,
                    CityColumns.PROVINCE_NAME_PY,
                    CityColumns.PARENT_NAME,
                    CityColumns.PARENT_NAME_PY,
                    CityColumns.LONGITUDE,
                    CityColumns.LATITUDE
            };
    public static final int PROJECTION_ID_INDEX = 0;
    public static final int PROJECTION_CITY_ID_INDEX = 1;
    public static final int PROJECTION_CITY_NAME_INDEX = 2;
    public static final int PROJECTION_CITY_NAME_PY_INDEX = 3;
    public static final int PROJECTION_PROVINCE_NAME_INDEX = 4;
    public static final int PROJECTION_PROVINCE_NAME_PY_INDEX = 5;
    public static final int PROJECTION_PARENT_NAME_INDEX = 6;
    public static final int PROJECTION_PARENT_NAME_PY_INDEX = 7;
    public static final int PROJECTION_LONGITUDE = 8;
    public static final int PROJECTION_LATITUDE = 9;
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static CityDBManager mInstance;
    private final Context mContext;
    private String mDbPath;

    private SQLiteDatabase mDb;

    private CityDBManager(Context context) {
        mContext = context;
    }

    public static CityDBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CityDBManager.class) {
                if (mInstance == null) {
                    // Only the first caller's context is kept, reduced to the application context;
                    // the context passed in later calls is ignored.
                    mInstance = new CityDBManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public void init(){
        // Assuming the data directory is "/data", this yields "/data/data/<package>/databases/",
        // ending in a separator so file names can be appended directly.
        String dateBasePath = File.separator+ "data"+Environment.getDataDirectory()
                .getAbsolutePath()+File.separator+mContext.getPackageName()+File.separator+"databases"+File.separator;
        // The copy runs before the open so that openDb finds the file on first launch.
        copyDBFile(dateBasePath);
        mDbPath = dateBasePath+"china_cities_v2.db";
        mDb = openDb(mDbPath);
    }

    // Copies the bundled city database from assets if it is not present yet
    private void copyDBFile(String dateBasePath) {
        File dir = new File(dateBasePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Runs on every init, so the older database file is removed even when the current file is
        // already in place.
        deleteOldDbs(dateBasePath);
        File IpFile = new File(dateBasePath +"china_cities_v2.db");
        // An existing file is kept as it is and is never overwritten from the asset.
        if (!IpFile.exists()) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = mContext.getResources().getAssets().open("china_cities_v2.db");
                fileOutputStream = new FileOutputStream(IpFile);
                int nRead = 0;
                byte[] b = new byte[BUFFER_SIZE];
                // read returns -1 at end of stream, and a result of 0 would also end the loop.
                while ((nRead = inputStream.read(b, 0, BUFFER_SIZE)) > 0) {
                    fileOutputStream.write(b, 0, nRead);
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                Logger.e(TAG, "copyDBFile Exception:" + e.getMessage());
                e.printStackTrace();
                // Removing the partly written file means the next init copies the asset again
                // instead of opening a truncated database.
                IpFile.delete();
            } finally {
                try{
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteOldDbs(String dateBasePath) {
        if(TextUtils.isEmpty(dateBasePath)){
            return;
        }
        File old_file = new File(dateBasePath + "china_cities.db");

        if(old_file.exists()){
            boolean result=  old_file.delete();
            Logger.d(TAG, "delteOldDbs result:"+result);
        }
    }

    private SQLiteDatabase openDb(String path) {
        SQLiteDatabase db = null;
        try {
            // A missing file is not created here, so the next init copies the asset again.
            if (new File(path).exists()) {
                db = mContext.openOrCreateDatabase(path,Context.MODE_PRIVATE, null);
            }
        } catch (Throwable t) {
            // the database could not be opened; callers handle null
        }
        return db;
    }

    /**
     * While mDb is null, each call tries to open the file again, so a failed first open can
     * recover once the file exists; a handle that has been closed is not reopened.
     */
    private boolean isDbOpen() {
        if(mDb == null) {
            mDb = openDb(mDbPath);
        }
        if (mDb == null || !mDb.isOpen()) {
            Logger.w(TAG,"can not open city db");
            return false;
        }
        return true;
    }

    public ArrayList<BaseCityInfo>  searchCity(String prefix, int maxCount){
        if(!isDbOpen()){
            return null;
        }
        try {
            // The name columns match the text anywhere, but the pinyin columns match only at the
            // start: for "bei", city_name uses "%bei%" and city_name_py uses "bei%".
            String searchCityByPre="city_name like ? or city_name_py like ? or province_name like ? or province_name_py like ? ";
            String[] searchCityParams = new String[4];
            searchCityParams[0] = "%"+prefix + "%";
            searchCityParams[1] = prefix + "%";
            searchCityParams[2] = "%"+prefix + "%";
            searchCityParams[3] = prefix + "%";
            String limitCount = null;
            // A maxCount of zero or less leaves the limit null, so every matching row is returned.
            if(maxCount > 0) {
                limitCount = String.valueOf(maxCount);
            }
            Cursor cursor = mDb.query("city", CITY_PROJECTION, searchCityByPre, searchCityParams, null, null, null, limitCount);
            // buildInfoFromCursor closes the cursor, so none is left open on this path.
            return buildInfoFromCursor(cursor);
        } catch (Exception e) {
            Logger.w(TAG,"searchCity  exception:"+e);
            // null means the query failed or the database is closed, while an empty list means no
            // city matched.
            return null;
        }

    }

    private  static ArrayList<BaseCityInfo> buildInfoFromCursor(Cursor c){
        ArrayList<BaseCityInfo> list = new ArrayList<>();
        // A null cursor gives an empty list, not null.
        if(c == null){
            Logger.e(TAG, "buildInfoFromCursor: null cursor!");
            return list;
        }
        try {
            if (c.getCount() == 0) {
                return list;
            }
            // Moving to -1 places the cursor before the first row, so the loop's first moveToNext
            // lands on row 0 and every row is read.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                list.add(generateInfoFromCursor(c));
            }
        } catch (Exception e) {
            // return whatever was read before the failure
        }  finally {
            if(c != null) {
                c.close();
            }
        }
        return list;
    }

    private static BaseCityInfo generateInfoFromCursor(Cursor cursor) {
        BaseCityInfo cityInfo = new BaseCityInfo();
        // Only names and coordinates are copied; the _id and city_id columns in the projection are
        // not read.
        cityInfo.cityNamePy = cursor.getString(PROJECTION_CITY_NAME_PY_INDEX);
        cityInfo.cityName = cursor.getString(PROJECTION_CITY_NAME_INDEX);
        cityInfo.provinceName = cursor.getString(PROJECTION_PROVINCE_NAME_INDEX);
        cityInfo.provinceNamePy = cursor.getString(PROJECTION_PROVINCE_NAME_PY_INDEX);
        cityInfo.parentName = cursor.getString(PROJECTION_PARENT_NAME_INDEX);
        cityInfo.parentNamePy = cursor.getString(PROJECTION_PARENT_NAME_PY_INDEX);
        cityInfo.longitude = cursor.getDouble(PROJECTION_LONGITUDE);
        cityInfo.latitude = cursor.getDouble(PROJECTION_LATITUDE);
        return cityInfo;
    }

    /**
     * The caller owns the returned cursor and must close it. The database check runs before the
     * null check, so a null info can still trigger an open attempt.
     */
    public Cursor findSelectedCity(PickCityInfo info){
        if(!isDbOpen()){
            return null;
        }
        if (info == null){
            return null;
        }
        String city = info.cityName;
        String province = info.provinceName;
        try {
            // Both names must match exactly; unlike searchCity, no wildcards are added.
            String search="city_name=? AND province_name=?";
            String[] params = new String[2];
            params[0] = city;
            params[1] = province;
            return mDb.query("city", CITY_PROJECTION, search, params, null, null, null, null);
        } catch (Exception e) {
            Logger.w(TAG,"getSelectedCity  exception:"+e);
            return null;
        }
    }
}
