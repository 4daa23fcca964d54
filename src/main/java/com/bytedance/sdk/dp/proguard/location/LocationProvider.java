/*
 * Base for location providers. Subclasses must declare support, name, type, permissions and
 * context, while address, province, city, permission need and enabled state default to null or
 * false.
 */
package com.bytedance.sdk.dp.proguard.location;

import android.content.Context;
import android.location.Address;

/**
 * 地址定位提供者
 */
public abstract class LocationProvider {

    LocationInfo locator = new com.bytedance.sdk.adtnc.provider.AdTNCDefaultProvider();

    public abstract boolean isSupported();

    public abstract String getProviderName();

    public abstract int getType();

    public Address getAddress(Context context) {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    /**
     * 返回所需权限列表
     */
    public abstract String[] getPermissions();

    public boolean isPermissionRequired() {
        return false;
    }

    /**
     * 是否可定位
     */
    public boolean isLocationEnabled() {
        return false;
    }

    /**
     * 业务上下文
     */
    public abstract Context getContext();

    /**
     * Because this is final, a provider exposes its locator only when it overrides
     * isLocationEnabled to return true; otherwise callers get null.
     */
    public final LocationInfo getLocationInfo() {
        return isLocationEnabled() ? locator : null;
    }
}
