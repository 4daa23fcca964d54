package com.bytedance.bdp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A scope a mini app asks the user for: its id (the app permission type of the API infos and the
 * stored grants), its scope name (what the JS side passes and gets back), the line the permission
 * dialog shows, and the system permissions it needs once the user allowed it.
 */
public enum BdpPermission {
    USER_INFO(11, "scope.userInfo", "Use your profile (nickname and avatar)"),
    LOCATION(12, "scope.userLocation", "Get your location",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
    RECORD_AUDIO(13, "scope.record", "Use your microphone", "android.permission.RECORD_AUDIO"),
    CAMERA(14, "scope.camera", "Use your camera", "android.permission.CAMERA"),
    ADDRESS(15, "scope.address", "Use your shipping address"),
    PHONE_NUMBER(16, "scope.phoneNumber", "Use your phone number"),
    ALBUM(17, "scope.album", "Save to your photo album", "android.permission.WRITE_EXTERNAL_STORAGE"),
    SCREEN_RECORD(18, "scope.screenRecord", "Record the screen"),
    SUBSCRIBE_ASSISTANT(20, "scope.subscribeAssistant", "Send you subscription messages");

    /** Scopes that a request naming several scopes may not hold. */
    public static final List<BdpPermission> BATCH_UNSUPPORTED =
            Collections.unmodifiableList(Arrays.asList(USER_INFO, ADDRESS, PHONE_NUMBER));

    private final int id;
    private final String name;
    private final String description;
    private final String[] systemPermissions;

    BdpPermission(int id, String name, String description, String... systemPermissions) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.systemPermissions = systemPermissions.length == 0 ? null : systemPermissions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** The system permissions this scope needs, or null when it needs none. */
    public String[] getSystemPermissions() {
        return systemPermissions == null ? null : systemPermissions.clone();
    }

    public String[] getSysPermissions() {
        return getSystemPermissions();
    }

    /** The scope of this id, or null for an id no scope has. */
    public static BdpPermission getById(int id) {
        for (BdpPermission permission : values()) {
            if (permission.id == id) {
                return permission;
            }
        }
        return null;
    }

    public static BdpPermission of(int id) {
        return getById(id);
    }

    public static BdpPermission fromId(int id) {
        return getById(id);
    }

    public static BdpPermission makeFromAppPermissionType(int appPermissionType) {
        return getById(appPermissionType);
    }

    /** The scope of this scope name, or null. */
    public static BdpPermission getByName(String name) {
        for (BdpPermission permission : values()) {
            if (permission.name.equals(name)) {
                return permission;
            }
        }
        return null;
    }
}
