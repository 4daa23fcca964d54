/*
 * Handles the moveToLocation web API call. It parses the JSON arguments, finds the native map view
 * named by mapId, and moves that map's camera either to given coordinates or to the user's current
 * location. Each outcome is returned as an ApiCallResult string, and failures carry a numeric code
 * that tells them apart. An exception thrown while parsing or looking up the map is caught and
 * reported with code 207.
 */
package com.bytedance.bdp;

import android.location.Location;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.map.Map;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.CoordinateUtil;

import org.json.JSONObject;

public class MoveToLocationHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MoveToLocationHandler(WebViewManager.IRender render, String args, int callbackId) {
        super(render, args, callbackId);
    }

    @Override
    public String getApiName() {
        return "moveToLocation";
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4722, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4722, new Class[0], String.class);
        }
        // Without a render host there is no native view manager to search, so the call fails
        // before parsing.
        if (this.host == null) {
            return ApiCallResult.Builder.createFail("moveToLocation").appendMessage("render is null").build().toString();
        }
        try {
            JSONObject params = new JSONObject(this.params);
            // A missing or non-numeric mapId becomes 0 through optInt, and the lookup then runs
            // with id 0.
            int mapId = params.optInt("mapId");
            View view = this.host.getNativeViewManager().getView(mapId);
            // instanceof is also false for a null view, so an unknown id and a non-map view both
            // yield code 103.
            if (!(view instanceof Map)) {
                return ApiCallResult.Builder.createError("moveToLocation", "invalid map id", 103).build().toString();
            }
            Map map = (Map) view;
            CameraUpdate.CameraUpdateBuilder cameraUpdateBuilder = new CameraUpdate.CameraUpdateBuilder();
            // Without coordinates the camera moves to the user's current location.
            if (!params.has("latitude") && !params.has("longitude")) {
                // Checks run in this order: location permission (109), the map's show-location
                // flag (209), then an available location fix (208). The first failure is returned.
                if (!AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class).isGrantedByType(BdpPermission.LOCATION.getId())) {
                    return ApiCallResult.Builder.createError("moveToLocation", "no location permission", 109).build().toString();
                } else if (!map.getMapContext().isShowLocation()) {
                    return ApiCallResult.Builder.createError("moveToLocation", "show-location is false", 209).build().toString();
                } else {
                    Location myLocation = map.getMyLocation();
                    if (myLocation == null) {
                        return ApiCallResult.Builder.createError("moveToLocation", "obtain location fail", 208).build().toString();
                    }
                    cameraUpdateBuilder.setLatitude(myLocation.getLatitude());
                    cameraUpdateBuilder.setLongitude(myLocation.getLongitude());
                }
            } else {
                // This branch runs when either key is present. An absent key defaults to 0.0, e.g.
                // only latitude "30.5" moves the camera to 30.5, 0.0.
                String latitudeText = params.optString("latitude", null);
                String longitudeText = params.optString("longitude", null);
                if (latitudeText == null) {
                    cameraUpdateBuilder.setLatitude(0.0d);
                } else {
                    try {
                        // optString turns a JSON number into its text, so both 30.5 and "30.5"
                        // parse. Text such as "north" throws NumberFormatException and maps to
                        // code 104.
                        double latitude = Double.parseDouble(latitudeText);
                        // Each coordinate is checked on its own by pairing it with 0.0 for the
                        // other axis.
                        if (!CoordinateUtil.isValid(latitude, 0.0d)) {
                            return ApiCallResult.Builder.createError("moveToLocation", "invalid latitude", 104).toString();
                        }
                        cameraUpdateBuilder.setLatitude(latitude);
                    } catch (NumberFormatException e) {
                        return ApiCallResult.Builder.createError("moveToLocation", "invalid latitude", 104).toString();
                    }
                }
                if (longitudeText == null) {
                    cameraUpdateBuilder.setLongitude(0.0d);
                } else {
                    try {
                        double longitude = Double.parseDouble(longitudeText);
                        if (!CoordinateUtil.isValid(0.0d, longitude)) {
                            return ApiCallResult.Builder.createError("moveToLocation", "invalid longitude", 105).toString();
                        }
                        cameraUpdateBuilder.setLongitude(longitude);
                    } catch (NumberFormatException e) {
                        return ApiCallResult.Builder.createError("moveToLocation", "invalid longitude", 105).toString();
                    }
                }
            }
            // Reached only once both coordinates have been set on the builder.
            map.getMapContext().moveCamera(cameraUpdateBuilder.build());
            return buildOkResult();
        } catch (Throwable throwable) {
            AppBrandLogger.e("tma_MoveToLocationHandler", throwable);
            return ApiCallResult.Builder.createError("moveToLocation", com.tt.frontendapiinterface.ApiErrorUtil.getErrorMessage(throwable), 207).build().toString();
        }
    }
}
