/*
 * Shows a short toast reading "event:" plus the event name, using the application from EPSettings;
 * both overloads ignore the params.
 */
package com.bytedance.pangolin.empower.applog;

import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.bdp.bdpbase.util.SysToastAdapter;
import com.bytedance.pangolin.empower.EPSettings;

import org.json.JSONObject;

public class EventToaster {
    public void showEvent(String event, Bundle params) {
        showToast("event:"+event);
    }

    public void showEvent(String event, JSONObject params) {
        showToast("event:"+event);
    }

    private void showToast(String text){
        SysToastAdapter.makeText(EPSettings.INSTANCE.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

}
