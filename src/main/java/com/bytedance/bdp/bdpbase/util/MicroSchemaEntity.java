package com.bytedance.bdp.bdpbase.util;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mini-app schema, {@code sslocal://microapp?version=v2&app_id=...&start_page=...&query={json}&bdp_log={json}...}
 * ({@code microgame} for a game): parsed into its parts, and built back with {@link #toSchema()}.
 * Parameters the schema names but this class does not model stay in {@link #getCustomFields()}.
 */
public class MicroSchemaEntity {
    private static final String[] MODELLED = {"version", "app_id", "start_page", "query", "scene", "version_type",
            "token", "bdp_log", "referer_info", "meta"};

    public enum AppType {
        MICROAPP("microapp"), MICROGAME("microgame");

        private final String name;

        AppType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        static AppType fromHost(String host) {
            for (AppType type : values()) {
                if (type.name.equals(host)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum VersionType {
        current, latest, audit, preview
    }

    /** Whether a schema carries launch_from, and where: in bdp_log (as meant) or as a bare parameter. */
    public enum LaunchFromCheck {
        OK("ok"), NOT_IN_BDP_LOG("not_in_bdp_log"), MISSING("missing");

        private final String name;

        LaunchFromCheck(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Whether a schema carries ttid, and where. */
    public enum TtidCheck {
        OK("ok"), NOT_IN_BDP_LOG("not_in_bdp_log"), MISSING("missing");

        private final String name;

        TtidCheck(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Whether a schema carries a non-empty scene. */
    public enum SceneCheck {
        OK("ok"), EMPTY("empty"), MISSING("missing");

        private final String name;

        SceneCheck(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Whether a schema carries its bdpsum parameter. */
    public enum BdpsumCheck {
        OK("ok"), MISSING("missing");

        private final String name;

        BdpsumCheck(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final AppType host;
    private final String appId;
    private final String path;
    private final String scene;
    private final VersionType versionType;
    private final String token;
    private final String meta;
    private final Map<String, Object> query;
    private final Map<String, Object> bdpLog;
    private final Map<String, Object> refererInfo;
    private final Map<String, Object> customFields;

    protected MicroSchemaEntity(Builder builder) {
        this.host = builder.host;
        this.appId = builder.appId;
        this.path = builder.path;
        this.scene = builder.scene;
        this.versionType = builder.versionType;
        this.token = builder.token;
        this.meta = builder.meta;
        this.query = builder.query;
        this.bdpLog = builder.bdpLog;
        this.refererInfo = builder.refererInfo;
        this.customFields = builder.customFields;
    }

    /** The parsed schema, or null when it is no mini-app schema (host microapp / microgame, with app_id). */
    public static MicroSchemaEntity parseFromSchema(String schema) {
        Builder builder = new Builder();
        return fill(schema, builder) ? builder.build() : null;
    }

    protected static boolean fill(String schema, Builder builder) {
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        Uri uri = Uri.parse(schema);
        AppType host = AppType.fromHost(uri.getHost());
        String appId = uri.getQueryParameter("app_id");
        if (host == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        builder.appType(host).appId(appId).path(uri.getQueryParameter("start_page"))
                .scene(uri.getQueryParameter("scene")).token(uri.getQueryParameter("token"))
                .meta(uri.getQueryParameter("meta"))
                .query(toMap(uri.getQueryParameter("query")))
                .launchParams(toMap(uri.getQueryParameter("bdp_log")))
                .refererInfo(toMap(uri.getQueryParameter("referer_info")));
        String versionType = uri.getQueryParameter("version_type");
        if (!TextUtils.isEmpty(versionType)) {
            try {
                builder.versionType(VersionType.valueOf(versionType));
            } catch (IllegalArgumentException e) {
                builder.versionType(VersionType.current);
            }
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!isModelled(name)) {
                builder.addCustomField(name, uri.getQueryParameter(name));
            }
        }
        return true;
    }

    private static boolean isModelled(String name) {
        for (String modelled : MODELLED) {
            if (modelled.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> toMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String paramOf(String schema, String name, boolean inBdpLog) {
        if (TextUtils.isEmpty(schema)) {
            return null;
        }
        Uri uri = Uri.parse(schema);
        if (!inBdpLog) {
            return uri.getQueryParameter(name);
        }
        Map<String, Object> bdpLog = toMap(uri.getQueryParameter("bdp_log"));
        Object value = bdpLog == null ? null : bdpLog.get(name);
        return value == null ? null : value.toString();
    }

    public static LaunchFromCheck checkLaunchFrom(String schema) {
        if (!TextUtils.isEmpty(paramOf(schema, "launch_from", true))) {
            return LaunchFromCheck.OK;
        }
        return TextUtils.isEmpty(paramOf(schema, "launch_from", false)) ? LaunchFromCheck.MISSING : LaunchFromCheck.NOT_IN_BDP_LOG;
    }

    public static TtidCheck checkTTid(String schema) {
        if (!TextUtils.isEmpty(paramOf(schema, "ttid", true))) {
            return TtidCheck.OK;
        }
        return TextUtils.isEmpty(paramOf(schema, "ttid", false)) ? TtidCheck.MISSING : TtidCheck.NOT_IN_BDP_LOG;
    }

    public static SceneCheck checkScene(String schema) {
        String scene = paramOf(schema, "scene", false);
        return scene == null ? SceneCheck.MISSING : scene.isEmpty() ? SceneCheck.EMPTY : SceneCheck.OK;
    }

    public static BdpsumCheck checkBdpsum(String schema) {
        return TextUtils.isEmpty(paramOf(schema, "bdpsum", false)) ? BdpsumCheck.MISSING : BdpsumCheck.OK;
    }

    /** The schema string of this entity (parameters in a fixed order), or null without host or app id. */
    public String toSchema() {
        if (host == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme("sslocal").authority(host.getName())
                .appendQueryParameter("version", "v2").appendQueryParameter("app_id", appId);
        append(builder, "start_page", path);
        append(builder, "query", query);
        append(builder, "scene", scene);
        append(builder, "version_type", versionType == null ? null : versionType.name());
        append(builder, "token", token);
        append(builder, "bdp_log", bdpLog);
        append(builder, "referer_info", refererInfo);
        append(builder, "meta", meta);
        if (customFields != null) {
            for (Map.Entry<String, Object> entry : customFields.entrySet()) {
                append(builder, entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    private static void append(Uri.Builder builder, String name, Object value) {
        if (value instanceof Map) {
            value = new JSONObject((Map<?, ?>) value).toString();
        }
        if (value != null) {
            builder.appendQueryParameter(name, value.toString());
        }
    }

    public void addCustomField(String name, Object value) {
        customFields.put(name, value);
    }

    public AppType getHost() {
        return host;
    }

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getScene() {
        return scene;
    }

    public VersionType getVersionType() {
        return versionType;
    }

    public String getToken() {
        return token;
    }

    public String getMeta() {
        return meta;
    }

    public Map<String, Object> getQuery() {
        return query;
    }

    public Map<String, Object> getBdpLog() {
        return bdpLog;
    }

    public Map<String, Object> getRefererInfo() {
        return refererInfo;
    }

    public Map<String, Object> getCustomFields() {
        return customFields;
    }

    /** launch_from of bdp_log, else the bare parameter. */
    public String getLaunchFrom() {
        Object value = bdpLog == null ? null : bdpLog.get("launch_from");
        if (value == null) {
            value = customFields.get("launch_from");
        }
        return value == null ? null : value.toString();
    }

    public String getLocation() {
        Object value = bdpLog == null ? null : bdpLog.get("location");
        return value == null ? null : value.toString();
    }

    public String getTechType() {
        Object value = customFields.get("tech_type");
        return value == null ? null : value.toString();
    }

    public boolean isPreviewVersion() {
        return versionType == VersionType.preview;
    }

    public boolean isAudit() {
        return versionType == VersionType.audit;
    }

    public boolean isLocalTest() {
        return versionType != null && versionType != VersionType.current;
    }

    public static class Builder {
        AppType host = AppType.MICROAPP;
        String appId;
        String path;
        String scene;
        VersionType versionType;
        String token;
        String meta;
        Map<String, Object> query;
        Map<String, Object> bdpLog;
        Map<String, Object> refererInfo;
        final Map<String, Object> customFields = new LinkedHashMap<>();

        public Builder appType(AppType appType) {
            this.host = appType;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder versionType(VersionType versionType) {
            this.versionType = versionType;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder meta(String meta) {
            this.meta = meta;
            return this;
        }

        public Builder query(Map<String, Object> query) {
            this.query = query;
            return this;
        }

        /** The launch parameters that travel in bdp_log (launch_from, location, ttid...). */
        public Builder launchParams(Map<String, Object> launchParams) {
            this.bdpLog = launchParams;
            return this;
        }

        public Builder bdpLog(Map<String, Object> bdpLog) {
            return launchParams(bdpLog);
        }

        public Builder refererInfo(Map<String, Object> refererInfo) {
            this.refererInfo = refererInfo;
            return this;
        }

        public Builder addCustomField(String name, Object value) {
            this.customFields.put(name, value);
            return this;
        }

        public MicroSchemaEntity build() {
            return new MicroSchemaEntity(this);
        }
    }
}
