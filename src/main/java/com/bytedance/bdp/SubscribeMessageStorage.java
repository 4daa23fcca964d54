/*
 * Persists subscribe-message state for the current mini app in a key-value store that is opened
 * per app id, covering template data, a total limit, authorization display configs, on/off
 * switches, titles, the set of templates the user chose not to be asked about again, a last-update
 * time and user info. Every public method opens the store through getPreferences, reads or writes
 * one kind of key, and uses apply for writes. Keys are built from fixed prefixes plus a template
 * name, so the template name passed to the getters must match the one used by the setters. The
 * main switch, the per-template switches and the no-ask set are written together by
 * setTemplateSettings and removed together by clear.
 */
package com.bytedance.bdp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.JsonBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

public class SubscribeMessageStorage {
    /**
     * When PatchProxy.isSupport reports support for a method's id, every method below routes the
     * call through accessDispatch and returns its result, skipping the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in lazily by getPreferences from the running app's info. Once it is non-empty it is
     * not reloaded, so this instance stays bound to the first app id it saw.
     */
    private String appId;

    private static final String KEY_PREFIX_TEMPLATE = "template_";

    private static final String KEY_NO_ASK_TEMPLATES = "no_ask_templates";

    private static final String KEY_SUBSCRIPTION_LAST_UPDATE_TIME = "subscription_last_update_time";

    private static final String KEY_PREFIX_SWITCH = "switch_";

    private static final String KEY_MAIN_SWITCH = KEY_PREFIX_SWITCH + "main";

    private static final String KEY_PREFIX_AUTH_CONFIG = "auth_config_";

    private static final String KEY_AUTH_CONFIG_ONCE = KEY_PREFIX_AUTH_CONFIG + "once";

    private static final String KEY_AUTH_CONFIG_PERSISTENT = KEY_PREFIX_AUTH_CONFIG + "persistent";

    private static final String KEY_AUTH_CONFIG_GAME_UPDATE = KEY_PREFIX_AUTH_CONFIG + "game_update";

    private static final String KEY_TOTAL_LIMIT = "total_limit";

    private static final String KEY_PREFIX_TEMPLATE_TITLE = "title_";

    private static final String KEY_USER = "user";

