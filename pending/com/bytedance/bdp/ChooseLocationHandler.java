/*
 * Opens the location picker activity and turns the Intent it returns into a ChooseLocationResult.
 * startChooseLocation passes the starting coordinates as extras and launches the picker for a
 * result under the caller's request code. The returned Intent is then read by parseActivityResult,
 * which looks only at its "poi" extra.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.map.AppbrandChooseLocationActivity;
import com.tt.miniapp.maplocate.PoiItem;
import com.tt.miniapphost.entity.ChooseLocationResult;

import java.io.Serializable;

public class ChooseLocationHandler implements ActivityLifecycleDepend {

   public static ChangeQuickRedirect changeQuickRedirect;


   public ChooseLocationHandler() {
   }

   @Override
   public ChooseLocationResult parseActivityResult(int requestCode, int resultCode, Intent data) {
      // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
      // arguments are dispatched to it and the local body is skipped.
      if(PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3839, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, ChooseLocationResult.class)) {
         return (ChooseLocationResult)PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3839, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, ChooseLocationResult.class);
      } else if(data == null) {
         // With no Intent the result has the leading flag true, zero coordinates, and null name
         // and address. requestCode and resultCode are never consulted in this method.
         return new ChooseLocationResult(true, 0.0D, 0.0D, null, null);
      } else {
         Serializable extra = data.getSerializableExtra("poi");
         // A missing extra, or any object that is not a PoiItem, gets the same empty result as a
         // null Intent.
         if((extra instanceof PoiItem) == false) {
            return new ChooseLocationResult(true, 0.0D, 0.0D, null, null);
         } else {
            PoiItem poi = (PoiItem)extra;
            // Only this branch sets the flag to false; coordinates, name and address are copied
            // from the chosen PoiItem.
            return new ChooseLocationResult(false, poi.location.latitude, poi.location.longitude, poi.name, poi.address);
         }
      }
   }

   @Override
   public boolean startChooseLocation(Activity activity, Double latitude, Double longitude, int requestCode) {
      if(PatchProxy.isSupport(new Object[]{activity, latitude, longitude, new Integer(requestCode)}, this, changeQuickRedirect, false, 3838, new Class[]{Activity.class, Double.class, Double.class, Integer.TYPE}, Boolean.TYPE)) {
         return ((Boolean)PatchProxy.accessDispatch(new Object[]{activity, latitude, longitude, new Integer(requestCode)}, this, changeQuickRedirect, false, 3838, new Class[]{Activity.class, Double.class, Double.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
      } else {
         Intent intent = new Intent(activity, AppbrandChooseLocationActivity.class);
         // The boxed Double arguments match Intent's Serializable overload, so a null coordinate
         // is stored as is rather than unboxed.
         intent.putExtra("latitude", latitude);
         intent.putExtra("longitude", longitude);
         activity.startActivityForResult(intent, requestCode);
         return true;
      }
   }

   @Override
   public long getRequestCode() {
      return -1L;
   }
}
