/*
 * Holds feedback-related settings in one process-wide instance: the user's contact info, the time
 * of the last full feedback fetch, and a new-reply flag. The instance registers itself as a
 * global-setting observer when it is first built. onLoadData then fills the contact info and fetch
 * time from the app settings preferences, and onSaveData writes the contact info back. The two
 * persisting setters update their field and, when the global setting service is available, write
 * the value to the same preferences; setHasNewFeedback instead notifies the service's app hint
 * listeners. The remaining observer callbacks are empty, and onGetAppData returns false.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.IGlobalSettingService;

import org.json.JSONObject;

public class FeedBackGlobalSetting implements IGlobalSettingObserver {

    protected static final String KEY_LAST_GET_ALL_FEEDBACK_TIME = "last_get_all_feedback_time";
    protected static final String KEY_CONTACT_INFO = "contact_info";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty until onLoadData or saveContactInfo sets it.
     */
    protected String mContactInfo = "";   // 联系方式
    /**
     * 0 means no fetch time has been loaded or stored yet.
     */
    protected long mLastGetAllFeedbackTime = 0;    // 上次获取全量反馈的时间
    /**
     * Kept only in memory and never written to preferences, so a new instance starts at false.
     */
    protected boolean mHasNewFeedback = false; // 是否有新回复

    private static FeedBackGlobalSetting ins;

    /**
     * Synchronized so that concurrent first calls create, and register, only one instance.
     */
    public static synchronized FeedBackGlobalSetting getIns() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49648, new Class[0], FeedBackGlobalSetting.class)) {
            return (FeedBackGlobalSetting) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49648, new Class[0], FeedBackGlobalSetting.class);
        }

        if (ins == null) {
            ins = new FeedBackGlobalSetting();
        }
        return ins;
    }

    /**
     * Private, so the only instance comes from getIns and observer registration happens once, on
     * the first getIns call.
     */
    private FeedBackGlobalSetting() {
        ObserverManager.register(IGlobalSettingObserver.class, this);
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public void saveContactInfo(String contact) {
        if (PatchProxy.isSupport(new Object[]{contact}, this, changeQuickRedirect, false, 49649, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contact}, this, changeQuickRedirect, false, 49649, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The field is set even when the service is unavailable; the value then lives only in
        // memory until onSaveData writes it out.
        mContactInfo = contact;
        IGlobalSettingService globalSettingService = ServiceManager.getService(IGlobalSettingService.class);
        if (globalSettingService != null) {
            SharedPreferences.Editor editor = globalSettingService.getAppSettingSp().edit();
            editor.putString(KEY_CONTACT_INFO, mContactInfo);
            SharedPrefsEditorCompat.apply(editor);
        }
    }

    public long getLastGetAllFeedbackTime() {
        return mLastGetAllFeedbackTime;
    }

    /**
     * Uses the same write path as saveContactInfo, storing the time as a long under
     * KEY_LAST_GET_ALL_FEEDBACK_TIME.
     */
    public void setLastGetAllFeedbackTime(long time, Context context) {
        mLastGetAllFeedbackTime = time;
        IGlobalSettingService globalSettingService = ServiceManager.getService(IGlobalSettingService.class);
        if (globalSettingService != null) {
            SharedPreferences.Editor editor = globalSettingService.getAppSettingSp().edit();
            editor.putLong(KEY_LAST_GET_ALL_FEEDBACK_TIME, mLastGetAllFeedbackTime);
            SharedPrefsEditorCompat.apply(editor);
        }
    }

    public void setHasNewFeedback(boolean hasNew) {
        // The boolean is passed to the patch dispatcher as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49650, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49650, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        mHasNewFeedback = hasNew;
        IGlobalSettingService gs = ServiceManager.getService(IGlobalSettingService.class);
        // Listeners are notified only after the field is set, so any listener reading the flag
        // sees the new value.
        if (gs != null)
            gs.notifyAppHintListeners();
    }


    @Override
    public void onSettingisOk() {
    }

    @Override
    public void checkSettingChanges(boolean isForceUpdate) {
    }

    @Override
    public void onAccountRefresh() {
    }

    @Override
    public void onLogConfigUpdate() {

    }

    @Override
    public void onSaveData(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 49651, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 49651, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }

        // Only the contact info is written here; the fetch time is persisted solely through its
        // setter.
        editor.putString(KEY_CONTACT_INFO, mContactInfo);
    }

    @Override
    public void onLoadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 49652, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 49652, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }

        // Missing keys fall back to "" and 0, the same values the fields start with.
        mContactInfo = sp.getString(KEY_CONTACT_INFO, "");
        mLastGetAllFeedbackTime = sp.getLong(KEY_LAST_GET_ALL_FEEDBACK_TIME, 0);
    }

    @Override
    public boolean onGetAppData(JSONObject data) {
        // Ignores the data and always returns false.
        return false;
    }

    @Override
    public void onGetUserData(JSONObject data) {

    }
}
