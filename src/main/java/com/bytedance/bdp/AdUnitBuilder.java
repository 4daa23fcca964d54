/*
 * Fluent builder for an ad unit payload. create() returns a fresh builder, and each setter stores
 * its value and returns the same instance for chaining. build() puts adUnitId, state and data
 * under those keys into a JsonDataWrapper wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class AdUnitBuilder {
   public static ChangeQuickRedirect changeQuickRedirect;
   private JSONObject data;
   private String adUnitId;
   private String state;

   private AdUnitBuilder() {
   }

   public static AdUnitBuilder create() {
      return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3840, new Class[0], AdUnitBuilder.class)?(AdUnitBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3840, new Class[0], AdUnitBuilder.class):new AdUnitBuilder();
   }

   public AdUnitBuilder setAdUnitId(String value) {
      this.adUnitId = value;
      return this;
   }

   public AdUnitBuilder setData(JSONObject value) {
      this.data = value;
      return this;
   }

   public EmptyDataStore build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], EmptyDataStore.class)) {
         return (EmptyDataStore)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], EmptyDataStore.class);
      } else {
         // Each build call makes a new wrapper from the current fields, so the builder can be
         // built again after more setter calls. Fields never set are passed to put as null.
         JsonDataWrapper result = new JsonDataWrapper();
         result.put("adUnitId", this.adUnitId);
         result.put("state", this.state);
         result.put("data", this.data);
         return new EmptyDataStore(result);
      }
   }

   public AdUnitBuilder setState(String value) {
      this.state = value;
      return this;
   }
}
