/*
 * Base for the location-choosing API handlers. handleInvoke reads latitude and longitude from the
 * invocation into LocationParams and passes them, with the invocation, to the subclass's
 * handleLocationApi, or sends the stored fallback result instead if one is set. LocationBuilder
 * gathers a name, address and coordinates into a JsonDataWrapper for the result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ChooseLocationApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fluent builder: each setter stores its value and returns the same builder, so calls chain
     * from create() to toParams().
     */
    public static final class LocationBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String address;
        private Number latitude;
        private Number longitude;
        private String name;

        private LocationBuilder() {
        }

        public static LocationBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7227, new Class[0], LocationBuilder.class)) {
                return (LocationBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7227, new Class[0], LocationBuilder.class);
            }
            return new LocationBuilder();
        }

        public final LocationBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        public final LocationBuilder setLatitude(Number latitude) {
            this.latitude = latitude;
            return this;
        }

        public final LocationBuilder setLongitude(Number longitude) {
            this.longitude = longitude;
            return this;
        }

        public final LocationBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Writes all four keys every time, and a field whose setter was never called is passed as
         * null. Each call builds a new wrapper, so one builder can produce several.
         */
        public final JsonDataWrapper toParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7228, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7228, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("name", this.name);
            jsonDataWrapper.put("address", this.address);
            jsonDataWrapper.put("latitude", this.latitude);
            jsonDataWrapper.put("longitude", this.longitude);
            return jsonDataWrapper;
        }
    }

    /**
     * Not static, so it needs an enclosing handler; handleInvoke creates it from its own instance.
     */
    public final class LocationParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult fallback;

        /**
         * Null when the latitude parameter is absent or not a Double, for example if getParam
         * returns a string.
         */
        public final Double latitude;

        public final Double longitude;

        /**
         * The constructor sets no fallback, so handleInvoke reaches handleLocationApi and the
         * subclass must handle null coordinates itself.
         */
        public LocationParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            Object latitudeParam = apiInvokeInfo.getParam("latitude", Double.class);
            if (latitudeParam instanceof Double) {
                this.latitude = (Double) latitudeParam;
            } else {
                this.latitude = null;
            }
            Object longitudeParam = apiInvokeInfo.getParam("longitude", Double.class);
            if (longitudeParam instanceof Double) {
                this.longitude = (Double) longitudeParam;
            } else {
                this.longitude = null;
            }
        }
    }

    public ChooseLocationApiBase(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    public abstract void handleLocationApi(LocationParams locationParams, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7226, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7226, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        LocationParams locationParams = new LocationParams(apiInvokeInfo);
        // A non-null fallback means the parameters were rejected. The subclass is then skipped and
        // only that result is returned.
        if (locationParams.fallback == null) {
            handleLocationApi(locationParams, apiInvokeInfo);
        } else {
            callbackResult(locationParams.fallback);
        }
    }
}
