/*
 * Fluent builder for an x, y, z position. create() returns a fresh builder, and each setter stores
 * a boxed Float and returns the builder. build() writes the values under "x", "y" and "z" into a
 * JsonDataWrapper wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PositionBuilder {

   public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Boxed, so an axis that is never set stays null and is passed to put as null rather than as 0.
    */
   private Float posX;
   private Float posY;
   private Float posZ;


   private PositionBuilder() {
   }

   public static PositionBuilder create() {
      return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3836, new Class[0], PositionBuilder.class)?(PositionBuilder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3836, new Class[0], PositionBuilder.class):new PositionBuilder();
   }

   public PositionBuilder setX(Float value) {
      this.posX = value;
      return this;
   }

   public EmptyDataStore build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3837, new Class[0], EmptyDataStore.class)) {
         return (EmptyDataStore)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3837, new Class[0], EmptyDataStore.class);
      } else {
         // Each build call reads the current fields into a new wrapper, so later setter calls do
         // not change results already built.
         JsonDataWrapper result = new JsonDataWrapper();
         result.put("x", this.posX);
         result.put("y", this.posY);
         result.put("z", this.posZ);
         return new EmptyDataStore(result);
      }
   }

   public PositionBuilder setY(Float value) {
      this.posY = value;
      return this;
   }

   public PositionBuilder setZ(Float value) {
      this.posZ = value;
      return this;
   }
}
