/*
 * Creates and migrates the SQLite file that CityPickerDBManger reads and writes. The framework
 * calls onCreate for a new file, which builds the full table including parent_name. It calls
 * onUpgrade when the stored version is below DB_VERSION; a version-1 file only gains the
 * parent_name column, so existing rows keep their data.
 */
package com.ss.android.weather.city.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.common.utility.Logger;

public class CityPickerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes the framework call onUpgrade on existing files, so any further
     * schema change needs a matching step there.
     */
    private static final int DB_VERSION = 2;
    private static final String TAG = "CityPickerDatabaseHelper";

    public static final int WEATHER_DATA_VERSION_V0 = 0;
    public static final int WEATHER_DATA_VERSION_V1 = 1;

    /**
     * Column names come from CityPickerDBManger.Columns, and _id autoincrements, so deleted ids
     * are not reused.
     */
    private static final String CreateCITYTable = "CREATE TABLE IF NOT EXISTS "
            + ConstantConfig.CITY_PICKER_TABLE_NAME + " ("
            + CityPickerDBManger.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CityPickerDBManger.Columns.CITYINDEX + " INTEGER,"
            + CityPickerDBManger.Columns.CITYNAME + " TEXT,"
            + CityPickerDBManger.Columns.PROVINCENAME + " TEXT,"
            + CityPickerDBManger.Columns.ISLOCATION + " INTEGER NOT NULL DEFAULT 0,"
            + CityPickerDBManger.Columns.UPDATETIME + " INTEGER,"
            + CityPickerDBManger.Columns.CITYWEATHER + " TEXT, "
            + CityPickerDBManger.Columns.DATA + " TEXT, "
            + CityPickerDBManger.Columns.PARENTNAME + " TEXT )";

    public CityPickerDatabaseHelper(Context context) {
        super(context, ConstantConfig.CITY_PICKER_DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CreateCITYTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A file created at version 1 lacks parent_name; without this step, queries using
        // PROJECTION would fail on such a file.
        if (oldVersion < 2) {
            Logger.d(TAG, "onUpgrade add parent column");
            final String newColumn = CityPickerDBManger.Columns.PARENTNAME + " TEXT";
            db.execSQL("ALTER TABLE " + ConstantConfig.CITY_PICKER_TABLE_NAME + " ADD COLUMN " + newColumn);
        }
    }
}
