/*
 * Keeps the registry that crash handling reads from: extra user data lists keyed by crash type in
 * a short map and a long map, a tag map, one callback list per crash kind plus an OOM list, and a
 * single filter. Most methods first ask PatchProxy whether a patch replaces them; if so the call
 * is dispatched there and the local body is skipped. A CrashType of ALL is expanded by the attach
 * methods into six concrete types but by the callback methods into only four, so the two
 * registries fan out differently. Getters return the stored collections themselves rather than
 * copies.
 */
package com.bytedance.crash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallCenter {
    /**
     * Static hook passed to each PatchProxy check below; those checks decide from it whether a
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A type's list is created on its first add, so a type that was never added maps to null
     * rather than to an empty list.
     */
    private Map<CrashType, List<AttachUserData>> sCrashAttachContextMap = new HashMap<>();
    /**
     * Same layout as the short map but kept apart; removeAttachCrashContext(CrashType) clears only
     * the short map, so entries here survive it.
     */
    private Map<CrashType, List<AttachUserData>> sCrashAttachLongContextMap = new HashMap<>();
    /**
     * Filled by addTags; a later value for an existing key replaces the earlier one.
     */
    private Map<String, String> mTagMap = new HashMap<>();

    /**
     * These callback lists are copy-on-write, so a caller iterating a list from a getter walks a
     * stable snapshot even if callbacks are added or removed meanwhile.
     */
    private final List<ICrashCallback> sLaunchCrashCallbackMap = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> sJavaCrashCallbackMap = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> sNativeCrashCallbackMap = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> sANRCrashCallbackMap = new CopyOnWriteArrayList<>();
    /**
     * OOM callbacks take no crash type and live in their own list.
     */
    private final List<IOOMCallback> sOOMCrashCallbackMap = new CopyOnWriteArrayList<>();

    /**
     * At most one filter is held; it stays null until setCrashFilter is called.
     */
    private ICrashFilter mFilter = null;

    /**
     * Registers data for one type, or for ALL for LAUNCH, JAVA, CUSTOM_JAVA, NATIVE, ANR and DART.
     * Example: addAttachUserData(d, ALL) followed by removeAttachCrashContext(JAVA, d) leaves d in
     * the other five lists.
     */
    void addAttachUserData(AttachUserData attachUserData, CrashType type) {
        if (PatchProxy.isSupport(new Object[]{attachUserData, type}, this, changeQuickRedirect, false, 9598, new Class[]{AttachUserData.class, CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attachUserData, type}, this, changeQuickRedirect, false, 9598, new Class[]{AttachUserData.class, CrashType.class}, Void.TYPE);
            return;
        }
        // ALL is not stored as a key here; it only selects the fixed set of six types below.
        if (type == CrashType.ALL) {
            addAttachUserDataByType(CrashType.LAUNCH, attachUserData);
            addAttachUserDataByType(CrashType.JAVA, attachUserData);
            addAttachUserDataByType(CrashType.CUSTOM_JAVA, attachUserData);
            addAttachUserDataByType(CrashType.NATIVE, attachUserData);
            addAttachUserDataByType(CrashType.ANR, attachUserData);
            addAttachUserDataByType(CrashType.DART, attachUserData);
        } else {
            addAttachUserDataByType(type, attachUserData);
        }
    }

    /**
     * Long-data counterpart of addAttachUserData: it expands ALL to the same six types but writes
     * into the long map.
     */
    void addAttachLongUserData(AttachUserData attachUserData, CrashType type) {
        if (PatchProxy.isSupport(new Object[]{attachUserData, type}, this, changeQuickRedirect, false, 9599, new Class[]{AttachUserData.class, CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attachUserData, type}, this, changeQuickRedirect, false, 9599, new Class[]{AttachUserData.class, CrashType.class}, Void.TYPE);
            return;
        }
        if (type == CrashType.ALL) {
            addAttachLongUserDataByType(CrashType.LAUNCH, attachUserData);
            addAttachLongUserDataByType(CrashType.JAVA, attachUserData);
            addAttachLongUserDataByType(CrashType.CUSTOM_JAVA, attachUserData);
            addAttachLongUserDataByType(CrashType.NATIVE, attachUserData);
            addAttachLongUserDataByType(CrashType.ANR, attachUserData);
            addAttachLongUserDataByType(CrashType.DART, attachUserData);
        } else {
            addAttachLongUserDataByType(type, attachUserData);
        }
    }

    /**
     * Removes one object from the short lists; with ALL it is taken out of each of the six lists,
     * and a type whose list was never created is skipped without error.
     */
    void removeAttachCrashContext(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.isSupport(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9600, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9600, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE);
            return;
        }
        if (crashType == CrashType.ALL) {
            removeAttachUserDataByType(CrashType.LAUNCH, attachUserData);
            removeAttachUserDataByType(CrashType.JAVA, attachUserData);
            removeAttachUserDataByType(CrashType.CUSTOM_JAVA, attachUserData);
            removeAttachUserDataByType(CrashType.NATIVE, attachUserData);
            removeAttachUserDataByType(CrashType.ANR, attachUserData);
            removeAttachUserDataByType(CrashType.DART, attachUserData);
        } else {
            removeAttachUserDataByType(crashType, attachUserData);
        }
    }

    /**
     * Same removal as removeAttachCrashContext(CrashType, AttachUserData), applied to the long
     * map.
     */
    void removeAttachLongCrashContext(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.isSupport(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9601, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9601, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE);
            return;
        }
        if (crashType == CrashType.ALL) {
            removeAttachLongUserDataByType(CrashType.LAUNCH, attachUserData);
            removeAttachLongUserDataByType(CrashType.JAVA, attachUserData);
            removeAttachLongUserDataByType(CrashType.CUSTOM_JAVA, attachUserData);
            removeAttachLongUserDataByType(CrashType.NATIVE, attachUserData);
            removeAttachLongUserDataByType(CrashType.ANR, attachUserData);
            removeAttachLongUserDataByType(CrashType.DART, attachUserData);
        } else {
            removeAttachLongUserDataByType(crashType, attachUserData);
        }
    }

    private void addAttachUserDataByType(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.isSupport(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9602, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9602, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE);
            return;
        }
        List<AttachUserData> attachUserDataList;
        // A missing list is created and stored before the append, so later getAttachUserData calls
        // find it.
        if (sCrashAttachContextMap.get(crashType) == null) {
            attachUserDataList = new ArrayList<>();
            sCrashAttachContextMap.put(crashType, attachUserDataList);
        } else {
            attachUserDataList = sCrashAttachContextMap.get(crashType);
        }
        // No duplicate check: adding the same object twice stores it twice, and registration order
        // is kept.
        attachUserDataList.add(attachUserData);
    }

    private void addAttachLongUserDataByType(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.isSupport(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9603, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9603, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE);
            return;
        }
        List<AttachUserData> attachUserDataList;
        if (sCrashAttachLongContextMap.get(crashType) == null) {
            attachUserDataList = new ArrayList<>();
            sCrashAttachLongContextMap.put(crashType, attachUserDataList);
        } else {
            attachUserDataList = sCrashAttachLongContextMap.get(crashType);
        }
        attachUserDataList.add(attachUserData);
    }

    /**
     * List.remove(Object) drops only the first equal element, so an object added twice needs two
     * removals to be gone.
     */
    private void removeAttachUserDataByType(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.isSupport(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9604, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9604, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE);
            return;
        }
        List<AttachUserData> attachUserDataList = sCrashAttachContextMap.get(crashType);
        if (attachUserDataList != null) {
            attachUserDataList.remove(attachUserData);
        }
    }

    /**
     * Long-map removal; a list emptied this way stays mapped, so getAttachLongUserData then
     * returns an empty list rather than null.
     */
    private void removeAttachLongUserDataByType(CrashType crashType, AttachUserData attachUserData) {
        if (PatchProxy.isSupport(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9605, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, attachUserData}, this, changeQuickRedirect, false, 9605, new Class[]{CrashType.class, AttachUserData.class}, Void.TYPE);
            return;
        }
        List<AttachUserData> attachLongUserDataList = sCrashAttachLongContextMap.get(crashType);
        if (attachLongUserDataList != null) {
            attachLongUserDataList.remove(attachUserData);
        }
    }

    /**
     * Drops whole lists from the short map only: ALL empties the map, and any other type has its
     * list unmapped, after which getAttachUserData returns null for it.
     */
    public void removeAttachCrashContext(CrashType crashType) {
        if (PatchProxy.isSupport(new Object[]{crashType}, this, changeQuickRedirect, false, 9606, new Class[]{CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType}, this, changeQuickRedirect, false, 9606, new Class[]{CrashType.class}, Void.TYPE);
            return;
        }
        if (crashType == CrashType.ALL) {
            sCrashAttachContextMap.clear();
        } else {
            sCrashAttachContextMap.remove(crashType);
        }
    }

    /**
     * Returns the stored list itself, or null if the type was never added or has been cleared;
     * callers must handle null, and any change they make to the list alters the registry.
     */
    public List<AttachUserData> getAttachUserData(CrashType crashType) {
        if (PatchProxy.isSupport(new Object[]{crashType}, this, changeQuickRedirect, false, 9607, new Class[]{CrashType.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{crashType}, this, changeQuickRedirect, false, 9607, new Class[]{CrashType.class}, List.class);
        } else {
            return sCrashAttachContextMap.get(crashType);
        }
    }

    /**
     * Long-map lookup under the same null and live-list rules as getAttachUserData.
     */
    public List<AttachUserData> getAttachLongUserData(CrashType crashType) {
        if (PatchProxy.isSupport(new Object[]{crashType}, this, changeQuickRedirect, false, 9608, new Class[]{CrashType.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{crashType}, this, changeQuickRedirect, false, 9608, new Class[]{CrashType.class}, List.class);
        } else {
            return sCrashAttachLongContextMap.get(crashType);
        }

    }

    /**
     * Merges the entries into the tag map, overwriting keys already present; a null map makes
     * putAll throw NullPointerException.
     */
    void addTags(Map<? extends String, ? extends String> tagMap) {
        if (PatchProxy.isSupport(new Object[]{tagMap}, this, changeQuickRedirect, false, 9609, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagMap}, this, changeQuickRedirect, false, 9609, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        mTagMap.putAll(tagMap);
    }

    /**
     * Returns the stored map itself, so edits by the caller go straight into the registry.
     */
    public Map<String, String> getTagMap() {
        return mTagMap;
    }

    /**
     * Routes the callback by type; ALL adds it to the launch, Java, native and ANR lists, and any
     * other constant matches no case and leaves every list unchanged. A null crashType throws
     * NullPointerException at the switch, and registering the same callback twice makes it appear
     * twice.
     */
    void addCrashCallback(ICrashCallback callback, CrashType crashType) {
        if (PatchProxy.isSupport(new Object[]{callback, crashType}, this, changeQuickRedirect, false, 9610, new Class[]{ICrashCallback.class, CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, crashType}, this, changeQuickRedirect, false, 9610, new Class[]{ICrashCallback.class, CrashType.class}, Void.TYPE);
            return;
        }
        switch (crashType) {
            case ALL:
                sLaunchCrashCallbackMap.add(callback);
                sJavaCrashCallbackMap.add(callback);
                sNativeCrashCallbackMap.add(callback);
                sANRCrashCallbackMap.add(callback);
                break;
            case LAUNCH:
                sLaunchCrashCallbackMap.add(callback);
                break;
            case NATIVE:
                sNativeCrashCallbackMap.add(callback);
                break;
            case JAVA:
                sJavaCrashCallbackMap.add(callback);
                break;
            case ANR:
                sANRCrashCallbackMap.add(callback);
                break;
        }
    }

    /**
     * Mirror of addCrashCallback; each list's remove takes out only the first equal entry, so a
     * callback registered twice needs two removals.
     */
    void removeCrashCallback(ICrashCallback callback, CrashType crashType) {
        if (PatchProxy.isSupport(new Object[]{callback, crashType}, this, changeQuickRedirect, false, 9611, new Class[]{ICrashCallback.class, CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, crashType}, this, changeQuickRedirect, false, 9611, new Class[]{ICrashCallback.class, CrashType.class}, Void.TYPE);
            return;
        }
        switch (crashType) {
            case ALL:
                sLaunchCrashCallbackMap.remove(callback);
                sJavaCrashCallbackMap.remove(callback);
                sNativeCrashCallbackMap.remove(callback);
                sANRCrashCallbackMap.remove(callback);
                break;
            case LAUNCH:
                sLaunchCrashCallbackMap.remove(callback);
                break;
            case NATIVE:
                sNativeCrashCallbackMap.remove(callback);
                break;
            case JAVA:
                sJavaCrashCallbackMap.remove(callback);
                break;
            case ANR:
                sANRCrashCallbackMap.remove(callback);
                break;
        }
    }

    /**
     * Appended with no type routing and no duplicate check.
     */
    void addOOMCallback(IOOMCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 9612, new Class[]{IOOMCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 9612, new Class[]{IOOMCallback.class}, Void.TYPE);
            return;
        }
        sOOMCrashCallbackMap.add(callback);
    }

    void removeOOMCallback(IOOMCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 9613, new Class[]{IOOMCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 9613, new Class[]{IOOMCallback.class}, Void.TYPE);
            return;
        }
        sOOMCrashCallbackMap.remove(callback);
    }

    /**
     * Returns the live copy-on-write list; iterating it is unaffected by adds or removes made
     * during the walk.
     */
    public List<IOOMCallback> getOOMCallbackMap() {
        return sOOMCrashCallbackMap;
    }


    public List<ICrashCallback> getLaunchCrashCallbackMap() {
        return sLaunchCrashCallbackMap;
    }

    public List<ICrashCallback> getJavaCrashCallbackMap() {
        return sJavaCrashCallbackMap;
    }

    public List<ICrashCallback> getNativeCrashCallbackMap() {
        return sNativeCrashCallbackMap;
    }

    public List<ICrashCallback> getANRCrashCallbackMap() {
        return sANRCrashCallbackMap;
    }

    /**
     * Replaces any previous filter; passing null clears it.
     */
    void setCrashFilter(ICrashFilter filter) {
        mFilter = filter;
    }

    /**
     * Returns null when no filter has been set.
     */
    public ICrashFilter getCrashFilter() {
        return mFilter;
    }
}
