/*
 * Builds a JSON description of the serving cell and of neighbouring cells from Android telephony
 * data. addCurrentCellInfo writes a "current" object whose keys depend on whether the location is
 * GSM or CDMA. addNeighboringCellInfo turns a list into a "neighboring" array, handing each entry
 * to addOneNeighboringCellInfo. Each of these three helpers first asks PatchProxy whether a patch
 * applies, and if so forwards the call and skips its own body. A JSONException is swallowed
 * everywhere, so partially filled objects are still attached.
 */
package com.ss.android.common.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取基站相关数据
 */
public class BaseStationHelper {
    /**
     * Hook read by every PatchProxy.isSupport call in this class; when support is reported, the
     * call goes through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once in the constructor and final, so it never changes for the life of the helper.
     */
    private final TelephonyManager mTelephonyManager;

    public BaseStationHelper(Context context) {
        // The cast assumes TELEPHONY_SERVICE yields a TelephonyManager.
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Puts a "current" object on root. A GSM location gives type "gsm" plus cid, lac and psc. A
     * CDMA location gives type "cdma" plus bid, lat, long, nid and sid. Any other subclass, or
     * null (instanceof is false for null), leaves the object empty.
     */
    private static void addCurrentCellInfo(JSONObject root, CellLocation loc) {

        if (PatchProxy.isSupport(new Object[]{root, loc}, null, changeQuickRedirect, true, 44798, new Class[]{JSONObject.class, CellLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root, loc}, null, changeQuickRedirect, true, 44798, new Class[]{JSONObject.class, CellLocation.class}, Void.TYPE);
            return;
        }

        JSONObject otherCellLoc = new JSONObject();
        if (loc instanceof GsmCellLocation) {
            GsmCellLocation gsmLoc = (GsmCellLocation) loc;
            // If a put throws, the keys written before it stay in the object and the rest are
            // dropped.
            try {
                otherCellLoc.put("type", "gsm");
                otherCellLoc.put("cid", gsmLoc.getCid());
                otherCellLoc.put("lac", gsmLoc.getLac());
                otherCellLoc.put("psc", gsmLoc.getPsc());
            } catch (JSONException e) {
            }
        } else if (loc instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) loc;
            try {
                otherCellLoc.put("type", "cdma");
                otherCellLoc.put("bid", cdmaCellLocation.getBaseStationId());
                otherCellLoc.put("lat",
                        cdmaCellLocation.getBaseStationLatitude());
                otherCellLoc.put("long",
                        cdmaCellLocation.getBaseStationLongitude());
                otherCellLoc.put("nid", cdmaCellLocation.getNetworkId());
                otherCellLoc.put("sid", cdmaCellLocation.getSystemId());
            } catch (JSONException e) {
            }
        }
        // "current" is written even when no branch matched, so callers always see the key,
        // possibly as {}.
        try {
            root.put("current", otherCellLoc);
        } catch (JSONException e) {

        }

    }

    /**
     * A null list adds no "neighboring" key at all, while an empty list adds an empty array.
     */
    private void addNeighboringCellInfo(JSONObject root,
                                        List<NeighboringCellInfo> otherCellList) {

        if (PatchProxy.isSupport(new Object[]{root, otherCellList}, this, changeQuickRedirect, false, 44799, new Class[]{JSONObject.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root, otherCellList}, this, changeQuickRedirect, false, 44799, new Class[]{JSONObject.class, List.class}, Void.TYPE);
            return;
        }

        if (otherCellList != null) {
            JSONArray array = new JSONArray();
            // Null entries are skipped inside addOneNeighboringCellInfo, so the array can be
            // shorter than the list.
            for (NeighboringCellInfo cellInfo : otherCellList) {
                addOneNeighboringCellInfo(array, cellInfo);
            }

            try {
                root.put("neighboring", array);
            } catch (JSONException e) {

            }
        }

    }

    /**
     * Appends one object per non-null cell with cid, psc, lac, type and rssi.
     */
    private static void addOneNeighboringCellInfo(JSONArray array,
                                                  NeighboringCellInfo otherCell) {
        if (PatchProxy.isSupport(new Object[]{array, otherCell}, null, changeQuickRedirect, true, 44800, new Class[]{JSONArray.class, NeighboringCellInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array, otherCell}, null, changeQuickRedirect, true, 44800, new Class[]{JSONArray.class, NeighboringCellInfo.class}, Void.TYPE);
            return;
        }

        if (otherCell != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("cid", otherCell.getCid());
                obj.put("psc", otherCell.getPsc());
                obj.put("lac", otherCell.getLac());
                // Here "type" is the numeric network type from NeighboringCellInfo, unlike the
                // "gsm" or "cdma" string used for the current cell.
                obj.put("type", otherCell.getNetworkType());
                obj.put("rssi", otherCell.getRssi());
            } catch (JSONException e) {

            }
            // Appended even if a put failed partway, so an entry may lack later keys.
            array.put(obj);
        }
    }
}
