/*
 * Validates a location API call's parameters before a subclass handles it. handleParams, which
 * subclasses cannot override, parses the call into LocationParams. A missing or mistyped longitude
 * or latitude produces an error result that goes to callback, and only calls with both coordinates
 * present reach handleLocation. name, address and scale are optional and become null when absent
 * or of another type.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LocationApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when longitude and latitude are both Numbers; name, address and scale in
     * locationParams may still be null.
     */
    public abstract void handleLocation(LocationParams locationParams, ApiInvokeInfo apiInvokeInfo);

    public LocationApiHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    /**
     * Final, so every subclass goes through the same validation; when a parameter error is found,
     * handleLocation is not called.
     */
    @Override
    public final void handleParams(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5870, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5870, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        LocationParams locationParams = new LocationParams(apiInvokeInfo);
        if (locationParams.paramError != null) {
            callback(locationParams.paramError);
        } else {
            handleLocation(locationParams, apiInvokeInfo);
        }
    }

    /**
     * Inner class, so it can only be created through a LocationApiHandler instance.
     */
    public final class LocationParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String address;
        public final Number latitude;
        public final Number longitude;
        public final String name;
        /**
         * Null when both coordinates are valid; otherwise it holds the error for the last
         * coordinate that failed.
         */
        private ApiResult paramError;
        public final Number scale;

        public LocationParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object longitudeValue = apiInvokeInfo.getParam("longitude", Number.class);
            if (longitudeValue instanceof Number) {
                this.longitude = (Number) longitudeValue;
            } else {
                this.longitude = null;
                // A null value means the parameter is absent and gives missingParam; any other
                // non-Number gives wrongParamType with the expected type 'Number'.
                ApiResult longitudeError = longitudeValue == null ? ApiErrorHelper.Companion.missingParam(apiName, "longitude") : ApiErrorHelper.Companion.wrongParamType(apiName, "longitude", "Number");
                this.paramError = longitudeError;
            }
            Object latitudeValue = apiInvokeInfo.getParam("latitude", Number.class);
            if (latitudeValue instanceof Number) {
                this.latitude = (Number) latitudeValue;
            } else {
                this.latitude = null;
                // If both coordinates fail, this error replaces the longitude error: a missing
                // longitude and a string latitude report only wrongParamType for latitude.
                ApiResult latitudeError = latitudeValue == null ? ApiErrorHelper.Companion.missingParam(apiName, "latitude") : ApiErrorHelper.Companion.wrongParamType(apiName, "latitude", "Number");
                this.paramError = latitudeError;
            }
            // Optional fields: a value of the wrong type becomes null without producing an error.
            Object nameValue = apiInvokeInfo.getParam("name", String.class);
            if (nameValue instanceof String) {
                this.name = (String) nameValue;
            } else {
                this.name = null;
            }
            Object addressValue = apiInvokeInfo.getParam("address", String.class);
            if (addressValue instanceof String) {
                this.address = (String) addressValue;
            } else {
                this.address = null;
            }
            Object scaleValue = apiInvokeInfo.getParam("scale", Number.class);
            if (scaleValue instanceof Number) {
                this.scale = (Number) scaleValue;
            } else {
                this.scale = null;
            }
        }
    }
}
