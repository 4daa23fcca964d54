/*
 * Base for location API handlers. invoke wraps each ApiInvokeInfo in a TypeParams that reads the
 * optional string parameter "type". If TypeParams carries an error, invoke sends it back through
 * callbackResult; otherwise it hands the params to the subclass's handleRequest. Because invoke is
 * final, subclasses implement only handleRequest and cannot change this parse-then-dispatch order.
 * LocationResultBuilder shapes the reply, putting coordinates, accuracies, speed and city into a
 * ParamMap2 under fixed keys.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LocationApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs only after parameter parsing produced no error; the subclass receives both the parsed
     * params and the raw invocation.
     */
    public abstract void handleRequest(TypeParams typeParams, ApiInvokeInfo apiInfo);

    public LocationApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    @Override
    public final void invoke(ApiInvokeInfo apiInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInfo}, this, changeQuickRedirect, false, 4288, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInfo}, this, changeQuickRedirect, false, 4288, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        TypeParams params = new TypeParams(apiInfo);
        // A non-null error short-circuits: the error result is delivered through callbackResult
        // and handleRequest is not called for this invocation.
        if (params.error != null) {
            callbackResult(params.error);
        } else {
            handleRequest(params, apiInfo);
        }
    }

    public final class TypeParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read by invoke in the outer class; a non-null value makes the request answer with this
         * result instead of being handled.
         */
        private ApiResult error;
        /**
         * Null when the caller omitted "type" or passed a value that is not a string.
         */
        public final String type;

        public TypeParams(ApiInvokeInfo invokeInfo) {
            invokeInfo.getApiName();
            // The value is still checked with instanceof even though String.class is passed, so a
            // missing or non-string "type" leaves type null instead of throwing
            // ClassCastException.
            Object urlObj = invokeInfo.getParam("type", String.class);
            if (urlObj instanceof String) {
                this.type = (String) urlObj;
            } else {
                this.type = null;
            }
        }
    }

    /**
     * Builder for a location reply; Number fields accept any numeric box, such as Integer or
     * Double, and are passed through unchanged.
     */
    public static final class LocationResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Number accuracy;
        private Number altitude;
        private String city;
        private Number horizontalAccuracy;
        private Number latitude;
        private Number longitude;
        private Number speed;
        private Number verticalAccuracy;

        private LocationResultBuilder() {
        }

        /**
         * Static factory and the only way to get an instance, since the constructor is private.
         */
        public static LocationResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4289, new Class[0], LocationResultBuilder.class)) {
                return (LocationResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4289, new Class[0], LocationResultBuilder.class);
            }
            return new LocationResultBuilder();
        }

        public LocationResultBuilder setAccuracy(Number accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public LocationResultBuilder setCity(String city) {
            this.city = city;
            return this;
        }

        /**
         * Each call creates a new ParamMap2 from the current fields, so the builder can be changed
         * and built again. Unset fields are passed as null. For example,
         * create().setLatitude(30.5).setCity("X").build() puts latitude=30.5 and city=X, with null
         * for the other six keys.
         */
        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4290, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4290, new Class[0], ParamMap2.class);
            }
            ParamMap2 paramMap = new ParamMap2();
            paramMap.put("latitude", this.latitude);
            paramMap.put("longitude", this.longitude);
            paramMap.put("altitude", this.altitude);
            paramMap.put("accuracy", this.accuracy);
            paramMap.put("verticalAccuracy", this.verticalAccuracy);
            paramMap.put("horizontalAccuracy", this.horizontalAccuracy);
            paramMap.put("speed", this.speed);
            paramMap.put("city", this.city);
            return paramMap;
        }

        public LocationResultBuilder setAltitude(Number altitude) {
            this.altitude = altitude;
            return this;
        }

        public LocationResultBuilder setHorizontalAccuracy(Number horizontalAccuracy) {
            this.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        public LocationResultBuilder setLatitude(Number latitude) {
            this.latitude = latitude;
            return this;
        }

        public LocationResultBuilder setLongitude(Number longitude) {
            this.longitude = longitude;
            return this;
        }

        public LocationResultBuilder setSpeed(Number speed) {
            this.speed = speed;
            return this;
        }

        public LocationResultBuilder setVerticalAccuracy(Number verticalAccuracy) {
            this.verticalAccuracy = verticalAccuracy;
            return this;
        }
    }
}
