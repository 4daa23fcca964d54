/*
 * Builds the parameter payload for a banner. create returns an empty builder, setBannerId records
 * the id, and build stores it under the key bannerId in a JsonDataWrapper, which it returns
 * wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BannerRequestBuilder {
    /**
     * Hot-patch hook from Robust: while a patch is installed, each PatchProxy.isSupport check
     * below passes the call to the patch and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer bannerId;

    private BannerRequestBuilder() {
    }

    public static BannerRequestBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1886, new Class[0], BannerRequestBuilder.class)) {
            return (BannerRequestBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1886, new Class[0], BannerRequestBuilder.class);
        }
        return new BannerRequestBuilder();
    }

    public BannerRequestBuilder setBannerId(Integer num) {
        this.bannerId = num;
        return this;
    }

    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1887, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1887, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
        jsonDataWrapper.put("bannerId", this.bannerId);
        return new EmptyDataStore(jsonDataWrapper);
    }
}
