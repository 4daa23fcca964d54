package com.bytedance.bdp;

/**
 * The desktop shortcut of one mini app: its id, label, icon, the host activity class that opens it
 * and the schema that activity is started with.
 */
public class ShortcutEntity {
    private final String appId;
    private final String appName;
    private final String icon;
    private final String className;
    private final String schema;

    private ShortcutEntity(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.icon = builder.icon;
        this.className = builder.className;
        this.schema = builder.schema;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getClassName() {
        return className;
    }

    public String getSchema() {
        return schema;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private String icon;
        private String className;
        private String schema;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder className(String className) {
            this.className = className;
            return this;
        }

        public Builder schema(String schema) {
            this.schema = schema;
            return this;
        }

        public ShortcutEntity build() {
            return new ShortcutEntity(this);
        }
    }
}
