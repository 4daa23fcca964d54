/*
 * Holds one configuration source's settings. Name, url, path and the enabled flag can be changed
 * after construction, while secure, tag and extra are set only by a constructor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ConfigOptions implements ConfigSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String url;
    private String path;
    private boolean enabled;
    private final boolean secure;
    private final String tag;
    private String extra;

    public ConfigOptions() {
        // Mask 7 sets bits 1, 2 and 4, so every argument falls back: secure becomes false, and tag
        // and extra become null.
        this(false, null, null, 7);
    }

    public ConfigOptions(boolean secure, String tag, String extra) {
        this.secure = secure;
        this.tag = tag;
        this.extra = extra;
    }

    // Bits of mask select which arguments fall back to their defaults
    public ConfigOptions(boolean secure, String tag, String extra, int mask) {
        // For example, mask 2 keeps the given secure and extra but replaces tag with null, and
        // mask 0 keeps all three.
        this((mask & 1) != 0 ? false : secure, (mask & 2) != 0 ? null : tag, (mask & 4) != 0 ? null : extra);
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    public final String getName() {
        return this.name;
    }
}
