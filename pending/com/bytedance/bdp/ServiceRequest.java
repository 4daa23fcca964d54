/*
 * Wraps a ConnectionPool used as the request service. The nested Builder gathers a context and the
 * pool through chained setters, and build() checks both before it constructs the request.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor; getRequestService hands back this same reference.
     */
    private ConnectionPool requestService;

    public ConnectionPool getRequestService() {
        return this.requestService;
    }

    public ServiceRequest(Context context, ConnectionPool requestService) {
        this.requestService = requestService;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private ConnectionPool requestService;

        /**
         * Setters return the builder for chaining and accept null without complaint; a missing
         * value is caught only in build().
         */
        public Builder setRequestService(ConnectionPool requestService) {
            this.requestService = requestService;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ServiceRequest build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4310, new Class[0], ServiceRequest.class)) {
                return (ServiceRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4310, new Class[0], ServiceRequest.class);
            }
            // The context is checked first, so when both values are missing the exception names
            // the context.
            if (this.context == null) {
                throw new IllegalArgumentException("context can't be empty ");
            } else if (this.requestService != null) {
                return new ServiceRequest(this.context, this.requestService);
            } else {
                throw new IllegalArgumentException("requestService can't be empty ");
            }
        }
    }
}
