package com.ss.android.article.base.app;
import android.content.Context;
import android.content.SharedPreferences;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mAbArchitectureType;
    private boolean mIsNewUser = true;
    protected int mFirstVersionCode = 0;
    public HashMap<String, Integer> mChannel_refresh_conf = new HashMap<>();
    public HashMap<String, Boolean> mChannel_last_read_conf = new HashMap<>();

    @Override
    public void tryInitWithActivityContext(Context context) {
        // When a Robust patch is registered for this method, the patched body runs instead and
        // everything below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33666, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33666, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context instanceof AbsSplashActivity) {
            boolean z;
            // A stored last version code of 0 marks a first install, so only then are the first
            // version code and the first start time recorded.
            if (getLastVersionCode() == 0) {
                z = true;
            } else {
                z = false;
            }
            this.mIsNewUser = z;
            if (this.mIsNewUser) {
                this.mFirstVersionCode = this.mAppContext.getVersionCode();
                SharedPreferences.Editor edit = getSharedPreferences(this.mContext).edit();
                edit.putInt("first_version_code", this.mFirstVersionCode);
                // The first start time is written once; a positive stored value is never
                // overwritten.
                if (getAppFirstStartTime() <= 0) {
                    edit.putLong("app_first_start_time", System.currentTimeMillis());
                }
                SharedPrefsEditorCompat.apply(edit);
            }
            tryInitConcernArchitecture();
        }
        // The parent runs for every context, after the new-user state has been set.
        super.tryInitWithActivityContext(context);
    }

    private void tryInitConcernArchitecture() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33667, new Class[0], Void.TYPE);
        } else if ((getAbFlag() & 1) > 0) {
            i = 1;
        }
        if (i != 0) {
            this.mAbArchitectureType = 2;
            ConcernTypeConfig.resetInit();
        }
    }

    /**
     * Returns null for an empty string, an empty array or unparsable JSON; blank entries are
     * dropped, so ["a","","b"] gives [a, b].
     */
    private List<String> extractHostList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33668, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33668, new Class[]{String.class}, List.class);
        } else if (StringUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                if (length <= 0) {
                    return null;
                }
                List<String> arrayList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    String string = jSONArray.getString(i);
                    if (!StringUtils.isEmpty(string)) {
                        arrayList.add(string);
                    }
                }
                return arrayList;
            } catch (Exception e) {
                return null;
            }
        }
    }

    private void extractChannelConfig(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 33669, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 33669, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (jSONObject != null) {
            // Only the "hotsoon" entry is read; missing fields store 0 and false, replacing
            // earlier values.
            JSONObject optJSONObject = jSONObject.optJSONObject("hotsoon");
            if (optJSONObject != null) {
                this.mChannel_refresh_conf.put("hotsoon", Integer.valueOf(optJSONObject.optInt("auto_refresh_interval")));
                this.mChannel_last_read_conf.put("hotsoon", Boolean.valueOf(optJSONObject.optBoolean("show_last_read")));
            }
        }
    }
}
