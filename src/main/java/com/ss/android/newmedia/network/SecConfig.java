/*
 * Keeps the security SDK informed of device identity and network state, and reports install events
 * to it. getIns builds the singleton lazily; construction registers it as a global settings
 * observer and registers a connectivity broadcast receiver with the application. On each log
 * config update with a non-empty device id, it passes did and iid to the SDK and reports "install"
 * when the stored last version code differs from the current one. The other observer callbacks do
 * nothing.
 */
package com.ss.android.newmedia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.BaseAppData;
import com.ss.sys.ces.out.ISdk;
import com.ss.sys.ces.out.StcSDKFactory;

import org.json.JSONObject;

public class SecConfig implements IGlobalSettingObserver {
    private static volatile SecConfig ins;

    /**
     * Created at field initialisation so it exists before the constructor registers it.
     */
    private NetChangeReceiver mNetChangeReceiver = new NetChangeReceiver();

    private SecConfig() {
        ObserverManager.register(IGlobalSettingObserver.class, this);
        AbsApplication.getInst().registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static SecConfig getIns() {
        if (ins == null) {
            synchronized (SecConfig.class) {
                if (ins == null) {
                    ins = new SecConfig();
                }
            }
        }
        return ins;
    }

    @Override
    public void onLogConfigUpdate() {
        try {
            String did = AppLogNewUtils.getDid();
            // With no device id nothing is sent, and the install check is skipped until a later
            // update.
            if (!StringUtils.isEmpty(did)) {
                Logger.d("AntiSec", "init start");
                ISdk SDK = getSDK();
                String iid = AppLogNewUtils.getIid();
                if (iid == null) {
                    iid = "";
                }
                SDK.setParams(did, iid);
                // Any difference between the stored last version code and the current version code
                // counts as an install.
                boolean install = (BaseAppData.inst().getLastVersionCode() != AbsApplication.getInst().getVersionCode());
                if (install) {
                    report(AbsApplication.getInst(), "install");
                    Logger.d("AntiSec", "init install");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private ISdk getSDK() {
        return StcSDKFactory.getSDK(AbsApplication.getInst(), BaseAppData.inst().getAppContext().getAid());
    }

    /**
     * Does nothing for a null context; a null or empty event is reported as "". Calling it may
     * create the singleton and so register its observer and receiver.
     */
    public static void report(Context context, String event) {
        if (context != null) {
            ISdk SDK = getIns().getSDK();
            if (!TextUtils.isEmpty(event)) {
                SDK.reportNow(event);
            } else {
                SDK.reportNow("");
            }
        }
    }

    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            if (intent == null) {
                return;
            }
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    // Each connectivity broadcast pushes the current availability to the SDK;
                    // errors are only printed.
                    getSDK().setNetwork(NetworkUtils.isNetworkAvailable(context));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void checkSettingChanges(boolean isActive) {
    }

    @Override
    public void onAccountRefresh() {
    }

    @Override
    public boolean onGetAppData(JSONObject jsonObject) {
        // Always returns false.
        return false;
    }

    @Override
    public void onGetUserData(JSONObject jsonObject) {
    }

    @Override
    public void onLoadData(SharedPreferences sharedPreferences) {
    }

    @Override
    public void onSaveData(SharedPreferences.Editor editor) {
    }

    @Override
    public void onSettingisOk() {

    }
}
