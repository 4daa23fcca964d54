/*
 * Holds action-related settings from the app's global settings flow and routes item actions to the
 * database. The single instance registers itself as an IGlobalSettingObserver when first created,
 * so the settings framework drives it. onLoadData restores the repost hint, impression policy and
 * comment-hint flag from shared preferences, onGetAppData takes fresh values from server data and
 * reports whether anything changed, and onSaveData writes the hint and policy back.
 * getAllowImpressionRecorder reads the stored policy as a bit mask, and the save and confirm
 * methods pass actions to the SSDBHelper supplied by IGlobalSettingService, doing nothing when
 * that service or helper is absent.
 */
package com.ss.android.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.IGlobalSettingService;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.SpipeItem;

import org.json.JSONObject;

public class ActionGlobalSetting implements IGlobalSettingObserver {
    protected static final String KEY_COMMENT_HINT_SHOWED = "comment_hint_showed";
    protected static final String KEY_IMPRESSION_POLICY = "impression_policy";
    protected static final String KEY_REPOST_INPUT_HINT = "repost_input_hint";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ActionGlobalSetting ins;
    /**
     * Current in-memory value of the comment hint flag; mPersistCommentHintShowed mirrors what was
     * last written to preferences so redundant writes can be skipped.
     */
    protected boolean mCommentHintShowed = false;
    /**
     * -1 means no policy received, which allows every impression; 0 blocks all; positive values
     * are a bit mask read by getAllowImpressionRecorder.
     */
    protected int mImpressionPolicy = -1;
    protected boolean mPersistCommentHintShowed = false;
    protected String mRepostInputHint;

    private ActionGlobalSetting() {
        // Runs only through getIns, so registration happens once per created instance; after that
        // the observer callbacks below are invoked by the settings framework.
        ObserverManager.register(IGlobalSettingObserver.class, this);
    }

