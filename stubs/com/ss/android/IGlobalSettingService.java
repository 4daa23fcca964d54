/*
 * Stand-in for the maker's settings SDK interface (not served by any registry), written from the
 * app's callers: where modules read the app settings the server sent, tell the app's hint
 * listeners (badges, red dots) to refresh, and reach the app's settings and item databases.
 */
package com.ss.android;

import android.content.SharedPreferences;

import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;

import org.json.JSONObject;

public interface IGlobalSettingService {
    JSONObject getAppSetting();

    SharedPreferences getAppSettingSp();

    void notifyAppHintListeners();

    JSONObject getUserSettingData();

    int getAllowNetwork();

    void addSettingItem(String key, int value);

    void setNeedSave();

    int getLastVersionCode();

    String getAppId();

    void setNightMode(boolean nightMode);

    /** A stand-in item for the comments of the id. */
    SpipeItem fakeSpipeItem4Comment(ItemIdInfo info, ItemType type);

    /** The database of the items of the type (null: the app's main one). */
    SSDBHelper getDBHelper(ItemType type);

    void updateItemActionExtra(int action, SpipeItem item);
}
