/*
 * Holds an ad's location details parsed from JSON and builds space-joined display strings from
 * them, which can then be shortened and reordered on request. extractFields fills LocationData,
 * and the first getFullString call turns a caller-supplied string plus distance, street and
 * district into a list of ElementInfo entries, caching their joined text. getSuitableString trims
 * that cached text one segment at a time and hides one entry, and getArrangedString rejoins the
 * visible entries in priority order while counting the hidden ones. Most methods first let
 * PatchProxy dispatch to a registered patch and skip their own body when one is present.
 */
package com.ss.android.ad.model.lbs;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class AdLbsInfo {
    /**
     * Entries in insertion order (final string, distance, street, district); hidden entries are
     * moved to the tail by getSuitableString.
     */
    private final List<ElementInfo> mElementsInfoList;
    /**
     * Number of hidden entries found by the last getArrangedString call; stays -1 until that
     * method first runs.
     */
    private int mFilterCount;
    /**
     * Holds the literal text "null" until getArrangedString replaces it.
     */
    private String mLbsString;
    private LocationData mLocationData;
    public String mLocationUrl;
    /**
     * Cached joined text built by getFullString and shortened in place by getSuitableString.
     */
    private String mSuitableString;
    private boolean mHasInited;
    private String mDistanceInfo;
    /**
     * Built once on the first getArrangedString call and reused afterwards; it holds the same
     * ElementInfo objects as mElementsInfoList, so later visibility changes still show up in it.
     */
    private List<ElementInfo> mSortedElementsList;

    public static ChangeQuickRedirect changeQuickRedirect;

    public AdLbsInfo() {
        this.mLocationData = new LocationData();
        this.mHasInited = false;
        this.mFilterCount = -1;
        this.mLbsString = "null";
        this.mDistanceInfo = "";
        this.mElementsInfoList = new LinkedList();
    }

    /**
     * Indexed by source: 0 final string, 1 distance, 2 street, 3 district; a lower value sorts
     * earlier.
     */
    private static final int[] ELEMENTS_PRIORITY;

    private static final String SPACE;

    public void extractFields(JSONObject locationJson) {
        if (PatchProxy.isSupport(new Object[]{locationJson}, this, changeQuickRedirect, false, 33096, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{locationJson}, this, changeQuickRedirect, false, 33096, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            // optString yields an empty string for a missing key; when location_data is absent,
            // the earlier LocationData values and mDistanceInfo stay as they were.
            this.mLocationUrl = locationJson.optString("location_url");
            JSONObject optJSONObject = locationJson.optJSONObject("location_data");
            if (optJSONObject != null) {
                this.mLocationData.mDistrict = optJSONObject.optString("district");
                this.mLocationData.mStreet = optJSONObject.optString("street");
                this.mLocationData.mDistance = optJSONObject.optString("distance");
                // An empty distance is stored as the literal text "null", not as an empty string.
                this.mDistanceInfo = !TextUtils.isEmpty(this.mLocationData.mDistance) ? this.mLocationData.mDistance : "null";
            }
        }
    }

    private void tryInitInfo(String finalString) {
        if (PatchProxy.isSupport(new Object[]{finalString}, this, changeQuickRedirect, false, 33097, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finalString}, this, changeQuickRedirect, false, 33097, new Class[]{String.class}, Void.TYPE);
        } else if (!this.mHasInited) {
            this.mHasInited = true;
            if (!TextUtils.isEmpty(finalString)) {
                // Empty values are skipped, so the list holds between zero and four entries, all
                // visible.
                this.mElementsInfoList.add(new ElementInfo(finalString, ELEMENTS_PRIORITY[0], true));
            }
            if (!TextUtils.isEmpty(this.mLocationData.mDistance)) {
                this.mElementsInfoList.add(new ElementInfo(this.mLocationData.mDistance, ELEMENTS_PRIORITY[1], true));
            }
            if (!TextUtils.isEmpty(this.mLocationData.mStreet)) {
                this.mElementsInfoList.add(new ElementInfo(this.mLocationData.mStreet, ELEMENTS_PRIORITY[2], true));
            }
            if (!TextUtils.isEmpty(this.mLocationData.mDistrict)) {
                this.mElementsInfoList.add(new ElementInfo(this.mLocationData.mDistrict, ELEMENTS_PRIORITY[3], true));
            }
        }
    }

    public boolean isInfoValid() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33098, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33098, new Class[0], Boolean.TYPE) : this.mLocationData.isValid();
    }

    public int getElementsCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33099, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33099, new Class[0], Integer.TYPE) : this.mElementsInfoList.size();
    }

    /**
     * Returns the cached join when one exists; the join is never rebuilt for a new finalString.
     */
    public String getFullString(String finalString) {
        String result;
        if (PatchProxy.isSupport(new Object[]{finalString}, this, changeQuickRedirect, false, 33100, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{finalString}, this, changeQuickRedirect, false, 33100, new Class[]{String.class}, String.class);
        }
        this.tryInitInfo(finalString);
        // With no entries the result is "" and mSuitableString is left unset, so getSuitableString
        // will then also return "".
        if (this.mElementsInfoList.isEmpty()) {
            result = "";
        } else {
            if (TextUtils.isEmpty(this.mSuitableString)) {
                StringBuilder builder = new StringBuilder();
                for (ElementInfo element : mElementsInfoList) {
                    if (builder.length() > 0) {
                        builder.append(SPACE);
                    }
                    builder.append(element.mElement);
                }

                this.mSuitableString = builder.toString();
            }

            result = this.mSuitableString;
        }

        return result;
    }

    /**
     * Needs a prior getFullString call; otherwise mSuitableString is empty and this returns "".
     */
    public String getSuitableString(int numElements) {
        String result;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(numElements)}, this, changeQuickRedirect, false, 33101, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(numElements)}, this, changeQuickRedirect, false, 33101, new Class[]{Integer.TYPE}, String.class);
        }
        // numElements must lie strictly between 0 and the entry count; for example, with 4 entries
        // only 1, 2 or 3 pass, and anything else returns "" with no state change.
        if (!TextUtils.isEmpty(this.mSuitableString) && numElements > 0 && numElements < this.getElementsCount()) {
            int lastSpaceIndex = this.mSuitableString.lastIndexOf(SPACE);
            // With no space left to cut (a single segment), this returns "" and leaves the text
            // and list unchanged.
            if (lastSpaceIndex <= 0) {
                result = "";
            } else {
                this.mSuitableString = this.mSuitableString.substring(0, lastSpaceIndex);
                // Each successful call drops the last space-separated segment from the text and
                // moves the entry at index numElements to the tail as hidden; for example, list A
                // B C D with numElements 1 becomes A C D B, with B hidden.
                ElementInfo removed = this.mElementsInfoList.remove(numElements);
                removed.mIsVisible = false;
                this.mElementsInfoList.add(removed);
                result = this.mSuitableString;
            }

            return result;
        }

        return "";
    }

    public String getArrangedString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33102, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33102, new Class[0], String.class);
        }
        // The sort happens only once, so an instance still empty at the first call keeps an empty
        // sorted list.
        if (this.mSortedElementsList == null) {
            this.mSortedElementsList = getSortedElementsByPriority();
        }
        // Reset on each call so the count reflects only the current visibility flags.
        this.mFilterCount = 0;
        StringBuilder builder = new StringBuilder();
        for (ElementInfo element : mSortedElementsList) {
            if (element.mIsVisible) {
                if (builder.length() > 0) {
                    builder.append(SPACE);
                }

                builder.append(element.mElement);
            } else {
                ++this.mFilterCount;
            }
        }

        this.mLbsString = builder.toString();
        return this.mLbsString;
    }

    /**
     * Sorts a copy so that mElementsInfoList keeps its insertion order for getFullString and
     * getSuitableString.
     */
    private List<ElementInfo> getSortedElementsByPriority() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33103, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33103, new Class[0], List.class);
        }
        ArrayList<ElementInfo> sortedList = new ArrayList(this.mElementsInfoList);
        Collections.sort(sortedList, new Comparator<ElementInfo>() {
            @Override
            public int compare(ElementInfo first, ElementInfo second) {
                // Ascending priority: with all four entries the order is district (0), street (1),
                // final string (2), distance (3); Collections.sort is stable, so equal priorities
                // keep list order.
                return first.mShowPriority - second.mShowPriority;
            }
        });
        return sortedList;
    }

    public int getFilterCount() {
        return this.mFilterCount;
    }

    public String getLbsString() {
        return this.mLbsString;
    }

    public String getDistanceInfo() {
        return this.mDistanceInfo;
    }

    /**
     * One display segment with its sort priority and whether getArrangedString should show it.
     */
    private static class ElementInfo {
        String mElement;
        boolean mIsVisible;
        int mShowPriority;

        ElementInfo(String element, int showPriority, boolean isVisible) {
            super();
            this.mElement = element;
            this.mShowPriority = showPriority;
            this.mIsVisible = isVisible;
        }
    }

    private static class LocationData {
        String mDistance;
        String mDistrict;

        public static ChangeQuickRedirect changeQuickRedirect;
        String mStreet;

        private LocationData() {
            super();
        }

        /**
         * True when at least one of district, street and distance is non-empty according to
         * StringUtils.isEmpty.
         */
        public boolean isValid() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33104, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33104, new Class[0], Boolean.TYPE) : StringUtils.isEmpty(this.mDistrict) && StringUtils.isEmpty(this.mStreet) && StringUtils.isEmpty(this.mDistance) ? false : true;
        }
    }

    static {
        ELEMENTS_PRIORITY = new int[]{2, 3, 1, 0};
        SPACE = " ";
    }
}