    public static ActionGlobalSetting getIns() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 32805, new Class[0], ActionGlobalSetting.class)) {
            return (ActionGlobalSetting) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 32805, new Class[0], ActionGlobalSetting.class);
        }
        // Created lazily on first use, which is also the moment observer registration takes place.
        if (ins == null) {
            ins = new ActionGlobalSetting();
        }
        return ins;
    }

    public String getRepostInputHint() {
        return this.mRepostInputHint;
    }

    /**
     * Left empty: this observer reacts only to app data and to the load and save callbacks.
     */
    public void checkSettingChanges(boolean success) {
    }

    public void onGetUserData(JSONObject data) {
    }

    public boolean onGetAppData(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32813, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32813, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean changed = false;
        String hint = data.optString(KEY_REPOST_INPUT_HINT);
        // StringUtils.equal compares the hints by value, so resending an unchanged hint does not
        // mark the settings as changed.
        if (!StringUtils.equal(hint, this.mRepostInputHint)) {
            this.mRepostInputHint = hint;
            changed = true;
        }
        // A missing key yields -1, resetting the policy to allow everything; for example a stored
        // 5 with the key absent sets the policy to -1 and changed to true.
        int impressionPolicy = data.optInt(KEY_IMPRESSION_POLICY, -1);
        if (impressionPolicy != this.mImpressionPolicy) {
            this.mImpressionPolicy = impressionPolicy;
            changed = true;
        }
        // True when either value differs, which signals the caller that the settings need saving.
        return changed;
    }

    public void onSaveData(Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 32814, new Class[]{Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 32814, new Class[]{Editor.class}, Void.TYPE);
            return;
        }
        // The comment-hint flag is not written here; saveCommentHintShowed persists it separately.
        editor.putString(KEY_REPOST_INPUT_HINT, this.mRepostInputHint);
        editor.putInt(KEY_IMPRESSION_POLICY, this.mImpressionPolicy);
    }

    public void onLoadData(SharedPreferences data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32815, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32815, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        this.mPersistCommentHintShowed = data.getBoolean(KEY_COMMENT_HINT_SHOWED, false);
        // Both copies start from the stored value, so a later saveCommentHintShowed with the same
        // value writes nothing.
        this.mCommentHintShowed = this.mPersistCommentHintShowed;
        // Null and -1 are the same defaults the fields hold before any data arrives.
        this.mRepostInputHint = data.getString(KEY_REPOST_INPUT_HINT, null);
        this.mImpressionPolicy = data.getInt(KEY_IMPRESSION_POLICY, -1);
    }

    public void onLogConfigUpdate() {
    }

    public void onSettingisOk() {
    }

    public void onAccountRefresh() {
    }

    public void saveCommentHintShowed(Context context, boolean showed) {
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(showed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32806, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(showed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32806, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mCommentHintShowed = showed;
        // The in-memory flag always updates, but preferences are touched only when the value
        // differs from the last persisted one, and apply writes asynchronously.
        // mPersistCommentHintShowed is updated even when no service is available to write it.
        if (showed != this.mPersistCommentHintShowed) {
            this.mPersistCommentHintShowed = showed;
            IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
            if (service != null) {
                Editor editor = service.getAppSettingSp().edit();
                editor.putBoolean(KEY_COMMENT_HINT_SHOWED, this.mPersistCommentHintShowed);
                SharedPrefsEditorCompat.apply(editor);
            }
        }
    }

    public boolean getAllowImpressionRecorder(int type, String typeText) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), typeText}, this, changeQuickRedirect, false, 32807, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type), typeText}, this, changeQuickRedirect, false, 32807, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if (this.mImpressionPolicy < 0) {
            return true;
        } else {
            if (this.mImpressionPolicy == 0) {
                return false;
            }
            boolean z;
            // Type 1 uses bit 2 for typeText starting with "subject_" and bit 1 otherwise; type 2
            // uses bit 4; type 3 uses bit 8 for "dongtai" and bit 16 otherwise; type 4 uses bit
            // 32; type 5 uses bit 64; other types are always allowed. With policy 5 (1 + 4): type
            // 1 "news" is true, type 1 "subject_x" false, type 2 true, type 3 false, type 9 true.
            switch (type) {
                case 1:
                    // A null typeText is treated as non-subject and tested against bit 1.
                    if (typeText != null && typeText.startsWith("subject_")) {
                        if ((this.mImpressionPolicy & 2) > 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        return z;
                    } else if ((this.mImpressionPolicy & 1) > 0) {
                        return true;
                    } else {
                        return false;
                    }
                case 2:
                    if ((this.mImpressionPolicy & 4) > 0) {
                        return true;
                    }
                    return false;
                case 3:
                    if ("dongtai".equals(typeText)) {
                        if ((this.mImpressionPolicy & 8) > 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        return z;
                    } else if ((this.mImpressionPolicy & 16) > 0) {
                        return true;
                    } else {
                        return false;
                    }
                case 4:
                    if ((this.mImpressionPolicy & 32) > 0) {
                        return true;
                    }
                    return false;
                case 5:
                    if ((this.mImpressionPolicy & 64) > 0) {
                        return true;
                    }
                    return false;
                default:
                    return true;
            }
        }
    }

    public void saveItemActionV3(ItemActionV3 action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 32808, new Class[]{ItemActionV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 32808, new Class[]{ItemActionV3.class}, Void.TYPE);
            return;
        }
        // The V3 save and confirm methods request the helper with a null item type, unlike
        // saveItemAction, which passes the item's own type.
        IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
        if (service != null) {
            SSDBHelper helper = service.getDBHelper(null);
            if (helper != null) {
                helper.saveItemActionV3(action);
            }
        }
    }

    public void saveItemActionV3(ItemActionV3 action, SpipeItem cell) {
        if (PatchProxy.isSupport(new Object[]{action, cell}, this, changeQuickRedirect, false, 32809, new Class[]{ItemActionV3.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, cell}, this, changeQuickRedirect, false, 32809, new Class[]{ItemActionV3.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
        if (service != null) {
            SSDBHelper helper = service.getDBHelper(null);
            if (helper != null) {
                helper.saveItemActionV3(action, cell);
            }
        }
    }

    public void confirmItemActionV3(ItemActionV3 action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 32810, new Class[]{ItemActionV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 32810, new Class[]{ItemActionV3.class}, Void.TYPE);
            return;
        }
        IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
        if (service != null) {
            SSDBHelper helper = service.getDBHelper(null);
            if (helper != null) {
                helper.confirmItemActionV3(action);
            }
        }
    }

    public void saveItemAction(int action, long groupId, SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Long(groupId), spipeItem}, this, changeQuickRedirect, false, 32811, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Long(groupId), spipeItem}, this, changeQuickRedirect, false, 32811, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
        if (service != null) {
            // Actions 18 and 19 also update item extra data through the service, before the
            // database save.
            if (action == 18 || action == 19) {
                service.updateItemActionExtra(action, spipeItem);
            }
            // spipeItem is dereferenced here, so it must be non-null whenever the service is
            // available.
            SSDBHelper helper = service.getDBHelper(spipeItem.mItemType);
            if (helper != null) {
                helper.saveItemAction(action, groupId, spipeItem);
            }
        }
    }

    public void confirmItemAction(int action, long groupId, SpipeItem cell, boolean confirmed) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Long(groupId), cell, Byte.valueOf(confirmed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32812, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Long(groupId), cell, Byte.valueOf(confirmed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32812, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        IGlobalSettingService service = ServiceManager.getService(IGlobalSettingService.class);
        if (service != null) {
            // cell must be non-null once the service exists; a missing helper skips the
            // confirmation silently.
            SSDBHelper helper = service.getDBHelper(cell.mItemType);
            if (helper != null) {
                helper.confirmItemAction(action, groupId, cell, confirmed);
            }
        }
    }
}
