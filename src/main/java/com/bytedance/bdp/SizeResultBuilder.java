/*
 * Fluent builder for a size result. The setters store state, width and height and return the
 * builder, and build() writes them into a JsonDataWrapper wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SizeResultBuilder {

   public static ChangeQuickRedirect changeQuickRedirect;

   private String state;
   private Float width;
   private Float height;


   private SizeResultBuilder() {
   }

   public static SizeResultBuilder create() {
      return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3830, new Class[0], SizeResultBuilder.class)?(SizeResultBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3830, new Class[0], SizeResultBuilder.class):new SizeResultBuilder();
   }

   public SizeResultBuilder setHeight(Float value) {
      this.height = value;
      return this;
   }

   public SizeResultBuilder setState(String value) {
      this.state = value;
      return this;
   }

   public EmptyDataStore build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3831, new Class[0], EmptyDataStore.class)) {
         return (EmptyDataStore)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3831, new Class[0], EmptyDataStore.class);
      } else {
         // videoPath and reason have no setters and are always passed to put as null; width,
         // height and state are likewise null unless set before build.
         JsonDataWrapper result = new JsonDataWrapper();
         result.put("state", this.state);
         result.put("videoPath", null);
         result.put("reason", null);
         result.put("width", this.width);
         result.put("height", this.height);
         return new EmptyDataStore(result);
      }
   }

   public SizeResultBuilder setWidth(Float value) {
      this.width = value;
      return this;
   }
}
