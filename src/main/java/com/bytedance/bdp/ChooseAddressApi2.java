/*
 * Base for address-choosing APIs whose results are delivered through callbackResult rather than
 * returned. handleRequest parses the invocation into an AddressIdParam. A recorded error is sent
 * straight back through callbackResult; otherwise control passes to the subclass's handleAddress.
 * AddressResultBuilder collects eight address fields and packs them into a JsonDataWrapper under
 * fixed keys.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ChooseAddressApi2 extends ApiHandlerBase {

   public static ChangeQuickRedirect changeQuickRedirect;


   public ChooseAddressApi2(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
      super(runtime, apiInfo);
   }

   public abstract void handleAddress(ChooseAddressApi2.AddressIdParam param, ApiInvokeInfo invokeInfo);

   @Override
   public final void handleRequest(ApiInvokeInfo invokeInfo) {
      if (PatchProxy.isSupport(new Object[]{invokeInfo}, this, changeQuickRedirect, false, 3826, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{invokeInfo}, this, changeQuickRedirect, false, 3826, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
      } else {
         ChooseAddressApi2.AddressIdParam param = new ChooseAddressApi2.AddressIdParam(invokeInfo);
         if (param.error != null) {
            this.callbackResult(param.error);
         } else {
            this.handleAddress(param, invokeInfo);
         }
      }
   }

   /**
    * Fluent builder for an address result. create() gives a fresh instance, each setter returns it
    * for chaining, and any field left unset is passed to put as null.
    */
   public static final class AddressResultBuilder {

      public static ChangeQuickRedirect changeQuickRedirect;

      private String countyName;
      private String nationalCode;
      private String provinceName;
      private String postalCode;
      private String telNumber;
      private String userName;
      private String cityName;
      private String detailInfo;


      private AddressResultBuilder() {
      }

      public static ChooseAddressApi2.AddressResultBuilder create() {
         return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3827, new Class[0], ChooseAddressApi2.AddressResultBuilder.class)?(ChooseAddressApi2.AddressResultBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3827, new Class[0], ChooseAddressApi2.AddressResultBuilder.class):new ChooseAddressApi2.AddressResultBuilder();
      }

      public ChooseAddressApi2.AddressResultBuilder setCityName(String value) {
         this.cityName = value;
         return this;
      }

      public JsonDataWrapper build() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], JsonDataWrapper.class)) {
            return (JsonDataWrapper)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], JsonDataWrapper.class);
         } else {
            // A new wrapper is made on every build call, so the same builder can be built again
            // after further setter calls.
            JsonDataWrapper result = new JsonDataWrapper();
            result.put("userName", this.userName);
            result.put("postalCode", this.postalCode);
            result.put("provinceName", this.provinceName);
            result.put("cityName", this.cityName);
            result.put("countyName", this.countyName);
            result.put("detailInfo", this.detailInfo);
            result.put("nationalCode", this.nationalCode);
            result.put("telNumber", this.telNumber);
            return result;
         }
      }

      public ChooseAddressApi2.AddressResultBuilder setCountyName(String value) {
         this.countyName = value;
         return this;
      }

      public ChooseAddressApi2.AddressResultBuilder setDetailInfo(String value) {
         this.detailInfo = value;
         return this;
      }

      public ChooseAddressApi2.AddressResultBuilder setNationalCode(String value) {
         this.nationalCode = value;
         return this;
      }

      public ChooseAddressApi2.AddressResultBuilder setPostalCode(String value) {
         this.postalCode = value;
         return this;
      }

      public ChooseAddressApi2.AddressResultBuilder setProvinceName(String value) {
         this.provinceName = value;
         return this;
      }

      public ChooseAddressApi2.AddressResultBuilder setTelNumber(String value) {
         this.telNumber = value;
         return this;
      }

      public ChooseAddressApi2.AddressResultBuilder setUserName(String value) {
         this.userName = value;
         return this;
      }
   }

   /**
    * Non-static inner class, so it can only be constructed with an enclosing ChooseAddressApi2
    * instance, as handleRequest does.
    */
   public final class AddressIdParam {

      public static ChangeQuickRedirect changeQuickRedirect;

      public final String addressId;
      private ApiResult error;


      /**
       * addressId is optional: when absent or not a String it becomes null, and this constructor
       * records no error for it.
       */
      public AddressIdParam(ApiInvokeInfo invokeInfo) {
         invokeInfo.getApiName();
         Object value = invokeInfo.getParam("addressId", String.class);
         String id;
         if(value instanceof String) {
            id = (String)value;
         } else {
            id = null;
         }

         this.addressId = id;
      }
   }
}
