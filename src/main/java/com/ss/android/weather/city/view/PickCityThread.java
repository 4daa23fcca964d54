/*
 * Loads the list of pickable cities from the CityPickerDBManger singleton on a worker thread. When
 * the thread runs, it sends the result to the handler it was given as a MSG_LOAD_CITY_RESULT
 * message with the list in obj. The database read happens off the handler's thread, and the list
 * is delivered on that thread.
 */
package com.ss.android.weather.city.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.PickCityInfo;

import java.util.List;

/**
 * 类描述：用于从数据库中获取城市列表的线程
 * <p>
 * Worker thread for load city List
 */
public class PickCityThread extends ThreadPlus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Handler mHandler;
    private final Context mContext;
    private CityPickerDBManger mDbManager;
    /**
     * The handler should check for this what code and cast obj to List<PickCityInfo>.
     */
    public static final int MSG_LOAD_CITY_RESULT = 10000;

    public PickCityThread(Handler handler, Context context) {
        mHandler = handler;
        // Stores the application context rather than the one passed in, so the thread does not
        // keep a short-lived context alive.
        mContext = context.getApplicationContext();
        mDbManager = CityPickerDBManger.getInstance();

    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57562,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57562,
                    new Class[0], void.class);
            return;
        }
        getPickCityList();
    }

    //获取城市列表并发送给Handler
    private void getPickCityList(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57563,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57563,
                    new Class[0], void.class);
            return;
        }
        // Runs on this worker thread, so the database query does not block the handler's thread.
        List<PickCityInfo> result = mDbManager.getPickCities();
        // obtainMessage sets mHandler as the target, so the message is processed on that handler's
        // looper.
        Message msg = mHandler.obtainMessage(MSG_LOAD_CITY_RESULT);
        // The list is passed on exactly as the manager returned it, with no null or empty check.
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

}