    /**
     * Reads the entry at "template_" + name. It returns null when the entry is missing or empty.
     * Otherwise it parses the stored text as JSON and wraps it with the given name.
     */
    public TemplateMsgInfo getTemplate(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 7263, new Class[]{String.class}, TemplateMsgInfo.class)) {
            return (TemplateMsgInfo) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 7263, new Class[]{String.class}, TemplateMsgInfo.class);
        }
        String data = getPreferences().getString(getTemplateKey(name), "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // The name comes from the argument rather than from the stored data, so the key alone
        // identifies the template.
        return new TemplateMsgInfo(name, new JsonBuilder(data).build());
    }

    /**
     * Null input is ignored. getTemplate later parses the stored string as JSON, so the round trip
     * relies on info.toString producing that JSON text.
     */
    public void setTemplate(TemplateMsgInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 7264, new Class[]{TemplateMsgInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 7264, new Class[]{TemplateMsgInfo.class}, Void.TYPE);
            return;
        }
        if (info == null) {
            return;
        }
        getPreferences().edit().putString(getTemplateKey(info.getName()), info.toString()).apply();
    }

    /**
     * Returns null when nothing is stored or when the stored value is an empty JSON object "{}".
     * Any other text is parsed into a limit object.
     */
    public TemplateMsgLimitInfo getTotalLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7261, new Class[0], TemplateMsgLimitInfo.class)) {
            return (TemplateMsgLimitInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7261, new Class[0], TemplateMsgLimitInfo.class);
        }
        // Passing the key through getTemplateKey makes the stored key "template_total_limit",
        // which is the same entry getTemplate("total_limit") would read.
        String data = getPreferences().getString(getTemplateKey(KEY_TOTAL_LIMIT), "");
        if (!TextUtils.isEmpty(data) && !TextUtils.equals("{}", data)) {
            return new TemplateMsgLimitInfo(new JsonBuilder(data).build());
        }
        return null;
    }

    public void setTotalLimit(TemplateMsgLimitInfo limit) {
        if (PatchProxy.isSupport(new Object[]{limit}, this, changeQuickRedirect, false, 7262, new Class[]{TemplateMsgLimitInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{limit}, this, changeQuickRedirect, false, 7262, new Class[]{TemplateMsgLimitInfo.class}, Void.TYPE);
            return;
        }
        if (limit == null) {
            return;
        }
        getPreferences().edit().putString(getTemplateKey(KEY_TOTAL_LIMIT), limit.toString()).apply();
    }

    /**
     * Picks one of three stored configs and always returns an object, even when the stored string
     * is empty. Example: scene 2 with displayMode 2 reads the game_update key. Scene 1 with
     * displayMode 2 reads persistent. Scene 1 with displayMode 1 reads once.
     */
    public SubscribeAuthShowConfig getAuthConfig(int scene, int displayMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene), new Integer(displayMode)}, this, changeQuickRedirect, false, 7266, new Class[]{Integer.TYPE, Integer.TYPE}, SubscribeAuthShowConfig.class)) {
            return (SubscribeAuthShowConfig) PatchProxy.accessDispatch(new Object[]{new Integer(scene), new Integer(displayMode)}, this, changeQuickRedirect, false, 7266, new Class[]{Integer.TYPE, Integer.TYPE}, SubscribeAuthShowConfig.class);
        }
        // scene 2 takes precedence over the display mode
        String key = KEY_AUTH_CONFIG_ONCE;
        if (scene == 2) {
            key = KEY_AUTH_CONFIG_GAME_UPDATE;
        } else if (displayMode == 2) {
            key = KEY_AUTH_CONFIG_PERSISTENT;
        }
        String data = getPreferences().getString(key, "");
        return new SubscribeAuthShowConfig(new JsonBuilder(data).build());
    }

    /**
     * Uses the same key choice as getAuthConfig, so a config written here with given scene and
     * displayMode values is read back by getAuthConfig with the same values. config must be
     * non-null, since toJson is called on it.
     */
    public void setAuthConfig(int scene, int displayMode, SubscribeAuthShowConfig config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scene), new Integer(displayMode), config}, this, changeQuickRedirect, false, 7265, new Class[]{Integer.TYPE, Integer.TYPE, SubscribeAuthShowConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scene), new Integer(displayMode), config}, this, changeQuickRedirect, false, 7265, new Class[]{Integer.TYPE, Integer.TYPE, SubscribeAuthShowConfig.class}, Void.TYPE);
            return;
        }
        String key = KEY_AUTH_CONFIG_ONCE;
        if (scene == 2) {
            key = KEY_AUTH_CONFIG_GAME_UPDATE;
        } else if (displayMode == 2) {
            key = KEY_AUTH_CONFIG_PERSISTENT;
        }
        getPreferences().edit().putString(key, config.toJson().toString()).apply();
    }

    /**
     * Tells an absent main switch apart from one that is stored, which getMainSwitch cannot do
     * because it reports true in both the absent and the stored-true cases.
     */
    public boolean hasMainSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7267, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7267, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getPreferences().contains(KEY_MAIN_SWITCH);
    }

    public boolean getMainSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7268, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7268, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // An absent main switch counts as on.
        return getPreferences().getBoolean(KEY_MAIN_SWITCH, true);
    }

    public void setMainSwitch(boolean openSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Byte(openSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7269, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(openSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7269, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        getPreferences().edit().putBoolean(KEY_MAIN_SWITCH, openSwitch).apply();
    }

    public boolean getTemplateSwitch(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 7270, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 7270, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Each template's switch lives at "switch_" + name and also defaults to on when absent.
        return getPreferences().getBoolean(KEY_PREFIX_SWITCH + name, true);
    }

    public void setTemplateSwitch(String name, boolean openSwitch) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(openSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7271, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(openSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7271, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        getPreferences().edit().putBoolean(KEY_PREFIX_SWITCH + name, openSwitch).apply();
    }

    /**
     * Records a user's choice for one template. It stores the main switch as true only if no main
     * switch exists yet, so an earlier explicit false is kept. It then writes the template switch
     * and, if non-empty, the title. Last, it adds the name to the no-ask set. Each write is
     * applied separately.
     */
    public void setTemplateSettings(String name, boolean openSwitch, String title) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(openSwitch ? (byte) 1 : (byte) 0), title}, this, changeQuickRedirect, false, 7274, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(openSwitch ? (byte) 1 : (byte) 0), title}, this, changeQuickRedirect, false, 7274, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        SharedPreferences preference = getPreferences();
        if (!getPreferences().contains(KEY_MAIN_SWITCH)) {
            preference.edit().putBoolean(KEY_MAIN_SWITCH, true).apply();
        }
        preference.edit().putBoolean(KEY_PREFIX_SWITCH + name, openSwitch).apply();
        if (!TextUtils.isEmpty(title)) {
            preference.edit().putString(KEY_PREFIX_TEMPLATE_TITLE + name, title).apply();
        }
        // When the no-ask set has never been stored, the code starts a new insertion-ordered set.
        Set<String> templates = preference.getStringSet(KEY_NO_ASK_TEMPLATES, null);
        if (templates == null) {
            templates = new LinkedHashSet<>();
        }
        templates.add(name);
        preference.edit().putStringSet(KEY_NO_ASK_TEMPLATES, templates).apply();
    }

    /**
     * Returns an empty string when no title was stored for this template id.
     */
    public String getTemplateTitle(String templateId) {
        if (PatchProxy.isSupport(new Object[]{templateId}, this, changeQuickRedirect, false, 7273, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{templateId}, this, changeQuickRedirect, false, 7273, new Class[]{String.class}, String.class);
        }
        return getPreferences().getString(KEY_PREFIX_TEMPLATE_TITLE + templateId, "");
    }

    /**
     * Unlike setTemplateSettings, this stores the title even when it is empty.
     */
    public void setTemplateTitle(String templateId, String title) {
        if (PatchProxy.isSupport(new Object[]{templateId, title}, this, changeQuickRedirect, false, 7272, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{templateId, title}, this, changeQuickRedirect, false, 7272, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        getPreferences().edit().putString(KEY_PREFIX_TEMPLATE_TITLE + templateId, title).apply();
    }

    /**
     * Returns an empty insertion-ordered set when the no-ask key is absent, so callers can iterate
     * without a null check.
     */
    public Set<String> getNoAskTemplates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7276, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7276, new Class[0], Set.class);
        }
        return getPreferences().getStringSet(KEY_NO_ASK_TEMPLATES, new LinkedHashSet<>());
    }

    /**
     * Merges the given names into any stored no-ask set. When no set is stored yet, the given set
     * itself is written as the new value.
     */
    public void addNoAskTemplates(Set<String> templates) {
        if (PatchProxy.isSupport(new Object[]{templates}, this, changeQuickRedirect, false, 7275, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{templates}, this, changeQuickRedirect, false, 7275, new Class[]{Set.class}, Void.TYPE);
            return;
        }
        SharedPreferences preference = getPreferences();
        Set<String> oldTemplates = preference.getStringSet(KEY_NO_ASK_TEMPLATES, null);
        if (oldTemplates != null) {
            oldTemplates.addAll(templates);
            templates = oldTemplates;
        }
        preference.edit().putStringSet(KEY_NO_ASK_TEMPLATES, templates).apply();
    }

    /**
     * Returns 0 until refreshLastUpdateTime has run for this app.
     */
    public long getSubscriptionLastUpdateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7280, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7280, new Class[0], Long.TYPE)).longValue();
        }
        return getPreferences().getLong(KEY_SUBSCRIPTION_LAST_UPDATE_TIME, 0L);
    }

    public void refreshLastUpdateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7281, new Class[0], Void.TYPE);
        } else {
            // Stores the wall-clock time in milliseconds since the epoch.
            getPreferences().edit().putLong(KEY_SUBSCRIPTION_LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
        }
    }

    public String getUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7278, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7278, new Class[0], String.class);
        }
        // Returns an empty string when no user info has been stored.
        return getPreferences().getString(KEY_USER, "");
    }

    public void setUser(String userInfo) {
        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 7279, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 7279, new Class[]{String.class}, Void.TYPE);
            return;
        }
        getPreferences().edit().putString(KEY_USER, userInfo).apply();
    }

    /**
     * Removes the main switch, the no-ask set and the switches of the templates listed in that
     * set. Template data, titles, auth configs, the total limit, user info and the last-update
     * time are left in place.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7277, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences preference = getPreferences();
        // The loop must run before the no-ask set is removed. Otherwise getNoAskTemplates would
        // return the empty default and no template switch would be deleted.
        for (String templateId : getNoAskTemplates()) {
            preference.edit().remove(KEY_PREFIX_SWITCH + templateId).apply();
        }
        preference.edit().remove(KEY_NO_ASK_TEMPLATES).apply();
        preference.edit().remove(KEY_MAIN_SWITCH).apply();
    }

    /**
     * Builds the key for stored template data. For example, templateId "abc" gives "template_abc".
     */
    private String getTemplateKey(String templateId) {
        if (PatchProxy.isSupport(new Object[]{templateId}, this, changeQuickRedirect, false, 7259, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{templateId}, this, changeQuickRedirect, false, 7259, new Class[]{String.class}, String.class);
        }
        return KEY_PREFIX_TEMPLATE + templateId;
    }

    // Preferences are kept separately for each mini app id.
    private SharedPreferences getPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7260, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7260, new Class[0], SharedPreferences.class);
        }
        if (TextUtils.isEmpty(this.appId)) {
            this.appId = AppbrandApplicationImpl.getInst().getAppInfo().appId;
        }
        // The store name is the fixed prefix followed by the app id. For example, app id "abc"
        // opens "Subscribe_Message_abc", so each mini app's subscribe state is separate from every
        // other app's.
        return KVUtil.getSharedPreferences(AppbrandContext.getInst().getApplicationContext(), "Subscribe_Message_" + this.appId);
    }
}
